/*
 * Builds a CustomProperties table from each property's name to its typed value. startElement notes
 * the name of each property element directly under the root, and endElement converts the text of
 * the typed child inside it with toValue, chosen by that child's local name. parse resets the
 * table, the name and the depth first.
 */
package com.tf.common.openxml.handler;

import com.tf.common.openxml.types.CustomProperties;
import com.tf.io.Archive;

import java.io.IOException;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Reads the custom properties part (docProps/custom.xml): each property's name and its vt: value.
 */
public class CustomPropertiesHandler extends PartHandlerSupport {

    private CustomProperties properties;
    private String currentName;
    private int depth;

    /** The custom properties in the part {@code partName}. */
    public CustomProperties parse(Archive archive, String partName) throws SAXException, IOException {
        properties = new CustomProperties();
        currentName = null;
        depth = 0;
        parsePart(archive, partName);
        return properties;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attrs) {
        depth++;
        text.setLength(0);
        // Only a property at depth 2 sets the name; one without a name attribute leaves it null,
        // and its value is then skipped.
        if (depth == 2 && localName.equals("property")) {
            currentName = attrs.getValue("name");
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        // The test runs before the decrement. In <Properties><property
        // name="A"><vt:i4>5</vt:i4></property></Properties>, the vt:i4 end is seen at depth 3 and
        // stores "A" as Integer 5. The property's end at depth 2 clears the name, so a following
        // property without a name does not reuse it.
        if (depth == 3 && currentName != null) {
            String raw = text.toString();
            text.setLength(0);
            properties.properties.put(currentName, toValue(localName, raw));
        } else if (depth == 2) {
            currentName = null;
        }
        text.setLength(0);
        depth--;
    }

    /**
     * Integer types up to ui2 fit an int, while i8, ui4, ui8 and uint need a long. Text that does
     * not parse as its type, such as "abc" under i4 or a ui8 above Long.MAX_VALUE, falls back to
     * the untrimmed raw string, as do unlisted types. bool is true only for "1" or any case of
     * "true".
     */
    private static Object toValue(String type, String raw) {
        String s = raw.trim();
        try {
            switch (type) {
                case "bool":
                    return Boolean.valueOf(s.equals("1") || s.equalsIgnoreCase("true"));
                case "i1":
                case "i2":
                case "i4":
                case "int":
                case "ui1":
                case "ui2":
                    return Integer.valueOf(s);
                case "i8":
                case "ui4":
                case "ui8":
                case "uint":
                    return Long.valueOf(s);
                case "r4":
                case "r8":
                case "decimal":
                    return Double.valueOf(s);
                case "filetime":
                case "date":
                    return parseDate(s);
                default:
                    return raw;
            }
        } catch (NumberFormatException e) {
            return raw;
        }
    }
}
