/*
 * Holds iteration data: a backwards flag and an iterate type as attributes, and an interval given
 * either as an absolute time under tmAbs or as a percentage under tmPct.
 */
package com.tf.show.doc.anim;

/**
 * p:iterate (CT_TLIterateData).
 */
public class CTTLIterateData extends DocElement {

    @Information("com.tf.show.doc.anim.CTTLIterateIntervalTime")
    public static final String TM_ABS = "tmAbs";

    @Information("com.tf.show.doc.anim.CTTLIterateIntervalPercentage")
    public static final String TM_PCT = "tmPct";

    public CTTLIterateData(String name) {
        super(name);
    }

    // typed setters of the .ppt import

    public void setBackwards(Boolean value) {
        setAttributeValue("backwards", value);
    }

    public void setIterateType(STIterateType value) {
        setAttributeValue("type", value);
    }

    /**
     * The two interval setters write different keys, so setting one does not clear the other.
     */
    public void setTimeAbsolute(CTTLIterateIntervalTime child) {
        setChild("tmAbs", child);
    }

    public void setTimePercentage(CTTLIterateIntervalPercentage child) {
        setChild("tmPct", child);
    }
}
