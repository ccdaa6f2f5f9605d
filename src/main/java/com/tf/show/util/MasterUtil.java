package com.tf.show.util;

import com.tf.drawing.GroupShape;
import com.tf.drawing.ShapeContainer;
import com.tf.show.doc.Master;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;

/**
 * Finds the master of shapes' containers.
 */
public final class MasterUtil {

    private MasterUtil() {
    }

    /**
     * @return the master of the slide the container (a slide or a group on it) belongs to, or null
     */
    public static Master findMaster(ShowDoc doc, ShapeContainer container) {
        ShapeContainer c = container;
        // Groups can nest, so this climbs until the container is no longer a group. A group that
        // does not end on a slide gives null.
        while (c instanceof GroupShape) {
            c = ((GroupShape) c).getContainer();
        }
        // A null container is not a Slide, so it gives null as well.
        return c instanceof Slide ? doc.getMaster((Slide) c) : null;
    }
}
