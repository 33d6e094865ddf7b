/*
 * Checks ReporteConGrupos on rows grouped by text, then by integer. Each innermost group gets its
 * own sheet with a group title, headers, data and a total. Outer totals add the inner totals
 * across sheets through sheet-qualified references. Books are read back with Lectura, except a
 * formula spanning other sheets, which is read before closing.
 */
package calrolix.reportes;

import static calrolix.Lectura.fila;
import static calrolix.Lectura.formula;
import static calrolix.reportes.TipoFinalizador.NINGUNO;
import static calrolix.reportes.TipoFinalizador.SUMARIZAR;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import calrolix.Lectura;
import jxl.Sheet;
import jxl.Workbook;

public class ReporteConGruposTest {

    /**
     * ENCABEZADOS, CAMPOS and FINALIZADORES are parallel by column, and only "doble" is summed;
     * GRUPOS lists the grouping fields from outer to inner.
     */
    private static final String[] ENCABEZADOS = {"T", "E", "D"};
    private static final String[] CAMPOS = {"texto", "entero", "doble"};
    private static final String[] GRUPOS = {"texto", "entero"};
    private static final TipoFinalizador[] FINALIZADORES = {NINGUNO, NINGUNO, SUMARIZAR};

    private static List<Fila> datos() {
        // B comes first here but its sheet comes last, while the two A/1 rows print in input
        // order, 1.00 then 2.00.
        return Arrays.asList(dato("B", 1, 4), dato("A", 1, 1), dato("A", 2, 3), dato("A", 1, 2));
    }

    private static Fila dato(String texto, int entero, double doble) {
        return new Fila(texto, false, entero, 0, 0, doble, null, null);
    }

    @Test
    public void procesarImprimeUnaHojaPorGrupoConTotalesAnidados() throws Exception {
        ReporteConGrupos reporte = new ReporteConGrupos();
        reporte.procesar(null, 1, ENCABEZADOS, CAMPOS, GRUPOS, FINALIZADORES, datos());
        Workbook libro = Lectura.leer(reporte.cerrar());
        assertEquals(3, libro.getNumberOfSheets());
        Sheet primera = libro.getSheet(0);
        assertEquals("1 Reporte", primera.getName());
        assertEquals("A - 1", primera.getCell(0, 2).getContents());
        assertEquals("T|E|D", fila(primera, 3));
        assertEquals("A|1|1.00", fila(primera, 4));
        assertEquals("A|1|2.00", fila(primera, 5));
        assertEquals("Total A - 1", primera.getCell(0, 6).getContents());
        assertEquals("SUM(C5:C6)", formula(primera, 2, 6));
        Sheet segunda = libro.getSheet(1);
        assertEquals("Total A - 2", segunda.getCell(0, 5).getContents());
        assertEquals("Total A", segunda.getCell(0, 6).getContents());
        // "Total A" adds the A/1 subtotal at C7 of sheet one and the A/2 subtotal at C6 of sheet
        // two, whose single data row ends one row earlier.
        assertEquals("'1 Reporte'!C7+'2 Reporte'!C6", formula(segunda, 2, 6));
        Sheet tercera = libro.getSheet(2);
        assertEquals("B - 1", tercera.getCell(0, 2).getContents());
        assertEquals("Total B", tercera.getCell(0, 6).getContents());
        assertEquals("'3 Reporte'!C6", formula(tercera, 2, 6));
        assertEquals("Total", tercera.getCell(0, 7).getContents());
        // The grand total adds the two outer totals, each taken from the sheet where its group
        // ends.
        assertEquals("'2 Reporte'!C7+'3 Reporte'!C7", formula(tercera, 2, 7));
    }

    @Test
    public void sinTotalesFinalesNoImprimeLosTotalesDeLosGrupos() throws Exception {
        ReporteConGrupos reporte = new ReporteConGrupos(false);
        reporte.procesar(null, 1, ENCABEZADOS, CAMPOS, GRUPOS, FINALIZADORES, datos());
        Workbook libro = Lectura.leer(reporte.cerrar());
        // Six rows end at the inner subtotal, so the rows for "Total A", "Total B" and "Total" are
        // not written.
        assertEquals(6, libro.getSheet(1).getRows());
        assertEquals(6, libro.getSheet(2).getRows());
    }

    @Test
    public void unGrupoDeVariasHojasTerminaEnSuUltimaFila() throws Exception {
        ReporteConGrupos reporte = new ReporteConGrupos();
        // 130000 rows of the single group "g" do not fit on one sheet, so the group continues on a
        // sheet named "2 Cont. 1".
        reporte.procesar(null, 1, new String[]{"T", "N"}, new String[]{"texto", "entero"}, new String[]{"texto"},
                new TipoFinalizador[]{NINGUNO, SUMARIZAR}, Fila.muchas());
        // jxl lee estos rangos de otra hoja como vacíos, así que la fórmula se mira antes de cerrar
        String total = reporte.hojaCalculo.getHojaActual().getWritableCell(1, 65004).getContents();
        // The group total sums data rows 5 to 65004 of both sheets, 65000 rows on each.
        assertTrue(total, total.contains("1 Reporte!B5:1 Reporte!B65004") && total.contains("2 Cont. 1!B5:2 Cont. 1!B65004"));
        Sheet segunda = Lectura.leer(reporte.cerrar()).getSheet(1);
        assertEquals("2 Cont. 1", segunda.getName());
        // Data on the continuation sheet starts again at row 5, the same row as on the first
        // sheet.
        assertEquals("65001", segunda.getCell(1, 4).getContents());
        assertEquals("130000", segunda.getCell(1, 65003).getContents());
        assertEquals("Total g", segunda.getCell(0, 65004).getContents());
    }
}
