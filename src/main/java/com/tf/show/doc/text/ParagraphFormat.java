package com.tf.show.doc.text;

/**
 * The format of one level of a text style: attributes of its own, and those of the format it inherits
 * from for keys it does not define.
 */
public class ParagraphFormat extends SimpleAttributeSet {

    private ParagraphFormat parent;

    public ParagraphFormat(ParagraphFormat parent) {
        this.parent = parent;
    }

    /**
     * Takes the given attributes into this format.
     */
    public void apply(SimpleAttributeSet attributes) {
        // This also takes the given set's level.
        putAll(attributes);
    }

    /**
     * Makes this format inherit the keys it does not define from the given one.
     */
    public void inherit(ParagraphFormat format) {
        // A format never becomes its own parent, which would make getValue recurse without end.
        if (format != this) {
            this.parent = format;
        }
    }

    public ParagraphFormat getParent() {
        return parent;
    }

    /**
     * @return whether this format itself defines the key
     */
    public boolean isDefined(int key) {
        return containsKey(key);
    }

    @Override
    public Object getValue(int key) {
        // A key defined here, even as null, hides the parent's value.
        if (containsKey(key) || parent == null) {
            return super.getValue(key);
        }
        return parent.getValue(key);
    }
}
