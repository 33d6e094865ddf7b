/*
 * Checks Reporte on one sheet and across sheets: cell formats for each field type, nested fields,
 * color ranges, header rows with and without a title, the total row for each TipoFinalizador, the
 * error on an unknown field, and the split past 65000 data rows. In every test here, procesar
 * returns the number of sheets it wrote: 1 for three rows, 0 for none and 2 for 130000.
 */
package calrolix.reportes;

import static calrolix.Lectura.fila;
import static calrolix.Lectura.fondo;
import static calrolix.Lectura.formula;
import static calrolix.reportes.TipoFinalizador.CONTAR;
import static calrolix.reportes.TipoFinalizador.NINGUNO;
import static calrolix.reportes.TipoFinalizador.PROMEDIAR;
import static calrolix.reportes.TipoFinalizador.SUMARIZAR;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.Test;

import calrolix.JExcelFrameworkException;
import calrolix.Lectura;
import jxl.Sheet;
import jxl.Workbook;

public class ReporteTest {

    @Test
    public void procesarEscribeTituloEncabezadosValoresColoresYTotales() throws Exception {
        Date fecha = new GregorianCalendar(2026, 0, 2).getTime();
        List<Fila> datos = Arrays.asList(
                new Fila("a", true, 1, 10L, 1.5f, 0.25, fecha, new Fila("h", false, 0, 0, 0, 0, null, null)),
                new Fila("b", false, 2, 20L, 2.5f, 0.5, null, null),
                new Fila("c", true, 3, 30L, 3.5f, 0.75, null, null));
        Reporte reporte = new Reporte();
        // The color ranges are registered before procesar; the fill checks below read their effect
        // on columns A and C of data rows 4 to 6.
        reporte.agregarRangoColorido(1, 3, 1, 2, false, true, Color.RED);
        reporte.agregarRangoColorido(1, 3, 1, 3, true, false, Color.GREEN);
        reporte.agregarRangoColorido(3, 3, 3, 3, true, true, Color.BLUE);
        reporte.agregarRangoColorido(3, 3, 1, 3, false, false, Color.YELLOW);
        // In the total row, SUMARIZAR, CONTAR and PROMEDIAR become SUM, COUNT and AVERAGE, and
        // NINGUNO leaves the cell empty.
        assertEquals(1, reporte.procesar("Ventas", 3, new String[]{"T", "M", "E", "L", "R", "D", "F", "H"},
                new String[]{"texto", "marca", "entero", "largo", "real", "doble", "fecha", "hijo.texto"},
                new TipoFinalizador[]{NINGUNO, null, SUMARIZAR, NINGUNO, CONTAR, PROMEDIAR, null, null}, datos));
        Sheet hoja = Lectura.leer(reporte.cerrar()).getSheet(0);
        assertEquals("1 Ventas", hoja.getName());
        assertEquals("Ventas", hoja.getCell(0, 0).getContents());
        // The title spans all eight columns, and the "Total" label cell in row 7 is merged with
        // the cell to its right.
        assertEquals(Arrays.asList("A1:H1", "A7:B7"), Lectura.combinadas(hoja));
        assertEquals("T|M|E|L|R|D|F|H", fila(hoja, 2));
        // true prints "Sí", the float and the double get two decimals, the date prints as
        // day/month/year, and "hijo.texto" reads the nested row's text.
        assertEquals("a|Sí|1|10|1.50|0.25|02/01/2026|h", fila(hoja, 3));
        // false prints an empty cell, and the null date and child leave no cells after "0.50".
        assertEquals("b||2|20|2.50|0.50", fila(hoja, 4));
        assertEquals(Color.GREEN, fondo(hoja.getCell(0, 3)));
        assertEquals(Color.RED, fondo(hoja.getCell(0, 4)));
        assertNotEquals(Color.GREEN, fondo(hoja.getCell(0, 5)));
        assertNotEquals(Color.YELLOW, fondo(hoja.getCell(2, 3)));
        assertEquals(Color.YELLOW, fondo(hoja.getCell(2, 4)));
        assertEquals(Color.BLUE, fondo(hoja.getCell(2, 5)));
        assertEquals("Total", hoja.getCell(0, 6).getContents());
        // The totals cover the three data rows, 4 to 6, and sit in row 7.
        assertEquals("SUM(C4:C6)", formula(hoja, 2, 6));
        assertEquals("", hoja.getCell(3, 6).getContents());
        assertEquals("COUNT(E4:E6)", formula(hoja, 4, 6));
        assertEquals("AVERAGE(F4:F6)", formula(hoja, 5, 6));
    }

