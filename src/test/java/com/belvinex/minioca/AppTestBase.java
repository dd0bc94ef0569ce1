/*
 * Holds the helpers that every Robolectric test here builds on. They start activities through
 * their full lifecycle and follow the intent an activity last started into the next screen. They
 * also drive the players screen to save a fresh game and read that saved game back through
 * Partida. Taps and drags are produced as real MotionEvents and DragEvents sent through the view
 * tree, so the app's own listeners handle them. A drag is split into dragOver and drop, so a test
 * can inspect the board while a ficha is still held.
 */
package com.belvinex.minioca;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** What the tests share: the host's part (the click sound) and a user's taps, typing and drags. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * The system's part of the up arrow, which Robolectric leaves out: it is handed the parent's
     * intent. Set for every test in robolectric.properties.
     */
    @Implements(Activity.class)
    public static class ShadowNavigateUp extends ShadowActivity {
        /**
         * Static, so it survives across activities and tests; a test must clear it before it
         * relies on a new value.
         */
        static Intent upIntent;

        @Implementation
        protected boolean navigateUpTo(Intent upIntent) {
            ShadowNavigateUp.upIntent = upIntent;
            // Reports the navigation as done without finishing anything, so the activity stays
            // inspectable.
            return true;
        }
    }

    @Before
    public void registerClickSound() {
        // Runs before every test, so ShadowMediaPlayer knows the click sound's resource URI: 50 ms
        // long, ready with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.belvinex.minioca/" + R.raw.click),
                new ShadowMediaPlayer.MediaInfo(50, 0));
    }

    static <T extends Activity> T start(Class<T> activity, Intent intent) {
        // setup() takes the activity through create, start and resume until it is visible, so its
        // layout and listeners exist.
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    /** Starts the activity that the given one asked for last. */
    static Activity next(Activity from) throws Exception {
        // getNextStartedActivity removes the intent it returns, so a second call sees the next
        // one, or null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The class to start is read from the intent's component, so the screen opened is whatever
        // the app asked for.
        return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    /** From the players screen: types the names in the four fields and taps OK; returns what it starts. */
    static Intent newGame(String... names) {
        PlayersActivity players = start(PlayersActivity.class, new Intent().putExtra("FLAG_PARTIDA", "NUEVA"));
        // One field per player slot, in slot order; up to four names fit.
        int[] fields = {R.id.txtPlayer1, R.id.txtPlayer2, R.id.txtPlayer3, R.id.txtplayer4};
        // Only the first names.length fields are filled; the rest keep their empty text.
        for (int i = 0; i < names.length; i++) ((EditText) players.findViewById(fields[i])).setText(names[i]);
        players.findViewById(R.id.btnOK).performClick();
        // The board is not started here; pass this intent to board() or start() to open it.
        return shadowOf(players).getNextStartedActivity();
    }

    static TableroActivity board(Intent intent) {
        return start(TableroActivity.class, intent);
    }

    static int image(View imageView) {
        // Gives the drawable resource id the ImageView's image was loaded from, which tests
        // compare with R.drawable ids.
        return shadowOf(((ImageView) imageView).getDrawable()).getCreatedFromResId();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static Partida saved() {
        // Each call builds a new Partida from the application, so it reflects what was saved last.
        return new Partida(RuntimeEnvironment.getApplication());
    }

    static View ficha(Activity board, String color) {
        switch (color) {
            case "ROJO": return board.findViewById(R.id.imgFichaRoja);
            case "AZUL": return board.findViewById(R.id.imgFichaAzul);
            case "VERDE": return board.findViewById(R.id.imgFichaVerde);
            // Any other colour name, "AMARILLO" included, maps to the yellow ficha.
            default: return board.findViewById(R.id.imgFichaAmarilla);
        }
    }

    static View casilla(Activity board, int numero) {
        // Squares are looked up by the id name "casilla" plus the number, e.g. casilla13.
        return board.findViewById(board.getResources().getIdentifier("casilla" + numero, "id", board.getPackageName()));
    }

    /** A finger put down on the view. */
    static void touch(View view) {
        // Down time, event time and meta state are 0; (5, 5) lies inside the view in its own
        // coordinates.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
    }

    /** The number of the machine player in the saved game. */
    static int maquina(Partida partida) {
        // Assumes a two-player game: if player 1 is not the machine, player 2 is.
        return partida.getCampoString("J1_ES_MAQUINA").equals("1") ? 1 : 2;
    }

    /** A finger down on the ficha, then the drag manager's start and the ficha held over the casilla. */
    static void dragOver(View ficha, View casilla) {
        // The finger-down comes first so the ficha's own touch handling can begin the drag before
        // the drag events arrive.
        touch(ficha);
        dragEvent(ficha, DragEvent.ACTION_DRAG_STARTED, casilla);
        dragEvent(ficha, DragEvent.ACTION_DRAG_LOCATION, casilla);
    }

    /** The finger lifted over the casilla where the ficha is held. */
    static void drop(View ficha, View casilla) {
        dragEvent(ficha, DragEvent.ACTION_DROP, casilla);
        dragEvent(ficha, DragEvent.ACTION_DRAG_ENDED, casilla);
        // Runs whatever the drop handlers posted to the main thread, so the board is settled when
        // the method returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void drag(View ficha, View casilla) {
        dragOver(ficha, casilla);
        drop(ficha, casilla);
    }

    /** Sent, as Android's drag manager does, to the window, at the middle of the casilla. */
    private static void dragEvent(View ficha, int action, View casilla) {
        // getLocationInWindow gives window coordinates, the space in which a DragEvent sent to the
        // root view is routed.
        int[] xy = new int[2];
        casilla.getLocationInWindow(xy);
        // The local state carries the ficha, so the receiving view can tell which view is being
        // dragged; x and y are the square's centre.
        DragEvent event = DragEventBuilder.newBuilder().setAction(action).setLocalState(ficha)
                .setX(xy[0] + casilla.getWidth() / 2f).setY(xy[1] + casilla.getHeight() / 2f).build();
        // Dispatching from the root lets the view hierarchy route the event to the view under the
        // point, as a real drag would.
        ficha.getRootView().dispatchDragEvent(event);
    }
}
