package calrolix.reportes;

/**
 * Totalizadores disponibles para utilizar en la creación de reportes.
 */
public enum TipoFinalizador {

    /**
     * Utilice este totalizador para no obtener ningún total.
     */
    NINGUNO,
    /**
     * Utilice este totalizador cuando necesite un total para una columna con valores numéricos.
     */
    SUMARIZAR,
    /**
     * Utilice este totalizador cuando necesite un total para una columna con valores numéricos. En este caso el total a
     * obtener es el promedio para esa columna.
     */
    PROMEDIAR,
    /**
     * Utilice este totalizador cuando necesite un total para una columna con valores que no son números. En este caso lo
     * que se obtiene es la cantidad de valores presentes para el campo o atributo de la columna.
     */
    CONTAR
}
