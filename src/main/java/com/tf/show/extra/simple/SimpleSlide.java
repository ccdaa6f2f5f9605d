package com.tf.show.extra.simple;

/**
 * A slide of a slide list: its id, its plain text and its transition.
 */
public class SimpleSlide {

    private final int id;

    private final StringBuilder text = new StringBuilder();

    /**
     * Null until a transition is set.
     */
    public SimpleTransition transition;

    public SimpleSlide(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /**
     * The text grows one character at a time; getText returns a new string each call.
     */
    public void append(char c) {
        text.append(c);
    }

    public String getText() {
        return text.toString();
    }
}
