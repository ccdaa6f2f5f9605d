package com.tf.spreadsheet.doc;

/**
 * How a sheet shows its outline: where summary rows and columns sit, and whether outline styles apply.
 */
public class OutlineProperties {

    /**
     * applyStyles, dialog and the two alternate options start false; the others start true.
     */
    public boolean applyStyles;

    /** Summary rows below their detail rows. */
    public boolean summaryBelow = true;

    /** Summary columns right of their detail columns. */
    public boolean summaryRight = true;

    // The sheet's other BIFF WSBOOL options
    /** Automatic page breaks are shown. */
    public boolean showAutoBreaks = true;

    /** The sheet is a dialog sheet. */
    public boolean dialog;

    /** The outline gutters are shown. */
    public boolean showGuts = true;

    /** Alternate expression evaluation (Lotus rules). */
    public boolean alternateExpression;

    /** Alternate formula entry (Lotus rules). */
    public boolean alternateFormula;
}
