package com.tf.show.filter.xml.slideimport;

import org.xml.sax.Attributes;

/**
 * Ignores its element, whatever attributes it has.
 */
final class PassThroughHandler extends ChildHandler {

    /**
     * Constructor.
     * 
     * @param elementLName - the local name of the element.
     * @param parentHandler - the handler of the parent element.
     * @param registry
     */
    public PassThroughHandler(String elementLName, ChildHandler parentHandler, ElementRegistry registry) {
        super(elementLName, parentHandler, registry);
    }

    @Override
    public final void startElement(Attributes attrs) {
        ignore();
    }
}
