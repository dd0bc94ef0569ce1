/*
 * Runs the start screen. It picks a title image by device language, initializes mobile ads off the
 * main thread, prompts for a rating, and routes five image buttons to a new game, a saved game, a
 * share sheet, the about screen and the help screen. A single MediaPlayer plays the click sound
 * for every button and is released in onDestroy. The continue button is enabled only while
 * PrefManager reports a stored game, checked in onCreate and again in onResume.
 */
package com.belvinex.minioca;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.google.android.gms.ads.MobileAds;

import java.util.Locale;

public class InicioActivity extends AppCompatActivity {

    /**
     * The field is static and reassigned on every onCreate, so other classes reading it see the
     * PrefManager of the most recently created instance.
     */
    public static PrefManager prefManager;
    private String partida;

    private ImageButton img_btn_play;
    private ImageButton img_btn_continue;
    private ImageButton img_btn_share;
    private ImageButton img_btn_info;
    private ImageButton img_btn_help;
    private ImageView imgTitulo;
    private MediaPlayer mp;

    @Override
    protected void onCreate(Bundle b) {
        // The theme is set before super.onCreate and setContentView so that the inflated views use
        // the no-action-bar theme.
        setTheme(R.style.AppTheme_NoActionBar);
        super.onCreate(b);
        setContentView(R.layout.activity_inicio);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // MobileAds.initialize runs inside an AsyncTask to keep that work off the UI thread;
        // layout setup continues at once.
        new InitializeAdMob().execute();

        img_btn_play = findViewById(R.id.img_btn_play);
        img_btn_continue = findViewById(R.id.img_btn_continue);
        img_btn_share = findViewById(R.id.img_btn_share);
        img_btn_info = findViewById(R.id.img_btn_info);
        img_btn_help = findViewById(R.id.img_btn_help);
        imgTitulo = findViewById(R.id.imgTitulo);

        // Only "en" and "pt" get their own title image; any other language, such as "fr", falls
        // back to title_es.
        String idioma = Locale.getDefault().getLanguage();

        if (idioma.equals("en")) {
            imgTitulo.setImageResource(R.drawable.title_en);
        } else if (idioma.equals("pt")) {
            imgTitulo.setImageResource(R.drawable.title_pt);
        } else {
            imgTitulo.setImageResource(R.drawable.title_es);
        }

        // The player is created from the application context, so it does not hold this activity.
        // Every button restarts the same instance.
        mp = MediaPlayer.create(getApplication(), R.raw.click);

        prefManager = new PrefManager(this);
        partida = prefManager.getCurrentGame();

        // An empty stored game greys out and disables the continue button; any other value shows
        // the active image. onResume repeats this check right after onCreate.
        if (partida.equals("")) {
            img_btn_continue.setImageResource(R.drawable.btn_continue_disabled);
            img_btn_continue.setEnabled(false);
        } else {
            img_btn_continue.setImageResource(R.drawable.btn_continue);
            img_btn_continue.setEnabled(true);
        }

        // RateThisApp is configured and notified each time this screen is created. Whether the
        // dialog actually appears is decided inside RateThisApp.
        RateThisApp.init(new RateThisApp.Config(10,6));
        RateThisApp.onCreate(this);
        RateThisApp.showRateDialogIfNeeded(this);

        img_btn_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mp.start();
                Intent jugadores = new Intent(InicioActivity.this, PlayersActivity.class);
                // The FLAG_PARTIDA extra tells the next screen which flow started it: play sends
                // "NUEVA" to PlayersActivity, while continue sends "CONTINUAR" straight to
                // TableroActivity.
                jugadores.putExtra("FLAG_PARTIDA", "NUEVA" );
                startActivity(jugadores);
            }
        });

        img_btn_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mp.start();
                Intent tablero = new Intent(InicioActivity.this, TableroActivity.class);
                tablero.putExtra("FLAG_PARTIDA", "CONTINUAR" );
                startActivity(tablero);
            }
        });

        img_btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = getResources().getString(R.string.share_text) + "\n\n" + getResources().getString(R.string.share_app_link);

                mp.start();

                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.share_subject));
                shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, text);
                // createChooser makes the user pick a sharing app each time instead of using a
                // default.
                startActivity(Intent.createChooser(shareIntent, getResources().getText(R.string.menu_share)));
            }
        });

        img_btn_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mp.start();

                Intent about=new Intent(v.getContext(),AboutActivity.class);
                try {
                    startActivity(about);
                } catch (Exception e) { e.printStackTrace(); }
            }
        });

        img_btn_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mp.start();

                Intent help=new Intent(v.getContext(),HelpActivity.class);
                try {
                    startActivity(help);
                } catch (Exception e) { e.printStackTrace(); }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The stored game is read again on every return to this screen, so starting or finishing a
        // game elsewhere updates the continue button.
        partida = prefManager.getCurrentGame();

        if (partida.equals("")) {
            img_btn_continue.setImageResource(R.drawable.btn_continue_disabled);
            img_btn_continue.setEnabled(false);
        } else {
            img_btn_continue.setImageResource(R.drawable.btn_continue);
            img_btn_continue.setEnabled(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mp.release();
    }

    /**
     * Only doInBackground is overridden, and it always returns null, so nothing reacts when
     * initialization ends; a failure is only printed.
     */
    private class InitializeAdMob extends AsyncTask<String, Integer, Boolean> {
        protected Boolean doInBackground(final String... params) {
            try {
                MobileAds.initialize(getApplicationContext(), "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
            } catch (Exception e) { e.printStackTrace(); }

            return null;
        }
    }
}
