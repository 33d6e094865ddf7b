package calrolix.reportes.configurable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

/**
 * Clase que representa una columna agrupada de un reporte.
 */
public class ColumnaAgrupada extends Columna {

    /**
     * Conjunto de columnas contenidas.
     */
    private Collection<Columna> columnas;

    /**
     * Cache del ancho en columnas.
     */
    private int anchoEnColumnas;

    /**
     * La cantidad de niveles a usar para imprimir el encabezado.
     */
    private int cantidadNiveles;

    /**
     * Constructor que establece el texto del encabezado y las columnas que contiene en sí misma.
     *
     * @param encabezado El texto del encabezado. Puede ser una cadena vacía o null.
     * @param columnas   Las columnas contenidas en sí misma.
     */
    public ColumnaAgrupada(String encabezado, Columna... columnas) {
        // The varargs array is copied, so later changes to the caller's array do not affect this
        // column.
        super(encabezado);
        this.columnas = new ArrayList<>(Arrays.asList(columnas));
        // Width and levels are computed once here. Child grouped columns must be fully built
        // before being passed in, and columns added later through getColumnas() are not counted.
        calcularCantidadColumnasTotales();
        calcularCantidadNiveles();
    }

    /**
     * Obtiene las columnas que contiene en sí misma.
     *
     * @return Las columnas.
     */
    public Collection<Columna> getColumnas() {
        return columnas;
    }

    /**
     * Obtiene el ancho en columnas que contiene en sí misma. De acuerdo a la forma como está construido este framework,
     * las columnas agrupadas no pueden tener un tamaño fijo. En su lugar, obtiene el ancho que ocupan las columnas
     * existentes en sí misma.
     * 
     * @return El ancho en columnas.
     */
    @Override
    public int getAnchoEnColumnas() {
        return anchoEnColumnas;
    }

    /**
     * Obtiene la cantidad máxima de niveles presentes en la columna. Esto es importante para saber a partir de qué fila
     * se van a empezar a dibujar las columnas con valores. Este valor le pasa la posta a la clase que arma la planilla
     * de cálculo, para dibuje todas las celdas teniendo en cuenta la cantidad de filas que ocupa el encabezado en caso
     * de haber más de un nivel.
     * 
     * @return La cantidad de niveles.
     */
    @Override
    public int getCantidadNiveles() {
        return cantidadNiveles;
    }

    /**
     * Calcula el ancho en columnas y lo almacena en cache. El cálculo se realiza mediante la suma del ancho de las
     * columnas inmediatamente contenidas y, en caso de haber, las columnas de las columnas internas.
     */
    private void calcularCantidadColumnasTotales() {
        anchoEnColumnas = 0;
        for (Columna columna : columnas) {
            if (columna instanceof ColumnaConfigurable) {
                anchoEnColumnas++;
            } else {
                // Any column that is not ColumnaConfigurable is cast to ColumnaAgrupada, so
                // another Columna subclass fails with ClassCastException.
                anchoEnColumnas += calcularCantidadColumnasAgrupadasTotales((ColumnaAgrupada) columna);
            }
        }
    }

    /**
     * Calcula la cantidad de columnas realmente existentes para todas las columnas de la recibida por parámetro. Este
     * método opera de forma recursiva.
     * 
     * @param columnaAgrupada La columna a analizar.
     * @return El ancho en columnas de la columna.
     */
    private int calcularCantidadColumnasAgrupadasTotales(ColumnaAgrupada columnaAgrupada) {
        // Counts leaves recursively instead of using the child's cached width. An empty grouped
        // column counts as 0.
        int cantidad = 0;
        for (Columna columna : columnaAgrupada.getColumnas()) {
            if (columna instanceof ColumnaConfigurable) {
                cantidad++;
            } else {
                cantidad += calcularCantidadColumnasAgrupadasTotales((ColumnaAgrupada) columna);
            }
        }
        return cantidad;
    }

    /**
     * Calcula el número más alto de niveles en las columnas agrupadas, de acuerdo a las columnas inmediatamente
     * contenidas.
     */
    private void calcularCantidadNiveles() {
        // The minimum is two levels: this column's own header row plus the row of its children.
        cantidadNiveles = 2;
        int maximoTemp;
        for (Columna columna : columnas) {
            if (columna instanceof ColumnaAgrupada) {
                // Each nesting depth adds one level. A containing B containing only leaves gives
                // 3; if B also contains a grouped C, A gives 4.
                maximoTemp = calcularCantidadNivelesEnColumnasAgrupadas((ColumnaAgrupada) columna, 2);
                if (maximoTemp > cantidadNiveles) {
                    cantidadNiveles = maximoTemp;
                }
            }
        }
    }

    /**
     * Calcula la cantidad máxima de niveles de manera recursiva.
     * 
     * @param columnaAgrupada   La columna agrupada a analizar.
     * @param nivel             El nivel actual para la columna a analizar.
     * @return                  La cantidad de niveles para la columna.
     */
    private int calcularCantidadNivelesEnColumnasAgrupadas(ColumnaAgrupada columnaAgrupada, int nivel) {
        // A grouped column at depth nivel needs nivel + 1 rows to fit its children's row.
        int maximo = nivel + 1;
        int maximoTemp;
        for (Columna columna : columnaAgrupada.getColumnas()) {
            if (columna instanceof ColumnaAgrupada) {
                maximoTemp = calcularCantidadNivelesEnColumnasAgrupadas((ColumnaAgrupada) columna, nivel + 1);
                if (maximoTemp > maximo) {
                    maximo = maximoTemp;
                }
            }
        }
        return maximo;
    }

}
