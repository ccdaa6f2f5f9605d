package com.tf.show.doc.anim;

/**
 * p:boolVal, p:intVal, p:fltVal, p:strVal: a value in attribute val.
 */
public class CTTLAnimVariantValue extends DocElement {

    /**
     * One class serves all four names; the name passed in decides which.
     */
    public CTTLAnimVariantValue(String name) {
        super(name);
    }
}
