package com.tf.drawing.filter.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

import java.awt.Rectangle;

/**
 * A shape anchor: the child anchor (0xF00F, a rectangle in the group's space) or the host's
 * client anchor (0xF010, whose body the host defines; read it with {@link #getData()}).
 */
public class MsofbtAnchor extends MAtom {

    public MsofbtAnchor(MHeader header, byte[] data) {
        super(header, data);
    }

    public boolean isChildAnchor() {
        // 0xF010, the client anchor, is false.
        return getRecordType() == 0xF00F;
    }

    /** The child anchor's rectangle (left, top, right, bottom as 32-bit values). */
    public Rectangle getRectangle() {
        int l = getInt(0);
        int t = getInt(4);
        // Right and bottom become width and height: left 100, right 300 give width 200.
        return new Rectangle(l, t, getInt(8) - l, getInt(12) - t);
    }

    /** A 16-bit value of the body at byte {@code pos}. */
    public int getShortAt(int pos) {
        // Unsigned, 0..65535.
        return getShort(pos);
    }
}
