/*
 * Declares no keys or setters; it only names a diagram build element.
 */
package com.tf.show.doc.anim;

/**
 * p:bldDgm (CT_TLBuildDiagram).
 */
public class CTTLBuildDiagram extends DocElement {

    public CTTLBuildDiagram(String name) {
        super(name);
    }
}
