package com.tf.show.filter.xml.slideimport;

import org.xml.sax.Attributes;

final class AlphaFillHandler extends ChildHandler {

    /**
     * Constructor.
     * 
     * @param elementLName - the local name of the element.
     * @param parentHandler - the handler of the parent element.
     * @param registry the registry which is used for redirecting appropriate handler to
     */
    public AlphaFillHandler(String elementLName, ChildHandler parentHandler, ElementRegistry registry) {
        super(elementLName, parentHandler, registry);
    }

    /**
     * 1/1000 percent
     */
    @Override
    public final void startElement(Attributes attrs) {
        String name = parent.parent.parent.name;
        if (name.equals("fill")) {
            String val = attrs.getValue("val");
            Float fv = Float.valueOf(val);
            registry.getCurrentContext().alpha = (int)(fv.floatValue() / 100000f * 255f);
        } else {
            ignore();
        }
    }
}
