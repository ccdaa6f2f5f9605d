package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * An embedded WAV sound (a:snd, a:wavAudioFile): its name, built-in flag and r:embed id.
 */
public class DrawingMLCTEmbeddedWAVAudioFile {
    public String name;
    /**
     * Null when the attribute was absent, which is kept distinct from false.
     */
    public Boolean builtIn;
    public com.tf.show.doc.anim.STRelationshipId rembed;
}
