package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvcalc.doc.CVAutoShape;

import org.xml.sax.Attributes;

/**
 * Reads the {@code xdr:clientData} that ends an anchor: whether the shape of the anchor is locked
 * when the sheet is protected ({@code fLocksWithSheet}) and printed with the sheet
 * ({@code fPrintsWithSheet}); both default to true.
 */
class TagClientDataAction extends TagAction {
    private final DrawingMLSpreadsheetImporter importer;

    TagClientDataAction(DrawingMLSpreadsheetImporter importer) {
        this.importer = importer;
    }

    @Override
    public void start(String localName, Attributes attrs) {
        // Only auto shapes take the lock and print flags; for other shapes the element changes
        // nothing.
        if (importer.shape instanceof CVAutoShape) {
            CVAutoShape shape = (CVAutoShape) importer.shape;
            // An absent attribute counts as true, so a bare clientData leaves the shape locked and
            // printable.
            shape.setLocked(XlsxReadUtil.getBoolean(attrs.getValue("fLocksWithSheet"), true));
            shape.setPrintable(XlsxReadUtil.getBoolean(attrs.getValue("fPrintsWithSheet"), true));
        }
    }
}
