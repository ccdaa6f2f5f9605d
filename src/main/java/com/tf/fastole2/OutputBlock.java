package com.tf.fastole2;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A run of sectors of a compound file being written.
 */
abstract class OutputBlock {

    /** Prints what the block holds (debug output). */
    public abstract void dump();

    /** Writes the block's bytes. */
    public abstract void writeEntries(OutputStream out) throws IOException;
}
