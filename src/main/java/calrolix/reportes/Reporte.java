/*
 * Builds spreadsheet reports on a HojaCalculo: the cell methods pass straight through to the
 * sheet, while procesar splits a collection of beans into sheets of at most 65000 data rows and
 * procesarGrilla writes headers, one row per bean and an optional totals row. Cell values are read
 * by reflection through dotted property paths and written according to their runtime type,
 * optionally coloured by ranges registered with agregarRangoColorido. Each grid records its footer
 * row ranges in finalizadoresPorHoja. The grid that writes the totals turns them into cross-sheet
 * formulas when procesar made more than one sheet, then clears them. The finished workbook comes
 * back as bytes from cerrar.
 */
package calrolix.reportes;

import java.awt.Color;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import calrolix.ConversorColumna;
import calrolix.FabricaHojaCalculo;
import calrolix.HojaCalculo;
import calrolix.JExcelFrameworkException;
import calrolix.RangoColorido;

public class Reporte {

	/**
	 * Used only to write Date values as text in dd/MM/yyyy form, so dates land in cells as
	 * strings, not numbers.
	 */
	protected final SimpleDateFormat sdf;

	/**
	 * Set by procesar and read by procesarGrilla to choose between plain range functions (one
	 * sheet) and cross-sheet formulas (several). It stays 0 until procesar runs.
	 */
	protected int cantidadHojas;
	
	protected HojaCalculo hojaCalculo;

	/**
	 * Filled by each procesarGrilla call with one entry per non-null finalizador, and kept across
	 * sheets until the grid that writes the totals consumes it and clears it.
	 */
	protected Collection<FinalizadorPorHoja> finalizadoresPorHoja;
	
	/**
	 * Keyed by the 1-based column to colour. Each list keeps insertion order, and procesarGrilla
	 * uses the first range that matches.
	 */
	protected Map<Integer, Collection<RangoColorido>> rangosColoridos;

	/**
	 * Maximum number of data rows per sheet. The header and title rows come on top of this.
	 */
	protected static final int LIMITE_FILAS_POR_HOJA = 65000;
	
	public Reporte() throws JExcelFrameworkException {
		this(null);
	}

	/**
	 * A null stream falls back to the no-argument factory method.
	 */
	public Reporte(OutputStream salida) throws JExcelFrameworkException {
		if (salida!=null) {
			hojaCalculo = FabricaHojaCalculo.crearHojaCalculo(salida);
		} else {
			hojaCalculo = FabricaHojaCalculo.crearHojaCalculo();
		}
		sdf = new SimpleDateFormat("dd/MM/yyyy");
		rangosColoridos = new HashMap<Integer, Collection<RangoColorido>>(); 
		finalizadoresPorHoja = new ArrayList<FinalizadorPorHoja>(); 
	}

	public void agregarHoja(String nombre) {
		// Prefixes the name with its 1-based position, so adding "Datos" when two sheets exist
		// creates "3 Datos".
		hojaCalculo.agregarHoja((hojaCalculo.getCantidadHojas() + 1) + " " + nombre);
	}

	public void agregarEtiqueta(String etiqueta, int columna, int fila) throws JExcelFrameworkException {
		agregarEtiqueta(etiqueta, columna, fila, null);
	}

	public void agregarEtiqueta(String etiqueta, int columna, int fila, int[] hojas)
			throws JExcelFrameworkException {
		// When sheet indexes are given, each one is made current before writing, so the last
		// listed sheet stays current afterwards. A null or empty array writes to whatever sheet is
		// current.
		if (hojas!=null&&hojas.length>0) {
			for (int hoja: hojas) {
				hojaCalculo.indicarHojaActual(hoja);
				hojaCalculo.agregarEtiqueta(etiqueta, columna, fila);
			}
		} else {
			hojaCalculo.agregarEtiqueta(etiqueta, columna, fila);
		}
	}

	public void agregarEtiqueta(String etiqueta, int columnaCeldaInicio, int filaCeldaInicio,
			int columnaCeldaFin, int filaCeldaFin) throws JExcelFrameworkException {
		agregarEtiqueta(etiqueta, columnaCeldaInicio, filaCeldaInicio, columnaCeldaFin, filaCeldaFin, null);
	}

