package com.tf.show.doc.text;

/**
 * Maps placeholder types to the text style (style id) their text follows: 1 title, 2 body, 3 centred
 * title, 4 subtitle, 6 other.
 */
public final class TextTypeMapper {

    private TextTypeMapper() {
    }

    public static int toTextType(int placeholderType) {
        // For example, 8 gives the subtitle style 4; any type not listed, including 0, gives 6.
        switch (placeholderType) {
        case 1:
            return 1;
        case 7:
            return 3;
        case 8:
            return 4;
        case 2:
        case 9:
        case 11:
        case 12:
        case 14:
        case 16:
            return 2;
        default:
            return 6;
        }
    }
}
