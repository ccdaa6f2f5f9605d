/*
 * Reads a VirtualStream from a position kept here. Each read passes the current offset and
 * advances by what was returned, and seek moves it.
 */
package com.tf.fastole2;

import java.io.InputStream;

/**
 * An input stream over a {@link VirtualStream}, whose position can be set.
 */
final class VirtualInputStream extends InputStream implements com.tf.io.Seekable {

    private final VirtualStream stream;

    private int position;

    VirtualInputStream(VirtualStream stream) {
        this.stream = stream;
    }

    @Override
    public int read() {
        int value = stream.readUnsignedByte(position);
        if (value != -1) {
            position++;
        }
        return value;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) {
        // A zero-length request returns 0 without touching the stream.
        if (length == 0) {
            return 0;
        }
        int read = stream.read(position, buffer, offset, length);
        // A count of zero or less from the stream means no more data, so -1 is reported.
        if (read <= 0) {
            return -1;
        }
        position += read;
        return read;
    }

    @Override
    public void seek(long position) {
        this.position = (int) position;
    }
}
