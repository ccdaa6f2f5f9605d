package com.tf.io;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Helpers for reading files.
 */
public final class IOUtil {

    private IOUtil() {
    }

    public static InputStream openInputStream(FileSource source) throws IOException {
        // Buffered; the caller closes the stream.
        return new BufferedInputStream(new FileInputStream(source.getPath()));
    }

    /** The file's bytes, read from the file as needed. */
    public static com.thinkfree.io.RoBinary load(FileSource source, com.thinkfree.io.DocumentSession session) {
        // The binary reads from the file as needed, so the file must stay in place while it is
        // used.
        return com.thinkfree.io.RoBinary.fromFile(new java.io.File(source.getPath()));
    }

    /** The binary as a zip file (copied to a temporary file of the session when not a file). */
    public static java.util.zip.ZipFile openZip(com.thinkfree.io.RoBinary binary,
            com.thinkfree.io.DocumentSession session) throws IOException {
        if (binary instanceof com.thinkfree.io.FileRoBinary) {
            return new java.util.zip.ZipFile(((com.thinkfree.io.FileRoBinary) binary).getFile());
        }
        // The whole binary is held in memory once while it is written to the session's temporary
        // file.
        java.io.File file = session.createTempFile();
        java.nio.file.Files.write(file.toPath(), binary.getBytes());
        return new java.util.zip.ZipFile(file);
    }

    /** All the bytes of a stream. */
    public static byte[] toBinary(java.io.InputStream in) throws IOException {
        // Reads up to the end of the stream and leaves the stream open.
        return in.readAllBytes();
    }
}
