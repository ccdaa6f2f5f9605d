/*
 * Reads and changes the six show-flags of data labels (value, category name, series name, percent,
 * bubble size, legend key), which are stored in the text format of chart text objects. A lookup
 * for one point falls back in three steps: first the point's own label, then the series-wide label
 * (point -1), then the main label of the chart format that the series refers to, and finally
 * false. The per-label setters copy the inherited flags into a new label before changing one flag.
 * The chart-wide setters only touch each format's main label, so point and series labels still
 * override them. Two helpers give the exact-label view used when writing .xlsx.
 */
package com.tf.cvchart.doc.util;

import com.tf.cvcalc.doc.CVChartDoc;
import com.tf.cvchart.doc.ChartDocument;
import com.tf.cvchart.doc.ChartFormat;
import com.tf.cvchart.doc.ChartGroup;
import com.tf.cvchart.doc.ChartSeries;
import com.tf.cvchart.doc.ChartTextDoc;
import com.tf.cvchart.doc.ChartTextFormat;
import com.tf.cvchart.doc.LegendEntryDoc;
import com.tf.cvchart.doc.rec.DataLabelFormat;
import com.tf.cvchart.doc.rec.LayoutFormat;
import com.tf.cvchart.doc.rec.TextBodyFormat;
import com.tf.spreadsheet.doc.Book;

/**
 * Data label helpers. The flags of a label live in its text format: a point's label (point
 * index >= 0), a series-wide label (point -1) and, chart-wide, the main label of each chart
 * format. A getter answers with the most specific label that exists.
 */
public final class ChartDataUtil {

    /**
     * Flag codes for get/set; setFlag walks them with f from VALUE to LEGEND_KEY, so they must
     * stay contiguous from 0 to 5.
     */
    private static final int VALUE = 0;
    private static final int CATEGORY_NAME = 1;
    private static final int SERIES_NAME = 2;
    private static final int PERCENT = 3;
    private static final int BUBBLE_SIZE = 4;
    private static final int LEGEND_KEY = 5;

    private ChartDataUtil() {
    }

    /** True when the chart stands on a sheet of the book, so its references point at the book's cells. */
    public static boolean isSheetBased(Book book, ChartDocument doc) {
        // The book is compared by identity, so a chart on a sheet of another Book instance is not
        // sheet-based even if the two books hold the same content.
        return book != null && doc instanceof CVChartDoc && ((CVChartDoc) doc).getSheet() != null
                && ((CVChartDoc) doc).getSheet().getBook() == book;
    }

    // ---- getters

    /**
     * The data label of the point of the series (point -1: the series-wide label), or null; with
     * {@code orSeries}, the series-wide label when the point has none of its own.
     */
    public static ChartTextDoc getLabelData(ChartDocument doc, int series, int point, boolean orSeries) {
        // Exact lookup first; the series-wide fallback happens only when orSeries is true, and it
        // never reaches the chart format's main label as getFlag does.
        ChartTextDoc label = doc.getDataLabel(series, point);
        return label == null && orSeries ? doc.getDataLabel(series, -1) : label;
    }

    public static boolean showValue(ChartDocument doc, int series, int point) {
        return getFlag(doc, series, point, VALUE);
    }

    public static boolean showCategoryName(ChartDocument doc, int series, int point) {
        return getFlag(doc, series, point, CATEGORY_NAME);
    }

    public static boolean showSeriesName(ChartDocument doc, int series, int point) {
        return getFlag(doc, series, point, SERIES_NAME);
    }

    public static boolean showPercent(ChartDocument doc, int series, int point) {
        return getFlag(doc, series, point, PERCENT);
    }

    public static boolean showBubbleSize(ChartDocument doc, int series, int point) {
        return getFlag(doc, series, point, BUBBLE_SIZE);
    }

    public static boolean showLegendKey(ChartDocument doc, int series, int point) {
        return getFlag(doc, series, point, LEGEND_KEY);
    }

    // ---- per label setters

    public static boolean setShowValue(ChartDocument doc, int series, int point, boolean on) {
        return setFlag(doc, series, point, VALUE, on);
    }

    public static boolean setShowCategoryName(ChartDocument doc, int series, int point, boolean on) {
        return setFlag(doc, series, point, CATEGORY_NAME, on);
    }

    public static boolean setShowSeriesName(ChartDocument doc, int series, int point, boolean on) {
        return setFlag(doc, series, point, SERIES_NAME, on);
    }

    public static boolean setShowPercent(ChartDocument doc, int series, int point, boolean on) {
        return setFlag(doc, series, point, PERCENT, on);
    }

    public static boolean setShowBubbleSize(ChartDocument doc, int series, int point, boolean on) {
        return setFlag(doc, series, point, BUBBLE_SIZE, on);
    }

    public static boolean setShowLegendKey(ChartDocument doc, int series, int point, boolean on) {
        return setFlag(doc, series, point, LEGEND_KEY, on);
    }

    // ---- chart-wide setters

    public static void setShowValueForAll(ChartDocument doc, boolean on) {
        setFlagForAll(doc, VALUE, on);
    }

    public static void setShowCategoryNameForAll(ChartDocument doc, boolean on) {
        setFlagForAll(doc, CATEGORY_NAME, on);
    }

    public static void setShowSeriesNameForAll(ChartDocument doc, boolean on) {
        setFlagForAll(doc, SERIES_NAME, on);
    }

    public static void setShowPercentForAll(ChartDocument doc, boolean on) {
        setFlagForAll(doc, PERCENT, on);
    }

    public static void setShowBubbleSizeForAll(ChartDocument doc, boolean on) {
        setFlagForAll(doc, BUBBLE_SIZE, on);
    }

