/*
 * Turns a background style reference element into a fill StyleRef on the current slide's
 * background. The start tag records the style matrix column index. The end tag combines that index
 * with the color and alpha held in the shape context, attaches the result to the background shape,
 * and clears the shared color.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.IShape;
import com.tf.drawing.StyleRef;
import com.tf.drawing.StyleType;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTStyleMatrixColumnIndex;
import com.tf.show.doc.drawingmodel.ShowAutoShape;

import org.xml.sax.Attributes;

final class BackgroundStyleRefHandler extends ElementHandler {
    public BackgroundStyleRefHandler(ParseContext context) {
        super(context, new String[0]);
    }

    /**
     * Kept from the start tag for use in endElement; a tag without an idx attribute leaves it as
     * it was.
     */
    DrawingMLSTStyleMatrixColumnIndex idx = null;

    @Override
    public final void startElement(final String uri, final Attributes atts) {
        if (atts.getValue("idx") != null) {
            idx = DrawingMLSTStyleMatrixColumnIndex.parse(atts.getValue("idx"));
        }
    }

    @Override
    public final void endElement(final String uri) {
        DrawingMLMSOColor color = shapeContext().color;
        ShowAutoShape as = (ShowAutoShape) context.importer.currentSlide.getBackground();
        StyleRef ref = new StyleRef();
        ref.refIdx = idx.value;
        ref.color = new DrawingMLMSOColor(color);
        ref.alpha = shapeContext().consumeAlpha();
        as.addStyleRef(StyleType.FILL, ref);
        // The explicit fill format is removed from the background, leaving the style reference
        // added above as its fill description.
        as.remove(IShape.FILL_FORMAT);
        // Clearing the shared color keeps the next element that reads shapeContext().color from
        // picking it up.
        shapeContext().color = null;
    }
}
