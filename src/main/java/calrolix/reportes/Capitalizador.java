/*
 * Static helpers that upper-case or lower-case the first character of a string and can optionally
 * lower-case the rest; the one-argument forms leave the rest unchanged.
 */
package calrolix.reportes;

public final class Capitalizador {

    public static String capitalizar(String cadena) {
        return Capitalizador.capitalizar(cadena, false);
    }

    public static String capitalizar(String cadena, boolean minusculasElResto) {
        // An empty string makes charAt(0) throw StringIndexOutOfBoundsException, and null throws
        // NullPointerException; for example, "bUENOS" gives "Buenos" with true and "BUENOS" with
        // false.
        return Character.toUpperCase(cadena.charAt(0)) + (minusculasElResto ? cadena.substring(1).toLowerCase() : cadena.substring(1));
    }

    public static String descapitalizar(String cadena) {
        return Capitalizador.descapitalizar(cadena, false);
    }

    public static String descapitalizar(String cadena, boolean minusculasElResto) {
        return Character.toLowerCase(cadena.charAt(0)) + (minusculasElResto ? cadena.substring(1).toLowerCase() : cadena.substring(1));
    }
}
