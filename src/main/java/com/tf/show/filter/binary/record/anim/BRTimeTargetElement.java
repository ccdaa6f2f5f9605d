/*
 * Gives the visual-element target container its own type; the base container holds the children,
 * and no accessors or fields are added.
 */
package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.animation.BinaryContainer;
import com.tf.show.filter.binary.animation.BinaryRecordHeader;

/**
 * ClientVisualElementContainer (0xF13C): a shape or slide target.
 */
public class BRTimeTargetElement extends BinaryContainer {

    public BRTimeTargetElement(BinaryRecordHeader header) {
        super(header);
    }
}
