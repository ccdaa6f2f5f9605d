package com.tf.show.filter.drawingml.importer;

import com.tf.show.doc.text.SimpleAttributeSet;

/**
 * One run of a text body: its start offset and length in the text, and its attributes.
 */
public final class TextRunRange {

    /**
     * This is the offset of the run's first character, and the run covers length characters from
     * there.
     */
    public int start;
    public int length;
    public SimpleAttributeSet attributes;

    TextRunRange(TextContext owner) {
    }
}
