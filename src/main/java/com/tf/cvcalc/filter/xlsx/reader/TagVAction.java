/*
 * Collects the text of a chart value element and, when it closes, stores it in the chart being
 * imported according to where the element sits in the path. start empties a reused buffer and
 * characters appends each text chunk. end then reads the importer's trace list, parent and
 * ancestor names to pick the target: the newest series' name, the chart title, or the category,
 * value or bubble map keyed by the importer's current pointIndex. start must run before
 * characters, because the buffer is only created there.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;
import com.tf.cvchart.doc.ChartDataPoint;
import com.tf.cvchart.doc.rec.SeriesNameFormat;

import org.xml.sax.Attributes;

class TagVAction extends TagAction {

    private final DrawingMLChartImporter drawingMLChartImporter;

    /**
     * Reused for every element this action handles; it holds the full text of the current one,
     * since SAX may deliver that text in several characters calls.
     */
    private StringBuilder valueText;

    TagVAction(DrawingMLChartImporter importer) {
        drawingMLChartImporter = importer;
    }

    @Override
    public void characters(char ch[], int start, int length) {
        valueText.append(ch, start, length);
    }

    @Override
    public void end(String localName) {
        // Matches a name placed straight under a series tx, or a cached string point whose trace
        // has ser and tx six and five entries from the end, with parent pt and ancestor strCache;
        // the size check keeps the index six from the end in range.
        if (drawingMLChartImporter.getParent().equals("tx") && drawingMLChartImporter.getAncestor().equals("ser") ||
            ((drawingMLChartImporter.trace.size() > 6) && (drawingMLChartImporter.trace.get(drawingMLChartImporter.trace.size() - 6).equals("ser") &&
                                                           drawingMLChartImporter.trace.get(drawingMLChartImporter.trace.size() - 5).equals("tx") &&
                                                           drawingMLChartImporter.getAncestor().equals("strCache") && drawingMLChartImporter.getParent().equals("pt")))) {
            // name attribute of <c:tx>
            String serName = null;
            // 127 is the largest positive byte, so the byte cast of the length below cannot wrap:
            // a 200-character name keeps its first 127 characters and gets textLength 127.
            if (valueText.length() > 127) {
            	serName = valueText.substring(0, 127);
            } else {
            	serName = valueText.toString();
            }
            // attach the name to the last series
            SeriesNameFormat serNameFormat = new SeriesNameFormat();
            serNameFormat.setText(serName);
            serNameFormat.id = 0;
            serNameFormat.textLength = (byte) serName.length();
            // The name goes to the series most recently added to the chart, so that series must
            // already exist when its name text arrives.
            drawingMLChartImporter.chartDoc.getSeries(drawingMLChartImporter.chartDoc.getSeriesCount() - 1).nameFormat = serNameFormat;
        } else if (drawingMLChartImporter.getParent().equals("pt") && !drawingMLChartImporter.getAncestor().equals("lvl")) {
            // A string-cache point with tx five entries from the end belongs to a tx; only the
            // chart title case below acts on it, and any other such point stores nothing.
            if (drawingMLChartImporter.trace.size() > 5 && drawingMLChartImporter.trace.get(drawingMLChartImporter.trace.size() - 5).equals("tx") &&
                drawingMLChartImporter.getAncestor().equals("strCache")) {
                if (drawingMLChartImporter.trace.size() > 7 && drawingMLChartImporter.trace.get(drawingMLChartImporter.trace.size() - 7).equals("chart") &&
                    drawingMLChartImporter.trace.get(drawingMLChartImporter.trace.size() - 6).equals("title")) {
                    String cht_title = null;
                    if (valueText.length() > 127) {
                    	cht_title = valueText.substring(0, 127);
                    } else {
                    	cht_title = valueText.toString();
                    }
                    // The first title point creates the text record; any later point overwrites
                    // its text, so the last point's text is the one kept.
                    if (drawingMLChartImporter.chartDoc.title.textContent == null) {
                        drawingMLChartImporter.chartDoc.title.textContent = new SeriesNameFormat(cht_title);
                    } else {
                        drawingMLChartImporter.chartDoc.title.textContent.setText(cht_title);
                    }
                }
            } else if (drawingMLChartImporter.trace.size() > 5 &&
                (drawingMLChartImporter.trace.get(drawingMLChartImporter.trace.size() - 5).equals("cat") || drawingMLChartImporter.trace.get(drawingMLChartImporter.trace.size() - 5).equals("xVal")) && drawingMLChartImporter.getAncestor().equals("strCache") || drawingMLChartImporter.getAncestor().equals("strLit")) {
                // Reached for a string point under cat or xVal in a strCache, and for any strLit
                // point whatever the trace, since || binds loosest; a point index seen twice
                // overwrites the earlier entry.
                drawingMLChartImporter.chartDataCategory.put(drawingMLChartImporter.pointIndex, new ChartDataPoint(valueText.toString()));
            } else if (drawingMLChartImporter.getAncestor().equals("numCache") || drawingMLChartImporter.getAncestor().equals("numLit")) {
                double value;
                try {
                    // Text that is not a number is logged and the point is dropped, leaving every
                    // map unchanged.
                    value = Double.parseDouble(valueText.toString());
                } catch (NumberFormatException e) {
                    TFLog.debug(TFLog.Category.CALC, e.getMessage(), e);
                    return;
                }
                ChartDataPoint cp = new ChartDataPoint(value, drawingMLChartImporter.axisInformation.formatIndex);
                // For a cached number the series role (cat, xVal, val, yVal, bubbleSize) is read
                // five entries from the end of the trace.
                if (drawingMLChartImporter.trace.get(drawingMLChartImporter.trace.size() - 5).equals("cat") || drawingMLChartImporter.trace.get(drawingMLChartImporter.trace.size() - 5).equals("xVal")) {
                    // Under these two importer flags a numeric category is kept as its raw text
                    // with the axis format, instead of the parsed number.
                    if (drawingMLChartImporter.isAnotherModuleSupported() && drawingMLChartImporter.haveNoXLSX()) {
                        drawingMLChartImporter.chartDataCategory.put(drawingMLChartImporter.pointIndex, new ChartDataPoint(valueText.toString(), drawingMLChartImporter.axisInformation.formatIndex));
                    } else {
                        drawingMLChartImporter.chartDataCategory.put(drawingMLChartImporter.pointIndex, cp);
                    }
                } else if (drawingMLChartImporter.trace.get(drawingMLChartImporter.trace.size() - 5).equals("val") || drawingMLChartImporter.trace.get(drawingMLChartImporter.trace.size() - 5).equals("yVal")) {
                    drawingMLChartImporter.chartDataValue.put(drawingMLChartImporter.pointIndex, cp);
                } else if (drawingMLChartImporter.trace.get(drawingMLChartImporter.trace.size() - 5).equals("bubbleSize")) {
                    drawingMLChartImporter.chartDataBubble.put(drawingMLChartImporter.pointIndex, cp);
                }
                else if (drawingMLChartImporter.getAncestor().equals("numLit")) {
                    // A numLit point sits one level shallower than a numCache point, so its role
                    // is looked for four entries from the end instead of five.
                    if (drawingMLChartImporter.trace.get(drawingMLChartImporter.trace.size() - 4).equals("bubbleSize")) {
                        drawingMLChartImporter.chartDataBubble.put(drawingMLChartImporter.pointIndex, cp);
                    } else if (drawingMLChartImporter.trace.get(drawingMLChartImporter.trace.size() - 4).equals("yVal") || drawingMLChartImporter.trace.get(drawingMLChartImporter.trace.size() - 4).equals("val")) {
                        drawingMLChartImporter.chartDataValue.put(drawingMLChartImporter.pointIndex, cp);
                    } else if (drawingMLChartImporter.trace.get(drawingMLChartImporter.trace.size() - 4).equals("xVal") || drawingMLChartImporter.trace.get(drawingMLChartImporter.trace.size() - 4).equals("cat")) {
                        if (drawingMLChartImporter.isAnotherModuleSupported() && drawingMLChartImporter.haveNoXLSX()) {
                            drawingMLChartImporter.chartDataCategory.put(drawingMLChartImporter.pointIndex, new ChartDataPoint(valueText.toString(), drawingMLChartImporter.axisInformation.formatIndex));
                        } else {
                            drawingMLChartImporter.chartDataCategory.put(drawingMLChartImporter.pointIndex, cp);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void start(String localName, Attributes attrs) {
        // Creates the buffer once and clears it for each later element, so text never carries over
        // from the previous value.
        if (valueText == null) {
            valueText = new StringBuilder();
        } else {
            valueText.delete(0, valueText.length());
        }
    }
}
