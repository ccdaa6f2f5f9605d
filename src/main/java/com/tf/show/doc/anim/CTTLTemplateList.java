/*
 * Template list element; each tmpl child it declares is read into a CTTLTemplate, per the
 * annotation.
 */
package com.tf.show.doc.anim;

/**
 * p:tmplLst (CT_TLTemplateList).
 */
public class CTTLTemplateList extends DocElement {

    @Information("com.tf.show.doc.anim.CTTLTemplate")
    public static final String TMPL = "tmpl";

    public CTTLTemplateList(String name) {
        super(name);
    }
}
