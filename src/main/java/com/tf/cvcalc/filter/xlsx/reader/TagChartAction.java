package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartAxis;
import com.tf.cvchart.doc.ChartGroup;

import org.xml.sax.Attributes;

/**
 * c:chartSpace &gt; <b>c:chart</b>: the chart (title, 3-D view, floor and walls, plot area, legend,
 * display options). When it ends, the axis positions read for the first two axes of each chart
 * group are handed to the post-processing, which then numbers the error-bar and trend-line series,
 * settles the axis slots and crossings, adds the trend-line labels and gives an unformatted title
 * its bold 18-point font (DrawingMLChartImporter.doPostProcessForChartDoc).
 */
class TagChartAction extends ChartTagAction {

    TagChartAction(DrawingMLChartImporter importer) {
        super(importer);
    }

    @Override
    public void start(String tagName, Attributes attrs) {
        // The layout state is reset before any child of the chart is read.
        info().initializeLayout();
    }

    @Override
    public void end(String tagName) {
        AxisInformation ai = info();
        for (int g = 0; g < ai.axPosition.length; g++) {
            ChartGroup group = doc().getChartGroup(g);
            for (int slot = 0; slot < ai.axPosition[g].length; slot++) {
                // The slot index also serves as the axis group id, so the array width caps how
                // many axes are looked up.
                ChartAxis axis = group != null ? group.getAxisGroup((byte) slot) : null;
                // A missing axis, or one without c:axPos, is recorded as a space.
                ai.axPosition[g][slot] = (axis != null && axis.position != 0) ? axis.position : ' ';
            }
        }
        // Post-processing runs only when at least one chart group was read; an empty chart skips
        // it.
        if (!doc().groups.isEmpty()) {
            importer.doPostProcessForChartDoc();
        }
    }
}
