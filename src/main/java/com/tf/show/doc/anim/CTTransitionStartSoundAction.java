/*
 * Start-sound element whose snd child is read into a CTEmbeddedWAVAudioFile; it has no typed
 * setters.
 */
package com.tf.show.doc.anim;

/**
 * p:stSnd (CT_TransitionStartSoundAction).
 */
public class CTTransitionStartSoundAction extends DocElement {

    @Information("com.tf.show.doc.anim.CTEmbeddedWAVAudioFile")
    public static final String SND = "snd";

    public CTTransitionStartSoundAction(String name) {
        super(name);
    }
}
