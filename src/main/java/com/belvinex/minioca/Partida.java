/*
 * Holds the state of one game with up to four seats and stores it as a single ";;"-separated
 * string through PrefManager. One constructor builds a new game from the entered names, adding a
 * machine rival when only one name is given. It then shuffles the seat order, rolls the die and
 * saves; the other constructor rebuilds the state from the saved string. Callers read and write
 * fields by string key through getCampoInteger/getCampoString and setCampoInteger/setCampoString,
 * and advance play with aumentarTurnoJugador and disminuirTurnoSinTirar. Each setter and counter
 * method ends by re-serializing the whole game, and crearCadenaPartida and the loading constructor
 * must keep the same 34-field order.
 */
package com.belvinex.minioca;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

public class Partida {

    /**
     * Storage for the single saved game string, created from the context in both constructors.
     */
    private PrefManager prefManager;
    /**
     * In the shown code this is only used to build prefManager.
     */
    private Context context;

    /**
     * Last die value, 1 to 6 when rolled by the new-game constructor; setCampoInteger("DADO")
     * stores any value unchecked.
     */
    private Integer dado;
    /**
     * Player count fixed at creation or load; getJugadorActual switches on it, while
     * getNumeroJugadores recounts from the names instead.
     */
    private Integer numJugadores;

    /**
     * Seat 1 after the random shuffle, so it need not be the first name entered; every seat uses
     * the same eight fields.
     */
    private String J1_nombre;
    private String J1_color;
    /**
     * Turn counter starting at 1; getJugadorActual picks the seat whose counter is strictly
     * lowest.
     */
    private Integer J1_turno;
    /**
     * Turns-without-rolling counter starting at 0; disminuirTurnoSinTirar lowers it and
     * aumentarTurnoJugador may reset it to 0.
     */
    private Integer J1_turnos_sin_tirar;
    private Integer J1_casilla_actual;
    private Integer J1_casilla_siguiente;
    /**
     * "1" only for the machine rival added by the new-game constructor, "0" for people and for
     * empty seats.
     */
    private String J1_es_maquina;
    /**
     * String flag set to "0" at creation; here it is only read and written through the string
     * accessors.
     */
    private String J1_viene_de_salto;

    private String J2_nombre;
    private String J2_color;
    private Integer J2_turno;
    private Integer J2_turnos_sin_tirar;
    private Integer J2_casilla_actual;
    private Integer J2_casilla_siguiente;
    private String J2_es_maquina;
    private String J2_viene_de_salto;

    /**
     * Seats 3 and 4 hold "" name and color in a two-player game, and seat 4 also in a three-player
     * game; aumentarTurnoJugador calls equals on these names, so they must not be null.
     */
    private String J3_nombre;
    private String J3_color;
    private Integer J3_turno;
    private Integer J3_turnos_sin_tirar;
    private Integer J3_casilla_actual;
    private Integer J3_casilla_siguiente;
    private String J3_es_maquina;
    private String J3_viene_de_salto;

    private String J4_nombre;
    private String J4_color;
    private Integer J4_turno;
    private Integer J4_turnos_sin_tirar;
    private Integer J4_casilla_actual;
    private Integer J4_casilla_siguiente;
    private String J4_es_maquina;
    private String J4_viene_de_salto;



