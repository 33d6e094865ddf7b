package calrolix;

import java.awt.Color;

/**
 * Clase que guarda los criterios para colorear una celda en función a los datos de otra
 */
public class RangoColorido {
    /**
     * A plain holder of colouring criteria. It stores the values as given and evaluates or
     * validates nothing, so desde greater than hasta is accepted.
     */
    private int columnaAColorear;
    private int columnaAObservar;
    private double desde;
    private double hasta;
    /**
     * Each flag decides whether its own bound belongs to the range. Example: desde 10, hasta 20,
     * incluirDesde true and incluirHasta false describe 10 ≤ v < 20.
     */
    private boolean incluirDesde;
    private boolean incluirHasta;
    private Color color;
    
    /**
     * Crea un rango colorido
     * 
     * @param columnaAColorear Número de columna a colorear de todas las filas dentro del rango
     * @param columnaAObservar Número de columna de los datos a observar
     * @param desde Número inicial
     * @param hasta Número final
     * @param incluirDesde Considerar los valores iguales al valor inicial
     * @param incluirHasta Considerar los valores iguales al valor final
     * @param color Color de fondo a aplicar
     */
    public RangoColorido(int columnaAColorear, int columnaAObservar, double desde, double hasta, boolean incluirDesde, boolean incluirHasta, Color color) {
        this.columnaAColorear = columnaAColorear;
        this.columnaAObservar = columnaAObservar;
        this.desde = desde;
        this.hasta = hasta;
        this.incluirDesde = incluirDesde;
        this.incluirHasta = incluirHasta;
        // The Color reference is stored as is. java.awt.Color is immutable, so later changes
        // cannot reach it through this object.
        this.color = color;
    }

    /**
     * Obtiene la columna a colorear de todas las celdas
     * 
     * @return Columna a colorear
     */
    public int getColumnaAColorear() {
        return columnaAColorear;
    }
    
    /**
     * Obtiene la columna a observar los datos de las celdas
     * 
     * @return Columna a observar
     */
    public int getColumnaAObservar() {
        return columnaAObservar;
    }

    /**
     * Obtiene el valor inicial del rango
     * 
     * @return Valor inicial
     */
    public double getDesde() {
        return desde;
    }
    
    /**
     * Obtiene el valor final del rango
     * 
     * @return Valor final
     */
    public double getHasta() {
        return hasta;
    }
    
    /**
     * Indica si deben considerarse los valores iguales al valor inicial del rango
     * 
     * @return true si se incluye el valor inicial
     */
    public boolean isIncluirDesde() {
        return incluirDesde;
    }
    
    /**
     * Indica si deben considerarse los valores iguales al valor final del rango
     * 
     * @return true si se incluye el valor final
     */
    public boolean isIncluirHasta() {
        return incluirHasta;
    }
    
    /**
     * Obtiene el color de fondo
     * 
     * @return Color de fondo
     */
    public Color getColor() {
        return color;
    }
    
}
