/*
 * Checks CalcXmlUtils conversions: colours to and from "#rrggbb" text and palette entries, header
 * and footer elements to XML-escaped Excel codes, and pixel, inch and window sizes.
 */
package com.tf.cvcalc.filter.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.tf.cvcalc.doc.HeaderFooterInfo;
import com.tf.spreadsheet.doc.Book;
import com.tf.spreadsheet.doc.format.ColorFormat;
import com.tf.spreadsheet.doc.format.FontFormat;
import java.awt.Color;
import org.junit.jupiter.api.Test;

class CalcXmlUtilsTest {

    @Test
    void coloursToAndFromHexAndPalette() {
        assertEquals("#0102ff", CalcXmlUtils.color2String(new Color(1, 2, 255)));
        // Parsing ignores the case of the hex digits.
        assertEquals(new Color(1, 2, 255), CalcXmlUtils.string2Color("#0102FF"));
        // Text without the leading '#' gives null, not a colour.
        assertNull(CalcXmlUtils.string2Color("0102FF"));

        Book book = new Book();
        // On a new Book, palette index 10 gives red.
        assertEquals(Color.RED, CalcXmlUtils.extractColor(book, (byte) 10));
        ColorFormat format = new ColorFormat();
        format.colorIndex = 10;
        format.paletteColorIndex = 12;
        format.colorType = 1;
        // The result is blue, while colorIndex 10 alone gave red, so with colorType 1 the
        // paletteColorIndex 12 decides.
        assertEquals(Color.BLUE, CalcXmlUtils.extractColor(book, format));
    }

    @Test
    void headerFooterCodes() {
        Book book = new Book();
        FontFormat normal = new FontFormat();
        normal.name = "Calibri";
        normal.size = 11;
        FontFormat other = new FontFormat();
        other.name = "Arial";
        other.size = 14;
        other.underline = 2;
        other.script = 1;
        book.fontTable.add(normal);
        book.fontTable.add(other);

        HeaderFooterInfo page = new HeaderFooterInfo();
        page.value = HeaderFooterInfo.PAGE_NUMBER;
        // A page number element becomes the code &P, with its ampersand escaped.
        assertEquals("&amp;P", CalcXmlUtils.convertHFInfoElementToString(book, page));
        HeaderFooterInfo title = new HeaderFooterInfo();
        title.value = "Report";
        title.fontIndex = 1;
        // Font index 1 is "Arial" in the font table, so the codes carry its quoted name and size
        // 14, then &E and &X, which this test pairs with underline 2 and script 1, before the
        // text.
        assertEquals("&amp;&quot;Arial&quot;&amp;14&amp;E&amp;XReport",
                CalcXmlUtils.convertHFInfoElementToString(book, title));
        // a literal ampersand is the code "&&", escaped for XML
        HeaderFooterInfo text = new HeaderFooterInfo();
        text.value = "R&D";
        assertEquals("R&amp;&amp;D", CalcXmlUtils.convertHFInfoElementToString(book, text));
    }

    @Test
    void pixelInchAndWindowSizes() {
        // Both calls assume 96 pixels per inch: 96 pixels is 1 inch, and 1.5 inches is 144 pixels.
        assertEquals(1.0, CalcXmlUtils.inchFromPixel(96, false), 1e-9);
        assertEquals(144, CalcXmlUtils.pixelFromInch(1.5, true));
        // Window sizes scale by 15 in each direction: 20 becomes 300, and 300 becomes 20.
        assertEquals(300.0, CalcXmlUtils.convertToExcelSizeForWindow(20.0), 1e-4);
        assertEquals(20.0, CalcXmlUtils.convetToCalcSizeForWindow(300.0), 1e-4);
    }
}
