package com.tf.common.imageutil.mf.gdi;

import com.tf.common.imageutil.mf.data.ObjectStyle;

/** An object of a context's object table: a brush, pen or font. */
public interface GdiObject {

    /** The colour, or null where the object has none (a null brush, a font). */
    ObjectStyle getStyle();

    double getPenWidth();

    /**
     * Redeclared public, so callers can copy any table object through this interface.
     */
    Object clone();
}
