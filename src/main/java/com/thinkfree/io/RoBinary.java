package com.thinkfree.io;

import java.io.File;
import java.io.InputStream;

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
        // Empty data gives a new empty array without reading.
        return size == 0 ? new byte[0] : readBytes(0, size);
    }

    /** Releases what the binary holds; data in memory or read from a file by position holds nothing. */
    public void dispose() {
    }

    public static FileRoBinary fromFile(File file) {
        return new FileRoBinary(file);
    }

    public static ByteArrayRoBinary fromBytes(byte[] bytes) {
        return new ByteArrayRoBinary(bytes);
    }

    /**
     * The rest of the stream, read into memory (the stream is not closed). The session is the
     * document's the data belongs to.
     */
    public static RoBinary fromStream(DocumentSession session, InputStream in) throws java.io.IOException {
        // All bytes to the end of the stream are read into memory. The session is not used in this
        // form.
        return fromBytes(in.readAllBytes());
    }

    /**
     * The rest of the stream, copied to a temporary file of the session whose name ends in the
     * given name (the stream is not closed).
     */
    public static RoBinary fromStream(InputStream in, String name, DocumentSession session) throws java.io.IOException {
        // The file name ends in "-" plus the name. The file is deleted with the session's other
        // temporary files.
        File file = session.createTempFile("-" + name);
        // REPLACE_EXISTING is needed because createTempFile has already made the file, and the
        // copy would fail otherwise.
        java.nio.file.Files.copy(in, file.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        return fromFile(file);
    }
}
