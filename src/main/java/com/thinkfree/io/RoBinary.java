package com.thinkfree.io;

import java.io.File;
import java.io.InputStream;
import java.util.Arrays;

/**
 * Read-only binary data: a file, a byte array or a stream inside a container, read by position.
 */
public abstract class RoBinary {

    public abstract byte readByte(int position);

    public abstract byte[] readBytes(int position, int length);

    public abstract InputStream getInputStream();

    public abstract int getSize();

    /** All the bytes, in a new array. */
    public byte[] getBytes() {
        int size = getSize();
        return size == 0 ? new byte[0] : readBytes(0, size);
    }

    /** Releases what the binary holds; data in memory or read from a file by position holds nothing. */
    public void dispose() {
    }

    public static FileRoBinary fromFile(File file) {
        return new FileRoBinary(file);
    }

    public static RoBinary fromBytes(byte[] bytes) {
        return new ByteArrayRoBinary(bytes);
    }

    private static final class ByteArrayRoBinary extends RoBinary {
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

    /**
     * The rest of the stream, read into memory (the stream is not closed). The session is the
     * document's the data belongs to.
     */
    public static RoBinary fromStream(DocumentSession session, InputStream in) throws java.io.IOException {
        return fromBytes(in.readAllBytes());
    }
}