    //Constructor de partida nueva; si solo hay un jugador se añade la maquina como rival
    public Partida(String J1_nombre_in, String J1_color_in, String J2_nombre_in, String J2_color_in, String J3_nombre_in, String J3_color_in, String J4_nombre_in, String J4_color_in, Context context) {

        this.context = context;
        this.prefManager = new PrefManager(context);

        // Names are compacted in entry order: inputs ("", "A", "", "B") give nombres [A, B, null,
        // null] and jugadores 2, so gaps between filled slots vanish. TextUtils.isEmpty treats
        // null and "" as missing but keeps a name made only of spaces.
        Integer jugadores = 0;
        String[] nombres = new String[4];
        String[] colores = new String[4];

        // "0" marks a person; only the machine rival added below gets "1".
        String[] maquina = new String[4];

        if(TextUtils.isEmpty(J1_nombre_in) == false){
            nombres[jugadores]= J1_nombre_in;
            colores[jugadores]= J1_color_in;
            maquina[jugadores] = "0";
            jugadores++;
        }
        if(TextUtils.isEmpty(J2_nombre_in) == false){
            nombres[jugadores]= J2_nombre_in;
            colores[jugadores]= J2_color_in;
            maquina[jugadores] = "0";
            jugadores++;
        }
        if(TextUtils.isEmpty(J3_nombre_in) == false){
            nombres[jugadores]= J3_nombre_in;
            colores[jugadores]= J3_color_in;
            maquina[jugadores] = "0";
            jugadores++;
        }
        if(TextUtils.isEmpty(J4_nombre_in) == false){
            nombres[jugadores]= J4_nombre_in;
            colores[jugadores]= J4_color_in;
            maquina[jugadores] = "0";
            jugadores++;
        }


        // With one human, index 1 becomes a machine rival named after the device model, colored
        // VERDE against AZUL and AZUL otherwise, so the two colors differ. colores[0] must be
        // non-null because equals is called on it. With zero names nothing is added and the game
        // starts with numJugadores 0 and all seats empty.
        if (jugadores==1) {
            nombres[1] = Build.MODEL;
            maquina[1] = "1";
            if (colores[0].equals("AZUL")) {
                colores[1] = "VERDE";
            } else {
                colores[1] = "AZUL";
            }
            jugadores++;
        }

        // Returns 12 strings, three per seat (name, color, machine flag), unpacked below at
        // offsets 0, 3, 6 and 9.
        String[] ordenJugadores = ordenJugadoresAleatorio(jugadores,nombres,colores,maquina);

        // Math.random() is in [0,1), so the product truncates to 0..5 and the die is 1..6; e.g.
        // 0.74 gives 4.44, then 4, then 5.
        dado = (int) (Math.random()*6) +1;
        numJugadores = jugadores;

        // Seat fields come from the shuffled array, so seat 1 is whoever the permutation put
        // first.
        this.J1_nombre = ordenJugadores[0];
        this.J1_color = ordenJugadores[1];
        // All turn counters start equal at 1, so getJugadorActual first returns seat 1.
        this.J1_turno = 1;
        this.J1_turnos_sin_tirar = 0;
        this.J1_casilla_actual = 0;
        this.J1_casilla_siguiente = 0;
        this.J1_es_maquina = ordenJugadores[2];
        this.J1_viene_de_salto = "0";

        this.J2_nombre = ordenJugadores[3];
        this.J2_color = ordenJugadores[4];
        this.J2_turno = 1;
        this.J2_turnos_sin_tirar = 0;
        this.J2_casilla_actual = 0;
        this.J2_casilla_siguiente = 0;
        this.J2_es_maquina = ordenJugadores[5];
        this.J2_viene_de_salto = "0";

        this.J3_nombre = ordenJugadores[6];
        this.J3_color = ordenJugadores[7];
        this.J3_turno = 1;
        this.J3_turnos_sin_tirar = 0;
        this.J3_casilla_actual = 0;
        this.J3_casilla_siguiente = 0;
        this.J3_es_maquina = ordenJugadores[8];
        this.J3_viene_de_salto = "0";

        this.J4_nombre = ordenJugadores[9];
        this.J4_color = ordenJugadores[10];
        this.J4_turno = 1;
        this.J4_turnos_sin_tirar = 0;
        this.J4_casilla_actual = 0;
        this.J4_casilla_siguiente = 0;
        this.J4_es_maquina = ordenJugadores[11];
        this.J4_viene_de_salto = "0";

        // Saved at once, overwriting whatever game was stored before.
        prefManager.setCurrentGame(crearCadenaPartida());
    }

