/*
 * Runs the board screen of a dice race over squares 0 to 33 for up to four players, each owning
 * one colored token. All game state lives in Partida under keys such as "J<n>_CASILLA_ACTUAL", and
 * the activity keeps copies of it in its aux fields. A roll on the die view stores the roll and
 * the target square, then hacerJugadaDado enables the player's token, tagged with that target. A
 * person drags the token onto the matching square; for a machine, animacionMoverFicha animates it
 * there. Both paths store the new square and call hacerJugadaCasilla, which applies that square's
 * rule and either passes the turn or sets a new jump target, so the loop repeats until a win on
 * square 33.
 */
package com.belvinex.minioca;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.Serializable;
import java.util.Timer;
import java.util.TimerTask;

public class TableroActivity extends AppCompatActivity implements Serializable {

    /**
     * Loaded when the board is created and shown, if ready, only when the activity is leaving,
     * from the winner overlay or the back key.
     */
    private InterstitialAd mInterstitialAd;

    private ImageView img_view_anim;

    /**
     * Animation state is held in fields rather than locals because onAnimationEnd runs after
     * animacionMoverFicha has returned. Only one move can be tracked at a time.
     */
    View fichaAnim;
    RelativeLayout viewCasillaSiguienteAnim;
    ViewGroup viewTableroAnim;
    Integer casillaSiguienteAnim;
    Integer numJugadorAnim;
    private WebView webView_anim;

    /**
     * The activity itself, used for getPackageName when resolving the "casilla<n>" view ids by
     * name.
     */
    final Context context = this;
    private ImageView imgFichaAmarilla;
    private ImageView imgFichaAzul;
    private ImageView imgFichaRoja;
    private ImageView imgFichaVerde;

    PrefManager prefManager;
    /**
     * Holds the persisted game. Every read and write in this class goes through its getCampo and
     * setCampo methods with keys built as "J" + player number + suffix.
     */
    private Partida partida;
    private Casillas casillas;
    private TextView txtJugador1;
    private TextView txtJugador2;
    private TextView txtJugador3;
    private TextView txtJugador4;
    private TextView txtMensaje;
    private TextView txtMensajeTemporal;
    private TextView txtWinner;

    private AdView adViewBannerTablero;

    /**
     * Delay in milliseconds before a machine moves its token, and how long the "roll the die"
     * notice stays visible in hacerJugadaDado.
     */
    private Integer esperarDado = 2000;
    /**
     * Player whose turn it is, re-read from partida at the start of each step, because the turn
     * can change between callbacks.
     */
    Integer auxNumJugador = 0;
    private Integer auxNumeroJugadores = 0;
    private Integer auxCasillaSiguiente = 0;
    private Integer auxCasillaActual = 0;
    private Integer auxTurnosSinTirar = 0;
    private Integer auxTurno = 0;
    private String auxNombreJugador = "";
    private String auxColor = "";
    private String auxVieneDeSalto = "";
    private String auxEsMaquina = "";

    private ImageView imgTurnos1;
    private ImageView imgTurnos2;
    private ImageView imgTurnos3;
    private ImageView imgTurnos4;

