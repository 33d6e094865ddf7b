package calrolix;

/**
 * Convierte números de columna en las letras que usan las referencias de las fórmulas
 */
public final class ConversorColumna {

    private ConversorColumna() { }

    /**
     * Convierte un número de columna, desde 1, en sus letras. Por ejemplo 1 es
     * A, 26 es Z, 27 es AA y 256 es IV
     * 
     * @param columna Número de columna, desde 1
     * @return Letras de la columna
     */
    public static String convertir(int columna) {
        String letras = "";
        while (columna > 0) {
            columna--;
            letras = (char) ('A' + columna % 26) + letras;
            columna /= 26;
        }
        return letras;
    }
}
