package com.tf.calc.filter.xlsx.write;

import java.util.Objects;

/**
 * A number format of styles.xml: its id and its (escaped) format code.
 */
class NumFmt {

    private final short numFmtId;
    private final String formatCode;

    NumFmt(StylesExporter exporter, short numFmtId, String formatCode) {
        this.numFmtId = numFmtId;
        this.formatCode = formatCode;
    }

    short getNumFmtId() {
        return numFmtId;
    }

    String getFormatCode() {
        return formatCode;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof NumFmt && numFmtId == ((NumFmt) o).numFmtId
                && Objects.equals(formatCode, ((NumFmt) o).formatCode);
    }

    @Override
    public int hashCode() {
        return Objects.hash(numFmtId, formatCode);
    }
}
