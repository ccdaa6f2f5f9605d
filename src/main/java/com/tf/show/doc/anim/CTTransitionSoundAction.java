/*
 * Sound action of a slide transition: stSnd is read into a CTTransitionStartSoundAction and endSnd
 * into a CTEmpty.
 */
package com.tf.show.doc.anim;

/**
 * p:sndAc (CT_TransitionSoundAction).
 */
public class CTTransitionSoundAction extends DocElement {

    @Information("com.tf.show.doc.anim.CTTransitionStartSoundAction")
    public static final String ST_SND = "stSnd";

    @Information("com.tf.show.doc.anim.CTEmpty")
    public static final String END_SND = "endSnd";

    public CTTransitionSoundAction(String name) {
        super(name);
    }
}
