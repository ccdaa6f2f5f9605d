/*
 * Points an animation at a shape through its Long spid attribute. It declares child keys for the
 * background, a sub shape, an OLE chart element, text, or a graphic element.
 */
package com.tf.show.doc.anim;

/**
 * p:spTgt (CT_TLShapeTargetElement).
 */
public class CTTLShapeTargetElement extends DocElement {

    @Information("com.tf.show.doc.anim.CTEmpty")
    public static final String BG = "bg";

    @Information("com.tf.show.doc.anim.CTTLSubShapeId")
    public static final String SUB_SP = "subSp";

    @Information("com.tf.show.doc.anim.CTTLOleChartTargetElement")
    public static final String OLE_CHART_EL = "oleChartEl";

    @Information("com.tf.show.doc.anim.CTTLTextTargetElement")
    public static final String TX_EL = "txEl";

    @Information("com.tf.show.doc.anim.CTAnimationElementChoice")
    public static final String GRAPHIC_EL = "graphicEl";

    public CTTLShapeTargetElement(String name) {
        super(name);
    }

    // typed setters of the .ppt import

    public void setShapeID(Long value) {
        setAttributeValue("spid", value);
    }

    /**
     * Only the text child has a typed setter; bg, subSp, oleChartEl and graphicEl are set through
     * the generic child methods with the declared keys.
     */
    public void setTextElement(CTTLTextTargetElement child) {
        setChild("txEl", child);
    }
}
