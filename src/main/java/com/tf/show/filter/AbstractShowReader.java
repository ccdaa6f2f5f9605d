package com.tf.show.filter;

import java.util.ArrayList;
import java.util.List;

import com.tf.show.filter.event.LoadListener;
import com.thinkfree.io.DocumentSession;

/**
 * Base of the presentation readers: the document session and the load listeners.
 */
public abstract class AbstractShowReader {

    protected final DocumentSession session;

    /**
     * Kept in the order they were added; adding the same listener twice keeps both entries.
     */
    protected final List<LoadListener> listeners = new ArrayList<LoadListener>();

    protected AbstractShowReader(DocumentSession session) {
        this.session = session;
    }

    public void addLoadListener(LoadListener listener) {
        listeners.add(listener);
    }
}
