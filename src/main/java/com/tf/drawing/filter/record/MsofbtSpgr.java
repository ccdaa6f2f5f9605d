package com.tf.drawing.filter.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

import java.awt.Rectangle;

/**
 * A group's coordinate space (0xF009): the rectangle its children's anchors are given in.
 */
public class MsofbtSpgr extends MAtom {

    public MsofbtSpgr(MHeader header, byte[] data) {
        super(header, data);
    }

    public Rectangle getRectangle() {
        int l = getInt(0);
        int t = getInt(4);
        // Stored as left, top, right and bottom: 0, 0, 1000, 500 give a 1000 by 500 rectangle.
        return new Rectangle(l, t, getInt(8) - l, getInt(12) - t);
    }
}
