package com.tf.show.doc.drawingmodel;

import com.tf.show.doc.media.MediaType;

/**
 * A sound or movie on a slide: its kind and the external object (ShowDoc id) holding the media.
 */
public class ShowMediaShape extends ShowAutoShape {

    private MediaType mediaType;

    /**
     * Stays 0, like mediaType null, until set.
     */
    private int externalObjectIndex;

    public ShowMediaShape() {
        // Every media shape gets shape type 75.
        super(75);
    }

    public MediaType getMediaType() {
        return mediaType;
    }

    public void setMediaType(MediaType mediaType) {
        this.mediaType = mediaType;
    }

    public int getExternalObjectIndex() {
        return externalObjectIndex;
    }

    public void setExternalObjectIndex(int index) {
        this.externalObjectIndex = index;
    }
}
