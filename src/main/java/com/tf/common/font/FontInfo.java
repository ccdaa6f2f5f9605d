package com.tf.common.font;

/**
 * A font face and the Windows character set it is made for (128 Japanese, 129 Korean, 134
 * Simplified Chinese, 136 Traditional Chinese, 0 ANSI, 1 default).
 */
public class FontInfo {

    /**
     * The name is kept exactly as given. FontUtil passes it untrimmed.
     */
    private final String name;

    /**
     * The value is not checked. FontCharsetUtil's constants are what its methods test.
     */
    private final int charset;

    public FontInfo(String name, int charset) {
        this.name = name;
        this.charset = charset;
    }

    public String getName() {
        return name;
    }

    public int getCharset() {
        return charset;
    }
}
