package com.tf.spreadsheet.doc;

import com.tf.cvcalc.doc.AnchorBounds;
import com.tf.cvcalc.doc.AutoFilter;
import com.tf.cvcalc.doc.CVAutoShape;
import com.tf.cvcalc.doc.CVChartDoc;
import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.cvcalc.doc.CVHyperlink;
import com.tf.cvcalc.doc.CellAnchor;
import com.tf.cvcalc.doc.CommentManager;
import com.tf.cvcalc.doc.ConditionalFormats;
import com.tf.cvcalc.doc.PageBreaks;
import com.tf.cvcalc.doc.PrintInfo;
import com.tf.cvcalc.doc.SheetProtection;
import com.tf.cvcalc.doc.filter.HeaderFooter;
import com.tf.drawing.DrawingPictureStore;
import com.tf.drawing.ColorSchemeKey;
import com.tf.drawing.DrawingContainer;
import com.tf.drawing.IShape;
import com.tf.drawing.ShapeContainer;
import com.tf.drawing.SolverContainer;
import com.tf.spreadsheet.doc.format.CellFormat;
import com.tf.spreadsheet.doc.format.FontFormat;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One sheet of a {@link Book}: its name, its rows of cells (each with a value and a cell-format
 * index), its columns, merged ranges, window view, print setup, filters, conditional formats,
 * comments, hyperlinks and shapes. The files also name it CVSheet, a plain subtype.
 */
public class SpreadsheetDocument implements ShapeContainer {

    /** The default row height in twips (12.75 points, the BIFF default). */
    public static final short DEFAULT_ROW_HEIGHT = 255;

    /** {@link #getSheetType()}: a worksheet. */
    public static final byte SHEET_TYPE_WORKSHEET = 0;

    /** {@link #getSheetType()}: a chart sheet. */
    public static final byte SHEET_TYPE_CHART = 2;

    /** {@link #getSheetState()}: shown, hidden, very hidden (only a program shows it again). */
    public static final byte STATE_VISIBLE = 0;
    public static final byte STATE_HIDDEN = 0x20;
    public static final byte STATE_VERY_HIDDEN = 0x30;

    /** The sheet's hyperlinks. */
    public final List<CVHyperlink> hyperlinks = new ArrayList<>();

    /** The palette index of the sheet tab's colour, or -1 for none. */
    public byte tabColorIndex = -1;

    /** Whether rows are hidden unless given a height (sheetFormatPr zeroHeight). */
    public boolean zeroHeight;

    /** Whether the file said the sheet has no manual page breaks. */
    public boolean noManualBreaks;

    private final Book book;
    private final int index;
    private String name;
    private final TreeMap<Integer, Row> rows = new TreeMap<>();
    private int firstRow;
    private int lastRow = -1;
    private int lastCol = -1;
    private short defaultRowHeight = DEFAULT_ROW_HEIGHT;
    private final Columns columns = new Columns();
    private final MergeManager mergeManager = new MergeManager();
    private byte sheetType = SHEET_TYPE_WORKSHEET;
    private byte sheetState = STATE_VISIBLE;

    // window view
    private boolean frozen;
    private int splitCol;
    private int splitRow;
    private int paneLeftCol;
    private int paneTopRow;
    private short splitType;
    private int topRow;
    private int leftCol;
    private float zoom = 1f;
    private boolean showFormulas;
    private boolean showRowColHeaders = true;
    private boolean showZeros = true;
    private boolean showOutlineSymbols = true;
    private boolean showGridLines = true;
    private boolean tabSelected;
    private boolean rightToLeft;
    private byte gridColorIndex = 64;
    private boolean pageBreakPreview;
    /** A new sheet has cell A1 selected. */
    private Worksheet selection = selectionOfA1();

    // other parts
    private final ConditionalFormats conditionalFormats = new ConditionalFormats();
    private AutoFilter autoFilter;
    private final PrintInfo printInfo = new PrintInfo();
    private final Map<Integer, HeaderFooter> headerFooters = new TreeMap<>();
    private final PageBreaks rowBreaks = new PageBreaks();
    private final PageBreaks columnBreaks = new PageBreaks();
    private final SheetProtection protection = new SheetProtection();
    private final OutlineProperties outlineProperties = new OutlineProperties();
    private final OutlineLevels outlineLevels = new OutlineLevels();
    private final CommentManager commentManager = new CommentManager();
    private CVChartDoc chartDoc;
    private CVHostControlShape chartShape;

