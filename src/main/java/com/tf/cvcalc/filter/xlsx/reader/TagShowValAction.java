package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartTextDoc;
import com.tf.cvchart.doc.util.ChartDataUtil;

import org.xml.sax.Attributes;

class TagShowValAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;

    TagShowValAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    @Override
    public void start(String qName, Attributes atts) {
        // Nothing is set for pivot charts.
        if (!drawingMLChartImporter.axisInformation.isPivot) {
            String v = atts.getValue("val");
            boolean val = XlsxReadUtil.isTrue(v);

            if (val) {
                // A single point label targets the newest series (getSeriesCount() - 1) at the
                // point index held in currentDataIdx.
                if (drawingMLChartImporter.getParent().equals("dLbl")) {
                    boolean isChanged = ChartDataUtil.setShowValue(
                        drawingMLChartImporter.chartDoc, drawingMLChartImporter.chartDoc.getSeriesCount() - 1, drawingMLChartImporter.axisInformation.currentDataIdx, val);

                    ChartTextDoc ctd = drawingMLChartImporter.chartDoc.getDataLabel(drawingMLChartImporter.chartDoc.getSeriesCount() - 1, drawingMLChartImporter.axisInformation.currentDataIdx);
                    // Colour is applied only if setShowValue reported a change and getDataLabel
                    // returned a label document for that point.
                    if (isChanged && (ctd != null)) {
                        drawingMLChartImporter.applyDefaultStyleFontColorToTextDoc(ctd);
                    }
                } else if (drawingMLChartImporter.getParent().equals("dLbls")) {
                    if (drawingMLChartImporter.getAncestor().equals("ser")) {
                        // -1 addresses the labels of the whole series
                        boolean isChanged = ChartDataUtil.setShowValue(
                            drawingMLChartImporter.chartDoc, drawingMLChartImporter.chartDoc.getSeriesCount() - 1, -1, val);

                        ChartTextDoc ctd = drawingMLChartImporter.chartDoc.getDataLabel(
                            drawingMLChartImporter.chartDoc.getSeriesCount() - 1, -1);
                        if (isChanged && (ctd != null)) {
                            drawingMLChartImporter.applyDefaultStyleFontColorToTextDoc(ctd);
                        }
                    } else if (drawingMLChartImporter.getAncestor().length() > 5
                        && drawingMLChartImporter.getAncestor().substring(drawingMLChartImporter.getAncestor().length() - 5).equals("Chart")) {

                        // An empty labelFlagSet means a single setShowValueForAll call, with the
                        // default colour applied once to format 0 of chart group 0. Otherwise the
                        // loop skips flagged indices; with four series and the set {0, 3}, only
                        // series 1 and 2 are updated.
                        if (drawingMLChartImporter.axisInformation.labelFlagSet.isEmpty()) {
                            ChartDataUtil.setShowValueForAll(drawingMLChartImporter.chartDoc, val);

                            drawingMLChartImporter.applyDefaultStyleFontColorToChartFormatDoc(drawingMLChartImporter.chartDoc.getChartGroup(0).getChartFormat(0));
                        } else {
                            for (int loop = 0; loop < drawingMLChartImporter.chartDoc.getSeriesCount(); ++loop) {
                                if (!drawingMLChartImporter.axisInformation.labelFlagSet.contains(loop)) {
                                    boolean isChanged = ChartDataUtil.setShowValue(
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
