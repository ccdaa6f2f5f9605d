package com.tf.spreadsheet.doc;

import com.tf.spreadsheet.doc.text.TextRun;

/**
 * The text of a shape on a sheet (a text box, a comment): the text, its formatting runs (null
 * when the whole text takes the default font) and its alignment, as flag values: horizontal
 * {@link #H_LEFT}, {@link #H_CENTER}, {@link #H_RIGHT}, {@link #H_JUSTIFY}, {@link #H_DISTRIBUTED};
 * vertical {@link #V_TOP}, {@link #V_CENTER}, {@link #V_BOTTOM}, {@link #V_JUSTIFY},
 * {@link #V_DISTRIBUTED}. A new text box is left and top aligned.
 */
public class ClientTextbox {

    /**
     * Horizontal and vertical flags use separate bits, so one of each can be or-ed into a single
     * value. V_TOP is 0, so it sets no bit at all.
     */
    public static final int H_LEFT = 0x800000;
    public static final int H_CENTER = 0x1000000;
    public static final int H_RIGHT = 0x2000000;
    public static final int H_JUSTIFY = 0x8000000;
    public static final int H_DISTRIBUTED = 0x20000000;
    public static final int V_TOP = 0;
    public static final int V_CENTER = 0x80000;
    public static final int V_BOTTOM = 0x100000;
    public static final int V_JUSTIFY = 0x200000;
    public static final int V_DISTRIBUTED = 0x400000;

    public String text;

    public TextRun[] runs;

    /**
     * These defaults make a new box left and top aligned, the same values the string setters fall
     * back to for unknown input.
     */
    private int horizontalAlignment = H_LEFT;
    private int verticalAlignment = V_TOP;

    /** A text box without text or runs yet. */
    public ClientTextbox() {
        // Text and runs both start null, and null runs means the whole text takes the default
        // font.
        this(null, null);
    }

    public ClientTextbox(String text, TextRun[] runs) {
        this.text = text;
        this.runs = runs;
    }

    public int getHorizontalAlignment() {
        return horizontalAlignment;
    }

    /**
     * The value is stored as given, with no check that it is one of the H_ flags.
     */
    public void setHorizontalAlignment(int horizontalAlignment) {
        this.horizontalAlignment = horizontalAlignment;
    }

    /**
     * Sets the horizontal alignment from a VML x:TextHAlign value: Left, Center, Right, Justify or
     * Distributed (any other is left); null leaves the alignment as it is.
     */
    public void setHorizontalAlign(String align) {
        if (align == null) {
            return;
        }
        // Matching is exact and case-sensitive, so "center" falls to the default and gives left.
        switch (align) {
            case "Center":
                horizontalAlignment = H_CENTER;
                break;
            case "Right":
                horizontalAlignment = H_RIGHT;
                break;
            case "Justify":
                horizontalAlignment = H_JUSTIFY;
                break;
            case "Distributed":
                horizontalAlignment = H_DISTRIBUTED;
                break;
            default:
                horizontalAlignment = H_LEFT;
        }
    }

    /**
     * Sets the vertical alignment from a VML x:TextVAlign value: Top, Center, Bottom, Justify or
     * Distributed (any other is top); null leaves the alignment as it is.
     */
    public void setVerticalAlign(String align) {
        if (align == null) {
            return;
        }
        // As for horizontal, "bottom" in lower case is unknown and gives top.
        switch (align) {
            case "Center":
                verticalAlignment = V_CENTER;
                break;
            case "Bottom":
                verticalAlignment = V_BOTTOM;
                break;
            case "Justify":
                verticalAlignment = V_JUSTIFY;
                break;
            case "Distributed":
                verticalAlignment = V_DISTRIBUTED;
                break;
            default:
                verticalAlignment = V_TOP;
        }
    }

    public int getVerticalAlignment() {
        return verticalAlignment;
    }

    /**
     * The value is stored as given, with no check that it is one of the V_ flags.
     */
    public void setVerticalAlignment(int verticalAlignment) {
        this.verticalAlignment = verticalAlignment;
    }
}
