package com.tf.show.doc.drawingmodel;

import com.tf.drawing.IClientData;

/**
 * The presentation's data on a shape: its placeholder and its click and hover hyperlinks (ids of the
 * document's external objects).
 */
public class ShowClientData implements IClientData {

    public PlaceholderProperty phProp;

    /**
     * Click and hover ids are kept apart; either may be null on its own.
     */
    private Integer clickHyperlinkId;

    private Integer hoverHyperlinkId;

    /** The ids of the external object and of the link the shape refers to; null or -1 when none. */
    private Integer refId;

    private Integer linkRefId;

    /** The id of the OLE object the shape shows, or null. */
    public Integer _oleRef;

    /** Whether the shape has interactive information (click or hover actions). */
    public boolean _bInteractiveInfo;

    /**
     * Starts with no placeholder, every id null and no interactive information.
     */
    public ShowClientData() {
    }

    /**
     * Only the placeholder is set; all ids stay null.
     */
    public ShowClientData(PlaceholderProperty phProp) {
        this.phProp = phProp;
    }

    public Integer getRefId() {
        return refId;
    }

    public void setRefId(Integer refId) {
        this.refId = refId;
    }

    public Integer getLinkRefId() {
        return linkRefId;
    }

    public void setLinkRefId(Integer linkRefId) {
        this.linkRefId = linkRefId;
    }

    public Integer getClickHyperlinkId() {
        return clickHyperlinkId;
    }

    public void setClickHyperlinkId(Integer id) {
        this.clickHyperlinkId = id;
    }

    public Integer getHoverHyperlinkId() {
        return hoverHyperlinkId;
    }

    public void setHoverHyperlinkId(Integer id) {
        this.hoverHyperlinkId = id;
    }
}
