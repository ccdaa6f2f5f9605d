/*
 * Loads delimited text into the single sheet of a CVBook with CVTxtLoader. The tests cover quoted
 * fields with doubled quotes, line breaks inside quotes, empty and missing fields, and non-ASCII
 * text. They also check the export filter ID chosen for each delimiter. Every test sets the shared
 * environment's text encoding to UTF-8 first and clears it afterwards.
 */
package com.tf.cvcalc.filter.txt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.tf.cvcalc.doc.CVBook;
import com.tf.io.FileSource;
import com.tf.spreadsheet.doc.SpreadsheetDocument;
import com.tf.spreadsheet.doc.SpreadsheetEnvironment;
import com.tf.spreadsheet.filter.ConversionException;
import com.tf.spreadsheet.filter.FileFilterContext;
import com.thinkfree.io.DocumentSession;
import com.thinkfree.io.RoBinary;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CVTxtLoaderTest {

    @TempDir
    Path dir;

    @BeforeEach
    void utf8() {
        // SpreadsheetEnvironment is one shared instance, so the UTF-8 setting has to be made here
        // for the UTF-8 files to decode.
        SpreadsheetEnvironment.getInstance().setTextEncoding("UTF-8");
    }

    @AfterEach
    void platformCharset() {
        // Clearing the encoding keeps the UTF-8 setting from carrying into later tests.
        SpreadsheetEnvironment.getInstance().setTextEncoding(null);
    }

    private File write(String name, String text) throws Exception {
        return Files.writeString(dir.resolve(name), text, StandardCharsets.UTF_8).toFile();
    }

    private static String text(CVBook book, int row, int col) {
        // Every imported cell here holds text, including fields such as "1" and "3".
        return (String) book.getSheet(0).getCell(row, col).getValue(book);
    }

    @Test
    void csvFieldsBecomeTextCellsOfOneSheet() throws Exception {
        // The rows cover a comma inside quotes, doubled quotes, a CRLF inside quotes, an empty
        // field, a short row, and quotes inside or after unquoted text.
        File csv = write("t.csv", "name,note,n\r\n"
                + "\"Smith, J\",\"he said \"\"hi\"\"\",1\r\n"
                + "\"two\r\nlines\",,3\r\n"
                + "Grüße,日本\r\n"
                + "12\" ruler,x,\"q\"tail\r\n");
        CVBook book = new CVBook();
        CVTxtLoader loader = new CVTxtLoader(book, ",", null);
        FileFilterContext ctx = new FileFilterContext();
        // The bytes are given in the context itself, so the loader needs no session.
        ctx.bytes = RoBinary.fromFile(csv);
        loader.setFileFilterContext(ctx);
        loader.doFilter();

        SpreadsheetDocument sheet = book.getSheet(0);
        assertEquals(1, book.getSheetCount());
        assertEquals("Sheet", sheet.getName());
        // The header plus four data rows ends at zero-based row 4, because the CRLF inside quotes
        // does not start a row.
        assertEquals(4, sheet.getLastRow());
        assertEquals("Smith, J", text(book, 1, 0));
        assertEquals("he said \"hi\"", text(book, 1, 1));
        assertEquals("1", text(book, 1, 2));
        // The CRLF inside the quoted field comes back as a single \n.
        assertEquals("two\nlines", text(book, 2, 0));
        // An empty field leaves a cell whose value is null.
        assertNull(sheet.getCell(2, 1).getValue(book));
        assertEquals("3", text(book, 2, 2));
        assertEquals("日本", text(book, 3, 1));
        assertEquals("12\" ruler", text(book, 4, 0));
        // The quoted q is followed by unquoted tail, and the two join as qtail without the quotes.
        assertEquals("qtail", text(book, 4, 2));
        // The comma loader prefers export filter 262, while the tab loader in the next test
        // prefers 263.
        assertEquals(262, loader.getPreferredExportFilterID());
    }

    @Test
    void tabFileComesFromTheSessionWhenTheContextHasOnlyTheSource() throws Exception {
        File tsv = write("t.txt", "a\tb c\t\"x\ty\"\n1\t\t3\n");
        CVBook book = new CVBook();
        // The context below carries only a FileSource, so the bytes are taken from this session.
        CVTxtLoader loader = new CVTxtLoader(book, "\t", new DocumentSession(tsv.toURI(), RoBinary.fromFile(tsv)));
        FileFilterContext ctx = new FileFilterContext();
        ctx.source = new FileSource(tsv.getPath());
        loader.setFileFilterContext(ctx);
        loader.doFilter();

        // A space is not a delimiter, and a tab inside quotes stays part of the field.
        assertEquals("b c", text(book, 0, 1));
        assertEquals("x\ty", text(book, 0, 2));
        assertNull(book.getSheet(0).getCell(1, 1).getValue(book));
        assertEquals("3", text(book, 1, 2));
        assertEquals(263, loader.getPreferredExportFilterID());
    }

    @Test
    void noBytesAndNoSourceIsConversionError2() {
        CVTxtLoader loader = new CVTxtLoader(new CVBook(), ",", null);
        // With neither bytes nor a source, setFileFilterContext itself throws with code 2, before
        // doFilter runs.
        ConversionException e = assertThrows(ConversionException.class,
                () -> loader.setFileFilterContext(new FileFilterContext()));
        assertEquals(2, e.getCode());
    }
}
