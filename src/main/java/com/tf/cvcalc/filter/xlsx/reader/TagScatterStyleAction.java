package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.rec.charttype.BubbleChartType;

import org.xml.sax.Attributes;

/**
 * c:scatterChart &gt; <b>c:scatterStyle</b>: "none", "line", "lineMarker" (the default), "marker",
 * "smooth" or "smoothMarker". Kept on the chart type, and read into the line, marker and smoothing
 * defaults of the series that follow.
 */
class TagScatterStyleAction extends ChartTagAction {

    TagScatterStyleAction(DrawingMLChartImporter importer) {
        super(importer);
    }

    @Override
    public void start(String tagName, Attributes attrs) {
        String val = attrs.getValue("val");
        if (val == null) {
            // A missing val is read here as "marker", which means markers without a line.
            val = "marker";
        }
        BubbleChartType scatter = currentTypeInfo(BubbleChartType.class);
        if (scatter != null) {
            scatter.scatterStyle = val;
        }
        AxisInformation ai = info();
        // The flags are set even without scatter type info. Example: "smoothMarker" turns line,
        // marker and smoothing on, and "none" or an unknown value turns all three off.
        ai.chartLineVisible = val.equals("line") || val.equals("lineMarker") || val.startsWith("smooth");
        ai.chartMarkerVisible = val.equals("lineMarker") || val.equals("marker") || val.equals("smoothMarker");
        ai.chartLineSmooth = val.startsWith("smooth");
    }
}
