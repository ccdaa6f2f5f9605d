package com.tf.cvchart.doc;

import com.tf.cvchart.doc.rec.CategoryFormat;
import com.tf.cvchart.doc.rec.ChartFormatRef;
import com.tf.cvchart.doc.rec.ErrorBarFormat;
import com.tf.cvchart.doc.rec.SeriesDataBlock;
import com.tf.cvchart.doc.rec.SeriesNameFormat;
import com.tf.cvchart.doc.rec.TrendLineFormat;

import java.util.ArrayList;

/**
 * One series of a chart, or an error-bar / trend-line pseudo-series (then errorBar or trendLine
 * is set and errorBarOf / trendLineOf names the data series it belongs to).
 */
public class ChartSeries {

    /** Series-wide formatting; never null after construction. */
    public DataPointFormat seriesFormat;
    /** Formats of single points. */
    public ArrayList<DataPointFormat> dataPoints = new ArrayList<>();
    public SeriesNameFormat nameFormat;
    public SeriesDataBlock textBlock;
    public SeriesDataBlock categoryBlock;
    public SeriesDataBlock valueBlock;
    public SeriesDataBlock bubbleBlock;
    /** Data kinds and counts; never null. */
    public CategoryFormat categoryFormat = new CategoryFormat();
    /** Chart format the series is drawn with; never null. */
    public ChartFormatRef chartFormatRef = new ChartFormatRef();
    public ArrayList<LegendEntryDoc> legendEntries = new ArrayList<>();
    /** Set on an error-bar pseudo-series. */
    public ErrorBarFormat errorBar;
    /** Index of the data series an error bar belongs to. */
    public short errorBarOf = -1;
    /** Set on a trend-line pseudo-series. */
    public TrendLineFormat trendLine;
    /** Index of the data series a trend line belongs to. */
    public short trendLineOf = -1;

    /** Whether this error bar or trend line belongs to the data series at this index. */
    public boolean appliesTo(int seriesIndex) {
        // A field left at its default -1 makes appliesTo(-1) true.
        return errorBarOf == seriesIndex || trendLineOf == seriesIndex;
    }

    public ChartSeries(ChartDocument doc) {
        // doc is handed to the series format. The data blocks, name, error bar and trend line stay
        // null, and the lists stay empty.
        seriesFormat = new DataPointFormat(doc);
    }

    /** Format of one point, or null when the point has none of its own. */
    public DataPointFormat getPointFormat(int point) {
        // Linear search where the first match wins, so a later format for the same point is never
        // returned.
        for (DataPointFormat f : dataPoints) {
            if (f.indexRec.pointIndex == point) {
                return f;
            }
        }
        return null;
    }

    public void addPointFormat(DataPointFormat format) {
        // No check for an existing format of the same point.
        dataPoints.add(format);
    }

    /** Series index (c:idx). */
    public short getIndex() {
        // Index and order both come from the series format's index record, not from its position
        // in any list.
        return seriesFormat.indexRec.seriesIndex;
    }

    /** Series order (c:order). */
    public short getOrder() {
        return seriesFormat.indexRec.seriesOrder;
    }

    public void addLegendEntry(LegendEntryDoc entry) {
        legendEntries.add(entry);
    }
}
