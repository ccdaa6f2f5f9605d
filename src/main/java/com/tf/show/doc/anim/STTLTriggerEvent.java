/*
 * Trigger events of a time condition, stored and read back as enums by CTTLTimeCondition under
 * evt; toString gives the schema text, e.g. ON_DOUBLE_CLICK prints onDblClick.
 */
package com.tf.show.doc.anim;

/**
 * ST_TLTriggerEvent: p:cond evt.
 */
public enum STTLTriggerEvent {
    ON_BEGIN("onBegin"),
    ON_END("onEnd"),
    BEGIN("begin"),
    END("end"),
    ON_CLICK("onClick"),
    ON_DOUBLE_CLICK("onDblClick"),
    ON_MOUSE_OVER("onMouseOver"),
    ON_MOUSE_OUT("onMouseOut"),
    ON_NEXT("onNext"),
    ON_PREVIOUS("onPrev"),
    ON_STOP_AUDIO("onStopAudio");

    private final String value;

    STTLTriggerEvent(String value) {
        this.value = value;
    }

    /** The attribute text. */
    @Override
    public String toString() {
        return value;
    }
}
