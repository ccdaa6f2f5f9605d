package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * CT_NonVisualConnectorProperties (cNvCxnSpPr): the start and end connections of a connector;
 * null when an end is free.
 */
public class DrawingMLCTNonVisualConnectorProperties {

    /**
     * The two ends are independent, so one end can be glued while the other is free.
     */
    public DrawingMLCTConnection stCxn;
    public DrawingMLCTConnection endCxn;
}
