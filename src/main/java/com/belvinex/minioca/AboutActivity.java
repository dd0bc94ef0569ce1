/*
 * Shows the about screen: a toolbar with an up arrow, the app name joined to the installed version
 * name, and a logo that opens a web address taken from the string resources. Everything is wired
 * once in onCreate, and no state outlives that call.
 */
package com.belvinex.minioca;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        Toolbar toolbar = findViewById(R.id.about_toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();

        // getSupportActionBar can return null, so the up arrow is enabled only when the toolbar
        // was installed as the action bar.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        PackageInfo pInfo = null;
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(),0);
            // For example, an app name "Game" and a versionName "1.2" give "Game 1.2". If the
            // package lookup fails, the text view keeps whatever text the layout set.
            String version = getString(R.string.app_name) + " " + pInfo.versionName;

            TextView txtNombre = findViewById(R.id.textViewNombreApp);
            txtNombre.setText(version);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        ImageView imgLogo = findViewById(R.id.imageViewLogo);
        imgLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Uri uri = Uri.parse(getString(R.string.belvinex_url));
                    Intent intent = new Intent(Intent.ACTION_VIEW,uri);

                    // The intent starts only when some activity resolves it, which avoids
                    // ActivityNotFoundException; with no app to view the address, the tap does
                    // nothing. The catch turns any other failure, such as a malformed resource
                    // string, into a short toast.
                    if(intent.resolveActivity(getPackageManager()) != null) {
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(),getString(R.string.exceptionNoAplicationURL),Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        });
    }
}
