package calrolix;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Entry point for callers outside the package, since the HojaCalculo constructors are
 * package-private.
 */
public final class FabricaHojaCalculo {

    private FabricaHojaCalculo() { }
    
    /**
     * Crea una hoja de cálculo sin apuntar a una fuente de datos, lo que
     * significa que es responsabilidad del usuario escribir los datos en la
     * hoja. Se crea en memoria.
     * 
     * @return Objeto hoja de cálculo
     * @throws JExcelFrameworkException Error de IO
     */
    public static HojaCalculo crearHojaCalculo() throws JExcelFrameworkException {
        try {
            return new HojaCalculo();
        } catch (IOException ex) {
            // Only the message survives; the IOException itself and its stack trace are dropped.
            throw new JExcelFrameworkException(ex.getMessage());
        }
    }
    
    /**
     * Crea una hoja de cálculo sin apuntar a una fuente de datos, lo que
     * significa que es responsabilidad del usuario escribir los datos en la
     * hoja. Se escribe en el flujo de salida indicado.
     * 
     * @param salida Flujo de salida donde se escribirá la hoja de cálculo,
     * por ejemplo un FileOutputStream
     * @return Objeto hoja de cálculo
     * @throws JExcelFrameworkException Error de IO
     */
    public static HojaCalculo crearHojaCalculo(OutputStream salida) throws JExcelFrameworkException {
        try {
            // The caller supplies the stream, but cerrar flushes and closes it.
            return new HojaCalculo(salida);
        } catch (IOException ex) {
            throw new JExcelFrameworkException(ex.getMessage());
        }
    }
}