    //Constructor que carga la partida guardada
    public Partida(Context context) {
        this.context = context;
        this.prefManager = new PrefManager(context);

        String cadena_partida = prefManager.getCurrentGame();

        // split drops trailing empty strings, so the last field (J4_viene_de_salto) must be
        // non-empty for the count to reach 34; empty seat names in the middle are kept. A name
        // containing ";;" would shift every later field.
        String[] partida_leida = cadena_partida.split(";;");

        // 34 = 2 shared fields + 4 seats × 8 fields, in the order crearCadenaPartida writes them.
        // Any other length, including the empty string left by borrarPartida, loads nothing and
        // leaves every field null.
        if(partida_leida.length==34){

            // Integer.parseInt throws NumberFormatException if a numeric field holds non-numeric
            // text.
            this.dado = Integer.parseInt(partida_leida[0]);
            this.numJugadores = Integer.parseInt(partida_leida[1]);

            this.J1_nombre = partida_leida[2];
            this.J1_color = partida_leida[3];
            this.J1_turno = Integer.parseInt(partida_leida[4]);
            this.J1_turnos_sin_tirar = Integer.parseInt(partida_leida[5]);
            this.J1_casilla_actual = Integer.parseInt(partida_leida[6]);
            this.J1_casilla_siguiente = Integer.parseInt(partida_leida[7]);
            this.J1_es_maquina = partida_leida[8];
            this.J1_viene_de_salto = partida_leida[9];

            this.J2_nombre = partida_leida[10];
            this.J2_color = partida_leida[11];
            this.J2_turno = Integer.parseInt(partida_leida[12]);
            this.J2_turnos_sin_tirar = Integer.parseInt(partida_leida[13]);
            this.J2_casilla_actual = Integer.parseInt(partida_leida[14]);
            this.J2_casilla_siguiente = Integer.parseInt(partida_leida[15]);
            this.J2_es_maquina = partida_leida[16];
            this.J2_viene_de_salto = partida_leida[17];

            this.J3_nombre = partida_leida[18];
            this.J3_color = partida_leida[19];
            this.J3_turno = Integer.parseInt(partida_leida[20]);
            this.J3_turnos_sin_tirar = Integer.parseInt(partida_leida[21]);
            this.J3_casilla_actual = Integer.parseInt(partida_leida[22]);
            this.J3_casilla_siguiente = Integer.parseInt(partida_leida[23]);
            this.J3_es_maquina = partida_leida[24];
            this.J3_viene_de_salto = partida_leida[25];

            this.J4_nombre = partida_leida[26];
            this.J4_color = partida_leida[27];
            this.J4_turno = Integer.parseInt(partida_leida[28]);
            this.J4_turnos_sin_tirar = Integer.parseInt(partida_leida[29]);
            this.J4_casilla_actual = Integer.parseInt(partida_leida[30]);
            this.J4_casilla_siguiente = Integer.parseInt(partida_leida[31]);
            this.J4_es_maquina = partida_leida[32];
            this.J4_viene_de_salto = partida_leida[33];
        }
    }

    //Funcion que devuelve el numero de jugadores que existen en la partida
    public Integer getNumeroJugadores() {
        // Counts non-blank names through stringEmpty, the machine seat included, instead of
        // reading numJugadores; a name of only spaces is kept by the new-game constructor but not
        // counted here.
        Integer jugadores = 0;

        if(Partida.stringEmpty(J1_nombre) == false){
            jugadores++;
        }
        if(Partida.stringEmpty(J2_nombre) == false){
            jugadores++;
        }
        if(Partida.stringEmpty(J3_nombre) == false){
            jugadores++;
        }
        if(Partida.stringEmpty(J4_nombre) == false){
            jugadores++;
        }

        return jugadores;
    }