    // shapes
    private final DrawingContainer drawingContainer = new DrawingContainer(this, CVAutoShape::create);
    private final SolverContainer solverContainer = new SolverContainer();

    public SpreadsheetDocument(Book book, int index) {
        this.book = book;
        this.index = index;
    }

    /**
     * Shared by every sheet of every book. It is a copy-on-write list, so a listener can be added
     * while others are being told, and each round of telling goes over a snapshot.
     */
    private static final List<Runnable> chartImportListeners = new CopyOnWriteArrayList<>();

    /** Adds a listener told each time a chart of a sheet has been read (a view then draws it). */
    public static void addChartImportListener(Runnable listener) {
        chartImportListeners.add(listener);
    }

    /** Tells the chart-import listeners that a chart has been read. */
    public static void notifyChartImported() {
        // Listeners run in the calling thread, in the order they were added; one that throws stops
        // those after it.
        for (Runnable listener : chartImportListeners) {
            listener.run();
        }
    }

    public Book getBook() {
        return book;
    }

    /** The picture store the sheet's shapes put their pictures in: its book's. */
    public DrawingPictureStore getBlipStore() {
        // The store belongs to the book, so every sheet of the book shares it.
        return book.pictureStore;
    }

    /** The sheet's position in its book. */
    public int getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The last row a cell can take (0-based). */
    public int getMaxRow() {
        return book.getMaxRow();
    }

    /** The last column a cell can take (0-based): 256 columns, as in a BIFF8 workbook. */
    public int getMaxColumn() {
        // This is fixed whatever the book, while the last row comes from the book.
        return 255;
    }

    /** {@link #SHEET_TYPE_WORKSHEET} or {@link #SHEET_TYPE_CHART}. */
    public byte getSheetType() {
        return sheetType;
    }

    public void setSheetType(byte sheetType) {
        this.sheetType = sheetType;
    }

    /** {@link #STATE_VISIBLE}, {@link #STATE_HIDDEN} or {@link #STATE_VERY_HIDDEN}. */
    public byte getSheetState() {
        return sheetState;
    }

    public void setSheetState(byte sheetState) {
        this.sheetState = sheetState;
    }

    // ---- cells

    /** A string cell holding the shared string {@code sstIndex} of the book. */
    public void setStringIndex(int row, int col, int sstIndex, short xf) {
        // put makes a new cell each time, so any earlier value and type at the place are gone.
        Cell cell = put(row, col, xf);
        cell.type = Cell.STRING;
        cell.sharedStringIndex = sstIndex;
    }

    public void setNumberValue(int row, int col, double value, short xf) {
        Cell cell = put(row, col, xf);
        cell.type = Cell.NUMBER;
        cell.number = value;
    }

    public void setBooleanValue(int row, int col, boolean value, short xf) {
        Cell cell = put(row, col, xf);
        cell.type = Cell.BOOLEAN;
        cell.bool = value;
    }

    /** An error cell; the codes are those of {@link com.tf.spreadsheet.doc.formula.ErrorCodes}. */
    public void setErrorValue(int row, int col, byte errorCode, short xf) {
        Cell cell = put(row, col, xf);
        cell.type = Cell.ERROR;
        cell.errorCode = errorCode;
    }

    /** A string cell in a row, holding the shared string {@code sstIndex} of the book. */
    public void setStringCell(Row row, int col, int sstIndex, short xf) {
        setStringIndex(row.getIndex(), col, sstIndex, xf);
    }

    public void setNumberCell(Row row, int col, double value, short xf) {
        setNumberValue(row.getIndex(), col, value, xf);
    }

    public void setBooleanCell(Row row, int col, boolean value, short xf) {
        setBooleanValue(row.getIndex(), col, value, xf);
    }

    public void setErrorCell(Row row, int col, byte errorCode, short xf) {
        setErrorValue(row.getIndex(), col, errorCode, xf);
    }

