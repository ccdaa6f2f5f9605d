package com.thinkfree.io;

import com.tf.io.PositionedInputStream;

/**
 * A stream over binary data held in memory, whose read position can be set; all of its bytes are
 * at hand, so {@link #available()} is the rest of the data.
 */
public class MemoryStream extends PositionedInputStream {

    public MemoryStream(RoBinary data) {
        // The stream covers the whole data, from 0 to its size.
        super(data, 0, data.getSize());
    }
}
