package com.tf.common.openxml;

import org.xml.sax.Attributes;

/**
 * Base of the element handlers a dispatcher calls by local name: {@link #start}/{@link #end} bridge to
 * {@link #startElement}/{@link #endElement}, which subclasses override.
 */
public class BaseTagHandler {

    /** The element names the handler was made for (informative; dispatch is by the caller's table). */
    protected final String[] tagNames;

    public BaseTagHandler(String... tagNames) {
        // Keeps the array itself: an array passed in place of separate names is shared, not
        // copied.
        this.tagNames = tagNames;
    }

    public void start(String name, Attributes attrs) {
        startElement(name, attrs);
    }

    public void end(String name) {
        endElement(name);
    }

    public void startElement(String name, Attributes attrs) {
    }

    public void endElement(String name) {
    }

    /**
     * Ignores text by default; handlers that need element content override this.
     */
    public void characters(char[] ch, int start, int length) {
    }
}
