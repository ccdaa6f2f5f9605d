package com.tf.show.doc.external;

import com.tf.drawing.filter.MContainer;
import com.tf.show.doc.binaryrecord.ExOleObjStg;

/**
 * An OLE object of a .ppt: its ExOleEmbed/ExOleLink container and its storage record.
 */
public class ExternalOLEObject extends ExternalObject {

    public final MContainer container;

    public final ExOleObjStg storage;

    /**
     * Neither argument is checked; both are stored as passed.
     */
    public ExternalOLEObject(MContainer container, ExOleObjStg storage) {
        this.container = container;
        this.storage = storage;
    }
}
