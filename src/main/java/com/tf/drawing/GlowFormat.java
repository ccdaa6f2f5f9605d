package com.tf.drawing;

/**
 * A glow effect (a:glow): its colour, opacity and radius in EMU.
 */
public class GlowFormat extends Format {

    public GlowFormat() {
        super(false);
    }

    public void setColor(MSOColor color) {
        put("glowColor", color);
    }

    /** Opacity 0 (clear) to 1 (opaque). */
    public void setOpacity(double opacity) {
        // Opacity is not clamped here.
        put("glowOpacity", Double.valueOf(opacity));
    }

    public void setRadius(long emu) {
        // The radius is kept as a Long in EMU, at 12700 per point; a 5 pt glow is 63500.
        put("glowRadius", Long.valueOf(emu));
    }
}
