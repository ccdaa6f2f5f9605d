package com.tf.drawing.openxml.drawingml.im;

import com.tf.common.openxml.NsHandler;

import java.util.Stack;

import org.xml.sax.Attributes;

/**
 * Namespace handler for DrawingML elements: keeps a stack of tag handlers, one per open element.
 * Nested elements get their handler from the enclosing handler; when a handler ends, the handler
 * that created it (or, at the top level, the handler's parent, usually a result handler) is
 * notified. Subclasses choose the handlers of top-level elements in {@link #start}.
 */
public class DrawingMLImportHandler implements NsHandler {

    /** Handlers of the open elements; the top one belongs to the innermost element. */
    protected Stack<DrawingMLTagHandler> workingHandlers = new Stack<DrawingMLTagHandler>();

    /**
     * The same context is handed to the fallback any-tag handler when none is given.
     */
    protected final DrawingMLImportContext context;

    /** Takes elements no handler reads; never null. */
    protected final DrawingMLTagHandler anyTagHandler;

    public DrawingMLImportHandler(DrawingMLImportContext context, DrawingMLTagHandler anyTagHandler) {
        this.context = context;
        // A null anyTagHandler falls back to a base handler. That handler reads nothing and makes
        // no child handlers, so start never has to test for null.
        this.anyTagHandler = (anyTagHandler != null) ? anyTagHandler : new DrawingMLTagHandler(context);
    }

    public DrawingMLImportContext getContext() {
        return context;
    }

    /**
     * Opens an element: a nested element goes to the handler its enclosing handler gives, and a
     * top-level one to the any-tag handler (subclasses pick real handlers for top-level names).
     */
    @Override
    public void start(String uri, String localName, Attributes attributes) {
        DrawingMLTagHandler handler = null;
        if (!workingHandlers.isEmpty()) {
            // The enclosing handler picks the child's handler. With the base any-tag handler open,
            // getHandler gives null, so the whole subtree under a skipped element goes to the
            // any-tag handler too.
            handler = workingHandlers.peek().getHandler(localName);
        }
        if (handler == null) {
            handler = anyTagHandler;
        }
        // start runs before the push, so while it runs, the top of the stack is still the
        // enclosing handler.
        handler.start(localName, attributes);
        // Every element is pushed, the any-tag handler included, so each end pops exactly the
        // handler its start pushed.
        workingHandlers.push(handler);
    }

    /**
     * Closes the innermost element and hands its handler to the handler that asked for it.
     */
    @Override
    public void end(String uri, String localName) {
        if (workingHandlers.isEmpty()) {
            // An end with nothing open is ignored.
            return;
        }
        DrawingMLTagHandler handler = workingHandlers.pop();
        handler.end(localName);
        DrawingMLTagHandler parent = handler.getParent();
        // A shared handler (the any-tag one) may keep a parent from an earlier use; only the
        // handler directly below it on the stack, or a top-level parent, is told.
        if (parent != null && (workingHandlers.isEmpty() || workingHandlers.peek() == parent)) {
            parent.notifyElementEnd(localName, handler);
        }
    }

    @Override
    public void charactersForNsHandler(char[] ch, int start, int length) {
        // Text outside any open element is dropped.
        if (!workingHandlers.isEmpty()) {
            workingHandlers.peek().characters(ch, start, length);
        }
    }
}
