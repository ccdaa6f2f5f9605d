package com.tf.show.doc.binaryrecord;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/**
 * SlideShowSlideInfoAtom (1017): a slide's transition (effect, direction, speed), advance time
 * and show flags.
 */
public class SSlideInfoAtom extends MAtom {

    /** Advance time in milliseconds. */
    public final int m_slideTime;
    public final int _direction;
    /** The transition effect type. */
    public final int _method;
    /** 0 slow, 1 medium, 2 fast. */
    public final int m_effectSpeed;
    private final int flags;

    public SSlideInfoAtom(MHeader header, byte[] data) {
        super(header, data);
        m_slideTime = getInt(0);
        // 4: sound id
        _direction = data[8] & 0xFF;
        _method = data[9] & 0xFF;
        // The flags are at 10-11 and the speed at 12, so at least 13 bytes are read.
        flags = getShort(10);
        m_effectSpeed = data[12] & 0xFF;
    }

    /**
     * Bits of the flags word not tested here are ignored.
     */
    public boolean isHidden() {
        return (flags & 0x0004) != 0;
    }

    public boolean isStopSound() {
        return (flags & 0x0100) != 0;
    }

    public boolean isAutoAdvance() {
        return (flags & 0x0400) != 0;
    }
}
