package com.tf.common.openxml;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.XMLConstants;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * The JDK SAX parser set up for OOXML parts: namespace aware, with no DTDs and no external
 * entities (parts never need them, and they would let a document read local files). As no DTD can
 * declare entities, the JDK's entity size limits are lifted: they would otherwise count the
 * predefined entities and character references of large parts (big shared-string tables).
 */
public final class XmlParsers {

    private XmlParsers() {
    }

    /** A new namespace-aware parser with DTDs and external entities turned off. */
    public static SAXParser newSaxParser() throws SAXException {
        // A new factory and parser on every call: SAXParser instances are not thread-safe, so none
        // is shared.
        SAXParserFactory factory = SAXParserFactory.newInstance();
        factory.setNamespaceAware(true);
        factory.setValidating(false);
        // Where this feature is supported, any DOCTYPE makes parsing fail with a SAXException. The
        // next three settings cover parsers that ignore it.
        setFeature(factory, "http://apache.org/xml/features/disallow-doctype-decl", true);
        setFeature(factory, "http://xml.org/sax/features/external-general-entities", false);
        setFeature(factory, "http://xml.org/sax/features/external-parameter-entities", false);
        setFeature(factory, "http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        SAXParser parser;
        try {
            // Features must go on the factory before the parser is made; the properties below
            // exist only on the parser.
            parser = factory.newSAXParser();
        } catch (ParserConfigurationException e) {
            throw new SAXException(e);
        }
        // For these JDK limits, 0 means no limit.
        setProperty(parser, "http://www.oracle.com/xml/jaxp/properties/totalEntitySizeLimit", "0");
        setProperty(parser, "http://www.oracle.com/xml/jaxp/properties/maxGeneralEntitySizeLimit", "0");
        setProperty(parser, "http://www.oracle.com/xml/jaxp/properties/entityExpansionLimit", "0");
        // The empty string allows no protocol for fetching an external DTD.
        setProperty(parser, XMLConstants.ACCESS_EXTERNAL_DTD, "");
        return parser;
    }

    private static void setProperty(SAXParser parser, String name, Object value) {
        try {
            parser.setProperty(name, value);
        } catch (SAXNotRecognizedException | SAXNotSupportedException e) {
            // A parser without the property simply keeps its default.
        }
    }

    /** Parses {@code in} with {@code handler}; the stream is closed afterwards. */
    public static void parse(InputStream in, DefaultHandler handler) throws SAXException, IOException {
        // Closes the stream even when parsing throws.
        try (InputStream stream = in) {
            newSaxParser().parse(stream, handler);
        }
    }

    private static void setFeature(SAXParserFactory factory, String name, boolean value) {
        try {
            factory.setFeature(name, value);
        } catch (ParserConfigurationException | SAXNotRecognizedException | SAXNotSupportedException e) {
            // A parser without the feature simply keeps its default.
        }
    }
}
