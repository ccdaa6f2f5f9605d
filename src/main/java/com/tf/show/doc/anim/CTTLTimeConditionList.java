package com.tf.show.doc.anim;

/**
 * A list of conditions (p:stCondLst, p:endCondLst, p:prevCondLst, p:nextCondLst).
 */
public class CTTLTimeConditionList extends DocElement {

    @Information("com.tf.show.doc.anim.CTTLTimeCondition")
    public static final String COND = "cond";

    public CTTLTimeConditionList(String name) {
        super(name);
    }

    // typed setters of the .ppt import

    public void add(DocElement child) {
        // Conditions are appended in call order, the order getChildNodes returns.
        appendChildNode(child);
    }
}
