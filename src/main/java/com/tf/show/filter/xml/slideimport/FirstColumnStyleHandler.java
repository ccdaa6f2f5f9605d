/*
 * Starts the first-column section of a table style: it makes First_Colume the registry's current
 * element and stores a TableStyleContext for it.
 */
package com.tf.show.filter.xml.slideimport;

import com.tf.show.doc.table.style.TableStyleContext;
import com.tf.show.doc.table.style.TableStyleElement;

import org.xml.sax.Attributes;

final class FirstColumnStyleHandler extends ChildHandler {

    public FirstColumnStyleHandler(String elementLName, ChildHandler parentHandler, ElementRegistry registry) {
        super(elementLName, parentHandler, registry);
    }

    @Override
    public final void startElement(Attributes attrs) {
        registry.setCurrentElement(TableStyleElement.First_Colume);
        // A new, empty context is created each time this element starts.
        registry.tableStyle.putTableStyleContext(TableStyleElement.First_Colume, new TableStyleContext());
    }
}
