package com.tf.common.util;

import com.tf.cvcalc.filter.xlsx.reader.XlsxReadUtil;

/**
 * Text helpers for strings read from OOXML parts.
 */
public final class StringUtil {

    private StringUtil() {
    }

    /**
     * Decodes the OOXML escapes "_xHHHH_" (a UTF-16 code unit in hex, as writers use for characters
     * XML cannot carry) into their characters. "_x005F_" escapes the underscore itself, so
     * "_x005F_x0041_" gives "_x0041_". Null gives null.
     */
    public static String convert(String text) {
        return text == null ? null : XlsxReadUtil.convertUnvisibleChar(text);
    }
}
