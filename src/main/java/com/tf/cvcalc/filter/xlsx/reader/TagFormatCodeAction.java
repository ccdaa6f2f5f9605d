/*
 * Collects the text of a c:formatCode element, registers it as a workbook number format, and sets
 * the resulting index on the latest series' category or value block and on the shared axis
 * information. The block is chosen from the importer's trace. If cat or xVal sits four levels up,
 * the category block is used; if val or yVal does, the value block is used. A numLit directly
 * under val or yVal also selects the value block, and any other path is ignored. start clears the
 * buffer, characters appends to it, and end does the work.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;
import com.tf.cvchart.doc.rec.SeriesDataBlock;
import com.tf.spreadsheet.doc.format.FormatException;
import com.tf.spreadsheet.doc.format.NumberFormat;

import org.xml.sax.Attributes;

/**
 * c:cat > c:numRef > c:numCache > <b>c:formatCode</b>
 * c:val > c:numRef > c:numCache > <b>c:formatCode</b>
 */
class TagFormatCodeAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;
    /**
     * Reused buffer, created on the first start and emptied on later ones.
     */
    private StringBuilder formatString;

    /**
     * Constructor.
     * 
     * @param drawingMLChartImporter
     */
    TagFormatCodeAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void characters(char[] chars, int begin, int count) {
        formatString.append(chars, begin, count);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void end(String tagName) {
        String strFormatCode = formatString.toString();
        boolean isMDFormat = false;

        // Any code containing "mm" sets the flag: "yyyy-mm-dd" does, while "0.00" does not.
        int mIndex = strFormatCode.indexOf("mm");

        if (mIndex >= 0) {
            isMDFormat = true;
        }

        SeriesDataBlock seriesDataBlock = null;

        // With a trace ending [..., cat, numRef, numCache, formatCode], index size-4 is cat; the
        // size > 4 check keeps the index in range.
        if ((drawingMLChartImporter.trace.size() > 4)
                && ((drawingMLChartImporter.trace.get(drawingMLChartImporter.trace.size() - 4).equals("cat")) || (drawingMLChartImporter.trace
                        .get(drawingMLChartImporter.trace.size() - 4).equals("xVal")))) {
            seriesDataBlock = drawingMLChartImporter.chartDoc.getSeries(drawingMLChartImporter.chartDoc.getSeriesCount() - 1).categoryBlock;

            if (isMDFormat == true) {
                // For such formats the series' categoryType becomes 0; otherwise the value set by
                // earlier elements is kept.
                drawingMLChartImporter.chartDoc.getSeries(drawingMLChartImporter.chartDoc.getSeriesCount() - 1).categoryFormat.categoryType = 0;
            }
        }
        else if ((drawingMLChartImporter.trace.size() > 4)
                && ((drawingMLChartImporter.trace.get(drawingMLChartImporter.trace.size() - 4).equals("val")) || (drawingMLChartImporter.trace
                        .get(drawingMLChartImporter.trace.size() - 4).equals("yVal")))) {
            // Same as the category path, but for the value block; the flag resets valueType
            // instead.
            seriesDataBlock = drawingMLChartImporter.chartDoc.getSeries(drawingMLChartImporter.chartDoc.getSeriesCount() - 1).valueBlock;

            if (isMDFormat == true) {
                drawingMLChartImporter.chartDoc.getSeries(drawingMLChartImporter.chartDoc.getSeriesCount() - 1).categoryFormat.valueType = 0;
            }
        }
        else if ((drawingMLChartImporter.trace.size() > 3)
                && (drawingMLChartImporter.getParent().equals("numLit"))
                && ((drawingMLChartImporter.getAncestor().equals("val") || (drawingMLChartImporter.getAncestor().equals("yVal"))))) {
            seriesDataBlock = drawingMLChartImporter.chartDoc.getSeries(drawingMLChartImporter.chartDoc.getSeriesCount() - 1).valueBlock;

            if (isMDFormat == true) {
                drawingMLChartImporter.chartDoc.getSeries(drawingMLChartImporter.chartDoc.getSeriesCount() - 1).categoryFormat.valueType = 0;
            }
        }
        else {
            // No block matched, so no format is registered.
            return;
        }

        NumberFormat numberFormat = new NumberFormat();

        try {
            // A FormatException is only logged; the NumberFormat is still registered below.
            numberFormat.setFormat(strFormatCode, drawingMLChartImporter.sheet.getBook().formatParser.parse(strFormatCode));
        } catch (FormatException e) {
            TFLog.warn(TFLog.Category.CALC, e.getMessage(), e);
        }
        // The same registered index is written both to the chosen block and to axisInformation.
        short formatIndex = drawingMLChartImporter.sheet.getBook().formatStrMgr.registerFormat(numberFormat);
        seriesDataBlock.formatIndex = formatIndex;
        drawingMLChartImporter.axisInformation.formatIndex = formatIndex;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void start(String tagName, Attributes attrs) {
        if (formatString == null) {
            formatString = new StringBuilder();
        }
        else {
            formatString.delete(0, formatString.length());
        }
    }

}
