/*
 * Holds the timing data of one time node. Fill, restart, master relation, duration, repeat values,
 * speed, acceleration, deceleration, preset ids, filters, group id and node type are stored as
 * attributes, while condition lists, iterate data and nested node lists are children. Among the
 * children, only the sub time node list has a typed setter; the others are reached through the
 * declared keys. The nested CTTimeNodeList children let these objects form a tree of time nodes.
 */
package com.tf.show.doc.anim;

/**
 * p:cTn, the common data of a time node (CT_TLCommonTimeNodeData).
 */
public class CTTLCommonTimeNodeData extends DocElement {

    @Information("com.tf.show.doc.anim.CTTLTimeConditionList")
    public static final String ST_COND_LST = "stCondLst";

    @Information("com.tf.show.doc.anim.CTTLTimeConditionList")
    public static final String END_COND_LST = "endCondLst";

    @Information("com.tf.show.doc.anim.CTTLTimeCondition")
    public static final String END_SYNC = "endSync";

    @Information("com.tf.show.doc.anim.CTTLIterateData")
    public static final String ITERATE = "iterate";

    /**
     * childTnLst has no typed setter, while subTnLst does, even though both are declared as
     * CTTimeNodeList.
     */
    @Information("com.tf.show.doc.anim.CTTimeNodeList")
    public static final String CHILD_TN_LST = "childTnLst";

    @Information("com.tf.show.doc.anim.CTTimeNodeList")
    public static final String SUB_TN_LST = "subTnLst";

    /**
     * dur, accel, decel and spd are attributes written by setDuration, setAcceleration,
     * setDeceleration and setSpeed under the same literal names, so each constant and its literal
     * must stay equal.
     */
    @Information("com.tf.show.doc.anim.AnimTime")
    public static final String DUR = "dur";

    @Information("com.tf.show.doc.anim.AnimPercentage")
    public static final String ACCEL = "accel";

    @Information("com.tf.show.doc.anim.AnimPercentage")
    public static final String DECEL = "decel";

    @Information("com.tf.show.doc.anim.AnimPercentage")
    public static final String SPD = "spd";

    public CTTLCommonTimeNodeData(String name) {
        super(name);
    }

    // typed setters of the .ppt import

    public void setFill(STTLTimeNodeFillType value) {
        setAttributeValue("fill", value);
    }

    public void setRestart(STTLTimeNodeRestartType value) {
        setAttributeValue("restart", value);
    }

    public void setMasterRelation(STTLTimeNodeMasterRelation value) {
        setAttributeValue("masterRel", value);
    }

    public void setAfterEffect(Boolean value) {
        setAttributeValue("afterEffect", value);
    }

    public void setDuration(AnimTime value) {
        setAttributeValue("dur", value);
    }

    /**
     * Repeat count and repeat duration both take AnimTime, the same type that setDuration uses.
     */
    public void setRepeatCount(AnimTime value) {
        setAttributeValue("repeatCount", value);
    }

    public void setRepeatDuration(AnimTime value) {
        setAttributeValue("repeatDur", value);
    }

    public void setSpeed(AnimPercentage value) {
        setAttributeValue("spd", value);
    }

    public void setAcceleration(AnimPercentage value) {
        setAttributeValue("accel", value);
    }

    public void setDeceleration(AnimPercentage value) {
        setAttributeValue("decel", value);
    }

    public void setAutoReverse(Boolean value) {
        setAttributeValue("autoRev", value);
    }

    public void setDisplay(Boolean value) {
        setAttributeValue("display", value);
    }

    public void setPresetID(Integer value) {
        setAttributeValue("presetID", value);
    }

    public void setPresetSubtype(Integer value) {
        setAttributeValue("presetSubtype", value);
    }

    public void setPresetClass(STTLTimeNodePresetClassType value) {
        setAttributeValue("presetClass", value);
    }

    public void setTimeFilter(String value) {
        setAttributeValue("tmFilter", value);
    }

    public void setEventFilter(String value) {
        setAttributeValue("evtFilter", value);
    }

    /**
     * Group id takes an Integer here, while CTTLBuildParagraph.setGroupID takes a Long. Code that
     * compares the two grpId values must convert between the boxed types, because an Integer never
     * equals a Long.
     */
    public void setGroupID(Integer value) {
        setAttributeValue("grpId", value);
    }

    public void setNodeType(STTLTimeNodeType value) {
        setAttributeValue("nodeType", value);
    }

    public void setSubTimeNodeList(CTTimeNodeList child) {
        setChild("subTnLst", child);
    }
}
