package com.tf.spreadsheet.doc;

import com.tf.cvcalc.doc.CVSheet;
import com.tf.drawing.DrawingPictureStore;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.DrawingMLTheme;
import com.tf.spreadsheet.doc.format.CellFormat;
import com.tf.spreadsheet.doc.format.CellFormatTable;
import com.tf.spreadsheet.doc.format.ColorPalette;
import com.tf.spreadsheet.doc.format.DifferentialFormatManager;
import com.tf.spreadsheet.doc.format.FontTable;
import com.tf.spreadsheet.doc.format.FormatParser;
import com.tf.spreadsheet.doc.format.FormatStrMgr;
import com.tf.spreadsheet.doc.formula.FormulaContext;
import com.tf.spreadsheet.doc.formula.FormulaException;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

/**
 * The spreadsheet book: its sheets and the tables they share. The files name it Book,
 * SpreadsheetBook, Workbook and CVBook; this class holds it, and the others are plain subtypes.
 */
public class Book {

    /** The cell formats (XF records) that cells refer to by index. */
    public CellFormatTable cellFormatTable = new CellFormatTable();

    /** The fonts that cell formats and text runs refer to by index. */
    public FontTable fontTable = new FontTable();

    /** The number-format strings; null in a new book until {@link #initFormatStrings()}. */
    public FormatStrMgr formatStrMgr;

    /** Reads the number-format codes that the book registers. */
    public final FormatParser formatParser = new FormatParser();

    /** The shared strings that string cells refer to by index. */
    public final SharedStringTable sharedStrings = new SharedStringTable();

    /** The pictures that shapes and fills refer to by index. */
    public DrawingPictureStore pictureStore = new DrawingPictureStore();

    /** The title, author, dates and other properties of the book's file. */
    public DocumentProperty documentProperty = new DocumentProperty();

    /** The differential formats (dxfs) that conditional-format rules refer to by {@code dxfId}. */
    public final DifferentialFormatManager differentialFormatManager = new DifferentialFormatManager();

    /** The books that formulas refer to. */
    public ExternalBookList externalBooks = new ExternalBookList();

    /** The references to the book's sheets that regions carry ({@code sheetRef}). */
    public final SheetRefs sheetRefs = new SheetRefs(this);

    /** The extern-sheet table of 3-D references, entries in {@link #externalBooks}. */
    public ExternSheetList externSheets = new ExternSheetList();

    /**
     * Whether the book was loaded from an .xlsx package, so the references of its charts point at
     * real cells; a book made only to hold a chart of another document keeps cached values.
     */
    public boolean xlsx;

    /** The book's DrawingML theme (xl/theme/theme1.xml), or null when the file has none. */
    public DrawingMLTheme theme;

    /** The prefix of built-in names in .xlsx files. */
    private static final String BUILT_IN_PREFIX = "_xlnm.";

    /** The built-in names by BIFF code. */
    private static final String[] BUILT_IN_NAMES = {"Consolidate_Area", "Auto_Open", "Auto_Close", "Extract",
        "Database", "Criteria", "Print_Area", "Print_Titles", "Recorder", "Data_Form", "Auto_Activate",
        "Auto_Deactivate", "Sheet_Title", "_FilterDatabase"};

    /**
     * The list order is the tab order. Each sheet gets its list position as its index when it is
     * created.
     */
    private final List<SpreadsheetDocument> sheets = new ArrayList<>();

    private final ColorPalette palette = new ColorPalette();

    private final CalcSettings calcSettings = new CalcSettings();

    private final NameManager nameManager = new NameManager();

    /**
     * Listeners are called in the order they were added.
     */
    private final List<BiConsumer<Integer, Integer>> rowLoadListeners = new ArrayList<>();

    /**
     * Made on first use by getFormulaContext.
     */
    private FormulaContext formulaContext;

    /**
     * 0 until it is set, which is the first sheet.
     */
    private int activeSheet;

    /** Sets up a new book: the built-in number formats and the default cell format, index 0. */
    public void initialize() {
        // The format strings come first, then the default cell format. That format lands at index
        // 0, which is the style index a new Cell starts with.
        initFormatStrings();
        cellFormatTable.add(new CellFormat());
    }

    /** Starts the number-format strings with the built-in ones. */
    public void initFormatStrings() {
        formatStrMgr = new FormatStrMgr();
    }

    /** Appends sheets named Sheet1, Sheet2, ... after the existing ones. */
    public void addSheets(int count) {
        for (int i = 0; i < count; i++) {
            // Every sheet is made under the name the import filters use; CVSheet adds nothing.
            SpreadsheetDocument sheet = new CVSheet(this, sheets.size());
            // The name is taken from the count before the add, so with 2 sheets the next one is
            // Sheet3.
            sheet.setName("Sheet" + (sheets.size() + 1));
            sheets.add(sheet);
        }
    }

    public SpreadsheetDocument getSheet(int index) {
        // An index outside 0..count-1 throws IndexOutOfBoundsException.
        return sheets.get(index);
    }

    public int getSheetCount() {
        return sheets.size();
    }

    /** The sheet names in sheet order. */
    public String[] getSheetNames() {
        String[] names = new String[sheets.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = sheets.get(i).getName();
        }
        return names;
    }

    /** The index of the sheet shown first (the active tab). */
    public int getActiveSheetIndex() {
        return activeSheet;
    }

