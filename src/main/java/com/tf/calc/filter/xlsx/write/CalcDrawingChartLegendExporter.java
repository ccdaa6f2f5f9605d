/*
 * Writes a chart's c:legend element: a legend position, one c:legendEntry per legend entry of each
 * series, the frame's shape properties and the legend's text properties. Shape and text output are
 * delegated to CalcDrawingChartElementShapePropertiesExporter and
 * CalcDrawingChartTextPropertiesExporter, which receive this exporter's PrintWriter, chart
 * document and group. When the layout location is 7, the position is derived from where the
 * legend's top-left corner lies.
 */
package com.tf.calc.filter.xlsx.write;

import com.tf.cvchart.doc.ChartSeries;
import com.tf.cvchart.doc.ChartDocument;
import com.tf.cvchart.doc.ChartGroup;
import com.tf.cvchart.doc.ChartTextDoc;
import com.tf.cvchart.doc.LegendDoc;
import com.tf.cvchart.doc.LegendEntryDoc;
import com.tf.cvchart.doc.SeriesLabelFormat;
import com.tf.cvchart.doc.rec.AreaFormatRec;
import com.tf.cvchart.doc.rec.FillEffectFormat;
import com.tf.cvchart.doc.rec.LegendLayoutRec;
import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.cvchart.doc.rec.TextProperties;
import com.tf.spreadsheet.doc.SpreadsheetDocument;

import java.io.PrintWriter;
import java.util.ArrayList;

public class CalcDrawingChartLegendExporter extends ChartPartExporter {

    /**
     * Its book palette resolves the frame's colours, and it is also passed to the text-property
     * exporters.
     */
    private SpreadsheetDocument sheet;
    /**
     * Handed to the shape-properties exporter so that picture or texture fills on the legend frame
     * can be embedded.
     */
    private IChartImageExporter imageExporter;

    public CalcDrawingChartLegendExporter(IChartImageExporter imageExporter, ChartDocument chartDoc, SpreadsheetDocument sheet, ChartGroup chartGroup,
            PrintWriter pw) {
        super(chartDoc, chartGroup, pw);
        this.imageExporter = imageExporter;
        this.sheet = sheet;
        // Sets the inherited element name to legend.
        name = "legend";
    }

    /**
     * Picks the legend position whose reference point is nearest to the legend's top-left corner
     * 
     * @param legendLayout
     * @return legend position value
     */
    private String calLengendPostion(LegendLayoutRec legendLayout) {

        double minDist;
        String position = "r";

        // Fixed reference points, one per position, compared against the layout's topLeftX and
        // topLeftY values.
        int[] bottom = new int[] { 917, 3584 };
        int[] topRight = new int[] { 3210, 158 };
        int[] top = new int[] { 917, 43 };
        int[] right = new int[] { 3210, 1290 };
        int[] left = new int[] { 25, 1290 };

        // set minDist
        int X = legendLayout.topLeftX;
        int Y = legendLayout.topLeftY;
        double distBottom, distTopRight, distTop, distRight, distLeft;
        distBottom = Math.sqrt(Math.pow(bottom[0] - X, 2) + Math.pow(bottom[1] - Y, 2));
        distTopRight = Math.sqrt(Math.pow(topRight[0] - X, 2) + Math.pow(topRight[1] - Y, 2));
        distTop = Math.sqrt(Math.pow(top[0] - X, 2) + Math.pow(top[1] - Y, 2));
        distRight = Math.sqrt(Math.pow(right[0] - X, 2) + Math.pow(right[1] - Y, 2));
        distLeft = Math.sqrt(Math.pow(left[0] - X, 2) + Math.pow(left[1] - Y, 2));
        // The nearest point by straight-line distance wins; for example, a corner at (3000, 1200)
        // lies about 228 from right and about 1063 from topRight, so "r" is chosen.
        minDist = Math.min(Math.min(Math.min(Math.min(distBottom, distTopRight), distTop), distRight), distLeft);

        // set position
        if (minDist == distBottom) {
            position = "b";
        } else if (minDist == distTopRight) {
            position = "tr";
        } else if (minDist == distTop) {
            position = "t";
        } else if (minDist == distRight) {
            position = "r";
        } else if (minDist == distLeft) {
            position = "l";
        }

        return position;
    }

    /**
     * Write axis text properties
     * 
     * @param textProperties
     */
    private void writeAxisTextProperties(TextProperties textProperties, SpreadsheetDocument sheet) {
        // Renders the text properties as c:txPr through a separate exporter that writes to the
        // same PrintWriter.
        CalcDrawingChartTextPropertiesExporter exporter = new CalcDrawingChartTextPropertiesExporter("txPr", null, textProperties, sheet, getChartDoc(),
                getGroupDoc(), pw);
        exporter.writeElement();
    }

