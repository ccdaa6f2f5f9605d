package com.tf.show.filter.binary.animation;

import java.io.Serializable;

/**
 * The 8-byte header of a PPT10 animation record: version (4 bits), instance (12 bits), type and
 * body length.
 */
public class BinaryRecordHeader implements Serializable {

    private static final long serialVersionUID = 1L;

    public final int version;
    public final int instance;
    public final int type;
    /**
     * A long, because the header stores the length as unsigned 32 bits.
     */
    public final long length;

    public BinaryRecordHeader(int version, int instance, int type, long length) {
        this.version = version;
        this.instance = instance;
        this.type = type;
        this.length = length;
    }

    /** A header for a new record of the given type and body length (version 0, instance 0). */
    public static BinaryRecordHeader create(int type, long length) {
        return new BinaryRecordHeader(0, 0, type, length);
    }

    /** True for a container (version 0xF). */
    public boolean isContainer() {
        // Version 0xF marks a container whatever the type.
        return version == 0xF;
    }
}
