package com.tf.show.doc.text;

/**
 * Makes the attribute sets of the text import.
 */
public final class AttributeSetCache {

    private AttributeSetCache() {
    }

    /**
     * Nothing is pooled: each call makes a new set.
     */
    public static SimpleAttributeSet obtain() {
        return new SimpleAttributeSet();
    }

    /**
     * @return a new set holding the attributes (and level) of the given one
     */
    public static SimpleAttributeSet obtainCopy(SimpleAttributeSet attributes) {
        // A null source gives an empty set at level 0.
        SimpleAttributeSet copy = new SimpleAttributeSet();
        copy.putAll(attributes);
        return copy;
    }
}
