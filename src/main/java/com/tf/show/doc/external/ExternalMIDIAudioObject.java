package com.tf.show.doc.external;

/**
 * A linked sound of a .ppt (ExMIDIAudioContainer, ExWAVAudioLinkContainer, ExCDAudioContainer):
 * its file name.
 */
public class ExternalMIDIAudioObject extends ExternalObject {

    public final String fileName;

    /**
     * The name is stored as given; null is not rejected.
     */
    public ExternalMIDIAudioObject(String fileName) {
        this.fileName = fileName;
    }
}
