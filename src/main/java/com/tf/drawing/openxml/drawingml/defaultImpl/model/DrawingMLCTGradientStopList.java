/*
 * Keeps gradient stops in an ArrayList in the order addStop is called, and hands them out through
 * an iterator and a count.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * CT_GradientStopList (gsLst): the stops of a gradient in document order.
 */
public class DrawingMLCTGradientStopList {

    /**
     * Initial capacity 4 is only a sizing hint; adding more stops grows the list.
     */
    private final List<DrawingMLCTGradientStop> stops = new ArrayList<DrawingMLCTGradientStop>(4);

    public void addStop(DrawingMLCTGradientStop stop) {
        stops.add(stop);
    }

    public Iterator<DrawingMLCTGradientStop> iterateStops() {
        return stops.iterator();
    }

    public int size() {
        return stops.size();
    }
}
