package com.tf.show.filter.xml.slideimport;

import org.xml.sax.Attributes;

/**
 * Wraps a connector (cxnSp): starting one creates a shape, and ending one finishes the auto
 * shape, applies connector rules and resets importer state, in that order.
 */
final class ConnectorShapeHandler extends TagHandler {

    /**
     * Constructs the handler with a supported importer.
     * 
     * @param importer
     *            A supported importer.
     */
    ConnectorShapeHandler(PptxShowImporter importer) {
        super(importer, new String[] {
                "cxnSp" });
    }

    @Override
    public final void endElement(String qName) {
        // The auto shape is finished first, then the connector rule is added for it.
        super.importer.finishAutoShape();

        super.importer.addConnectorRule();

        // Reset must come last because the two calls above still need the state of the shape being
        // finished.
        super.importer.clearShapeState();
    }

    @Override
    public final void startElement(String qName, Attributes atts) {
        // Each connector start creates one shape, which the matching end finishes.
        super.importer.createShape(1);
    }
}
