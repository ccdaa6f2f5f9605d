/*
 * Types a paragraph build container. It adds nothing to the BinaryContainer constructor, so its
 * children are found with the inherited lookups.
 */
package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.animation.BinaryContainer;
import com.tf.show.filter.binary.animation.BinaryRecordHeader;

/**
 * ParaBuildContainer (0x2B08): a BuildAtom and a ParaBuildAtom.
 */
public class BRBuildParagraph extends BinaryContainer {

    public BRBuildParagraph(BinaryRecordHeader header) {
        super(header);
    }
}
