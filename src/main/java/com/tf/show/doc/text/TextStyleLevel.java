package com.tf.show.doc.text;

/**
 * The text style ids of the presentation model (see {@link TextTypeMapper}) for the .ppt text types.
 */
public final class TextStyleLevel {

    private TextStyleLevel() {
    }

    /**
     * @return the style id of a .ppt text type ([MS-PPT] TextTypeEnum): title 0 is 1, body, notes and
     *         unused 1-3 are 2, centred title 6 is 3, centred body 5 is 4 (subtitle), half and quarter
     *         body 7, 8 are 5, other 4 is 6
     */
    public static int convertFromParser(int textType) {
        // For example, type 7 gives 5; any type not listed, including a negative one, gives the
        // body style 2.
        switch (textType) {
        case 0:
            return 1;
        case 4:
            return 6;
        case 5:
            return 4;
        case 6:
            return 3;
        case 7:
        case 8:
            return 5;
        default:
            return 2;
        }
    }
}
