package com.tf.show.filter.binary.animation;

/**
 * An entry of the persist directory: a persist id, the offset of its record in the document
 * stream and that record's type.
 */
public class PersistEntry {

    public final int persistId;

    public final int offset;

    public final int recordType;

    public PersistEntry(int persistId, int offset, int recordType) {
        // All three fields are final, so an entry never changes after it is built.
        this.persistId = persistId;
        this.offset = offset;
        this.recordType = recordType;
    }
}
