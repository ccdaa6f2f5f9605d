/*
 * Builds a small Workbook and drives one area of the sheet model per test: typed cell values and
 * the used area, A1 and R1C1 reference parsing and writing, column widths and row heights in
 * pixels, drawing anchors, defined names, header/footer codes, and conditional-format rule order
 * with theme colours. Every test starts from book(), so each works on a fresh model and shares no
 * state. Coordinates in these tests are zero-based, and CellRange prints them as (row,col).
 */
package com.tf.spreadsheet.doc;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tf.cvcalc.doc.AnchorBounds;
import com.tf.cvcalc.doc.CFRule;
import com.tf.cvcalc.doc.CellAnchor;
import com.tf.cvcalc.doc.CellIsRule;
import com.tf.cvcalc.doc.ConditionalFormats;
import com.tf.cvcalc.doc.ExpressionRule;
import com.tf.cvcalc.doc.HeaderFooterInfo;
import com.tf.cvcalc.doc.filter.HeaderFooter;
import com.tf.cvcalc.filter.util.CFRuleFilterUtils;
import com.tf.spreadsheet.doc.format.FontFormat;
import java.awt.Rectangle;
import java.util.Collections;
import java.util.List;
import org.junit.jupiter.api.Test;

/** The sheet model the .xlsx reader fills: cells, ranges, columns, anchors, names, headers, rules. */
class SheetModelTest {

    /**
     * The Calibri 11 font added here gets index 0, which columnWidthsAndRowHeights sets as the
     * default font and headerCodes expects for unstyled text.
     */
    private static Book book() {
        Book book = new Workbook();
        book.initialize();
        book.fontTable.add(new FontFormat("Calibri", 11f, false, false, (byte) 0, false, (byte) 0, (byte) 8, (byte) 2));
        book.addSheets(2);
        book.getSheet(0).setName("Data");
        return book;
    }

    @Test
    void cellsOfEveryKind() {
        Book book = book();
        SpreadsheetDocument sheet = book.getSheet(0);
        sheet.setNumberValue(0, 0, 42.5, (short) 0);
        sheet.setStringIndex(1, 0, book.addSharedString("A & B"), (short) 0);
        sheet.setBooleanValue(2, 0, true, (short) 0);
        sheet.setErrorValue(3, 0, (byte) 1, (short) 0);
        // Two format-only cells: the one written with true at (4,2) counts toward the used area
        // and the one with false at (5,2) does not, so after finishLoading the last row is 4, not
        // 5.
        sheet.setCellFormatIndex(4, 2, (short) 0, true);
        sheet.setCellFormatIndex(5, 2, (short) 0, false);
        sheet.finishLoading();

        assertEquals("42.5", sheet.getCell(0, 0).getText(book));
        assertEquals("A & B", sheet.getCell(1, 0).getValue(book));
        assertEquals(Boolean.TRUE, sheet.getCell(2, 0).getValue(book));
        // Error code 1 reads back as #DIV/0!.
        assertEquals("#DIV/0!", sheet.getCell(3, 0).getText(book));
        assertTrue(sheet.getCell(4, 2).isEmpty());
        assertEquals(4, sheet.getLastRow());
        assertEquals(2, sheet.getLastCol());
        assertEquals(2, sheet.getRow(4).getFirstCol());
        assertEquals(2, sheet.getRow(4).getLastCol());
        // Row 9 holds no cells, so its last column is -1.
        assertEquals(-1, sheet.getRow(9).getLastCol());
    }

    @Test
    void referencesInA1AndR1C1() {
        SpreadsheetDocument sheet = book().getSheet(0);
        CellRange r = new CellRange();
        // $B$3 becomes (2,1) and D10 becomes (9,3); the sheet prefix and $ signs do not move the
        // coordinates.
        RangeParser.parse(sheet, r, 0, 0, "Data!$B$3:D10", false);
        assertEquals("(2,1)-(9,3)", r.toString());
        // Whole columns and rows span the 65536-row, 256-column grid: A:C covers rows 0 to 65535
        // and 2:4 covers columns 0 to 255.
        RangeParser.parseRef(r, "A:C");
        assertEquals("(0,0)-(65535,2)", r.toString());
        RangeParser.parseRef(r, "2:4");
        assertEquals("(1,0)-(3,255)", r.toString());
        // A reference beyond that grid is clamped, so XFD1048576 becomes (65535,255).
        RangeParser.parseRef(r, "A1:XFD1048576");
        assertEquals("(0,0)-(65535,255)", r.toString());
        // From base (5,5), R[-1]C is row 4 column 5 and R2C3 is row 1 column 2 zero-based; the
        // corners are ordered, giving (1,2)-(4,5).
        RangeParser.parse(sheet, r, 5, 5, "R[-1]C:R2C3", true);
        assertEquals("(1,2)-(4,5)", r.toString());
        // A row number before the column letters is no reference and throws.
        assertThrows(NumberFormatException.class, () -> RangeParser.parseRef(new CellRange(), "1A"));

        StringBuffer sb = new StringBuffer();
        // Zero-based column 27 is AB; the column call with false writes a $, the row call with
        // true writes none, and row 4 prints as 5.
        CellRefWriter.appendColumn(sb, 27, false, false, 0);
        CellRefWriter.appendRow(sb, 4, true, false, 0);
        assertEquals("$AB5", sb.toString());
    }

