package calrolix;

/**
 * Referencia a una celda, opcionalmente de otra hoja
 */
public class Celda {

    /**
     * Nombre de la hoja. Null indica la hoja actual.
     */
    private String hoja;
    private int columna;
    private int fila;

    public String getHoja() {
        return hoja;
    }

    public void setHoja(String hoja) {
        this.hoja = hoja;
    }

    public int getColumna() {
        return columna;
    }

    public void setColumna(int columna) {
        this.columna = columna;
    }

    public int getFila() {
        return fila;
    }

    public void setFila(int fila) {
        this.fila = fila;
    }
}
