package com.tf.show.filter.xml.slideimport;

import org.xml.sax.Attributes;

/**
 * A font reference accepted only under tcTxStyle, where it reads nothing.
 */
final class TcTxStyleFontRefHandler extends ChildHandler {

    /**
     * Constructor.
     * 
     * @param elementLName - the local name of the element.
     * @param parentHandler - the handler of the parent element.
     * @param registry
     */
    public TcTxStyleFontRefHandler(String elementLName, ChildHandler parentHandler, ElementRegistry registry) {
        super(elementLName, parentHandler, registry);
    }

    @Override
    public final void startElement(Attributes attrs) {
        // Only a tcTxStyle parent is accepted, and it reads nothing; any other parent causes the
        // element to be ignored.
        String name = parent.name;
        // parent.name must not be null. Any other parent name ignores the element.
        if (name.equals("tcTxStyle")) {
        } else {
            ignore();
        }
    }
}
