/*
 * Builds a fixed board of 34 squares, numbered 0 to 33, from inline integers and flags plus
 * localized name, description and message strings read from the Context's resources. The list is
 * filled once in the constructor and never changed afterwards, so callers see the same squares for
 * the object's whole lifetime. Lookups go by list index, which works because each square is added
 * in the order of its own number.
 */
package com.belvinex.minioca;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class Casillas {
    /**
     * Index i holds the square whose numero is i. Inserting, removing or reordering a line in the
     * constructor would make getCasilla return the wrong square.
     */
    private List<Casilla> casillas = new ArrayList<>();

    /**
     * Each square reads three strings from resources, so a new Casillas reflects the Context's
     * current locale; the Context itself is not kept. The arguments are number, jump target, turns
     * without rolling, roll-again flag, then name, description and message.
     */
    public Casillas(Context context) {
        casillas.add(new Casilla(0,null, null,false, context.getResources().getString(R.string.casilla0_nombre), context.getResources().getString(R.string.casilla0_descripcion), context.getResources().getString(R.string.casilla0_mensaje)));
        // Square 1 jumps to 5 with the roll-again flag set. Then 5 jumps to 11, 11 to 17, 17 to
        // 23, 23 to 29 and 29 to 33, all with the same flag, forming a chain in steps of six that
        // ends at the last square.
        casillas.add(new Casilla(1,5, null,true, context.getResources().getString(R.string.casilla1_nombre), context.getResources().getString(R.string.casilla1_descripcion), context.getResources().getString(R.string.casilla1_mensaje)));
        casillas.add(new Casilla(2,null, null,false, context.getResources().getString(R.string.casilla2_nombre), context.getResources().getString(R.string.casilla2_descripcion), context.getResources().getString(R.string.casilla2_mensaje)));
        casillas.add(new Casilla(3,null, null,false, context.getResources().getString(R.string.casilla3_nombre), context.getResources().getString(R.string.casilla3_descripcion), context.getResources().getString(R.string.casilla3_mensaje)));
        casillas.add(new Casilla(4,null, null,false, context.getResources().getString(R.string.casilla4_nombre), context.getResources().getString(R.string.casilla4_descripcion), context.getResources().getString(R.string.casilla4_mensaje)));

        casillas.add(new Casilla(5,11, null,true, context.getResources().getString(R.string.casilla5_nombre), context.getResources().getString(R.string.casilla5_descripcion), context.getResources().getString(R.string.casilla5_mensaje)));
        // Squares 6 and 13 point at each other (6 to 13 and 13 to 6), both with roll-again set, so
        // the jump data alone forms a cycle between them.
        casillas.add(new Casilla(6,13, null,true, context.getResources().getString(R.string.casilla6_nombre), context.getResources().getString(R.string.casilla6_descripcion), context.getResources().getString(R.string.casilla6_mensaje)));
        casillas.add(new Casilla(7,null, null,false, context.getResources().getString(R.string.casilla7_nombre), context.getResources().getString(R.string.casilla7_descripcion), context.getResources().getString(R.string.casilla7_mensaje)));
        casillas.add(new Casilla(8,null, null,false, context.getResources().getString(R.string.casilla8_nombre), context.getResources().getString(R.string.casilla8_descripcion), context.getResources().getString(R.string.casilla8_mensaje)));
        casillas.add(new Casilla(9,null, null,false, context.getResources().getString(R.string.casilla9_nombre), context.getResources().getString(R.string.casilla9_descripcion), context.getResources().getString(R.string.casilla9_mensaje)));
        casillas.add(new Casilla(10,null, null,false, context.getResources().getString(R.string.casilla10_nombre), context.getResources().getString(R.string.casilla10_descripcion), context.getResources().getString(R.string.casilla10_mensaje)));

        casillas.add(new Casilla(11,17, null,true, context.getResources().getString(R.string.casilla11_nombre), context.getResources().getString(R.string.casilla11_descripcion), context.getResources().getString(R.string.casilla11_mensaje)));
        casillas.add(new Casilla(12,null, null,false, context.getResources().getString(R.string.casilla12_nombre), context.getResources().getString(R.string.casilla12_descripcion), context.getResources().getString(R.string.casilla12_mensaje)));
        casillas.add(new Casilla(13,6, null,true, context.getResources().getString(R.string.casilla13_nombre), context.getResources().getString(R.string.casilla13_descripcion), context.getResources().getString(R.string.casilla13_mensaje)));
        casillas.add(new Casilla(14,null, null,false, context.getResources().getString(R.string.casilla14_nombre), context.getResources().getString(R.string.casilla14_descripcion), context.getResources().getString(R.string.casilla14_mensaje)));
        // Square 15 jumps to 21 but, unlike the chain squares, leaves the roll-again flag false.
        casillas.add(new Casilla(15,21, null,false, context.getResources().getString(R.string.casilla15_nombre), context.getResources().getString(R.string.casilla15_descripcion), context.getResources().getString(R.string.casilla15_mensaje)));
        casillas.add(new Casilla(16,null, null,false, context.getResources().getString(R.string.casilla16_nombre), context.getResources().getString(R.string.casilla16_descripcion), context.getResources().getString(R.string.casilla16_mensaje)));
        casillas.add(new Casilla(17,23, null,true, context.getResources().getString(R.string.casilla17_nombre), context.getResources().getString(R.string.casilla17_descripcion), context.getResources().getString(R.string.casilla17_mensaje)));
        // Squares 18, 20 and 24 are the only ones with a turn count (1, 2 and 3). Every other
        // square passes null there, not 0.
        casillas.add(new Casilla(18,null, 1,false, context.getResources().getString(R.string.casilla18_nombre), context.getResources().getString(R.string.casilla18_descripcion), context.getResources().getString(R.string.casilla18_mensaje)));
        casillas.add(new Casilla(19,null, null,false, context.getResources().getString(R.string.casilla19_nombre), context.getResources().getString(R.string.casilla19_descripcion), context.getResources().getString(R.string.casilla19_mensaje)));
        casillas.add(new Casilla(20,null, 2,false, context.getResources().getString(R.string.casilla20_nombre), context.getResources().getString(R.string.casilla20_descripcion), context.getResources().getString(R.string.casilla20_mensaje)));

        casillas.add(new Casilla(21,null, null,false, context.getResources().getString(R.string.casilla21_nombre), context.getResources().getString(R.string.casilla21_descripcion), context.getResources().getString(R.string.casilla21_mensaje)));
        casillas.add(new Casilla(22,null, null,false, context.getResources().getString(R.string.casilla22_nombre), context.getResources().getString(R.string.casilla22_descripcion), context.getResources().getString(R.string.casilla22_mensaje)));
        casillas.add(new Casilla(23,29, null,true, context.getResources().getString(R.string.casilla23_nombre), context.getResources().getString(R.string.casilla23_descripcion), context.getResources().getString(R.string.casilla23_mensaje)));
        casillas.add(new Casilla(24,null, 3,false, context.getResources().getString(R.string.casilla24_nombre), context.getResources().getString(R.string.casilla24_descripcion), context.getResources().getString(R.string.casilla24_mensaje)));
        casillas.add(new Casilla(25,null, null,false, context.getResources().getString(R.string.casilla25_nombre), context.getResources().getString(R.string.casilla25_descripcion), context.getResources().getString(R.string.casilla25_mensaje)));
        casillas.add(new Casilla(26,null, null,false, context.getResources().getString(R.string.casilla26_nombre), context.getResources().getString(R.string.casilla26_descripcion), context.getResources().getString(R.string.casilla26_mensaje)));
        casillas.add(new Casilla(27,null, null,false, context.getResources().getString(R.string.casilla27_nombre), context.getResources().getString(R.string.casilla27_descripcion), context.getResources().getString(R.string.casilla27_mensaje)));
        // Square 28 targets square 0, the first on the board, so its jump goes backwards and
        // carries no roll-again.
        casillas.add(new Casilla(28,0, null,false, context.getResources().getString(R.string.casilla28_nombre), context.getResources().getString(R.string.casilla28_descripcion), context.getResources().getString(R.string.casilla28_mensaje)));
        casillas.add(new Casilla(29,33, null,true, context.getResources().getString(R.string.casilla29_nombre), context.getResources().getString(R.string.casilla29_descripcion), context.getResources().getString(R.string.casilla29_mensaje)));
        casillas.add(new Casilla(30,null, null,false, context.getResources().getString(R.string.casilla30_nombre), context.getResources().getString(R.string.casilla30_descripcion), context.getResources().getString(R.string.casilla30_mensaje)));

        casillas.add(new Casilla(31,null, null,false, context.getResources().getString(R.string.casilla31_nombre), context.getResources().getString(R.string.casilla31_descripcion), context.getResources().getString(R.string.casilla31_mensaje)));
        casillas.add(new Casilla(32,null, null,false, context.getResources().getString(R.string.casilla32_nombre), context.getResources().getString(R.string.casilla32_descripcion), context.getResources().getString(R.string.casilla32_mensaje)));
        // 33 is the highest number and the end of the six-step chain; no square's target is past
        // it.
        casillas.add(new Casilla(33,null, null,false, context.getResources().getString(R.string.casilla33_nombre), context.getResources().getString(R.string.casilla33_descripcion), context.getResources().getString(R.string.casilla33_mensaje)));
    }

    /**
     * Always 34 after construction, so valid positions for getCasilla run from 0 to getCount() -
     * 1.
     */
    public Integer getCount() {
        return casillas.size();
    }

    /**
     * Reads by list index: a position outside 0 to 33 throws IndexOutOfBoundsException, and a null
     * Integer throws NullPointerException when it is unboxed.
     */
    public Casilla getCasilla(Integer posicion) {
        return casillas.get(posicion);
    }
}
