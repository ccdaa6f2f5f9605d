/*
 * Gives typed access to the two children of a rotation-behaviour container: the rotation
 * attributes atom and the shared behaviour data, each found by class through findChild and cast to
 * that class.
 */
package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.animation.BinaryContainer;
import com.tf.show.filter.binary.animation.BinaryRecordHeader;

/**
 * TimeRotationBehaviorContainer (0xF12F).
 */
public class BRAnimateRotationBehavior extends BinaryContainer {

    public BRAnimateRotationBehavior(BinaryRecordHeader header) {
        super(header);
    }

    public BRAnimateRotationBehaviorAttributes getAttributes() {
        return (BRAnimateRotationBehaviorAttributes) findChild(BRAnimateRotationBehaviorAttributes.class);
    }

    public BRCommonBehaviorData getCommonBehaviorData() {
        return (BRCommonBehaviorData) findChild(BRCommonBehaviorData.class);
    }
}