    private ConstraintLayout layoutWinner;



    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tablero);

        // Fullscreen is requested after setContentView, so the board uses the whole screen without
        // the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        //Anuncios
        final Bundle extras = new Bundle();
        // Ad network extra that caps the content rating of the banner ad. The interstitial request
        // below builds its own bundle with the same cap.
        extras.putString("max_ad_content_rating", "PG");

        adViewBannerTablero = findViewById(R.id.adViewBannerTablero);
        AdRequest adRequestBannerTablero = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        adViewBannerTablero.loadAd(adRequestBannerTablero);

        final Bundle extrasIntersticial = new Bundle();
        extrasIntersticial.putString("max_ad_content_rating", "PG");
        AdRequest adRequestInterstitialTablero = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extrasIntersticial).build();
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.loadAd(adRequestInterstitialTablero);

        prefManager = new PrefManager(this);

        // Each token gets its own touch listener that starts a drag. A token only reacts while
        // enabled, so enabling it is how a turn lets a person move it.
        imgFichaAmarilla = findViewById(R.id.imgFichaAmarilla);
        imgFichaAmarilla.setOnTouchListener(new MyTouchListener());
        imgFichaAzul = findViewById(R.id.imgFichaAzul);
        imgFichaAzul.setOnTouchListener(new MyTouchListener());
        imgFichaRoja = findViewById(R.id.imgFichaRoja);
        imgFichaRoja.setOnTouchListener(new MyTouchListener());
        imgFichaVerde = findViewById(R.id.imgFichaVerde);
        imgFichaVerde.setOnTouchListener(new MyTouchListener());

        imgTurnos1 = findViewById(R.id.imgTurnos1);
        imgTurnos2 = findViewById(R.id.imgTurnos2);
        imgTurnos3 = findViewById(R.id.imgTurnos3);
        imgTurnos4 = findViewById(R.id.imgTurnos4);

        // Every square from 0 to 33 listens for drops. MyDragListener reads each square's tag as
        // the square number, both for highlighting and for matching the token's target.
        findViewById(R.id.casilla0).setOnDragListener(new MyDragListener());
        findViewById(R.id.casilla1).setOnDragListener(new MyDragListener());
        findViewById(R.id.casilla2).setOnDragListener(new MyDragListener());
        findViewById(R.id.casilla3).setOnDragListener(new MyDragListener());
        findViewById(R.id.casilla4).setOnDragListener(new MyDragListener());
        findViewById(R.id.casilla5).setOnDragListener(new MyDragListener());
        findViewById(R.id.casilla6).setOnDragListener(new MyDragListener());
        findViewById(R.id.casilla7).setOnDragListener(new MyDragListener());
        findViewById(R.id.casilla8).setOnDragListener(new MyDragListener());
        findViewById(R.id.casilla9).setOnDragListener(new MyDragListener());
        findViewById(R.id.casilla10).setOnDragListener(new MyDragListener());
        findViewById(R.id.casilla11).setOnDragListener(new MyDragListener());
        findViewById(R.id.casilla12).setOnDragListener(new MyDragListener());
        findViewById(R.id.casilla13).setOnDragListener(new MyDragListener());
        findViewById(R.id.casilla14).setOnDragListener(new MyDragListener());
        findViewById(R.id.casilla15).setOnDragListener(new MyDragListener());
        findViewById(R.id.casilla16).setOnDragListener(new MyDragListener());
        findViewById(R.id.casilla17).setOnDragListener(new MyDragListener());
        findViewById(R.id.casilla18).setOnDragListener(new MyDragListener());
        findViewById(R.id.casilla19).setOnDragListener(new MyDragListener());
        findViewById(R.id.casilla20).setOnDragListener(new MyDragListener());
        findViewById(R.id.casilla21).setOnDragListener(new MyDragListener());
        findViewById(R.id.casilla22).setOnDragListener(new MyDragListener());
        findViewById(R.id.casilla23).setOnDragListener(new MyDragListener());
        findViewById(R.id.casilla24).setOnDragListener(new MyDragListener());
        findViewById(R.id.casilla25).setOnDragListener(new MyDragListener());
        findViewById(R.id.casilla26).setOnDragListener(new MyDragListener());
        findViewById(R.id.casilla27).setOnDragListener(new MyDragListener());
        findViewById(R.id.casilla28).setOnDragListener(new MyDragListener());
        findViewById(R.id.casilla29).setOnDragListener(new MyDragListener());
        findViewById(R.id.casilla30).setOnDragListener(new MyDragListener());
        findViewById(R.id.casilla31).setOnDragListener(new MyDragListener());
        findViewById(R.id.casilla32).setOnDragListener(new MyDragListener());
        findViewById(R.id.casilla33).setOnDragListener(new MyDragListener());

        //Obtenemos las vistas donde se pintan los jugadores
        txtJugador1 = findViewById(R.id.txtJugador1);
        txtJugador2 = findViewById(R.id.txtJugador2);
        txtJugador3 = findViewById(R.id.txtJugador3);
        txtJugador4 = findViewById(R.id.txtJugador4);
        txtMensaje = findViewById(R.id.txtMensaje);
        txtMensajeTemporal = findViewById(R.id.txtMensajeTemporal);

        layoutWinner = findViewById(R.id.layoutWinner);
        txtWinner = findViewById(R.id.txtWinner);

        //Obtenemos la partida
        partida = new Partida(getApplicationContext());
        casillas = new Casillas(getApplicationContext());

        // Kept for the life of the activity.
        auxNumeroJugadores = partida.getNumeroJugadores();

        //Colocamos name, color...
        txtJugador1.setText(partida.getJ1name());
        txtJugador1.setTextColor(getColorJugador(partida.getJ1color()));
        txtJugador2.setText(partida.getJ2name());
        txtJugador2.setTextColor(getColorJugador(partida.getJ2color()));
        txtJugador3.setText(partida.getJ3name());
        txtJugador3.setTextColor(getColorJugador(partida.getJ3color()));
        txtJugador4.setText(partida.getJ4name());
        txtJugador4.setTextColor(getColorJugador(partida.getJ4color()));

        //Ocultamos las fichas de los colores que no usa ningun jugador
        if (!partida.getJ1color().equals("ROJO") && !partida.getJ2color().equals("ROJO") && !partida.getJ3color().equals("ROJO") && !partida.getJ4color().equals("ROJO")) {
            imgFichaRoja.setVisibility(View.GONE);
        }
        if (!partida.getJ1color().equals("AZUL") && !partida.getJ2color().equals("AZUL") && !partida.getJ3color().equals("AZUL") && !partida.getJ4color().equals("AZUL")) {
            imgFichaAzul.setVisibility(View.GONE);
        }
        if (!partida.getJ1color().equals("VERDE") && !partida.getJ2color().equals("VERDE") && !partida.getJ3color().equals("VERDE") && !partida.getJ4color().equals("VERDE")) {
            imgFichaVerde.setVisibility(View.GONE);
        }
        if (!partida.getJ1color().equals("AMARILLO") && !partida.getJ2color().equals("AMARILLO") && !partida.getJ3color().equals("AMARILLO") && !partida.getJ4color().equals("AMARILLO")) {
            imgFichaAmarilla.setVisibility(View.GONE);
        }

        img_view_anim = findViewById(R.id.img_view_anim);
        webView_anim = findViewById(R.id.web_view_anim);
        webView_anim.setBackgroundColor(Color.TRANSPARENT);
        // The die view shows the stored roll on open, using the HTML asset for that face, so a
        // resumed game shows its last value.
        String animURL = "file:///android_asset/anim_" + partida.getDado().toString() + ".html";
        webView_anim.loadUrl(animURL);

        // All tokens start disabled. Only habilitarFichaMasTAG enables one, and only for a human
        // player.
        imgFichaAzul.setEnabled(false);
        imgFichaRoja.setEnabled(false);
        imgFichaVerde.setEnabled(false);
        imgFichaAmarilla.setEnabled(false);

        // Tokens are placed from the saved current squares before the turn is resumed, so the view
        // matches the stored game.
        colocarFichas();
        dibujarIconosTurnosSinTirar();

        //Obtenemos el jugador actual
        auxNumJugador = partida.getJugadorActual();

        // A non-zero next square means a roll was already stored but its move was never finished.
        // That happens when the board is reopened mid-move.
        auxCasillaSiguiente = partida.getCampoInteger("J" + auxNumJugador + "_CASILLA_SIGUIENTE");
        auxCasillaActual = partida.getCampoInteger("J" + auxNumJugador + "_CASILLA_ACTUAL");

        auxNombreJugador = partida.getCampoString("J" + auxNumJugador + "_NOMBRE");
        auxEsMaquina = partida.getCampoString("J" + auxNumJugador + "_ES_MAQUINA");

        // With nothing pending, the current player has to roll. Otherwise hacerJugadaDado
        // re-enables or re-animates the token toward the stored target without a new roll.
        if (auxCasillaSiguiente == 0)
        {
            //Mostramos mensaje de turno para tirar dado
            mostrarMensaje(getString(R.string.mens_tirar_dado, auxNombreJugador), 0);

            //Habilitamos img_view_anim
            img_view_anim.setEnabled(true);

            //Si es maquina tiramos el dado
            if (auxEsMaquina.equals("1")) tiraDadoMaquina();
        }
        else hacerJugadaDado();


        //Pulso sobre el dado. Tirar dado.
        img_view_anim.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                // The face shown before this roll picks the transition animation file,
                // "anim_<old>to<new>.html".
                int auxDadoAntesDeTirar = partida.getDado();

                //DADO
                int numero = (int) (Math.random()*120)%6+1;

                // Re-read rather than using the field, because both human taps and performClick
                // from tiraDadoMaquina arrive here.
                auxNumJugador = partida.getJugadorActual();

                //Almacenamos en la partida el valor del dado
                partida.setCampoInteger("DADO", numero);

                int auxCasillaActualJugador = partida.getCampoInteger("J" + auxNumJugador + "_CASILLA_ACTUAL");
                int auxCasillaContador = auxCasillaActualJugador + numero;

                //Si se pasa de la casilla final, rebota hacia atras lo que sobra
                if (auxCasillaContador > 33)auxCasillaContador = 66 - auxCasillaContador;

                // The target is stored before any token moves. It is both the resume marker read
                // in onCreate and the value hacerJugadaDado tags onto the token.
                partida.setCampoInteger("J" + auxNumJugador + "_CASILLA_SIGUIENTE", auxCasillaContador);

                //Animacion dado
                String animURL = "file:///android_asset/anim_" + auxDadoAntesDeTirar + "to" + numero + ".html";
                webView_anim.loadUrl(animURL);

                //Bloqueamos el img_view_anim
                img_view_anim.setEnabled(false);

                hacerJugadaDado();
            }
        });

        // Touching the winner overlay leaves the board. The interstitial is shown first when it
        // has finished loading; otherwise the board just closes.
        layoutWinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    Log.d("TAG", "The interstitial wasn't loaded yet.");
                }
                finish();
                return true;
            }
        });
    }

    @Override
    public void onBackPressed()
    {
        // Back behaves like leaving through the winner overlay: show the interstitial if loaded,
        // then finish instead of the default back handling.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            Log.d("TAG", "The interstitial wasn't loaded yet.");
        }

        finish();
    }



    /**
     * Prepares the move for a roll already stored in partida. It refreshes every aux field for the
     * current player, shows the roll notice for esperarDado ms, and tags and enables that player's
     * token. For a machine, it schedules animacionMoverFicha after the same delay. The Timer fires
     * on a background thread, which is why the move is posted back with runOnUiThread.
     */
    private void hacerJugadaDado() {
        auxNumJugador = partida.getJugadorActual();
        auxNombreJugador = partida.getCampoString("J" + auxNumJugador + "_NOMBRE");
        auxColor = partida.getCampoString("J" + auxNumJugador + "_COLOR");
        auxCasillaActual = partida.getCampoInteger("J" + auxNumJugador + "_CASILLA_ACTUAL");
        auxCasillaSiguiente = partida.getCampoInteger("J" + auxNumJugador + "_CASILLA_SIGUIENTE");
        auxEsMaquina = partida.getCampoString("J" + auxNumJugador + "_ES_MAQUINA");

        //Mostramos mensaje de turno para tirar dado
        mostrarMensajeTemporal(getString(R.string.mens_tirar_dado, auxNombreJugador), esperarDado, 0);

        //Mostramos mensaje para mover la ficha
        mostrarMensaje(getString(R.string.mens_mover_ficha, auxNombreJugador), 0);

        //Habilitamos ficha del jugador actual progresivamente. Asignamos tag con numero de casilla calculado.
        habilitarFichaMasTAG(auxColor, auxCasillaSiguiente, auxEsMaquina.equals("1"));

        //Si es maquina tiro la ficha
        if (auxEsMaquina.equals("1"))
        {
            Timer timer = new Timer(false);

            TimerTask task = new TimerTask()
            {
                @Override
                public void run()
                {
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // The runnable reads the aux fields when it runs, not when it was
                            // scheduled.
                            animacionMoverFicha(auxColor, auxNumJugador, auxCasillaSiguiente);
                        }
                    });
                }
            };
            timer.schedule(task, esperarDado);          //Tiempo para que se muestre el mensaje
        }
        // The die stays locked until hacerJugadaCasilla decides who rolls next.
        img_view_anim.setEnabled(false);
    }

    /**
     * Applies the rule of the square the current player has just reached, which was already saved
     * as J<n>_CASILLA_ACTUAL. Every square from 0 to 33 falls into exactly one case. Some cases
     * pass the turn and unlock the die for the next player. Others set a new target and re-enable
     * the same token, so the move loop runs again before anyone rolls. VIENE_DE_SALTO ("S" or "N")
     * records whether the player arrived by a jump, which stops a jump square from chaining.
     */
    private void hacerJugadaCasilla(){

        auxNumJugador = partida.getJugadorActual();
        auxVieneDeSalto = partida.getCampoString("J" + auxNumJugador + "_VIENE_DE_SALTO");
        auxCasillaSiguiente = partida.getCampoInteger("J" + auxNumJugador + "_CASILLA_SIGUIENTE");
        auxCasillaActual = partida.getCampoInteger("J" + auxNumJugador + "_CASILLA_ACTUAL");

        auxNombreJugador = partida.getCampoString("J" + auxNumJugador + "_NOMBRE");
        auxColor = partida.getCampoString("J" + auxNumJugador + "_COLOR");
        auxEsMaquina = partida.getCampoString("J" + auxNumJugador + "_ES_MAQUINA");

        //Sacamos info de la casilla actual
        Casilla casilla = casillas.getCasilla(auxCasillaActual);

        //Acciones dependiendo de la casilla en que se encuentra
        switch (auxCasillaActual){

            //Normal
            case  0:
            case  2:
            case  3:
            case  4:
            case  7:
            case  8:
            case  9:
            case 10:
            case 12:
            case 14:
            case 16:
            case 19:
            case 21:
            case 22:
            case 25:
            case 26:
            case 27:
            case 30:
            case 31:
            case 32:
                // A plain square clears the jump flag and advances the turn once. The next
                // player's name and machine flag are then read fresh from partida.
                auxVieneDeSalto = "N";
                partida.setCampoString("J" + auxNumJugador + "_VIENE_DE_SALTO", auxVieneDeSalto);
                aumentarTurnoJugador(auxNumJugador, 1);

                dibujarIconosTurnosSinTirar();

                //Cogemos el jugador siguiente
                auxNumJugador = partida.getJugadorActual();

                auxNombreJugador = partida.getCampoString("J" + auxNumJugador + "_NOMBRE");
                auxEsMaquina = partida.getCampoString("J" + auxNumJugador + "_ES_MAQUINA");

                //Mostramos mensaje de turno para tirar dado
                mostrarMensaje(getString(R.string.mens_tirar_dado, auxNombreJugador), 0);

                //Habilitamos img_view_anim
                img_view_anim.setEnabled(true);

                //Si es maquina tiramos el dado
                if (auxEsMaquina.equals("1")) tiraDadoMaquina();
                break;

            //Salto
            case  1:
            case  5:
            case  6:
            case 11:
            case 13:
            case 17:
            case 23:
            case 29:
                //Si viene de salto, ya no vuelve a saltar y vuelve a tirar
                if (auxVieneDeSalto.equals("S")) {
                    // Landing on a jump square by way of a jump does not jump again. The flag is
                    // cleared and the same player rolls again, because the turn is not advanced
                    // here.
                    auxVieneDeSalto = "N";
                    partida.setCampoString("J" + auxNumJugador + "_VIENE_DE_SALTO", auxVieneDeSalto);
                    auxEsMaquina = partida.getCampoString("J" + auxNumJugador + "_ES_MAQUINA");

                    //Mostramos mensaje de turno para tirar dado
                    mostrarMensaje(getString(R.string.mens_tirar_dado, auxNombreJugador), 0);

                    //Habilitamos img_view_anim
                    img_view_anim.setEnabled(true);

                    //Si es maquina tiramos el dado
                    if (auxEsMaquina.equals("1")) tiraDadoMaquina();
                }
                else {
                    // First arrival: the flag is set to "S" and the target becomes the square's
                    // getSaltoA. The token is tagged and enabled for that target, so the move
                    // continues without a roll. When it lands, the case above sees "S" if the
                    // destination is also a jump square.
                    String auxMensaje = casilla.getMensaje();
                    auxVieneDeSalto = "S";

                    partida.setCampoString("J" + auxNumJugador + "_VIENE_DE_SALTO", auxVieneDeSalto);

                    auxCasillaSiguiente = casilla.getSaltoA();
                    partida.setCampoInteger("J" + auxNumJugador + "_CASILLA_SIGUIENTE", auxCasillaSiguiente);

                    //Mostramos el mensaje de la casilla
                    mostrarMensaje(auxMensaje, 0);

                    //Habilitamos ficha del jugador actual progresivamente. Asignamos tag con numero de casilla calculado.
                    habilitarFichaMasTAG(auxColor, auxCasillaSiguiente, auxEsMaquina.equals("1"));

                    //Si es maquina tiro la ficha
                    if (auxEsMaquina.equals("1")) {
                        Timer timer = new Timer(false);

                        TimerTask task = new TimerTask() {
                            @Override
                            public void run() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        animacionMoverFicha(auxColor, auxNumJugador, auxCasillaSiguiente);
                                    }
                                });
                            }
                        };
                        timer.schedule(task, esperarDado);          //Tiempo para que se muestre el mensaje
                    }
                    img_view_anim.setEnabled(false);
                }
                break;

            //Salto especial
            case 15:
            case 28:
                // Squares 15 and 28 ignore the jump flag and always send the player to getSaltoA.
                // Their message is prefixed with the player's name.
                String auxMensaje = auxNombreJugador + " " + casilla.getMensaje();
                auxVieneDeSalto = "S";

                partida.setCampoString("J" + auxNumJugador + "_VIENE_DE_SALTO", auxVieneDeSalto);

                auxCasillaSiguiente = casilla.getSaltoA();
                partida.setCampoInteger("J" + auxNumJugador + "_CASILLA_SIGUIENTE", auxCasillaSiguiente);

                //Mostramos el mensaje de la casilla
                mostrarMensaje(auxMensaje, 0);

                //Habilitamos ficha del jugador actual progresivamente. Asignamos tag con numero de casilla calculado.
                habilitarFichaMasTAG(auxColor, auxCasillaSiguiente, auxEsMaquina.equals("1"));

                //Si es maquina tiro la ficha
                if (auxEsMaquina.equals("1")) {
                    Timer timer = new Timer(false);

                    TimerTask task = new TimerTask() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    animacionMoverFicha(auxColor, auxNumJugador, auxCasillaSiguiente);
                                }
                            });
                        }
                    };
                    timer.schedule(task, esperarDado);          //Tiempo para que se muestre el mensaje
                }
                img_view_anim.setEnabled(false);
                break;

            // Squares 18, 20 and 24 store a count of turns without rolling for this player. Then
            // partida.aumentarTurnoJugador is called that count plus one times. For example, a
            // square with getTurnosSinTirar 2 causes 3 calls, and whoever getJugadorActual returns
            // afterwards rolls next.
            case 18:
            case 20:
            case 24:
                //Obtener los turnos sin tirar
                partida.setCampoInteger("J" + auxNumJugador + "_TURNOS_SIN_TIRAR", casilla.getTurnosSinTirar());

                //Ahora debemos actualizar los turnos identificando los turnos que tenemos que saltar
                int turnosTranscurridos = casilla.getTurnosSinTirar()+1;
                aumentarTurnoJugador(auxNumJugador, turnosTranscurridos);

                dibujarIconosTurnosSinTirar();

                //Mostramos mensaje sobre la partida
                mostrarMensajeTemporal(auxNombreJugador + ". " + casilla.getMensaje(), 4000, 0);

                //Cogemos el jugador siguiente
                auxNumJugador = partida.getJugadorActual();

                auxNombreJugador = partida.getCampoString("J" + auxNumJugador + "_NOMBRE");
                auxEsMaquina = partida.getCampoString("J" + auxNumJugador + "_ES_MAQUINA");

                //Mostramos mensaje de turno para tirar dado
                mostrarMensaje(getString(R.string.mens_tirar_dado, auxNombreJugador), 0);

                //Habilitamos img_view_anim
                img_view_anim.setEnabled(true);

                //Si es maquina tiramos el dado
                if (auxEsMaquina.equals("1")) tiraDadoMaquina();
                break;

            //Fin juego
            case 33:
                // The final square reached by a jump is not a win. The flag is cleared and the
                // same player rolls again.
                if (auxVieneDeSalto.equals("S")) {
                    auxVieneDeSalto = "N";
                    partida.setCampoString("J" + auxNumJugador + "_VIENE_DE_SALTO", auxVieneDeSalto);
                    auxEsMaquina = partida.getCampoString("J" + auxNumJugador + "_ES_MAQUINA");

                    //Mostramos mensaje de turno para tirar dado
                    mostrarMensaje(getString(R.string.mens_tirar_dado, auxNombreJugador), 0);

                    //Habilitamos img_view_anim
                    img_view_anim.setEnabled(true);

                    //Si es maquina tiramos el dado
                    if (auxEsMaquina.equals("1")) tiraDadoMaquina();
                }
                else {
                    // A win shows the overlay with the winner's name, then deletes the saved game
                    // through partida.borrarPartida. The die stays disabled, so the only ways out
                    // are the overlay touch or back.
                    mostrarMensaje(casilla.getMensaje() + " " + getString(R.string.mens_ganador, auxNombreJugador), 0);
                    layoutWinner.setVisibility(View.VISIBLE);
                    txtWinner.setText(partida.getCampoString("J" + auxNumJugador + "_NOMBRE"));
                    partida.borrarPartida();
                }
                break;
        }

        // Runs after every case, including those that already redrew, so the icons always match
        // the stored counts.
        dibujarIconosTurnosSinTirar();
    }

    //Colocar fichas dependiendo de las casillas de cada jugador
    private void colocarFichas(){
        // Puts each token into the square view for its owner's saved current square. Only players
        // with a non-empty name are placed, in the order J4, J3, J2, then J1. The token is removed
        // from its current parent before addView, since a view can have only one parent.
        Integer auxCasillaActualFicha = 0;
        ViewGroup viewCasilla = null;

        if (!partida.getJ4name().isEmpty())
        {
            auxCasillaActualFicha = partida.getCampoInteger("J4_CASILLA_ACTUAL");
            // Obtener el ID del recurso referenciado
            int id = getResources().getIdentifier("casilla" + auxCasillaActualFicha, "id", context.getPackageName());
            // The square view is found by name, "casilla" plus the saved number. For example,
            // square 12 resolves R.id.casilla12.
            viewCasilla = findViewById(id);

            switch(partida.getJ4color()) {
                case "ROJO":
                    ((ViewGroup)imgFichaRoja.getParent()).removeView(imgFichaRoja);
                    viewCasilla.addView(imgFichaRoja);
                    setPosicionCasilla(imgFichaRoja, "ROJO");
                    break;
                case "AZUL":
                    ((ViewGroup)imgFichaAzul.getParent()).removeView(imgFichaAzul);
                    viewCasilla.addView(imgFichaAzul);
                    setPosicionCasilla(imgFichaAzul, "AZUL");
                    break;
                case "VERDE":
                    ((ViewGroup)imgFichaVerde.getParent()).removeView(imgFichaVerde);
                    viewCasilla.addView(imgFichaVerde);
                    setPosicionCasilla(imgFichaVerde, "VERDE");
                    break;
                case "AMARILLO":
                    ((ViewGroup)imgFichaAmarilla.getParent()).removeView(imgFichaAmarilla);
                    viewCasilla.addView(imgFichaAmarilla);
                    setPosicionCasilla(imgFichaAmarilla, "AMARILLO");
                    break;
            }
        }

        if (!partida.getJ3name().isEmpty())
        {
            auxCasillaActualFicha = partida.getCampoInteger("J3_CASILLA_ACTUAL");
            // Obtener el ID del recurso referenciado
            int id = getResources().getIdentifier("casilla" + auxCasillaActualFicha, "id", context.getPackageName());

            viewCasilla = findViewById(id);

            switch(partida.getJ3color()) {
                case "ROJO":
                    ((ViewGroup)imgFichaRoja.getParent()).removeView(imgFichaRoja);
                    viewCasilla.addView(imgFichaRoja);
                    setPosicionCasilla(imgFichaRoja, "ROJO");
                    break;
                case "AZUL":
                    ((ViewGroup)imgFichaAzul.getParent()).removeView(imgFichaAzul);
                    viewCasilla.addView(imgFichaAzul);
                    setPosicionCasilla(imgFichaAzul, "AZUL");
                    break;
                case "VERDE":
                    ((ViewGroup)imgFichaVerde.getParent()).removeView(imgFichaVerde);
                    viewCasilla.addView(imgFichaVerde);
                    setPosicionCasilla(imgFichaVerde, "VERDE");
                    break;
                case "AMARILLO":
                    ((ViewGroup)imgFichaAmarilla.getParent()).removeView(imgFichaAmarilla);
                    viewCasilla.addView(imgFichaAmarilla);
                    setPosicionCasilla(imgFichaAmarilla, "AMARILLO");
                    break;
            }
        }

        if (!partida.getJ2name().isEmpty())
        {
            auxCasillaActualFicha = partida.getCampoInteger("J2_CASILLA_ACTUAL");
            // Obtener el ID del recurso referenciado
            int id = getResources().getIdentifier("casilla" + auxCasillaActualFicha, "id", context.getPackageName());

            viewCasilla = findViewById(id);

            switch(partida.getJ2color()) {
                case "ROJO":
                    ((ViewGroup)imgFichaRoja.getParent()).removeView(imgFichaRoja);
                    viewCasilla.addView(imgFichaRoja);
                    setPosicionCasilla(imgFichaRoja, "ROJO");
                    break;
                case "AZUL":
                    ((ViewGroup)imgFichaAzul.getParent()).removeView(imgFichaAzul);
                    viewCasilla.addView(imgFichaAzul);
                    setPosicionCasilla(imgFichaAzul, "AZUL");
                    break;
                case "VERDE":
                    ((ViewGroup)imgFichaVerde.getParent()).removeView(imgFichaVerde);
                    viewCasilla.addView(imgFichaVerde);
                    setPosicionCasilla(imgFichaVerde, "VERDE");
                    break;
                case "AMARILLO":
                    ((ViewGroup)imgFichaAmarilla.getParent()).removeView(imgFichaAmarilla);
                    viewCasilla.addView(imgFichaAmarilla);
                    setPosicionCasilla(imgFichaAmarilla, "AMARILLO");
                    break;
            }
        }

        if (!partida.getJ1name().isEmpty())
        {
            auxCasillaActualFicha = partida.getCampoInteger("J1_CASILLA_ACTUAL");
            // Obtener el ID del recurso referenciado
            int id = getResources().getIdentifier("casilla" + auxCasillaActualFicha, "id", context.getPackageName());

            viewCasilla = findViewById(id);

            switch(partida.getJ1color()) {
                case "ROJO":
                    ((ViewGroup)imgFichaRoja.getParent()).removeView(imgFichaRoja);
                    viewCasilla.addView(imgFichaRoja);
                    setPosicionCasilla(imgFichaRoja, "ROJO");
                    break;
                case "AZUL":
                    ((ViewGroup)imgFichaAzul.getParent()).removeView(imgFichaAzul);
                    viewCasilla.addView(imgFichaAzul);
                    setPosicionCasilla(imgFichaAzul, "AZUL");
                    break;
                case "VERDE":
                    ((ViewGroup)imgFichaVerde.getParent()).removeView(imgFichaVerde);
                    viewCasilla.addView(imgFichaVerde);
                    setPosicionCasilla(imgFichaVerde, "VERDE");
                    break;
                case "AMARILLO":
                    ((ViewGroup)imgFichaAmarilla.getParent()).removeView(imgFichaAmarilla);
                    viewCasilla.addView(imgFichaAmarilla);
                    setPosicionCasilla(imgFichaAmarilla, "AMARILLO");
                    break;
            }
        }
    }

    /**
     * Picks the highlight drawable for a square from its tag string while a token hovers over it.
     * The tags "1" to "33" each map to a shape. Any other tag, such as "0", returns null, so
     * setBackground(null) leaves that square unhighlighted.
     */
    private Drawable getCasillaLight(String numeroCasilla)
    {
        Drawable dr = null;

        switch (numeroCasilla)
        {
            case "1":
                dr = getResources().getDrawable(R.drawable.light_casilla_inicio);
                break;

            case "2":
            case "3":
            case "4":
            case "7":
            case "8":
            case "9":
            case "12":
            case "14":
            case "16":
            case "21":
            case "22":
            case "25":
            case "27":
            case "30":
            case "32":
                dr = getResources().getDrawable(R.drawable.light_casilla_normal);
                break;

            case "5":
            case "23":
                dr = getResources().getDrawable(R.drawable.light_casilla_derecha_abajo_especial);
                break;

            case "6":
            case "11":
            case "13":
            case "17":
            case "18":
            case "20":
            case "24":
            case "28":
                dr = getResources().getDrawable(R.drawable.light_casilla_normal_especial);
                break;

            case "10":
            case "26":
                dr = getResources().getDrawable(R.drawable.light_casilla_derecha_arriba);
                break;

            case "15":
            case "29":
                dr = getResources().getDrawable(R.drawable.light_casilla_izquierda_arriba_especial);
                break;

            case "19":
            case "31":
                dr = getResources().getDrawable(R.drawable.light_casilla_izquierda_abajo);
                break;

            case "33":
                dr = getResources().getDrawable(R.drawable.light_casilla_fin);
                break;
        }
    return dr;
    }

    /**
     * Maps a color name to its text color for the player labels. Any name other than the four
     * known ones falls back to the red resource.
     */
    private Integer getColorJugador(String colorJugador){
        switch (colorJugador){
            case "AZUL":
                return getResources().getColor(R.color.fichaAzul);
            case "ROJO":
                return getResources().getColor(R.color.fichaRoja);
            case "VERDE":
                return getResources().getColor(R.color.fichaVerde);
            case "AMARILLO":
                return getResources().getColor(R.color.fichaAmarilla);
        }
        return getResources().getColor(R.color.fichaRoja);
    }

    /**
     * Stores the target square as the token's tag, which MyDragListener compares against the
     * square it is dropped on. A machine's token is kept disabled so a person cannot drag it, and
     * its move comes from animacionMoverFicha instead. An unknown color name matches no case and
     * changes nothing.
     */
    private void habilitarFichaMasTAG(String colorJugador, Integer casillaSiguiente, Boolean esMaquina){
        switch (colorJugador){
            case "AZUL":
                if (esMaquina) imgFichaAzul.setEnabled(false);
                else imgFichaAzul.setEnabled(true);
                imgFichaAzul.setTag(casillaSiguiente);
                break;
            case "ROJO":
                if (esMaquina) imgFichaRoja.setEnabled(false);
                else imgFichaRoja.setEnabled(true);
                imgFichaRoja.setTag(casillaSiguiente);
                break;
            case "VERDE":
                if (esMaquina) imgFichaVerde.setEnabled(false);
                else imgFichaVerde.setEnabled(true);
                imgFichaVerde.setTag(casillaSiguiente);
                break;
            case "AMARILLO":
                if (esMaquina) imgFichaAmarilla.setEnabled(false);
                else imgFichaAmarilla.setEnabled(true);
                imgFichaAmarilla.setTag(casillaSiguiente);
                break;
        }
    }

    private void tiraDadoMaquina(){
        // The die stays disabled so that a person cannot roll for the machine; performClick does
        // not look at it.
        img_view_anim.setEnabled(false);
        // Each call creates its own Timer. Nothing cancels it, so a roll scheduled just before the
        // board closes is stopped only by the isFinishing check below.
        Timer timer = new Timer(false);

        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // performClick goes through the same roll handler as a human tap. A board
                        // that is closing no longer plays.
                        if (!isFinishing()) img_view_anim.performClick();
                    }
                });
            }
        };

        //Esperamos 1,5 seg antes de que la maquina tire el dado
        timer.schedule(task, 1500L);

    }

    /**
     * The target and player are copied into fields because the end-of-animation listener runs
     * later and needs them. Its timers call it, so a board that is closing moves nothing.
     */
    private void animacionMoverFicha(final String jColor, Integer numJugador, final Integer casillaSiguiente) {
        if (isFinishing()) return;

        //Almacenamos casillaSiguiente y jugador para ejecutarlo tras el final de la animacion
        casillaSiguienteAnim = casillaSiguiente;
        numJugadorAnim = numJugador;

        //Obtenemos la ficha que animaremos
        fichaAnim = imgFichaAzul;
        // Starts from blue so that an unrecognized color still animates a token instead of leaving
        // fichaAnim null.
        switch(jColor) {
            case "AZUL":
                fichaAnim = imgFichaAzul;
                break;
            case "ROJO":
                fichaAnim = imgFichaRoja;
                break;
            case "VERDE":
                fichaAnim = imgFichaVerde;
                break;
            case "AMARILLO":
                fichaAnim = imgFichaAmarilla;
                break;
        }

        //Obtenemos el objeto de la casilla siguiente
        Integer id = getResources().getIdentifier("casilla" + casillaSiguiente, "id", context.getPackageName());

        //Obtenemos el objeto contenedor de la ficha
        ViewGroup fichaContenedor = (ViewGroup) fichaAnim.getParent();

        //Obtenemos RelativeLayout Casilla siguiente.
        viewCasillaSiguienteAnim = findViewById(id);

        // The token is moved into the board container while it travels, so it can be drawn across
        // the other square views.
        viewTableroAnim = findViewById(R.id.containerTablero);

        //Almacenamos el color de la ficha que vamos a mover
        auxColor = jColor;

        // Start and end are measured in the board container. The token's offset inside its square
        // is added to both points, so it arrives at the same spot within the target square that it
        // had in the source square.
        float origenX = fichaContenedor.getX() + fichaAnim.getX();
        float origenY = fichaContenedor.getY() + fichaAnim.getY();

        float destinoX = viewCasillaSiguienteAnim.getX() + fichaAnim.getX();
        float destinoY = viewCasillaSiguienteAnim.getY() + fichaAnim.getY();

        //Preparamos animacion
        double auxDuracion = Math.sqrt(Math.pow((destinoX - origenX),2)+Math.pow((destinoY - origenY),2));

        //La borro del contenedor original y la añado al contenedor del tablero.
        fichaContenedor.removeView(fichaAnim);
        // Removed before it is added, because addView on a view that already has a parent throws.
        viewTableroAnim.addView(fichaAnim);

        AnimatorSet animSet = new AnimatorSet();
        //Añado un listener para ejecutar el final al terminar la animacion.
        animSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                //Almaceno casillaSiguiente como casillaActual y pongo casillaSiguiente a 0
                try{

                    // Runs first in the listener, so hacerJugadaCasilla sees the arrival square as
                    // current and no pending target.
                    partida.setCampoInteger("J" + numJugadorAnim + "_CASILLA_ACTUAL", casillaSiguienteAnim);
                    partida.setCampoInteger("J" + numJugadorAnim + "_CASILLA_SIGUIENTE", 0);

                    // For a machine this may schedule another animacionMoverFicha, for example for
                    // a jump, after esperarDado ms. By then the lines below have already put the
                    // token into its new square.
                    hacerJugadaCasilla();

                    //Ahora muevo la foto de nuevo al siguiente contenedor.
                    viewTableroAnim.removeView(fichaAnim);
                    viewCasillaSiguienteAnim.addView(fichaAnim);

                    fichaAnim.setVisibility(View.VISIBLE);
                    setPosicionCasilla(fichaAnim, auxColor);

                    // The tag is cleared and the token is disabled after hacerJugadaCasilla. A
                    // machine jump is not affected, because it uses the target held in
                    // auxCasillaSiguiente rather than the tag.
                    fichaAnim.setTag("");
                    fichaAnim.setEnabled(false);
                }
                catch(Exception e){
                    // Any exception in the move ends the board with an error toast rather than
                    // leaving the game half updated.
                    Toast.makeText(getApplicationContext(), getString(R.string.error_excepcion), Toast.LENGTH_LONG).show();
                    finish();
                }
            }
        });
        //Animo movimiento en X y en Y
        ObjectAnimator animX = ObjectAnimator.ofFloat(fichaAnim, "translationX", origenX, destinoX);
        ObjectAnimator animY = ObjectAnimator.ofFloat(fichaAnim, "translationY", origenY, destinoY);
        animSet.playTogether(animX, animY);
        //Muevo con interpolacion lineal y durante un tiempo. Se ejecuta animacion
        animSet.setInterpolator(new LinearInterpolator());
        // The duration in milliseconds equals the straight-line distance in pixels, so tokens move
        // at about one pixel per millisecond. For example, dx 300 and dy 400 give a 500 px path
        // that takes 500 ms.
        animSet.setDuration((long) auxDuracion);
        animSet.start();
    }

    /**
     * Replaces the text of the fixed message line, which stays until the next call.
     */
    private void mostrarMensaje(String mensaje, Integer duracion){
        txtMensaje.setText(mensaje);
    }

    /**
     * Shows a notice that hides itself after duracion milliseconds. Each call schedules its own
     * hide on a new Timer. The hide is posted to the UI thread because the timer thread may not
     * touch views.
     */
    private void mostrarMensajeTemporal(String mensaje, Integer duracion, Integer clase){
        txtMensajeTemporal.setText(mensaje);
        txtMensajeTemporal.setVisibility(View.VISIBLE);

        Timer timer = new Timer(false);

        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        txtMensajeTemporal.setVisibility(View.GONE);
                    }
                });
            }
        };

        timer.schedule(task, duracion);
    }

    /**
     * Shows the turns-without-rolling icon for each of the four slots whose stored count is above
     * zero, and hides it otherwise. Empty slots are read the same way.
     */
    private void dibujarIconosTurnosSinTirar(){
        if (partida.getCampoInteger("J1_TURNOS_SIN_TIRAR") > 0) imgTurnos1.setVisibility(View.VISIBLE);
        else imgTurnos1.setVisibility(View.GONE);

        if (partida.getCampoInteger("J2_TURNOS_SIN_TIRAR") > 0) imgTurnos2.setVisibility(View.VISIBLE);
        else imgTurnos2.setVisibility(View.GONE);

        if (partida.getCampoInteger("J3_TURNOS_SIN_TIRAR") > 0) imgTurnos3.setVisibility(View.VISIBLE);
        else imgTurnos3.setVisibility(View.GONE);

        if (partida.getCampoInteger("J4_TURNOS_SIN_TIRAR") > 0) imgTurnos4.setVisibility(View.VISIBLE);
        else imgTurnos4.setVisibility(View.GONE);
    }

    /**
     * Advances the turn in partida once per call. A count of 0 or less makes no calls.
     */
    private void aumentarTurnoJugador(Integer jugador, Integer veces) {
        for (int i = 0; i < veces; i++) partida.aumentarTurnoJugador(jugador);
    }

    //Posicion de cada ficha dentro de la casilla segun su color
    private void setPosicionCasilla(View ficha, String color){
        // Each color gets fixed, distinct pixel offsets inside a square, so tokens sharing a
        // square sit at separate spots. An unknown color leaves the position unchanged.
        switch (color) {

            case "AZUL":
                ficha.setX(3);
                ficha.setY(9);
                break;

            case "ROJO":
                ficha.setX(27);
                ficha.setY(12);
                break;

            case "VERDE":
                ficha.setX(5);
                ficha.setY(32);
                break;

            case "AMARILLO":
                ficha.setX(30);
                ficha.setY(43);
                break;
        }
    }

    /* ########################################## */
    /* ##                                      ## */
    /* ##         CLASES AUXILIARES            ## */
    /* ##                                      ## */
    /* ########################################## */


    private final class MyTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // A drag starts on the first touch. The token itself is passed as local state, which
            // the drop handler uses to find it. Returning false for other actions leaves them
            // unhandled.
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                // The clip data is empty because nothing is read from it. The token and its tag
                // travel through getLocalState.
                ClipData data = ClipData.newPlainText("", "");
                View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
                view.startDrag(data, shadowBuilder, view, 0);
                // The original is hidden while its shadow is dragged. ACTION_DRAG_ENDED makes it
                // visible again whether or not the drop was accepted.
                view.setVisibility(View.INVISIBLE);
                return true;
            } else {
                return false;
            }
        }
    }


    /**
     * One instance per square. Each handles hover highlighting and accepts a drop only when the
     * dragged token's target tag equals this square's tag.
     */
    class MyDragListener implements View.OnDragListener {
        @Override
        public boolean onDrag(View v, DragEvent event) {
            // Every drag here starts from MyTouchListener, so the local state is always the
            // dragged token.
            final View view = (View) event.getLocalState();

            switch (event.getAction()) {
                case DragEvent.ACTION_DRAG_STARTED:
                    // do nothing
                    break;
                case DragEvent.ACTION_DRAG_ENTERED:
                    // The square's tag, such as "12", selects the highlight shape from
                    // getCasillaLight.
                    v.setBackground(getCasillaLight(v.getTag().toString()));
                    break;
                case DragEvent.ACTION_DRAG_EXITED:
                    v.setBackground(null);
                    break;
                case DragEvent.ACTION_DROP:
                    ViewGroup owner = (ViewGroup) view.getParent();
                    RelativeLayout container = (RelativeLayout) v;

                    // The token's tag is the Integer set by habilitarFichaMasTAG, so a target of
                    // 12 becomes "12". Both sides are trimmed before the string comparison.
                    String auxFicha = view.getTag().toString().trim();
                    String auxCasilla = container.getTag().toString().trim();

                    //Obtenemos el jugador actual, su color
                    Integer auxNumJugador = partida.getJugadorActual();
                    String auxColorJugador = partida.getCampoString("J" + auxNumJugador + "_COLOR");

                    //Solo se acepta la ficha en la casilla que indica su tag
                    if (auxFicha.equals(auxCasilla)) {

                        // An accepted drop reparents the token into the square. A drop on any
                        // other square does nothing, and the token returns to view in its old
                        // square when the drag ends.
                        owner.removeView(view);
                        container.addView(view);
                        // The token is placed using the current player's color, which
                        // habilitarFichaMasTAG has already made the only enabled token.
                        setPosicionCasilla(view, auxColorJugador);
                        view.setVisibility(View.VISIBLE);

                        view.setTag("");
                        view.setEnabled(false);

                        //Almacenamos nueva posicion de la ficha movida, como nueva casilla.
                        partida.setCampoInteger("J" + auxNumJugador + "_CASILLA_ACTUAL", Integer.parseInt(auxCasilla));
                        // The square is parsed from the tag and saved as the new current square,
                        // with the target reset to 0. That is the state hacerJugadaCasilla expects
                        // on entry.
                        partida.setCampoInteger("J" + auxNumJugador + "_CASILLA_SIGUIENTE", 0);

                        hacerJugadaCasilla();

                    }
                    break;
                case DragEvent.ACTION_DRAG_ENDED:
                    v.setBackground(null);
                    // Sent to every listening square, so each clears its own highlight, and the
                    // dragged token is made visible again.
                    view.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
            // Returning true, including for ACTION_DRAG_STARTED, keeps every square registered for
            // the later events of the same drag.
            return true;
        }
    }

}
