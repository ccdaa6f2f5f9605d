package com.tf.show.doc.anim;

/**
 * p:charRg, p:pRg (CT_IndexRange).
 */
public class CTIndexRange extends DocElement {

    public CTIndexRange(String name) {
        super(name);
    }

    // typed setters of the .ppt import

    public void setStart(Long value) {
        // st and end are indices into the shape's characters or paragraphs, depending on the
        // element name.
        setAttributeValue("st", value);
    }

    public void setEnd(Long value) {
        setAttributeValue("end", value);
    }
}
