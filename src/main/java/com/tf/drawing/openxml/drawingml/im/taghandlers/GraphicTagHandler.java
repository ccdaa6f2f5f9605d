package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

/**
 * Reads a:graphic and its a:graphicData, whose uri tells what the frame holds (chart, diagram,
 * table...); the content itself is in other namespaces and read by their own handlers. Other
 * DrawingML children go to the any-tag handler.
 */
public class GraphicTagHandler extends DrawingMLTagHandler {

    private final DrawingMLTagHandler anyTagHandler;

    private String uri;

    public GraphicTagHandler(DrawingMLImportContext context, DrawingMLTagHandler anyTagHandler) {
        super(context);
        this.anyTagHandler = anyTagHandler;
    }

    @Override
    public DrawingMLTagHandler getHandler(String localName) {
        // Only graphicData reaches the normal lookup, so createHandler needs no name check.
        if ("graphicData".equals(localName)) {
            return super.getHandler(localName);
        }
        // Every other child goes to the one shared anyTagHandler.
        return anyTagHandler;
    }

    @Override
    protected DrawingMLTagHandler createHandler(String localName) {
        // Always a GraphicDataHandler, because getHandler sends only graphicData here.
        return new GraphicDataHandler(context);
    }

    /**
     * Returns the uri of the graphic data, or null.
     */
    @Override
    public Object getObject() {
        return uri;
    }

    /** a:graphicData. */
    private final class GraphicDataHandler extends DrawingMLTagHandler {

        GraphicDataHandler(DrawingMLImportContext context) {
            super(context);
        }

        @Override
        public void start(String localName, Attributes attributes) {
            // Written to the outer handler, so a second graphicData would replace the first uri.
            uri = attributes.getValue("uri");
        }

        @Override
        public DrawingMLTagHandler getHandler(String localName) {
            // All content of graphicData, whatever its namespace, goes to the shared
            // anyTagHandler.
            return anyTagHandler;
        }
    }
}
