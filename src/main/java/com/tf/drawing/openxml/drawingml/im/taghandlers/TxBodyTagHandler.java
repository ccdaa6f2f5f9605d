/*
 * Builds one DrawingMLCTTextBody from a text body element by handing its child elements to child
 * handlers and collecting their results as they close. createHandler chooses a handler from each
 * child's local name. notifyElementEnd then picks the closing child by its handler type. Body
 * properties are stored on the body and each paragraph is added to it. getObject returns the same
 * body instance throughout, so it is complete only after the element has ended.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextBody;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextBodyProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextParagraph;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

/**
 * Reads a text body (txBody, or a chart's rich text): body properties and paragraphs into a
 * DrawingMLCTTextBody.
 */
public class TxBodyTagHandler extends DrawingMLTagHandler {

    /**
     * Created with the handler and filled in place; getObject hands out this same instance.
     */
    private final DrawingMLCTTextBody body = new DrawingMLCTTextBody();

    public TxBodyTagHandler(DrawingMLImportContext context) {
        super(context);
    }

    @Override
    protected DrawingMLTagHandler createHandler(String localName) {
        if ("bodyPr".equals(localName)) {
            return new BodyPrTagHandler(context);
        } else if ("lstStyle".equals(localName)) {
            return new LstStyleTagHandler(context);
        } else if ("p".equals(localName)) {
            return new ParagraphTagHandler(context);
        }
        // Any other child element gets no handler from this method.
        return null;
    }

    @Override
    public void notifyElementEnd(String localName, DrawingMLTagHandler child) {
        if (child instanceof BodyPrTagHandler) {
            // If more than one bodyPr child appears, the last one to close replaces the earlier
            // ones.
            body.bodyPr = (DrawingMLCTTextBodyProperties) child.getObject();
        } else if (child instanceof ParagraphTagHandler) {
            // Paragraphs are added one at a time as each p element closes, so they reach the body
            // in document order.
            body.addParagraph((DrawingMLCTTextParagraph) child.getObject());
        }
    }

    /**
     * Returns the DrawingMLCTTextBody read.
     */
    @Override
    public Object getObject() {
        return body;
    }
}
