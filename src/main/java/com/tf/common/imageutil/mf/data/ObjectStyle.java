package com.tf.common.imageutil.mf.data;

/**
 * An int value of a drawing object, mostly a colour as 0xRRGGBB; the context also keeps its text
 * alignment, stretch mode and raster operation in it.
 */
public class ObjectStyle {
    /**
     * Shared instances: the value is final and has no setter, so they are never copied. GRAY is
     * 0x80, that is 128, in each channel.
     */
    public static final ObjectStyle BLACK = new ObjectStyle(0x000000);
    public static final ObjectStyle WHITE = new ObjectStyle(0xFFFFFF);
    public static final ObjectStyle GRAY = new ObjectStyle(0x808080);
    public static final ObjectStyle LIGHT_GRAY = new ObjectStyle(0xC0C0C0);
    public static final ObjectStyle DARK_GRAY = new ObjectStyle(0x404040);

    private final int value;

    public ObjectStyle(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
