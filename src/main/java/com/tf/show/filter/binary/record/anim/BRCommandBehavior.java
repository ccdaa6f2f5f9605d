/*
 * Gives typed access to a command-behaviour container. The attributes atom, the shared behaviour
 * data and the command variant each come from findChild by class. The attributes' propertiesUsed
 * flags tell whether the command type and the command variant are meant to be read.
 */
package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.animation.BinaryContainer;
import com.tf.show.filter.binary.animation.BinaryRecordHeader;

/**
 * TimeCommandBehaviorContainer (0xF132): the command is its time variant.
 */
public class BRCommandBehavior extends BinaryContainer {

    public BRCommandBehavior(BinaryRecordHeader header) {
        super(header);
    }

    public BRCommandBehaviorAttributes getAttributes() {
        return (BRCommandBehaviorAttributes) findChild(BRCommandBehaviorAttributes.class);
    }

    public BRCommonBehaviorData getCommonBehaviorData() {
        return (BRCommonBehaviorData) findChild(BRCommonBehaviorData.class);
    }

    /** The time variant, or null. */
    public BRAnimVariant getCommand() {
        // The class lookup does not check the instance; the container is expected to hold a single
        // variant.
        return (BRAnimVariant) findChild(BRAnimVariant.class);
    }
}