    public void setActiveSheet(int index) {
        // The index is not checked against the sheet count.
        activeSheet = index;
    }

    /** Adds a string to the shared-string table and gives its index. */
    public int addSharedString(String value) {
        return sharedStrings.add(value);
    }

    /** The last row a sheet can hold (0-based): 65,536 rows, as in a BIFF8 workbook. */
    public int getMaxRow() {
        // This stays at the BIFF8 limit even for a book read from .xlsx.
        return 65535;
    }

    public FormulaContext getFormulaContext() {
        // The context is made lazily, so the parser is built only once a formula or name needs it.
        if (formulaContext == null) {
            formulaContext = new FormulaContext(this);
        }
        return formulaContext;
    }

    public ColorPalette getPalette() {
        return palette;
    }

    /** The calculation settings, with the date system. */
    public CalcSettings getCalcSettings() {
        return calcSettings;
    }

    /** The defined names. */
    public NameManager getNameManager() {
        return nameManager;
    }

    /**
     * Adds a defined name from its formula text. A name written with the "_xlnm." prefix
     * ("_xlnm.Print_Area") is a built-in name: it is kept without the prefix, with its BIFF
     * code. The formula is compiled to tokens; a formula that does not compile keeps null tokens
     * and its text.
     *
     * @param name the name as the file writes it
     * @param formula the formula text, with or without "="
     * @param localSheet the sheet the name is local to, or -1 for the book
     * @return the name added
     */
    public DefinedName addName(String name, String formula, int localSheet) {
        // Only one leading "=" is removed.
        String text = formula.startsWith("=") ? formula.substring(1) : formula;
        // The prefix test is case-sensitive, so "_XLNM." stays an ordinary name.
        boolean builtIn = name.startsWith(BUILT_IN_PREFIX);
        String plain = builtIn ? name.substring(BUILT_IN_PREFIX.length()) : name;
        byte[] tokens;
        try {
            tokens = getFormulaContext().getParser().parse(text, localSheet, false);
        } catch (FormulaException | UnsupportedOperationException e) {
            // e.g. a reference to another book, which the formula parser does not take
            tokens = null;
        }
        DefinedName defined = new DefinedName(this, plain, tokens, localSheet, (short) 0, builtIn);
        defined.setFormulaText(text);
        if (builtIn) {
            // The code is the position in the array, so Print_Area gives 6. A built-in name not in
            // the list gets no code set here.
            for (int i = 0; i < BUILT_IN_NAMES.length; i++) {
                if (BUILT_IN_NAMES[i].equalsIgnoreCase(plain)) {
                    defined.setBuiltInCode((byte) i);
                }
            }
        }
        // The name is added even when its tokens are null, so the name and its text are kept.
        nameManager.add(defined);
        return defined;
    }

    /**
     * Registers a listener told, while a sheet loads, that its rows up to a row are loaded (so a
     * view can show them early). It gets the sheet index and the row.
     */
    public void addRowLoadListener(BiConsumer<Integer, Integer> listener) {
        rowLoadListeners.add(listener);
    }

    /** Tells the row-load listeners that the rows of a sheet up to {@code row} are loaded. */
    public void notifyRowLoaded(int sheetIndex, int row) {
        for (BiConsumer<Integer, Integer> listener : rowLoadListeners) {
            listener.accept(sheetIndex, row);
        }
    }

    /** Ends loading the book part: tells the row-load listeners of each sheet, with no rows yet (-1). */
    public void finishBookLoading() {
        for (int i = 0; i < sheets.size(); i++) {
            // -1 tells each sheet's listeners that no rows are loaded yet.
            notifyRowLoaded(i, -1);
        }
    }

    /** Tells the row-load listeners that a sheet is loaded, up to its last row. */
    public void fireSheetLoaded(int sheetIndex) {
        // An index out of range throws IndexOutOfBoundsException.
        notifyRowLoaded(sheetIndex, sheets.get(sheetIndex).getLastRow());
    }

    // BIFF workbook state (the .xls loader's)
    public boolean backup;
    public boolean protectedBook;
    public boolean structureProtected;
    public boolean windowProtected;
    public boolean revisionProtected;
    public boolean selfContained;
    public int passwordHash;
    public int countryCode;
    public int firstVisibleTab;
    public int lastTabIndex;
    /** The OLE parts kept from the file (com.thinkfree.ole.WritableStorageEntry), or null. */
    public Object oleStorage;

    /** Names sheet i, adding sheets up to it when the book has fewer. */
    public void setSheetName(int index, String name) {
        // Sheets are added one at a time with default names. Naming index 2 in an empty book makes
        // Sheet1 to Sheet3, then renames the third.
        while (sheets.size() <= index) {
            addSheets(1);
        }
        sheets.get(index).setName(name);
    }

    /** The extern sheet index (of {@link #externSheets}) of this book's sheets first..last, added when missing. */
    public int getExternSheetIndex(int firstSheet, int lastSheet) {
        int self = -1;
        // The search stops at the first book marked as an internal reference.
        for (int i = 0; i < externalBooks.size() && self < 0; i++) {
            if (externalBooks.get(i).internalReference) {
                self = i;
            }
        }
        // The first call creates the self-reference from the sheet names as they are at that time.
        if (self < 0) {
            SupBook book = new SupBook(null, getSheetNames());
            book.internalReference = true;
            self = externalBooks.add(book);
        }
        return externSheets.add(new XTI(self, firstSheet, lastSheet));
    }
}
