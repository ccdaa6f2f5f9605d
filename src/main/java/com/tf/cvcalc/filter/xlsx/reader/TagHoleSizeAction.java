/*
 * Reads c:holeSize's val as a short and stores it as the hole size on the newest format in the
 * current chart group. This happens only when that format's type is a LeaderLinesChartType. An
 * unparsable value is logged and skipped.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;
import com.tf.cvchart.doc.ChartFormat;
import com.tf.cvchart.doc.ChartGroup;
import com.tf.cvchart.doc.rec.charttype.LeaderLinesChartType;

import org.xml.sax.Attributes;

/**
 * TagHoleSizeAction.
 * <b>c:holeSize</b>
 */
class TagHoleSizeAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;

    /**
     * Constructor.
     * 
     * @param drawingMLChartImporter
     */
    TagHoleSizeAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void start(String tagName, Attributes attrs) {
        short size;
        try {
            // Short.parseShort also rejects values outside short range, such as 40000, sending
            // them to the warning path.
            size = Short.parseShort(attrs.getValue("val"));
        } catch (NumberFormatException e) {
            TFLog.warn(TFLog.Category.CALC, e.getMessage(), e);
            return;
        }
        // The format is the last one in the group named by axisInformation.currentChartGroupIndex,
        // which must exist and hold at least one format.
        ChartGroup chartGroup = drawingMLChartImporter.chartDoc.getChartGroup((int) drawingMLChartImporter.axisInformation.currentChartGroupIndex);
        ChartFormat chartFormat = chartGroup.getChartFormat(chartGroup.formats.size() - 1);
        // For any other chart type the parsed size is dropped without a warning.
        if (chartFormat.typeInfo instanceof LeaderLinesChartType) {
            LeaderLinesChartType chart = (LeaderLinesChartType) chartFormat.typeInfo;
            chart.holeSize = size;
        }
    }
}
