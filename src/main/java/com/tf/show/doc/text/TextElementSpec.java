package com.tf.show.doc.text;

/**
 * One step of building a text document: a paragraph start (1), end (2) or a run of content (3).
 */
public class TextElementSpec {

    public static final short START_TAG = 1;

    public static final short END_TAG = 2;

    public static final short CONTENT = 3;

    SimpleAttributeSet attributes;

    short type;

    /**
     * Content specs only: the run starts at offset in the document text and spans length
     * characters.
     */
    int offset;

    int length;
}
