package com.tf.common.openxml.handler;

import com.tf.common.openxml.types.DocumentProperties;
import com.tf.io.Archive;

import java.io.IOException;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Reads the document properties of the core and the extended properties parts together, as text.
 */
public class DocumentPropertiesHandler extends PartHandlerSupport {

    private DocumentProperties properties;
    private int depth;

    /** The properties of the two parts; either name may be null when the package lacks the part. */
    public DocumentProperties parse(Archive archive, String corePart, String appPart) throws SAXException, IOException {
        properties = new DocumentProperties();
        for (String part : new String[] {corePart, appPart}) {
            if (part != null) {
                depth = 0;
                parsePart(archive, part);
            }
        }
        return properties;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attrs) {
        depth++;
        text.setLength(0);
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        depth--;
        // Properties are the children of the root element.
        if (depth != 1) {
            text.setLength(0);
            return;
        }
        String value = takeText();
        switch (localName) {
            case "creator":
                properties.author = value;
                break;
            case "lastModifiedBy":
                properties.lastAuthor = value;
                break;
            case "revision":
                properties.revision = value;
                break;
            case "title":
                properties.title = value;
                break;
            case "subject":
                properties.subject = value;
                break;
            case "keywords":
                properties.keywords = value;
                break;
            case "category":
                properties.category = value;
                break;
            case "description":
                properties.description = value;
                break;
            case "contentStatus":
                properties.contentStatus = value;
                break;
            case "created":
                properties.created = value;
                break;
            case "modified":
                properties.modified = value;
                break;
            case "lastPrinted":
                properties.lastPrinted = value;
                break;
            case "Company":
                properties.company = value;
                break;
            case "PresentationFormat":
                properties.presentationFormat = value;
                break;
            case "Template":
                properties.templatePath = value;
                break;
            default:
                break;
        }
    }
}