    public static void setShowLegendKeyForAll(ChartDocument doc, boolean on) {
        setFlagForAll(doc, LEGEND_KEY, on);
    }

    /** A new legend entry for the given entry index (-1 = all entries). */
    public static LegendEntryDoc createLegendEntry(ChartDocument doc, int index) {
        return new LegendEntryDoc(index);
    }

    // ---- internals

    private static boolean getFlag(ChartDocument doc, int series, int point, int flag) {
        // A negative point skips the per-point lookup, so getFlag(doc, s, -1, f) starts at the
        // series-wide label.
        ChartTextDoc label = point >= 0 ? doc.getDataLabel(series, point) : null;
        if (label == null) {
            label = doc.getDataLabel(series, -1);
        }
        if (label != null) {
            return get(label.textFormat, flag);
        }
        // Last fallback: the series' chartFormatRef.index (set from SERTOCRT while parsing)
        // selects the chart format whose main label acts as the chart-wide default; a missing
        // series or format gives false.
        ChartSeries s = doc.getSeries(series);
        ChartFormat format = s == null ? null : doc.getChartFormat(s.chartFormatRef.index);
        if (format != null && format.mainLabel != null) {
            return get(format.mainLabel.textDoc.textFormat, flag);
        }
        return false;
    }

    private static boolean setFlag(ChartDocument doc, int series, int point, int flag, boolean on) {
        // Only an exact (series, point) label is changed here; inherited labels are never edited
        // in place.
        ChartTextDoc label = doc.getDataLabel(series, point);
        if (label == null) {
            // Turning a flag off that is already off through inheritance needs no label of its
            // own, so nothing is created and no change is reported.
            if (!on && !getFlag(doc, series, point, flag)) {
                return false;
            }
            // The new label is linked to exactly this series and point, so later
            // getDataLabel(series, point) calls find it.
            label = new ChartTextDoc(doc);
            label.layout = new LayoutFormat((short) 2, (short) 2);
            label.linkFormat = new DataLabelFormat(DataLabelFormat.LINK_SERIES_OR_POINT, (short) series, (short) point);
            // Each flag is copied from the effective inherited value, so the new label looks the
            // same as before except for the one flag set below. Example: the series label shows
            // the value and the point's category name is switched on; the point label is created
            // with value on, and then category name on.
            for (int f = VALUE; f <= LEGEND_KEY; f++) {
                set(label.textFormat, f, getFlag(doc, series, point, f));
            }
            // It is added only after the copy loop. Adding it earlier would make getFlag read the
            // new label's own defaults instead of the inherited values.
            doc.addDataLabel(label);
        }
        // The return value reports only this flag. A label can be created while false is returned,
        // when on is true and the flag was already on through inheritance.
        boolean changed = get(label.textFormat, flag) != on;
        set(label.textFormat, flag, on);
        return changed;
    }

    private static void setFlagForAll(ChartDocument doc, int flag, boolean on) {
        for (ChartGroup group : doc.groups) {
            for (ChartFormat format : group.formats) {
                // When a format has no main label, lookups already fall through to false, so
                // switching off needs nothing. Switching on creates a main label that is linked to
                // series -1 and point -1.
                if (format.mainLabel == null) {
                    if (!on) {
                        continue;
                    }
                    format.mainLabel = new ChartTextFormat(doc);
                    format.mainLabel.textDoc.linkFormat =
                            new DataLabelFormat(DataLabelFormat.LINK_SERIES_OR_POINT, (short) -1, (short) -1);
                }
                set(format.mainLabel.textDoc.textFormat, flag, on);
            }
        }
    }

    /**
     * Any code that is not one of the first five, including LEGEND_KEY, reads showLegendKey.
     */
    private static boolean get(TextBodyFormat f, int flag) {
        switch (flag) {
            case VALUE:
                return f.showValue;
            case CATEGORY_NAME:
                return f.showCategoryName;
            case SERIES_NAME:
                return f.showSeriesName;
            case PERCENT:
                return f.showPercent;
            case BUBBLE_SIZE:
                return f.showBubbleSize;
            default:
                return f.showLegendKey;
        }
    }

    /**
     * Mirrors get: the default branch writes showLegendKey for LEGEND_KEY and for any unknown
     * code.
     */
    private static void set(TextBodyFormat f, int flag, boolean on) {
        switch (flag) {
            case VALUE:
                f.showValue = on;
                break;
            case CATEGORY_NAME:
                f.showCategoryName = on;
                break;
            case SERIES_NAME:
                f.showSeriesName = on;
                break;
            case PERCENT:
                f.showPercent = on;
                break;
            case BUBBLE_SIZE:
                f.showBubbleSize = on;
                break;
            default:
                f.showLegendKey = on;
                break;
        }
    }

    // ---- for the .xlsx writer

    /** True when the series (point -1) or the point has a label of its own that is not deleted. */
    public static boolean hasLabel(ChartDocument doc, int series, int point) {
        // Exact lookup with no fallback, and a label that exists but is marked deleted counts as
        // no label.
        ChartTextDoc label = doc.getDataLabel(series, point);
        return label != null && !label.textFormat.deleted;
    }

    /** The separator of a label's parts, ", " when the label sets none. */
    public static String getLabelSeparator(ChartDocument doc, int series, int point) {
        // Exact lookup only; a separator inherited from the series or from the chart-wide label is
        // not used here.
        ChartTextDoc label = doc.getDataLabel(series, point);
        return label == null || label.textFormat.separator == null ? ", " : label.textFormat.separator;
    }
}
