package com.tf.cvchart.doc.rec;

/**
 * Fill of a chart element (BIFF AreaFormat): a pattern with fore and back colours, kept both as
 * ARGB values and as indices into the book's palette.
 */
public class AreaFormatRec implements Cloneable {

    /** Pattern 0: no fill. */
    public static final short PATTERN_NONE = 0;
    /** Pattern 1: solid fill in the fore colour. */
    public static final short PATTERN_SOLID = 1;

    /** Fore colour as ARGB. */
    public int foreColor;
    /** Back colour as ARGB. */
    public int backColor;
    /** 0 no fill, 1 solid, higher values are the BIFF fill patterns. */
    public short fillPattern;
    /** Palette index of the fore colour. */
    public short foreColorIndex;
    /** Palette index of the back colour. */
    public short backColorIndex;
    /** True when the application chooses the fill. */
    public boolean automatic;
    /** True when negative values swap fore and back colours. */
    public boolean invertIfNegative;
    /** Width of the area's outline; 0 for the outline of an "x" marker. */
    public int lineWidth;

    /** Automatic solid white fill. */
    public AreaFormatRec() {
        // In ARGB, 0xFFFFFFFF is opaque white and 0xFF000000 opaque black.
        this(0xFFFFFFFF, 0xFF000000, PATTERN_SOLID, (short) 39, (short) 0, true, false);
    }

    public AreaFormatRec(int foreColor, int backColor, short fillPattern, short foreColorIndex,
            short backColorIndex, boolean automatic, boolean invertIfNegative) {
        this.foreColor = foreColor;
        this.backColor = backColor;
        this.fillPattern = fillPattern;
        this.foreColorIndex = foreColorIndex;
        this.backColorIndex = backColorIndex;
        this.automatic = automatic;
        this.invertIfNegative = invertIfNegative;
    }

    /** True when every field equals the other record's. */
    public boolean isSameAs(AreaFormatRec other) {
        // lineWidth is not compared, so two fills that differ only in outline width count as the
        // same.
        return other != null
                && foreColor == other.foreColor
                && backColor == other.backColor
                && fillPattern == other.fillPattern
                && foreColorIndex == other.foreColorIndex
                && backColorIndex == other.backColorIndex
                && automatic == other.automatic
                && invertIfNegative == other.invertIfNegative;
    }

    @Override
    public Object clone() {
        try {
            // A shallow copy is enough, because every field is a primitive.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // Cannot happen, since the class implements Cloneable.
            throw new AssertionError(e);
        }
    }
}
