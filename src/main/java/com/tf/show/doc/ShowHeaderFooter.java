package com.tf.show.doc;

/**
 * Which header and footer placeholders show (p:hf).
 */
public class ShowHeaderFooter {

    public boolean headerVisible = true;

    public boolean footerVisible = true;

    public boolean slideNumberVisible = true;

    public boolean dateVisible = true;

    public boolean todayDateVisible;

    public boolean userDateVisible;

    /** The footer text (.ppt: HeadersFooters string instance 2), or null. */
    public String footerString;
}
