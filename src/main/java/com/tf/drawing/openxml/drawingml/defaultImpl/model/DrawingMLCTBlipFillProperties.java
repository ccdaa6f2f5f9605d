package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * CT_BlipFillProperties (blipFill): a picture fill; the picture is known by its relationship id.
 */
public class DrawingMLCTBlipFillProperties {

    /** r:embed of the blip, or null. */
    public String embed;
    /** r:link of the blip, or null. */
    public String link;
    /**
     * srcRect, stretch and tile stay null when their elements are absent.
     */
    public DrawingMLCTRelativeRect srcRect;
    public DrawingMLCTStretchInfoProperties stretch;
    public DrawingMLCTTileInfoProperties tile;
    public Boolean rotWithShape;
}
