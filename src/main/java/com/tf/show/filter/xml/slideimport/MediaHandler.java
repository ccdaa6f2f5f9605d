package com.tf.show.filter.xml.slideimport;

import com.tf.common.openxml.types.PackagePartUri;
import com.tf.common.openxml.types.Relationship;
import com.tf.drawing.IShape;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.drawingmodel.ShowMediaShape;
import com.tf.show.doc.external.ExternalHyperlinkObject;
import com.tf.show.doc.media.MediaType;

import java.net.URI;

import org.xml.sax.Attributes;

/**
 * Base of the linked media elements (a:videoFile, a:audioFile): the media shape gets the media
 * type and, as an external object, the target of the element's r:link relationship.
 */
abstract class MediaHandler extends TagHandler {

    MediaHandler(PptxShowImporter importer) {
        super(importer);
    }

    /** The relationship type the link must have. */
    abstract URI getMediaUri();

    abstract MediaType getMediaType();

    @Override
    public void startElement(String name, Attributes attrs) {
        IShape shape = importer.getCurrentShape();
        // The element is ignored when the current shape is not a media shape, including when there
        // is none, because instanceof is false for null.
        if (!(shape instanceof ShowMediaShape)) {
            return;
        }
        ShowMediaShape media = (ShowMediaShape) shape;
        media.setMediaType(getMediaType());
        PackagePartUri part = importer.getHandler().getCurrentPart();
        // Only the namespaced r:link id is used to look up the relationship.
        Relationship rel = part.getRelationship(
                attrs.getValue("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "link"));
        // If the relationship is missing or of another type, the media type is still set but no
        // external object index is.
        if (rel != null && getMediaUri().equals(rel.type)) {
            ShowDoc doc = importer.getShowDoc();
            // Every matching element adds a new external object, and the returned index links the
            // shape to it.
            int index = doc.addExternalObject(new ExternalHyperlinkObject(rel.resolveTarget(part)));
            media.setExternalObjectIndex(index);
        }
    }
}
