/*
 * Mutable holder of a String hoja and an int fila with plain accessors; Grupo keeps a collection
 * of these.
 */
package calrolix.reportes;

public class FinalizadorPorGrupo {

    private String hoja;
    private int fila;

    public String getHoja() {
        return hoja;
    }

    public void setHoja(String hoja) {
        this.hoja = hoja;
    }

    public int getFila() {
        return fila;
    }

    public void setFila(int fila) {
        this.fila = fila;
    }

    
}
