package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * CT_OfficeArtExtension (a:ext in a:extLst): an extension, known by its uri.
 */
public class DrawingMLCTOfficeArtExtension {

    /**
     * Only the uri is kept; the extension's child content is not held here.
     */
    public String uri;
}
