/*
 * Reads c:firstSliceAng's val as a short and stores it as the first slice angle on the chart type
 * of the newest format in the current chart group. A missing or non-numeric value is logged and
 * ignored.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;
import com.tf.cvchart.doc.ChartFormat;
import com.tf.cvchart.doc.ChartGroup;
import com.tf.cvchart.doc.rec.charttype.LeaderLinesChartType;

import org.xml.sax.Attributes;

/**
 * TagFirstSliceAngAction.
 * <b>c:firstSliceAng</b>
 */
class TagFirstSliceAngAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;

    /**
     * Constructor.
     * 
     * @param drawingMLChartImporter
     */
    TagFirstSliceAngAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void start(String tagName, Attributes attrs) {
        short firstSliceAngle;
        try {
            // Short.parseShort throws NumberFormatException for a null string too, so an absent
            // val takes this same warning path.
            firstSliceAngle = Short.parseShort(attrs.getValue("val"));
        } catch (NumberFormatException e) {
            TFLog.warn(TFLog.Category.CALC, e.getMessage(), e);
            return;
        }
        ChartGroup chartGroup = drawingMLChartImporter.chartDoc.getChartGroup((int) drawingMLChartImporter.axisInformation.currentChartGroupIndex);
        // The format being read is the last one in the group that
        // axisInformation.currentChartGroupIndex names.
        ChartFormat chartFormat = chartGroup.getChartFormat(chartGroup.formats.size() - 1);
        // Precondition: that format's typeInfo must be a LeaderLinesChartType, since the cast is
        // made without an instanceof check.
        LeaderLinesChartType chart = (LeaderLinesChartType) chartFormat.typeInfo;
        chart.firstSliceAngle = firstSliceAngle;
    }
}
