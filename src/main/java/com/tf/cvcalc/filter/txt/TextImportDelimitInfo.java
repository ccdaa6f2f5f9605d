package com.tf.cvcalc.filter.txt;

/**
 * The settings of a text import whose columns are split by delimiters.
 */
public class TextImportDelimitInfo extends TextImportInfo {

    public boolean isSpaceChecked;
    public boolean isCommaChecked;
    public boolean isSemicolonChecked;
    public boolean isTabChecked;

    /** Whether delimiters in a row count as one. */
    public boolean isAsOneChecked;

    /** The text qualifier, such as "\"", or null for none. */
    public String selectedTextFixCombo;

    private String etcStr;

    public TextImportDelimitInfo() {
        // Marks these settings as split by delimiters, for code that sees only TextImportInfo.
        isDelimitDataType = true;
    }

    /** The other delimiter (its first character counts), or null for none. */
    public String getEtcStr() {
        return etcStr;
    }

    public void setEtcStr(String etcStr) {
        this.etcStr = etcStr;
    }
}
