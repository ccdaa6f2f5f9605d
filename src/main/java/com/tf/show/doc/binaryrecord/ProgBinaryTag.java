package com.tf.show.doc.binaryrecord;

import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MHeader;

/**
 * ProgBinaryTag (5002): a named programmable tag, its name a CString and its data a
 * BinaryTagData.
 */
public class ProgBinaryTag extends MContainer {

    public ProgBinaryTag(MHeader header) {
        super(header);
    }

    public boolean hasData() {
        return getData() != null;
    }

    /** The tag's data, or null. */
    public BinaryTagData getData() {
        // A 5003 child of another class counts as no data, so hasData is false then too.
        return findChild(5003) instanceof BinaryTagData ? (BinaryTagData) findChild(5003) : null;
    }
}