    @Test
    void columnWidthsAndRowHeights() {
        Book book = book();
        SpreadsheetDocument sheet = book.getSheet(0);
        sheet.getColumns().setDefaultFont(book.fontTable.get(0));
        sheet.getColumns().setDefaultColumnWidth((short) 8);
        // At scale 1 a column without its own info is 64 px wide, with a character width of 7 and
        // the default width of 8.
        assertEquals(7, sheet.getColumns().getCharWidth());
        assertEquals(64, sheet.getColumns().getWidth(0, 1f));
        // The ColumnInfo sets columns 1 to 3 to width 100; hiding column 2 makes it 0 px, and
        // scale 2 doubles column 3 to 200.
        sheet.getColumns().addColumnInfo(new ColumnInfo(1, 3, (short) 100, (short) 0));
        sheet.getColumns().getColumnInfo(2).setHidden(true);
        assertEquals(100, sheet.getColumns().getWidth(1, 1f));
        assertEquals(0, sheet.getColumns().getWidth(2, 1f));
        assertEquals(200, sheet.getColumns().getWidth(3, 2f));
        assertEquals(3, sheet.getColumns().getCount());

        sheet.setDefaultRowHeight((short) 300);
        sheet.getRow(1).setHeight((short) 600);
        sheet.getRow(2).setHidden(true);
        // Height 300 gives 20 px and 600 gives 40, 15 units per pixel at scale 1; hidden row 2
        // reads 0 unless the extra true argument is passed, which returns its default 20.
        assertEquals(20, sheet.getRowHeight(0, 1f));
        assertEquals(40, sheet.getRowHeight(1, 1f));
        assertEquals(0, sheet.getRowHeight(2, 1f));
        assertEquals(20, sheet.getRowHeight(2, 1f, true));
    }

    @Test
    void anchorsAndPixels() {
        Book book = book();
        SpreadsheetDocument sheet = book.getSheet(0);
        sheet.setDefaultRowHeight((short) 300);
        // columns 64 px, rows 20 px
        AnchorBounds bounds = sheet.createAbsoluteBounds(new Rectangle(96, 30, 128, 40));
        // x=96 is 32 px into column 1, half of its 64 px, stored as offset 512; y=30 is 10 px into
        // row 1, half of its 20 px, stored as 128.
        CellAnchor a = bounds.getAnchor();
        assertEquals(1, a.fromCol);
        assertEquals(512, a.fromColOff);
        assertEquals(1, a.fromRow);
        assertEquals(128, a.fromRowOff);
        // The far corner at 96+128=224 px and 30+40=70 px falls halfway into column 3 and row 3.
        assertEquals(3, a.toCol);
        assertEquals(3, a.toRow);
        // Converting back at scale 1 returns the same rectangle, so the offsets lose nothing here.
        assertEquals(new Rectangle(96, 30, 128, 40), bounds.toRectangle(sheet, 1f));

        // A 64 by 20 px box at (0,0) fills the first cell exactly, so its end corner lands on
        // column 1 and row 1.
        AnchorBounds one = sheet.createOneCellBounds(0, 0, 0, 0, 64, 20);
        assertEquals(1, one.getAnchor().toCol);
        assertEquals(1, one.getAnchor().toRow);

        int[] result = new int[2];
        // 130 px from column 0 passes two 64 px columns (128 px), so the result is column 2 with 2
        // px left over in result[1].
        AnchorBounds.findColumn(sheet, 1f, 0, 130, result);
        assertEquals(2, result[0]);
        assertEquals(2, result[1]);
    }

