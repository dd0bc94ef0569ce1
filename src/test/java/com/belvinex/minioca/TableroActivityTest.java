/*
 * Plays two-person games on the board opened from a fresh players-screen game. Before opening, the
 * saved game is edited so player 1 stands on a chosen square with a chosen roll. Each test then
 * rolls, drags and drops fichas with the base helpers. It checks the messages, the ficha's tag
 * with its next square, the enabled die and the saved fields. The tests cover an ordinary turn,
 * jump squares, the squares that send a player to 21 or to 0, the lost turn on 18, and bouncing
 * back from 33 and winning there.
 */
package com.belvinex.minioca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;

public class TableroActivityTest extends AppTestBase {

    private TableroActivity board;
    private View ficha1;
    private String nombre1;

    /** Ana and Luis from the players screen; the first to play stands on desde and has rolled for hasta. */
    private void open(int desde, int hasta) {
        // The board is opened only after the edits, so it reads the edited positions.
        Intent tablero = newGame("Ana", "Luis");
        Partida partida = saved();
        partida.setCampoInteger("J1_CASILLA_ACTUAL", desde);
        partida.setCampoInteger("J1_CASILLA_SIGUIENTE", hasta);
        board = board(tablero);
        ficha1 = ficha(board, partida.getJ1color());
        nombre1 = partida.getJ1name();
    }

    private String mensaje() {
        return text(board, R.id.txtMensaje);
    }

    private View dado() {
        return board.findViewById(R.id.img_view_anim);
    }

    @Test
    public void aPersonRollsDragsToTheSquareTheDieGivesAndPassesTheTurn() throws Exception {
        // Player 1 stands on 24 with no roll yet (a next square of 0).
        open(24, 0);
        Partida partida = saved();
        String nombre2 = partida.getJ2name();
        View ficha2 = ficha(board, partida.getJ2color());
        assertEquals(nombre1, text(board, R.id.txtJugador1));
        // Player 1 is red or blue, and the name shows in the ficha's colour.
        assertEquals(board.getColor(partida.getJ1color().equals("ROJO") ? R.color.fichaRoja : R.color.fichaAzul),
                ((android.widget.TextView) board.findViewById(R.id.txtJugador1)).getCurrentTextColor());
        assertEquals(casilla(board, 24), ficha1.getParent());
        assertEquals(casilla(board, 0), ficha2.getParent());
        assertEquals(board.getString(R.string.mens_tirar_dado, nombre1), mensaje());

        dado().performClick();
        partida = saved();
        int dado = partida.getDado();
        int destino = partida.getCampoInteger("J1_CASILLA_SIGUIENTE");
        // From 24 any die gives a square from 25 to 30.
        assertEquals(24 + dado, destino);
        assertEquals(destino, ficha1.getTag());
        assertTrue(ficha1.isEnabled());
        assertFalse(dado().isEnabled());
        String cara = shadowOf((WebView) board.findViewById(R.id.web_view_anim)).getLastLoadedUrl();
        // The die animation loaded the page for the rolled face.
        assertTrue(cara, cara.endsWith("to" + dado + ".html"));
        // Opening the asset throws if the page does not exist.
        board.getAssets().open(cara.substring("file:///android_asset/".length())).close();
        assertEquals(board.getString(R.string.mens_mover_ficha, nombre1), mensaje());

        // The other player's ficha does not even start a drag.
        touch(ficha2);
        assertEquals(View.VISIBLE, ficha2.getVisibility());

        // A square that is never the destination: 25, or 26 when the roll gives 25.
        View otra = casilla(board, destino == 25 ? 26 : 25);
        dragOver(ficha1, otra);
        // While held, the ficha is hidden and the square under it is highlighted.
        assertEquals(View.INVISIBLE, ficha1.getVisibility());
        assertNotNull(otra.getBackground());
        // A drop on the wrong square clears the highlight, shows the ficha again and leaves it and
        // the saved square on 24.
        drop(ficha1, otra);
        assertNull(otra.getBackground());
        assertEquals(View.VISIBLE, ficha1.getVisibility());
        assertEquals(casilla(board, 24), ficha1.getParent());
        assertEquals(24, (int) saved().getCampoInteger("J1_CASILLA_ACTUAL"));

        drag(ficha1, casilla(board, destino));
        assertEquals(casilla(board, destino), ficha1.getParent());
        assertEquals(destino, (int) saved().getCampoInteger("J1_CASILLA_ACTUAL"));

        // Whatever the square asks next (a jump, or a move back to 0), the player does it until the turn passes.
        while (saved().getJugadorActual() == 1) {
            if (dado().isEnabled()) dado().performClick();
            drag(ficha1, casilla(board, (Integer) ficha1.getTag()));
        }
        assertEquals(board.getString(R.string.mens_tirar_dado, nombre2), mensaje());
        assertTrue(dado().isEnabled());
        assertFalse(ficha1.isEnabled());

        // Leaving finishes the board, and the saved game read before it stays as it was.
        String guardada = new PrefManager(board).getCurrentGame();
        board.onBackPressed();
        assertTrue(board.isFinishing());
        assertEquals(guardada, new PrefManager(board).getCurrentGame());
    }

