package com.tf.cvchart.doc;

import com.tf.cvcalc.doc.CVChartDoc;
import com.tf.cvchart.doc.exception.ReferenceFunctionException;
import com.tf.spreadsheet.doc.Book;
import com.tf.spreadsheet.doc.Row;
import com.tf.spreadsheet.doc.SpreadsheetDocument;
import com.tf.spreadsheet.doc.formula.FormulaUnparser;

import org.apache.poi.ss.SpreadsheetVersion;
import org.apache.poi.ss.util.AreaReference;
import org.apache.poi.ss.util.CellReference;

import java.util.List;

/**
 * Reads the texts of the cells that a chart's reference formula (a series name or categories)
 * points at, from the book of the sheet the chart stands on.
 */
public class ChartStringResolver {

    private final ChartDocument doc;

    public ChartStringResolver(ChartDocument doc) {
        this.doc = doc;
    }

    /**
     * The texts of the referenced cells, row by row, as the General format shows them ("" for a
     * blank cell); null when the chart takes no data from a sheet.
     *
     * @param formulaTokens the reference formula
     * @param sheetBased whether the chart's references point at the cells of its sheet's book
     * @throws ReferenceFunctionException when the formula is not one area of a sheet of the book
     */
    public String[] resolveStrings(byte[] formulaTokens, boolean sheetBased) throws ReferenceFunctionException {
        // Only a CVChartDoc knows its sheet. Any other document ends in null below.
        SpreadsheetDocument sheet = doc instanceof CVChartDoc ? ((CVChartDoc) doc).getSheet() : null;
        if (!sheetBased || sheet == null || formulaTokens == null) {
            return null;
        }
        Book book = sheet.getBook();
        AreaReference area;
        // Any runtime failure in unparsing or area parsing, including an empty text that
        // substring(1) cannot cut, becomes a ReferenceFunctionException.
        try {
            String text = new FormulaUnparser(book).unparse(FormulaUnparser.CHART, formulaTokens, sheet.getIndex(), 0, 0);
            area = new AreaReference(text.substring(1), SpreadsheetVersion.EXCEL2007);
        } catch (RuntimeException e) {
            throw new ReferenceFunctionException("not a cell reference: " + e.getMessage());
        }
        CellReference first = area.getFirstCell();
        CellReference last = area.getLastCell();
        SpreadsheetDocument target = null;
        // Names are compared case-sensitively and the first match wins. A reference without a
        // sheet name gives null, matches nothing and throws below.
        for (int i = 0; i < book.getSheetCount() && target == null; i++) {
            if (book.getSheet(i).getName().equals(first.getSheetName())) {
                target = book.getSheet(i);
            }
        }
        if (target == null) {
            throw new ReferenceFunctionException("no sheet " + first.getSheetName());
        }
        // A whole column ends at the sheet's last row.
        int lastRow = last.getRow();
        if (area.isWholeColumnReference()) {
            List<Row> rows = target.getRows();
            // The last entry of getRows() is taken as the sheet's last row. The result never drops
            // below the first row, so at least one row is read. Example: A:A with last stored row
            // index 9 reads rows 0..9.
            lastRow = rows.isEmpty() ? first.getRow() : Math.max(first.getRow(), Math.min(lastRow, rows.get(rows.size() - 1).getIndex()));
        }
        int cols = last.getCol() - first.getCol() + 1;
        // Row-major: text i is at row first+i/cols, column first+i%cols. For example, B2:C3 gives
        // B2, C2, B3, C3.
        String[] texts = new String[(lastRow - first.getRow() + 1) * cols];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = target.getCell(first.getRow() + i / cols, first.getCol() + i % cols).getText(book);
        }
        return texts;
    }
}
