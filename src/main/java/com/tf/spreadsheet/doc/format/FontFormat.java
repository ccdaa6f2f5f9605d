package com.tf.spreadsheet.doc.format;

import java.util.Objects;

/**
 * A font of the book's font table: face, size in points, bold, italic, underline, strikeout,
 * script, colour (a palette index), family and character set. The files also name it CellFont
 * and FontInfo.
 */
public class FontFormat implements Cloneable {

    /** {@link #script} values. */
    public static final byte SCRIPT_NONE = 0;
    public static final byte SCRIPT_SUPER = 1;
    public static final byte SCRIPT_SUB = 2;

    /** {@link #getStyle()} bits: bold and italic as java.awt.Font has them, and strikeout. */
    public static final int STYLE_BOLD = 1;
    public static final int STYLE_ITALIC = 2;
    public static final int STYLE_STRIKEOUT = 4;

    public String name;

    /** The size in points. */
    public float size;

    public boolean bold;

    public boolean italic;

    /** 0 none, 1 single, 2 double. */
    public byte underline;

    public boolean strikeout;

    /** 0 none, 1 superscript, 2 subscript. */
    public byte script;

    /** The colour as an index of the book's palette. */
    public byte color;

    /** The font family (0 any, 1 roman, 2 swiss, 3 modern, 4 script, 5 decorative). */
    public byte family;

    /** The character set (0 ANSI, 1 default, 2 symbol, 128 Shift-JIS, 129 Hangul, ...). */
    public byte charset;

    /**
     * The default font has a null name, size 0, all flags off and all codes 0. FontTable fills
     * gaps with it.
     */
    public FontFormat() {
    }

    /**
     * @param name the face
     * @param size the size in points
     * @param bold bold
     * @param italic italic
     * @param underline 0 none, 1 single, 2 double
     * @param strikeout struck out
     * @param script 0 none, 1 superscript, 2 subscript
     * @param color the palette index of the colour
     * @param family the font family
     */
    public FontFormat(String name, float size, boolean bold, boolean italic, byte underline, boolean strikeout,
            byte script, byte color, byte family) {
        this.name = name;
        this.size = size;
        this.bold = bold;
        this.italic = italic;
        this.underline = underline;
        this.strikeout = strikeout;
        this.script = script;
        this.color = color;
        this.family = family;
    }

    /**
     * As the first constructor, with bold, italic and strikeout given as {@link #getStyle()}
     * bits, and the character set.
     */
    public FontFormat(String name, float size, byte color, int style, byte underline, byte script, byte family,
            byte charset) {
        // Style 5 (1 | 4) gives bold, not italic, and struck out.
        this(name, size, (style & STYLE_BOLD) != 0, (style & STYLE_ITALIC) != 0, underline,
                (style & STYLE_STRIKEOUT) != 0, script, color, family);
        // A charset above 127 is kept as a negative byte: 128 is stored as -128. The other
        // constructors leave charset at 0.
        this.charset = charset;
    }

    /** As the constructor above, with the family third and the colour last. */
    public FontFormat(String name, float size, byte family, boolean bold, boolean italic, byte underline,
            boolean strikeout, byte script, byte color) {
        // Only the argument order differs, so both constructors build equal fonts.
        this(name, size, bold, italic, underline, strikeout, script, color, family);
    }

    public String getName() {
        return name;
    }

    /** The size in points. */
    public float getSize() {
        return size;
    }

    public boolean isBold() {
        return bold;
    }

    public boolean isItalic() {
        return italic;
    }

    public byte getUnderline() {
        return underline;
    }

    public boolean isStrikeout() {
        return strikeout;
    }

    /** 0 none, 1 superscript, 2 subscript. */
    /** Bold, italic and strikeout as {@link #STYLE_BOLD}, {@link #STYLE_ITALIC} and {@link #STYLE_STRIKEOUT} bits. */
    public int getStyle() {
        // Bold and italic give 1 | 2 = 3, the values java.awt.Font uses for BOLD and ITALIC.
        // Strikeout adds 4, for 7 in all.
        return (bold ? STYLE_BOLD : 0) | (italic ? STYLE_ITALIC : 0) | (strikeout ? STYLE_STRIKEOUT : 0);
    }

    public byte getScript() {
        return script;
    }

    public boolean isSuperscript() {
        return script == SCRIPT_SUPER;
    }

    public boolean isSubscript() {
        return script == SCRIPT_SUB;
    }

    public byte getColor() {
        return color;
    }

    public byte getFamily() {
        return family;
    }

    @Override
    public FontFormat clone() {
        try {
            // The copy shares only the name, a String, which cannot change. Setting the clone's
            // fields leaves the original as it was.
            return (FontFormat) super.clone();
        } catch (CloneNotSupportedException e) {
            // Not reached, since the class implements Cloneable.
            throw new AssertionError(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof FontFormat)) {
            return false;
        }
        FontFormat f = (FontFormat) o;
        // Every field counts, charset too. Fonts that differ only in charset are separate table
        // entries.
        return Objects.equals(name, f.name) && size == f.size && bold == f.bold && italic == f.italic
                && underline == f.underline && strikeout == f.strikeout && script == f.script && color == f.color
                && family == f.family && charset == f.charset;
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, so equal fonts hash alike.
        return Objects.hash(name, size, bold, italic, underline, strikeout, script, color, family, charset);
    }

    @Override
    public String toString() {
        // For display only. Fonts with the same text may still differ in other fields.
        return name + " " + size + (bold ? " bold" : "") + (italic ? " italic" : "");
    }
}