    /**
     * A blank cell with a format in {@code row}, whose index is {@code rowIndex}; as
     * {@link #setCellFormatIndex}, {@code create} makes the cell where there is none.
     */
    public void setBlankCell(Row row, int rowIndex, int col, short xf, boolean create) {
        setCellFormatIndex(rowIndex, col, xf, create);
    }

    /** A formula cell: its BIFF8 tokens, its last value (or null) and that value's type. */
    public void setFormula(int row, int col, byte[] tokens, Object cachedValue, byte valueType, short xf) {
        Cell cell = put(row, col, xf);
        cell.type = Cell.FORMULA;
        cell.formula = tokens;
        cell.cachedValue = cachedValue;
        cell.valueType = valueType;
    }

    /**
     * Sets the format of a cell. Where there is no cell, {@code create} makes a blank one with
     * the format; otherwise nothing changes.
     */
    public void setCellFormatIndex(int row, int col, short xf, boolean create) {
        // Unlike the value setters, this keeps an existing cell and its value and changes only the
        // format.
        Row r = rows.get(row);
        Cell cell = r == null ? null : r.cells.get(col);
        if (cell != null) {
            cell.setStyleIndex(xf);
        } else if (create) {
            put(row, col, xf);
        }
    }

    /** The cell at a place; an empty place gives a blank cell with the default format, not kept. */
    public Cell getCell(int row, int col) {
        Row r = rows.get(row);
        Cell cell = r == null ? null : r.cells.get(col);
        // A blank made here is not put in the sheet, so changes to it are lost; the setters store
        // cells.
        return cell != null ? cell : new Cell();
    }

    public short getCellFormatIndex(int row, int col) {
        return getCell(row, col).getStyleIndex();
    }

    /**
     * The format a place shows: its cell's, else its row's (a formatted row), else its column's,
     * else the default format 0.
     */
    public CellFormat getCellFormat(int row, int col) {
        Row r = rows.get(row);
        Cell cell = r == null ? null : r.cells.get(col);
        int xf;
        if (cell != null) {
            xf = cell.getStyleIndex();
        } else if (r != null && r.isFormatted()) {
            xf = r.getXfIndex();
        } else {
            ColumnInfo c = columns.find(col);
            xf = c != null ? c.getXfIndex() : 0;
        }
        // An index outside the format table falls back to format 0, so with 30 formats index 40
        // shows as format 0. An empty table gives a fresh default format.
        if (xf < 0 || xf >= book.cellFormatTable.size()) {
            xf = 0;
        }
        return book.cellFormatTable.size() == 0 ? new CellFormat() : book.cellFormatTable.get(xf);
    }

    /** The font of a cell format, or the book's first font when the index is out of the table. */
    public FontFormat getFont(CellFormat format) {
        int i = format.fontIndex;
        // This is the same fallback as for formats: a bad font index gives font 0, and an empty
        // table gives a fresh font.
        if (i < 0 || i >= book.fontTable.size()) {
            i = 0;
        }
        return book.fontTable.size() == 0 ? new FontFormat() : book.fontTable.get(i);
    }

    /** Whether a cell lies in a merged range. */
    public boolean isMerged(int row, int col) {
        return mergeManager.getRange(row, col) != null;
    }

    public MergeManager getMergeManager() {
        return mergeManager;
    }

    // ---- rows

    /** The rows the sheet expects to fill, before loading; {@link #updateCellRange()} sets the real ones. */
    public void setRowRange(int first, int last) {
        // This is only a first guess: put can raise lastRow, and updateCellRange replaces both
        // values.
        firstRow = first;
        lastRow = last;
    }

    /** Sets the used rows and columns from the cells the sheet holds. */
    public void updateCellRange() {
        // This starts from an empty sheet, and rows made by getRow or createRow without cells do
        // not count. Cells in rows 3 and 7 give first row 3 and last row 7.
        firstRow = 0;
        lastRow = -1;
        lastCol = -1;
        for (Row r : rows.values()) {
            if (r.cells.isEmpty()) {
                continue;
            }
            int row = r.getIndex();
            // lastRow below 0 means no row has been seen yet, so the first row replaces the
            // starting 0 rather than losing to it in min.
            firstRow = lastRow < 0 ? row : Math.min(firstRow, row);
            lastRow = Math.max(lastRow, row);
            // The TreeMap keeps columns sorted, so lastKey is the row's greatest column.
            lastCol = Math.max(lastCol, r.cells.lastKey());
        }
    }

