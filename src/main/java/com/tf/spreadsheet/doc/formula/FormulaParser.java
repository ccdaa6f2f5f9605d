package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.Book;
import org.apache.poi.hssf.usermodel.HSSFEvaluationWorkbook;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.formula.FormulaParseException;
import org.apache.poi.ss.formula.FormulaType;
import org.apache.poi.ss.formula.ptg.Ptg;

/**
 * Turns formula text into BIFF8 formula tokens, the form a cell keeps, through Apache POI's
 * formula parser. Sheet names are those of the book; references to other sheets are encoded
 * against POI's own sheet table, in the book's sheet order.
 */
public class FormulaParser {

    private final Book book;
    /**
     * Made on first use and kept, so sheet indexes in the tokens always point into the same sheet
     * table.
     */
    private HSSFWorkbook workbook;

    public FormulaParser(Book book) {
        this.book = book;
    }

    /**
     * The tokens of a formula typed into a sheet.
     *
     * @param formula the text
     * @param sheetIndex the sheet the formula belongs to
     * @param leadingEquals whether the text starts with "=", which is then dropped
     */
    public byte[] parse(String formula, int sheetIndex, boolean leadingEquals) {
        // Only one "=" is dropped, so "==A1" is parsed as "=A1".
        String text = leadingEquals && formula.startsWith("=") ? formula.substring(1) : formula;
        try {
            Ptg[] ptgs = org.apache.poi.ss.formula.FormulaParser.parse(text,
                    HSSFEvaluationWorkbook.create(workbook()), FormulaType.CELL, sheetIndex);
            // The size is computed first, so the tokens fill the array exactly.
            byte[] tokens = new byte[Ptg.getEncodedSize(ptgs)];
            Ptg.serializePtgs(ptgs, tokens, 0);
            return tokens;
        } catch (FormulaParseException | IllegalArgumentException | IllegalStateException e) {
            throw new FormulaException(e.getMessage(), e);
        }
    }

    /**
     * The tokens of a formula that belongs to a cell but to no particular sheet's names, such as a
     * conditional-format or data-validation formula. References are encoded as written (relative
     * ones keep their relative flags), so the cell does not change the tokens.
     *
     * @param formula the text
     * @param row the row of the cell the formula belongs to
     * @param col the column of that cell
     * @param leadingEquals whether the text starts with "=", which is then dropped
     */
    public byte[] parse(String formula, int row, int col, boolean leadingEquals) {
        // Sheet index -1 ties the formula to no sheet.
        return parse(formula, -1, leadingEquals);
    }

    /** POI's workbook with the book's sheets, by name where POI takes the name. */
    private HSSFWorkbook workbook() {
        if (workbook == null) {
            workbook = new HSSFWorkbook();
        }
        // A sheet whose POI name another sheet of the book now holds first takes a name no sheet
        // holds, so names can move between sheets.
        for (int i = 0; i < book.getSheetCount(); i++) {
            // POI's table grows to the book's sheet count. New sheets keep POI's names until the
            // second pass below.
            if (i >= workbook.getNumberOfSheets()) {
                workbook.createSheet();
            }
            String name = workbook.getSheetName(i);
            // The inner loop is skipped when POI's name already is this sheet's name.
            for (int j = 0; j < book.getSheetCount() && !name.equals(book.getSheet(i).getName()); j++) {
                // Compared ignoring case, as sheet names are. Example: the book's sheets A and B
                // are now named B and A. POI's A and B are first moved to ~0 and ~1, and the
                // second pass can then set B and A.
                if (j != i && name.equalsIgnoreCase(book.getSheet(j).getName())) {
                    workbook.setSheetName(i, freeName());
                    break;
                }
            }
        }
        // By now no POI name is held by another book sheet, so these renames do not collide.
        for (int i = 0; i < book.getSheetCount(); i++) {
            String name = book.getSheet(i).getName();
            // A sheet with a null name keeps POI's name.
            if (name != null && !name.equals(workbook.getSheetName(i))) {
                try {
                    workbook.setSheetName(i, name);
                } catch (IllegalArgumentException e) {
                    // A name POI refuses (too long, a forbidden character) keeps POI's own name.
                }
            }
        }
        return workbook;
    }

    /** A sheet name that neither POI's workbook nor the book holds. */
    private String freeName() {
        // Tries "~0", "~1" and so on. It ends, since only finitely many names are held.
        for (int k = 0; ; k++) {
            String candidate = "~" + k;
            boolean held = workbook.getSheetIndex(candidate) >= 0;
            for (int i = 0; i < book.getSheetCount() && !held; i++) {
                held = candidate.equalsIgnoreCase(book.getSheet(i).getName());
            }
            if (!held) {
                return candidate;
            }
        }
    }

    /** POI's workbook that the tokens' sheet references point into; the unparser reads them there. */
    HSSFWorkbook poiWorkbook() {
        // The names are refreshed first, so tokens render with the sheets' current names.
        return workbook();
    }
}
