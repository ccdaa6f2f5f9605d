/*
 * Declares one child key for each kind of animation value. Four of them share the
 * CTTLAnimVariantValue type, which keeps its value in a val attribute, while the colour key uses
 * CustomElement. No typed accessors are defined.
 */
package com.tf.show.doc.anim;

/**
 * A value of an animation (CT_TLAnimVariant): p:val, p:to, p:progress.
 */
public class CTTLAnimVariant extends DocElement {

    @Information("com.tf.show.doc.anim.CTTLAnimVariantValue")
    public static final String BOOL_VAL = "boolVal";

    @Information("com.tf.show.doc.anim.CTTLAnimVariantValue")
    public static final String INT_VAL = "intVal";

    @Information("com.tf.show.doc.anim.CTTLAnimVariantValue")
    public static final String FLT_VAL = "fltVal";

    @Information("com.tf.show.doc.anim.CTTLAnimVariantValue")
    public static final String STR_VAL = "strVal";

    @Information("com.tf.show.doc.anim.CustomElement")
    public static final String CLR_VAL = "clrVal";

    public CTTLAnimVariant(String name) {
        super(name);
    }
}
