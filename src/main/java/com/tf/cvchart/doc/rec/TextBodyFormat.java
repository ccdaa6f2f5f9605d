package com.tf.cvchart.doc.rec;

/**
 * Layout and label flags of a text element (BIFF Text): colour, rotation and, for data labels,
 * which parts of the point are shown.
 */
public class TextBodyFormat implements Cloneable {

    /** BIFF Text flag bits, as accepted by the two-argument constructor. */
    public static final short FLAG_AUTO_COLOR = 0x0001;
    /**
     * The remaining bits of the flags word.
     */
    public static final short FLAG_SHOW_KEY = 0x0002;
    public static final short FLAG_SHOW_VALUE = 0x0004;
    public static final short FLAG_VERTICAL = 0x0008;
    public static final short FLAG_AUTO_TEXT = 0x0010;
    public static final short FLAG_GENERATED = 0x0020;
    public static final short FLAG_DELETED = 0x0040;
    public static final short FLAG_AUTO_MODE = 0x0080;
    public static final short FLAG_SHOW_LABEL_AND_PERCENT = 0x0800;
    public static final short FLAG_SHOW_PERCENT = 0x1000;
    public static final short FLAG_SHOW_BUBBLE_SIZE = 0x2000;
    public static final short FLAG_SHOW_LABEL = 0x4000;

    /** True when the text colour is automatic. */
    public boolean autoColor = true;
    /** Palette index of the text colour. */
    public short colorIndex;
    public boolean showValue;
    public boolean showPercent;
    public boolean showCategoryName;
    public boolean showSeriesName;
    public boolean showBubbleSize;
    public boolean showLegendKey;
    public boolean vertical;
    public boolean deleted;
    /** Label position code (low bits of the options word). */
    public byte labelPosition;
    /** Separator between label parts, null for the default. */
    public String separator;
    /** The options word as given. */
    public short options;
    /**
     * This field is reached only through the accessors; the flags constructor never sets it.
     */
    private short rotation;

    /** Automatic colour, no label parts. */
    public TextBodyFormat() {
    }

    /**
     * Decodes BIFF Text flags and options: e.g. 0x4091 = automatic colour, text and mode with the
     * category label shown.
     */
    public TextBodyFormat(short flags, short options) {
        // The constructor does not read AUTO_TEXT, GENERATED or AUTO_MODE, and showSeriesName and
        // separator stay at their defaults.
        autoColor = (flags & FLAG_AUTO_COLOR) != 0;
        showLegendKey = (flags & FLAG_SHOW_KEY) != 0;
        showValue = (flags & FLAG_SHOW_VALUE) != 0;
        vertical = (flags & FLAG_VERTICAL) != 0;
        deleted = (flags & FLAG_DELETED) != 0;
        // The combined bit 0x0800 turns on both the percent and the category name, which is why it
        // also appears in the category test below.
        showPercent = (flags & (FLAG_SHOW_PERCENT | FLAG_SHOW_LABEL_AND_PERCENT)) != 0;
        showBubbleSize = (flags & FLAG_SHOW_BUBBLE_SIZE) != 0;
        showCategoryName = (flags & (FLAG_SHOW_LABEL | FLAG_SHOW_LABEL_AND_PERCENT)) != 0;
        this.options = options;
        // Keeps the low 4 bits only; for example, options 0x0025 give position 5.
        this.labelPosition = (byte) (options & 0x0F);
    }

    public void setRotation(short rotation) {
        this.rotation = rotation;
    }

    public short getRotation() {
        return rotation;
    }

    /** True when any part of a data label is shown. */
    public boolean hasLabel() {
        // The legend key alone does not count as a label.
        return showValue || showPercent || showCategoryName || showSeriesName || showBubbleSize;
    }

    /**
     * Apart from separator, the fields are primitive, and separator is an immutable String, so the
     * shallow copy is enough.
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
