package calrolix.reportes.configurable;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import calrolix.RangoColorido;

/**
 * Esta clase permite configurar totalmente la forma en que se ve la grilla, incluyendo columnas agrupadas, totales,
 * colores, etc.
 */
public class GrillaConfigurable {

    /**
     * El título de la grilla.
     */
    private String titulo;

    /**
     * Conjunto de datos a incluir en la grilla.
     */
    private Collection datos;

    /**
     * Columnas de la grilla.
     */
    private Collection<Columna> columnas;

    /**
     * Rangos coloridos a utilizar en la grilla.
     */
    private Map<Integer, Collection<RangoColorido>> rangosColoridos;

    /**
     * Crea una grilla configurable.
     *
     * @param titulo      El título. Puede ser null, en cuyo caso no se muestra ninguno.
     * @param datos       El conjunto de datos a mostrar en la grilla.
     */
    public GrillaConfigurable(String titulo, Collection datos) {
        // datos is stored as given, not copied, so changes made to the collection before
        // processing show up in the report.
        this.titulo = titulo;
        this.datos = datos;
        this.columnas = new ArrayList<>();
        this.rangosColoridos = new HashMap<Integer, Collection<RangoColorido>>();
    }

    /**
     * Agrega una columna a la grilla.
     *
     * @param columna La columna a crear/agregar.
     */
    public void agregarColumna(Columna columna) {
        // Columns are drawn left to right in the order they are added.
        this.columnas.add(columna);
    }

    /**
     * Obtiene el título de la grilla.
     * 
     * @return El título de la grilla.
     */
    public String getTitulo() {
        return titulo;
    }

    /**
     * Obtiene el conjunto de datos a incluir como contenido de la grilla.
     * 
     * @return El conjunto de datos.
     */
    public Collection getDatos() {
        return datos;
    }

    /**
     * Obtiene las columnas de la grilla.
     * 
     * @return Las columnas de la grilla.
     */
    public Collection<Columna> getColumnas() {
        return columnas;
    }

    /**
     * Agrega un rango colorido.
     *
     * @param columnaAColorear       Columna que va a ser coloreada.
     * @param columnaValorAObservar  Columna de donde se va a obtener el valor que determina el color. Puede ser la misma
     *                               columna que la columna a colorear.
     * @param desde                  Desde donde se desea aplicar el formato.
     * @param hasta                  Hasta donde se desea aplicar el formato.
     * @param incluirDesde           Si el valor utilizado para el rango incluye al valor del campo "desde" (semántica de "mayor o igual que" en caso de ser true; semántica de "mayor que" en caso de ser false).
     * @param incluirHasta           Si el valor utilizado para el rango incluye al valor del campo "hasta" (semántica de "menor o igual que" en caso de ser true; semántica de "menor que" en caso de ser false).
     * @param color                  El color a aplicar.
     */
    public void agregarRangoColorido(int columnaAColorear, int columnaValorAObservar, double desde, double hasta,
            boolean incluirDesde, boolean incluirHasta, Color color) {
        // Both column numbers are 1-based positions among the leaf columns after grouped columns
        // are flattened. columnaValorAObservar indexes that flattened list directly.
        RangoColorido rango = new RangoColorido(columnaAColorear, columnaValorAObservar, desde, hasta, incluirDesde,
                incluirHasta, color);
        // Ranges are grouped per colored column and kept in insertion order. When several ranges
        // match a value, the first one added wins.
        if (rangosColoridos.containsKey(columnaAColorear)) {
            rangosColoridos.get(columnaAColorear).add(rango);
        } else {
            Collection<RangoColorido> rangos = new ArrayList<>();
            rangos.add(rango);
            rangosColoridos.put(columnaAColorear, rangos);
        }
    }

    /**
     * Obtiene el conjunto de rangos coloridos.
     * @return                  Los rangos coloridos a utilizar para la grilla.
     */
    public Map<Integer, Collection<RangoColorido>> getRangosColoridos() {
        return rangosColoridos;
    }

}