    /**
     * Write legend position element
     * 
     * @param legendDoc
     */
    private void writeLegendPosition(LegendDoc legendDoc) {
        String legPos = "r";
        LegendLayoutRec legendLayout = legendDoc.layout;

        // Locations 0 to 4 map directly, 7 is computed from the coordinates, and any other value
        // keeps the default "r".
        switch (legendDoc.layout.location) {
            case 0:
                legPos = "b";
                break;
            case 1:
                legPos = "tr";
                break;
            case 2:
                legPos = "t";
                break;
            case 3:
                legPos = "r";
                break;
            case 4:
                legPos = "l";
                break;
            case 7:
                legPos = calLengendPostion(legendLayout);
                break;
        }

        pw.print("<c:legendPos val=\"" + legPos + "\"/>");
    }

    /**
     * Write legend shape properties <c:spPr> <a:noFill/> <a:ln> <a:solidFill><a:srgbClr val="000000"/></a:solidFill> </a:ln> </c:spPr>
     */
    private void writeLegendShapeProperties(LegendDoc legend) {

        SeriesLabelFormat labelFormat = legend.frameFormat;

        if (legend != null) {
            boolean hasShadow = false;
            FillEffectFormat fillEffectFormat = null;
            AreaFormatRec areaFormatRec = null;
            LineFormatRec lineFormatRec = null;
            ChartDocument chartDoc = getChartDoc();

            if (labelFormat != null) {
                areaFormatRec = labelFormat.area;
                lineFormatRec = labelFormat.line;
                fillEffectFormat = labelFormat.fillEffect;
                hasShadow = labelFormat.hasShadow();
            }

            // set default value
            boolean isDefault = areaFormatRec == null || areaFormatRec.automatic;
            AreaFormatRec legendAreaFormat = isDefault ? CalcDefaultShapePropertiesManager.getDefaultLegendAreaFormat() : areaFormatRec;

            isDefault = lineFormatRec == null || lineFormatRec.automatic;
            LineFormatRec legendOutlineFormat = isDefault ? CalcDefaultShapePropertiesManager.getDefaultLegendOutLineFormat() : lineFormatRec;

            // write shape properties
            CalcDrawingChartElementShapePropertiesExporter shapeProp = new CalcDrawingChartElementShapePropertiesExporter(imageExporter, legendAreaFormat,
                    legendOutlineFormat, chartDoc, getGroupDoc(), sheet, pw);
            // Line weight type 4 is passed on to convertLineWeight when the frame's outline width
            // is computed.
            shapeProp.setLineWeightType(4);
            if (hasShadow) {
                shapeProp.setShadow(hasShadow);
            }
            // A null fill effect lets the area format, whether default or explicit, decide the
            // fill.
            shapeProp.setFillEffectFormat(fillEffectFormat);
            shapeProp.writeElement();
        }
    }

    /**
     * Write legend entry
     * 
     * @param legendDoc
     */
    private void wrtieLegendEntry(LegendDoc legendDoc) {

        ChartDocument chartDoc = getChartDoc();
        ChartSeries series;
        LegendEntryDoc legendEntry;
        int legendEntryIndex;
        ArrayList seriesArray = chartDoc.seriesList.series;

        for (int i = 0; i < seriesArray.size(); i++) {
            series = (ChartSeries) seriesArray.get(i);

            // write entry
            ArrayList legendEntryArray = series.legendEntries;

            for (int j = 0; j < legendEntryArray.size(); j++) {

                legendEntry = (LegendEntryDoc) legendEntryArray.get(j);
                ChartTextDoc textDoc = legendEntry.textDoc;
                // The index comes from the series rather than the entry, so every entry of one
                // series writes the same idx value.
                legendEntryIndex = series.getIndex();

                pw.print("<c:legendEntry>");
                pw.print("<c:idx val=\"" + legendEntryIndex + "\"/>");

                // Entries without a text document are written with only their index.
                if (textDoc != null) {
                    TextProperties textProps = textDoc.textProperties;
                    CalcDrawingChartTextPropertiesExporter exporter = new CalcDrawingChartTextPropertiesExporter("txPr", null, textProps, sheet,
                            getChartDoc(), getGroupDoc(), pw);
                    exporter.writeElement();

                }

                pw.print("</c:legendEntry>");
            }
        }
    }

    private void wrtieLegendLayout() {
    }

    @Override
    protected void writePartElement() {

        // The elements follow the chart schema's sequence inside c:legend: legendPos, the
        // legendEntry items, spPr, then txPr.
        LegendDoc legendDoc = getChartDoc().getLegendDoc();

        // write legend position
        writeLegendPosition(legendDoc);

        // write legend entries
        wrtieLegendEntry(legendDoc);

        // write shape properties
        writeLegendShapeProperties(legendDoc);

        // write text properties
        writeAxisTextProperties(legendDoc.textDoc.textProperties, sheet);
    }
}
