package com.tf.drawing.openxml.drawingml.defaultImpl.im;

import com.tf.drawing.ColorSchemeKey;
import com.tf.drawing.MSOColor;

/**
 * Gives the colour a DrawingML scheme colour name (schemeClr val) stands for in the importing
 * context: a theme gives its RGB colour, a themeless importer a deferred scheme colour resolved
 * later through the shape's container.
 */
public interface SchemeColorGetter {

    /**
     * @param schemeName "bg1", "tx1", "bg2", "tx2", "accent1".."accent6", "hlink", "folHlink",
     *                   "dk1", "lt1", "dk2", "lt2" or "phClr"
     * @return the colour (a placeholder of type {@link MSOColor#TYPE_UNDEFINED} for "phClr"), or
     *         null for an unknown name
     */
    MSOColor getSchemeColor(String schemeName);

    /**
     * @return the scheme index of a scheme colour name (the value of a {@link MSOColor#TYPE_SCHEME}
     *         colour), or -1 for "phClr", an unknown or a null name
     */
    static int indexOf(String schemeName) {
        // A null name is checked here, so forName never sees it. A name with no ColorSchemeKey
        // also gives -1.
        ColorSchemeKey key = (schemeName == null) ? null : ColorSchemeKey.forName(schemeName);
        return (key == null) ? -1 : key.getIndex();
    }
}
