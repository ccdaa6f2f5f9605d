package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.animation.BinaryAtom;
import com.tf.show.filter.binary.animation.BinaryField;
import com.tf.show.filter.binary.animation.BinaryRecordHeader;

/**
 * TimeNodeAtom (0xF127): the common data of a time node. Fields in record order.
 */
public class BRCommonTimeNodeData extends BinaryAtom {

    public BinaryField.SInt masterID;
    /** TimeNodeRestartEnum */
    public BinaryField.SInt restartType;
    /** TimeNodeTypeEnum */
    public BinaryField.SInt nodeType;
    /** TimeNodeFillEnum */
    public BinaryField.SInt fillType;
    public BinaryField.SInt syncBehavior;
    public BinaryField.SInt fSyncMaster;
    /** ms, negative for indefinite */
    public BinaryField.Time duration;
    /** fFillProperty, fRestartProperty, -, fGroupingTypeProperty, fDurationProperty */
    public BinaryField.SInt propertiesSet;

    /**
     * duration is honoured only when propertiesSet has fDurationProperty; a negative value means
     * indefinite, not a length.
     */
    public BRCommonTimeNodeData(BinaryRecordHeader header) {
        super(header);
    }
}
