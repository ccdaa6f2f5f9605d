/*
 * Reads a tick-mark skip count and stores it on the category scale of axis group 0 under catAx or
 * axis group 2 under serAx. Other parents and unparseable values leave the chart unchanged.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;
import com.tf.cvchart.doc.ChartAxis;

import org.xml.sax.Attributes;

class TagTickMarkSkipAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;

    TagTickMarkSkipAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    @Override
    public void start(String qName, Attributes atts) {
        short tickMarkSkip;

        try {
            // A value that is not a whole number or is outside the short range is logged and
            // ignored.
            tickMarkSkip = Short.parseShort(atts.getValue("val"));
        } catch (NumberFormatException e) {
            TFLog.error(TFLog.Category.FILTER,
                e.getMessage(), e);

            return;
        }

        ChartAxis grp;
        if (this.drawingMLChartImporter.getParent().equals("catAx")) {
            grp = this.drawingMLChartImporter.chartDoc.getChartGroup((int) this.drawingMLChartImporter.axisInformation.currentChartGroupIndex).getAxisGroup((byte) 0);
        } else if (this.drawingMLChartImporter.getParent().equals("serAx")) {
            grp = this.drawingMLChartImporter.chartDoc.getChartGroup((int) this.drawingMLChartImporter.axisInformation.currentChartGroupIndex).getAxisGroup((byte) 2);
        } else {
            return;
        }
        // Unlike the tick-label skip, this assumes the axis group already exists and creates no
        // format or axis document.
        grp.categoryScale.tickMarkSkip = tickMarkSkip;
    }
}
