package com.tf.common.i18n;

/**
 * The encoding of 8-bit text when a file names none.
 */
public final class EncodingUtil {

    private EncodingUtil() {
    }

    public static String getDefaultEncoding() {
        // This is fixed and does not follow the platform's default charset. CharsetMapper falls
        // back to it.
        return "windows-1252";
    }
}
