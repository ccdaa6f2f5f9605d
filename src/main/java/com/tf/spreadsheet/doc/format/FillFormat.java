package com.tf.spreadsheet.doc.format;

import java.util.Objects;

/**
 * A cell fill: its pattern and its pattern (foreground) and background colour indexes, as a
 * value compared by content.
 */
public class FillFormat {

    public byte pattern;
    public byte foregroundColor;
    public byte backgroundColor;

    /**
     * The parameters come in a different order from the fields: background first, then pattern,
     * then foreground.
     */
    public FillFormat(byte backgroundColor, byte pattern, byte foregroundColor) {
        this.backgroundColor = backgroundColor;
        this.pattern = pattern;
        this.foregroundColor = foregroundColor;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof FillFormat)) {
            return false;
        }
        FillFormat f = (FillFormat) o;
        // Equal only when all three bytes match. hashCode uses the same three fields, so equal
        // fills hash alike.
        return pattern == f.pattern && foregroundColor == f.foregroundColor && backgroundColor == f.backgroundColor;
    }

    @Override
    public int hashCode() {
        return Objects.hash(pattern, foregroundColor, backgroundColor);
    }
}
