package com.tf.show.doc.anim;

/**
 * A time of the timing tree (ST_TLTime): milliseconds, or "indefinite".
 */
public class AnimTime {

    private final long millis;

    private final boolean indefinite;

    /**
     * @param value milliseconds or "indefinite"
     */
    public AnimTime(String value) {
        // Exact, case-sensitive match; " indefinite" or "Indefinite" falls through to parseLong.
        this.indefinite = "indefinite".equals(value);
        // Numbers may carry surrounding whitespace; null throws NullPointerException, other text
        // NumberFormatException.
        this.millis = indefinite ? -1 : Long.parseLong(value.trim());
    }

    public boolean isIndefinite() {
        return indefinite;
    }

    /**
     * @return the time in milliseconds, -1 when indefinite
     */
    public long getMillis() {
        return millis;
    }

    @Override
    public String toString() {
        return indefinite ? "indefinite" : Long.toString(millis);
    }

    // for the .ppt import

    /** Indefinite; its value() is 0xFFFFFFFF, the largest ST_TLTime. */
    public static final AnimTime INDEFINITE = new AnimTime("indefinite");

    public AnimTime(int millis) {
        this(Integer.toString(millis));
    }

    public static AnimTime valueOf(long millis) {
        return new AnimTime(Long.toString(millis));
    }

    /** @return the milliseconds, 0xFFFFFFFF when indefinite */
    public long value() {
        // Indefinite maps to 0xFFFFFFFFL, which is 4294967295, not to the -1 that getMillis gives.
        return indefinite ? 0xFFFFFFFFL : millis;
    }
}
