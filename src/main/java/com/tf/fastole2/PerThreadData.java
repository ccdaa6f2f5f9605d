package com.tf.fastole2;

import java.io.RandomAccessFile;

/**
 * What one thread keeps for reading a compound file: its own file handle, and the run of sectors it read last.
 */
final class PerThreadData {

    /** This thread's handle on the file. */
    RandomAccessFile file;

    /** The stream whose run is in the buffer. */
    Object owner;

    /** The first index in the owner's chain that the buffer holds. */
    int startIndex;

    /** The last index (inclusive) in the owner's chain that the buffer holds. */
    int endIndex;

    /** The number of bytes of the run in the buffer. */
    int length;

    /** The run; may be longer than <code>length</code>. */
    byte[] buffer;
}
