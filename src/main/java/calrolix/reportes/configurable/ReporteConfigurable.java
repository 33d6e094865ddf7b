/*
 * Draws a configurable grid from a given row: an optional merged title row, a header block that
 * can span several rows for grouped columns, one row per data object, and a final totals row.
 * procesarGrilla drives this sequence and shares the cursor fields numeroColumna and numeroFila
 * with imprimirEncabezado, which moves them as it recurses through grouped columns. Grouped
 * columns are flattened into their leaf configurable columns. The 1-based position of each leaf is
 * used both to place its values and to look up its colour ranges. Totals are spreadsheet formulas
 * over the data rows, labelled in the column just before the first column with an active
 * finalizer.
 */
package calrolix.reportes.configurable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import calrolix.JExcelFrameworkException;
import calrolix.RangoColorido;
import calrolix.reportes.Reporte;

/**
 * Esta clase brinda soporte para la generación reportes en planillas de Excel, con configuración avanzada
 * (agrupación de columnas, rangos coloridos y totales).
 */
public class ReporteConfigurable extends Reporte {

    /**
     * Conjunto de grupos de datos agregados al reporte.
     */
    private Collection<GrupoConfigurable> grupos;

    /**
     * Número de la columna a dibujar.
     */
    private int numeroColumna;

    /**
     * Número de la fila a dibujar.
     */
    private int numeroFila;

    /**
     * Cantidad de filas que ocupa el encabezado.
     */
    private int cantidadMaximaDeNiveles;

    /**
     * Crea un reporte configurable.
     * @throws JExcelFrameworkException
     */
    public ReporteConfigurable() throws JExcelFrameworkException {
        grupos = new ArrayList<GrupoConfigurable>();
    }

    /**
     * Agrega un grupo.
     * @param grupo             El grupo a agregar.
     */
    public void agregarGrupo(GrupoConfigurable grupo) {
        grupos.add(grupo);
    }

