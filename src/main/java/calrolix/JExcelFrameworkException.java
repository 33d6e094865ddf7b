package calrolix;

/**
 * Manejo de excepciones de la librería
 */
public class JExcelFrameworkException extends Exception {
    
    /**
     * Crea una excepción con el mensaje ingresado
     * 
     * @param mensaje Mensaje
     */
    public JExcelFrameworkException(String mensaje) {
        // Only the message is kept and no cause is attached, so the wrapped stack trace is lost.
        super(mensaje);
    }
}
