/*
 * Base of every parsed animation record. It exposes the instance and length stored in its header,
 * and it counts as a container exactly when it is a BinaryContainer.
 */
package com.tf.show.filter.binary.animation;

import java.io.Serializable;

public abstract class BinaryRecord implements Serializable {

    private static final long serialVersionUID = 1896212517144713970L;

    private final BinaryRecordHeader header;

    public BinaryRecord(BinaryRecordHeader header) {
        super();
        this.header = header;
    }

    public final int getInstance() {
        return header.instance;
    }

    public final long getLength() {
        return header.length;
    }

    public final boolean isContainer() {
        return this instanceof BinaryContainer;
    }
}
