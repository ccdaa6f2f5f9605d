package com.tf.show.doc.table.context;

import com.tf.drawing.BlipFormat;
import com.tf.drawing.FillFormat;

/**
 * The fill of a table or a cell.
 */
public class TableFillContext {

    /** The fills that carry a picture index. */
    public enum FillType {
        PatternFill, TextureFill, PictureFill
    }

    private final FillFormat fill;

    /** The kind of the fill when it carries a picture index, else null. */
    public final FillType fillType;

    private TableFillContext(FillFormat fill) {
        this.fill = fill;
        // A null fill is treated as solid, so its fillType is null.
        int type = fill != null ? fill.getFillType() : FillFormat.TYPE_SOLID;
        // Only pattern, texture and picture fills get a type; any other gives null.
        fillType = type == FillFormat.TYPE_PATTERN ? FillType.PatternFill
                : type == FillFormat.TYPE_TEXTURE ? FillType.TextureFill
                : type == FillFormat.TYPE_PICTURE ? FillType.PictureFill : null;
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

    /**
     * @return the index of the fill's picture (0 for none)
     */
    public int getBlipIndex() {
        // A context without a fill reports 0, as for a fill with no picture.
        return fill != null ? fill.getImageIndex() : 0;
    }
}
