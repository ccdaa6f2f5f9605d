/*
 * Each constant keeps its XML attribute string, returned by value(), which often differs from the
 * constant name: CENTERED_TITLE is ctrTitle, DATE_AND_TIME is dt, CLIP_ART is clipArt.
 */
package com.tf.show.filter.xml.type;

/**
 * The placeholder types of PresentationML (p:ph/@type).
 */
public enum STPlaceholderType {
    TITLE("title"), BODY("body"), CENTERED_TITLE("ctrTitle"), SUBTITLE("subTitle"), DATE_AND_TIME("dt"),
    SLIDE_NUMBER("sldNum"), FOOTER("ftr"), HEADER("hdr"), OBJECT("obj"), CHART("chart"), TABLE("tbl"),
    CLIP_ART("clipArt"), DIAGRAM("dgm"), MEDIA("media"), SLIDE_IMAGE("sldImg"), PICTURE("pic");

    private final String value;

    STPlaceholderType(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }
}
