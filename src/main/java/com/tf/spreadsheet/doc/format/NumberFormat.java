package com.tf.spreadsheet.doc.format;

/**
 * A number format as registered in the book: its code and the sections read from it. A format
 * that is never set is General.
 */
public class NumberFormat {

    /**
     * With no format set, registerFormat finds "General" at built-in index 0.
     */
    private String format = "General";
    private String[] sections;

    public void setFormat(String format, String[] sections) {
        this.format = format;
        this.sections = sections;
    }

    public String getFormat() {
        return format;
    }
}
