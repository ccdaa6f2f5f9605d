package com.tf.cvchart.doc;

/**
 * One cached value of a series: a number or a text, with its number format.
 */
public class ChartDataPoint {

    /** A Double or a String. */
    public Object value;
    /** Number format index. */
    public short formatIndex;

    /**
     * Text with number format index 0.
     */
    public ChartDataPoint(String text) {
        this(text, (short) 0);
    }

    public ChartDataPoint(String text, short formatIndex) {
        this.value = text;
        this.formatIndex = formatIndex;
    }

    public ChartDataPoint(double number, short formatIndex) {
        this.value = Double.valueOf(number);
        this.formatIndex = formatIndex;
    }

    public boolean isNumber() {
        return value instanceof Double;
    }

    /** The number, or the text parsed as a number; NaN when it is not one. */
    public double getDoubleValue() {
        if (value instanceof Double) {
            return ((Double) value).doubleValue();
        }
        if (value instanceof String) {
            try {
                // Surrounding whitespace is dropped first, so " 12 " gives 12.0 and "abc" gives
                // NaN.
                return Double.parseDouble(((String) value).trim());
            } catch (NumberFormatException e) {
                return Double.NaN;
            }
        }
        return Double.NaN;
    }

    /** The text, or the number as text (integral numbers without ".0"). */
    public String getStringValue() {
        if (value instanceof Double) {
            double d = ((Double) value).doubleValue();
            // The long cast is exact only for integral values below 1e15 in magnitude. So 3.0
            // gives "3", 2.5 gives "2.5", 1e20 gives "1.0E20", and NaN gives "NaN".
            if (d == Math.rint(d) && !Double.isInfinite(d) && Math.abs(d) < 1e15) {
                return Long.toString((long) d);
            }
            return Double.toString(d);
        }
        // Null only when no value is stored.
        return value == null ? null : value.toString();
    }
}
