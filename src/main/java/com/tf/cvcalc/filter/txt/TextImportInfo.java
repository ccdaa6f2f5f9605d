package com.tf.cvcalc.filter.txt;

import java.nio.charset.Charset;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;

/**
 * The settings of a text import: where to start, the charset, the number symbols and the format
 * of each column. {@link TextImportDelimitInfo} and {@link TextImportFixedInfo} add how the
 * columns are split.
 */
public abstract class TextImportInfo {

    /** The first line to import, counted from 1. */
    public int startRow = 1;

    /** Whether a number may carry its minus sign after it, as in "12-". */
    public boolean minusDisplay;

    /** The charset of the file. */
    public String charsetStr = Charset.defaultCharset().name();

    /** Whether the columns are split by delimiters rather than by width. */
    public boolean isDelimitDataType;

    /**
     * The decimal and group symbols default to the JVM's default locale at construction, e.g. ","
     * for the decimal under a German locale.
     */
    private String decimal = String.valueOf(DecimalFormatSymbols.getInstance().getDecimalSeparator());

    private String group = String.valueOf(DecimalFormatSymbols.getInstance().getGroupingSeparator());

    /**
     * Holds TextColInfo objects, one per column in order. It is empty until addTextInfo is called.
     */
    private final ArrayList textColInfo = new ArrayList();

    /** The format of one column: 0 general, 1 text, 2 date, 3 skip the column. */
    public class TextColInfo {

        /**
         * 0 (general) by default.
         */
        public int format;

        /** The order of a date column: 0 MDY, 1 DMY, 2 YMD, 3 MYD, 4 DYM, 5 YDM. */
        public int dateInfo;
    }

    /** The decimal symbol of the file's numbers. */
    public String getDecimal() {
        return decimal;
    }

    public void setDecimal(String decimal) {
        this.decimal = decimal;
    }

    /** The group (thousands) symbol of the file's numbers. */
    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    /** The column formats, first column first. */
    public ArrayList getTextColInfo() {
        return textColInfo;
    }

    /**
     * addTextInfo makes its columns through this method, so a subclass can supply its own column
     * type.
     */
    public TextColInfo createTextColInfo() {
        return new TextColInfo();
    }

    /** Appends count columns of the general format. */
    public void addTextInfo(int count) {
        // A count of 0 or less appends nothing.
        for (int i = 0; i < count; i++) {
            textColInfo.add(createTextColInfo());
        }
    }
}
