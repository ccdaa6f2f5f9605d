package com.tf.show.doc;

/**
 * The notes page of a slide, with the text of its notes (body) placeholder.
 */
public class Notes extends Slide {

    private String text = "";

    public Notes(ShowDoc showDoc) {
        super(showDoc);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        // null is stored as "", so getText never returns null.
        this.text = text != null ? text : "";
    }
}
