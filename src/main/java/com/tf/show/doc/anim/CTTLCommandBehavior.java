/*
 * Holds a command behaviour: common behaviour data, a command type, and the command string, which
 * is kept in the cmd attribute without parsing.
 */
package com.tf.show.doc.anim;

/**
 * p:cmd (CT_TLCommandBehavior).
 */
public class CTTLCommandBehavior extends DocElement {

    @Information("com.tf.show.doc.anim.CTTLCommonBehaviorData")
    public static final String C_BHVR = "cBhvr";

    public CTTLCommandBehavior(String name) {
        super(name);
    }

    // typed setters of the .ppt import

    public void setBehaviorData(CTTLCommonBehaviorData child) {
        setChild("cBhvr", child);
    }

    public void setCommandType(STTLCommandType value) {
        setAttributeValue("type", value);
    }

    public void setCommand(String value) {
        setAttributeValue("cmd", value);
    }
}
