/*
 * Gives typed access to the children of an animate-behaviour container. Each getter looks its
 * child up by class through findChild and casts the result to that class, so callers never walk
 * the child list themselves. The attributes atom, the shared behaviour data and the value list
 * each come from one such lookup.
 */
package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.animation.BinaryContainer;
import com.tf.show.filter.binary.animation.BinaryRecordHeader;

/**
 * TimeAnimateBehaviorContainer (0xF12B): by/from/to variants (instances 1-3) and a value list.
 */
public class BRAnimateBehavior extends BinaryContainer {

    public BRAnimateBehavior(BinaryRecordHeader header) {
        super(header);
    }

    public BRAnimateBehaviorAttributes getAttributes() {
        return (BRAnimateBehaviorAttributes) findChild(BRAnimateBehaviorAttributes.class);
    }

    public BRCommonBehaviorData getCommonBehaviorData() {
        return (BRCommonBehaviorData) findChild(BRCommonBehaviorData.class);
    }

    public BRTimeAnimateValueList getTimeAnimateValueList() {
        return (BRTimeAnimateValueList) findChild(BRTimeAnimateValueList.class);
    }
}
