/*
 * Tests the players screen and the game it saves. The OK button may only be enabled while some
 * field holds a name. Names go into the Partida fields with their colours, and a single name
 * brings in a machine rival. Saved values must read back unchanged through a new Partida. Turns
 * must go round in player order for two to four players.
 */
package com.belvinex.minioca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.HashSet;

public class PlayersActivityTest extends AppTestBase {

    @Test
    public void okSavesTheGameOpensTheBoardAndContinueIsEnabledOnReturn() throws Exception {
        ActivityController<InicioActivity> inicio = Robolectric.buildActivity(InicioActivity.class).setup();
        inicio.get().findViewById(R.id.img_btn_play).performClick();
        // The players screen is reached from the start screen's play button, so the start screen
        // can be resumed later.
        PlayersActivity players = (PlayersActivity) next(inicio.get());

        ((EditText) players.findViewById(R.id.txtPlayer1)).setText("Ana");
        ((EditText) players.findViewById(R.id.txtPlayer3)).setText("Eva");
        ((EditText) players.findViewById(R.id.txtplayer4)).setText("Luis");
        players.findViewById(R.id.btnOK).performClick();

        Partida partida = saved();
        assertEquals(3, (int) partida.getCampoInteger("NUM_JUGADORES"));
        // Names typed in fields 1, 3 and 4 become three players, each keeping its field's colour;
        // a set is compared because which slot each lands in is not fixed.
        assertEquals(new HashSet<>(Arrays.asList("Ana/ROJO", "Eva/AMARILLO", "Luis/VERDE")), new HashSet<>(Arrays.asList(
                partida.getJ1name() + "/" + partida.getJ1color(), partida.getJ2name() + "/" + partida.getJ2color(),
                partida.getJ3name() + "/" + partida.getJ3color())));
        // The unused fourth slot keeps an empty name.
        assertEquals("", partida.getJ4name());
        assertEquals(TableroActivity.class.getName(), shadowOf(players).getNextStartedActivity().getComponent().getClassName());
        assertTrue(players.isFinishing());

        inicio.pause().resume();
        assertTrue(inicio.get().findViewById(R.id.img_btn_continue).isEnabled());
    }

    @Test
    public void okIsEnabledOnlyWhileAFieldHoldsAName() {
        PlayersActivity players = start(PlayersActivity.class, new Intent());
        View ok = players.findViewById(R.id.btnOK);
        EditText jugador2 = players.findViewById(R.id.txtPlayer2);
        assertFalse(ok.isEnabled());
        assertEquals(R.drawable.btn_ok_disabled, image(ok));

        // Spaces alone do not count as a name.
        jugador2.setText("   ");
        assertFalse(ok.isEnabled());

        jugador2.setText(" Ana ");
        assertTrue(ok.isEnabled());
        // The button's image follows its enabled state.
        assertEquals(R.drawable.button_ok, image(ok));

        jugador2.setText("");
        assertFalse(ok.isEnabled());
    }

    @Test
    public void oneNameBringsTheMachineRivalInTheOtherColour() {
        // Each case is the first field, the second field and the machine's expected colour: a name
        // only in field 1 gives a blue rival, only in field 2 a green one.
        String[][] cases = {{"Ana", "", "AZUL"}, {"", "Ana", "VERDE"}};
        for (String[] c : cases) {
            newGame(c[0], c[1]);
            Partida partida = saved();
            int maquina = maquina(partida);
            // In a two-player game, 3 minus one player's number is the other's.
            int persona = 3 - maquina;
            assertEquals(2, (int) partida.getCampoInteger("NUM_JUGADORES"));
            assertEquals("0", partida.getCampoString("J" + persona + "_ES_MAQUINA"));
            assertEquals("1", partida.getCampoString("J" + maquina + "_ES_MAQUINA"));
            assertEquals("Ana", partida.getCampoString("J" + persona + "_NOMBRE"));
            assertEquals(c[2], partida.getCampoString("J" + maquina + "_COLOR"));
        }
    }

    @Test
    public void theSavedGameReadsBackFieldForField() {
        newGame("Ana", "Luis");
        Partida partida = saved();
        // These edits are saved through one Partida; leida is a separate read of what was stored.
        partida.setCampoInteger("J2_CASILLA_ACTUAL", 17);
        partida.setCampoInteger("J2_CASILLA_SIGUIENTE", 23);
        partida.setCampoInteger("J1_TURNOS_SIN_TIRAR", 2);
        partida.setCampoInteger("DADO", 4);
        partida.setCampoString("J2_VIENE_DE_SALTO", "S");

        Partida leida = saved();
        for (String campo : new String[]{"DADO", "NUM_JUGADORES", "J1_TURNO", "J1_TURNOS_SIN_TIRAR", "J1_CASILLA_ACTUAL",
                "J2_CASILLA_ACTUAL", "J2_CASILLA_SIGUIENTE", "J3_TURNO", "J4_CASILLA_ACTUAL"}) {
            // The field name is the message, so a failure says which field differs.
            assertEquals(campo, partida.getCampoInteger(campo), leida.getCampoInteger(campo));
        }
        for (String campo : new String[]{"J1_NOMBRE", "J1_COLOR", "J1_ES_MAQUINA", "J2_NOMBRE", "J2_COLOR",
                "J2_VIENE_DE_SALTO", "J3_NOMBRE", "J4_COLOR"}) {
            assertEquals(campo, partida.getCampoString(campo), leida.getCampoString(campo));
        }
        // Checks the edited values directly, not just that both reads agree.
        assertEquals(23, (int) leida.getCampoInteger("J2_CASILLA_SIGUIENTE"));
        assertEquals("S", leida.getCampoString("J2_VIENE_DE_SALTO"));
    }

    @Test
    public void turnsGoRoundInOrderForTwoThreeAndFourPlayers() {
        String[] nombres = {"Ana", "Luis", "Eva", "Pablo"};
        // For 2, 3 and 4 players, two full rounds: after each player's turn count rises, the next
        // player plays, and after the last, player 1 again.
        for (int n = 2; n <= 4; n++) {
            newGame(Arrays.copyOf(nombres, n));
            Partida partida = saved();
            for (int vuelta = 0; vuelta < 2; vuelta++) {
                for (int jugador = 1; jugador <= n; jugador++) {
                    assertEquals(n + " players", jugador, (int) partida.getJugadorActual());
                    partida.aumentarTurnoJugador(jugador);
                }
            }
        }
    }
}
