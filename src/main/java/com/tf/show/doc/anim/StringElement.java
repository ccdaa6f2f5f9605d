package com.tf.show.doc.anim;

/**
 * An element holding text (p:attrName).
 */
public class StringElement extends DocElement {

    public StringElement(String name) {
        super(name);
    }
}
