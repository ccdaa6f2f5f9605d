package com.tf.cvchart.doc;

/**
 * Small numeric helpers of the chart model.
 */
public final class ChartMath {

    private ChartMath() {
    }

    /** Base-10 logarithm. */
    public static double log10(double value) {
        return Math.log10(value);
    }

    /** Returns flags with the bits of mask set (on) or cleared (off). */
    public static short setFlag(short flags, short mask, boolean on) {
        // Example: flags 0x0F, mask 0x04, off gives 0x0B. The cast keeps only the low 16 bits.
        return (short) (on ? (flags | mask) : (flags & ~mask));
    }

    /** True when all bits of mask are set in flags. */
    public static boolean isFlag(short flags, short mask) {
        // A zero mask is always reported as set.
        return (flags & mask) == mask;
    }
}
