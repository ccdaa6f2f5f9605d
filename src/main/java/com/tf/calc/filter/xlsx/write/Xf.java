package com.tf.calc.filter.xlsx.write;

import com.tf.spreadsheet.doc.format.CellFormat;
import com.tf.spreadsheet.doc.format.FillFormat;
import com.tf.spreadsheet.doc.format.FontFormat;

/**
 * A cell xf of styles.xml: a cell format with its font, fill and border ids taken from the
 * lists the styles exporter has written before the cellXfs.
 */
class Xf {

    private static final String[] H_ALIGNS = {"general", "left", "center", "right", "fill", "justify",
        "centerContinuous", "distributed"};
    private static final String[] V_ALIGNS = {"top", "center", "bottom", "justify", "distributed"};

    private final CellFormat format;
    private final int fontId;
    private final int fillId;
    private final int borderId;

    Xf(StylesExporter exporter, CellFormat format) {
        this.format = format;
        FontFormat f = exporter.fontMgr.get(format.fontIndex);
        fontId = Math.max(0, exporter.fonts.indexOf(new Font(exporter, f.isBold(), f.isItalic(), f.getUnderline(),
                f.isStrikeout(), f.getSize(), f.getColor(), f.getName(), f.isSubscript(), f.isSuperscript())));
        fillId = Math.max(0, exporter.fillPatterns.indexOf(
                new FillFormat(format.backgroundColor, format.pattern, format.foregroundColor)));
        borderId = Math.max(0, exporter.borders.indexOf(new Border(exporter, format.leftBorderStyle,
                format.rightBorderStyle, format.topBorderStyle, format.bottomBorderStyle, format.leftBorderColor,
                format.rightBorderColor, format.topBorderColor, format.bottomBorderColor, format.diagonalBorderStyle,
                format.diagonalBorderColor, format.diagonalBorderFlags)));
    }

    String getHAlign() {
        int h = format.horizontalAlignment;
        return H_ALIGNS[h >= 0 && h < H_ALIGNS.length ? h : 0];
    }

    String getVAlign() {
        int v = format.verticalAlignment;
        return V_ALIGNS[v >= 0 && v < V_ALIGNS.length ? v : 2];
    }

    int getIndent() {
        return format.indent;
    }

    boolean isWrapped() {
        return format.wrapText;
    }

    int getRotate() {
        return format.rotation;
    }

    int getNumFmtId() {
        return format.numberFormatId;
    }

    int getFontId() {
        return fontId;
    }

    int getFillId() {
        return fillId;
    }

    int getBorderId() {
        return borderId;
    }

    /** The model keeps no quote prefix. */
    boolean isStrPrefix() {
        return false;
    }

    boolean isNumberFmtApplied() {
        return format.numberFormatId != 0;
    }

    boolean isFontApplied() {
        return fontId != 0;
    }

    boolean isFillApplied() {
        return fillId != 0;
    }

    boolean isBorderApplied() {
        return borderId != 0;
    }

    boolean isAlignmentApplied() {
        return format.horizontalAlignment != 0 || format.verticalAlignment != 2 || format.wrapText
                || format.indent != 0 || format.rotation != 0;
    }

    boolean isHidden() {
        return format.hidden;
    }

    boolean isLocked() {
        return format.locked;
    }
}
