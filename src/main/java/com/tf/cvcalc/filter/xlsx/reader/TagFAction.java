/*
 * Collects the text of a c:f chart formula, compiles it with the importer's formula generator
 * against the current sheet, and attaches the result to the spot the element path points at. That
 * spot is the latest series' text, category, bubble or value block, or the chart title's link.
 * start resets the buffer, characters appends to it, and end does the work, so the three must
 * arrive in that order. The target is chosen from the importer's trace of open element names
 * together with getParent and getAncestor.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;
import com.tf.cvchart.doc.rec.SeriesDataBlock;

import org.xml.sax.Attributes;

/**
 * TagFAction.
 * c:ser > c:tx > c:strRef  > <b>c:f</b>
 * c:ser > c:cat > c:strRef > <b>c:f</b>
 * c:ser > c:val > c:numRef > <b>c:f</b>
 */
class TagFAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;
    /**
     * Reused across elements; it holds a leading "=" followed by the formula text and is created
     * on the first start.
     */
    private StringBuilder strFormula;

    /**
     * Constructor.
     * 
     * @param drawingMLChartImporter
     */
    TagFAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void characters(char[] chars, int begin, int count) {
        // SAX may deliver one text run in several pieces, so each piece is appended.
        strFormula.append(chars, begin, count);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void end(String tagName) {
        SeriesDataBlock dataBlock = new SeriesDataBlock((byte) 0x01);

        byte[] formula;
        // If compiling fails, a warning is logged and nothing is attached, so the series keeps
        // whatever block it already had.
        try {
            formula = drawingMLChartImporter.getFormulaGenerator().parse(strFormula.toString(),
                    drawingMLChartImporter.sheet.getIndex(), true);
        } catch (Exception e) {
            TFLog.warn(TFLog.Category.CALC, e.getMessage(), e);
            return;
        }

        // Under this condition the block gets referenceType 1 and does not carry the compiled
        // formula; otherwise it stores the formula with referenceType 2.
        if (drawingMLChartImporter.isAnotherModuleSupported() && drawingMLChartImporter.haveNoXLSX()) {
            dataBlock.referenceType = 1;
        }
        else {
            dataBlock.setFormula(formula);
            dataBlock.referenceType = 2;
        }

        if (drawingMLChartImporter.getParent().equals("strRef")) {

            if (drawingMLChartImporter.getAncestor().equals("tx")) { // c:ser > c:tx > c:strRef > f
                // With a trace ending [..., ser, tx, strRef, f], index size-4 is ser. The size > 4
                // check keeps that index from going negative.
                if (drawingMLChartImporter.trace.size() > 4
                        && drawingMLChartImporter.trace.get(drawingMLChartImporter.trace.size() - 4).equals("ser")) {
                    dataBlock.linkId = 0;
                    // The target is the last series in chartDoc, meaning the one added most
                    // recently while reading.
                    drawingMLChartImporter.chartDoc.getSeries(drawingMLChartImporter.chartDoc.getSeriesCount() - 1).textBlock = dataBlock;

                } // c:chart > c:title > c:tx > c:strRef > f
                else if (drawingMLChartImporter.trace.size() > 5
                        && drawingMLChartImporter.trace.get(drawingMLChartImporter.trace.size() - 5).equals("chart")
                        && drawingMLChartImporter.trace.get(drawingMLChartImporter.trace.size() - 4).equals("title")) {
                    // For a chart title only the compiled formula goes onto the title's text link;
                    // the dataBlock built above is not used.
                    drawingMLChartImporter.chartDoc.title.textLink.setFormula(formula);
                }
            }
            else if (drawingMLChartImporter.getAncestor().equals("cat") // c:ser > c:cat > c:strRef > f
                    || drawingMLChartImporter.getAncestor().equals("xVal")) {// c:ser > c:xVal > c:strRef > f
                dataBlock.linkId = 2;
                drawingMLChartImporter.chartDoc.getSeries(drawingMLChartImporter.chartDoc.getSeriesCount() - 1).categoryBlock = dataBlock;
                // String-referenced categories also set the series' categoryType to 3.
                drawingMLChartImporter.chartDoc.getSeries(drawingMLChartImporter.chartDoc.getSeriesCount() - 1).categoryFormat.categoryType = 3;
            }
        }
        else if (drawingMLChartImporter.getAncestor().equals("plus") || drawingMLChartImporter.getAncestor().equals("minus")) {
            //do nothing
        }
        else if (drawingMLChartImporter.getAncestor().equals("xVal") || drawingMLChartImporter.getAncestor().equals("cat")) {
            dataBlock.linkId = 2;
            drawingMLChartImporter.chartDoc.getSeries(drawingMLChartImporter.chartDoc.getSeriesCount() - 1).categoryBlock = dataBlock;
        }
        else if (drawingMLChartImporter.getAncestor().equals("bubbleSize")) {
            dataBlock.linkId = 3;
            drawingMLChartImporter.chartDoc.getSeries(drawingMLChartImporter.chartDoc.getSeriesCount() - 1).bubbleBlock = dataBlock;
        }
        else {
            // Any other ancestor, such as val or yVal, is treated as the series' value data.
            dataBlock.linkId = 1;
            drawingMLChartImporter.chartDoc.getSeries(drawingMLChartImporter.chartDoc.getSeriesCount() - 1).valueBlock = dataBlock;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void start(String tagName, Attributes attrs) {
        if (strFormula == null) {
            strFormula = new StringBuilder("=");
        }
        else {
            // The "=" prefix stays; deleting from index 1 clears only the earlier formula text.
            strFormula.delete(1, strFormula.length());
        }
    }
}