    /**
     * Procesa una grilla configurable desde una primera fila.
     * @param grilla            La grilla a procesar.
     * @param primerFila        La primera fila a utilizar.
     * @return                  El número de la última fila dibujada, de utilidad cuando se estén dibujando varias grillas.
     * @throws JExcelFrameworkException
     */
    public int procesarGrilla(GrillaConfigurable grilla, int primerFila) throws JExcelFrameworkException {
        // numeroFila is the row cursor. It moves past the title, then past the header block, then
        // down one row per data object, and ends on the totals row.
        numeroFila = primerFila;
        int cantidadColumnasTotales = 0;
        // Only top-level columns are inspected, because each ColumnaAgrupada already caches the
        // width and depth of everything nested in it. A grid of plain columns keeps a header depth
        // of 1.
        cantidadMaximaDeNiveles = 1;
        for (Columna columna : grilla.getColumnas()) {
            cantidadColumnasTotales += columna.getAnchoEnColumnas();
            if (columna.getCantidadNiveles() > cantidadMaximaDeNiveles) {
                cantidadMaximaDeNiveles = columna.getCantidadNiveles();
            }
        }
        if (grilla.getTitulo() != null) {
            // The title is merged across every leaf column. For example, one plain column next to
            // a group of four spans columns 1 to 5.
            agregarEtiqueta(grilla.getTitulo(), 1, numeroFila, cantidadColumnasTotales, numeroFila);
            numeroFila++;
        }
        numeroColumna = 1;
        for (Columna columna : grilla.getColumnas()) {
            imprimirEncabezado(columna, 1);
        }
        // imprimirEncabezado restores numeroFila after each group, so the cursor is moved here by
        // the full header depth to reach the first data row.
        numeroFila += cantidadMaximaDeNiveles;
        int primerFilaDatos = numeroFila;
        // The list is flattened in the same depth-first order that assigns header columns, so list
        // index plus one equals the sheet column that leaf's values go to.
        List<ColumnaConfigurable> columnas = determinarColumnasConfigurables(grilla.getColumnas());
        for (Object dato : grilla.getDatos()) {
            numeroColumna = 1;
            for (ColumnaConfigurable columna : columnas) {
                // Ranges are keyed by the 1-based leaf position given to agregarRangoColorido as
                // columnaAColorear.
                Collection<RangoColorido> rangoColoridosParaColumna = grilla.getRangosColoridos().get(numeroColumna);
                if (rangoColoridosParaColumna != null) {
                    RangoColorido rangoColoridoAUtilizar = null;
                    for (RangoColorido rangoColorido : rangoColoridosParaColumna) {
                        // The value that decides the colour may come from another leaf, whose
                        // 1-based position is getColumnaAObservar().
                        Object valor = obtenerValor(columnas.get(rangoColorido.getColumnaAObservar() - 1).getAtributo(),
                                dato);
                        Class clazz = getClazz(valor);
                        // Values that are not Integer, Long, Float or Double keep 0 and are
                        // compared against the range as zero.
                        double valorNumerico = 0;

                        if (clazz == Integer.class) {
                            valorNumerico = (Integer) valor;
                        } else if (clazz == Long.class) {
                            valorNumerico = (Long) valor;
                        } else if (clazz == Float.class) {
                            valorNumerico = (Float) valor;
                        } else if (clazz == Double.class) {
                            valorNumerico = (Double) valor;
                        }

                        // With desde 10 and hasta 20, both inclusive flags true accept 10 and 20.
                        // With incluirHasta false, 20 falls outside. With incluirDesde false, 10
                        // falls outside.
                        boolean dentroDeRango = false;
                        if (rangoColorido.isIncluirDesde()) {
                            if (rangoColorido.isIncluirHasta()) {
                                if (rangoColorido.getDesde() <= valorNumerico
                                        && valorNumerico <= rangoColorido.getHasta()) {
                                    dentroDeRango = true;
                                }
                            } else {
                                if (rangoColorido.getDesde() <= valorNumerico
                                        && valorNumerico < rangoColorido.getHasta()) {
                                    dentroDeRango = true;
                                }
                            }
                        } else {
                            if (rangoColorido.isIncluirHasta()) {
                                if (rangoColorido.getDesde() < valorNumerico
                                        && valorNumerico <= rangoColorido.getHasta()) {
                                    dentroDeRango = true;
                                }
                            } else {
                                if (rangoColorido.getDesde() < valorNumerico
                                        && valorNumerico < rangoColorido.getHasta()) {
                                    dentroDeRango = true;
                                }
                            }
                        }
                        // Ranges are checked in the order they were added, and the first one that
                        // matches sets the colour.
                        if (dentroDeRango) {
                            rangoColoridoAUtilizar = rangoColorido;
                            break;
                        }
                    }
                    if (rangoColoridoAUtilizar != null) {
                        agregarValor(columna.getAtributo(), dato, numeroColumna, numeroFila, rangoColoridoAUtilizar.getColor());
                    } else {
                        // No range matched, so the value is written without a colour.
                        agregarValor(columna.getAtributo(), dato, numeroColumna, numeroFila);
                    }
                } else {
                    agregarValor(columna.getAtributo(), dato, numeroColumna, numeroFila);
                }
                numeroColumna++;
            }
            numeroFila++;
        }
        // The totals row reuses the flattened positions, so the "Total" label lands just left of
        // the first column with an active finalizer.
        int ultimaColumnaSinFinalizador = obtenerUltimaColumnaSinFinalizador(columnas);
        numeroColumna = 1;
        for (ColumnaConfigurable columna : columnas) {
            if (numeroColumna == ultimaColumnaSinFinalizador) {
                hojaCalculo.agregar("Total", 1, numeroFila, numeroColumna, numeroFila, true);
            } else {
                if (columna.getFinalizador() != null) {
                    // With no data there is no row range to reference, so 0 is written for any
                    // column whose finalizer is not null.
                    if (grilla.getDatos().isEmpty()) {
                        agregar(0, numeroColumna, numeroFila);
                    } else {
                        // Example: title on row 1, a two-level header on rows 2 and 3, and five
                        // objects on rows 4 to 8 put the totals on row 9, with formulas over rows
                        // 4 to 8.
                        switch (columna.getFinalizador()) {
                            case SUMARIZAR:
                                // The formula range runs from the first data row to the last one,
                                // in this same column.
                                agregarSuma(numeroColumna, numeroFila, numeroColumna, primerFilaDatos, numeroColumna,
                                        numeroFila - 1);
                                break;
                            case CONTAR:
                                agregarCantidad(numeroColumna, numeroFila, numeroColumna, primerFilaDatos, numeroColumna,
                                        numeroFila - 1);
                                break;
                            case PROMEDIAR:
                                agregarPromedio(numeroColumna, numeroFila, numeroColumna, primerFilaDatos, numeroColumna,
                                        numeroFila - 1);
                                break;
                            case NINGUNO:
                                break;
                            default:
                                throw new UnsupportedOperationException();
                        }
                    }
                }
            }
            numeroColumna++;
        }
        // This is the totals row, so a caller drawing another grid should start below it.
        return numeroFila;
    }

