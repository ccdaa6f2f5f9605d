/*
 * Gives typed access to the two children of a scale-behaviour container: the scale attributes atom
 * and the shared behaviour data, each found by class through findChild and cast to that class.
 */
package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.animation.BinaryContainer;
import com.tf.show.filter.binary.animation.BinaryRecordHeader;

/**
 * TimeScaleBehaviorContainer (0xF130).
 */
public class BRAnimateScaleBehavior extends BinaryContainer {

    public BRAnimateScaleBehavior(BinaryRecordHeader header) {
        super(header);
    }

    public BRAnimateScaleBehaviorAttributes getAttributes() {
        return (BRAnimateScaleBehaviorAttributes) findChild(BRAnimateScaleBehaviorAttributes.class);
    }

    public BRCommonBehaviorData getCommonBehaviorData() {
        return (BRCommonBehaviorData) findChild(BRCommonBehaviorData.class);
    }
}
