package com.tf.show.doc.drawingmodel;

/**
 * A placeholder's type (1 title, 2 body, 3 date, 4 slide number, 5 footer, 6 header, 7 centred title,
 * 8 subtitle, 9 object, 11 table, 12 clip art, 14 media, 15 slide image, 16 picture; -3 no layout
 * match), size (0 full, 1 half, 2 quarter), index and orientation (0 horizontal, 1 vertical).
 */
public class PlaceholderProperty {

    public int type;

    public int size;

    public int index;

    public int orientation;

    /**
     * Values are stored as given; nothing checks them against the ranges listed above.
     */
    public PlaceholderProperty(int type, int size, int index, int orientation) {
        this.type = type;
        this.size = size;
        this.index = index;
        this.orientation = orientation;
    }
}
