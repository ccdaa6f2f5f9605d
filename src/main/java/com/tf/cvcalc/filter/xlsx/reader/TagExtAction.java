/*
 * Reads an a:ext element's cx and cy attributes into the importer's shared property as extX and
 * extY, for later shape-building steps to use. Each value is parsed as EMU and truncated to int. A
 * value that fails to parse sets only that extent to 0.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.drawing.openxml.vml.im.CSS2UnitValue;

import org.xml.sax.Attributes;

/**
 * TagExtAction.
 * <b>a:ext</b>
 */
class TagExtAction extends TagAction {
    /**
     * Holds no state of its own; all results go into the importer's property object, which other
     * tag actions read.
     */
    private final DrawingMLSpreadsheetImporter drawingMLSpreadsheetImporter;

    /**
     * Constructor.
     * 
     * @param drawingMLSpreadsheetImporter
     */
    TagExtAction(DrawingMLSpreadsheetImporter drawingMLSpreadsheetImporter) {
        this.drawingMLSpreadsheetImporter = drawingMLSpreadsheetImporter;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void start(String tagName, Attributes attrs) {
        try {
            // cx and cy sit in separate try blocks, so a bad cx still lets cy be read.
            drawingMLSpreadsheetImporter.property.extX = (int) CSS2UnitValue.parse(attrs.getValue("cx"), CSS2UnitValue.Unit.EMU);
        } catch (NumberFormatException e) {
            drawingMLSpreadsheetImporter.property.extX = 0;
        }

        try {
            drawingMLSpreadsheetImporter.property.extY = (int) CSS2UnitValue.parse(attrs.getValue("cy"), CSS2UnitValue.Unit.EMU);
        } catch (NumberFormatException e) {
            drawingMLSpreadsheetImporter.property.extY = 0;
        }
    }
}
