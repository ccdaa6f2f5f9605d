/*
 * On entering nvCxnSpPr, nvGraphicFramePr, nvGrpSpPr, nvPicPr or nvSpPr, checks userDrawn and may
 * turn off USER_DRAWN on the importer's current shape.
 */
package com.tf.show.filter.xml.slideimport;

import com.tf.drawing.DefaultShape;
import com.tf.drawing.IShape;

import org.xml.sax.Attributes;

/**
 * Clears the user-drawn flag on non-placeholder shapes when userDrawn is absent or off.
 */
final class NonVisualPropsHandler extends TagHandler {

    NonVisualPropsHandler(final PptxShowImporter importer) {
        super(importer, "nvCxnSpPr", "nvGraphicFramePr", "nvGrpSpPr", "nvPicPr", "nvSpPr");
    }

    @Override
    public final void startElement(final String qName, final Attributes attrs) {
        final String userDrawnVal = attrs.getValue("userDrawn");
        // Here an absent userDrawn counts as off, the opposite of the header-footer flags'
        // default, so a shape without the attribute loses the flag unless it is a placeholder.
        if (!AttributeParser.parseBoolean(userDrawnVal, Boolean.FALSE)) {
            //
            // Excludes placeholders.
            //
            if (importer.isPlaceholder() == false) {
                IShape shape = importer.getCurrentShape();
                // With no current shape nothing changes; a current shape must be a DefaultShape,
                // or the cast throws ClassCastException.
                if (shape != null) {
                    ((DefaultShape) shape).setBooleanProperty(
                            IShape.USER_DRAWN, false);
                }
            }
        }
    }
}
