package calrolix;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Collection;
import java.util.Locale;

import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.format.Alignment;
import jxl.format.Border;
import jxl.format.BorderLineStyle;
import jxl.format.Colour;
import jxl.format.RGB;
import jxl.write.Formula;
import jxl.write.Label;
import jxl.write.NumberFormats;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

/**
 * Writes a workbook one cell at a time into a single current sheet. Every public column and row
 * number starts at 1 and is shifted to the library's 0-based indices, so column 1, row 1 is the
 * top-left cell. Nothing reaches the output stream until cerrar, which also closes the workbook
 * and the stream.
 */
public class HojaCalculo {
    private WritableWorkbook documento;
    private OutputStream salida;
    private WritableSheet hojaActual;
    /**
     * These six formats are created once and shared by every cell that uses them. The colour
     * overloads build a fresh format per call, because the background differs per cell.
     */
    private WritableCellFormat labelFormat;
    private WritableCellFormat boldFormat;
    private WritableCellFormat textFormat;
    private WritableCellFormat integerFormat;
    private WritableCellFormat decimalFormat;
    private WritableCellFormat booleanFormat;
    
    /**
     * Crea una hoja de cálculo sin apuntar a una fuente de datos, lo que
     * significa que es responsabilidad del usuario escribir los datos en la
     * hoja. Se crea en memoria.
     * 
     * @throws IOException Error de IO
     */
    HojaCalculo() throws IOException {
        // Writes into a ByteArrayOutputStream, the one case where cerrar returns the bytes.
        this(new ByteArrayOutputStream());
    }
    