	public void agregarEtiqueta(String etiqueta, int columnaCeldaInicio, int filaCeldaInicio,
			int columnaCeldaFin, int filaCeldaFin, int[] hojas) throws JExcelFrameworkException {
		// Same sheet handling as the single-cell variant, applied to a span from the start cell to
		// the end cell.
		if (hojas!=null&&hojas.length>0) {
			for (int hoja: hojas) {
				hojaCalculo.indicarHojaActual(hoja);
				hojaCalculo.agregarEtiqueta(etiqueta, columnaCeldaInicio, filaCeldaInicio, columnaCeldaFin, filaCeldaFin);
			}
		} else {
			hojaCalculo.agregarEtiqueta(etiqueta, columnaCeldaInicio, filaCeldaInicio, columnaCeldaFin, filaCeldaFin);
		}
	}

	public void agregar(String texto, int columna, int fila) throws JExcelFrameworkException {
		hojaCalculo.agregar(texto, columna, fila);
	}

	public void agregar(String texto, int columnaCeldaInicio, int filaCeldaInicio, int columnaCeldaFin,
			int filaCeldaFin) throws JExcelFrameworkException {
		hojaCalculo.agregar(texto, columnaCeldaInicio, filaCeldaInicio, columnaCeldaFin, filaCeldaFin);
	}

	public void agregar(int numero, int columna, int fila) throws JExcelFrameworkException {
		hojaCalculo.agregar(numero, columna, fila);
	}

	public void agregar(int numero, int columnaCeldaInicio, int filaCeldaInicio, int columnaCeldaFin,
			int filaCeldaFin) throws JExcelFrameworkException {
		hojaCalculo.agregar(numero, columnaCeldaInicio, filaCeldaInicio, columnaCeldaFin, filaCeldaFin);
	}

	public void agregar(double numero, int columna, int fila) throws JExcelFrameworkException {
		hojaCalculo.agregar(numero, columna, fila);
	}

	public void agregar(double numero, int columnaCeldaInicio, int filaCeldaInicio, int columnaCeldaFin,
			int filaCeldaFin) throws JExcelFrameworkException {
		hojaCalculo.agregar(numero, columnaCeldaInicio, filaCeldaInicio, columnaCeldaFin, filaCeldaFin);
	}

	public void agregar(boolean valor, int columna, int fila) throws JExcelFrameworkException {
		hojaCalculo.agregar(valor, columna, fila);
	}

	public void agregar(boolean valor, int columnaCeldaInicio, int filaCeldaInicio, int columnaCeldaFin,
			int filaCeldaFin) throws JExcelFrameworkException {
		hojaCalculo.agregar(valor, columnaCeldaInicio, filaCeldaInicio, columnaCeldaFin, filaCeldaFin);
	}

	public void agregarSuma(int columna, int fila, int columnaCeldaInicio, int filaCeldaInicio,
			int columnaCeldaFin, int filaCeldaFin) throws JExcelFrameworkException {
		hojaCalculo.agregarSuma(columna, fila, columnaCeldaInicio, filaCeldaInicio, columnaCeldaFin, filaCeldaFin);
	}

	public void agregarPromedio(int columna, int fila, int columnaCeldaInicio, int filaCeldaInicio,
			int columnaCeldaFin, int filaCeldaFin) throws JExcelFrameworkException {
		hojaCalculo.agregarPromedio(columna, fila, columnaCeldaInicio, filaCeldaInicio, columnaCeldaFin, filaCeldaFin);
	}

	public void agregarCantidad(int columna, int fila, int columnaCeldaInicio, int filaCeldaInicio,
			int columnaCeldaFin, int filaCeldaFin) throws JExcelFrameworkException {
		hojaCalculo.agregarCantidad(columna, fila, columnaCeldaInicio, filaCeldaInicio, columnaCeldaFin, filaCeldaFin);
	}

	public void agregarFormula(int columna, int fila, String formula) throws JExcelFrameworkException {
		hojaCalculo.agregarFormula(columna, fila, formula);
	}

	public void combinarCeldas(int columnaCeldaInicio, int filaCeldaInicio, int columnaCeldaFin, int filaCeldaFin)
			throws JExcelFrameworkException {
		hojaCalculo.combinarCeldas(columnaCeldaInicio, filaCeldaInicio, columnaCeldaFin, filaCeldaFin);
	}

