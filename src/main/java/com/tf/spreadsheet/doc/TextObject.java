package com.tf.spreadsheet.doc;

import com.tf.spreadsheet.doc.text.TextRun;

/**
 * The text of a drawing object (a TXO record): text, font runs, rotation and alignment.
 */
public class TextObject {

    public String text;

    public TextRun[] runs;

    public short rotation;

    public boolean locked;

    /** 1 left, 2 centred, 3 right, 4 justified, 7 distributed. */
    public int horizontalAlignment;

    /** 1 top, 2 centred, 3 bottom, 4 justified, 7 distributed. */
    public int verticalAlignment;

    public void setHorizontalAlignment(int horizontalAlignment) {
        // Kept as given; nothing checks that it is one of the listed codes.
        this.horizontalAlignment = horizontalAlignment;
    }

    public void setVerticalAlignment(int verticalAlignment) {
        // Kept as given; nothing checks that it is one of the listed codes.
        this.verticalAlignment = verticalAlignment;
    }
}
