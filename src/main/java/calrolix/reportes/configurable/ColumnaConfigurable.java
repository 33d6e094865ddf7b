package calrolix.reportes.configurable;

import calrolix.reportes.TipoFinalizador;

/**
 * Clase que representa las columnas de una {@link GrillaConfigurable}.
 */
public class ColumnaConfigurable extends Columna {

    /**
     * El atributo a utilizar para obtener el valor de sí mismo.
     */
    private String atributo;

    /**
     * Finalizador a usar.
     */
    private TipoFinalizador finalizador;

    /**
     * Crea una columna configurable indicando el encabezado, el atributo y el tipo de finalizador.
     *
     * @param encabezado    El encabezado. Puede ser null cuyo caso dentro de la planilla no se mostrará encabezado de columna.
     * @param atributo      El atributo para extraer el valor de la columna.
     * @param finalizador   El finalizador para la columna. Si es null o NINGUNO, no se imprime ningún valor de totalización.
     */
    public ColumnaConfigurable(String encabezado, String atributo, TipoFinalizador finalizador) {
        // encabezado may be null. A null or NINGUNO finalizador writes no total formula, but with
        // empty data a non-null finalizador still yields 0.
        super(encabezado);
        // atributo is the name passed to obtenerValor to read each datum's value for this column.
        this.atributo = atributo;
        this.finalizador = finalizador;
    }

    /**
     * Obtiene el atributo.
     * 
     * @return El atributo.
     */
    public String getAtributo() {
        return atributo;
    }

    /**
     * Obtiene el tipo de finalizador.
     * 
     * @return El tipo de finalizador.
     */
    public TipoFinalizador getFinalizador() {
        return finalizador;
    }

}
