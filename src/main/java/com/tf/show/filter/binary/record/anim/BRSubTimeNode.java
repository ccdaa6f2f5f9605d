package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.animation.BinaryContainer;
import com.tf.show.filter.binary.animation.BinaryRecordHeader;

/**
 * SubEffectContainer (0xF145): a sub-effect of a time node (e.g. a sound or a dim after).
 */
public class BRSubTimeNode extends BinaryContainer {

    /**
     * No typed getters; reach its children through the generic container methods.
     */
    public BRSubTimeNode(BinaryRecordHeader header) {
        super(header);
    }
}
