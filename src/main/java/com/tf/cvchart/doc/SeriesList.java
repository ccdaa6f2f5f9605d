package com.tf.cvchart.doc;

import java.util.ArrayList;

/**
 * The series of a chart: data series, error-bar and trend-line pseudo-series, and the labels
 * attached to series and points.
 */
public class SeriesList {

    /**
     * Data series only. Error-bar and trend-line pseudo-series go in the two lists below.
     */
    public ArrayList<ChartSeries> series = new ArrayList<>();
    public ArrayList<ChartSeries> errorBars = new ArrayList<>();
    public ArrayList<ChartSeries> trendLines = new ArrayList<>();
    /** Data labels and trend-line labels. */
    public ArrayList<ChartTextDoc> labels = new ArrayList<>();
}
