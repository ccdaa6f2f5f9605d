package com.tf.show.doc.drawingmodel;

import com.tf.drawing.IClientData;

/**
 * The presentation's data on a shape: its placeholder and its click and hover hyperlinks (ids of the
 * document's external objects).
 */
public class ShowClientData implements IClientData {

    public PlaceholderProperty phProp;

    private Integer clickHyperlinkId;

    private Integer hoverHyperlinkId;

    public ShowClientData() {
    }

    public ShowClientData(PlaceholderProperty phProp) {
        this.phProp = phProp;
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
