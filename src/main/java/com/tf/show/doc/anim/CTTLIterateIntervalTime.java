package com.tf.show.doc.anim;

/**
 * p:tmAbs (CT_TLIterateIntervalTime).
 */
public class CTTLIterateIntervalTime extends DocElement {

    @Information("com.tf.show.doc.anim.AnimTime")
    public static final String VAL = "val";

    public CTTLIterateIntervalTime(String name) {
        super(name);
    }

    // typed setters of the .ppt import

    public void setTime(AnimTime value) {
        // Same key as VAL; a second call replaces the earlier time.
        setAttributeValue("val", value);
    }
}
