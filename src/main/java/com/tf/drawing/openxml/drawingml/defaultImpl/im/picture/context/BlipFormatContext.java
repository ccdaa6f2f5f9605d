package com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context;

import com.tf.drawing.BlipFormat;
import com.tf.drawing.RatioBounds;

/**
 * A picture read from a blip element, to be turned into a {@link BlipFormat}.
 */
public class BlipFormatContext {

    /** Picture store index from the blip manager (1, 2, ...; -1 when the part was missing), or null. */
    public Integer pictureIndex;
    /** r:embed of the blip, or null. */
    public String embedId;
    /** srcRect crop as ratios, or null. */
    public RatioBounds cropBounds;
    /** 0..1 from an alphaModFix, or null. */
    public Double alpha;

    /**
     * @return a new BlipFormat for the picture, or null when no picture was stored
     */
    public BlipFormat toBlipFormat() {
        // Zero and negative indices (such as -1 for a missing part) give no format, the same as
        // null.
        if (pictureIndex == null || pictureIndex.intValue() <= 0) {
            return null;
        }
        BlipFormat format = new BlipFormat();
        format.setImageIndex(pictureIndex.intValue());
        if (cropBounds != null) {
            // The crop is copied, so the format and this context never share one RatioBounds.
            format.setCropBounds(FillFormatContext.copy(cropBounds));
        }
        if (alpha != null) {
            format.setOpacity(alpha.doubleValue());
        }
        return format;
    }
}
