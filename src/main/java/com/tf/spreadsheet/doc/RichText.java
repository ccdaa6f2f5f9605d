package com.tf.spreadsheet.doc;

import com.tf.spreadsheet.doc.text.TextRun;

/**
 * A string with its formatting runs (null when the whole text takes the cell's font).
 */
public class RichText {

    public String text;

    public TextRun[] runs;

    public RichText(String text, TextRun[] runs) {
        this.text = text;
        // The given array itself is held, so later changes to it show here.
        this.runs = runs;
    }
}
