/*
 * Mutable holder describing one total: the sheet name, the column, the first and last row to
 * cover, and which TipoFinalizador applies; it only stores what it is given.
 */
package calrolix.reportes;

/**
 * Guarda, para una hoja y una columna, las filas de datos a totalizar y la forma de hacerlo.
 */
public class FinalizadorPorHoja {

    private String hoja;
    private int columna;
    /**
     * The two row bounds are stored as set; nothing here checks that filaDesde is at most
     * filaHasta.
     */
    private int filaDesde;
    private int filaHasta;
    private TipoFinalizador finalizador;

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

    public int getFilaDesde() {
        return filaDesde;
    }

    public void setFilaDesde(int filaDesde) {
        this.filaDesde = filaDesde;
    }

    public int getFilaHasta() {
        return filaHasta;
    }

    public void setFilaHasta(int filaHasta) {
        this.filaHasta = filaHasta;
    }

    public TipoFinalizador getFinalizador() {
        return finalizador;
    }

    public void setFinalizador(TipoFinalizador finalizador) {
        this.finalizador = finalizador;
    }
}
