/*
 * Sets bubbleScale on the last chart format of the current chart group, whose typeInfo must be a
 * BubbleChartType, using the val attribute parsed as a short.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;
import com.tf.cvchart.doc.ChartGroup;
import com.tf.cvchart.doc.rec.charttype.BubbleChartType;

import org.xml.sax.Attributes;

class TagBubbleScaleAction extends TagAction {

    TagBubbleScaleAction(DrawingMLChartImporter importer) {
        this.drawingMLChartImporter = importer;
    }

    /** {@inheritDoc} */
    @Override
    public void start(String localName, Attributes atts) {
        short s;

        try {
            s = Short.parseShort(atts.getValue("val"));
        } catch (NumberFormatException e) {
            TFLog.warn(TFLog.Category.FILTER, e.getMessage(), e);
            // A val that does not parse as a short falls back to 100: "150" gives 150, but "40000"
            // overflows a short and gives 100.
            s = 100;
        }

        ChartGroup chartGroup = drawingMLChartImporter.chartDoc.getChartGroup((int) drawingMLChartImporter.axisInformation.currentChartGroupIndex);
        ((BubbleChartType) chartGroup.getChartFormat(chartGroup.formats.size() - 1).typeInfo).bubbleScale = s;

    }

    private final DrawingMLChartImporter drawingMLChartImporter;

}
