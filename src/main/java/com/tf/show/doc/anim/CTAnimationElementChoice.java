/*
 * Element for p:graphicEl; each child-name constant carries an annotation naming a class, CTEmpty
 * for both.
 */
package com.tf.show.doc.anim;

/**
 * p:graphicEl (a:CT_AnimationElementChoice).
 */
public class CTAnimationElementChoice extends DocElement {

    @Information("com.tf.show.doc.anim.CTEmpty")
    public static final String DGM = "dgm";

    @Information("com.tf.show.doc.anim.CTEmpty")
    public static final String CHART = "chart";

    public CTAnimationElementChoice(String name) {
        super(name);
    }
}
