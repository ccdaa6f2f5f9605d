package com.tf.spreadsheet.doc;

import com.tf.cvcalc.doc.CVSheet;
import com.tf.spreadsheet.doc.format.CellFormat;
import com.tf.spreadsheet.doc.format.CellFormatTable;
import com.tf.spreadsheet.doc.format.ColorPalette;
import com.tf.spreadsheet.doc.format.FontTable;
import com.tf.spreadsheet.doc.format.FormatStrMgr;
import com.tf.spreadsheet.doc.formula.FormulaContext;

import java.util.ArrayList;
import java.util.List;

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

    /** The shared strings that string cells refer to by index. */
    public final List<Object> sharedStrings = new ArrayList<>();

    private final List<SpreadsheetDocument> sheets = new ArrayList<>();

    private final ColorPalette palette = new ColorPalette();

    private FormulaContext formulaContext;

    /** Sets up a new book: the built-in number formats and the default cell format, index 0. */
    public void initialize() {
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
            sheet.setName("Sheet" + (sheets.size() + 1));
            sheets.add(sheet);
        }
    }

    public SpreadsheetDocument getSheet(int index) {
        return sheets.get(index);
    }

    public int getSheetCount() {
        return sheets.size();
    }

    /** Adds a string to the shared-string table and gives its index. */
    public int addSharedString(String value) {
        sharedStrings.add(value);
        return sharedStrings.size() - 1;
    }

    /** The last row a sheet can hold (0-based): 65,536 rows, as in a BIFF8 workbook. */
    public int getMaxRow() {
        return 65535;
    }

    public FormulaContext getFormulaContext() {
        if (formulaContext == null) {
            formulaContext = new FormulaContext(this);
        }
        return formulaContext;
    }

    public ColorPalette getPalette() {
        return palette;
    }
}
