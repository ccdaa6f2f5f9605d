package com.tf.spreadsheet.doc.format;

/**
 * A font of the book's font table.
 */
public class FontFormat {

    public String name;

    /** The size in whole points, as header and footer codes give it. */
    public int size;

    /** 0 none, 1 single, 2 double. */
    public byte underline;

    public boolean strikeout;

    /** 0 none, 1 superscript, 2 subscript. */
    public byte script;

    public String getName() {
        return name;
    }

    public int getSize() {
        return size;
    }

    public byte getUnderline() {
        return underline;
    }

    public boolean isStrikeout() {
        return strikeout;
    }

    public boolean isSuperscript() {
        return script == 1;
    }

    public boolean isSubscript() {
        return script == 2;
    }
}
