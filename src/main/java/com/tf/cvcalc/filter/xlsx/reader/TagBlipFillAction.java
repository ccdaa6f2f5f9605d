package com.tf.cvcalc.filter.xlsx.reader;

/**
 * Forwards a picture's blipFill (the xdr:blipFill element and its a: children) to the DrawingML
 * namespace handler, which builds the DrawingML model and applies it to the current shape when the
 * element ends. The handler must be registered before this action is built.
 */
class TagBlipFillAction extends DrawingMLForwardAction {

    /**
     * The forwarding is inherited; this class only ties the picture fill to the spreadsheet
     * importer.
     */
    TagBlipFillAction(DrawingMLSpreadsheetImporter importer) {
        super(importer);
    }
}
