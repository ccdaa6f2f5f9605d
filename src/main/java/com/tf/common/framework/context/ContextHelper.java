package com.tf.common.framework.context;

import java.util.Map;
import java.util.WeakHashMap;

import com.tf.common.api.ApiContext;
import com.tf.show.doc.ShowDoc;
import com.thinkfree.io.DocumentSession;

/**
 * Finds the session of a caller's context, and keeps the framework context of each presentation
 * document. A document without an attached context gets a root context on first use.
 */
public final class ContextHelper {

    /**
     * Entries drop once a document is otherwise unreachable. DocumentContext holds no reference
     * back to its document, which keeps that working. WeakHashMap is not thread-safe, hence the
     * synchronized methods.
     */
    private static final Map<ShowDoc, DocumentContext> CONTEXTS = new WeakHashMap<ShowDoc, DocumentContext>();

    private ContextHelper() {
    }

    public static DocumentSession getSession(ApiContext context) {
        return context == null ? null : context.getSession();
    }

    public static synchronized void attach(ShowDoc doc, DocumentContext context) {
        CONTEXTS.put(doc, context);
    }

    public static synchronized void detach(ShowDoc doc) {
        // After detaching, the next getContext makes a fresh, empty root.
        CONTEXTS.remove(doc);
    }

    public static synchronized DocumentContext getContext(ShowDoc doc) {
        DocumentContext context = CONTEXTS.get(doc);
        if (context == null) {
            // A new root has a null session until setSession. It is stored so later calls return
            // the same context.
            context = new DocumentContext("document", null);
            CONTEXTS.put(doc, context);
        }
        return context;
    }

    /**
     * @return the session the document is read in, or null
     */
    public static DocumentSession getSession(ShowDoc doc) {
        // The context is never null here, but the session may be.
        return getContext(doc).getSession();
    }
}
