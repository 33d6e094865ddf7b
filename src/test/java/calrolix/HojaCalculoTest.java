/*
 * Exercises HojaCalculo instances from FabricaHojaCalculo end to end: each test adds sheets,
 * cells, merges and formulas, closes the book, reads the bytes back through Lectura with jxl, and
 * compares contents, merged ranges, font weight, fill and formula text. HojaCalculo takes 1-based
 * column then row, while jxl getCell takes 0-based column then row, so agregar("x", 1, 1) is read
 * at getCell(0, 0).
 */
package calrolix;

import static calrolix.Lectura.fila;
import static calrolix.Lectura.formula;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Color;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import jxl.Sheet;

public class HojaCalculoTest {

    @Test
    public void cerrarDevuelveLosBytesONullConElLibroEnElFlujo() throws Exception {
        HojaCalculo enMemoria = FabricaHojaCalculo.crearHojaCalculo();
        enMemoria.agregarHoja("Uno");
        enMemoria.agregar("x", 1, 1);
        assertEquals("x", Lectura.leer(enMemoria.cerrar()).getSheet("Uno").getCell(0, 0).getContents());

        ByteArrayOutputStream destino = new ByteArrayOutputStream();
        // The stream is buffered, so the check on destino after cerrar only holds if cerrar pushes
        // the remaining buffered bytes through.
        HojaCalculo enFlujo = FabricaHojaCalculo.crearHojaCalculo(new BufferedOutputStream(destino));
        enFlujo.agregarHoja("Dos");
        enFlujo.agregar("y", 1, 1);
        assertNull(enFlujo.cerrar());
        assertEquals("y", Lectura.leer(destino.toByteArray()).getSheet("Dos").getCell(0, 0).getContents());
    }

    @Test
    public void hojas() throws Exception {
        HojaCalculo hoja = FabricaHojaCalculo.crearHojaCalculo();
        falla(() -> hoja.indicarHojaActual(1));
        // The name has exactly 30 characters before " sobra", and the check below shows only those
        // 30 are kept.
        hoja.agregarHoja("123456789012345678901234567890 sobra");
        hoja.agregarHoja("B");
        hoja.agregarHoja("C");
        assertEquals(3, hoja.getCantidadHojas());
        hoja.indicarHojaActual(1);
        assertEquals("123456789012345678901234567890", hoja.getHojaActual().getName());
        // Index 1 selects the first sheet added and index 0 the last one, "C"; with three sheets,
        // 4 is out of range and fails.
        hoja.indicarHojaActual(0);
        assertEquals("C", hoja.getHojaActual().getName());
        falla(() -> hoja.indicarHojaActual(4));
    }

    @Test
    public void celdas() throws Exception {
        HojaCalculo hoja = FabricaHojaCalculo.crearHojaCalculo();
        falla(() -> hoja.agregar("x", 1, 1));
        hoja.agregarHoja("H");
        hoja.agregarEtiqueta("Título", 1, 1, 3, 1);
        hoja.agregar("plano", 1, 2);
        hoja.agregar("negrita", 2, 2, true);
        hoja.agregar("color", 3, 2, 3, 2, Color.RED);
        hoja.agregar(7, 1, 3);
        hoja.agregar(2.5, 2, 3);
        hoja.agregar(true, 3, 3);
        hoja.agregar(false, 4, 3);
        // Read back as A4:B5, so the arguments are first column, first row, last column, last row,
        // all 1-based.
        hoja.combinarCeldas(1, 4, 2, 5);
        Sheet leida = Lectura.leer(hoja.cerrar()).getSheet(0);
        assertEquals("Título", leida.getCell(0, 0).getContents());
        assertEquals(Arrays.asList("A1:C1", "A4:B5"), Lectura.combinadas(leida));
        assertEquals("plano|negrita|color", fila(leida, 1));
        assertEquals(400, leida.getCell(0, 1).getCellFormat().getFont().getBoldWeight());
        assertEquals(700, leida.getCell(1, 1).getCellFormat().getFont().getBoldWeight());
        assertEquals(Color.RED, Lectura.fondo(leida.getCell(2, 1)));
        // The integer prints as 7, the double with two decimals, true as "Sí" and false as an
        // empty cell, which leaves the trailing separator.
        assertEquals("7|2.50|Sí|", fila(leida, 2));
    }

    @Test
    public void formulas() throws Exception {
        HojaCalculo hoja = FabricaHojaCalculo.crearHojaCalculo();
        hoja.agregarHoja("Otra");
        hoja.agregarHoja("H");
        // Column 52 becomes AZ: 52 - 1 = 51, 51 % 26 = 25 gives Z, 51 / 26 = 1, and 1 - 1 = 0
        // gives A; likewise 27 is AA and 256 is IV.
        hoja.agregarSuma(1, 1, 26, 1, 52, 2);
        hoja.agregarPromedio(2, 1, 27, 1, 256, 1);
        hoja.agregarCantidad(3, 1, 1, 2, 1, 9);
        // After the target column and row, the rest are column/row pairs: (2, 3) and (4, 5) become
        // B3+D5.
        hoja.agregarSumaCeldasIndividuales(1, 2, 2, 3, 4, 5);
        hoja.agregarPromedioCeldasIndividuales(2, 2, 1, 3, 2, 4);
        // Three leftover coordinates here, and one below, cannot form pairs, and both calls fail.
        falla(() -> hoja.agregarSumaCeldasIndividuales(3, 2, 1, 2, 3));
        falla(() -> hoja.agregarPromedioCeldasIndividuales(3, 2, 1));
        // A Celda with a sheet name gets the "Otra!" prefix; one with a null name stays a bare
        // reference on the current sheet.
        List<Celda> celdas = Arrays.asList(celda("Otra", 1, 1), celda(null, 2, 2));
        hoja.agregarSumaCeldasIndividuales(1, 3, celdas);
        hoja.agregarPromedioCeldasIndividuales(2, 3, celdas);
        hoja.agregarCantidadCeldasIndividuales(3, 3, celdas);
        hoja.agregarFormula(4, 3, "A1*2");
        Sheet leida = Lectura.leer(hoja.cerrar()).getSheet("H");
        assertEquals("SUM(Z1:AZ2)", formula(leida, 0, 0));
        assertEquals("AVERAGE(AA1:IV1)", formula(leida, 1, 0));
        assertEquals("COUNT(A2:A9)", formula(leida, 2, 0));
        assertEquals("B3+D5", formula(leida, 0, 1));
        assertEquals("(A3+B4)/2.0", formula(leida, 1, 1));
        assertEquals("Otra!A1+B2", formula(leida, 0, 2));
        assertEquals("(Otra!A1+B2)/2.0", formula(leida, 1, 2));
        assertEquals("Otra!A1+B2", formula(leida, 2, 2));
        assertEquals("A1*2.0", formula(leida, 3, 2));
    }

    private static Celda celda(String nombreHoja, int columna, int fila) {
        Celda celda = new Celda();
        celda.setHoja(nombreHoja);
        celda.setColumna(columna);
        celda.setFila(fila);
        return celda;
    }

    interface Accion {
        void ejecutar() throws Exception;
    }

    /**
     * Passes only if the action throws JExcelFrameworkException with a message; any other
     * exception propagates out of the test.
     */
    static void falla(Accion accion) throws Exception {
        try {
            accion.ejecutar();
            // The AssertionError from fail is not caught below, so an action that does not throw
            // fails the test.
            fail("Se esperaba JExcelFrameworkException");
        } catch (JExcelFrameworkException esperada) {
            assertTrue(esperada.getMessage() != null);
        }
    }
}