	/**
	 * Returns the number of sheets created. An empty collection gives 0 sheets, so nothing is
	 * written, not even headers.
	 */
	public int procesar(String titulo, int primerFila, String[] encabezados, String[] campos, TipoFinalizador[] finalizadores, Collection datos)
			throws JExcelFrameworkException {
		int cantidadTotal = datos.size();
		// Ceiling division: 130000 rows give exactly 2 sheets, while 130001 give 130001/65000 = 2
		// plus 1 = 3.
		if (cantidadTotal % LIMITE_FILAS_POR_HOJA == 0) {
			this.cantidadHojas = cantidadTotal / LIMITE_FILAS_POR_HOJA;
		} else {
			this.cantidadHojas = (cantidadTotal / LIMITE_FILAS_POR_HOJA) + 1;
		}
		for (int i = 0; i < this.cantidadHojas; i++) {
			String tituloAUtilizar;
			// The first sheet is named after titulo, or "Reporte" if there is none. Later sheets
			// are named "Cont. 1", "Cont. 2" and so on.
			if (i == 0) {
				if (titulo != null) {
					tituloAUtilizar = titulo;
				} else {
					tituloAUtilizar = "Reporte";
				}
			} else {
				tituloAUtilizar = "Cont. " + i;
			}
			agregarHoja(tituloAUtilizar);
			// The title spans columns 1 to encabezados.length and always goes on row 1, whatever
			// primerFila is.
			if (titulo != null) {
				agregarEtiqueta(tituloAUtilizar, 1, 1, encabezados.length, 1);
			}
			// desde and hasta are 1-based and inclusive positions in datos: sheet i=1 takes items
			// 65001 to 130000, and the last sheet runs to cantidadTotal.
			int desde = (i * LIMITE_FILAS_POR_HOJA + 1);
			int hasta;
			if (i < cantidadHojas - 1) {
				hasta = (i + 1) * LIMITE_FILAS_POR_HOJA;
			} else {
				hasta = cantidadTotal;
			}
			// No grid title is passed, and only the last sheet writes the totals row.
			procesarGrilla(null, datos, desde, hasta, primerFila, encabezados, campos, finalizadores, i == cantidadHojas - 1);
		}
		return this.cantidadHojas;
	}

