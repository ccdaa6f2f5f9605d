/*
 * Serves reads straight from the byte array it is given, which it keeps without copying.
 */
package com.thinkfree.io;

import java.io.InputStream;
import java.util.Arrays;

/**
 * Read-only binary data held in a byte array (see {@link RoBinary#fromBytes(byte[])}).
 */
public final class ByteArrayRoBinary extends RoBinary {

    private final byte[] bytes;

    ByteArrayRoBinary(byte[] bytes) {
        this.bytes = bytes;
    }

    @Override
    public byte readByte(int position) {
        return bytes[position];
    }

    @Override
    public byte[] readBytes(int position, int length) {
        // A range that runs past the end comes back padded with zeros. A position past the end
        // throws.
        return Arrays.copyOfRange(bytes, position, position + length);
    }

    @Override
    public InputStream getInputStream() {
        return new MemoryStream(this);
    }

    @Override
    public int getSize() {
        return bytes.length;
    }
}
