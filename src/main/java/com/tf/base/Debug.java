package com.tf.base;

/**
 * Debug output of the suite, switched on with the system property <code>com.tf.debug=true</code>.
 */
public final class Debug {

    private Debug() {
    }

    /** Whether debug output is on. */
    public static boolean isEnabled() {
        // Read on every call, so it can be switched at run time; any value other than "true" (case
        // ignored) counts as off.
        return Boolean.getBoolean("com.tf.debug");
    }

    /** Writes a debug message to the suite's log. */
    public static void log(String message) {
        TFLog.info(TFLog.Category.KERNEL, message);
    }
}
