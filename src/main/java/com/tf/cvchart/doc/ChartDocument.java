package com.tf.cvchart.doc;

import com.tf.cvchart.doc.exception.ReferenceFunctionException;
import com.tf.cvchart.doc.rec.AxisCountRec;
import com.tf.cvchart.doc.rec.DataLabelFormat;
import com.tf.cvchart.doc.rec.SeriesDataBlock;
import com.tf.cvchart.doc.rec.View3DFormat;
import com.tf.cvchart.doc.util.ChartDataUtil;
import com.tf.spreadsheet.doc.Book;

import java.util.ArrayList;

/**
 * A chart: its chart groups (each with chart formats and axes), series with cached data, texts,
 * legend, data table and frames. Filled by the .xlsx chart importer and the BIFF chart parser,
 * read by the chart writers and renderers.
 */
public class ChartDocument {

    /** Chart groups; group 0 is the primary one. */
    public ArrayList<ChartGroup> groups = new ArrayList<>();
    /** Series, pseudo-series and labels; never null. */
    public SeriesList seriesList = new SeriesList();
    /** Main title, null when the chart has none. */
    public ChartTextDoc title;
    /** Chart-wide default text; never null. */
    public ChartTextFormat defaultText;
    /** Second default text, null when none. */
    public ChartTextFormat auxText;
    /** Legend, null when the chart has none. */
    public LegendDoc legend;
    /** Data table, null when the chart has none. */
    public ChartDataTable dataTable;
    /** Frame of the chart area; never null. */
    public SeriesLabelFormat chartArea;
    /** Cached series data, null until a series with data is read. */
    public ChartDataSheet chartDataSheet;
    /** Number of axis groups in use; never null. */
    public AxisCountRec axisInfo = new AxisCountRec();
    /** Chart-wide 3-D view, null for 2-D charts. */
    public View3DFormat view3D;
    public boolean autoTitleDeleted;
    /** True when only visible cells are plotted. */
    public boolean plotVisibleOnly = true;
    /** How blank cells are drawn: 0 gap, 1 zero, 2 span. */
    public byte displayBlanksAs;
    public boolean date1904;
    public boolean roundedCorners;
    /** Chart style number (c:style, 1..48), 0 when not given. */
    public short styleIndex;
    /** Reads the cells that the series' references point at; never null. */
    public ChartStringResolver stringResolver = new ChartStringResolver(this);

    /**
     * Built here because both need this document. Callers rely on them never being null.
     */
    public ChartDocument() {
        defaultText = new ChartTextFormat(this);
        chartArea = new SeriesLabelFormat(this);
    }

    // ---- groups and formats

    public ChartGroup getChartGroup(int index) {
        // Out-of-range indexes give null instead of throwing; the same holds for the other index
        // getters below.
        return index >= 0 && index < groups.size() ? groups.get(index) : null;
    }

    public void addChartGroup(ChartGroup group) {
        groups.add(group);
    }

    /** The chart format whose order is the given one, in any group; null when none. */
    public ChartFormat getChartFormat(int order) {
        // Searches the groups in order and returns the first match, so a format with the same
        // order in a later group is never found.
        for (ChartGroup group : groups) {
            for (ChartFormat format : group.formats) {
                if (format.order == order) {
                    return format;
                }
            }
        }
        return null;
    }

    /** The first format of the first group, or null. */
    public ChartFormat getFirstChartFormat() {
        ChartGroup group = getChartGroup(0);
        // Null when there is no group 0.
        return group == null ? null : group.getChartFormat(0);
    }

    // ---- series

    public ChartSeries getSeries(int index) {
        return index >= 0 && index < seriesList.series.size() ? seriesList.series.get(index) : null;
    }

    public int getSeriesCount() {
        return seriesList.series.size();
    }

    public void addSeries(ChartSeries series) {
        seriesList.series.add(series);
    }

    /** Error-bar pseudo-series by position in the error-bar list. */
    public ChartSeries getErrorBar(int listIndex) {
        return listIndex >= 0 && listIndex < seriesList.errorBars.size() ? seriesList.errorBars.get(listIndex) : null;
    }

    public void addErrorBar(ChartSeries errorBar) {
        seriesList.errorBars.add(errorBar);
    }

    /** The error-bar pseudo-series of one data series (one per direction). */
    public ArrayList<ChartSeries> getErrorBarSeries(int seriesIndex) {
        ArrayList<ChartSeries> result = new ArrayList<>();
        for (ChartSeries s : seriesList.errorBars) {
            // Matches on errorBarOf. The result is an empty list, never null, when the series has
            // no error bars.
            if (s.errorBarOf == seriesIndex) {
                result.add(s);
            }
        }
        return result;
    }

    /** Trend-line pseudo-series by position in the trend-line list. */
    public ChartSeries getTrendLine(int listIndex) {
        return listIndex >= 0 && listIndex < seriesList.trendLines.size() ? seriesList.trendLines.get(listIndex) : null;
    }

    public void addTrendLine(ChartSeries trendLine) {
        seriesList.trendLines.add(trendLine);
    }

    // ---- labels

