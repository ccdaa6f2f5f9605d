package com.tf.drawing;

/**
 * A shape's DrawingML effect list (a:effectLst): its glow and outer shadow.
 */
public class EffectList extends Format {

    public static final String GLOW = "effectGlow";
    public static final String OUTER_SHADOW = "effectOuterShadow";

    public EffectList() {
        super(false);
    }

    public void setGlow(GlowFormat glow) {
        // A null glow removes it.
        put(GLOW, glow);
    }

    /** Adds an effect; an outer shadow replaces the one there was. */
    public void addEffect(OuterShadowFormat shadow) {
        put(OUTER_SHADOW, shadow);
    }
}
