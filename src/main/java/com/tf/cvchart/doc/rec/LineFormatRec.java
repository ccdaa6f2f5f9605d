package com.tf.cvchart.doc.rec;

/**
 * Line of a chart element (BIFF LineFormat): colour, dash pattern and weight.
 */
public class LineFormatRec implements Cloneable {

    /** Pattern 5: no line is drawn. */
    public static final short PATTERN_NONE = 5;

    /** Colour as 0xRRGGBB (the palette value of colorIndex). */
    public int color;
    /** Palette index of the colour (0 is black). */
    public short colorIndex;
    /**
     * 0 solid, 1 dash, 2 dot, 3 dash-dot, 4 dash-dot-dot, 5 none; higher values are fill
     * patterns of a pattern line.
     */
    public short pattern;
    /** -1 hairline, 0 narrow, 1 medium, 2 wide. */
    public byte weight;
    /** True when the application chooses the line. */
    public boolean automatic;
    /** Line end: 0 flat (the default). */
    public byte capStyle;

    /** An automatic line. */
    public LineFormatRec() {
        // A new line starts automatic, black (index 0), solid and narrow, which is exactly the
        // state isDefault tests for.
        this(true);
    }

    public LineFormatRec(boolean automatic) {
        this.automatic = automatic;
    }

    /** True when the record still holds the values of a new automatic line. */
    public boolean isDefault() {
        // capStyle is not checked, so a line that differs only in cap still counts as default.
        return automatic && color == 0 && colorIndex == 0 && pattern == 0 && weight == 0;
    }

    /** Makes the line invisible. */
    public void setNone() {
        // Only the pattern changes; colour and weight are kept, so setting a pattern below 5 shows
        // the old line again.
        pattern = PATTERN_NONE;
    }

    /** True when no line is drawn. */
    public boolean isNone() {
        return pattern == PATTERN_NONE;
    }

    /**
     * All fields are primitive, so the shallow copy is complete.
     */
    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
