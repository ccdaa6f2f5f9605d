/*
 * Imports text files into a CVSheet at a chosen row and column with TextFileDataSetter. The
 * imports are either delimited or fixed-width, and per-column formats from TextImportInfo decide
 * what each column becomes. Each column is kept as text, read as dates, skipped, or auto-detected
 * as numbers, percents or formulas, and the decimal and group symbols can be set. The default
 * locale is US for the whole class and restored afterwards, and each test gets a fresh book with
 * one sheet.
 */
package com.tf.cvcalc.filter.txt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.filter.ExternalImportOverRangeException;
import com.tf.io.FileSource;
import com.tf.spreadsheet.doc.Cell;
import com.tf.spreadsheet.doc.CellRange;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TextFileDataSetterTest {

    private static Locale locale;

    @TempDir
    Path dir;

    private CVBook book;
    private CVSheet sheet;

    @BeforeAll
    static void usLocale() {
        locale = Locale.getDefault();
        // With the US locale, 1/5/2020 reads as month then day, and 13/13/2020 matches no date and
        // stays text.
        Locale.setDefault(Locale.US);
    }

    @AfterAll
    static void restoreLocale() {
        Locale.setDefault(locale);
    }

    @BeforeEach
    void newBook() {
        book = new CVBook();
        book.initialize();
        book.addSheets(1);
        sheet = (CVSheet) book.getSheet(0);
    }

    private FileSource write(String name, String text) throws Exception {
        return new FileSource(Files.writeString(dir.resolve(name), text, StandardCharsets.UTF_8).toString());
    }

    private Object value(int row, int col) {
        return sheet.getCell(row, col).getValue(book);
    }

    private int numberFormat(int row, int col) {
        // Looks up the cell's style index in the book's cell format table and returns that entry's
        // number format ID.
        return book.cellFormatTable.get(sheet.getCell(row, col).getStyleIndex()).numberFormatId;
    }

    /**
     * Sets a comma delimiter, a double-quote text qualifier, UTF-8 and five column infos. Column 0
     * gets format 1, which keeps text such as 007 with format 49, and column 1 gets format 2,
     * which reads dates.
     */
    private static TextImportDelimitInfo commaInfo() {
        TextImportDelimitInfo info = new TextImportDelimitInfo();
        info.isCommaChecked = true;
        info.selectedTextFixCombo = "\"";
        info.charsetStr = "UTF-8";
        info.addTextInfo(5);
        ((TextImportInfo.TextColInfo) info.getTextColInfo().get(0)).format = 1;
        ((TextImportInfo.TextColInfo) info.getTextColInfo().get(1)).format = 2;
        return info;
    }

    @Test
    void delimitedImportDetectsTextDatesNumbersAndFormulasFromColumnB() throws Exception {
        FileSource file = write("sales.csv", "code,date,share,amount,calc\r\n"
                + "007,1/5/2020,15%,\"1,234\",=1+2\r\n"
                + "abc,13/13/2020,1.5%,-1,=SUM(\r\n"
                + "z,12/31/1999,\"\",x,\"a \"\"b\"\"\"\r\n");
        TextImportDelimitInfo info = commaInfo();
        // Row 2 here skips the header line, so the first data line lands in sheet row 0.
        info.startRow = 2;
        // The import starts at row 0, column 1, so every file column shifts right by one and the
        // returned range starts there.
        CellRange range = new TextFileDataSetter(book, info, file).setCelldata(sheet, 0, 1, false);

        assertEquals(0, range.getFirstRow());
        assertEquals(1, range.getFirstCol());
        // The sheet is renamed after the file name without its extension.
        assertEquals("sales", sheet.getName());
        assertEquals("007", value(0, 1));
        assertEquals(49, numberFormat(0, 1));
        // 1/5/2020 becomes the date serial 43835 with format 14; later, 12/31/1999 becomes 36525.
        assertEquals(43835.0, value(0, 2));
        assertEquals(14, numberFormat(0, 2));
        // Auto-detected columns pick a format from the text: 15% gives 0.15 with format 9, 1.5%
        // gives 0.015 with format 10, and "1,234" gives 1234 with format 3.
        assertEquals(0.15, value(0, 3));
        assertEquals(9, numberFormat(0, 3));
        assertEquals(1234.0, value(0, 4));
        assertEquals(3, numberFormat(0, 4));
        assertTrue(sheet.getCell(0, 5).isFormula());
        assertEquals("abc", value(1, 1));
        assertEquals("13/13/2020", value(1, 2));
        assertEquals(0.015, value(1, 3));
        assertEquals(10, numberFormat(1, 3));
        assertEquals(-1.0, value(1, 4));
        // A formula that fails to parse is kept as its text.
        assertEquals("=SUM(", value(1, 5));
        assertEquals(36525.0, value(2, 2));
        // An empty quoted field leaves the cell null.
        assertNull(value(2, 3));
        assertEquals("a \"b\"", value(2, 5));
        // The shared default format keeps General.
        assertEquals(0, book.cellFormatTable.get(0).numberFormatId);
    }

    @Test
    void pastTheLastColumnThrowsUnlessForced() throws Exception {
        FileSource file = write("wide.csv", "a,b,c\r\n1,2,3\r\n");
        TextImportDelimitInfo info = commaInfo();
        // Three columns give a zero-based last column of 2.
        assertEquals(2, new TextFileDataSetter(book, info, file).getSize().getLastCol());

        // Starting at column 254, three columns would reach column 256, which the sheet cannot
        // hold, so the import throws. The true flag in the next call makes the import go ahead
        // instead of throwing.
        assertThrows(ExternalImportOverRangeException.class,
                () -> new TextFileDataSetter(book, info, file).setCelldata(sheet, 0, 254, false));
        assertNotNull(new TextFileDataSetter(book, info, file).setCelldata(sheet, 0, 254, true));
    }

    @Test
    void decimalAndGroupSymbolsAndTrailingMinus() throws Exception {
        FileSource file = write("eu.txt", "1.234,5;3,5;12-\r\n");
        TextImportDelimitInfo info = new TextImportDelimitInfo();
        info.isSemicolonChecked = true;
        info.charsetStr = "UTF-8";
        // A decimal comma and a group dot turn 1.234,5 into 1234.5, and minusDisplay lets the
        // trailing minus in 12- read as -12.
        info.setDecimal(",");
        info.setGroup(".");
        info.minusDisplay = true;
        new TextFileDataSetter(book, info, file).setCelldata(sheet, 0, 0, false);

        assertEquals(1234.5, value(0, 0));
        assertEquals(3.5, value(0, 1));
        assertEquals(-12.0, value(0, 2));
    }

    @Test
    void fixedWidthSplitsLfLines() throws Exception {
        FileSource file = write("fixed.txt", "AAABBBCC\nDDDEEEFF\n");
        TextImportFixedInfo info = new TextImportFixedInfo();
        info.charsetStr = "UTF-8";
        // Break positions at characters 3 and 6 split each line into the fields 0 to 3, 3 to 6,
        // and 6 to the line end.
        info.setColCharCount(3);
        info.setColCharCount(6);
        new TextFileDataSetter(book, info, file).setCelldata(sheet, 0, 0, false);

        String[][] expected = {{"AAA", "BBB", "CC"}, {"DDD", "EEE", "FF"}};
        for (int r = 0; r < 2; r++) {
            for (int c = 0; c < 3; c++) {
                Cell cell = sheet.getCell(r, c);
                assertEquals(expected[r][c], cell.getValue(book));
            }
        }
    }

    @Test
    void skippedColumnsAndBareCrLineEnds() throws Exception {
        // Format 3 skips a column: its cells stay null while column 1 keeps its place.
        TextImportDelimitInfo lf = commaInfo();
        ((TextImportInfo.TextColInfo) lf.getTextColInfo().get(0)).format = 0;
        ((TextImportInfo.TextColInfo) lf.getTextColInfo().get(1)).format = 0;
        ((TextImportInfo.TextColInfo) lf.getTextColInfo().get(2)).format = 3;
        new TextFileDataSetter(book, lf, write("skip.csv", "a,b,x\nc,d,y\n")).setCelldata(sheet, 0, 0, false);
        assertEquals("b", value(0, 1));
        assertEquals("d", value(1, 1));
        assertNull(value(0, 2));
        assertNull(value(1, 2));

        // Bare CR ends each line here, and the quoted c right after a CR is still read as the
        // first field of the next row.
        new TextFileDataSetter(book, commaInfo(), write("cr.csv", "a,b\r\"c\",d\r")).setCelldata(sheet, 4, 0, false);
        assertEquals("a", value(4, 0));
        assertEquals("c", value(5, 0));
        assertEquals("d", value(5, 1));

        TextImportFixedInfo fixed = new TextImportFixedInfo();
        fixed.charsetStr = "UTF-8";
        fixed.setColCharCount(3);
        fixed.setColCharCount(6);
        // Three column infos let column 1 be skipped while column 2 still lands in sheet column 2.
        fixed.addTextInfo(3);
        ((TextImportInfo.TextColInfo) fixed.getTextColInfo().get(1)).format = 3;
        new TextFileDataSetter(book, fixed, write("fixed.txt", "AAABBBCCC\nDDDEEEFFF\n")).setCelldata(sheet, 8, 0, false);
        assertEquals("AAA", value(8, 0));
        assertNull(value(8, 1));
        assertEquals("CCC", value(8, 2));
        assertEquals("DDD", value(9, 0));
        assertNull(value(9, 1));
        assertEquals("FFF", value(9, 2));

        // the field at the line end skipped: the next line still starts at the first boundary
        ((TextImportInfo.TextColInfo) fixed.getTextColInfo().get(1)).format = 0;
        ((TextImportInfo.TextColInfo) fixed.getTextColInfo().get(2)).format = 3;
        // Skipping the last field leaves column 2 null on both rows, while columns 0 and 1 still
        // fill.
        new TextFileDataSetter(book, fixed, write("end.txt", "GGGHHHIII\nJJJKKKLLL\n")).setCelldata(sheet, 12, 0, false);
        assertEquals("HHH", value(12, 1));
        assertNull(value(12, 2));
        assertEquals("JJJ", value(13, 0));
        assertEquals("KKK", value(13, 1));
        assertNull(value(13, 2));
    }
}
