package calrolix.reportes;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.TreeMap;

import calrolix.Celda;
import calrolix.JExcelFrameworkException;

/**
 * Clase para generar planillas de cálculo que estén agrupadas por uno o más atributos de los objetos que se utilizan
 * para cada fila de la grilla.
 */
public class ReporteConGrupos extends Reporte {

    /**
     * Fila a partir de la cuál se va imprimiendo el contenido del objeto. Este atributo es necesario puesto que cada
     * vez que se termina de procesar un grupo, es posible que sea necesario agregar una fila extra con totales, y se
     * debe usar información sobre la última fila dibujada en la grilla.
     */
    private int fila;

    /**
     * Indica si se deben incluir las filas de totales.
     */
    private boolean incluirTotalesFinales;

    /**
     * Crea un reporte sin indicar una salida, incluyendo filas con totales por cada grupo.
     * 
     * @throws JExcelFrameworkException En caso de no poder crear el reporte.
     */
    public ReporteConGrupos() throws JExcelFrameworkException {
        this(true);
    }

    /**
     * Crea un reporte sin indicar una salida.
     *
     * @param incluirTotalesFinales Indica si se incluirán totales por grupo.
     * @throws JExcelFrameworkException En caso de no poder crear el reporte.
     */
    public ReporteConGrupos(boolean incluirTotalesFinales) throws JExcelFrameworkException {
        this(null, incluirTotalesFinales);
    }

    /**
     * Crea un reporte indicando dónde se va a escribir.
     *
     * @param salida                El objeto de tipo {@link OutputStream} donde se va escribiendo el contenido de la grilla.
     * @param incluirTotalesFinales Indica si se incluirán totales por grupo.
     * @throws JExcelFrameworkException En caso de no poder crear el reporte.
     */
    public ReporteConGrupos(OutputStream salida, boolean incluirTotalesFinales) throws JExcelFrameworkException {
        super(salida);
        this.incluirTotalesFinales = incluirTotalesFinales;
    }

    /**
     * Procesa una grilla de datos, dibujando la información proporcionada.
     *
     * @param titulo                No nulo si se desea incluir un título a la planilla.
     * @param primerFila            La primera fila de la planilla donde se va a dibujar la información.
     * @param encabezados           Encabezados de cada columna.
     * @param campos                Atributo de los objetos para cada columna.
     * @param atributosDeGrupos     Los atributos de los grupos por los cuáles se desea agrupar. Los grupos se agrupan en el orden en que están definidos, cada grupo secundario
     *                              estará dentro del grupo que corresponde al grupo inmediatamente anterior.
     * @param finalizadores         Finalizadores por columna.
     * @param datos                 Los datos con los que se va a generar la grilla.
     * @throws JExcelFrameworkException
     */
    public void procesar(final String titulo, final int primerFila, final String[] encabezados, final String[] campos,
            final String[] atributosDeGrupos, final TipoFinalizador[] finalizadores, final Collection datos)
            throws JExcelFrameworkException {
        // The root group has no attribute or value and holds every datum. Its null value ends the
        // title chain in armarTituloGrupo, so its totals row reads just "Total". Each leaf group
        // below it is written starting on a new sheet.
        Grupo grupoPorDefecto = new Grupo();
        grupoPorDefecto.setAtributo(null);
        grupoPorDefecto.setValor(null);
        grupoPorDefecto.setDatos(datos);
        grupoPorDefecto.setSubgrupos(new TreeMap<Object, Grupo>());
        grupoPorDefecto.setGrupoPadre(null);
        grupoPorDefecto.setFinalizadoresSubgrupos(new ArrayList<FinalizadorPorGrupo>());
        agruparDatos(grupoPorDefecto, 0, atributosDeGrupos);
        // fila must be set before printing, because every level of the recursion reads it and
        // moves it.
        fila = primerFila;
        imprimirDatos(titulo, grupoPorDefecto, encabezados, campos, finalizadores);
    }

