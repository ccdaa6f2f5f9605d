/*
 * Time and value pair of an animation: tm and fmla are stored as attributes, and the val variant
 * is kept as a single child.
 */
package com.tf.show.doc.anim;

/**
 * p:tav (CT_TLTimeAnimateValue).
 */
public class CTTLTimeAnimateValue extends DocElement {

    @Information("com.tf.show.doc.anim.CTTLAnimVariant")
    public static final String VAL = "val";

    public CTTLTimeAnimateValue(String name) {
        super(name);
    }

    // typed setters of the .ppt import

    public void setTime(Integer value) {
        // A null time is stored as a null map entry rather than removing tm; getAttributeValue
        // returns null in both cases.
        setAttributeValue("tm", value);
    }

    public void setFormula(String value) {
        setAttributeValue("fmla", value);
    }

    public void setValue(CTTLAnimVariant child) {
        setChild("val", child);
    }
}
