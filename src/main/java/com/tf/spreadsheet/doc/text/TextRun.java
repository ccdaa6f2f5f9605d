package com.tf.spreadsheet.doc.text;

/**
 * A formatting run of a rich string: from the character {@link #start} on, the text takes the
 * font {@link #fontIndex} of the book's font table.
 */
public class TextRun {

    /**
     * As a short, a run can start at character 32767 at most. A run lasts until the start of the
     * next run.
     */
    public short start;

    public short fontIndex;

    public TextRun(short start, short fontIndex) {
        this.start = start;
        this.fontIndex = fontIndex;
    }
}
