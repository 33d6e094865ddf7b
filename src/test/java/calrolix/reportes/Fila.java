/*
 * Immutable row type for the report tests, with one field of each kind the reports print plus a
 * nested Fila that paths such as "hijo.texto" reach; a lazily built shared list supplies a large
 * data set.
 */
package calrolix.reportes;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Objeto de datos de las pruebas de reportes.
 */
public class Fila {

    /**
     * Built on the first call to muchas and then returned to every caller; that method is
     * synchronized on the class, so two first calls cannot both build it.
     */
    private static List<Fila> muchas;

    private final String texto;
    private final boolean marca;
    private final int entero;
    private final long largo;
    private final float real;
    private final double doble;
    private final Date fecha;
    private final Fila hijo;

    public Fila(String texto, boolean marca, int entero, long largo, float real, double doble, Date fecha, Fila hijo) {
        this.texto = texto;
        this.marca = marca;
        this.entero = entero;
        this.largo = largo;
        this.real = real;
        this.doble = doble;
        this.fecha = fecha;
        this.hijo = hijo;
    }

    /**
     * 130000 filas del grupo "g", con entero de 1 a 130000.
     */
    public static synchronized List<Fila> muchas() {
        if (muchas == null) {
            muchas = new ArrayList<Fila>();
            for (int n = 1; n <= 130000; n++) {
                // Every row has group text "g", zero numbers and a null date and child, so only
                // entero differs.
                muchas.add(new Fila("g", false, n, 0, 0, 0, null, null));
            }
        }
        return muchas;
    }

    public String getTexto() {
        return texto;
    }

    public boolean isMarca() {
        return marca;
    }

    public int getEntero() {
        return entero;
    }

    public long getLargo() {
        return largo;
    }

    public float getReal() {
        return real;
    }

    public double getDoble() {
        return doble;
    }

    public Date getFecha() {
        return fecha;
    }

    public Fila getHijo() {
        return hijo;
    }
}