    /**
     * Crea una hoja de cálculo sin apuntar a una fuente de datos, lo que
     * significa que es responsabilidad del usuario escribir los datos en la
     * hoja.
     * 
     * @param salida Flujo de salida donde se escribirá la hoja de cálculo,
     * por ejemplo un FileOutputStream
     * @throws IOException Error de IO
     */
    HojaCalculo(OutputStream salida) throws IOException {
        try {
            labelFormat = new WritableCellFormat(new WritableFont(WritableFont.ARIAL, 10, WritableFont.BOLD));
            labelFormat.setAlignment(Alignment.CENTRE);
            labelFormat.setBorder(Border.ALL, BorderLineStyle.THIN);
            labelFormat.setBackground(Colour.GRAY_25);
            // Same font as labelFormat but with no border or fill; agregar picks it when negrita
            // is true.
            boldFormat = new WritableCellFormat(new WritableFont(WritableFont.ARIAL, 10, WritableFont.BOLD));
            boldFormat.setAlignment(Alignment.CENTRE);
            textFormat = new WritableCellFormat(new WritableFont(WritableFont.ARIAL, 10));
            textFormat.setAlignment(Alignment.LEFT);
            // Integer and decimal cells share font and right alignment and differ only in number
            // format.
            integerFormat = new WritableCellFormat(NumberFormats.INTEGER);
            integerFormat.setFont(new WritableFont(WritableFont.ARIAL, 10));
            integerFormat.setAlignment(Alignment.RIGHT);
            decimalFormat = new WritableCellFormat(NumberFormats.FLOAT);
            decimalFormat.setFont(new WritableFont(WritableFont.ARIAL, 10));
            decimalFormat.setAlignment(Alignment.RIGHT);
            // Booleans are written as text, so this is a centred text format rather than a numeric
            // one.
            booleanFormat = new WritableCellFormat(new WritableFont(WritableFont.ARIAL, 10));
            booleanFormat.setAlignment(Alignment.CENTRE);
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        // Kept so cerrar can flush, sync and close it, and return its bytes when the target is in
        // memory.
        this.salida = salida;
        WorkbookSettings settings = new WorkbookSettings();
        // Formulas in this class use English function names (SUM, AVERAGE, COUNT), so the locale
        // is fixed to English instead of the JVM default.
        settings.setLocale(Locale.ENGLISH);
        // With this off, the library does not check for overlapping merged ranges, so overlapping
        // calls to combinarCeldas are not caught here.
        settings.setMergedCellChecking(false);
        // The workbook is bound to the stream, but sheets and cells stay in memory until cerrar
        // calls write.
        this.documento = Workbook.createWorkbook(salida, settings);
    }
    
    /**
     * Agrega una hoja en el documento y la selecciona para ser escrita. El
     * nombre se recorta a 30 caracteres como máximo.
     * 
     * @param nombre Nombre de la hoja
     */
    public void agregarHoja(String nombre) {
        // A null name passes through untouched. Example: a 35-character name keeps only its first
        // 30 characters.
        if (nombre != null && nombre.length() > 30) {
            nombre = nombre.substring(0, 30);
        }
        // Passing the current count as the index appends the sheet at the end. The new sheet
        // becomes current, so later writes go to it.
        this.hojaActual = this.documento.createSheet(nombre, this.documento.getNumberOfSheets());
    }
    
    /**
     * Indica la hoja actual
     * 
     * @param hoja Número de hoja, desde 1. Un valor menor o igual a 0
     * selecciona la última hoja
     * @throws JExcelFrameworkException Número de hoja inválido
     */
    public void indicarHojaActual(int hoja) throws JExcelFrameworkException {
        // Checked first so the last-sheet branch below never asks for index -1.
        if (this.documento.getNumberOfSheets() == 0) {
            throw new JExcelFrameworkException("Debe agregar una hoja");
        }
        // Zero or negative selects the last sheet. Example: with 3 sheets, hoja 0 or -5 selects
        // index 2.
        if (hoja <= 0) {
            this.hojaActual = this.documento.getSheet(this.documento.getNumberOfSheets() - 1);
        } else if (hoja > this.documento.getNumberOfSheets()) {
            throw new JExcelFrameworkException("Número de hoja inválido");
        } else {
            // Converts 1-based to the array index: hoja 1 is element 0.
            this.hojaActual = this.documento.getSheets()[hoja - 1];
        }
    }
    
    /**
     * Obtiene la hoja actual
     * 
     * @return Hoja actual, o null si no se seleccionó ninguna
     */
    public WritableSheet getHojaActual() {
        // Null until agregarHoja or indicarHojaActual has run.
        return this.hojaActual;
    }
    
    /**
     * Obtiene la cantidad de hojas que tiene el documento
     * 
     * @return Cantidad de hojas
     */
    public int getCantidadHojas() {
        return this.documento.getNumberOfSheets();
    }
    
    /**
     * Agrega una etiqueta a la hoja seleccionada
     * 
     * @param etiqueta Contenido
     * @param columna Columna
     * @param fila Fila
     * @throws JExcelFrameworkException Error al escribir en el documento
     */
    public void agregarEtiqueta(String etiqueta, int columna, int fila) throws JExcelFrameworkException {
        // Start and end are the same cell, so no merge happens.
        this.agregarEtiqueta(etiqueta, columna, fila, columna, fila);
    }
    
    /**
     * Agrega una etiqueta a la hoja seleccionada en una celda que abarca desde
     * columnaCeldaInicio/filaCeldaInicio hasta columnaCeldaFin/filaCeldaFin
     * 
     * @param etiqueta Contenido
     * @param columnaCeldaInicio Columna inicio
     * @param filaCeldaInicio Fila inicio
     * @param columnaCeldaFin Columna fin
     * @param filaCeldaFin Fila fin
     * @throws JExcelFrameworkException Error al escribir en el documento
     */
    public void agregarEtiqueta(String etiqueta, int columnaCeldaInicio, int filaCeldaInicio, int columnaCeldaFin, int filaCeldaFin) throws JExcelFrameworkException {
        try {
            // Every write method checks this first. The message differs between methods, but the
            // condition is the same.
            if (this.hojaActual == null) {
                throw new JExcelFrameworkException("Debe indicar una hoja");
            }
            // Only the start cell of the range receives content.
            this.hojaActual.addCell(new Label(columnaCeldaInicio - 1, filaCeldaInicio - 1, etiqueta, labelFormat));
            // Merges only when the range spans more than one cell. The merge runs after addCell,
            // so a failed merge leaves the start cell already written.
            if (columnaCeldaInicio != columnaCeldaFin || filaCeldaInicio != filaCeldaFin) {
                this.combinarCeldas(columnaCeldaInicio, filaCeldaInicio, columnaCeldaFin, filaCeldaFin);
            }
        } catch (WriteException ex) {
            throw new JExcelFrameworkException(ex.getMessage());
        }
    }
    
    /**
     * Agrega un texto a la hoja seleccionada
     * 
     * @param texto Contenido
     * @param columna Columna
     * @param fila Fila
     * @throws JExcelFrameworkException Error al escribir en el documento
     */
    public void agregar(String texto, int columna, int fila) throws JExcelFrameworkException {
        this.agregar(texto, columna, fila, false);
    }
    
    /**
     * Agrega un texto a la hoja seleccionada
     * 
     * @param texto Contenido
     * @param columna Columna
     * @param fila Fila
     * @param negrita Estilo del texto
     * @throws JExcelFrameworkException Error al escribir en el documento
     */
    public void agregar(String texto, int columna, int fila, boolean negrita) throws JExcelFrameworkException {
        this.agregar(texto, columna, fila, columna, fila, negrita);
    }
    
    /**
     * Agrega un texto a la hoja seleccionada en una celda que abarca desde
     * columnaCeldaInicio/filaCeldaInicio hasta columnaCeldaFin/filaCeldaFin
     * 
     * @param texto Contenido
     * @param columnaCeldaInicio Columna inicio
     * @param filaCeldaInicio Fila inicio
     * @param columnaCeldaFin Columna fin
     * @param filaCeldaFin Fila fin
     * @throws JExcelFrameworkException Error al escribir en el documento
     */
    public void agregar(String texto, int columnaCeldaInicio, int filaCeldaInicio, int columnaCeldaFin, int filaCeldaFin) throws JExcelFrameworkException {
        this.agregar(texto, columnaCeldaInicio, filaCeldaInicio, columnaCeldaFin, filaCeldaFin, false);
    }
    
    /**
     * Agrega un texto a la hoja seleccionada en una celda que abarca desde
     * columnaCeldaInicio/filaCeldaInicio hasta columnaCeldaFin/filaCeldaFin
     * 
     * @param texto Contenido
     * @param columnaCeldaInicio Columna inicio
     * @param filaCeldaInicio Fila inicio
     * @param columnaCeldaFin Columna fin
     * @param filaCeldaFin Fila fin
     * @param negrita Estilo del texto
     * @throws JExcelFrameworkException Error al escribir en el documento
     */
    public void agregar(String texto, int columnaCeldaInicio, int filaCeldaInicio, int columnaCeldaFin, int filaCeldaFin, boolean negrita) throws JExcelFrameworkException {
        try {
            if (this.hojaActual == null) {
                throw new JExcelFrameworkException("Debe indicar una hoja");
            }
            // When negrita is true this uses the shared bold, centred format; otherwise plain
            // left-aligned text.
            this.hojaActual.addCell(new Label(columnaCeldaInicio - 1, filaCeldaInicio - 1, texto, negrita ? boldFormat : textFormat));
            if (columnaCeldaInicio != columnaCeldaFin || filaCeldaInicio != filaCeldaFin) {
                this.combinarCeldas(columnaCeldaInicio, filaCeldaInicio, columnaCeldaFin, filaCeldaFin);
            }
        } catch (WriteException ex) {
            throw new JExcelFrameworkException(ex.getMessage());
        }
    }
    
    /**
     * Agrega un texto a la hoja seleccionada en una celda que abarca desde
     * columnaCeldaInicio/filaCeldaInicio hasta columnaCeldaFin/filaCeldaFin
     * 
     * @param texto Contenido
     * @param columnaCeldaInicio Columna inicio
     * @param filaCeldaInicio Fila inicio
     * @param columnaCeldaFin Columna fin
     * @param filaCeldaFin Fila fin
     * @param color Color de relleno de la celda
     * @throws JExcelFrameworkException Error al escribir en el documento
     */
    public void agregar(String texto, int columnaCeldaInicio, int filaCeldaInicio, int columnaCeldaFin, int filaCeldaFin, Color color) throws JExcelFrameworkException {
        try {
            if (this.hojaActual == null) {
                throw new JExcelFrameworkException("Debe agregar una hoja");
            }
            // A new format per call, so the shared formats never pick up a background.
            WritableCellFormat format = new WritableCellFormat(new WritableFont(WritableFont.ARIAL, 10));
            // color must not be null, because buscarColor reads its components.
            format.setBackground(this.buscarColor(color));
            format.setAlignment(Alignment.LEFT);
            this.hojaActual.addCell(new Label(columnaCeldaInicio - 1, filaCeldaInicio - 1, texto, format));
            if (columnaCeldaInicio != columnaCeldaFin || filaCeldaInicio != filaCeldaFin) {
                this.combinarCeldas(columnaCeldaInicio, filaCeldaInicio, columnaCeldaFin, filaCeldaFin);
            }
        } catch (WriteException ex) {
            throw new JExcelFrameworkException(ex.getMessage());
        }
    }
    
    /**
     * Agrega un entero a la hoja seleccionada
     * 
     * @param numero Contenido
     * @param columna Columna
     * @param fila Fila
     * @throws JExcelFrameworkException Error al escribir en el documento
     */
    public void agregar(int numero, int columna, int fila) throws JExcelFrameworkException {
        this.agregar(numero, columna, fila, columna, fila);
    }
    
    /**
     * Agrega un entero a la hoja seleccionada en una celda que abarca desde
     * columnaCeldaInicio/filaCeldaInicio hasta columnaCeldaFin/filaCeldaFin
     * 
     * @param numero Contenido
     * @param columnaCeldaInicio Columna inicio
     * @param filaCeldaInicio Fila inicio
     * @param columnaCeldaFin Columna fin
     * @param filaCeldaFin Fila fin
     * @throws JExcelFrameworkException Error al escribir en el documento
     */
    public void agregar(int numero, int columnaCeldaInicio, int filaCeldaInicio, int columnaCeldaFin, int filaCeldaFin) throws JExcelFrameworkException {
        try {
            if (this.hojaActual == null) {
                throw new JExcelFrameworkException("Debe agregar una hoja");
            }
            // Written as a numeric cell, so the int is stored as a double value in the sheet.
            this.hojaActual.addCell(new jxl.write.Number(columnaCeldaInicio - 1, filaCeldaInicio - 1, numero, this.integerFormat));
            if (columnaCeldaInicio != columnaCeldaFin || filaCeldaInicio != filaCeldaFin) {
                this.combinarCeldas(columnaCeldaInicio, filaCeldaInicio, columnaCeldaFin, filaCeldaFin);
            }
        } catch (WriteException ex) {
            throw new JExcelFrameworkException(ex.getMessage());
        }
    }
    
    /**
     * Agrega un entero a la hoja seleccionada en una celda que abarca desde
     * columnaCeldaInicio/filaCeldaInicio hasta columnaCeldaFin/filaCeldaFin
     * 
     * @param numero Contenido
     * @param columnaCeldaInicio Columna inicio
     * @param filaCeldaInicio Fila inicio
     * @param columnaCeldaFin Columna fin
     * @param filaCeldaFin Fila fin
     * @param color Color de relleno de la celda
     * @throws JExcelFrameworkException Error al escribir en el documento
     */
    public void agregar(int numero, int columnaCeldaInicio, int filaCeldaInicio, int columnaCeldaFin, int filaCeldaFin, Color color) throws JExcelFrameworkException {
        try {
            if (this.hojaActual == null) {
                throw new JExcelFrameworkException("Debe agregar una hoja");
            }
            // Same settings as integerFormat plus the requested background.
            WritableCellFormat format = new WritableCellFormat(NumberFormats.INTEGER);
            format.setFont(new WritableFont(WritableFont.ARIAL, 10));
            format.setAlignment(Alignment.RIGHT);
            format.setBackground(this.buscarColor(color));
            this.hojaActual.addCell(new jxl.write.Number(columnaCeldaInicio - 1, filaCeldaInicio - 1, numero, format));
            if (columnaCeldaInicio != columnaCeldaFin || filaCeldaInicio != filaCeldaFin) {
                this.combinarCeldas(columnaCeldaInicio, filaCeldaInicio, columnaCeldaFin, filaCeldaFin);
            }
        } catch (WriteException ex) {
            throw new JExcelFrameworkException(ex.getMessage());
        }
    }
    
    /**
     * Agrega un decimal a la hoja seleccionada
     * 
     * @param numero Contenido
     * @param columna Columna
     * @param fila Fila
     * @throws JExcelFrameworkException Error al escribir en el documento
     */
    public void agregar(double numero, int columna, int fila) throws JExcelFrameworkException {
        this.agregar(numero, columna, fila, columna, fila);
    }
    
    /**
     * Agrega un decimal a la hoja seleccionada en una celda que abarca desde
     * columnaCeldaInicio/filaCeldaInicio hasta columnaCeldaFin/filaCeldaFin
     * 
     * @param numero Contenido
     * @param columnaCeldaInicio Columna inicio
     * @param filaCeldaInicio Fila inicio
     * @param columnaCeldaFin Columna fin
     * @param filaCeldaFin Fila fin
     * @throws JExcelFrameworkException Error al escribir en el documento
     */
    public void agregar(double numero, int columnaCeldaInicio, int filaCeldaInicio, int columnaCeldaFin, int filaCeldaFin) throws JExcelFrameworkException {
        try {
            if (this.hojaActual == null) {
                throw new JExcelFrameworkException("Debe agregar una hoja");
            }
            // decimalFormat is also the format of every formula result written below.
            this.hojaActual.addCell(new jxl.write.Number(columnaCeldaInicio - 1, filaCeldaInicio - 1, numero, this.decimalFormat));
            if (columnaCeldaInicio != columnaCeldaFin || filaCeldaInicio != filaCeldaFin) {
                this.combinarCeldas(columnaCeldaInicio, filaCeldaInicio, columnaCeldaFin, filaCeldaFin);
            }
        } catch (WriteException ex) {
            throw new JExcelFrameworkException(ex.getMessage());
        }
    }
    
    /**
     * Agrega un decimal a la hoja seleccionada en una celda que abarca desde
     * columnaCeldaInicio/filaCeldaInicio hasta columnaCeldaFin/filaCeldaFin
     * 
     * @param numero Contenido
     * @param columnaCeldaInicio Columna inicio
     * @param filaCeldaInicio Fila inicio
     * @param columnaCeldaFin Columna fin
     * @param filaCeldaFin Fila fin
     * @param color Color de relleno de la celda
     * @throws JExcelFrameworkException Error al escribir en el documento
     */
    public void agregar(double numero, int columnaCeldaInicio, int filaCeldaInicio, int columnaCeldaFin, int filaCeldaFin, Color color) throws JExcelFrameworkException {
        try {
            if (this.hojaActual == null) {
                throw new JExcelFrameworkException("Debe agregar una hoja");
            }
            WritableCellFormat format = new WritableCellFormat(NumberFormats.FLOAT);
            format.setFont(new WritableFont(WritableFont.ARIAL, 10));
            format.setBackground(this.buscarColor(color));
            format.setAlignment(Alignment.RIGHT);
            this.hojaActual.addCell(new jxl.write.Number(columnaCeldaInicio - 1, filaCeldaInicio - 1, numero, format));
            if (columnaCeldaInicio != columnaCeldaFin || filaCeldaInicio != filaCeldaFin) {
                this.combinarCeldas(columnaCeldaInicio, filaCeldaInicio, columnaCeldaFin, filaCeldaFin);
            }
        } catch (WriteException ex) {
            throw new JExcelFrameworkException(ex.getMessage());
        }
    }
    
    /**
     * Agrega un valor booleano como texto a la hoja seleccionada
     * 
     * @param valor Contenido
     * @param columna Columna
     * @param fila Fila
     * @throws JExcelFrameworkException Error al escribir en el documento
     */
    public void agregar(boolean valor, int columna, int fila) throws JExcelFrameworkException {
        this.agregar(valor, columna, fila, columna, fila);
    }
    
    /**
     * Agrega un valor booleano a la hoja seleccionada en una celda que abarca
     * desde columnaCeldaInicio/filaCeldaInicio hasta columnaCeldaFin/filaCeldaFin
     * 
     * @param valor Contenido
     * @param columnaCeldaInicio Columna inicio
     * @param filaCeldaInicio Fila inicio
     * @param columnaCeldaFin Columna fin
     * @param filaCeldaFin Fila fin
     * @throws JExcelFrameworkException Error al escribir en el documento
     */
    public void agregar(boolean valor, int columnaCeldaInicio, int filaCeldaInicio, int columnaCeldaFin, int filaCeldaFin) throws JExcelFrameworkException {
        try {
            if (this.hojaActual == null) {
                throw new JExcelFrameworkException("Debe agregar una hoja");
            }
            // Stored as a text label, not a boolean cell. true becomes "Sí" and false an empty
            // string, so a false value looks like an empty cell.
            this.hojaActual.addCell(new Label(columnaCeldaInicio - 1, filaCeldaInicio - 1, valor ? "Sí" : "", booleanFormat));
            if (columnaCeldaInicio != columnaCeldaFin || filaCeldaInicio != filaCeldaFin) {
                this.combinarCeldas(columnaCeldaInicio, filaCeldaInicio, columnaCeldaFin, filaCeldaFin);
            }
        } catch (WriteException ex) {
            throw new JExcelFrameworkException(ex.getMessage());
        }
    }
    
    /**
     * Agrega una suma a la hoja seleccionada desde la celda
     * columnaCeldaInicio/filaCeldaInicio hasta columnaCeldaFin/filaCeldaFin
     * 
     * @param columna Columna destino
     * @param fila Fila destino
     * @param columnaCeldaInicio Columna inicio donde comienza a sumar
     * @param filaCeldaInicio Fila inicio donde comienza a sumar
     * @param columnaCeldaFin Columna fin donde termina de sumar
     * @param filaCeldaFin Fila fin donde termina de sumar
     * @throws JExcelFrameworkException Error al escribir en el documento
     */
    public void agregarSuma(int columna, int fila, int columnaCeldaInicio, int filaCeldaInicio, int columnaCeldaFin, int filaCeldaFin) throws JExcelFrameworkException {
        try {
            if (this.hojaActual == null) {
                throw new JExcelFrameworkException("Debe agregar una hoja");
            }
            // The destination cell is shifted to 0-based, but row numbers inside the formula stay
            // as given, because A1-style references count rows from 1. Example: filaCeldaInicio 2
            // is row 2 in the formula text and row index 1 nowhere else.
            this.hojaActual.addCell(new Formula(columna - 1, fila - 1, "SUM(" + ConversorColumna.convertir(columnaCeldaInicio) + filaCeldaInicio + ":" +
                ConversorColumna.convertir(columnaCeldaFin) + filaCeldaFin + ")", this.decimalFormat));
        } catch (WriteException ex) {
            throw new JExcelFrameworkException(ex.getMessage());
        }
    }
    
    /**
     * Obsoleto. Agrega a la hoja seleccionada la suma de las celdas indicadas
     * 
     * @param columna Columna destino
     * @param fila Fila destino
     * @param coordenadas Coordenadas de celdas a sumar. N*2 argumentos, de la forma columna,fila
     * @throws JExcelFrameworkException Error al escribir en el documento
     */
    @Deprecated
    public void agregarSumaCeldasIndividuales(int columna, int fila, int... coordenadas) throws JExcelFrameworkException {
        try {
            if (this.hojaActual == null) {
                throw new JExcelFrameworkException("Debe agregar una hoja");
            }
            // Arguments come in column,row pairs. An odd count cannot be split, so it is rejected
            // before any formula is built.
            if (coordenadas.length % 2 != 0) {
                throw new JExcelFrameworkException("La cantidad de coordenadas debe ser par. Se requieren N entradas de columna,fila");
            }
            String formula = null;
            int indice = 0;
            for (int coordenada : coordenadas) {
                // indice is tested before it increments, so positions 0, 2, 4 and so on are
                // columns and 1, 3, 5 are rows. Pairs are joined with "+", not wrapped in SUM.
                // Example: (2, 3, 4, 5) gives convertir(2) + "3+" + convertir(4) + "5".
                if (indice++ % 2 == 0) {
                    if (formula == null) {
                        formula = ConversorColumna.convertir(coordenada);
                    } else {
                        formula += "+" + ConversorColumna.convertir(coordenada);
                    }
                } else {
                    // The row goes straight after its column's letters. Position 0 is always a
                    // column, so formula is already set when the first row arrives.
                    formula += coordenada;
                }
            }
            this.hojaActual.addCell(new Formula(columna - 1, fila - 1, formula, decimalFormat));
        } catch (WriteException ex) {
            throw new JExcelFrameworkException(ex.getMessage());
        }
    }
    
    /**
     * Agrega a la hoja seleccionada la suma de las celdas indicadas
     * 
     * @param columna Columna donde guardar la suma
     * @param fila Fila donde guardar la suma
     * @param celdas Celdas a sumar, opcionalmente de otra hoja
     * @throws JExcelFrameworkException Error al escribir en el documento
     */
    public void agregarSumaCeldasIndividuales(int columna, int fila, Collection<Celda> celdas) throws JExcelFrameworkException {
        try {
            if (this.hojaActual == null) {
                throw new JExcelFrameworkException("Debe agregar una hoja");
            }
            String formula = null;
            // Each cell becomes one reference, in the collection's iteration order. A cell with a
            // sheet name is prefixed with that name in single quotes and '!', so the sum can reach
            // other sheets.
            for (Celda cel : celdas) {
                if (formula == null) {
                    if (cel.getHoja() == null) {
                        formula = ConversorColumna.convertir(cel.getColumna()) + cel.getFila();
                    } else {
                        formula = "'" + cel.getHoja() + "'!" + ConversorColumna.convertir(cel.getColumna()) + cel.getFila();
                    }
                } else {
                    if (cel.getHoja() == null) {
                        formula += "+" + ConversorColumna.convertir(cel.getColumna()) + cel.getFila();
                    } else {
                        formula += "+" + "'" + cel.getHoja() + "'!" + ConversorColumna.convertir(cel.getColumna()) + cel.getFila();
                    }
                    
                }
            }
            // The result goes to the current sheet even when every summed cell is on another
            // sheet.
            hojaActual.addCell(new Formula(columna - 1, fila - 1, formula, decimalFormat));
        } catch (WriteException ex) {
            throw new JExcelFrameworkException(ex.getMessage());
        }
    }
    
    /**
     * Agrega a la hoja seleccionada el promedio entre las celdas desde
     * columnaCeldaInicio/filaCeldaInicio hasta columnaCeldaFin/filaCeldaFin
     * 
     * @param columna Columna donde ubicar el promedio
     * @param fila Fila donde ubicar el promedio
     * @param columnaCeldaInicio Columna de celda de inicio
     * @param filaCeldaInicio Fila de celda de inicio
     * @param columnaCeldaFin Columna de celda final
     * @param filaCeldaFin Fila de celda final
     * @throws JExcelFrameworkException Error al escribir en el documento
     */
    public void agregarPromedio(int columna, int fila, int columnaCeldaInicio, int filaCeldaInicio, int columnaCeldaFin, int filaCeldaFin) throws JExcelFrameworkException {
        try {
            if (this.hojaActual == null) {
                throw new JExcelFrameworkException("Debe agregar una hoja");
            }
            // Same reference rules as agregarSuma: the destination is 0-based and the formula rows
            // stay as given.
            this.hojaActual.addCell(new Formula(columna - 1, fila - 1, "AVERAGE(" + ConversorColumna.convertir(columnaCeldaInicio) + filaCeldaInicio + ":" +
                ConversorColumna.convertir(columnaCeldaFin) + filaCeldaFin + ")", decimalFormat));
        } catch (WriteException ex) {
            throw new JExcelFrameworkException(ex.getMessage());
        }
    }
    
    /**
     * Obsoleto. Agrega a la hoja seleccionada el promedio de las celdas indicadas
     * 
     * @param columna Columna destino
     * @param fila Fila destino
     * @param coordenadas Coordenadas de celdas a promediar. N*2 argumentos, de la forma columna,fila
     * @throws JExcelFrameworkException Error al escribir en el documento
     */
    @Deprecated
    public void agregarPromedioCeldasIndividuales(int columna, int fila, int... coordenadas) throws JExcelFrameworkException {
        try {
            if (this.hojaActual == null) {
                throw new JExcelFrameworkException("Debe agregar una hoja");
            }
            if (coordenadas.length % 2 != 0) {
                throw new JExcelFrameworkException("La cantidad de coordenadas debe ser par. Se requieren N entradas de columna,fila");
            }
            String formula = null;
            int indice = 0;
            for (int coordenada : coordenadas) {
                if (indice++ % 2 == 0) {
                    if (formula == null) {
                        // The opening parenthesis goes on the first term and is closed after the
                        // loop, so the division applies to the whole sum.
                        formula = "(" + ConversorColumna.convertir(coordenada);
                    } else {
                        formula += "+" + ConversorColumna.convertir(coordenada);
                    }
                } else {
                    formula += coordenada;
                }
            }
            // The divisor is the number of pairs. The length is even here, so the division is
            // exact. Example: six arguments give "(a+b+c) / 3" with three references.
            formula = formula + ") / " + (coordenadas.length / 2);
            this.hojaActual.addCell(new Formula(columna - 1, fila - 1, formula, decimalFormat));
        } catch (WriteException ex) {
            throw new JExcelFrameworkException(ex.getMessage());
        }
    }
    
    /**
     * Agrega a la hoja seleccionada el promedio de las celdas indicadas
     * 
     * @param columna Columna donde ubicar el promedio
     * @param fila Fila donde ubicar el promedio
     * @param celdas Celdas a promediar, opcionalmente de otra hoja
     * @throws JExcelFrameworkException Error al escribir en el documento
     */
    public void agregarPromedioCeldasIndividuales(int columna, int fila, Collection<Celda> celdas) throws JExcelFrameworkException {
        try {
            if (this.hojaActual == null) {
                throw new JExcelFrameworkException("Debe agregar una hoja");
            }
            String formula = null;
            for (Celda cel : celdas) {
                if (formula == null) {
                    if (cel.getHoja() == null) {
                        formula = "(" + ConversorColumna.convertir(cel.getColumna()) + cel.getFila();
                    } else {
                        formula = "('" + cel.getHoja() + "'!" + ConversorColumna.convertir(cel.getColumna()) + cel.getFila();
                    }
                    
                } else {
                    if (cel.getHoja() == null) {
                        formula += "+" + ConversorColumna.convertir(cel.getColumna()) + cel.getFila();
                    } else {
                        formula += "+" + "'" + cel.getHoja() + "'!" + ConversorColumna.convertir(cel.getColumna()) + cel.getFila();
                    }
                }
            }
            // The divisor is the collection size, so a cell listed twice counts twice in both the
            // sum and the divisor. Example: cells X, Y, X give "(X+Y+X) / 3".
            formula = formula + ") / " + celdas.size();
            this.hojaActual.addCell(new Formula(columna - 1, fila - 1, formula, decimalFormat));
        } catch (WriteException ex) {
            throw new JExcelFrameworkException(ex.getMessage());
        }
    }
    
    /**
     * Agrega a la hoja seleccionada la cantidad existente entre las celdas desde
     * columnaCeldaInicio/filaCeldaInicio hasta columnaCeldaFin/filaCeldaFin
     * 
     * @param columna Columna destino
     * @param fila Fila destino
     * @param columnaCeldaInicio Columna de celda de inicio
     * @param filaCeldaInicio Fila de celda de inicio
     * @param columnaCeldaFin Columna de celda final
     * @param filaCeldaFin Fila de celda final
     * @throws JExcelFrameworkException Error al escribir en el documento
     */
    public void agregarCantidad(int columna, int fila, int columnaCeldaInicio, int filaCeldaInicio, int columnaCeldaFin, int filaCeldaFin) throws JExcelFrameworkException {
        try {
            if (this.hojaActual == null) {
                throw new JExcelFrameworkException("Debe agregar una hoja");
            }
            // COUNT includes only numeric cells of the range, so text and blank cells are not
            // counted.
            this.hojaActual.addCell(new Formula(columna - 1, fila - 1, "COUNT(" + ConversorColumna.convertir(columnaCeldaInicio) + filaCeldaInicio + ":" +
                ConversorColumna.convertir(columnaCeldaFin) + filaCeldaFin + ")", decimalFormat));
        } catch (WriteException ex) {
            throw new JExcelFrameworkException(ex.getMessage());
        }
    }
    
    /**
     * Obsoleto. Delega en agregarSumaCeldasIndividuales, por lo que agrega la
     * suma de las celdas indicadas
     * 
     * @param columna Columna destino
     * @param fila Fila destino
     * @param coordenadas Coordenadas de celdas. N*2 argumentos, de la forma columna,fila
     * @throws JExcelFrameworkException Error al escribir en el documento
     */
    @Deprecated
    public void agregarCantidadCeldasIndividuales(int columna, int fila, int... coordenadas) throws JExcelFrameworkException {
        this.agregarSumaCeldasIndividuales(columna, fila, coordenadas);
    }
    
    /**
     * Delega en agregarSumaCeldasIndividuales, por lo que agrega la suma de
     * las celdas indicadas
     * 
     * @param columna Columna destino
     * @param fila Fila destino
     * @param celdas Celdas a considerar, opcionalmente de otra hoja
     * @throws JExcelFrameworkException Error al escribir en el documento
     */
    public void agregarCantidadCeldasIndividuales(int columna, int fila, Collection<Celda> celdas) throws JExcelFrameworkException {
        this.agregarSumaCeldasIndividuales(columna, fila, celdas);
    }
    
    /**
     * Agrega una fórmula a la hoja seleccionada en la celda indicada por
     * columna/fila
     * 
     * @param columna Columna
     * @param fila Fila
     * @param formula Fórmula a agregar
     * @throws JExcelFrameworkException Error al escribir en el documento
     */
    public void agregarFormula(int columna, int fila, String formula) throws JExcelFrameworkException {
        try {
            if (this.hojaActual == null) {
                throw new JExcelFrameworkException("Debe agregar una hoja");
            }
            // The text is used as given, in the same form as the formulas built above, which carry
            // no leading equals sign.
            this.hojaActual.addCell(new Formula(columna - 1, fila - 1, formula, decimalFormat));
        } catch (WriteException ex) {
            throw new JExcelFrameworkException(ex.getMessage());
        }
    }
    
    /**
     * Combina las celdas desde columnaCeldaInicio/filaCeldaInicio hasta
     * columnaCeldaFin/filaCeldaFin
     * 
     * @param columnaCeldaInicio Columna de celda de inicio
     * @param filaCeldaInicio Fila de celda de inicio
     * @param columnaCeldaFin Columna de celda final
     * @param filaCeldaFin Fila de celda final
     * @throws JExcelFrameworkException No hay hoja seleccionada o error al
     * combinar las celdas
     */
    public void combinarCeldas(int columnaCeldaInicio, int filaCeldaInicio, int columnaCeldaFin, int filaCeldaFin) throws JExcelFrameworkException {
        try {
            if (this.hojaActual == null) {
                throw new JExcelFrameworkException("Debe indicar una hoja");
            }
            // All four coordinates are shifted to 0-based. Example: (1, 1, 3, 1) merges the first
            // three cells of the first row.
            this.hojaActual.mergeCells(columnaCeldaInicio - 1, filaCeldaInicio - 1, columnaCeldaFin - 1, filaCeldaFin - 1);
        } catch (WriteException ex) {
            throw new JExcelFrameworkException(ex.getMessage());
        }
    }
    
    /**
     * Escribe el documento en el flujo de salida y lo cierra
     * 
     * @return Los datos del documento como un vector de bytes. Null si el
     * flujo de salida no es de tipo ByteArrayOutputStream
     * @throws JExcelFrameworkException Error al escribir en el documento o
     * al cerrar el flujo de salida
     */
    public byte[] cerrar() throws JExcelFrameworkException {
        try {
            // write serializes every sheet into the stream and must come before close, which
            // releases the workbook.
            this.documento.write();
            this.documento.close();
            // Flushed before the bytes are read or the file is synced, so nothing still buffered
            // is missed.
            this.salida.flush();
            byte[] resultado = null;
            // Only an in-memory target yields bytes; any other stream returns null. A file target
            // is synced to disk before it is closed.
            if (this.salida instanceof ByteArrayOutputStream) {
                resultado = ((ByteArrayOutputStream) this.salida).toByteArray();
            } else if (this.salida instanceof FileOutputStream) {
                ((FileOutputStream) this.salida).getFD().sync();
            }
            // Closed here even though the caller supplied the stream.
            this.salida.close();
            return resultado;
        } catch (IOException ex) {
            throw new JExcelFrameworkException(ex.getMessage());
        } catch (WriteException ex) {
            throw new JExcelFrameworkException(ex.getMessage());
        } finally {
            // After an error the stream is still closed; the error above is the one reported.
            try {
                this.salida.close();
            } catch (IOException ex) {
            }
        }
    }
    
    /**
     * Busca el color de JExcelAPI con el mismo RGB; si no hay, devuelve negro
     */
    private Colour buscarColor(Color color) {
        // The first palette colour whose default RGB equals the argument wins, and alpha is
        // ignored. Example: a Color of RGB 1, 2, 3 that matches no palette entry comes back as
        // black. A null color throws NullPointerException at getRed.
        for (Colour opcion : Colour.getAllColours()) {
            RGB rgb = opcion.getDefaultRGB();
            if (color.getRed() == rgb.getRed() &&
                color.getGreen() == rgb.getGreen() &&
                color.getBlue() == rgb.getBlue()) {
                return opcion;
            }
        }
        return Colour.BLACK;
    }
    
}
