package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * CT_Hyperlink (a:hlinkClick, a:hlinkHover): the link's relationship id and attributes.
 */
public class DrawingMLCTHyperlink {

    /** The r:id of the link target's relationship, or null. */
    public com.tf.show.doc.anim.STRelationshipId rid;
    public String invalidUrl;
    public String action;
    public String tgtFrame;
    public String tooltip;
    /**
     * history starts true, the schema default; the other two flags start false.
     */
    public boolean history = true;
    public boolean highlightClick;
    public boolean endSnd;
    /** The sound played on click (a:snd), or null. */
    public DrawingMLCTEmbeddedWAVAudioFile snd;
}
