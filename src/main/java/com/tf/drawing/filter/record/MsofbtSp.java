package com.tf.drawing.filter.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/**
 * A shape atom (0xF00A): the shape type (the record instance), its id and flags.
 */
public class MsofbtSp extends MAtom {

    public MsofbtSp(MHeader header, byte[] data) {
        super(header, data);
    }

    /** The OfficeArt shape type (MSOSPT). */
    public int getShapeType() {
        // The shape type is stored in the record instance, not the body.
        return getInstance();
    }

    public int getShapeId() {
        // The shape id (spid), the first 4 bytes of the body.
        return getInt(0);
    }

    public int getFlags() {
        return getInt(4);
    }

    /**
     * fGroup: the shape is a group.
     */
    public boolean isGroup() {
        return (getFlags() & 0x1) != 0;
    }

    /** fChild: the shape is a member of a group. */
    public boolean isChild() {
        return (getFlags() & 0x2) != 0;
    }

    /**
     * fPatriarch: the topmost group of a drawing.
     */
    public boolean isPatriarch() {
        return (getFlags() & 0x4) != 0;
    }

    public boolean isFlipH() {
        return (getFlags() & 0x40) != 0;
    }

    public boolean isFlipV() {
        return (getFlags() & 0x80) != 0;
    }
}
