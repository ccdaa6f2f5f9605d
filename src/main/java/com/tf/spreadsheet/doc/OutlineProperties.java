package com.tf.spreadsheet.doc;

/**
 * How a sheet shows its outline: where summary rows and columns sit, and whether outline styles apply.
 */
public class OutlineProperties {

    public boolean applyStyles;

    /** Summary rows below their detail rows. */
    public boolean summaryBelow = true;

    /** Summary columns right of their detail columns. */
    public boolean summaryRight = true;
}