    @Test
    public void aJumpSquareSendsTheFichaOnAndTheSamePlayerRollsAgain() {
        // Player 1 on 0 has rolled for 6, a jump square.
        open(0, 6);
        assertEquals(board.getString(R.string.mens_mover_ficha, nombre1), mensaje());
        assertFalse(dado().isEnabled());

        dragOver(ficha1, casilla(board, 6));
        // The jump square lights with its own special highlight.
        assertEquals(R.drawable.light_casilla_normal_especial, shadowOf(casilla(board, 6).getBackground()).getCreatedFromResId());
        drop(ficha1, casilla(board, 6));
        assertEquals(board.getString(R.string.casilla6_mensaje), mensaje());
        // Landing on 6 tags the ficha for 13, with the die still off.
        assertEquals(13, ficha1.getTag());
        assertFalse(dado().isEnabled());

        drag(ficha1, casilla(board, 13));
        assertEquals(13, (int) saved().getCampoInteger("J1_CASILLA_ACTUAL"));
        // After the jump the same player rolls again.
        assertEquals(1, (int) saved().getJugadorActual());
        assertEquals(board.getString(R.string.mens_tirar_dado, nombre1), mensaje());
        assertTrue(dado().isEnabled());
    }

    @Test
    public void squares15And28SendThePlayerTo21AndTo0ThenTheTurnPasses() {
        // Each case is the start square, the square rolled to, and where that square sends the
        // player.
        int[][] cases = {{12, 15, 21}, {25, 28, 0}};
        for (int[] c : cases) {
            open(c[0], c[1]);
            drag(ficha1, casilla(board, c[1]));
            // The message is the player's name, a space, and the square's text.
            assertEquals(nombre1 + " " + board.getString(c[1] == 15 ? R.string.casilla15_mensaje : R.string.casilla28_mensaje), mensaje());
            assertEquals(c[2], ficha1.getTag());
            // The player keeps the turn until the extra move is made.
            assertEquals(1, (int) saved().getJugadorActual());

            drag(ficha1, casilla(board, c[2]));
            assertEquals(casilla(board, c[2]), ficha1.getParent());
            // Once the ficha reaches 21 or 0, the turn passes.
            assertEquals(2, (int) saved().getJugadorActual());
        }
    }

    @Test
    public void square18MakesThePlayerMissATurnWithItsIconShownMeanwhile() {
        open(14, 18);
        View icono = board.findViewById(R.id.imgTurnos1);
        drag(ficha1, casilla(board, 18));
        assertEquals(View.VISIBLE, icono.getVisibility());
        // The temporary message joins the name and the square's text with a period.
        assertEquals(nombre1 + ". " + board.getString(R.string.casilla18_mensaje), text(board, R.id.txtMensajeTemporal));
        assertEquals(2, (int) saved().getJugadorActual());

        // The other player's two turns, each a roll that is moved after the board is opened again.
        int[] destinos = {2, 4};
        // For each of player 2's turns, the board is closed, a roll is stored, and a new board is
        // opened from the saved game.
        for (int i = 0; i < destinos.length; i++) {
            board.onBackPressed();
            saved().setCampoInteger("J2_CASILLA_SIGUIENTE", destinos[i]);
            board = board(new Intent());
            // The icon stays shown while player 1 is sitting out.
            assertEquals(View.VISIBLE, board.findViewById(R.id.imgTurnos1).getVisibility());
            drag(ficha(board, saved().getJ2color()), casilla(board, destinos[i]));
        }
        // After player 2's two turns, player 1 plays again and the icon is hidden.
        assertEquals(1, (int) saved().getJugadorActual());
        assertEquals(View.GONE, board.findViewById(R.id.imgTurnos1).getVisibility());
    }

    @Test
    public void aJumpOnto33DoesNotWinAndARollFrom33BouncesBack() {
        // From 27 with a roll to 29, whose jump leads to 33.
        open(27, 29);
        drag(ficha1, casilla(board, 29));
        drag(ficha1, casilla(board, 33));
        // Arriving on 33 by a jump shows no winner and leaves the turn with player 1.
        assertEquals(View.GONE, board.findViewById(R.id.layoutWinner).getVisibility());
        assertEquals(1, (int) saved().getJugadorActual());
        assertTrue(dado().isEnabled());

        dado().performClick();
        Partida partida = saved();
        // From 33 every roll counts backwards: 33 minus the die.
        assertEquals(33 - partida.getDado(), (int) partida.getCampoInteger("J1_CASILLA_SIGUIENTE"));
        assertEquals(33 - partida.getDado(), ficha1.getTag());
    }

    @Test
    public void reaching33WithTheDieWinsDeletesTheGameAndATapClosesTheBoard() {
        // From 30 a roll of 3 lands exactly on 33.
        open(30, 33);
        drag(ficha1, casilla(board, 33));
        View ganador = board.findViewById(R.id.layoutWinner);
        assertEquals(View.VISIBLE, ganador.getVisibility());
        assertEquals(nombre1, text(board, R.id.txtWinner));
        assertEquals(board.getString(R.string.casilla33_mensaje) + " " + board.getString(R.string.mens_ganador, nombre1), mensaje());
        // A win deletes the saved game, which then reads as an empty string.
        assertEquals("", new PrefManager(board).getCurrentGame());

        // A finger down on the winner panel closes the board.
        touch(ganador);
        assertTrue(board.isFinishing());
    }
}
