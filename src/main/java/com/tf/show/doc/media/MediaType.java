package com.tf.show.doc.media;

/**
 * The kind of a media shape.
 */
public enum MediaType {
    /**
     * The only two kinds a media shape can have.
     */
    AUDIO, VIDEO
}
