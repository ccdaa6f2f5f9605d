/*
 * Applies a true val attribute on a show-value flag element to the data labels of the chart being
 * imported, and does nothing for pivot charts or a false or absent val. The parent and ancestor
 * tags choose the target: one point of the last series under dLbl, the whole last series under
 * dLbls inside ser, or every series not in labelFlagSet under dLbls inside a tag ending in Chart.
 * Each label that changes then gets the importer's default font colour.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartTextDoc;
import com.tf.cvchart.doc.util.ChartDataUtil;

import org.xml.sax.Attributes;

class TagShowSerNameAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;

    TagShowSerNameAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    @Override
    public void start(String qName, Attributes atts) {
        if (!drawingMLChartImporter.axisInformation.isPivot) {
            String v = atts.getValue("val");
            boolean val = XlsxReadUtil.isTrue(v);

            if (val) {
                if (drawingMLChartImporter.getParent().equals("dLbl")) {
                    boolean isChanged = ChartDataUtil.setShowSeriesName(
                        drawingMLChartImporter.chartDoc, drawingMLChartImporter.chartDoc.getSeriesCount() - 1, drawingMLChartImporter.axisInformation.currentDataIdx, val);

                    ChartTextDoc ctd = drawingMLChartImporter.chartDoc.getDataLabel(drawingMLChartImporter.chartDoc.getSeriesCount() - 1, drawingMLChartImporter.axisInformation.currentDataIdx);
                    if (isChanged && (ctd != null)) {
                        drawingMLChartImporter.applyDefaultStyleFontColorToTextDoc(ctd);
                    }
                } else if (drawingMLChartImporter.getParent().equals("dLbls")) {
                    if (drawingMLChartImporter.getAncestor().equals("ser")) {
                        // -1 addresses the labels of the whole series
                        boolean isChanged = ChartDataUtil.setShowSeriesName(
                            drawingMLChartImporter.chartDoc, drawingMLChartImporter.chartDoc.getSeriesCount() - 1, -1, val);

                        ChartTextDoc ctd = drawingMLChartImporter.chartDoc.getDataLabel(
                            drawingMLChartImporter.chartDoc.getSeriesCount() - 1, -1);
                        if (isChanged && (ctd != null)) {
                            drawingMLChartImporter.applyDefaultStyleFontColorToTextDoc(ctd);
                        }
                    } else if (drawingMLChartImporter.getAncestor().length() > 5
                        && drawingMLChartImporter.getAncestor().substring(drawingMLChartImporter.getAncestor().length() - 5).equals("Chart")) {

                        if (drawingMLChartImporter.axisInformation.labelFlagSet.isEmpty()) {
                            ChartDataUtil.setShowSeriesNameForAll(drawingMLChartImporter.chartDoc, val);

                            drawingMLChartImporter.applyDefaultStyleFontColorToChartFormatDoc(drawingMLChartImporter.chartDoc.getChartGroup(0).getChartFormat(0));
                        } else {
                            for (int loop = 0; loop < drawingMLChartImporter.chartDoc.getSeriesCount(); ++loop) {
                                if (!drawingMLChartImporter.axisInformation.labelFlagSet.contains(loop)) {
                                    boolean isChanged = ChartDataUtil.setShowSeriesName(
                                        drawingMLChartImporter.chartDoc, loop, -1, val);

                                    ChartTextDoc ctd = drawingMLChartImporter.chartDoc.getDataLabel(loop, -1);
                                    if (isChanged && (ctd != null)) {
                                        drawingMLChartImporter.applyDefaultStyleFontColorToTextDoc(ctd);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
