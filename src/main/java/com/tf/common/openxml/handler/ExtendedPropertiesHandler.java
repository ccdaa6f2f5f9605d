/*
 * Fills an ExtendedProperties object from the extended properties part with the same depth rule as
 * the core properties: only elements that close back to depth 1, the children of the root, are
 * matched by local name. Text fields are stored as read, counts go through toInt, and flags are
 * compared as strings. parse resets the object and depth, so the handler can be reused.
 */
package com.tf.common.openxml.handler;

import com.tf.common.openxml.types.ExtendedProperties;
import com.tf.io.Archive;

import java.io.IOException;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Reads the extended properties part (docProps/app.xml). Only the simple children of the root are
 * read; vectors such as HeadingPairs and TitlesOfParts are skipped.
 */
public class ExtendedPropertiesHandler extends PartHandlerSupport {

    private ExtendedProperties properties;
    private int depth;

    /** The extended properties in the part {@code partName}. */
    public ExtendedProperties parse(Archive archive, String partName) throws SAXException, IOException {
        properties = new ExtendedProperties();
        depth = 0;
        parsePart(archive, partName);
        return properties;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attrs) {
        // Clearing here drops text left by an enclosing or earlier element, so each value is only
        // its own element's text.
        depth++;
        text.setLength(0);
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        // For <Properties><Pages>3</Pages></Properties>, Pages ends at depth 1 and pageCount
        // becomes 3. HeadingPairs also ends at depth 1 but matches no case, and its vt: children
        // end deeper, so vectors add nothing.
        depth--;
        if (depth != 1) {
            text.setLength(0);
            return;
        }
        String value = takeText();
        switch (localName) {
            case "Application":
                properties.application = value;
                break;
            case "AppVersion":
                properties.appVersion = value;
                break;
            case "Company":
                properties.company = value;
                break;
            case "Manager":
                properties.manager = value;
                break;
            case "Template":
                properties.template = value;
                break;
            case "HyperlinkBase":
                properties.hyperlinkBase = value;
                break;
            case "Pages":
                properties.pageCount = toInt(value);
                break;
            case "Words":
                properties.words = toInt(value);
                break;
            case "Characters":
                properties.characters = toInt(value);
                break;
            case "Lines":
                properties.lines = toInt(value);
                break;
            case "Paragraphs":
                properties.paragraphs = toInt(value);
                break;
            case "TotalTime":
                properties.totalTime = toInt(value);
                break;
            case "DocSecurity":
                properties.docSecurity = toInt(value);
                break;
            case "PresentationFormat":
                properties.presentationFormat = value;
                break;
            case "Slides":
                properties.slides = toInt(value);
                break;
            case "Notes":
                properties.notes = toInt(value);
                break;
            case "HiddenSlides":
                properties.hiddenSlides = toInt(value);
                break;
            case "MMClips":
                properties.multimediaClips = toInt(value);
                break;
            case "CharactersWithSpaces":
                properties.charactersWithSpaces = toInt(value);
                break;
            // Flags are true only for the exact text "true" or "1"; "TRUE", "yes" or an empty
            // element give false.
            case "ScaleCrop":
                properties.scaleCrop = "true".equals(value) || "1".equals(value);
                break;
            case "LinksUpToDate":
                properties.linksUpToDate = "true".equals(value) || "1".equals(value);
                break;
            case "SharedDoc":
                properties.sharedDoc = "true".equals(value) || "1".equals(value);
                break;
            case "HyperlinksChanged":
                properties.hyperlinksChanged = "true".equals(value) || "1".equals(value);
                break;
            default:
                break;
        }
    }

    /**
     * A missing value, or text that is not a plain decimal int, such as "12.5" or a number above
     * Integer.MAX_VALUE, yields 0. A count of 0 can therefore mean either zero or unreadable.
     */
    private static int toInt(String value) {
        if (value == null) {
            return 0;
        }
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
