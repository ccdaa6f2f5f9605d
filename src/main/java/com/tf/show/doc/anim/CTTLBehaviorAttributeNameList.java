/*
 * Holds the names of animated attributes as child elements, declared as StringElement under the
 * attrName key.
 */
package com.tf.show.doc.anim;

/**
 * p:attrNameLst (CT_TLBehaviorAttributeNameList).
 */
public class CTTLBehaviorAttributeNameList extends DocElement {

    @Information("com.tf.show.doc.anim.StringElement")
    public static final String ATTR_NAME = "attrName";

    public CTTLBehaviorAttributeNameList(String name) {
        super(name);
    }

    // typed setters of the .ppt import

    public void add(DocElement child) {
        // Unlike the setChild setters, this goes through appendChildNode and does not use the
        // attrName key; it accepts any DocElement, not only a StringElement.
        appendChildNode(child);
    }
}
