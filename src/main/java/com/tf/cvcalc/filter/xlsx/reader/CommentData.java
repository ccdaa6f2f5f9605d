package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.spreadsheet.doc.text.TextRun;

/**
 * One cell comment as read from a comments part: the cell it belongs to, its text and the font
 * runs of the text. The VML importer joins it with the comment's box from the legacy drawing.
 */
public class CommentData {

    /** The comment's row (0-based). */
    public int row;

    /** The comment's column (0-based). */
    public int col;

    /** The plain text of the comment. */
    public String comment;

    /** The font runs of the text, or null when the whole text takes the default font. */
    public TextRun[] struns;

    /** The comment's author, or null. */
    public String author;
}
