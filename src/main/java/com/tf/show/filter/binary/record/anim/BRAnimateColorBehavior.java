/*
 * Gives typed access to the two children of a colour-behaviour container: its colour attributes
 * atom and the shared behaviour data. Each is looked up by class through findChild and cast; the
 * container stores nothing of its own.
 */
package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.animation.BinaryContainer;
import com.tf.show.filter.binary.animation.BinaryRecordHeader;

/**
 * TimeColorBehaviorContainer (0xF12C).
 */
public class BRAnimateColorBehavior extends BinaryContainer {

    public BRAnimateColorBehavior(BinaryRecordHeader header) {
        super(header);
    }

    public BRAnimateColorBehaviorAttributes getAttributes() {
        return (BRAnimateColorBehaviorAttributes) findChild(BRAnimateColorBehaviorAttributes.class);
    }

    public BRCommonBehaviorData getCommonBehaviorData() {
        return (BRCommonBehaviorData) findChild(BRCommonBehaviorData.class);
    }
}
