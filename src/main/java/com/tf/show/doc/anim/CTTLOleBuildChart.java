/*
 * Declares no keys or setters; it only names an OLE chart build.
 */
package com.tf.show.doc.anim;

/**
 * p:bldOleChart (CT_TLOleBuildChart).
 */
public class CTTLOleBuildChart extends DocElement {

    public CTTLOleBuildChart(String name) {
        super(name);
    }
}
