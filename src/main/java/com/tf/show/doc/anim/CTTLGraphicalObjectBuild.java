/*
 * Declares two child keys, bldAsOne and bldSub, both typed CTEmpty, and no setters, so callers use
 * the generic child methods.
 */
package com.tf.show.doc.anim;

/**
 * p:bldGraphic (CT_TLGraphicalObjectBuild).
 */
public class CTTLGraphicalObjectBuild extends DocElement {

    @Information("com.tf.show.doc.anim.CTEmpty")
    public static final String BLD_AS_ONE = "bldAsOne";

    @Information("com.tf.show.doc.anim.CTEmpty")
    public static final String BLD_SUB = "bldSub";

    public CTTLGraphicalObjectBuild(String name) {
        super(name);
    }
}
