package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.Format;
import com.tf.drawing.IShape;

import java.util.Map;

import org.xml.sax.Attributes;

/**
 * Base of the DrawingML element handlers that {@link ParseContext} calls by local name. A handler
 * overrides start/end or startElement/endElement (start and end call the other pair) and reads
 * the document state through the one {@link ShapeContext}.
 */
public abstract class ElementHandler {

    /** The dispatcher this handler is registered with. */
    protected final ParseContext context;

    /**
     * @param context the dispatcher
     * @param names the element names the handler is meant for (documentation only; the
     *        dispatcher's table decides)
     */
    protected ElementHandler(ParseContext context, String[] names) {
        // names is not kept; it serves only as documentation.
        this.context = context;
    }

    /**
     * A subclass that overrides start or end, as ParseContext's Chain does, replaces this call to
     * startElement or endElement.
     */
    public void start(String localName, Attributes attrs) {
        startElement(localName, attrs);
    }

    public void end(String localName) {
        endElement(localName);
    }

    /**
     * Empty by default, so a handler overrides only the side it needs.
     */
    public void startElement(String localName, Attributes attrs) {
    }

    public void endElement(String localName) {
    }

    /** The state the handlers share. */
    protected final ShapeContext shapeContext() {
        return context.getShapeContext();
    }

    /** The local name of the parent of the element being handled. */
    protected final String currentTag() {
        return context.getParentName();
    }

    /** The shape being read. */
    protected final IShape shape() {
        return context.importer.getCurrentShape();
    }

    /** The properties of the shape being read: what is put there is the shape's. */
    protected final Map<String, Object> getProperties() {
        // Throws ClassCastException when the current shape is not a Format.
        return ((Format) shape()).getProperties();
    }

    /** The group shape the shapes being read belong to, or null. */
    protected final IShape groupShape() {
        return context.importer.peekGroupShape();
    }

    /** "1" and "true" are true; anything else, null included, is false. */
    protected static boolean parseBoolean(String value) {
        // "1", "true" and "TRUE" are true; "0", "yes" and " 1" are false.
        return "1".equals(value) || "true".equalsIgnoreCase(value);
    }
}
