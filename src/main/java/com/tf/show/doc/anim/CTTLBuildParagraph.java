/*
 * Holds a paragraph build: shape id, group id, build type, build level and two background flags as
 * attributes, plus a template list child key that has no typed setter.
 */
package com.tf.show.doc.anim;

/**
 * p:bldP (CT_TLBuildParagraph).
 */
public class CTTLBuildParagraph extends DocElement {

    @Information("com.tf.show.doc.anim.CTTLTemplateList")
    public static final String TMPL_LST = "tmplLst";

    public CTTLBuildParagraph(String name) {
        super(name);
    }

    // typed setters of the .ppt import

    public void setShapeID(Long value) {
        // spid and grpId take Long here; the shape target's setter also takes Long for spid.
        setAttributeValue("spid", value);
    }

    public void setGroupID(Long value) {
        setAttributeValue("grpId", value);
    }

    public void setBuildTypes(STTLParaBuildType value) {
        setAttributeValue("build", value);
    }

    public void setBuildLevel(Long value) {
        setAttributeValue("bldLvl", value);
    }

    public void setAnimateBackground(Boolean value) {
        setAttributeValue("animBg", value);
    }

    public void setAutoUpdateAnimationBackground(Boolean value) {
        setAttributeValue("autoUpdateAnimBg", value);
    }
}
