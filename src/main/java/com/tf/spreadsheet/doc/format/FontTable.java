package com.tf.spreadsheet.doc.format;

import com.tf.spreadsheet.doc.util.XfMapper;

import java.util.ArrayList;
import java.util.List;

/**
 * The book's fonts; cell formats and text runs refer to them by index.
 */
public class FontTable implements XfMapper {

    private final List<FontFormat> fonts = new ArrayList<>();

    public FontFormat get(int index) {
        return fonts.get(index);
    }

    /** Appends a font and gives its index. */
    public int add(FontFormat font) {
        // Always appends, even when an equal font is already held. Use getFontIndex to reuse one.
        fonts.add(font);
        return fonts.size() - 1;
    }

    /** The index of a font equal to this one, which is appended when the table has none. */
    public int getFontIndex(FontFormat font) {
        // Matched by equals, so the first font equal in every field wins.
        int index = fonts.indexOf(font);
        return index >= 0 ? index : add(font);
    }

    @Override
    public void put(int index, Object entry) {
        set(index, (FontFormat) entry);
    }

    public int size() {
        return fonts.size();
    }

    /** Puts a font at an index, growing the table with default fonts up to it (the file's font i at i). */
    public void set(int index, FontFormat font) {
        // On an empty table, set(3, f) adds four defaults and then replaces the last. Entries 0 to
        // 2 stay default.
        while (fonts.size() <= index) {
            fonts.add(new FontFormat());
        }
        fonts.set(index, font);
    }

    /** Makes the table hold {@code size} entries: grown with defaults, or cut after them. */
    public void setSize(int size) {
        while (fonts.size() < size) {
            fonts.add(new FontFormat());
        }
        // Cuts everything at and after size, so setSize(0) empties the table.
        fonts.subList(size, fonts.size()).clear();
    }
}
