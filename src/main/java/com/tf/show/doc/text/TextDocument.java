package com.tf.show.doc.text;

/**
 * A text document whose plain text can be read.
 */
public interface TextDocument {

    /**
     * The document's plain text; TextElement offsets and TextUtil.getText(doc, offset, length)
     * index into it.
     */
    String getText();
}
