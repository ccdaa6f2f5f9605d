package com.tf.drawing.openxml.drawingml.im.taghandlers;

/**
 * Small readers of DrawingML attribute values shared by the tag handlers.
 */
final class TagHandlerUtil {

    private TagHandlerUtil() {
    }

    /** Reads an xsd:boolean ("1", "true"; anything else is false). */
    static boolean isTrue(String value) {
        // Surrounding white space is ignored and "TRUE" counts as true; "0", "false" and "" are
        // false.
        return value != null && ("1".equals(value.trim()) || "true".equalsIgnoreCase(value.trim()));
    }

    /** Reads an xsd:boolean attribute, null when absent. */
    static Boolean toBoolean(String value) {
        // Keeps absent apart from false, so callers can tell an unset flag from an explicit one.
        return (value == null) ? null : Boolean.valueOf(isTrue(value));
    }

    /** Reads an int attribute, or the default when absent or unreadable. */
    static int toInt(String value, int defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            // A fractional value such as "1.5" is unreadable here and gives the default.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** Reads an int attribute, null when absent or unreadable. */
    static Integer toInteger(String value) {
        if (value == null) {
            return null;
        }
        try {
            return Integer.valueOf(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
