/*
 * Fills a CoreProperties object from the core properties part, taking as values only the children
 * of the root element and matching them by local name alone, whatever their namespace. parse
 * resets the object and depth before parsePart, so one handler can read several parts. created,
 * modified and lastPrinted go through parseDate, the rest are kept as text, and unknown names are
 * ignored.
 */
package com.tf.common.openxml.handler;

import com.tf.common.openxml.types.CoreProperties;
import com.tf.io.Archive;

import java.io.IOException;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Reads the core properties part (docProps/core.xml: Dublin Core and cp: elements).
 */
public class CorePropertiesHandler extends PartHandlerSupport {

    private CoreProperties properties;
    private int depth;

    /** The core properties in the part {@code partName}. */
    public CoreProperties parse(Archive archive, String partName) throws SAXException, IOException {
        properties = new CoreProperties();
        depth = 0;
        parsePart(archive, partName);
        return properties;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attrs) {
        // Each start raises the depth and empties the text buffer, so a value holds only text read
        // after its own element opened.
        depth++;
        text.setLength(0);
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        // Depth drops before the test. For
        // <cp:coreProperties><dc:title>A</dc:title></cp:coreProperties>, the title opens at 2 and
        // closes back to 1, so "A" is stored. The root's end reaches 0, and anything nested deeper
        // ends at 2 or more, so it is discarded.
        depth--;
        // Properties are the children of the root element.
        if (depth != 1) {
            text.setLength(0);
            return;
        }
        String value = takeText();
        switch (localName) {
            case "title":
                properties.title = value;
                break;
            case "subject":
                properties.subject = value;
                break;
            case "creator":
                properties.creator = value;
                break;
            case "keywords":
                properties.categories = value;
                break;
            case "description":
                properties.description = value;
                break;
            case "lastModifiedBy":
                properties.lastModifiedBy = value;
                break;
            case "category":
                properties.category = value;
                break;
            case "contentStatus":
                properties.contentStatus = value;
                break;
            case "revision":
                properties.revision = value;
                break;
            case "identifier":
                properties.identifier = value;
                break;
            case "language":
                properties.language = value;
                break;
            case "version":
                properties.version = value;
                break;
            case "created":
                properties.created = parseDate(value);
                break;
            case "modified":
                properties.modified = parseDate(value);
                break;
            case "lastPrinted":
                properties.lastPrinted = parseDate(value);
                break;
            default:
                break;
        }
    }
}
