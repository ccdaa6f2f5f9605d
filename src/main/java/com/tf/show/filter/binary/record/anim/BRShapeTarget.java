package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.animation.BinaryAtom;
import com.tf.show.filter.binary.animation.BinaryField;
import com.tf.show.filter.binary.animation.BinaryRecordHeader;

/**
 * VisualShapeAtom (0x2AFB): the shape, text range or media a behaviour or condition targets. Fields in record order.
 */
public class BRShapeTarget extends BinaryAtom {

    /** element type: 0 shape, 1 page, 2 text range, 3 audio, 4 video, 5 chart element, 6 shape only, 8 all text */
    public BinaryField.SInt type;
    /** reference type: 1 shape, 2 sound */
    public BinaryField.SInt refType;
    /** shape id, or sound id when refType is 2 */
    public BinaryField.UInt shapeID;
    /** first paragraph or character of a text range, else -1 */
    public BinaryField.SInt data0;
    /** last paragraph or character of a text range, else -1 */
    public BinaryField.SInt data1;

    /**
     * Only a text range sets data0 and data1; for other element types both are -1, so check type
     * before using them as bounds.
     */
    public BRShapeTarget(BinaryRecordHeader header) {
        super(header);
    }
}
