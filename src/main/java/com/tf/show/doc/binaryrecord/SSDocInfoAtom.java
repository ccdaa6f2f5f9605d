/*
 * Reads a slide-show settings record once, in the constructor, into final fields taken at fixed
 * byte offsets. Each boolean accessor then tests one bit of the 16-bit flag word read at offset
 * 76.
 */
package com.tf.show.doc.binaryrecord;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;
import com.tf.show.filter.binary.util.RecordFactory;


/**
 * SlideShowDocInfoAtom (1025): how the slide show runs (pen colour, slide range, custom show,
 * browse/kiosk mode, loop...).
 */
public class SSDocInfoAtom extends MAtom {

    /** 0xRRGGBB, as RecordFactory.readColorValue. */
    public final long penColor;
    public final int startSlide;
    public final int endSlide;
    /** The custom show's name ("" for none). */
    public final String namedShow;
    private final int flags;

    public SSDocInfoAtom(MHeader header, byte[] data) {
        super(header, data);
        penColor = RecordFactory.readColorValue(data);
        // 4: restart time
        startSlide = (short) getShort(8);
        endSlide = (short) getShort(10);
        namedShow = utf16(data, 12, 64);
        flags = getShort(76);
    }

    /**
     * The accessors are independent bit tests. For example, flags 0x0085 (0x80|0x04|0x01) makes
     * isLoop, isSlideRange and isUseTimings true and all the others false.
     */
    public boolean isUseTimings() {
        return (flags & 0x0001) != 0;
    }

    public boolean isAnimationOff() {
        return (flags & 0x0002) != 0;
    }

    public boolean isSlideRange() {
        return (flags & 0x0004) != 0;
    }

    public boolean isCustomShow() {
        return (flags & 0x0008) != 0;
    }

    public boolean isBrowsedByIndividual() {
        return (flags & 0x0010) != 0;
    }

    public boolean isKiosk() {
        return (flags & 0x0020) != 0;
    }

    public boolean isNarrationOff() {
        return (flags & 0x0040) != 0;
    }

    public boolean isLoop() {
        return (flags & 0x0080) != 0;
    }

    public boolean isScrollbarHidden() {
        return (flags & 0x0100) != 0;
    }
}
