package com.tf.cvcalc.filter.xlsx.reader;

/**
 * Forwards a connector's cNvCxnSpPr (its a:stCxn and a:endCxn links) to the DrawingML namespace
 * handler, which builds the DrawingML model and applies it to the current shape when the element
 * ends. The handler must be registered before this action is built.
 */
class TagCNvCxnSpPrAction extends DrawingMLForwardAction {

    /**
     * This only passes the importer on; the superclass handles every event of the element.
     */
    TagCNvCxnSpPrAction(DrawingMLSpreadsheetImporter importer) {
        super(importer);
    }
}
