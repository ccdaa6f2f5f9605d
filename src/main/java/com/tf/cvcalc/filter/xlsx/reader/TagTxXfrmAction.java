package com.tf.cvcalc.filter.xlsx.reader;

/**
 * Forwards a shape's txXfrm (the transform of its text box) to the DrawingML namespace handler,
 * which builds the DrawingML model and applies it to the current shape when the element ends. The
 * handler must be registered before this action is built.
 */
class TagTxXfrmAction extends DrawingMLForwardAction {

    /**
     * This adds no behaviour; all of the forwarding is in DrawingMLForwardAction.
     */
    TagTxXfrmAction(DrawingMLSpreadsheetImporter importer) {
        super(importer);
    }
}
