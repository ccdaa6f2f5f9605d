package com.tf.show.filter.binary.animation;

/**
 * A field parsed from an atom body and the number of bytes it took.
 */
final class FieldEntry {

    final BinaryField<?> value;
    /**
     * Bytes consumed; for String and ByteArray it is the whole rest of the body.
     */
    final int size;

    FieldEntry(BinaryField<?> value, int size) {
        this.value = value;
        this.size = size;
    }
}
