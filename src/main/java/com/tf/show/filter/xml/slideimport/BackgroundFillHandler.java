/*
 * On entering bg, bgPr, fill, grpSpPr or spPr, builds a fill format with fill type 12 and attaches
 * it to a shape or group.
 */
package com.tf.show.filter.xml.slideimport;

import com.tf.drawing.FillFormat;

import org.xml.sax.Attributes;

final class BackgroundFillHandler extends TagHandler {

    BackgroundFillHandler(final PptxShowImporter importer) {
        super(importer, "bg", "bgPr", "fill", "grpSpPr", "spPr");
    }

    @Override
    public final void startElement(final String qName, final Attributes attrs) {
        final FillFormat fillFormat = new FillFormat();
        fillFormat.setFillType(12);
        // The current shape takes precedence; the innermost group state gets the fill only when no
        // shape is current, and with neither nothing happens.
        if (importer.getCurrentShape() != null) {
            importer.getCurrentShape().setFillFormat(fillFormat);
        } else if (importer.peekGroupState() != null) {
            importer.peekGroupState().fill = fillFormat;
        }
    }
}
