/*
 * Does nothing when the worksheet drawing element opens; when it closes, converts the scheme
 * colours of the shapes in the sheet's drawing container to RGB, after every shape inside has been
 * parsed.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;

import org.xml.sax.Attributes;

class TagWsDrAction extends TagAction {

    private final DrawingMLSpreadsheetImporter drawingMLSpreadsheetImporter;

    TagWsDrAction(DrawingMLSpreadsheetImporter importer) {
        drawingMLSpreadsheetImporter = importer;
    }

    @Override
    public void start(String localName, Attributes attrs) {
        // do nothing
    }

    @Override
    public void end(String localName) {
        XlsxReadUtil.convertShapesSchemeColorToRGB(drawingMLSpreadsheetImporter.sheet.getDrawingContainer());
        TFLog.debug(TFLog.Category.CALC, "breakpoing");
    }
}
