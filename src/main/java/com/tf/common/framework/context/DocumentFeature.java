package com.tf.common.framework.context;

/**
 * Features a document was found to use while it was read.
 */
public enum DocumentFeature {
    /** The package holds a VBA project (.pptm). */
    MACRO,
    /**
     * Constant order only sets the iteration order of a context's feature set. contains() does not
     * depend on it.
     */
    HAS_DIAGRAM,
    HAS_PICTURE,
    /** A slide refers to legacy (VML) shapes. */
    SLD_PENETRATED,
    /** The presentation has comments to handle. */
    CONTEXT_HANDLING_COMMENT,
    /** A text body has two or more columns. */
    TEXT_COLUMNS,
    /** An OLE object is embedded (.ppt). */
    OLE_EMBED,
    /** An OLE object is linked (.ppt). */
    OLE_LINK,
    /** A slide holds a drawn shape (.ppt: see ShapeTypeUtil.isBlockShape). */
    DRAWING_OBJECT
}
