package com.tf.show.doc.anim;

/**
 * A percentage of the timing tree as a fraction (ST_TLTimeNodePercentage etc.: "50000" or "50%" give 0.5).
 */
public class AnimPercentage {

    private final float value;

    private AnimPercentage(float value) {
        this.value = value;
    }

    public static AnimPercentage valueOf(String text) {
        String t = text.trim();
        if (t.endsWith("%")) {
            // The percent form divides by 100: "50%" gives 0.5.
            return new AnimPercentage(Float.parseFloat(t.substring(0, t.length() - 1)) / 100f);
        }
        // The plain form is in thousandths of a percent: "50000" gives 0.5. Text that is not a
        // number throws NumberFormatException.
        return new AnimPercentage(Float.parseFloat(t) / 100000f);
    }

    public float floatValue() {
        return value;
    }

    @Override
    public String toString() {
        // 0.5 prints as "50.0%", which valueOf reads back.
        return value * 100f + "%";
    }

    // for the .ppt import

    /** @param thousandths thousandths of a percent (100000 = 100%) */
    public static AnimPercentage valueOf(int thousandths) {
        return new AnimPercentage(thousandths / 100000f);
    }

    /** @param fraction the fraction (1 = 100%) */
    public static AnimPercentage valueOf(float fraction) {
        return new AnimPercentage(fraction);
    }
}
