/*
 * A mutable holder for a group's child origin and extent, kept as doubles. Each value reads 0
 * until setLocation or setSize is called, and each setter replaces both of its values together.
 */
package com.tf.drawing;

/**
 * The coordinate space of a group's children (a:chOff, a:chExt), in points.
 */
public class CoordinateSpace {

    private double x;
    private double y;
    private double width;
    private double height;

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getWidth() {
        return width;
    }

    public double getHeight() {
        return height;
    }

    public void setLocation(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public void setSize(double width, double height) {
        this.width = width;
        this.height = height;
    }
}
