package com.tf.show.doc.external;

/**
 * A sound embedded in the presentation: the id of its media data.
 */
public class ExternalEmbeddedWavAudioObject extends ExternalObject {

    public final Integer mediaId;

    public final String name;

    public ExternalEmbeddedWavAudioObject(Integer mediaId, String name) {
        this.mediaId = mediaId;
        this.name = name;
    }
}
