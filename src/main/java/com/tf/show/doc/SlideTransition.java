package com.tf.show.doc;

import com.tf.show.doc.anim.CTSlideTransition;
import com.tf.show.doc.anim.CTTransitionSoundAction;

/**
 * The transition into a slide (p:transition) and its sound.
 */
public class SlideTransition {

    public CTSlideTransition element;

    private CTTransitionSoundAction soundAction;

    public CTTransitionSoundAction getSoundAction() {
        return soundAction;
    }

    public void setSoundAction(CTTransitionSoundAction soundAction) {
        this.soundAction = soundAction;
    }
}