	/**
	 * Returns the row just after the last data row, which is also where the totals row goes when
	 * incluirFinalizadores is true.
	 */
	protected int procesarGrilla(String tituloGrilla, Collection datos, int desde, int hasta, int primerFila,
			String[] encabezados, String[] campos, TipoFinalizador[] finalizadores, boolean incluirFinalizadores)
					throws JExcelFrameworkException {
		int fila = primerFila;
		int columna = 1;

		if (tituloGrilla != null) {
			agregarEtiqueta(tituloGrilla, 1, fila, encabezados.length, fila);
			fila++;
		}

		for (String encabezado: encabezados) {
			if (encabezado != null) {
				agregarEtiqueta(encabezado, columna, fila);
			}
			columna++;
		}
		fila++;

		int primerFilaDatos = fila;

		// contadorDatos is the 1-based position in the whole collection. Every sheet walks all of
		// datos and skips items outside desde..hasta.
		int contadorDatos = 1;
		for (Object dato: datos) {
			if ((contadorDatos >= desde) && (contadorDatos <= hasta)) {
				contadorDatos++;
				columna = 1;
				for (String campo: campos) {
					// Columns are 1-based and line up with campos, so column c shows campos[c-1].
					Collection<RangoColorido> rangoColoridosParaColumna = rangosColoridos.get(columna);
					if (rangoColoridosParaColumna != null) {
						RangoColorido rangoColoridoAUtilizar = null;
						for (RangoColorido rangoColorido:rangoColoridosParaColumna) {
							// getColumnaAObservar is 1-based, so the value being tested may come
							// from a different field than the one being coloured. Null or
							// non-numeric values are tested as 0.
							Object valor = obtenerValor(campos[rangoColorido.getColumnaAObservar() - 1], dato);
							Class clazz = getClazz(valor);
							double valorNumerico = 0D;
							if (clazz == Integer.class) {
								valorNumerico = (Integer) valor;
							} else if (clazz == Long.class) {
								valorNumerico = (Long) valor;
							} else if (clazz == Float.class) {
								valorNumerico = (Float) valor;
							} else if (clazz == Double.class) {
								valorNumerico = (Double) valor;
							} 
							// The include flags choose open or closed bounds. With desde=0,
							// hasta=10, incluirDesde true and incluirHasta false, 0 matches and 10
							// does not.
							boolean dentroDeRango = false;
							if (rangoColorido.isIncluirDesde()) {
								if (rangoColorido.isIncluirHasta()) {
									if ((rangoColorido.getDesde() <= valorNumerico)&&(valorNumerico <= rangoColorido.getHasta())) { 
										dentroDeRango = true;
									}
								} else {
									if ((rangoColorido.getDesde() <= valorNumerico)&&(valorNumerico < rangoColorido.getHasta())) { 
										dentroDeRango = true;
									}
								}
							} else {
								if (rangoColorido.isIncluirHasta()) {
									if ((rangoColorido.getDesde() < valorNumerico)&&(valorNumerico <= rangoColorido.getHasta())) { 
										dentroDeRango = true;
									}
								} else {
									if ((rangoColorido.getDesde() < valorNumerico)&&(valorNumerico < rangoColorido.getHasta())) { 
										dentroDeRango = true;
									}
								}
							}
							// The first matching range wins, and any later ranges for the column
							// are ignored.
							if (dentroDeRango) {
								rangoColoridoAUtilizar = rangoColorido;
								break;
							}
						}
						if (rangoColoridoAUtilizar != null) {
							agregarValor(campo, dato, columna, fila, rangoColoridoAUtilizar.getColor());
						} else {
							agregarValor(campo, dato, columna, fila);
						}
					} else {
						agregarValor(campo, dato, columna, fila);
					}
					columna++;
				}
				fila++;
			} else {
				contadorDatos++;
			}
		}

		// A range is recorded for every non-null finalizador, NINGUNO included. On a sheet with no
		// data rows, filaHasta ends up as primerFilaDatos - 1.
		columna = 1;
		for (TipoFinalizador finalizador: finalizadores) {
			if (finalizador != null) {
				FinalizadorPorHoja finalizadorPorHoja = new FinalizadorPorHoja();
				finalizadorPorHoja.setHoja(hojaCalculo.getHojaActual().getName());
				finalizadorPorHoja.setColumna(columna);
				finalizadorPorHoja.setFilaDesde(primerFilaDatos);
				finalizadorPorHoja.setFilaHasta(fila - 1);
				finalizadorPorHoja.setFinalizador(finalizador);
				finalizadoresPorHoja.add(finalizadorPorHoja);
			}
			columna++;
		}
		
		if (incluirFinalizadores) {
			// The "Total" label is merged from column 1 to the column just left of the first
			// aggregating column. If that result is 0 or -1, no column matches and no label is
			// written.
			int ultimaColumnaSinFinalizador = obtenerUltimaColumnaSinFinalizador(finalizadores);
			columna = 1;
			for (TipoFinalizador finalizador: finalizadores) {
				// The label column gets no aggregate even if it has a finalizador.
				if (columna == ultimaColumnaSinFinalizador) {
					if (tituloGrilla != null) {
						hojaCalculo.agregar("Total " + tituloGrilla, 1, fila, columna, fila, true);
					} else {
						hojaCalculo.agregar("Total", 1, fila, columna, fila, true);
					}
				} else if ((finalizador != null) && (finalizador != TipoFinalizador.NINGUNO)) {
					// With a single sheet, plain functions cover primerFilaDatos to fila-1, and an
					// empty collection writes 0 instead.
					if (cantidadHojas <= 1) {
						if (datos.isEmpty()) {
							agregar(0, columna, fila);
						} else {
							switch (finalizador) {
							case SUMARIZAR:
								agregarSuma(columna, fila, columna, primerFilaDatos, columna, fila - 1);
								break;
							case CONTAR:
								agregarCantidad(columna, fila, columna, primerFilaDatos, columna, fila - 1);
								break;
							case PROMEDIAR:
								agregarPromedio(columna, fila, columna, primerFilaDatos, columna, fila - 1);
								break;
							case NINGUNO:
								//Nada
								break;
							default:
								throw new UnsupportedOperationException();
							}
						}
					} else {
						// With several sheets, one formula joins every recorded range for this
						// column. For example, SUM(' 1 Reporte'!X5:'1 Reporte'!X65004,...), where
						// X stands for the reference that ConversorColumna.convertir builds from
						// the column number.
						String funcion = null;
						switch (finalizador) {
						case SUMARIZAR:
							funcion = "SUM";
							break;
						case CONTAR:
							funcion = "COUNT";
							break;
						case PROMEDIAR:
							funcion = "AVERAGE";
							break;
						case NINGUNO:
							//Nada
							break;
						default:
							throw new UnsupportedOperationException();
						}
						String formula = null;
						for (FinalizadorPorHoja finalizadorPorHoja:finalizadoresPorHoja) {
							if (finalizadorPorHoja.getColumna() == columna) {
								if (formula == null) {
									formula = funcion + "(";
								} else {
									formula = formula + ",";
								}
								formula = formula + "'" + finalizadorPorHoja.getHoja() + "'!" + ConversorColumna.convertir(columna) + finalizadorPorHoja.getFilaDesde() +
										":'" + finalizadorPorHoja.getHoja() + "'!" + ConversorColumna.convertir(columna) + finalizadorPorHoja.getFilaHasta();
							}
						}
						formula = formula + ")";
						agregarFormula(columna, fila, formula);
					}
				}
				columna++;
			}
			
			// Clearing lets a later grid in the same report start with a fresh set of ranges.
			finalizadoresPorHoja.clear();
			
		}
		
		return fila;
	}

