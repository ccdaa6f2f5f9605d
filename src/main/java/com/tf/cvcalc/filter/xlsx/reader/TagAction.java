package com.tf.cvcalc.filter.xlsx.reader;

import org.xml.sax.Attributes;

/**
 * What an importer does for one kind of element. This base does nothing, so it also serves as the
 * action of elements that are read but have nothing to do.
 */
public class TagAction {

    /**
     * The public no-argument constructor lets a plain TagAction be built for elements that need no
     * handling.
     */
    public TagAction() {
    }

    /** The element starts; {@code localName} is its name without prefix. */
    public void start(String localName, Attributes attrs) {
    }

    /** The element ends. */
    public void end(String localName) {
    }

    /** Text directly inside the element. */
    public void characters(char[] ch, int start, int length) {
    }
}
