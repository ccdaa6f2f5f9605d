/*
 * Specializes MediaHandler for audio by returning the audio relationship URI and MediaType.AUDIO
 * from its two overridden hooks.
 */
package com.tf.show.filter.xml.slideimport;

import com.tf.show.doc.media.MediaType;

import java.net.URI;

/**
 * Audio 태그를 처리하는 handler
 *
 */
final class AudioMediaHandler extends MediaHandler {

   AudioMediaHandler(PptxShowImporter context) {
      super(context);
   }

   @Override
   final URI getMediaUri() {
      return RelConstants.audioRel;
   }

   @Override
   final MediaType getMediaType() {
      return MediaType.AUDIO;
   }
}
