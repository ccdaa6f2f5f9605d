/*
 * Specializes MediaHandler for video: media reached through the video relationship type is tagged
 * with the video media type.
 */
package com.tf.show.filter.xml.slideimport;

import com.tf.show.doc.media.MediaType;

import java.net.URI;

final class MediaRelationshipHandler extends MediaHandler {

    MediaRelationshipHandler(PptxShowImporter importer) {
        super(importer);
    }

    @Override
    final URI getMediaUri() {
        return RelConstants.videoRel;
    }

    @Override
    final MediaType getMediaType() {
        return MediaType.VIDEO;
    }
}
