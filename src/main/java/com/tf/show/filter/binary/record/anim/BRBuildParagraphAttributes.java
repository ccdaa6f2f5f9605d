package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.animation.BinaryAtom;
import com.tf.show.filter.binary.animation.BinaryField;
import com.tf.show.filter.binary.animation.BinaryRecordHeader;

/**
 * ParaBuildAtom (0x2B09): how a text shape builds by paragraph. Fields in record order.
 */
public class BRBuildParagraphAttributes extends BinaryAtom {

    /** ParaBuildEnum (order of STTLParaBuildType) */
    public BinaryField.SInt buildType;
    /** paragraph level built */
    public BinaryField.UInt buildLevel;
    /** fAnimBackground */
    public BinaryField.Byte sequence;
    /** fReverse */
    public BinaryField.Byte reverse;
    /** fUserSetAnimBackground */
    public BinaryField.Byte animateBackground;
    /** fAutomatic */
    public BinaryField.Byte reverseFlag;
    /** delay time */
    public BinaryField.SInt tlIndex;

    /**
     * Field declaration order must match the record; the four byte fields sit between buildLevel
     * and tlIndex, so moving one shifts every later offset.
     */
    public BRBuildParagraphAttributes(BinaryRecordHeader header) {
        super(header);
    }
}
