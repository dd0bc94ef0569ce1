/*
 * Collects up to four player names, keeps the OK button enabled only while at least one name is
 * non-blank, and starts the game board when OK is pressed. The activity is itself the TextWatcher
 * for all four fields, so any edit re-runs the same check. The click sound player is created in
 * onCreate and released in onDestroy, so it lives as long as the screen does.
 */
package com.belvinex.minioca;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

public class PlayersActivity extends AppCompatActivity implements TextWatcher{

    private ImageButton btnOK;
    private EditText player1,player2,player3,player4;
    private ImageView imgLoading;
    private MediaPlayer mp;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_players);

        // The fullscreen flag hides the status bar while this screen is shown.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Layout
        btnOK = findViewById(R.id.btnOK);
        player1 = findViewById(R.id.txtPlayer1);
        player2 = findViewById(R.id.txtPlayer2);
        player3 = findViewById(R.id.txtPlayer3);
        player4 = findViewById(R.id.txtplayer4);
        imgLoading = findViewById(R.id.imgLoading);
        // The loading image stays hidden until OK is pressed.
        imgLoading.setVisibility(View.INVISIBLE);

        // The same watcher is attached to every field, so onTextChanged cannot tell which field
        // changed and rechecks all four.
        player1.addTextChangedListener(this);
        player2.addTextChangedListener(this);
        player3.addTextChangedListener(this);
        player4.addTextChangedListener(this);


        // Created once and replayed on every click of OK; released with the screen.
        mp = MediaPlayer.create(getApplication(), R.raw.click);

        // Runs once before any typing so the button's image and enabled state match the fields
        // from the start; with all four fields blank, OK starts disabled.
        checkEnabledOK();

        // Event Click
        btnOK.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick (View view){
                imgLoading.setVisibility(View.VISIBLE);
                mp.start();
                try {
                    // getCurrentFocus returns null when no view has focus, and the call below
                    // would then throw; the empty catch lets the game start anyway with the
                    // keyboard left as it is.
                    InputMethodManager inputManager = (InputMethodManager)getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(PlayersActivity.this.getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
                }catch (Exception e){

                }
                // Names are trimmed, and each seat gets a fixed colour string in order: player1
                // ROJO, player2 AZUL, player3 AMARILLO, player4 VERDE. Blank fields are passed
                // too, since OK needs only one name.
                new Partida(player1.getText().toString().trim(),"ROJO",player2.getText().toString().trim(),"AZUL",player3.getText().toString().trim(),"AMARILLO",player4.getText().toString().trim(),"VERDE",getApplicationContext());
                Intent intent = new Intent(PlayersActivity.this, TableroActivity.class);
                startActivity(intent);
                // finish removes this screen from the back stack, so pressing Back on the board
                // does not return here.
                finish();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player created in onCreate; no click can replay it once the screen is gone.
        mp.release();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        checkEnabledOK();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged( Editable s) {

    }


    /**
     * Counts the non-blank fields, and any count above zero enables OK with the enabled image. For
     * example, if only player3 is filled the count is 1 and OK is enabled, while a field holding
     * only spaces adds nothing.
     */
    private void checkEnabledOK(){
        Integer existePlayer = 0;
        if (isNotEmpty(player1)) existePlayer += 1;
        if (isNotEmpty(player2)) existePlayer += 1;
        if (isNotEmpty(player3)) existePlayer += 1;
        if (isNotEmpty(player4)) existePlayer += 1;

        if (existePlayer > 0) {
            btnOK.setImageResource(R.drawable.button_ok);
            btnOK.setEnabled(true);
        }
        else {
            btnOK.setImageResource(R.drawable.btn_ok_disabled);
            btnOK.setEnabled(false);
        }
    }

    /**
     * Trimming first means input made only of whitespace counts as empty.
     */
    private boolean isNotEmpty(EditText editText) {
        return editText.getText().toString().trim().length() > 0;
    }

}