	/**
	 * Walks the columns from last to first and overwrites the result at each SUMARIZAR, CONTAR or
	 * PROMEDIAR, so it ends on the lowest aggregating column, then returns one less. For [null,
	 * NINGUNO, SUMARIZAR, CONTAR] it visits 4 then 3 and returns 2. With no aggregating column it
	 * returns -1.
	 */
	protected int obtenerUltimaColumnaSinFinalizador(TipoFinalizador[] finalizadores) {
		TipoFinalizador[] finalizadoresInvertidos = new TipoFinalizador[finalizadores.length];
		for (int i=0;i<finalizadores.length;i++) {
			finalizadoresInvertidos[finalizadores.length - 1 - i] = finalizadores[i];
		}
		int primerColumnaConFinalizador = 0;
		int columna = finalizadores.length;
		for (TipoFinalizador finalizador: finalizadoresInvertidos) {
			if (finalizador != null) {
				switch (finalizador) {
				case SUMARIZAR:
				case CONTAR:
				case PROMEDIAR:
					primerColumnaConFinalizador = columna;
					break;
				case NINGUNO:
					//Nada
					break;
				default:
					throw new UnsupportedOperationException();
				}
			}
			columna--;
		}

		return primerColumnaConFinalizador - 1;
	}

	protected void agregarValor(String campo, Object dato, int columna, int fila)
			throws JExcelFrameworkException {
		// The write is chosen by runtime type. Null values and unlisted types write nothing, Long
		// goes through the int overload via intValue(), and Float goes through the double
		// overload.
		Object valor = obtenerValor(campo, dato);
		Class clazz = getClazz(valor);
		if (clazz == String.class) {
			agregar((String) valor, columna, fila);
		} else if (clazz == Boolean.class) {
			agregar(((Boolean) valor).booleanValue(), columna, fila);
		} else if (clazz == Integer.class) {
			agregar(((Integer) valor).intValue(), columna, fila);
		} else if (clazz == Long.class) {
			agregar(((Long) valor).intValue(), columna, fila);
		} else if (clazz == Float.class) {
			agregar(((Float) valor).doubleValue(), columna, fila);
		} else if (clazz == Double.class) {
			agregar(((Double) valor).doubleValue(), columna, fila);
		} else if (clazz == Date.class) {
			agregar(sdf.format((Date) valor), columna, fila);
		}
	}
	
	protected void agregarValor(String campo, Object dato, int columna, int fila, Color color)
			throws JExcelFrameworkException {
		// Only strings and numbers get the colour. Booleans and dates are written through the
		// uncoloured methods.
		Object valor = obtenerValor(campo, dato);
		Class clazz = getClazz(valor);
		if (clazz == String.class) {
			hojaCalculo.agregar((String) valor, columna, fila, columna, fila, color);
		} else if (clazz == Boolean.class) {
			agregar(((Boolean) valor).booleanValue(), columna, fila);
		} else if (clazz == Integer.class) {
			hojaCalculo.agregar(((Integer) valor).intValue(), columna, fila, columna, fila, color);
		} else if (clazz == Long.class) {
			hojaCalculo.agregar(((Long) valor).intValue(), columna, fila, columna, fila, color);
		} else if (clazz == Float.class) {
			hojaCalculo.agregar(((Float) valor).doubleValue(), columna, fila, columna, fila, color);
		} else if (clazz == Double.class) {
			hojaCalculo.agregar(((Double) valor).doubleValue(), columna, fila, columna, fila, color);
		} else if (clazz == Date.class) {
			agregar(sdf.format((Date) valor), columna, fila);
		}
	}
	
