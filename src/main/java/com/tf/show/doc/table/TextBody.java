package com.tf.show.doc.table;

import com.tf.show.doc.text.DefaultStyledDocument;

/**
 * The text of a table cell.
 */
public class TextBody {

    /** The element the text was read from (a:txBody). */
    public final String tagName;

    /**
     * Null until the text is read; ShowTableShape.setTable skips cells without it.
     */
    public DefaultStyledDocument doc;

    public TextBody(String tagName) {
        this.tagName = tagName;
    }
}
