/*
 * Condition that decides when a time node starts or ends. The trigger event and delay are stored
 * as attributes. The target element, time node id and runtime node are single children, and each
 * setter replaces the child of its name.
 */
package com.tf.show.doc.anim;

/**
 * p:cond, p:endSync (CT_TLTimeCondition).
 */
public class CTTLTimeCondition extends DocElement {

    @Information("com.tf.show.doc.anim.CTTLTimeTargetElement")
    public static final String TGT_EL = "tgtEl";

    @Information("com.tf.show.doc.anim.CTTLTriggerTimeNodeID")
    public static final String TN = "tn";

    @Information("com.tf.show.doc.anim.CTTLTriggerRuntimeNode")
    public static final String RTN = "rtn";

    /**
     * This name is used as an attribute key, not a child; the annotation gives AnimTime as the
     * type the value is converted to.
     */
    @Information("com.tf.show.doc.anim.AnimTime")
    public static final String DELAY = "delay";

    public CTTLTimeCondition(String name) {
        super(name);
    }

    // typed setters of the .ppt import

    public void setTriggerEvent(STTLTriggerEvent value) {
        setAttributeValue("evt", value);
    }

    public STTLTriggerEvent getTriggerEvent() {
        // The cast throws ClassCastException if a value other than an STTLTriggerEvent was stored
        // under evt; a missing attribute gives null.
        return (STTLTriggerEvent) getAttributeValue("evt");
    }

    public void setTriggerDelay(AnimTime value) {
        setAttributeValue("delay", value);
    }

    public AnimTime getTriggerDelay() {
        // Same pattern as the event getter: null when no delay is set, and a cast failure for a
        // foreign type.
        return (AnimTime) getAttributeValue("delay");
    }

    public void setTargetElement(CTTLTimeTargetElement child) {
        setChild("tgtEl", child);
    }

    public void setTimeNode(CTTLTriggerTimeNodeID child) {
        setChild("tn", child);
    }

    public void setRuntimeTriggerNode(CTTLTriggerRuntimeNode child) {
        setChild("rtn", child);
    }
}
