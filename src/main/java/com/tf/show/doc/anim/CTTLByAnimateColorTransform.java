/*
 * Holds a relative colour change as an rgb child or an hsl child. The two setters write different
 * keys independently, so nothing here stops both from being set at once.
 */
package com.tf.show.doc.anim;

/**
 * p:by of p:animClr (CT_TLByAnimateColorTransform).
 */
public class CTTLByAnimateColorTransform extends DocElement {

    @Information("com.tf.show.doc.anim.CTTLByRgbColorTransform")
    public static final String RGB = "rgb";

    @Information("com.tf.show.doc.anim.CTTLByHslColorTransform")
    public static final String HSL = "hsl";

    public CTTLByAnimateColorTransform(String name) {
        super(name);
    }

    // typed setters of the .ppt import

    public void setRGB(CTTLByRgbColorTransform child) {
        setChild("rgb", child);
    }

    public void setHSL(CTTLByHslColorTransform child) {
        setChild("hsl", child);
    }
}
