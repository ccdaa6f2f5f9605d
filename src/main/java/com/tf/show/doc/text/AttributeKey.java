package com.tf.show.doc.text;

/**
 * A set of text attributes looked up by integer key (see TextAttributeUtil for the keys).
 */
public interface AttributeKey {

    /**
     * @return the value of the key, or null when it is not set
     */
    Object getValue(int key);
}
