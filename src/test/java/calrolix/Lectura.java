/*
 * Reads back the workbooks the tests write and turns sheets into plain values to compare: merged
 * ranges as sorted text, a row as joined contents, a formula's text and a cell's fill as an AWT
 * Color.
 */
package calrolix;

import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jxl.Cell;
import jxl.CellReferenceHelper;
import jxl.FormulaCell;
import jxl.Range;
import jxl.Sheet;
import jxl.Workbook;
import jxl.format.RGB;

/**
 * Lee de nuevo los libros escritos, para las pruebas.
 */
public final class Lectura {

    private Lectura() { }

    public static Workbook leer(byte[] datos) throws Exception {
        return Workbook.getWorkbook(new ByteArrayInputStream(datos));
    }

    /**
     * Rangos combinados de la hoja, de la forma "A1:C1".
     */
    public static List<String> combinadas(Sheet hoja) {
        List<String> rangos = new ArrayList<String>();
        for (Range rango : hoja.getMergedCells()) {
            rangos.add(CellReferenceHelper.getCellReference(rango.getTopLeft().getColumn(), rango.getTopLeft().getRow()) + ":"
                    + CellReferenceHelper.getCellReference(rango.getBottomRight().getColumn(), rango.getBottomRight().getRow()));
        }
        // Sorting makes the list independent of the order jxl returns merges in, so tests can
        // compare it with a fixed list.
        Collections.sort(rangos);
        return rangos;
    }

    /**
     * Contenidos de una fila, separados por "|".
     */
    public static String fila(Sheet hoja, int fila) {
        StringBuilder contenidos = new StringBuilder();
        for (Cell celda : hoja.getRow(fila)) {
            // Every cell after column A is preceded by "|", so an empty cell still shows as "||"
            // or as a trailing "|".
            contenidos.append(celda.getColumn() == 0 ? "" : "|").append(celda.getContents());
        }
        return contenidos.toString();
    }

    public static String formula(Sheet hoja, int columna, int fila) throws Exception {
        // Throws ClassCastException when the cell holds no formula.
        return ((FormulaCell) hoja.getCell(columna, fila)).getFormula();
    }

    public static Color fondo(Cell celda) {
        // getDefaultRGB gives the standard palette values for the colour, which the tests compare
        // with constants such as Color.RED.
        RGB rgb = celda.getCellFormat().getBackgroundColour().getDefaultRGB();
        return new Color(rgb.getRed(), rgb.getGreen(), rgb.getBlue());
    }
}
