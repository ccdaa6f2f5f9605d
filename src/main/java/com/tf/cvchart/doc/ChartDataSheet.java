package com.tf.cvchart.doc;

import java.util.Arrays;

/**
 * Cached data of a chart, as read from the file's caches or literals: for each data type
 * (1 values, 2 categories, 3 bubble sizes) a table of series by point. Rows and columns grow as
 * values are set; missing entries are null.
 */
public class ChartDataSheet {

    public static final byte VALUES = 1;
    public static final byte CATEGORIES = 2;
    public static final byte BUBBLES = 3;

    /** values[dataType][series][point]; index 0 of the first dimension is unused. */
    public ChartDataPoint[][][] values = new ChartDataPoint[4][][];
    /** Version of the data layout (1). */
    public short dataNumber;

    /**
     * Presizes the tables: seriesCount series with valueCount values, categoryCount categories and
     * bubbleCount bubble sizes each. Zero sizes are fine; the tables grow on demand.
     */
    public ChartDataSheet(int seriesCount, int valueCount, int categoryCount, int bubbleCount) {
        // Each row is presized to the given count. A negative count throws
        // NegativeArraySizeException.
        values[VALUES] = new ChartDataPoint[seriesCount][valueCount];
        values[CATEGORIES] = new ChartDataPoint[seriesCount][categoryCount];
        values[BUBBLES] = new ChartDataPoint[seriesCount][bubbleCount];
    }

    /**
     * Mind the argument order: point comes before series here, while set takes series first. The
     * same holds for setTextValue.
     */
    public void setNumberValue(byte dataType, short point, short series, double value, short formatIndex) {
        set(dataType, series, point, new ChartDataPoint(value, formatIndex));
    }

    public void setTextValue(byte dataType, short point, short series, String text, short formatIndex) {
        set(dataType, series, point, new ChartDataPoint(text, formatIndex));
    }

    /** Stores an entry, growing the table of dataType as needed. */
    public void set(byte dataType, int series, int point, ChartDataPoint entry) {
        // Negative indexes are dropped without notice.
        if (series < 0 || point < 0) {
            return;
        }
        ChartDataPoint[][] table = values[dataType];
        // Only values[0] is null after construction, so this covers data type 0 or a table set to
        // null. A data type above 3 throws.
        if (table == null) {
            table = new ChartDataPoint[0][];
        }
        if (series >= table.length) {
            // Tables grow to exactly index + 1, and new slots are null. Setting series 5 on a
            // table of 2 rows gives 6 rows, with rows 2..4 null.
            table = Arrays.copyOf(table, series + 1);
        }
        ChartDataPoint[] row = table[series];
        if (row == null) {
            row = new ChartDataPoint[point + 1];
        } else if (point >= row.length) {
            row = Arrays.copyOf(row, point + 1);
        }
        row[point] = entry;
        // copyOf returns new arrays, so the row and the table must be written back, or the grown
        // copies would be lost.
        table[series] = row;
        values[dataType] = table;
    }

    /** The entry, or null when none was stored. */
    public ChartDataPoint getValue(byte dataType, int series, int point) {
        ChartDataPoint[] row = getRow(dataType, series);
        return row == null || point < 0 || point >= row.length ? null : row[point];
    }

    /** All entries of one series and data type (null when none). */
    public ChartDataPoint[] getRow(byte dataType, int series) {
        // A data type above 3 throws ArrayIndexOutOfBoundsException. Out-of-range series give
        // null.
        ChartDataPoint[][] table = values[dataType];
        return table == null || series < 0 || series >= table.length ? null : table[series];
    }
}
