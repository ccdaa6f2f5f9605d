package com.tf.show.doc;

/**
 * Which header and footer placeholders show (p:hf); a new one shows none.
 */
public class ShowHeaderFooter {

    public boolean headerVisible;

    public boolean footerVisible;

    public boolean slideNumberVisible;

    public boolean dateVisible;

    public boolean todayDateVisible;

    public boolean userDateVisible;

    /** The footer text (.ppt: HeadersFooters string instance 2), or null. */
    public String footerString;
}
