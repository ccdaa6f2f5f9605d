/*
 * Collects the Default and Override entries of [Content_Types].xml into a ContentTypes table:
 * parse starts a table, parsePart feeds the part's SAX events into startElement, and the filled
 * table is returned.
 */
package com.tf.common.openxml.handler;

import com.tf.common.openxml.types.ContentTypes;
import com.tf.io.Archive;

import java.io.IOException;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Reads [Content_Types].xml: its Default (by extension) and Override (by part name) entries.
 */
public class ContentTypeDocumentHandler extends PartHandlerSupport {

    public static final String PART_NAME = "[Content_Types].xml";

    private ContentTypes contentTypes;

    /**
     * The content types of the package.
     *
     * @throws IOException when the package has no [Content_Types].xml
     */
    public ContentTypes parse(Archive archive) throws SAXException, IOException {
        // A new table per call, so a reused handler carries no entries over from an earlier
        // package.
        contentTypes = new ContentTypes();
        parsePart(archive, PART_NAME);
        return contentTypes;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attrs) {
        String contentType = attrs.getValue("ContentType");
        // Elements without a ContentType attribute, such as the Types root, add nothing, and
        // neither does a Default without Extension or an Override without PartName. Stored types
        // are trimmed, so " image/png " becomes "image/png".
        if (contentType == null) {
            return;
        }
        if (localName.equals("Default")) {
            String extension = attrs.getValue("Extension");
            if (extension != null) {
                contentTypes.addDefault(extension, contentType.trim());
            }
        } else if (localName.equals("Override")) {
            String partName = attrs.getValue("PartName");
            if (partName != null) {
                contentTypes.addOverride(partName, contentType.trim());
            }
        }
    }
}
