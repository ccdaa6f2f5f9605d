package com.tf.cvcalc.doc.filter;

import com.tf.common.framework.context.UnsupportedFeature;
import com.tf.cvcalc.doc.HeaderFooterInfo;
import com.tf.spreadsheet.doc.Book;
import com.tf.spreadsheet.doc.format.FontFormat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A page header or footer, read from its "&amp;" codes: three sections (left, centre, right),
 * each a list of texts and fields ({@link HeaderFooterInfo}) in the font the codes set. Fonts
 * other than the book's default font (index 0) are added to the book's font table.
 * <p>
 * Codes: &amp;L &amp;C &amp;R sections; &amp;P page, &amp;N pages, &amp;D date, &amp;T time,
 * &amp;F file, &amp;A sheet; &amp;"face,style" font; &amp;nn size; &amp;B bold, &amp;I italic,
 * &amp;U underline, &amp;E double underline, &amp;S strikeout, &amp;X superscript, &amp;Y
 * subscript (each toggles); &amp;K colour (skipped); &amp;&amp; an ampersand.
 */
public class HeaderFooter {

    public static final int LEFT = 0;
    public static final int CENTER = 1;
    public static final int RIGHT = 2;

    private final Book book;

    /** Where {@link #parse} notes the features it does not keep (a picture), or null. */
    public List unsupportedList;
    private final List<List<HeaderFooterInfo>> sections = new ArrayList<>();

    public HeaderFooter(Book book) {
        this.book = book;
        for (int i = 0; i < 3; i++) {
            sections.add(new ArrayList<>());
        }
    }

    /** The parts of a section ({@link #LEFT}, {@link #CENTER}, {@link #RIGHT}). */
    public List<HeaderFooterInfo> getSection(int section) {
        // The view is read-only but not a copy, so it shows the result of any later parse.
        return Collections.unmodifiableList(sections.get(section));
    }

