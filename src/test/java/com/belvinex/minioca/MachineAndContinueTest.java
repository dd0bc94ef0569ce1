/*
 * Plays against the machine player by editing the saved game so the machine has the turn, then
 * opening the board through the continue button. The test interleaves real sleeps with looper
 * idling, so the machine's roll timer and then its move timer fire. It checks the saved game and
 * the views after each one. It also checks that leaving the board during the machine's turn leaves
 * the saved game unchanged. Continue must restore names, positions, skipped turns and a pending
 * move exactly as stored.
 */
package com.belvinex.minioca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;

import java.time.Duration;

/** The machine's timers run on real time: each wait lets one of them fire, then runs what it posted. */
public class MachineAndContinueTest extends AppTestBase {

    private static void esperar(long ms) throws InterruptedException {
        // The real sleep lets the timer's delay pass; idleFor then moves the looper clock a second
        // on, running what the timer posted.
        Thread.sleep(ms);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** A game of Ana against the machine, from the players screen, with the machine to play; answers its number. */
    private static int gameWithTheMachineToPlay() {
        newGame("Ana");
        Partida partida = saved();
        int maquina = maquina(partida);
        // A machine that is player 1 already has the turn; for player 2, player 1's turn count is
        // raised to 2 to hand it over.
        if (maquina == 2) partida.setCampoInteger("J1_TURNO", 2);
        return maquina;
    }

    private static TableroActivity continuar() throws Exception {
        InicioActivity inicio = start(InicioActivity.class, new Intent(Intent.ACTION_MAIN));
        inicio.findViewById(R.id.img_btn_continue).performClick();
        // Follows the intent that continue started, so the board is built from the saved game.
        return (TableroActivity) next(inicio);
    }

    @Test
    public void theMachineRollsAndMovesItsFichaByItself() throws Exception {
        int maquina = gameWithTheMachineToPlay();
        TableroActivity board = continuar();
        String j = "J" + maquina;
        View fichaMaquina = ficha(board, saved().getCampoString(j + "_COLOR"));
        assertEquals(board.getString(R.string.mens_tirar_dado, saved().getCampoString(j + "_NOMBRE")), text(board, R.id.txtMensaje));

        // The person's tap on the die does not roll for the machine.
        View dado = board.findViewById(R.id.img_view_anim);
        // A finger down and up on the die, then idle: during the machine's turn nothing is rolled,
        // so the next square stays 0.
        touch(dado);
        dado.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, (int) saved().getCampoInteger(j + "_CASILLA_SIGUIENTE"));

        // 1600 ms lets the machine's roll fire.
        esperar(1600);
        Partida partida = saved();
        int destino = partida.getCampoInteger(j + "_CASILLA_SIGUIENTE");
        // A new game starts every ficha on 0, so the machine's destination equals the die.
        assertEquals((int) partida.getDado(), destino);
        assertEquals(board.getString(R.string.mens_mover_ficha, partida.getCampoString(j + "_NOMBRE")), text(board, R.id.txtMensaje));

        // The person cannot drag the machine's ficha.
        touch(fichaMaquina);
        assertEquals(View.VISIBLE, fichaMaquina.getVisibility());
        // The machine's ficha is disabled and a touch leaves it visible, so no drag began.
        assertFalse(fichaMaquina.isEnabled());

        // 2100 ms lets the machine's move fire.
        esperar(2100);
        assertEquals(casilla(board, destino), fichaMaquina.getParent());
        assertEquals(destino, (int) saved().getCampoInteger(j + "_CASILLA_ACTUAL"));
        // The square's rule has run: it marks whether the ficha came by a jump.
        assertNotEquals("0", saved().getCampoString(j + "_VIENE_DE_SALTO"));
    }

    @Test
    public void backDuringTheMachinesTurnLeavesTheSavedGameAsItWas() throws Exception {
        // Before its roll, then after it (for 6) and before its move.
        String j = "J" + gameWithTheMachineToPlay();
        // The first pass leaves before the roll; the second, with a roll of 6 stored, leaves
        // before the move.
        for (long espera : new long[] {1600, 2100}) {
            TableroActivity board = continuar();
            board.onBackPressed();
            // A snapshot taken right after back; the timers that fire later must not change it.
            String guardada = new PrefManager(board).getCurrentGame();
            esperar(espera);
            assertEquals(guardada, new PrefManager(board).getCurrentGame());
            // Stores a roll of 6 for the next pass, so the board opens with only the move left.
            saved().setCampoInteger(j + "_CASILLA_SIGUIENTE", 6);
        }
    }

    @Test
    public void continueOpensTheSavedGameAsItWasLeft() throws Exception {
        // Luis is missing a turn on 18; Ana stands on 7 and has rolled for 9 without moving.
        newGame("Ana", "Luis");
        Partida partida = saved();
        // Luis, player 2, stands on 18 with one turn to sit out; the turn counts 2 and 3 give the
        // turn to Ana, player 1.
        partida.setCampoInteger("J2_CASILLA_ACTUAL", 18);
        partida.setCampoInteger("J2_TURNOS_SIN_TIRAR", 1);
        partida.setCampoInteger("J2_TURNO", 3);
        partida.setCampoInteger("J1_TURNO", 2);
        partida.setCampoInteger("J1_CASILLA_ACTUAL", 7);
        partida.setCampoInteger("J1_CASILLA_SIGUIENTE", 9);

        TableroActivity board = continuar();
        View ficha1 = ficha(board, partida.getJ1color());
        assertEquals(partida.getJ1name(), text(board, R.id.txtJugador1));
        assertEquals(partida.getJ2name(), text(board, R.id.txtJugador2));
        assertEquals(casilla(board, 7), ficha1.getParent());
        assertEquals(casilla(board, 18), ficha(board, partida.getJ2color()).getParent());
        // Only the player who sits out a turn shows the turns icon.
        assertEquals(View.GONE, board.findViewById(R.id.imgTurnos1).getVisibility());
        assertEquals(View.VISIBLE, board.findViewById(R.id.imgTurnos2).getVisibility());
        assertEquals(board.getString(R.string.mens_mover_ficha, partida.getJ1name()), text(board, R.id.txtMensaje));
        // The ficha's tag holds the square it must be dragged to, here the stored 9.
        assertEquals(9, ficha1.getTag());
        assertTrue(ficha1.isEnabled());
        // The roll was already made, so the die stays off until the ficha moves.
        assertFalse(board.findViewById(R.id.img_view_anim).isEnabled());

        // The machine had rolled for 6: it makes that move, then the jump from 6 to 13.
        String j = "J" + gameWithTheMachineToPlay();
        saved().setCampoInteger(j + "_CASILLA_SIGUIENTE", 6);
        board = continuar();
        View fichaMaquina = ficha(board, saved().getCampoString(j + "_COLOR"));

        // The first move timer takes the ficha to 6 and shows that square's message.
        esperar(2100);
        assertEquals(casilla(board, 6), fichaMaquina.getParent());
        assertEquals(board.getString(R.string.casilla6_mensaje), text(board, R.id.txtMensaje));

        // The next timer makes the jump to 13 and saves it.
        esperar(2100);
        assertEquals(casilla(board, 13), fichaMaquina.getParent());
        assertEquals(13, (int) saved().getCampoInteger(j + "_CASILLA_ACTUAL"));
    }
}
