package com.tf.show.doc.anim;

/**
 * p:rtn (CT_TLTriggerRuntimeNode).
 */
public class CTTLTriggerRuntimeNode extends DocElement {

    public CTTLTriggerRuntimeNode(String name) {
        super(name);
    }

    // typed setters of the .ppt import

    public void setValue(STTLTriggerRuntimeNode value) {
        // Stores the enum; toString yields first, last or all.
        setAttributeValue("val", value);
    }
}
