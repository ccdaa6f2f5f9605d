package com.tf.spreadsheet.doc;

/**
 * A book's calculation settings: the date system.
 */
public class CalcSettings {

    /**
     * false by default, which is the 1900 date system.
     */
    private boolean date1904;

    /** Whether serial dates count from 1904-01-01 (true) rather than 1900-01-01. */
    public boolean isDate1904() {
        return date1904;
    }

    public void setDate1904(boolean date1904) {
        this.date1904 = date1904;
    }

    // the rest of a BIFF workbook's settings (the .xls loader's)
    /** Calculation mode: 0 manual, 1 automatic, 2 automatic except tables. */
    public byte calcMode = 1;
    public short iterationCount = 100;
    public boolean iteration;
    public double maxChange = 0.001;
    public boolean fullPrecision = true;
    public boolean a1RefMode = true;
    public boolean saveRecalc = true;
    public boolean readOnlyRecommended;
    /** 0 show objects, 1 placeholders, 2 hide (shifted left by 4 as the loader stores it). */
    public short hideObjects;
    public boolean showTabs = true;
    public boolean showHorizontalScroll = true;
    public boolean showVerticalScroll = true;
    /** The write-reservation password hash and the user who reserved the book. */
    public int writePassword;
    public String userName;
    public int calcId;

    /**
     * The defaults come from a fresh instance, so the field initialisers remain the one place they
     * are set. Only the date system and the calculation fields are reset here. hideObjects,
     * readOnlyRecommended, the tab and scroll flags, writePassword, userName and calcId keep their
     * values.
     */
    public void resetDefaults() {
        CalcSettings d = new CalcSettings();
        date1904 = d.date1904;
        calcMode = d.calcMode;
        iterationCount = d.iterationCount;
        iteration = d.iteration;
        maxChange = d.maxChange;
        fullPrecision = d.fullPrecision;
        a1RefMode = d.a1RefMode;
        saveRecalc = d.saveRecalc;
    }

    public void setCalcMode(byte calcMode) {
        this.calcMode = calcMode;
    }

    public void setIterationCount(short iterationCount) {
        this.iterationCount = iterationCount;
    }

    public void setIteration(boolean iteration) {
        this.iteration = iteration;
    }

    public void setFullPrecision(boolean fullPrecision) {
        this.fullPrecision = fullPrecision;
    }

    public void setA1RefMode(boolean a1RefMode) {
        this.a1RefMode = a1RefMode;
    }

    public void setSaveRecalc(boolean saveRecalc) {
        this.saveRecalc = saveRecalc;
    }

    public void setReadOnlyRecommended(boolean readOnlyRecommended) {
        this.readOnlyRecommended = readOnlyRecommended;
    }

    public void setHideObjects(short hideObjects) {
        this.hideObjects = hideObjects;
    }

    public void setShowTabs(boolean showTabs) {
        this.showTabs = showTabs;
    }

    public void setShowHorizontalScroll(boolean showHorizontalScroll) {
        this.showHorizontalScroll = showHorizontalScroll;
    }

    public void setShowVerticalScroll(boolean showVerticalScroll) {
        this.showVerticalScroll = showVerticalScroll;
    }
}
