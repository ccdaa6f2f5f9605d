package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTLineWidth;

/**
 * CT_LineProperties (ln): width, cap, compound type, alignment, fill, dash, join and line ends.
 */
public class DrawingMLCTLineProperties {

    /**
     * Width in EMU. It is null when absent, so a reader can tell a missing width from an explicit
     * zero.
     */
    private DrawingMLSTLineWidth w;
    /** "rnd", "sq" or "flat"; null when not given. */
    public String cap;
    /** "sng", "dbl", "thickThin", "thinThick" or "tri"; null when not given. */
    public String cmpd;
    /** "ctr" or "in"; null when not given. */
    public String algn;
    /** "round", "bevel" or "miter"; null when not given. */
    public String join;
    public DrawingMLCTLineEndProperties headEnd;
    public DrawingMLCTLineEndProperties tailEnd;
    /**
     * lineFill and lineDash each hold one choice from their group, and are null when the ln
     * element gave none.
     */
    private DrawingMLEGLineFillProperties lineFill;
    private DrawingMLEGLineDashProperties lineDash;

    public DrawingMLSTLineWidth getW() {
        return w;
    }

    public void setW(DrawingMLSTLineWidth w) {
        this.w = w;
    }

    public DrawingMLEGLineFillProperties getLineFill() {
        return lineFill;
    }

    public void setLineFill(DrawingMLEGLineFillProperties lineFill) {
        this.lineFill = lineFill;
    }

    public DrawingMLEGLineDashProperties getLineDash() {
        return lineDash;
    }

    public void setLineDash(DrawingMLEGLineDashProperties lineDash) {
        this.lineDash = lineDash;
    }
}