    @Test
    void namesAndBuiltInNames() {
        Book book = book();
        // The _xlnm. prefix marks a built-in name: getName returns it without the prefix, and the
        // name gets built-in code 6 and a compiled formula.
        DefinedName area = book.addName("_xlnm.Print_Area", "Data!$A$1:$C$4", 0);
        assertEquals("Print_Area", area.getName());
        assertEquals(6, area.getBuiltInCode());
        assertNotNull(area.getFormula());
        DefinedName total = book.addName("Total", "=Data!$A$1", -1);
        assertFalse(total.isBuiltIn());
        // A leading = in the formula text is not kept.
        assertEquals("Data!$A$1", total.getFormulaText());
        // Looking up the lower-case total finds the name added as Total.
        assertEquals(total, book.getNameManager().get("total", 1));
        assertEquals(2, book.getNameManager().size());

        // after two sheets swap names, a name refers to the sheet that now holds it
        book.getSheet(1).setName("Other");
        // Data!$A$1 is compiled while Data is sheet 0.
        byte[] first = book.addName("First", "Data!$A$1", -1).getFormula();
        book.getSheet(0).setName("Other");
        book.getSheet(1).setName("Data");
        // After the renames Other is sheet 0, and a formula naming it compiles to the same bytes,
        // so the stored form does not carry the sheet name.
        assertArrayEquals(first, book.addName("Swapped", "Other!$A$1", -1).getFormula());
    }

    @Test
    void headerCodes() {
        Book book = book();
        HeaderFooter header = book.getSheet(0).getHeaderFooter((byte) 0, true);
        // &L, &C and &R open the left, centre and right sections, &P and &N are page number and
        // count, &D is the date, and &"Arial,Bold"&14 sets font and size for the text after it.
        header.parse("&LLeft &P of &N&C&\"Arial,Bold\"&14Title&R&D");
        List<HeaderFooterInfo> left = header.getSection(HeaderFooter.LEFT);
        assertEquals("Left ", left.get(0).value);
        assertEquals(HeaderFooterInfo.PAGE_NUMBER, left.get(1).value);
        // Index 2, between the two codes, is the literal " of "; plain text keeps font 0.
        assertEquals(HeaderFooterInfo.PAGE_COUNT, left.get(3).value);
        assertEquals(0, left.get(0).fontIndex);
        HeaderFooterInfo title = header.getSection(HeaderFooter.CENTER).get(0);
        // The font codes added an Arial bold 14 font to the book's table, and the title's
        // fontIndex points at it.
        FontFormat font = book.fontTable.get(title.fontIndex);
        assertEquals("Arial", font.getName());
        assertTrue(font.isBold());
        assertEquals(14f, font.getSize());
        assertEquals(HeaderFooterInfo.DATE, header.getSection(HeaderFooter.RIGHT).get(0).value);
    }

    @Test
    void ruleOrderAndThemeColours() {
        SpreadsheetDocument sheet = book().getSheet(0);
        ConditionalFormats formats = sheet.getConditionalFormats();
        CellRegion region = new CellRegion();
        region.add(new CellRange(0, 0, 5, 0));
        int index = formats.addRegion(region);
        CellIsRule first = new CellIsRule(index);
        first.priority = 2;
        ExpressionRule second = new ExpressionRule(index);
        second.priority = 1;
        formats.addRule(first, true);
        formats.addRule(second, true);
        formats.update();
        // With priorities 2 and 1, update sets priorityBase to 3, one above the highest.
        assertEquals(3, formats.priorityBase);
        // Sorting by priority puts the priority-1 ExpressionRule first, and getRules for the
        // region gives the same order, so the CellIsRule is at index 1.
        Collections.sort(formats.rules);
        assertEquals(second, formats.rules.get(0));
        assertEquals(CFRule.TYPE_CELL_IS, formats.getRules(index).get(1).getType());
        assertTrue(first.hasDxf());

        // accent1 of the default theme, plain and 40 % lighter
        assertEquals(0x4F81BD, CFRuleFilterUtils.convertThemeColor2Rgb(sheet, 4, 0f));
        assertEquals(0x95B3D7, CFRuleFilterUtils.convertThemeColor2Rgb(sheet, 4, 0.4f));
        // The sheet has no scheme colour of its own at index 4, so the conversions above came from
        // the default theme.
        assertNull(sheet.getSchemeColor(4));
    }
}
