package com.tf.show.doc.drawingmodel;

import com.tf.show.doc.text.DefaultStyledDocument;

/**
 * The text box of a presentation shape: its styled text.
 */
public class ShowClientTextbox {

    private final DefaultStyledDocument document;

    public ShowClientTextbox(DefaultStyledDocument document) {
        this.document = document;
    }

    public DefaultStyledDocument getDocument() {
        return document;
    }

    /**
     * @return the plain text
     */
    public String getText() {
        // A missing document reads as the empty string.
        return document != null ? document.getText() : "";
    }
}