    //Funcion que determina si turno es de J1, J2, J3 J4
    public Integer getJugadorActual(){
        // Picks the seat with the strictly lowest turn counter, testing seat 4 first; ties go to
        // the lower seat and equal counters give 1. E.g. three seats at 2, 1, 1: J3 < J2 fails, J2
        // < J1 holds, so seat 2 plays.
        Integer jugadorActual=1;

        // Unboxes numJugadores, so it must be set; values other than 2, 3 or 4 match no case and
        // return 1.
        switch (numJugadores){
            case 4: {
                if ((J4_turno < J3_turno) && (J4_turno < J2_turno) && (J4_turno < J1_turno)) {
                    jugadorActual = 4;
                } else if ((J3_turno < J2_turno) && (J3_turno < J1_turno)) {
                    jugadorActual = 3;
                } else if (J2_turno < J1_turno) {
                    jugadorActual = 2;
                }
                break;
            }
            case 3: {
                if ((J3_turno < J2_turno) && (J3_turno < J1_turno)) {
                    jugadorActual = 3;
                } else if (J2_turno < J1_turno) {
                    jugadorActual = 2;
                }
                break;
            }
            case 2:{
                if (J2_turno < J1_turno) {
                    jugadorActual = 2;
                }
                break;
            }
        }

        return jugadorActual;
    }

    //Funcion para obtener los valores integer de la partida
    public Integer getCampoInteger(String nombre_campo){
        // Keys are exact upper-case strings; an unknown key returns 0, which looks the same as a
        // real 0. A null key makes the String switch throw NullPointerException.
        Integer campo;

        switch (nombre_campo){
            case "DADO":{
                campo = dado;
                break;
            }

            case "NUM_JUGADORES":{
                campo = numJugadores;
                break;
            }

            case "J1_TURNO":{
                campo = J1_turno;
                break;
            }

            case "J1_TURNOS_SIN_TIRAR":{
                campo = J1_turnos_sin_tirar;
                break;
            }

            case "J1_CASILLA_ACTUAL":{
                campo = J1_casilla_actual;
                break;
            }

            case "J1_CASILLA_SIGUIENTE":{
                campo = J1_casilla_siguiente;
                break;
            }


            case "J2_TURNO":{
                campo = J2_turno;
                break;
            }

            case "J2_TURNOS_SIN_TIRAR":{
                campo = J2_turnos_sin_tirar;
                break;
            }

            case "J2_CASILLA_ACTUAL":{
                campo = J2_casilla_actual;
                break;
            }

            case "J2_CASILLA_SIGUIENTE":{
                campo = J2_casilla_siguiente;
                break;
            }


            case "J3_TURNO":{
                campo = J3_turno;
                break;
            }

            case "J3_TURNOS_SIN_TIRAR":{
                campo = J3_turnos_sin_tirar;
                break;
            }

            case "J3_CASILLA_ACTUAL":{
                campo = J3_casilla_actual;
                break;
            }

            case "J3_CASILLA_SIGUIENTE":{
                campo = J3_casilla_siguiente;
                break;
            }


            case "J4_TURNO":{
                campo = J4_turno;
                break;
            }

            case "J4_TURNOS_SIN_TIRAR":{
                campo = J4_turnos_sin_tirar;
                break;
            }

            case "J4_CASILLA_ACTUAL":{
                campo = J4_casilla_actual;
                break;
            }

            case "J4_CASILLA_SIGUIENTE":{
                campo = J4_casilla_siguiente;
                break;
            }

            default:{
                campo = 0;
            }

        }
        return campo;
    }

    //Funcion para obtener los valores String de la partida
    public String getCampoString(String nombre_campo){
        // Same key scheme for the String fields; an unknown key returns "".
        String campo;

        switch (nombre_campo){

            case "J1_NOMBRE":{
                campo = J1_nombre;
                break;
            }

            case "J1_COLOR":{
                campo = J1_color;
                break;
            }

            case "J1_ES_MAQUINA":{
                campo = J1_es_maquina;
                break;
            }

            case "J1_VIENE_DE_SALTO":{
                campo = J1_viene_de_salto;
                break;
            }




            case "J2_NOMBRE":{
                campo = J2_nombre;
                break;
            }

            case "J2_COLOR":{
                campo = J2_color;
                break;
            }

            case "J2_ES_MAQUINA":{
                campo = J2_es_maquina;
                break;
            }

            case "J2_VIENE_DE_SALTO":{
                campo = J2_viene_de_salto;
                break;
            }


            case "J3_NOMBRE":{
                campo = J3_nombre;
                break;
            }

            case "J3_COLOR":{
                campo = J3_color;
                break;
            }

            case "J3_ES_MAQUINA":{
                campo = J3_es_maquina;
                break;
            }

            case "J3_VIENE_DE_SALTO":{
                campo = J3_viene_de_salto;
                break;
            }




            case "J4_NOMBRE":{
                campo = J4_nombre;
                break;
            }

            case "J4_COLOR":{
                campo = J4_color;
                break;
            }

            case "J4_ES_MAQUINA":{
                campo = J4_es_maquina;
                break;
            }

            case "J4_VIENE_DE_SALTO":{
                campo = J4_viene_de_salto;
                break;
            }


            default:{
                campo = "";
            }
        }

        return campo;
    }


