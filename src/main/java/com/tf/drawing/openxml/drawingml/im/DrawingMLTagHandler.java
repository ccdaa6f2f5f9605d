package com.tf.drawing.openxml.drawingml.im;

import org.xml.sax.Attributes;

/**
 * Handler of one DrawingML element. The import handler calls {@link #start}, then
 * {@link #getHandler} for each child element, {@link #characters} for text, and {@link #end};
 * when a child handler ends, its parent gets {@link #notifyElementEnd} so it can take the
 * child's result. This base class skips the element and all its children.
 */
public class DrawingMLTagHandler {

    protected final DrawingMLImportContext context;

    /**
     * Null until setParent. getHandler sets it on every child it makes.
     */
    private DrawingMLTagHandler parent;

    public DrawingMLTagHandler(DrawingMLImportContext context) {
        this.context = context;
    }

    public DrawingMLImportContext getContext() {
        return context;
    }

    public DrawingMLTagHandler getParent() {
        return parent;
    }

    public void setParent(DrawingMLTagHandler parent) {
        this.parent = parent;
    }

    /**
     * Called when the element opens.
     */
    public void start(String localName, Attributes attributes) {
    }

    /**
     * Called with the element's character content, possibly in several pieces.
     */
    public void characters(char[] ch, int start, int length) {
    }

    /**
     * Called when the element closes.
     */
    public void end(String localName) {
    }

    /**
     * Returns the handler for a child element, with this handler as its parent, or null when the
     * child is not read (the caller then skips it).
     */
    public DrawingMLTagHandler getHandler(String localName) {
        DrawingMLTagHandler child = createHandler(localName);
        if (child != null) {
            // The import handler compares this parent with the handler below on the stack to
            // decide who is notified, so it is set before the child is returned.
            child.setParent(this);
        }
        return child;
    }

    /**
     * Creates the handler of a child element; null skips the child. Subclasses override this.
     */
    protected DrawingMLTagHandler createHandler(String localName) {
        // Null sends the child and its subtree to the import handler's any-tag handler.
        return null;
    }

    /**
     * Called when a child handler made by this handler has ended.
     */
    public void notifyElementEnd(String localName, DrawingMLTagHandler child) {
    }

    /**
     * Returns the model object this handler built, or null.
     */
    public Object getObject() {
        return null;
    }
}
