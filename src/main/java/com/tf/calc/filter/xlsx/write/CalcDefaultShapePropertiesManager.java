package com.tf.calc.filter.xlsx.write;

import com.tf.cvchart.doc.rec.AreaFormatRec;
import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.spreadsheet.doc.format.ColorPalette;

/**
 * The formats a chart element gets when its own are missing or automatic, as palette indices of
 * the default palette (series fills 24..31, series lines 32..39). Every call returns a new object:
 * callers change them.
 */
public final class CalcDefaultShapePropertiesManager {

    /**
     * One default palette instance serves every call; only its colours are read here.
     */
    private static final ColorPalette PALETTE = new ColorPalette();
    private static final int BLACK = 8;
    private static final int WHITE = 9;

    private CalcDefaultShapePropertiesManager() {
    }

    private static AreaFormatRec area(int colorIndex, boolean filled) {
        // The fill colour is forced opaque with an FF alpha. The background is opaque white with
        // palette index 9. filled decides whether the pattern is solid or none.
        return new AreaFormatRec(0xFF000000 | PALETTE.getRGB(colorIndex), 0xFFFFFFFF,
                filled ? AreaFormatRec.PATTERN_SOLID : AreaFormatRec.PATTERN_NONE, (short) colorIndex, (short) WHITE,
                false, false);
    }

    private static LineFormatRec line(int colorIndex, int weight, boolean visible) {
        LineFormatRec line = new LineFormatRec(false);
        line.colorIndex = (short) colorIndex;
        line.color = PALETTE.getRGB(colorIndex);
        line.weight = (byte) weight;
        // An invisible line keeps its colour and weight and only gets PATTERN_NONE.
        line.pattern = visible ? 0 : LineFormatRec.PATTERN_NONE;
        return line;
    }

    /** Fill of a series, or of a point when colours vary by point. */
    public static AreaFormatRec getDefaultSeriesAreaFormat(int seriesIndex, int pointIndex, boolean varyColors) {
        // Indices wrap every eight: series 9 gets 24 + 9 % 8 = 25, the same as series 1.
        return area(24 + (varyColors ? pointIndex : seriesIndex) % 8, true);
    }

    public static LineFormatRec getDefaultSeriesOutLineFormat() {
        return line(BLACK, -1, true);
    }

    /** Line of a line or scatter series, or of a point when colours vary by point. */
    public static LineFormatRec getDefaultLineChartSeriesLineFormat(int seriesIndex, int pointIndex, boolean varyColors) {
        // Same wrap over 32..39, e.g. point 10 with varyColors gets 32 + 2 = 34.
        return line(32 + (varyColors ? pointIndex : seriesIndex) % 8, 1, true);
    }

    public static AreaFormatRec getDefaultLabelAreaFormat() {
        return area(WHITE, false);
    }

    public static LineFormatRec getDefaultLabelLineFormat() {
        return line(BLACK, -1, false);
    }

    public static AreaFormatRec getDefaultLegendAreaFormat() {
        return area(WHITE, true);
    }

    public static LineFormatRec getDefaultLegendOutLineFormat() {
        return line(BLACK, -1, true);
    }

    public static AreaFormatRec getDefaultPlotAreaAreaFormat() {
        return area(22, true);
    }

    public static LineFormatRec getDefaultPlotAreaOutLineFormat() {
        return line(23, -1, true);
    }

    public static AreaFormatRec getDefaultUpDwonBarAreaFormat() {
        return area(WHITE, true);
    }

    public static LineFormatRec getDefaultLineUpDownBarLineFormat() {
        return line(BLACK, -1, true);
    }
}