    public int getFirstRow() {
        return firstRow;
    }

    /** The last used row, or -1 for an empty sheet. */
    public int getLastRow() {
        return lastRow;
    }

    /** The last used column, or -1 for an empty sheet. */
    public int getLastCol() {
        return lastCol;
    }

    /** Makes (or widens) a row spanning the columns {@code firstCol} to {@code lastCol}. */
    public Row createRow(int index, int firstCol, int lastCol) {
        // An existing row is kept with its cells; only its span grows.
        Row r = getRow(index);
        r.span(firstCol, lastCol);
        return r;
    }

    /** The row at an index; an empty one is made and kept when the sheet has none. */
    public Row getRow(int index) {
        // Even a lookup adds a row here; getCell and hasCell read without adding one.
        return rows.computeIfAbsent(index, Row::new);
    }

    /** The rows the sheet holds, in order. */
    public Rows getRows() {
        // Each call gives a fresh copy with its own cursor.
        return new Rows(rows.values());
    }

    /** The height of rows without one of their own, in twips. */
    public short getDefaultRowHeight() {
        return defaultRowHeight;
    }

    public void setDefaultRowHeight(short twips) {
        defaultRowHeight = twips;
    }

    /** The height of a row in pixels at a zoom (1 = 100 %); 0 for a hidden row. */
    public int getRowHeight(int row, float zoom) {
        return getRowHeight(row, zoom, false);
    }

    /**
     * The height of a row in pixels at a zoom (1 = 100 %). A hidden row gives 0 unless
     * {@code includeHidden}, which gives the height it has when shown.
     */
    public int getRowHeight(int row, float zoom, boolean includeHidden) {
        Row r = rows.get(row);
        if (r != null && r.isHidden() && !includeHidden) {
            return 0;
        }
        // zeroHeight hides only rows that have no Row of their own; a held row shows unless it is
        // hidden.
        if (r == null && zeroHeight && !includeHidden) {
            return 0;
        }
        // A negative height (-1) means the sheet's default height. 255 twips give 255 / 15 = 17
        // pixels at zoom 1, and 34 pixels at zoom 2.
        int twips = r != null && r.getHeight() >= 0 ? r.getHeight() : defaultRowHeight;
        // 20 twips to the point, 96 / 72 pixels to the point
        return Math.round(twips / 15f * zoom);
    }

    // ---- columns

    /** The column attributes and widths. */
    public Columns getColumns() {
        return columns;
    }

    /** The width in pixels of the columns {@code firstCol} to {@code lastCol}, both included, at zoom 1. */
    public int getColumnsWidth(int firstCol, int lastCol) {
        int w = 0;
        for (int c = firstCol; c <= lastCol; c++) {
            // Each column is summed at zoom 1, and a lastCol below firstCol gives 0.
            w += columns.getWidth(c, 1f);
        }
        return w;
    }

    // ---- window view

    public boolean isFrozen() {
        return frozen;
    }

    /** Whether the panes are frozen (rather than split). */
    public void setFrozen(boolean frozen) {
        this.frozen = frozen;
    }

    /** The columns left of the vertical split (frozen panes) or its position (split panes). */
    public int getSplitCol() {
        return splitCol;
    }

    public void setSplitCol(int splitCol) {
        this.splitCol = splitCol;
    }

    /** The rows above the horizontal split (frozen panes) or its position (split panes). */
    public int getSplitRow() {
        return splitRow;
    }

    public void setSplitRow(int splitRow) {
        this.splitRow = splitRow;
    }

    /** The first column shown in the right pane. */
    public int getPaneLeftCol() {
        return paneLeftCol;
    }

    public void setPaneLeftCol(int paneLeftCol) {
        this.paneLeftCol = paneLeftCol;
    }

    /** The first row shown in the bottom pane. */
    public int getPaneTopRow() {
        return paneTopRow;
    }

    public void setPaneTopRow(int paneTopRow) {
        this.paneTopRow = paneTopRow;
    }

    /** 0 split both ways, 1 only a horizontal split (rows), 2 only a vertical split (columns). */
    public short getSplitType() {
        return splitType;
    }

