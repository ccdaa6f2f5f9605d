package com.tf.common.openxml;

import org.xml.sax.Attributes;

/**
 * Receives the SAX events of every element in one XML namespace, as registered with an importer
 * for that namespace. Characters go to the handler of the innermost open element.
 */
public interface NsHandler {

    /** An element of the handler's namespace starts. */
    void start(String namespaceUri, String localName, Attributes attrs);

    /** An element of the handler's namespace ends. */
    void end(String namespaceUri, String localName);

    /** Text inside the innermost open element, when that element is the handler's. */
    void charactersForNsHandler(char[] ch, int start, int length);
}
