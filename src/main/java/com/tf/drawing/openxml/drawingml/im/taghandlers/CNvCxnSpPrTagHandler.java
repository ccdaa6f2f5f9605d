/*
 * Collects the start and end connection of a connector shape into one
 * DrawingMLCTNonVisualConnectorProperties object. createHandler hands each stCxn or endCxn child
 * to the inner ConnectionHandler. That handler writes its result straight into the outer handler's
 * properties field rather than returning it through getObject. getObject then exposes that shared
 * object.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTConnection;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTNonVisualConnectorProperties;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTDrawingElementId;

import org.xml.sax.Attributes;

/**
 * Reads a connector's non-visual properties (cNvCxnSpPr): the shapes and connection sites its
 * start (stCxn) and end (endCxn) are glued to, into a DrawingMLCTNonVisualConnectorProperties.
 */
public class CNvCxnSpPrTagHandler extends DrawingMLTagHandler {

    private final DrawingMLCTNonVisualConnectorProperties properties =
            new DrawingMLCTNonVisualConnectorProperties();

    public CNvCxnSpPrTagHandler(DrawingMLImportContext context) {
        super(context);
    }

    @Override
    protected DrawingMLTagHandler createHandler(String localName) {
        if ("stCxn".equals(localName) || "endCxn".equals(localName)) {
            return new ConnectionHandler(context);
        }
        return null;
    }

    /**
     * Returns the DrawingMLCTNonVisualConnectorProperties read.
     */
    @Override
    public Object getObject() {
        return properties;
    }

    /** a:stCxn and a:endCxn: shape id and connection site index. */
    private final class ConnectionHandler extends DrawingMLTagHandler {

        ConnectionHandler(DrawingMLImportContext context) {
            super(context);
        }

        @Override
        public void start(String localName, Attributes attributes) {
            // A connection with no parsable id is dropped entirely, and the matching stCxn or
            // endCxn field is not touched.
            DrawingMLSTDrawingElementId id = DrawingMLSTDrawingElementId.parse(attributes.getValue("id"));
            if (id == null) {
                return;
            }
            DrawingMLCTConnection connection = new DrawingMLCTConnection();
            connection.id = id;
            // A missing or unparsable idx becomes connection site 0, the default passed to toInt.
            connection.idx = TagHandlerUtil.toInt(attributes.getValue("idx"), 0);
            // Only stCxn is tested, because createHandler creates this handler only for stCxn and
            // endCxn, so the else branch means endCxn.
            if ("stCxn".equals(localName)) {
                properties.stCxn = connection;
            } else {
                properties.endCxn = connection;
            }
        }
    }
}
