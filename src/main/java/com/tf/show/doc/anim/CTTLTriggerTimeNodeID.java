package com.tf.show.doc.anim;

/**
 * p:tn (CT_TLTriggerTimeNodeID).
 */
public class CTTLTriggerTimeNodeID extends DocElement {

    public CTTLTriggerTimeNodeID(String name) {
        super(name);
    }

    // typed setters of the .ppt import

    public void setValue(Long value) {
        // A Long, so ids above Integer.MAX_VALUE keep their value.
        setAttributeValue("val", value);
    }
}
