package com.tf.show.doc.table.context;

import com.tf.drawing.BlipFormat;
import com.tf.drawing.FillFormat;

/**
 * The fill of a table or a cell.
 */
public class TableFillContext {

    private final FillFormat fill;

    private TableFillContext(FillFormat fill) {
        this.fill = fill;
    }

    /**
     * @return a fill context holding a copy of the fill
     */
    public static TableFillContext fillFormatToFillContext(FillFormat fill) {
        return new TableFillContext((FillFormat) fill.copyFormat());
    }

    /**
     * @return a picture fill (type 3) of the blip's picture
     */
    public static TableFillContext blipFormatToFillContext(BlipFormat blip) {
        FillFormat fill = new FillFormat();
        fill.setFillType(3);
        fill.setImageIndex(blip.getImageIndex());
        return new TableFillContext(fill);
    }

    public FillFormat getFillFormat() {
        return fill;
    }
}