    /** Reads a header or footer's codes, replacing what this one held. */
    public void parse(String codes) {
        // The sections are cleared so that each parse replaces the earlier result rather than
        // adding to it.
        for (List<HeaderFooterInfo> s : sections) {
            s.clear();
        }
        // With an empty font table, a new FontFormat serves as the base, and parts in that font
        // get index 0.
        FontFormat base = book.fontTable.size() > 0 ? book.fontTable.get(0) : new FontFormat();
        // A clone, so the toggles below never change the book's font 0.
        FontFormat font = base.clone();
        // Text that comes before any &L, &C or &R goes to the centre section.
        int section = CENTER;
        StringBuilder text = new StringBuilder();
        int i = 0;
        int n = codes.length();
        while (i < n) {
            char c = codes.charAt(i++);
            // A lone '&' at the very end is kept as text, so "A&" yields "A&".
            if (c != '&' || i >= n) {
                text.append(c);
                continue;
            }
            char code = codes.charAt(i++);
            Integer field = null;
            // Codes are case-insensitive, so &b toggles bold just as &B does.
            switch (Character.toUpperCase(code)) {
                case '&':
                    text.append('&');
                    continue;
                case 'L':
                case 'C':
                case 'R':
                    // Pending text is flushed into the old section in the old font, and each new
                    // section then starts again from the base font.
                    flush(section, text, font, base);
                    section = Character.toUpperCase(code) == 'L' ? LEFT : Character.toUpperCase(code) == 'C' ? CENTER
                            : RIGHT;
                    font = base.clone();
                    continue;
                case 'P':
                    field = HeaderFooterInfo.PAGE_NUMBER;
                    break;
                case 'N':
                    field = HeaderFooterInfo.PAGE_COUNT;
                    break;
                case 'D':
                    field = HeaderFooterInfo.DATE;
                    break;
                case 'T':
                    field = HeaderFooterInfo.TIME;
                    break;
                case 'F':
                    field = HeaderFooterInfo.FILE_NAME;
                    break;
                case 'A':
                    field = HeaderFooterInfo.SHEET_NAME;
                    break;
                default:
                    break;
            }
            if (field != null) {
                // The text before a field is flushed first, so the parts keep their order.
                flush(section, text, font, base);
                add(section, field, font, base);
                continue;
            }
            // Flushing before any font change keeps earlier text in the font that was in effect
            // when it was written.
            flush(section, text, font, base);
            switch (Character.toUpperCase(code)) {
                case '"': {
                    // The face runs to the next quote, and an unclosed quote takes the rest of the
                    // string.
                    int end = codes.indexOf('"', i);
                    if (end < 0) {
                        end = n;
                    }
                    applyFace(font, codes.substring(i, end));
                    // Steps past the closing quote; Math.min keeps i within the string when no
                    // quote closed the face.
                    i = Math.min(n, end + 1);
                    break;
                }
                case 'B':
                    font.bold = !font.bold;
                    break;
                case 'I':
                    font.italic = !font.italic;
                    break;
                case 'U':
                    // &U and &E share one field, so &E after &U switches to double underline
                    // rather than off.
                    font.underline = (byte) (font.underline == 1 ? 0 : 1);
                    break;
                case 'E':
                    font.underline = (byte) (font.underline == 2 ? 0 : 2);
                    break;
                case 'S':
                    font.strikeout = !font.strikeout;
                    break;
                case 'X':
                    font.script = (byte) (font.script == FontFormat.SCRIPT_SUPER ? 0 : FontFormat.SCRIPT_SUPER);
                    break;
                case 'Y':
                    font.script = (byte) (font.script == FontFormat.SCRIPT_SUB ? 0 : FontFormat.SCRIPT_SUB);
                    break;
                // Six characters are always skipped, even for a shorter or theme form; Math.min
                // stops at the end.
                case 'K':
                    // a colour: six hex digits, or a theme colour "tt+nnn"; not kept
                    i = Math.min(n, i + 6);
                    break;
                default:
                    if (Character.isDigit(code)) {
                        // The run starts at the code's own digit, so "&12" sets size 12. A run too
                        // long for an int makes parseInt throw NumberFormatException.
                        int start = i - 1;
                        while (i < n && Character.isDigit(codes.charAt(i))) {
                            i++;
                        }
                        font.size = Integer.parseInt(codes.substring(start, i));
                    }
                    // &G (a picture), &Z (the path) and unknown codes add nothing
                    if (Character.toUpperCase(code) == 'G' && unsupportedList != null
                            && !unsupportedList.contains(UnsupportedFeature.HEADER_FOOTER_PICTURE)) {
                        // The picture is noted only once, however many &G codes appear.
                        unsupportedList.add(UnsupportedFeature.HEADER_FOOTER_PICTURE);
                    }
                    break;
            }
        }
        // Flushes the text still pending after the last code.
        flush(section, text, font, base);
    }

    /** Applies "face,style" from a font code: "-" keeps the face; the style names bold and italic. */
    private static void applyFace(FontFormat font, String spec) {
        int comma = spec.indexOf(',');
        String face = comma < 0 ? spec : spec.substring(0, comma);
        // An empty face or "-" keeps the current name.
        if (!face.isEmpty() && !face.equals("-")) {
            font.name = face;
        }
        if (comma >= 0) {
            // The style is lower-cased, so "Bold Italic" matches. A style that names neither bold
            // nor italic turns both off, and "oblique" counts as italic.
            String style = spec.substring(comma + 1).toLowerCase();
            font.bold = style.contains("bold");
            font.italic = style.contains("italic") || style.contains("oblique");
        }
    }

    private void flush(int section, StringBuilder text, FontFormat font, FontFormat base) {
        if (text.length() > 0) {
            add(section, text.toString(), font, base);
            text.setLength(0);
        }
    }

    private void add(int section, Object value, FontFormat font, FontFormat base) {
        HeaderFooterInfo info = new HeaderFooterInfo();
        info.value = value;
        // A font equal to the base gets 0 without touching the table. Any other font is stored as
        // a clone, so later toggles to font do not change the stored entry.
        info.fontIndex = font.equals(base) ? 0 : book.fontTable.getFontIndex(font.clone());
        sections.get(section).add(info);
    }
}
