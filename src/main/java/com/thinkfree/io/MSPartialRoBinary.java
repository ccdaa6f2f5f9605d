package com.thinkfree.io;

import com.tf.io.PositionedInputStream;

import java.io.InputStream;

/**
 * A view over a part of another binary ({@code length} bytes from {@code start}); the bytes are
 * read from that binary, not copied.
 */
public class MSPartialRoBinary extends RoBinary {

    private final RoBinary base;
    private final int start;
    private final int length;

    public MSPartialRoBinary(RoBinary base, int start, int length) {
        this.base = base;
        this.start = start;
        this.length = length;
    }

    @Override
    public byte readByte(int position) {
        // Positions are relative to start: position 0 reads byte start of the base.
        return base.readByte(start + position);
    }

    @Override
    public byte[] readBytes(int position, int length) {
        return base.readBytes(start + position, length);
    }

    @Override
    public InputStream getInputStream() {
        // The stream covers the base from start to start + length.
        return new PositionedInputStream(base, start, length);
    }

    @Override
    public int getSize() {
        return length;
    }
}
