/*
 * Maps each slide layout type to its OOXML attribute text and back again. fromValue compares a
 * given string against every constant's text in declaration order, so an unknown or null string
 * gives CUSTOM, never null.
 */
package com.tf.show.doc;

/**
 * The layout types of a slide layout (ST_SlideLayoutType).
 */
public enum SlideLayoutType {
    TITLE("title"),
    TX("tx"),
    TWO_COL_TX("twoColTx"),
    TBL("tbl"),
    TX_AND_CHART("txAndChart"),
    CHART_AND_TX("chartAndTx"),
    DGM("dgm"),
    CHART("chart"),
    TX_AND_CLIP_ART("txAndClipArt"),
    CLIP_ART_AND_TX("clipArtAndTx"),
    TITLE_ONLY("titleOnly"),
    BLANK("blank"),
    TX_AND_OBJ("txAndObj"),
    OBJ_AND_TX("objAndTx"),
    OBJ_ONLY("objOnly"),
    OBJ("obj"),
    TX_AND_MEDIA("txAndMedia"),
    MEDIA_AND_TX("mediaAndTx"),
    OBJ_OVER_TX("objOverTx"),
    TX_OVER_OBJ("txOverObj"),
    TX_AND_TWO_OBJ("txAndTwoObj"),
    TWO_OBJ_AND_TX("twoObjAndTx"),
    TWO_OBJ_OVER_TX("twoObjOverTx"),
    FOUR_OBJ("fourObj"),
    VERT_TX("vertTx"),
    CLIP_ART_AND_VERT_TX("clipArtAndVertTx"),
    VERT_TITLE_AND_TX("vertTitleAndTx"),
    VERT_TITLE_AND_TX_OVER_CHART("vertTitleAndTxOverChart"),
    TWO_OBJ("twoObj"),
    OBJ_AND_TWO_OBJ("objAndTwoObj"),
    TWO_OBJ_AND_OBJ("twoObjAndObj"),
    CUSTOM("cust"),
    SEC_HEAD("secHead"),
    TWO_TX_TWO_OBJ("twoTxTwoObj"),
    OBJ_TX("objTx"),
    PIC_TX("picTx"),
    /** A layout drawn by the user (userDrawn="1" without a type). */
    USER_DRAWN(null);

    /**
     * The attribute text of this type; USER_DRAWN is the only constant with null here, so no
     * string ever selects it.
     */
    private final String value;

    SlideLayoutType(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }

    /**
     * @return the type of the OOXML value, CUSTOM when unknown
     */
    public static SlideLayoutType fromValue(String value) {
        // Linear scan: "twoObj" passes TITLE through TWO_OBJ_AND_OBJ unmatched and returns
        // TWO_OBJ. The null check skips USER_DRAWN before equals is called.
        for (SlideLayoutType t : values()) {
            if (t.value != null && t.value.equals(value)) {
                return t;
            }
        }
        // Reached for null, empty or unrecognised text; "cust" itself already matched CUSTOM
        // above, and USER_DRAWN is never returned from here.
        return CUSTOM;
    }
}