    /**
     * Agrupa los datos.
     *
     * @param grupo         El grupo a procesar.
     * @param nivel         El nivel de procesamiento, determina a cuál atributo se aplica.
     * @param atributosDeGrupos Los atributos de los objetos para cada grupo.
     */
    private void agruparDatos(final Grupo grupo, final int nivel, final String[] atributosDeGrupos)
            throws JExcelFrameworkException {
        // At least one grouping attribute is required. Element 0 is read unconditionally, so an
        // empty array fails here with ArrayIndexOutOfBoundsException.
        String atributoDeGrupo = atributosDeGrupos[nivel];
        // A null collection leaves the group without subgroups.
        if (grupo.getDatos() != null) {
            for (Object dato : grupo.getDatos()) {
                Object valor = obtenerValor(atributoDeGrupo, dato);
                // Subgroups are kept in a TreeMap with natural ordering, so group values must be
                // non-null and mutually Comparable. The map order is also the order in which
                // groups are printed.
                if (grupo.getSubgrupos().containsKey(valor)) {
                    grupo.getSubgrupos().get(valor).getDatos().add(dato);
                } else {
                    Grupo subgrupo = new Grupo();
                    subgrupo.setAtributo(atributoDeGrupo);
                    subgrupo.setValor(valor);
                    subgrupo.setDatos(new ArrayList());
                    subgrupo.setSubgrupos(new TreeMap<Object, Grupo>());
                    subgrupo.setGrupoPadre(grupo);
                    subgrupo.setFinalizadoresSubgrupos(new ArrayList<FinalizadorPorGrupo>());
                    subgrupo.getDatos().add(dato);
                    grupo.getSubgrupos().put(valor, subgrupo);
                }
            }
            // Only the last attribute level is not split further; those groups become the leaves
            // whose rows are written to sheets.
            if (nivel < atributosDeGrupos.length - 1) {
                for (Grupo subgrupo : grupo.getSubgrupos().values()) {
                    agruparDatos(subgrupo, nivel + 1, atributosDeGrupos);
                }
            }
        }
    }

    /**
     * Imprime los datos en la planilla.
     *
     * @param titulo                No nulo si se desea incluir un título a la planilla.
     * @param grupo                 El grupo a imprimir.
     * @param encabezados           Los encabezados.
     * @param campos                Los atributos de los objetos.
     * @param finalizadoresAgrupados Los totales a incluir.
     */
    private void imprimirDatos(final String titulo, final Grupo grupo, final String[] encabezados, final String[] campos,
            final TipoFinalizador[] finalizadoresAgrupados) throws JExcelFrameworkException {
        String tituloAUtilizar;
        // An inner group prints its children first and then a totals row that combines the
        // children's totals rows.
        if (grupo.getSubgrupos().size() > 0) {
            for (Grupo subgrupo : grupo.getSubgrupos().values()) {
                imprimirDatos(titulo, subgrupo, encabezados, campos, finalizadoresAgrupados);
            }
            if (incluirTotalesFinales) {
                // Each child leaves fila two rows past its own totals row. Stepping back one puts
                // this group's totals directly below the last child's totals row.
                fila--;
                imprimirTotales(armarTituloGrupo(grupo), grupo.getFinalizadoresSubgrupos(), fila,
                        finalizadoresAgrupados);
                if (grupo.getGrupoPadre() != null) {
                    FinalizadorPorGrupo finalizador = new FinalizadorPorGrupo();
                    // The sheet name and row are stored so the parent formula can address this
                    // totals row even when it sits on another sheet.
                    finalizador.setHoja(hojaCalculo.getHojaActual().getName());
                    finalizador.setFila(fila);
                    grupo.getGrupoPadre().getFinalizadoresSubgrupos().add(finalizador);
                }
            }
            // Leaves one blank row before whatever is printed next.
            fila += 2;
        } else {
            // With empty data the root has no subgroups and arrives here with zero rows, so no
            // sheet is created.
            int cantidadTotal = grupo.getDatos().size();
            // Se reparten los datos en hojas de hasta 65000 filas cada una
            if (cantidadTotal % LIMITE_FILAS_POR_HOJA == 0) {
                // Ceiling division: 65000 rows give one sheet, and 130001 rows give three.
                cantidadHojas = cantidadTotal / LIMITE_FILAS_POR_HOJA;
            } else {
                cantidadHojas = cantidadTotal / LIMITE_FILAS_POR_HOJA + 1;
            }
            for (int i = 0; i < cantidadHojas; i++) {
                // The first sheet uses the title or "Reporte". Later sheets are numbered, e.g.
                // "Ventas cont. 1", or "Cont. 2" when there is no title.
                if (i == 0) {
                    if (titulo != null) {
                        tituloAUtilizar = titulo;
                    } else {
                        tituloAUtilizar = "Reporte";
                    }
                } else {
                    if (titulo != null) {
                        tituloAUtilizar = titulo + " cont. " + i;
                    } else {
                        tituloAUtilizar = "Cont. " + i;
                    }
                }
                // Every leaf group starts a new sheet.
                agregarHoja(tituloAUtilizar);
                // The title label goes in row 1 across as many columns as there are headers; the
                // grid itself starts at row 3.
                if (titulo != null) {
                    agregarEtiqueta(tituloAUtilizar, 1, 1, encabezados.length, 1);
                }
                // desde and hasta are 1-based positions in the group's data. The second sheet of a
                // large group starts at 65001, and a full sheet i ends at (i + 1) * 65000.
                int desde = i * LIMITE_FILAS_POR_HOJA + 1;
                int hasta;
                if (i < cantidadHojas - 1) {
                    hasta = (i + 1) * LIMITE_FILAS_POR_HOJA;
                } else {
                    hasta = cantidadTotal;
                }
                // Only the group's last sheet gets true as the final argument. fila takes the
                // returned row, which becomes this leaf's totals reference for the parent.
                fila = procesarGrilla(armarTituloGrupo(grupo), grupo.getDatos(), desde, hasta, 3, encabezados, campos,
                        finalizadoresAgrupados, i == cantidadHojas - 1);
            }
            if (grupo.getGrupoPadre() != null) {
                FinalizadorPorGrupo finalizador = new FinalizadorPorGrupo();
                finalizador.setHoja(hojaCalculo.getHojaActual().getName());
                finalizador.setFila(fila);
                grupo.getGrupoPadre().getFinalizadoresSubgrupos().add(finalizador);
            }
            fila += 2;
        }
    }

