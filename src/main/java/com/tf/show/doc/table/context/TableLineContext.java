package com.tf.show.doc.table.context;

import com.tf.drawing.ColorSchemeKey;
import com.tf.drawing.LineFormat;
import com.tf.show.doc.table.type.STCompoundLine;
import com.tf.show.doc.table.type.STPresetLineDashVal;

/**
 * A border line of a table, a cell or a table style part: a line format, or a theme line reference with
 * a scheme colour.
 */
public class TableLineContext {

    /** The theme line style index (a:lnRef idx), or null. */
    public Integer lineRef;

    public STCompoundLine compoundLine;

    private final LineFormat line;

    private ColorSchemeKey lineColor;

    private STPresetLineDashVal lineDashVal;

    public TableLineContext() {
        // A new context owns its own format; setLineWidth and setLineDashVal write into it and
        // reach no other context.
        this(new LineFormat());
    }

    private TableLineContext(LineFormat line) {
        this.line = line;
    }

    /**
     * @return a line context holding a copy of the line format
     */
    public static TableLineContext lineFormatToLineContext(LineFormat format) {
        // The format is copied, so width or dash changes made through this context do not reach
        // the caller's format.
        return new TableLineContext((LineFormat) format.copyFormat());
    }

    /**
     * @return a line context holding a copy of the line format, with the same line reference,
     *         compound line, colour and dash
     */
    public TableLineContext copy() {
        TableLineContext copy = new TableLineContext((LineFormat) line.copyFormat());
        copy.lineRef = lineRef;
        copy.compoundLine = compoundLine;
        // Only the line format is duplicated; colour and dash are shared with the original.
        copy.lineColor = lineColor;
        copy.lineDashVal = lineDashVal;
        return copy;
    }

    public LineFormat getLineFormat() {
        return line;
    }

    /** @param width in points */
    public void setLineWidth(double width) {
        line.setWidth(width);
    }

    public ColorSchemeKey getLineColor() {
        return lineColor;
    }

    public void setLineColor(ColorSchemeKey color) {
        this.lineColor = color;
    }

    public STPresetLineDashVal getLineDashVal() {
        return lineDashVal;
    }

    public void setLineDashVal(STPresetLineDashVal dash) {
        this.lineDashVal = dash;
        // A null dash clears only the field; the format keeps the dash style it already had.
        if (dash != null) {
            line.setDashStyle(dash.getDashStyle());
        }
    }
}