    //Devuelve el valor del dado
    public Integer getDado(){
        return dado;
    }

    //Devuelve el nombre del jugador 1
    public String getJ1name(){
        return J1_nombre;
    }

    //Devuelve el nombre del jugador 2
    public String getJ2name(){
        return J2_nombre;
    }

    //Devuelve el nombre del jugador 3
    public String getJ3name(){
        return J3_nombre;
    }

    //Devuelve el nombre del jugador 4
    public String getJ4name(){
        return J4_nombre;
    }

    //Devuelve el color del jugador 1
    public String getJ1color(){
        return J1_color;
    }

    //Devuelve el color del jugador 2
    public String getJ2color(){
        return J2_color;
    }

    //Devuelve el color del jugador 3
    public String getJ3color(){
        return J3_color;
    }

    //Devuelve el color del jugador 4
    public String getJ4color(){
        return J4_color;
    }


    //Funcion para actualizar los campos Integer de la partida
    public void setCampoInteger(String nombre_campo, Integer valor){

        // An unknown key changes nothing but the game is still saved below; values are stored with
        // no range check.
        switch (nombre_campo){

            case "DADO":{
                dado = valor;
                break;
            }

            case "NUM_JUGADORES":{
                numJugadores = valor;
                break;
            }

            case "J1_TURNO":{
                J1_turno = valor;
                break;
            }

            case "J1_TURNOS_SIN_TIRAR":{
                J1_turnos_sin_tirar = valor;
                break;
            }

            case "J1_CASILLA_ACTUAL":{
                J1_casilla_actual = valor;
                break;
            }

            case "J1_CASILLA_SIGUIENTE":{
                J1_casilla_siguiente = valor;
                break;
            }


            case "J2_TURNO":{
                J2_turno = valor;
                break;
            }

            case "J2_TURNOS_SIN_TIRAR":{
                J2_turnos_sin_tirar = valor;
                break;
            }

            case "J2_CASILLA_ACTUAL":{
                J2_casilla_actual = valor;
                break;
            }

            case "J2_CASILLA_SIGUIENTE":{
                J2_casilla_siguiente = valor;
                break;
            }


            case "J3_TURNO":{
                J3_turno = valor;
                break;
            }

            case "J3_TURNOS_SIN_TIRAR":{
                J3_turnos_sin_tirar = valor;
                break;
            }

            case "J3_CASILLA_ACTUAL":{
                J3_casilla_actual = valor;
                break;
            }

            case "J3_CASILLA_SIGUIENTE":{
                J3_casilla_siguiente = valor;
                break;
            }


            case "J4_TURNO":{
                J4_turno = valor;
                break;
            }

            case "J4_TURNOS_SIN_TIRAR":{
                J4_turnos_sin_tirar = valor;
                break;
            }

            case "J4_CASILLA_ACTUAL":{
                J4_casilla_actual = valor;
                break;
            }

            case "J4_CASILLA_SIGUIENTE":{
                J4_casilla_siguiente = valor;
                break;
            }

        }
        // Writes the whole game after each single-field change, so every call costs a storage
        // write.
        this.guardarPartida();
    }