    /**
     * Imprime el encabezado.
     * @param columna           Columna.
     * @param nivel             Nivel.
     * @throws JExcelFrameworkException
     */
    private void imprimirEncabezado(Columna columna, int nivel) throws JExcelFrameworkException {
        if (columna instanceof ColumnaConfigurable) {
            if (columna.getEncabezado() != null) {
                // A leaf label spans down to the last header row. With a depth of 3, a top-level
                // leaf covers three rows, while a leaf inside a group covers two rows starting one
                // row lower.
                agregarEtiqueta(columna.getEncabezado(), numeroColumna, numeroFila, numeroColumna,
                        numeroFila + cantidadMaximaDeNiveles - nivel);
            }
            numeroColumna++;
        } else {
            if (columna.getEncabezado() != null) {
                // A group label is merged horizontally over the cached leaf width of the group, on
                // the group's own row.
                agregarEtiqueta(columna.getEncabezado(), numeroColumna, numeroFila,
                        numeroColumna + columna.getAnchoEnColumnas() - 1, numeroFila);
            }
            // The children are drawn one row lower. The row is restored afterwards so that
            // siblings of the group start on the same row. numeroColumna is advanced only by
            // leaves, so after the recursion it already points past the group.
            numeroFila++;
            ColumnaAgrupada columnaAgrupada = (ColumnaAgrupada) columna;
            for (Columna columnaHija : columnaAgrupada.getColumnas()) {
                imprimirEncabezado(columnaHija, nivel + 1);
            }
            numeroFila--;
        }
    }

    /**
     * Retorna una lista con todas las columnas configurables, accediendo a las mismas también en el caso de estar incluidas en columnas agrupadas.
     * @param columnas          Columnas a evaluar.
     * @return                  Lista de columnas configurables.
     */
    private List<ColumnaConfigurable> determinarColumnasConfigurables(Collection<Columna> columnas) {
        // Recursion is depth-first and keeps declaration order, matching the column order used by
        // imprimirEncabezado.
        List<ColumnaConfigurable> columnasConfigurables = new ArrayList<ColumnaConfigurable>();
        for (Columna columna : columnas) {
            if (columna instanceof ColumnaConfigurable) {
                columnasConfigurables.add((ColumnaConfigurable) columna);
            } else {
                ColumnaAgrupada columnaAgrupada = (ColumnaAgrupada) columna;
                columnasConfigurables.addAll(determinarColumnasConfigurables(columnaAgrupada.getColumnas()));
            }
        }
        return columnasConfigurables;
    }

    /**
     * Determina la columna anterior a la primera columna que posee un finalizador, donde se imprime el texto del total.
     * @param columnas          Columnas a evaluar.
     * @return                  La columna anterior a la primera columna con finalizador.
     */
    protected int obtenerUltimaColumnaSinFinalizador(List<ColumnaConfigurable> columnas) {
        List<ColumnaConfigurable> columnasInvertidas = new ArrayList<ColumnaConfigurable>(columnas);
        Collections.reverse(columnasInvertidas);
        // The scan runs from the last column backwards and counts columna down from size to 1.
        // Each SUMARIZAR, PROMEDIAR or CONTAR overwrites the result, so the lowest such position
        // remains. For four columns with finalizers on 3 and 4, it ends at 3.
        int primerColumnaConFinalizador = 0;
        int columna = columnas.size();
        for (ColumnaConfigurable columnaInvertida : columnasInvertidas) {
            if (columnaInvertida.getFinalizador() != null) {
                switch (columnaInvertida.getFinalizador()) {
                    case SUMARIZAR:
                        primerColumnaConFinalizador = columna;
                        break;
                    case PROMEDIAR:
                        primerColumnaConFinalizador = columna;
                        break;
                    case NINGUNO:
                        break;
                    case CONTAR:
                        primerColumnaConFinalizador = columna;
                        break;
                    default:
                        throw new UnsupportedOperationException();
                }
            }
            columna--;
        }
        // The result is -1 when no column has an active finalizer and 0 when column 1 has one.
        // Neither matches any column, so the caller writes no "Total" label in those cases.
        return primerColumnaConFinalizador - 1;
    }
}
