package com.tf.show.doc.table.style;

import java.util.EnumMap;
import java.util.Map;

import com.tf.drawing.MSOColor;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.doc.table.context.TableLineContext;

/**
 * The format a table style gives one part of a table (a:tcStyle): fill colour and its modifiers, fill
 * reference and border lines.
 */
public class TableStyleContext {

    /** The borders of a table style part. */
    public enum TableStyleBorderType {
        LeftBorder, RightBorder, TopBorder, BottomBorder, InsideHorizontalBorder, InsideVerticalBorder,
        TopLefttoBottomRightBorder, TopRighttoBottomLeftBorder
    }

    /** Fill alpha 0..255, -1 unset. */
    public int alpha = -1;

    /** Colour modifiers as fractions (0.5 = 50 %), null unset. */
    public Float lum;

    public Float lumMod;

    public float satMod;

    private MSOColor backgroundColor;

    private Float backgroundTint;

    /**
     * Index into the theme's fill styles for this part, or null.
     */
    private Integer fillRef;

    private SimpleAttributeSet textAttributes;

    /**
     * Holds only the sides a part sets. findLineContext returns null for a side with no line.
     */
    private final Map<TableStyleBorderType, TableLineContext> lines = new EnumMap<TableStyleBorderType, TableLineContext>(
            TableStyleBorderType.class);

    public MSOColor getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(MSOColor color) {
        this.backgroundColor = color;
    }

    public Float getBackgroundTint() {
        return backgroundTint;
    }

    public void setBackgroundTint(Float tint) {
        this.backgroundTint = tint;
    }

    public Integer getFillRef() {
        return fillRef;
    }

    public void setFillRef(Integer fillRef) {
        this.fillRef = fillRef;
    }

    /**
     * @return the text attributes of the part (a:tcTxStyle), created on first use
     */
    public SimpleAttributeSet getTextAttributes() {
        // Created on first use, so parts without a text style hold no set.
        if (textAttributes == null) {
            textAttributes = new SimpleAttributeSet();
        }
        return textAttributes;
    }

    /**
     * @return the border line of the side, created on first use
     */
    public TableLineContext getLineContext(TableStyleBorderType type) {
        TableLineContext line = lines.get(type);
        // This stores the new line in the part. Reading a side through this method gives the part
        // a border it lacked; use findLineContext to read.
        if (line == null) {
            line = new TableLineContext();
            lines.put(type, line);
        }
        return line;
    }

    /**
     * @return the border line of the side, or null when the part has none
     */
    public TableLineContext findLineContext(TableStyleBorderType type) {
        return lines.get(type);
    }

    public void setLineContext(TableStyleBorderType type, TableLineContext line) {
        lines.put(type, line);
    }
}
