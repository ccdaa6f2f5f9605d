package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MHeader;

/**
 * ExObjListContainer (1033): the external objects (OLE, hyperlinks, media) of the document.
 */
public class ExObjList extends MContainer {

    /**
     * Adds nothing to MContainer; the type only lets readers recognise the external object list.
     */
    public ExObjList(MHeader header) {
        super(header);
    }
}
