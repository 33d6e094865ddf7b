/*
 * Plain data bean with two text fields, a flag and a number, each private and reached only through
 * its own accessor pair; it holds no logic and checks nothing it is given.
 */
package calrolix.reportes;

/**
 * Objeto de datos del programa de demostración.
 */
public class DTO {

    private String campo1;
    private boolean campo2;
    private double campo3;
    private String campo4;

    public String getCampo1() {
        return campo1;
    }

    public void setCampo1(String campo1) {
        this.campo1 = campo1;
    }

    /**
     * The boolean getter uses the is prefix, so bean-style lookup names this property campo2.
     */
    public boolean isCampo2() {
        return campo2;
    }

    public void setCampo2(boolean campo2) {
        this.campo2 = campo2;
    }

    public double getCampo3() {
        return campo3;
    }

    public void setCampo3(double campo3) {
        this.campo3 = campo3;
    }

    public String getCampo4() {
        return campo4;
    }

    public void setCampo4(String campo4) {
        this.campo4 = campo4;
    }
}