    public void setSplitType(short splitType) {
        this.splitType = splitType;
    }

    /** The first row shown in the window. */
    public int getTopRow() {
        return topRow;
    }

    public void setTopRow(int topRow) {
        this.topRow = topRow;
    }

    /** The first column shown in the window. */
    public int getLeftCol() {
        return leftCol;
    }

    public void setLeftCol(int leftCol) {
        this.leftCol = leftCol;
    }

    /** The zoom, 1 = 100 %. */
    public float getZoom() {
        return zoom;
    }

    public void setZoom(float zoom) {
        this.zoom = zoom;
    }

    public boolean isShowFormulas() {
        return showFormulas;
    }

    public void setShowFormulas(boolean showFormulas) {
        this.showFormulas = showFormulas;
    }

    public boolean isShowRowColHeaders() {
        return showRowColHeaders;
    }

    public void setShowRowColHeaders(boolean showRowColHeaders) {
        this.showRowColHeaders = showRowColHeaders;
    }

    public boolean isShowZeros() {
        return showZeros;
    }

    public void setShowZeros(boolean showZeros) {
        this.showZeros = showZeros;
    }

    public boolean isShowOutlineSymbols() {
        return showOutlineSymbols;
    }

    public void setShowOutlineSymbols(boolean showOutlineSymbols) {
        this.showOutlineSymbols = showOutlineSymbols;
    }

    public boolean isShowGridLines() {
        return showGridLines;
    }

    public void setShowGridLines(boolean showGridLines) {
        this.showGridLines = showGridLines;
    }

    public boolean isTabSelected() {
        return tabSelected;
    }

    public void setTabSelected(boolean tabSelected) {
        this.tabSelected = tabSelected;
    }

    public boolean isRightToLeft() {
        return rightToLeft;
    }

    public void setRightToLeft(boolean rightToLeft) {
        this.rightToLeft = rightToLeft;
    }

    /** The palette index of the grid lines' colour (64 = the window text colour). */
    public byte getGridColorIndex() {
        return gridColorIndex;
    }

    public void setGridColorIndex(byte gridColorIndex) {
        this.gridColorIndex = gridColorIndex;
    }

    public boolean isPageBreakPreview() {
        return pageBreakPreview;
    }

    public void setPageBreakPreview(boolean pageBreakPreview) {
        this.pageBreakPreview = pageBreakPreview;
    }

    /** The selected ranges and active cell (cell A1 in a new sheet). */
    public Worksheet getSelection() {
        return selection;
    }

    private static Worksheet selectionOfA1() {
        Worksheet a1 = new Worksheet();
        // One range covering only row 0, column 0.
        a1.addRange(new CellRange(0, 0, 0, 0));
        return a1;
    }

    public void setSelection(Worksheet selection) {
        this.selection = selection;
    }

    // ---- other parts

    public ConditionalFormats getConditionalFormats() {
        return conditionalFormats;
    }

    /** The sheet's filter, or null when it has none. */
    public AutoFilter getAutoFilter() {
        return autoFilter;
    }

    /** Gives the sheet a filter over a range (the first row holds the buttons). */
    public void setAutoFilterRange(CellRange range) {
        // This replaces any filter the sheet had.
        autoFilter = new AutoFilter(range);
    }

    public PrintInfo getPrintInfo() {
        return printInfo;
    }

    /**
     * The page header ({@code kind} 0) or footer (1) of odd pages ({@code oddPages}, also the
     * one of every page) or of even pages.
     */
    public HeaderFooter getHeaderFooter(byte kind, boolean oddPages) {
        // The keys are 0 for the odd-page header, 1 for the even-page header, 2 for the odd-page
        // footer and 3 for the even-page footer. A missing one is made and kept the first time it
        // is asked for.
        return headerFooters.computeIfAbsent(kind * 2 + (oddPages ? 0 : 1), k -> new HeaderFooter(book));
    }

    /** The manual page breaks between rows. */
    public PageBreaks getRowBreaks() {
        return rowBreaks;
    }

    /** The manual page breaks between columns. */
    public PageBreaks getColumnBreaks() {
        return columnBreaks;
    }

    public SheetProtection getProtection() {
        return protection;
    }

