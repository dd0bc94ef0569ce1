/*
 * Immutable record of one board square: its number, three texts and three effects (a target
 * square, a count of turns without rolling, and a roll-again flag). Boxed types let the table in
 * Casillas pass null where a square has no jump or no wait count.
 */
package com.belvinex.minioca;

public class Casilla {
    private Integer numero;
    private String nombre;
    private String descripcion;
    private Integer salto_a;
    private Integer turnos_sin_tirar;
    private Boolean vuelve_a_tirar;
    private String mensaje;

    /**
     * The argument order differs from the field order: the number and the three effects come
     * first, then name, description and message.
     */
    public Casilla(Integer numero, Integer salto_a, Integer turnos_sin_tirar, Boolean vuelve_a_tirar, String nombre, String descripcion, String mensaje) {
        this.numero = numero;
        this.nombre = nombre;
        this.descripcion = descripcion;
        this.salto_a = salto_a;
        this.turnos_sin_tirar = turnos_sin_tirar;
        this.vuelve_a_tirar = vuelve_a_tirar;
        this.mensaje = mensaje;
    }

    public Integer getNumero() {
        return numero;
    }

    public String getNombre() {
        return nombre;
    }

    public Integer getSaltoA() {
        return salto_a;
    }

    public Integer getTurnosSinTirar() {
        return turnos_sin_tirar;
    }

    public Boolean getVuelveATirar() {
        return vuelve_a_tirar;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public String getMensaje() {
        return mensaje;
    }
}
