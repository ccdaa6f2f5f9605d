/*
 * Text target element whose charRg and pRg children both use CTIndexRange. Each setter replaces
 * any existing child of that name rather than adding another.
 */
package com.tf.show.doc.anim;

/**
 * p:txEl (CT_TLTextTargetElement).
 */
public class CTTLTextTargetElement extends DocElement {

    @Information("com.tf.show.doc.anim.CTIndexRange")
    public static final String CHAR_RG = "charRg";

    @Information("com.tf.show.doc.anim.CTIndexRange")
    public static final String P_RG = "pRg";

    public CTTLTextTargetElement(String name) {
        super(name);
    }

    // typed setters of the .ppt import

    public void setCharacterRange(CTIndexRange child) {
        // setChild first drops every charRg child, so at most one remains; passing null only
        // removes them.
        setChild("charRg", child);
    }

    public void setParagraphTextRange(CTIndexRange child) {
        setChild("pRg", child);
    }
}