	protected Object obtenerValor(String campo, Object dato) throws JExcelFrameworkException {
		// A path such as "a.b.c" calls the getters for a, then b, then c in turn, and returns null
		// as soon as an intermediate value is null. A null starting object fails inside
		// invokeGetMethod instead.
		String[] partes = campo.split("[.]");
		Object valor = null;
		for (int i=0;i<partes.length;i++) {
			if (i==partes.length - 1) {
				valor = invokeGetMethod(dato, partes[i]);
			} else {
				dato = invokeGetMethod(dato, partes[i]);
				if (dato == null) {
					valor = null;
					break;
				}
			}
		}
		return valor;
	}

	/**
	 * Returns the workbook bytes produced by the sheet.
	 */
	public byte[] cerrar() throws JExcelFrameworkException {
		return hojaCalculo.cerrar();
	}

	protected Object invokeGetMethod(Object object, String field) throws JExcelFrameworkException {
		try {
			// First tries the method from ReflectionUtil.getGetMethod. Only on
			// NoSuchMethodException does it try getIsMethod. Any failure, including a null object,
			// is printed and rethrown as JExcelFrameworkException.
			return ReflectionUtil.getGetMethod(object.getClass(), field).invoke(object, (Object[]) null);
		} catch (NoSuchMethodException e) {
			try {
				return ReflectionUtil.getIsMethod(object.getClass(), field).invoke(object, (Object[]) null);
			} catch (Exception ex) {
				e.printStackTrace();
				ex.printStackTrace();
				throw new JExcelFrameworkException("Informacion no disponible");
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new JExcelFrameworkException("Error al extraer informacion");
		}
	}

	protected Class getClazz(Object object) {
		// Returns null for null, which none of the callers' type comparisons match. Otherwise the
		// callers compare the result against the wrapper classes.
		if (object == null) {
			return null;
		}
		Class clazz = object.getClass();
		String clazzName = clazz.getName();
		if (clazzName.equals("boolean")) {
			return Boolean.class;
		} else if (clazzName.equals("int")) {
			return Integer.class;
		} else if (clazzName.equals("long")) {
			return Long.class;
		} else if (clazzName.equals("float")) {
			return Float.class;
		} else if (clazzName.equals("double")) {
			return Double.class;
		} else {
			return clazz;
		}
	}
	
	public void agregarRangoColorido(int columnaAColorear, int columnaValorAObservar, double desde, double hasta, boolean incluirDesde,
			boolean incluirHasta, Color color) {
		RangoColorido rango = new RangoColorido(columnaAColorear, columnaValorAObservar, desde, hasta, incluirDesde, incluirHasta, color);
		if (rangosColoridos.containsKey(columnaAColorear)) {
			rangosColoridos.get(columnaAColorear).add(rango);
		} else {
			Collection<RangoColorido> rangos = new ArrayList<RangoColorido>();
			rangos.add(rango);
			rangosColoridos.put(columnaAColorear, rangos);
		}
	}
	
	protected int imprimirEncabezados(String tituloGrilla, int fila, String[] encabezados)
			throws JExcelFrameworkException {
		// Returns the number of rows used, 1 or 2. With fila=3 and a title, the title goes on row
		// 3, the headers on row 4, and it returns 2.
		int cantidadFilas = 1;
		if (tituloGrilla!=null) {
			agregarEtiqueta(tituloGrilla, 1, fila, encabezados.length, fila);
			cantidadFilas += 1;
		}
		int columna = 1;
		for (String encabezado: encabezados) {
			if (encabezado != null) {
				agregarEtiqueta(encabezado, columna, fila + cantidadFilas - 1);
			}
			columna++;
		}
		return cantidadFilas;
	}
	
}