    /** Data label of a series and point (-1 = whole series), or null. */
    public ChartTextDoc getDataLabel(int series, int point) {
        // The first matching label in list order wins.
        for (ChartTextDoc label : seriesList.labels) {
            if (label.isDataLabelOf(series, point)) {
                return label;
            }
        }
        return null;
    }

    /** All data labels of one series (series-wide and per point). */
    public ArrayList<ChartTextDoc> getDataLabels(int series) {
        ArrayList<ChartTextDoc> result = new ArrayList<>();
        for (ChartTextDoc label : seriesList.labels) {
            // Labels without a link format, or with another link type, are skipped.
            if (label.linkFormat != null && label.linkFormat.linkType == DataLabelFormat.LINK_SERIES_OR_POINT
                    && label.linkFormat.seriesIndex == series) {
                result.add(label);
            }
        }
        return result;
    }

    public void addDataLabel(ChartTextDoc label) {
        seriesList.labels.add(label);
    }

    /** Adds the label of a trend line (linked to series index data series + trend line). */
    public void addTrendlineLabel(ChartTextDoc label) {
        // Goes into the same list as data labels, so getDataLabel and getDataLabels return it
        // whenever its link matches.
        seriesList.labels.add(label);
    }

    // ---- legend

    public LegendDoc getLegendDoc() {
        return legend;
    }

    public void setLegendDoc(LegendDoc legend) {
        this.legend = legend;
    }

    // ---- data

    /**
     * Cached values of a series (data type 1) as numbers; entries that are missing or not
     * numeric are null. Null when the series has no cached values.
     */
    public Double[] getValues(int series) {
        if (chartDataSheet == null) {
            return null;
        }
        ChartDataPoint[] row = chartDataSheet.getRow(ChartDataSheet.VALUES, series);
        if (row == null) {
            return null;
        }
        Double[] result = new Double[row.length];
        for (int i = 0; i < row.length; i++) {
            if (row[i] != null) {
                double d = row[i].getDoubleValue();
                // Numeric text such as "12" counts as 12.0 here, and only text that does not parse
                // becomes null. getNumberValues instead rejects the whole row.
                result[i] = Double.isNaN(d) ? null : Double.valueOf(d);
            }
        }
        return result;
    }

    /**
     * Cached numbers of a series' categories (categories true) or values; null when there are
     * none or one of them is text.
     */
    public Double[] getNumberValues(int series, boolean categories) {
        ChartDataPoint[] row = getDataRow(categories ? ChartDataSheet.CATEGORIES : ChartDataSheet.VALUES, series);
        if (row == null) {
            return null;
        }
        Double[] result = new Double[row.length];
        for (int i = 0; i < row.length; i++) {
            // A single text entry, even "12", makes the whole result null. Missing entries stay
            // null.
            if (row[i] != null && !row[i].isNumber()) {
                return null;
            }
            result[i] = row[i] == null ? null : Double.valueOf(row[i].getDoubleValue());
        }
        return result;
    }

    /** Cached texts of a series' values (values true) or categories; null when there are none. */
    public String[] getStringValues(int series, boolean values) {
        ChartDataPoint[] row = getDataRow(values ? ChartDataSheet.VALUES : ChartDataSheet.CATEGORIES, series);
        if (row == null) {
            return null;
        }
        String[] result = new String[row.length];
        for (int i = 0; i < row.length; i++) {
            // Numbers come out as text, with integral ones lacking ".0".
            result[i] = row[i] == null ? null : row[i].getStringValue();
        }
        return result;
    }

    /**
     * Texts of a series' values (values true) or categories: the cached ones, else, for a
     * reference to cells of the book's sheets, the texts of those cells; null when there are none.
     */
    public String[] getStringValues(int series, boolean values, Book book) {
        String[] cached = getStringValues(series, values);
        ChartSeries s = getSeries(series);
        SeriesDataBlock block = s == null ? null : values ? s.valueBlock : s.categoryBlock;
        // Cells are read only when the cache holds no text at all (null, empty or all-null) and
        // the series' block has formula tokens. Otherwise the cache is returned as is, even when
        // null.
        if ((cached != null && hasAnyText(cached)) || block == null || block.formulaTokens == null) {
            return cached;
        }
        try {
            return stringResolver.resolveStrings(block.formulaTokens, ChartDataUtil.isSheetBased(book, this));
        } catch (ReferenceFunctionException e) {
            return null;
        }
    }

    /** Cached bubble sizes of a series; null when there are none. */
    public Double[] getBubbleSizes(int series) {
        ChartDataPoint[] row = getDataRow(ChartDataSheet.BUBBLES, series);
        if (row == null) {
            return null;
        }
        Double[] result = new Double[row.length];
        for (int i = 0; i < row.length; i++) {
            // Text entries become null here rather than being parsed.
            result[i] = row[i] == null || !row[i].isNumber() ? null : Double.valueOf(row[i].getDoubleValue());
        }
        return result;
    }

    private ChartDataPoint[] getDataRow(byte dataType, int series) {
        return chartDataSheet == null ? null : chartDataSheet.getRow(dataType, series);
    }

    /**
     * An empty array counts as having no text, just like an all-null one.
     */
    private static boolean hasAnyText(String[] texts) {
        for (String t : texts) {
            if (t != null) {
                return true;
            }
        }
        return false;
    }
}
