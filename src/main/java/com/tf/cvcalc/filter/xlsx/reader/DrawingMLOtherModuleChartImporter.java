package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.io.Archive;
import com.tf.spreadsheet.doc.Book;
import com.tf.spreadsheet.doc.SpreadsheetDocument;
import com.thinkfree.io.DocumentSession;

/**
 * Chart-part importer for charts that live outside a spreadsheet: a chart on a presentation slide
 * (DrawingMLChartHandler) or a chart part rendered to a picture (SwingChartImageMaker). The chart
 * comes with its own small workbook, the embedded one or an empty one when the package has none.
 * Being this class switches on DrawingMLChartImporter's branches for such charts
 * (isAnotherModuleSupported): when the workbook was not read from an embedded .xlsx, series
 * references keep no formula (reference type 1, the cached values are the data), numeric
 * categories are kept as their text, text values of a date axis are turned into numbers, and the
 * 2-D plot area takes a theme fill only for the styles above 32.
 */
public class DrawingMLOtherModuleChartImporter extends DrawingMLChartImporter {

    /**
     * @param book the chart's own workbook
     * @param parentImporter the importer of the part holding the chart, null when there is none
     * @param archive the package the chart part is read from
     * @param partName the chart part, e.g. "ppt/charts/chart1.xml"
     * @param sheet the sheet of the workbook the chart data belongs to
     * @param session the document session
     */
    public DrawingMLOtherModuleChartImporter(Book book, XMLPartImporter parentImporter, Archive archive, String partName,
            SpreadsheetDocument sheet, DocumentSession session) {
        // Adds nothing to the superclass. The type itself is what switches
        // DrawingMLChartImporter's other-module branches, so charts outside a spreadsheet must be
        // built through this class.
        super(book, parentImporter, archive, partName, sheet, session);
    }
}
