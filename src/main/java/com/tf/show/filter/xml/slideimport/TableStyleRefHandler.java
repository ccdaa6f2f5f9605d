package com.tf.show.filter.xml.slideimport;

import org.xml.sax.Attributes;

final class TableStyleRefHandler extends ChildHandler {
    /**
     * Constructor.
     * 
     * @param elementLName - the local name of the element.
     * @param parentHandler - the handler of the parent element.
     * @param registry
     */
    public TableStyleRefHandler(String elementLName, ChildHandler parentHandler, ElementRegistry registry) {
        super(elementLName, parentHandler, registry);
    }

    @Override
    public final void startElement(Attributes attrs) {
        // A missing or non-numeric idx throws NumberFormatException. The value goes to the cell
        // fill when the parent is tcStyle and to the table background when the parent is tblBg;
        // any other parent is ignored.
        String val = attrs.getValue("idx");
        Integer iv = Integer.valueOf(val);
        String name = parent.name;

        if (name.equals("tcStyle")) {
            registry.getCurrentContext().setFillRef(iv);
        } else if (name.equals("tblBg")) {
            registry.tableStyle.setBackgroundFillRef(iv);
        } else {
            ignore();
        }
    }
}
