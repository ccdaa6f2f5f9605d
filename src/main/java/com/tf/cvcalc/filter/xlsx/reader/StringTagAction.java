package com.tf.cvcalc.filter.xlsx.reader;

import org.xml.sax.Attributes;

/**
 * An action for an element whose text is its value: the text is collected and handed to
 * {@link #handleString(String)} when the element ends.
 */
public abstract class StringTagAction extends TagAction {

    private final StringBuilder text = new StringBuilder();

    @Override
    public void start(String localName, Attributes attrs) {
        // Reset at start, so the text of an earlier element never carries over.
        text.setLength(0);
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        // SAX may split an element's text across several calls; the pieces are joined here.
        text.append(ch, start, length);
    }

    @Override
    public void end(String localName) {
        String value = text.toString();
        // The buffer is cleared before the callback, so the action is empty for its next element.
        text.setLength(0);
        handleString(value);
    }

    /** The element's whole text, as written (not trimmed). */
    protected abstract void handleString(String string);
}
