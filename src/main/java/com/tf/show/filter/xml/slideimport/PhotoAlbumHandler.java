package com.tf.show.filter.xml.slideimport;

import org.xml.sax.Attributes;

/**
 * Reads the "photoAlbum" element: the presentation is a photo album.
 */
final class PhotoAlbumHandler extends TagHandler {

    PhotoAlbumHandler(PptxShowImporter importer) {
        super(importer, new String[] {"presentation"});
    }

    /**
     * The element's presence alone marks the album. Its attributes are not read.
     */
    @Override
    public final void startElement(String name, Attributes atts) {
        importer.getShowDoc().setPhotoAlbum(true);
    }
}
