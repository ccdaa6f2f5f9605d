package com.tf.show.filter.binary.animation;

/**
 * A PPT10 animation atom; subclasses hold the fields BinaryRecordReader parses from its body.
 */
public class BinaryAtom extends BinaryRecord {

    /**
     * Fixed so serialized atoms stay readable while the class keeps its shape.
     */
    private static final long serialVersionUID = 1L;

    public BinaryAtom(BinaryRecordHeader header) {
        super(header);
    }
}
