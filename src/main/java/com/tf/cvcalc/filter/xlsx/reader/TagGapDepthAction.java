/*
 * Reads c:gapDepth's val as a short and routes it by parent element. Inside view3D it is kept in
 * axisInformation as gap3d, with isGap3d marking it present. Anywhere else it is written straight
 * into the view3D of the newest format in the current chart group.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;
import com.tf.cvchart.doc.ChartGroup;

import org.xml.sax.Attributes;

/**
 * TagGapDepthAction.
 * <b>c:gapDepth</b>
 */
class TagGapDepthAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;

    /**
     * Constructor.
     * 
     * @param drawingMLChartImporter
     */
    TagGapDepthAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void start(String tagName, Attributes attrs) {
        short gapDepth;
        try {
            // A non-numeric or absent val logs a warning and skips both paths.
            gapDepth = Short.parseShort(attrs.getValue("val"));
        } catch (NumberFormatException e) {
            TFLog.warn(TFLog.Category.CALC, e.getMessage(), e);
            return;
        }

        // This branch needs currentChartGroupIndex to name an existing group that has at least one
        // format.
        if (!drawingMLChartImporter.getParent().equals("view3D")) {
            ChartGroup chartGroup = drawingMLChartImporter.chartDoc.getChartGroup((int) drawingMLChartImporter.axisInformation.currentChartGroupIndex);
            chartGroup.getChartFormat(chartGroup.formats.size() - 1).view3D.gapDepth = gapDepth;
        }
        else {
            drawingMLChartImporter.axisInformation.gap3d = gapDepth;
            drawingMLChartImporter.axisInformation.isGap3d = true;
        }
    }
}
