package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.spreadsheet.doc.Book;
import com.tf.spreadsheet.doc.text.TextRun;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

/**
 * Collects the text and font runs of a rich string as shared strings ({@code si}) and comments
 * ({@code text}) write it: plain {@code t}, or runs {@code r} with an optional {@code rPr} font.
 * The {@code _xHHHH_} escapes are decoded; phonetic runs ({@code rPh}) are left out. A run's font
 * goes to {@code book.fontTable}; a run without {@code rPr} gets font 0, the cell's font.
 */
class RichTextReader {
    private final Book book;
    private final StringBuilder text = new StringBuilder();
    /**
     * The text of the current t only; it is decoded and added to text when the t ends.
     */
    private final StringBuilder chars = new StringBuilder();
    private final List<TextRun> runs = new ArrayList<>();
    private boolean inText;
    private boolean inPhonetic;
    /**
     * Offset in text where the current run begins.
     */
    private int runStart;
    private short runFont;
    private StyleImporter.FontBuilder font;

    RichTextReader(Book book) {
        this.book = book;
    }

    /** Starts a new string. */
    void clear() {
        text.setLength(0);
        runs.clear();
        inText = false;
        inPhonetic = false;
        font = null;
    }

    void start(String localName, Attributes attrs) {
        switch (localName) {
        case "rPh":
            inPhonetic = true;
            break;
        case "r":
            // The run starts at the current length of text, which is the offset of its first
            // character.
            runStart = text.length();
            // Reset per run, so a run without rPr gets font 0 rather than the previous run's font.
            runFont = 0;
            break;
        case "rPr":
            font = new StyleImporter.FontBuilder();
            break;
        case "t":
            // A t inside rPh is not collected, so phonetic text never reaches the string.
            inText = !inPhonetic;
            // SAX may deliver one t's text in several characters calls; they are gathered here and
            // decoded only at the end.
            chars.setLength(0);
            break;
        case "color":
            if (font != null) {
                // FontBuilder.set has no colour case, because the palette index needs the book, so
                // the colour is taken here.
                font.color = XlsxReadUtil.getColorIndex(attrs, book);
            }
            break;
        default:
            // Only inside rPr do other elements go to the font; elsewhere (si, r, rPh children)
            // they are ignored.
            if (font != null) {
                font.set(localName, attrs);
            }
            break;
        }
    }

    void characters(char[] ch, int start, int length) {
        if (inText) {
            chars.append(ch, start, length);
        }
    }

    void end(String localName) {
        switch (localName) {
        case "t":
            if (inText) {
                // Decoded only once the whole t is gathered, so an escape split across characters
                // calls still decodes.
                text.append(decode(chars.toString()));
            }
            inText = false;
            break;
        case "rPh":
            inPhonetic = false;
            break;
        case "rPr":
            if (font != null) {
                // Each distinct rPr font goes to the book's font table. The run keeps only the
                // index.
                runFont = (short) book.fontTable.getFontIndex(font.build());
            }
            font = null;
            break;
        case "r":
            // A run is recorded at its end with its start and font; it ends where the next run
            // starts.
            runs.add(new TextRun((short) runStart, runFont));
            break;
        default:
            break;
        }
    }

    String getText() {
        return text.toString();
    }

    /** The runs, or null for a plain string. */
    TextRun[] getRuns() {
        // An empty array would mean a rich string with no runs, so a plain string gives null
        // instead.
        return runs.isEmpty() ? null : runs.toArray(new TextRun[0]);
    }

    /** Decodes the {@code _xHHHH_} escapes; text with a malformed escape is kept as written. */
    private static String decode(String value) {
        try {
            return XlsxReadUtil.convertUnvisibleChar(value);
        } catch (NumberFormatException e) {
            // A malformed escape keeps the whole t undecoded, not just the bad escape.
            return value;
        }
    }
}