    @Test
    public void procesarRechazaUnCampoDesconocidoYNoCreaHojasSinDatos() throws Exception {
        Reporte reporte = new Reporte();
        // An empty list writes nothing and returns 0.
        assertEquals(0, reporte.procesar(null, 1, new String[]{"T"}, new String[]{"texto"},
                new TipoFinalizador[]{null}, new ArrayList<Fila>()));
        try {
            // "inexistente" matches no property of Fila, so processing the single row throws.
            reporte.procesar(null, 1, new String[]{"X"}, new String[]{"inexistente"}, new TipoFinalizador[]{null},
                    Arrays.asList(new Fila("a", false, 0, 0, 0, 0, null, null)));
            fail("Se esperaba JExcelFrameworkException");
        } catch (JExcelFrameworkException esperada) {
            assertEquals("Informacion no disponible", esperada.getMessage());
        }
    }

    @Test
    public void imprimirEncabezadosSinTituloEscribeEnLaFilaDada() throws Exception {
        Reporte reporte = new Reporte();
        reporte.agregarHoja("Encabezados");
        // Without a title, one row is used and 1 is returned, and the null header leaves B2 empty;
        // with a title, the title takes row 4, the headers row 5, and 2 is returned.
        assertEquals(1, reporte.imprimirEncabezados(null, 2, new String[]{"A", null, "C"}));
        assertEquals(2, reporte.imprimirEncabezados("Titulo", 4, new String[]{"A"}));
        Sheet hoja = Lectura.leer(reporte.cerrar()).getSheet(0);
        assertEquals("A||C", fila(hoja, 1));
        assertEquals("Titulo", hoja.getCell(0, 3).getContents());
        assertEquals("A", hoja.getCell(0, 4).getContents());
    }

    @Test
    public void procesarRepartePasadas65000FilasYTotalizaTodasLasHojas() throws Exception {
        Reporte reporte = new Reporte();
        // The 130000 rows fill 65000 on each of two sheets, as data rows 2 to 65001.
        assertEquals(2, reporte.procesar(null, 1, new String[]{"T", "N"}, new String[]{"texto", "entero"},
                new TipoFinalizador[]{NINGUNO, SUMARIZAR}, Fila.muchas()));
        // jxl lee estos rangos de otra hoja como vacíos, así que la fórmula se mira antes de cerrar
        String total = reporte.hojaCalculo.getHojaActual().getWritableCell(1, 65001).getContents();
        assertTrue(total, total.startsWith("SUM(") && total.contains("1 Reporte!B2:1 Reporte!B65001")
                && total.contains("2 Cont. 1!B2:2 Cont. 1!B65001"));
        Workbook libro = Lectura.leer(reporte.cerrar());
        assertEquals("1 Reporte", libro.getSheet(0).getName());
        assertEquals("65000", libro.getSheet(0).getCell(1, 65000).getContents());
        assertEquals("2 Cont. 1", libro.getSheet(1).getName());
        // The second sheet's data also starts at row 2, so its last value, 130000, sits in the
        // same row as the first sheet's 65000, and the total follows in row 65002.
        assertEquals("130000", libro.getSheet(1).getCell(1, 65000).getContents());
        assertEquals("Total", libro.getSheet(1).getCell(0, 65001).getContents());
    }
}
