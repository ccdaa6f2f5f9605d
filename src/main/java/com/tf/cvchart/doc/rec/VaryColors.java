package com.tf.cvchart.doc.rec;

/**
 * Whether each point of a single-series chart gets its own colour.
 */
public class VaryColors {

    /**
     * Defaults to false.
     */
    private boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
