package com.tf.show.doc;

/**
 * A comment on a slide: its author and text.
 */
public class SlideComment {

    private final String author;

    private String text;

    public SlideComment(String author, String text) {
        this.author = author;
        this.text = text;
    }

    public String getAuthor() {
        return author;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
