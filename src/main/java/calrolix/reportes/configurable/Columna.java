package calrolix.reportes.configurable;

/**
 * Clase abstracta que representa las columnas de una grilla configurable.
 */
public abstract class Columna {

    /**
     * El encabezado. Puede ser una cadena vacía o null.
     */
    protected String encabezado;

    /**
     * Crea una columna indicando el encabezado a utilizar.
     *
     * @param encabezado El encabezado para la columna. Puede ser null en cuyo caso no se mostrará encabezado.
     */
    public Columna(String encabezado) {
        this.encabezado = encabezado;
    }

    /**
     * Obtiene el encabezado.
     * 
     * @return El encabezado.
     */
    public String getEncabezado() {
        return encabezado;
    }

    /**
     * Obtiene el ancho real en columnas que ocupa la columna. Las columnas configurables tienen siempre un ancho de 1,
     * pero en el caso de las columnas agrupadas, el ancho lo determina la suma de todas las columnas contenidas dentro
     * de sí misma.
     * 
     * @return El ancho en columnas.
     */
    public int getAnchoEnColumnas() {
        // A leaf column always occupies one spreadsheet column. ColumnaAgrupada overrides this
        // with the sum of its leaves.
        return 1;
    }

    /**
     * Obtiene la cantidad de niveles existentes dentro de la columna para sí misma. Esto se refiere a la cantidad de
     * filas que ocupa. Este valor le indica al programador con que fila debe comenzar a dibujar el encabezado de su
     * columna.
     * 
     * @return La cantidad de niveles.
     */
    public int getCantidadNiveles() {
        // A leaf header needs one row. The report stretches it down to the deepest header row so
        // that all leaves line up.
        return 1;
    }
}
