package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartSeries;

import org.xml.sax.Attributes;

/**
 * <b>c:idx</b>: the index of the element it belongs to. For c:ser it is the series index (kept on
 * the series format; it also picks the style's automatic colour, so the highest index seen is kept
 * for the colour ramp); for c:dPt, c:dLbl and c:bandFmt (a surface band) the point index that the
 * following point and label tags use; for c:legendEntry the index of the legend entry.
 */
class TagIdxAction extends ChartTagAction {

    TagIdxAction(DrawingMLChartImporter importer) {
        super(importer);
    }

    @Override
    public void start(String tagName, Attributes attrs) {
        // A missing val gives 0.
        short idx = shortValue(attrs, (short) 0);
        String p = parent();
        if (p.equals("ser")) {
            ChartSeries series = lastSeries();
            if (series == null) {
                return;
            }
            series.seriesFormat.indexRec.seriesIndex = idx;
            // Until c:order is read the series is drawn in index order.
            series.seriesFormat.indexRec.seriesOrder = idx;
            // Kept as the current index, which the legend-entry handling reads later.
            info().currentIdx = idx;
            // The maximum is taken over every series this importer reads, so the colour ramp
            // covers all series indices.
            if (idx > importer.highestIdxOfAllSeriesOnAllGraphs) {
                importer.highestIdxOfAllSeriesOnAllGraphs = idx;
            }
        } else if (p.equals("dPt") || p.equals("dLbl") || p.equals("bandFmt")) {
            // Kept apart from the series index, so a point or band index never overwrites it.
            info().currentDataIdx = idx;
        } else if (p.equals("legendEntry")) {
            info().currentIdx = idx;
        }
    }
}
