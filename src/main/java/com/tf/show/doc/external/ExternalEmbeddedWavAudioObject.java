package com.tf.show.doc.external;

/**
 * A sound embedded in the presentation: the id of its media data and its length (a .ppt gives it;
 * null when unknown).
 */
public class ExternalEmbeddedWavAudioObject extends ExternalObject {

    public final Integer mediaId;

    public final Integer soundLength;

    /**
     * Either value may be null; both are kept as given and cannot change.
     */
    public ExternalEmbeddedWavAudioObject(Integer mediaId, Integer soundLength) {
        this.mediaId = mediaId;
        this.soundLength = soundLength;
    }
}
