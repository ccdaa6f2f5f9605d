package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.animation.BinaryContainer;
import com.tf.show.filter.binary.animation.BinaryRecordHeader;

/**
 * BuildListContainer (0x2B02): the builds of a slide.
 */
public class BRBuildList extends BinaryContainer {

    /**
     * Has no accessors; its build containers are reached as generic children.
     */
    public BRBuildList(BinaryRecordHeader header) {
        super(header);
    }
}