    //Funcion para actualizar los campos String de la partida
    public void setCampoString(String nombre_campo, String valor){

        // A null value set here would be serialized as the text "null" by string concatenation.
        switch (nombre_campo){

            case "J1_NOMBRE":{
                J1_nombre = valor;
                break;
            }

            case "J1_COLOR":{
                J1_color = valor;
                break;
            }

            case "J1_ES_MAQUINA":{
                J1_es_maquina = valor;
                break;
            }

            case "J1_VIENE_DE_SALTO":{
                J1_viene_de_salto = valor;
                break;
            }




            case "J2_NOMBRE":{
                J2_nombre = valor;
                break;
            }

            case "J2_COLOR":{
                J2_color = valor;
                break;
            }

            case "J2_ES_MAQUINA":{
                J2_es_maquina = valor;
                break;
            }

            case "J2_VIENE_DE_SALTO":{
                J2_viene_de_salto = valor;
                break;
            }


            case "J3_NOMBRE":{
                J3_nombre = valor;
                break;
            }

            case "J3_COLOR":{
                J3_color = valor;
                break;
            }

            case "J3_ES_MAQUINA":{
                J3_es_maquina = valor;
                break;
            }

            case "J3_VIENE_DE_SALTO":{
                J3_viene_de_salto = valor;
                break;
            }




            case "J4_NOMBRE":{
                J4_nombre = valor;
                break;
            }

            case "J4_COLOR":{
                J4_color = valor;
                break;
            }

            case "J4_ES_MAQUINA":{
                J4_es_maquina = valor;
                break;
            }

            case "J4_VIENE_DE_SALTO":{
                J4_viene_de_salto = valor;
                break;
            }

        }
        this.guardarPartida();
    }



    //Funcion para aumentar en 1 el numero de turno del jugador
    public void aumentarTurnoJugador(Integer numero_jugador){

        // Only seats 1 to 4 are incremented; other numbers change no counter but still run the
        // resets and the save.
        switch (numero_jugador){

            case 1: {
                J1_turno++;
                break;
            }

            case 2: {
                J2_turno++;
                break;
            }

            case 3: {
                J3_turno++;
                break;
            }

            case 4: {
                J4_turno++;
                break;
            }

        }

        // Zeroes the turns-without-rolling counter of whichever of seats 1 and 2 now has the lower
        // turn counter, seat 1 on ties. E.g. two seats at 3 and 3, aumentarTurnoJugador(1): J1
        // becomes 4, J2 (3) < J1 (4), so J2's counter is zeroed and getJugadorActual then returns
        // 2.
        if(J2_turno < J1_turno){
            J2_turnos_sin_tirar = 0;
        } else {
            J1_turnos_sin_tirar = 0;
        }

        // Seat 3 is zeroed only if it has a name and is strictly behind seats 1 and 2; seat 4 is
        // checked only when seat 3 also has a name. One call can zero two seats: counters 3, 3, 2
        // after aumentarTurnoJugador(2) zero both J1 and J3.
        if(J3_nombre.equals("") == false){
            if((J3_turno < J2_turno) && (J3_turno < J1_turno))
                J3_turnos_sin_tirar = 0;
            if(J4_nombre.equals("") == false){
                if((J4_turno < J3_turno) && (J4_turno < J2_turno) && (J4_turno < J1_turno))
                    J4_turnos_sin_tirar = 0;
            }
        }

        this.guardarPartida();
    }

    //Funcion para disminuir en 1 el numero de turnos sin tirar
    public void disminuirTurnoSinTirar(Integer numero_jugador){

        // Decrements with no lower bound, so repeated calls go below 0; numbers outside 1 to 4
        // change nothing but still save.
        switch (numero_jugador){

            case 1: {
                J1_turnos_sin_tirar--;
                break;
            }

            case 2: {
                J2_turnos_sin_tirar--;
                break;
            }

            case 3: {
                J3_turnos_sin_tirar--;
                break;
            }

            case 4: {
                J4_turnos_sin_tirar--;
                break;
            }

        }

        this.guardarPartida();
    }

    //Para guardar la partida
    public void guardarPartida(){
        // Overwrites the single stored game string, so only one game is kept at a time.
        prefManager.setCurrentGame(crearCadenaPartida());
    }

    //Funcion para borrar la partida
    public void borrarPartida(){
        // Stores the empty string rather than removing the entry; loading it splits into one
        // field, fails the 34-field check and leaves every field null.
        prefManager.setCurrentGame("");
    }


