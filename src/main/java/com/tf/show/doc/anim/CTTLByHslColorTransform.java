/*
 * Holds a relative HSL change: hue as an Integer under h, and saturation and lightness as
 * AnimPercentage values under s and l.
 */
package com.tf.show.doc.anim;

/**
 * p:hsl (CT_TLByHslColorTransform).
 */
public class CTTLByHslColorTransform extends DocElement {

    public CTTLByHslColorTransform(String name) {
        super(name);
    }

    // typed setters of the .ppt import

    public void setHue(Integer value) {
        setAttributeValue("h", value);
    }

    public void setSaturation(AnimPercentage value) {
        setAttributeValue("s", value);
    }

    public void setLightness(AnimPercentage value) {
        setAttributeValue("l", value);
    }
}
