package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.animation.BinaryContainer;
import com.tf.show.filter.binary.animation.BinaryRecordHeader;

/**
 * TimeAnimationValueListContainer (0xF13F): value atoms, each followed by its variants.
 */
public class BRTimeAnimateValueList extends BinaryContainer {

    /**
     * Child order matters: each value atom is followed by the variants that belong to it.
     */
    public BRTimeAnimateValueList(BinaryRecordHeader header) {
        super(header);
    }
}