    public OutlineProperties getOutlineProperties() {
        return outlineProperties;
    }

    public OutlineLevels getOutlineLevels() {
        return outlineLevels;
    }

    public CommentManager getCommentManager() {
        return commentManager;
    }

    /** The chart of a chart sheet, or null. */
    public CVChartDoc getChartDoc() {
        return chartDoc;
    }

    public void setChartDoc(CVChartDoc chartDoc) {
        this.chartDoc = chartDoc;
    }

    /** Sets the shape that hosts a chart sheet's chart; it is no drawing object of the sheet. */
    public void setChartShape(CVHostControlShape chartShape) {
        this.chartShape = chartShape;
    }

    /** Ends loading: the used rows and columns are taken from the cells. */
    public void finishLoading() {
        // This overwrites the rows given by setRowRange.
        updateCellRange();
    }

    // ---- shapes

    /** The sheet's top-level shapes. */
    public DrawingContainer getDrawingContainer() {
        return drawingContainer;
    }

    /** The connector rules of the sheet's shapes. */
    public SolverContainer getSolverContainer() {
        return solverContainer;
    }

    /** A new shape for the sheet (not yet added); see {@link DrawingContainer#createShape}. */
    public IShape createShape(int shapeType, boolean child, boolean openXml) {
        return drawingContainer.createShape(shapeType, child, openXml);
    }

    /** A new shape id of the sheet. */
    public long nextShapeId() {
        return drawingContainer.nextShapeId();
    }

    /**
     * The bounds of a shape whose top-left corner is at an offset into a cell and whose size is
     * given in pixels.
     *
     * @param fromRowOff the offset in 1/256 of the row's height
     * @param fromColOff the offset in 1/1024 of the column's width
     */
    public AnchorBounds createOneCellBounds(int fromRow, int fromRowOff, int fromCol, int fromColOff, int width,
            int height) {
        // The corner is measured in pixels at zoom 1 from the sheet's top-left cell, and the far
        // corner then comes from the pixel box.
        int x = AnchorBounds.getColumnPosition(0, fromCol, fromColOff, this, 1f);
        int y = AnchorBounds.getRowPosition(0, fromRow, fromRowOff, this, 1f);
        CellAnchor end = AnchorBounds.toAnchor(this, new Rectangle(x, y, width, height));
        // The start keeps the given cell and offsets; only the end is taken from toAnchor.
        return new AnchorBounds(new CellAnchor(fromRow, fromRowOff, fromCol, fromColOff, end.toRow, end.toRowOff,
                end.toCol, end.toColOff));
    }

    /** The cell-anchored bounds of a box given in pixels from the sheet's top-left corner, at zoom 1. */
    public AnchorBounds createAbsoluteBounds(Rectangle box) {
        return new AnchorBounds(AnchorBounds.toAnchor(this, box));
    }

    /**
     * A scheme colour of the sheet's shapes: 0 to 15 from the book's theme (null without one),
     * 16 and up a palette index (64 the window text, 65 the window background).
     */
    @Override
    public Color getSchemeColor(int index) {
        // Indexes below 16 are theme colours, and any missing part of the theme gives null rather
        // than a palette colour.
        if (index < 16) {
            ColorSchemeKey key = ColorSchemeKey.fromIndex(index);
            if (book.theme == null || key == null || book.theme.getColorScheme() == null) {
                return null;
            }
            return book.theme.getColorScheme().getColor(key);
        }
        // 64 and 65 follow the system's window colours, not the palette.
        if (index == 64) {
            return SystemColor.windowText;
        }
        if (index == 65) {
            return SystemColor.window;
        }
        return book.getPalette().getColor(index);
    }

    /**
     * This always makes a new cell, replacing any at the place. lastRow and lastCol only grow
     * here, and firstRow is not lowered until updateCellRange runs.
     */
    private Cell put(int row, int col, short xf) {
        Cell cell = new Cell();
        cell.setStyleIndex(xf);
        Row r = getRow(row);
        r.cells.put(col, cell);
        r.span(col, col);
        lastRow = Math.max(lastRow, row);
        lastCol = Math.max(lastCol, col);
        return cell;
    }