    //Serializa la partida con los campos separados por ";;"
    private String crearCadenaPartida(){
        // Every Integer field must be non-null since toString is called on each, while null String
        // fields come out as "null". The last field has no trailing separator, giving 33
        // separators; e.g. die 4 with two players begins "4;;2;;" followed by seat 1's eight
        // fields.
        String cadena_partida = "";

        cadena_partida = dado.toString()+";;";
        cadena_partida += numJugadores.toString()+";;";

        cadena_partida += J1_nombre+";;";
        cadena_partida += J1_color+";;";
        cadena_partida += J1_turno.toString()+";;";
        cadena_partida += J1_turnos_sin_tirar.toString()+";;";
        cadena_partida += J1_casilla_actual.toString()+";;";
        cadena_partida += J1_casilla_siguiente.toString()+";;";
        cadena_partida += J1_es_maquina+";;";
        cadena_partida += J1_viene_de_salto+";;";

        cadena_partida += J2_nombre+";;";
        cadena_partida += J2_color+";;";
        cadena_partida += J2_turno.toString()+";;";
        cadena_partida += J2_turnos_sin_tirar.toString()+";;";
        cadena_partida += J2_casilla_actual.toString()+";;";
        cadena_partida += J2_casilla_siguiente.toString()+";;";
        cadena_partida += J2_es_maquina+";;";
        cadena_partida += J2_viene_de_salto+";;";

        cadena_partida += J3_nombre+";;";
        cadena_partida += J3_color+";;";
        cadena_partida += J3_turno.toString()+";;";
        cadena_partida += J3_turnos_sin_tirar.toString()+";;";
        cadena_partida += J3_casilla_actual.toString()+";;";
        cadena_partida += J3_casilla_siguiente.toString()+";;";
        cadena_partida += J3_es_maquina+";;";
        cadena_partida += J3_viene_de_salto+";;";

        cadena_partida += J4_nombre+";;";
        cadena_partida += J4_color+";;";
        cadena_partida += J4_turno.toString()+";;";
        cadena_partida += J4_turnos_sin_tirar.toString()+";;";
        cadena_partida += J4_casilla_actual.toString()+";;";
        cadena_partida += J4_casilla_siguiente.toString()+";;";
        cadena_partida += J4_es_maquina+";;";
        cadena_partida += J4_viene_de_salto;

        return cadena_partida;
    }


