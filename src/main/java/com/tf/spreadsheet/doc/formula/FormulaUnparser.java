package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.Book;
import org.apache.poi.hssf.usermodel.HSSFEvaluationWorkbook;
import org.apache.poi.ss.SpreadsheetVersion;
import org.apache.poi.ss.formula.FormulaRenderer;
import org.apache.poi.ss.formula.SharedFormula;
import org.apache.poi.ss.formula.ptg.AreaNPtg;
import org.apache.poi.ss.formula.ptg.Ptg;
import org.apache.poi.ss.formula.ptg.RefNPtg;
import org.apache.poi.util.LittleEndianByteArrayInputStream;

/**
 * Turns BIFF8 formula tokens back into formula text ("=A1+1"), the reverse of
 * {@link FormulaParser}, through Apache POI's formula renderer.
 */
public class FormulaUnparser {

    /** A cell or conditional-format formula. */
    public static final byte CELL = 103;
    /** A chart's series reference: qualified by the sheet's name when the tokens name no sheet. */
    public static final byte CHART = 106;

    private final Book book;

    public FormulaUnparser(Book book) {
        this.book = book;
    }

    /**
     * The text of a formula, starting with "=".
     *
     * @param relative whether relative-offset references (tRefN, tAreaN) are taken from the cell
     * @param kind {@link #CELL} or {@link #CHART}
     * @param row the row of the cell the formula belongs to
     * @param col the column of that cell
     */
    public String unparse(boolean relative, byte kind, byte[] tokens, int sheetIndex, int row, int col) {
        // Every byte of the array is read as tokens.
        Ptg[] ptgs = Ptg.readTokens(tokens.length, new LittleEndianByteArrayInputStream(tokens));
        // With relative false, the loop does not run and offset tokens are left as they are.
        for (int i = 0; relative && i < ptgs.length; i++) {
            if (ptgs[i] instanceof RefNPtg || ptgs[i] instanceof AreaNPtg) {
                // POI adds the cell's row and column to the offsets. A tRefN one row up, read at
                // row 5, names row 4.
                ptgs[i] = new SharedFormula(SpreadsheetVersion.EXCEL97).convertSharedFormulas(new Ptg[] {ptgs[i]},
                        row, col)[0];
            }
        }
        // This is the parser's POI workbook, so sheet indexes in the tokens resolve to the book's
        // current names.
        String text = FormulaRenderer.toFormulaString(
                HSSFEvaluationWorkbook.create(book.getFormulaContext().getParser().poiWorkbook()), ptgs);
        // Only chart text without a sheet is qualified, and only for a sheet index inside the
        // book.
        if (kind == CHART && !text.contains("!") && sheetIndex >= 0 && sheetIndex < book.getSheetCount()) {
            // Quotes are doubled: a sheet named It's gives 'It''s'!A1.
            text = "'" + book.getSheet(sheetIndex).getName().replace("'", "''") + "'!" + text;
        }
        return "=" + text;
    }

    public String unparse(byte kind, byte[] tokens, int sheetIndex, int row, int col) {
        // Offset references are always taken from the cell here.
        return unparse(true, kind, tokens, sheetIndex, row, col);
    }
}