    /** The first used column, or 0 for an empty sheet. */
    public int getFirstCol() {
        // Every row is scanned on each call. -1 marks that no column has been seen yet, and
        // Math.max turns it into 0 for an empty sheet.
        int first = -1;
        for (Row r : rows.values()) {
            if (!r.cells.isEmpty()) {
                first = first < 0 ? r.cells.firstKey() : Math.min(first, r.cells.firstKey());
            }
        }
        return Math.max(first, 0);
    }

    /** The sheet's place in the tab order (BIFF TABID). */
    public int tabIndex;

    /** The pane with the cell cursor (BIFF PANE pnnAct: 0 bottom right ... 3 top left). */
    private short activePane = 3;

    public short getActivePane() {
        return activePane;
    }

    public void setActivePane(short activePane) {
        this.activePane = activePane;
    }

    /** Sets the sheet's filter, or removes it with null. */
    public void setAutoFilter(AutoFilter autoFilter) {
        this.autoFilter = autoFilter;
    }

    /** The zoom of the page break preview and of the normal view (BIFF WINDOW2), 0 when not given. */
    public float pageBreakZoom;
    public float normalZoom;

    /** Keeps the zoom as that of the view shown: the page break preview's or the normal view's. */
    public void applyZoom() {
        // The current zoom goes to the slot of the view shown, and the other slot is left as it
        // was.
        if (pageBreakPreview) {
            pageBreakZoom = zoom;
        } else {
            normalZoom = zoom;
        }
    }

    /** Sets the zoom as a fraction (BIFF SCL); a zero denominator is 100 %. */
    public void setZoomRatio(int numerator, int denominator) {
        // 3 / 2 gives 1.5, that is 150 %; the cast to float keeps the fraction.
        setZoom(denominator == 0 ? 1f : (float) numerator / denominator);
    }

    /** Shows the sheet from its first cell, A1. */
    public void resetViewPosition() {
        // Pane positions and the selection are left as they are.
        topRow = 0;
        leftCol = 0;
    }

    /** Whether the gridlines take the default colour rather than {@link #getGridColorIndex()}. */
    private boolean defaultGridColor = true;

    public boolean isDefaultGridColor() {
        return defaultGridColor;
    }

    public void setDefaultGridColor(boolean defaultGridColor) {
        this.defaultGridColor = defaultGridColor;
    }

    /** Whether the panes are frozen without a split having been made first. */
    private boolean frozenNoSplit;

    public boolean isFrozenNoSplit() {
        return frozenNoSplit;
    }

    public void setFrozenNoSplit(boolean frozenNoSplit) {
        this.frozenNoSplit = frozenNoSplit;
    }

    /** Makes this the book's active sheet (when {@code active}). */
    public void setActive(boolean active) {
        // False does nothing; no other sheet is made active.
        if (active) {
            book.setActiveSheet(index);
        }
    }

    /** The default row height does not follow the default font (BIFF DEFAULTROWHEIGHT fUnsynced). */
    public boolean unsyncedDefaultRowHeight;

    /** Rows without a record of their own are empty and hidden (BIFF DEFAULTROWHEIGHT fDyZero). */
    public boolean emptyDefaultRow;

    /** The sheet's description (BIFF UDDESC). */
    public String userDescription;

    /** The shapes whose changes the sheet follows. */
    private final List<IShape> shapeListeners = new ArrayList<>();

    /** Has the sheet follow a shape's changes. */
    public void addShapeListener(IShape shape) {
        shapeListeners.add(shape);
    }

    /** Whether the sheet holds a cell at a place. */
    public boolean hasCell(int row, int col) {
        Row r = rows.get(row);
        // Unlike getCell, which never gives null, this tells an empty place from a blank cell.
        return r != null && r.cells.get(col) != null;
    }

    /** Sets a rich-text cell: the text goes to the book's shared strings. */
    public void setRichTextValue(int row, int col, RichText text, short xf) {
        // Each call adds a new shared string, even for text already in the table.
        setStringIndex(row, col, book.sharedStrings.add(text), xf);
    }

    /** Keeps a row under its index. */
    public void putRowFormat(int index, Row row) {
        // This replaces any row held at the index, cells and all. updateCellRange uses the row's
        // own getIndex(), so the key and that index should match.
        rows.put(index, row);
    }
}
