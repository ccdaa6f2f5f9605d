package com.tf.show.util;

import com.tf.show.doc.Slide;

/**
 * A lazy reader the viewer asks for the content of a master (type 1), layout (2) or slide (3).
 */
public interface FilterCallback {

    /**
     * type is 1 for a master, 2 for a layout and 3 for a slide; index picks which one of that
     * kind.
     */
    boolean parseRecord(int type, int index);

    boolean hasContent(Slide slide);
}