    //Elige una permutacion aleatoria de los jugadores y devuelve nombre, color y maquina de cada uno
    private String[] ordenJugadoresAleatorio(Integer num_jugadores, String[] nombres_jugadores, String[] colores_jugadores, String[] jugadores_maquina){
        // The tables list every permutation of 2, 3 and 4 indices (2, 6 and 24 entries), so one
        // uniform pick gives a uniform shuffle; each digit is a position in the compacted input
        // arrays.
        String[] etiquetas2 = {"01","10"};
        String[] etiquetas3 = {"012","021","102","120","201","210"};
        String[] etiquetas4 = {"0123","0132","0213","0231","0312","0321",
                "1023","1032","1203","1230","1302","1320",
                "2013","2031","2103","2130","2301","2310",
                "3012","3021","3102","3120","3201","3210",};

        String j1_nombre = "";
        String j2_nombre = "";
        String j3_nombre = "";
        String j4_nombre = "";
        String j1_color= "";
        String j2_color= "";
        String j3_color= "";
        String j4_color= "";

        // Defaults for seats beyond num_jugadores, and for every seat when num_jugadores is not 2,
        // 3 or 4.
        String j1_maq= "0";
        String j2_maq= "0";
        String j3_maq= "0";
        String j4_maq= "0";

        String[] jugadores_ordenados = new String[12];


        switch(num_jugadores){

            case 2 : {
                // Math.floor(Math.random()*2) is 0 or 1, always a valid index into etiquetas2; the
                // same pattern with 6 and 24 covers the larger tables.
                String orden = etiquetas2[(int) Math.floor(Math.random()*2)];

                j1_nombre = nombres_jugadores[Character.getNumericValue(orden.charAt(0))];
                j1_color = colores_jugadores[Character.getNumericValue(orden.charAt(0))];
                j1_maq = jugadores_maquina[Character.getNumericValue(orden.charAt(0))];

                j2_nombre = nombres_jugadores[Character.getNumericValue(orden.charAt(1))];
                j2_color = colores_jugadores[Character.getNumericValue(orden.charAt(1))];
                j2_maq = jugadores_maquina[Character.getNumericValue(orden.charAt(1))];

                j3_nombre = "";
                j3_color = "";
                j3_maq = "0";

                j4_nombre = "";
                j4_color = "";
                j4_maq = "0";

                break;
            }

            case 3 : {
                // E.g. orden "201": seat 1 takes input 2, seat 2 input 0 and seat 3 input 1, each
                // keeping its own name, color and machine flag together.
                String orden = etiquetas3[(int) Math.floor(Math.random()*6)];

                j1_nombre = nombres_jugadores[Character.getNumericValue(orden.charAt(0))];
                j1_color = colores_jugadores[Character.getNumericValue(orden.charAt(0))];
                j1_maq = jugadores_maquina[Character.getNumericValue(orden.charAt(0))];

                j2_nombre = nombres_jugadores[Character.getNumericValue(orden.charAt(1))];
                j2_color = colores_jugadores[Character.getNumericValue(orden.charAt(1))];
                j2_maq = jugadores_maquina[Character.getNumericValue(orden.charAt(1))];

                j3_nombre = nombres_jugadores[Character.getNumericValue(orden.charAt(2))];
                j3_color = colores_jugadores[Character.getNumericValue(orden.charAt(2))];
                j3_maq = jugadores_maquina[Character.getNumericValue(orden.charAt(2))];

                j4_nombre = "";
                j4_color = "";
                j4_maq = "0";

                break;
            }

            case 4 : {
                String orden = etiquetas4[(int) Math.floor(Math.random()*24)];

                j1_nombre = nombres_jugadores[Character.getNumericValue(orden.charAt(0))];
                j1_color = colores_jugadores[Character.getNumericValue(orden.charAt(0))];
                j1_maq = jugadores_maquina[Character.getNumericValue(orden.charAt(0))];

                j2_nombre = nombres_jugadores[Character.getNumericValue(orden.charAt(1))];
                j2_color = colores_jugadores[Character.getNumericValue(orden.charAt(1))];
                j2_maq = jugadores_maquina[Character.getNumericValue(orden.charAt(1))];

                j3_nombre = nombres_jugadores[Character.getNumericValue(orden.charAt(2))];
                j3_color = colores_jugadores[Character.getNumericValue(orden.charAt(2))];
                j3_maq = jugadores_maquina[Character.getNumericValue(orden.charAt(2))];

                j4_nombre = nombres_jugadores[Character.getNumericValue(orden.charAt(3))];
                j4_color = colores_jugadores[Character.getNumericValue(orden.charAt(3))];
                j4_maq = jugadores_maquina[Character.getNumericValue(orden.charAt(3))];

                break;
            }
        }

        // Packs three strings per seat in seat order, matching the offsets the new-game
        // constructor reads.
        jugadores_ordenados[0] = j1_nombre;
        jugadores_ordenados[1] = j1_color;
        jugadores_ordenados[2] = j1_maq;
        jugadores_ordenados[3] = j2_nombre;
        jugadores_ordenados[4] = j2_color;
        jugadores_ordenados[5] = j2_maq;
        jugadores_ordenados[6] = j3_nombre;
        jugadores_ordenados[7] = j3_color;
        jugadores_ordenados[8] = j3_maq;
        jugadores_ordenados[9] = j4_nombre;
        jugadores_ordenados[10] = j4_color;
        jugadores_ordenados[11] = j4_maq;

        return jugadores_ordenados;
    }


    /**
     * True for null, "" or text of only whitespace, since trim removes the spaces before isEmpty
     * runs.
     */
    public static boolean stringEmpty(String myString)
    {
        return myString == null ||  myString.trim().isEmpty();
    }

}
