package com.tf.spreadsheet.doc.formula;

/**
 * The error values and their codes: 0 #NULL!, 1 #DIV/0!, 2 #VALUE!, 3 #REF!, 4 #NAME?, 5 #NUM!,
 * 6 #N/A (the order of {@link ErrorValue}).
 */
public final class ErrorCodes {

    private static final String[] NAMES = {"#NULL!", "#DIV/0!", "#VALUE!", "#REF!", "#NAME?", "#NUM!", "#N/A"};

    private ErrorCodes() {
    }

    /** The code of an error's text, such as 1 for "#DIV/0!", or -1 for a text that is no error. */
    public static byte toErrorCode(String text) {
        // Spaces around the text and letter case are ignored, so " #div/0! " gives 1.
        String t = text.trim();
        for (int i = 0; i < NAMES.length; i++) {
            if (NAMES[i].equalsIgnoreCase(t)) {
                return (byte) i;
            }
        }
        return -1;
    }

    /** The text of an error code, or "#N/A" for a code that is no error. */
    public static String toErrorString(byte code) {
        // A negative or too-large code, such as -1 or 7, gives "#N/A".
        return code >= 0 && code < NAMES.length ? NAMES[code] : "#N/A";
    }
}
