package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * The attributes of a colour mapping (p:clrMap, a:overrideClrMapping): scheme slot name per role.
 */
public class DrawingMLCTColorMapping {
    /**
     * Each field holds a scheme slot name such as "dk1" or "lt1", and is null when the attribute
     * was absent.
     */
    public String bg1;
    public String tx1;
    public String bg2;
    public String tx2;
    public String accent1;
    public String accent2;
    public String accent3;
    public String accent4;
    public String accent5;
    public String accent6;
    public String hlink;
    public String folHlink;
}
