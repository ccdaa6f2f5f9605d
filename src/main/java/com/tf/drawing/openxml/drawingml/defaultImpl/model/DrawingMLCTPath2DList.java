package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * CT_Path2DList (a:pathLst): the paths of a custom geometry, in order.
 */
public class DrawingMLCTPath2DList extends ArrayList<DrawingMLCTPath2D> {

    /**
     * ArrayList is Serializable, so this subclass declares its own version id.
     */
    private static final long serialVersionUID = 1L;

    /** Same as {@link #iterator()}. */
    public Iterator<DrawingMLCTPath2D> pathIterator() {
        return iterator();
    }
}
