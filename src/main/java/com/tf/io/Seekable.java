package com.tf.io;

import java.io.IOException;

/**
 * A stream whose read position can be set.
 */
public interface Seekable {

    /** Moves the read position to the given offset from the start. */
    void seek(long position) throws IOException;
}
