package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import java.util.ArrayList;

/**
 * EG_OfficeArtExtensionList (a:extLst): the extensions in order.
 */
public class DrawingMLEGOfficeArtExtensionList extends ArrayList<DrawingMLCTOfficeArtExtension> {

    /**
     * ArrayList is Serializable, so this subclass declares its own version id.
     */
    private static final long serialVersionUID = 1L;
}
