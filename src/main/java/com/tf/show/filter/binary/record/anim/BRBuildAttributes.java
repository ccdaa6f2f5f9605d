package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.animation.BinaryAtom;
import com.tf.show.filter.binary.animation.BinaryField;
import com.tf.show.filter.binary.animation.BinaryRecordHeader;

/**
 * BuildAtom (0x2B03): the build of one shape. Fields in record order.
 */
public class BRBuildAttributes extends BinaryAtom {

    /** build type */
    public BinaryField.SInt type;
    /** build id */
    public BinaryField.SInt groupID;
    /** shape id */
    public BinaryField.SInt tgtID;
    /** fExpanded, fUIExpanded */
    public BinaryField.SInt flags;

    /**
     * Fields stay in record order; tgtID ties the build to a shape id and groupID to its build id.
     */
    public BRBuildAttributes(BinaryRecordHeader header) {
        super(header);
    }
}
