package calrolix.reportes.configurable;

import calrolix.reportes.Grupo;

/**
 * Representa un grupo de datos para ser utilizado por un reporte configurable.
 */
public class GrupoConfigurable extends Grupo {

    /**
     * Indica si el grupo es donde se produce el rompimiento de la grilla.
     */
    private boolean finalizar;

    /**
     * Crea un {@link GrupoConfigurable}
     *
     * @param atributo           El atributo de los objetos por el cual se agrupa.
     * @param finalizar          Indica si el grupo es donde se va a producir el rompimiento de la grilla.
     */
    public GrupoConfigurable(String atributo, boolean finalizar) {
        // Sets the atributo field inherited from Grupo directly. Value, data and subgroups are not
        // set here.
        super();
        this.finalizar = finalizar;
        this.atributo = atributo;
    }

    /**
     * Establece la propiedad finalizar del grupo.
     *
     * @param finalizar El nuevo valor de la propiedad finalizar.
     */
    public void setFinalizar(boolean finalizar) {
        this.finalizar = finalizar;
    }

    /**
     * Obtiene el valor de la propiedad finalizar.
     * 
     * @return La propiedad finalizar.
     */
    public boolean isFinalizar() {
        return finalizar;
    }

}
