/*
 * Template element whose one declared child, tnLst, is read into a CTTimeNodeList as its
 * annotation names.
 */
package com.tf.show.doc.anim;

/**
 * p:tmpl (CT_TLTemplate).
 */
public class CTTLTemplate extends DocElement {

    @Information("com.tf.show.doc.anim.CTTimeNodeList")
    public static final String TN_LST = "tnLst";

    public CTTLTemplate(String name) {
        super(name);
    }
}
