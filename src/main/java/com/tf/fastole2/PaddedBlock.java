package com.tf.fastole2;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * A block whose content is followed by padding bytes up to the end of its last sector.
 */
abstract class PaddedBlock extends OutputBlock {

    /** The number of padding bytes. */
    final int padding;

    PaddedBlock(int padding) {
        this.padding = padding;
    }

    /** Writes the padding, each byte set to <code>value</code>. */
    final void writePadding(OutputStream out, byte value) throws IOException {
        // A padding of 0 writes nothing; a negative padding throws NegativeArraySizeException.
        byte[] bytes = new byte[padding];
        Arrays.fill(bytes, value);
        out.write(bytes);
    }
}
