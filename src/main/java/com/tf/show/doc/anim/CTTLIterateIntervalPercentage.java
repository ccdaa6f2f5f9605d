/*
 * Holds an iteration interval as one AnimPercentage attribute, val, which setValue writes under
 * the same key as VAL.
 */
package com.tf.show.doc.anim;

/**
 * p:tmPct (CT_TLIterateIntervalPercentage).
 */
public class CTTLIterateIntervalPercentage extends DocElement {

    @Information("com.tf.show.doc.anim.AnimPercentage")
    public static final String VAL = "val";

    public CTTLIterateIntervalPercentage(String name) {
        super(name);
    }

    // typed setters of the .ppt import

    public void setValue(AnimPercentage value) {
        setAttributeValue("val", value);
    }
}
