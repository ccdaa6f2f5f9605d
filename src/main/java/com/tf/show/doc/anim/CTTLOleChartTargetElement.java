/*
 * Declares no keys or setters; it only names an OLE chart target.
 */
package com.tf.show.doc.anim;

/**
 * p:oleChartEl (CT_TLOleChartTargetElement).
 */
public class CTTLOleChartTargetElement extends DocElement {

    public CTTLOleChartTargetElement(String name) {
        super(name);
    }
}
