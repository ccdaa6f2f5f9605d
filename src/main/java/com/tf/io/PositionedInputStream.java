package com.tf.io;

import com.thinkfree.io.RoBinary;

import java.io.InputStream;

/**
 * An input stream over a window of a RoBinary that knows and sets its position.
 */
public class PositionedInputStream extends InputStream implements Seekable {

    private final RoBinary binary;
    private final int offset;
    private final int length;
    /**
     * Kept within 0..length by seek and by every read.
     */
    private long position;

    /** A stream over bytes {@code offset .. offset + length - 1} of {@code binary}. */
    public PositionedInputStream(RoBinary binary, int offset, int length) {
        this.binary = binary;
        this.offset = offset;
        this.length = length;
    }

    /** The read position, from the start of the window. */
    public long getPosition() {
        return position;
    }

    /** The read position in the underlying binary (window offset plus position). */
    public long getBaseOffset() {
        return offset + position;
    }

    @Override
    public void seek(long position) {
        // Clamped to the window: seek(-5) gives 0, and seeking past the end gives length, where
        // reads return -1.
        this.position = Math.max(0, Math.min(position, length));
    }

    @Override
    public int read() {
        // The & 0xFF gives 0..255, so a data byte never looks like end of stream.
        return position < length ? binary.readByte((int) (offset + position++)) & 0xFF : -1;
    }

    @Override
    public int read(byte[] b, int off, int len) {
        if (len == 0) {
            return 0;
        }
        // Reads at most what is left of the window. With length 10 and position 8, a request for 5
        // bytes gets 2.
        int n = (int) Math.min(len, length - position);
        if (n <= 0) {
            return -1;
        }
        System.arraycopy(binary.readBytes((int) (offset + position), n), 0, b, off, n);
        position += n;
        return n;
    }

    @Override
    public int available() {
        // Exactly the bytes left in the window.
        return (int) (length - position);
    }
}