    /**
     * Imprime los totales para una grilla.
     *
     * @param tituloGrupo             El título del grupo.
     * @param finalizadoresSubgrupos  Las filas de totales de los subgrupos a totalizar.
     * @param fila                    La fila donde se imprimen los totales.
     * @param finalizadores           La forma de totalizar.
     */
    private void imprimirTotales(final String tituloGrupo,
            final Collection<FinalizadorPorGrupo> finalizadoresSubgrupos, final int fila,
            final TipoFinalizador[] finalizadores) throws JExcelFrameworkException {
        // Columns are 1-based and follow the order of finalizadores.
        int ultimaColumnaSinFinalizador = obtenerUltimaColumnaSinFinalizador(finalizadores);
        int columna = 1;
        for (TipoFinalizador finalizador : finalizadores) {
            // The label column gets text instead of a formula, including the group path when there
            // is one, e.g. "Total A - 7".
            if (columna == ultimaColumnaSinFinalizador) {
                if (tituloGrupo != null) {
                    hojaCalculo.agregar("Total " + tituloGrupo, 1, fila, columna, fila, true);
                } else {
                    hojaCalculo.agregar("Total", 1, fila, columna, fila, true);
                }
            } else if (finalizador != null && finalizadoresSubgrupos != null) {
                // When there are no child totals rows to combine, 0 is written.
                if (finalizadoresSubgrupos.isEmpty()) {
                    hojaCalculo.agregar(0, columna, fila);
                } else {
                    // One reference is built per child totals row, in the same column, each on the
                    // sheet where that row was written.
                    Collection<Celda> celdas = new ArrayList<Celda>();
                    for (FinalizadorPorGrupo finalizadorSubgrupo : finalizadoresSubgrupos) {
                        Celda celda = new Celda();
                        celda.setHoja(finalizadorSubgrupo.getHoja());
                        celda.setColumna(columna);
                        celda.setFila(finalizadorSubgrupo.getFila());
                        celdas.add(celda);
                    }
                    switch (finalizador) {
                        case SUMARIZAR:
                            hojaCalculo.agregarSumaCeldasIndividuales(columna, fila, celdas);
                            break;
                        case CONTAR:
                            hojaCalculo.agregarCantidadCeldasIndividuales(columna, fila, celdas);
                            break;
                        case PROMEDIAR:
                            hojaCalculo.agregarPromedioCeldasIndividuales(columna, fila, celdas);
                            break;
                        case NINGUNO:
                            break;
                        // A constant added to TipoFinalizador without a case here fails with
                        // UnsupportedOperationException.
                        default:
                            throw new UnsupportedOperationException();
                    }

                }
            }
            columna++;
        }
    }

    /**
     * Arma el título de un grupo.
     *
     * @param subgrupo El grupo.
     * @return El título, o null si el grupo no necesita un título.
     */
    private String armarTituloGrupo(Grupo subgrupo) {
        // Builds the path of group values from the outermost level down; a parent value A and own
        // value 7 give "A - 7". The root's null value stops the recursion, and the root itself
        // yields null.
        if (subgrupo.getGrupoPadre() != null && subgrupo.getGrupoPadre().getValor() != null) {
            return armarTituloGrupo(subgrupo.getGrupoPadre()) + " - " + subgrupo.getValor();
        } else if (subgrupo.getValor() != null) {
            return subgrupo.getValor().toString();
        } else {
            return null;
        }
    }

}
