package com.tf.drawing.openxml.drawingml.defaultImpl.im;

import com.tf.drawing.MSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;

/**
 * The scheme colour getter of drawings imported without a theme at hand (spreadsheet drawings,
 * charts, chart user shapes): a scheme colour stays a scheme colour ({@link MSOColor#TYPE_SCHEME}
 * with its index) and is resolved when drawn, through the sheet that holds the shape.
 */
public class AnyDrawingImporter implements SchemeColorGetter {

    @Override
    public MSOColor getSchemeColor(String schemeName) {
        if ("phClr".equals(schemeName)) {
            // phClr stays a placeholder so a style reference colour can fill it later.
            return new DrawingMLMSOColor();
        }
        int index = SchemeColorGetter.indexOf(schemeName);
        // A negative index means the name is not a scheme colour, and the caller gets null.
        if (index < 0) {
            return null;
        }
        return new DrawingMLMSOColor(MSOColor.TYPE_SCHEME, index);
    }
}
