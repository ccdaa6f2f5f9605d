package com.tf.spreadsheet.doc.format;

/**
 * One attribute that a differential format sets, by its type code. The codes group as the dxf
 * writer sorts them: 0 to 4 the fill, 5 and 24 to 37 the font, 6 to 14 the border, 15 to 23 and
 * 42 the alignment, 38 and 41 the number format, 43 and 44 the protection.
 */
public abstract class FormatProperty {

    /** The pattern (ByteProperty), its foreground and background colours (ColorProperty), a gradient. */
    public static final int PATTERN = 0;
    /**
     * The pattern's foreground colour, matching FillFormat.foregroundColor.
     */
    public static final int PATTERN_COLOR = 1;
    public static final int BACKGROUND_COLOR = 2;
    /**
     * Takes a GradientFillProperty.
     */
    public static final int GRADIENT_FILL = 3;
    /** The font colour (ColorProperty). */
    public static final int FONT_COLOR = 5;
    /** The border sides (BorderProperty) and the diagonal directions (ByteProperty 1). */
    public static final int BORDER_TOP = 6;
    public static final int BORDER_BOTTOM = 7;
    public static final int BORDER_LEFT = 8;
    public static final int BORDER_RIGHT = 9;
    public static final int BORDER_DIAGONAL = 10;
    public static final int DIAGONAL_UP = 13;
    public static final int DIAGONAL_DOWN = 14;
    /** The font name (StringProperty), weight (ShortProperty, 700 bold), underline and script (ShortProperty: 1 super, 2 sub). */
    public static final int FONT_NAME = 24;
    public static final int FONT_WEIGHT = 25;
    public static final int UNDERLINE = 26;
    public static final int SCRIPT = 27;
    /** Italic and strike-through (ByteProperty 1 on, 0 off). */
    public static final int ITALIC = 28;
    public static final int STRIKEOUT = 29;
    /** The font size in points (IntProperty). */
    public static final int FONT_SIZE = 36;
    /** The number format: its code (StringProperty) and id (ShortProperty). */
    public static final int FORMAT_CODE = 38;
    public static final int FORMAT_ID = 41;
    /** Locked and hidden (ByteProperty 1 on, 0 off). */
    public static final int LOCKED = 43;
    public static final int HIDDEN = 44;

    /**
     * Set once, when the property is made. The subclass decides the value's type.
     */
    private final int type;

    /**
     * The code is not checked, so any int is kept as given.
     */
    protected FormatProperty(int type) {
        this.type = type;
    }

    /**
     * The dxf writer groups properties by this code into fill, font, border, alignment, number
     * format and protection.
     */
    public int getType() {
        return type;
    }
}
