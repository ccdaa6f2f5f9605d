/*
 * Declares the two child keys of a slide's timing, the time node list and the build list, without
 * typed accessors for either.
 */
package com.tf.show.doc.anim;

/**
 * p:timing, a slide's animation timing (CT_SlideTiming).
 */
public class CTSlideTiming extends DocElement {

    @Information("com.tf.show.doc.anim.CTTimeNodeList")
    public static final String TN_LST = "tnLst";

    @Information("com.tf.show.doc.anim.CTBuildList")
    public static final String BLD_LST = "bldLst";

    public CTSlideTiming(String name) {
        super(name);
    }
}
