package com.tf.show.filter.xml.slideimport;

import org.xml.sax.Attributes;

/**
 * The handler of one element of tableStyles.xml, made by {@link ElementRegistry} with the handler
 * of the enclosing element as its parent. Subclasses read the element in {@link #startElement}.
 */
class ChildHandler {

    /** The element's local name. */
    final String name;
    /** The handler of the enclosing element, or null at the root. */
    final ChildHandler parent;
    final ElementRegistry registry;
    /**
     * Only skip() sets this and nothing clears it, so a skipped handler stays skipped.
     */
    private boolean skipped;

    ChildHandler(String name, ChildHandler parent, ElementRegistry registry) {
        this.name = name;
        this.parent = parent;
        this.registry = registry;
    }

    /** Reads the element's attributes; the base reads none. */
    public void startElement(Attributes attrs) {
    }

    /** At the end of a table style: registers it when it is not a built-in one; the base does nothing. */
    public void commitTemporaryStyle() {
    }

    /** The element has no meaning where it is; its children are still read. */
    final void ignore() {
    }

    /** The element and everything inside it are left unread. */
    final void skip() {
        // ElementRegistry checks this only right after startElement returns, so calling skip()
        // later has no effect.
        skipped = true;
    }

    final boolean isSkipped() {
        return skipped;
    }
}
