/*
 * Builds three GrillaConfigurable grids on one sheet and checks their layout. Grouped headers
 * merge over their leaf columns, and leaves without sub-levels extend down to the last header row.
 * Data and totals follow the headers. procesarGrilla returns the last row it wrote, and each later
 * grid here starts two rows after that.
 */
package calrolix.reportes.configurable;

import static calrolix.Lectura.fila;
import static calrolix.Lectura.fondo;
import static calrolix.Lectura.formula;
import static calrolix.reportes.TipoFinalizador.CONTAR;
import static calrolix.reportes.TipoFinalizador.PROMEDIAR;
import static calrolix.reportes.TipoFinalizador.SUMARIZAR;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

import calrolix.Lectura;
import calrolix.reportes.Fila;
import jxl.Sheet;

public class ReporteConfigurableTest {

    private static Fila dato(String texto, boolean marca, int entero, double doble) {
        return new Fila(texto, marca, entero, 0, 0, doble, null, null);
    }

    @Test
    public void procesarGrillaDibujaEncabezadosAgrupadosValoresColoresYTotales() throws Exception {
        GrillaConfigurable grilla = new GrillaConfigurable("Resumen",
                Arrays.asList(dato("Centro", true, 1, 2), dato("Norte", false, 3, 4)));
        // A null header leaves A2 to A4 empty, as checked below.
        grilla.agregarColumna(new ColumnaConfigurable(null, "texto", null));
        // Detalle covers three leaves and merges B2:D2, and Valores covers Cant and Imp as C3:D3;
        // Producto has no sub-level, so it spans B3:B4 to reach the leaf header row.
        grilla.agregarColumna(new ColumnaAgrupada("Detalle", new ColumnaConfigurable("Producto", "marca", null),
                new ColumnaAgrupada("Valores", new ColumnaConfigurable("Cant", "entero", SUMARIZAR),
                        new ColumnaConfigurable("Imp", "doble", PROMEDIAR))));
        // The fill checks below read columns C and D of data rows 5 and 6.
        grilla.agregarRangoColorido(4, 3, 1, 10, false, false, Color.RED);
        grilla.agregarRangoColorido(3, 3, 1, 3, false, true, Color.BLUE);
        grilla.agregarRangoColorido(3, 3, 1, 3, true, false, Color.GREEN);
        GrillaConfigurable debajo = new GrillaConfigurable(null, Arrays.asList(dato("Sur", false, 5, 6)));
        debajo.agregarColumna(new ColumnaConfigurable("Suc", "texto", null));
        debajo.agregarColumna(new ColumnaConfigurable("Cant", "entero", CONTAR));
        GrillaConfigurable vacia = new GrillaConfigurable(null, new ArrayList<Fila>());
        vacia.agregarColumna(new ColumnaConfigurable("Cant", "entero", SUMARIZAR));
        ReporteConfigurable reporte = new ReporteConfigurable();
        reporte.agregarHoja("Grillas");
        // The title is in row 1, the headers in rows 2 to 4, the data in rows 5 and 6 and the
        // total in row 7, so 7 is returned.
        assertEquals(7, reporte.procesarGrilla(grilla, 1));
        // Without a title, the headers take row 9, the one data row row 10 and the total row 11.
        assertEquals(11, reporte.procesarGrilla(debajo, 9));
        // With no data rows, header row 13 is followed by a single row 14 whose A cell reads 0.
        assertEquals(14, reporte.procesarGrilla(vacia, 13));
        Sheet hoja = Lectura.leer(reporte.cerrar()).getSheet("1 Grillas");
        assertEquals("Resumen", hoja.getCell(0, 0).getContents());
        assertEquals(Arrays.asList("A1:D1", "A7:B7", "B2:D2", "B3:B4", "C3:D3"), Lectura.combinadas(hoja));
        assertEquals("|||", hoja.getCell(0, 1).getContents() + "|" + hoja.getCell(0, 2).getContents() + "|"
                + hoja.getCell(0, 3).getContents() + "|" + hoja.getCell(2, 1).getContents());
        assertEquals("Detalle|Producto|Valores|Cant|Imp", hoja.getCell(1, 1).getContents() + "|"
                + hoja.getCell(1, 2).getContents() + "|" + hoja.getCell(2, 2).getContents() + "|"
                + hoja.getCell(2, 3).getContents() + "|" + hoja.getCell(3, 3).getContents());
        assertEquals("Centro|Sí|1|2.00", fila(hoja, 4));
        assertEquals("Norte||3|4.00", fila(hoja, 5));
        assertNotEquals(Color.RED, fondo(hoja.getCell(3, 4)));
        assertEquals(Color.RED, fondo(hoja.getCell(3, 5)));
        assertEquals(Color.GREEN, fondo(hoja.getCell(2, 4)));
        assertEquals(Color.BLUE, fondo(hoja.getCell(2, 5)));
        assertEquals("Total", hoja.getCell(0, 6).getContents());
        assertEquals("SUM(C5:C6)", formula(hoja, 2, 6));
        assertEquals("AVERAGE(D5:D6)", formula(hoja, 3, 6));
        assertEquals("Sur|5", fila(hoja, 9));
        assertEquals("Total", hoja.getCell(0, 10).getContents());
        // A single data row still gives a range, B10:B10.
        assertEquals("COUNT(B10:B10)", formula(hoja, 1, 10));
        assertEquals("0", hoja.getCell(0, 13).getContents());
    }
}
