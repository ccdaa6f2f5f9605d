/*
 * Assembles a p:transition element piece by piece: each effect, speed, stop-sound or advance-time
 * setter goes through element(), which creates the element on first use. The sound action held by
 * getSoundAction and setSoundAction is a separate field and is never appended to the element here.
 */
package com.tf.show.doc;

import com.tf.show.doc.anim.CTSlideTransition;
import com.tf.show.doc.anim.CTTransitionSoundAction;

/**
 * The transition into a slide (p:transition) and its sound.
 */
public class SlideTransition {

    /**
     * May be assigned directly; element() then adds to that object instead of creating a new one.
     */
    public CTSlideTransition element;

    private CTTransitionSoundAction soundAction;

    public CTTransitionSoundAction getSoundAction() {
        return soundAction;
    }

    public void setSoundAction(CTTransitionSoundAction soundAction) {
        this.soundAction = soundAction;
    }

    /** Adds the effect element (.ppt); null adds none. */
    public void setEffect(com.tf.show.doc.anim.DocElement effect) {
        if (effect != null) {
            element().appendChildNode(effect);
        }
    }

    public void setSpeed(com.tf.show.doc.anim.STTransitionSpeed speed) {
        element().setAttributeValue("spd", speed);
    }

    /** True adds p:sndAc with p:endSnd. */
    public void setStopPreviousSound(Boolean stop) {
        // Null and false both add nothing and leave element untouched, since element() is not
        // reached.
        if (Boolean.TRUE.equals(stop)) {
            CTTransitionSoundAction action = new CTTransitionSoundAction(CTSlideTransition.SND_AC);
            action.appendChildNode(new com.tf.show.doc.anim.CTEmpty(CTTransitionSoundAction.END_SND));
            element().appendChildNode(action);
        }
    }

    /** Advances after the given milliseconds (advTm). */
    public void setAdvanceTime(Long ms) {
        element().setAttributeValue("advTm", ms);
    }

    /**
     * Lazily creates the element named "transition" the first time any builder setter needs it.
     */
    private CTSlideTransition element() {
        if (element == null) {
            element = new CTSlideTransition("transition");
        }
        return element;
    }
}
