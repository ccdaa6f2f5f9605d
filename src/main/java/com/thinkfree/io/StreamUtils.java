package com.thinkfree.io;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Helpers for streams.
 */
public final class StreamUtils {

    private StreamUtils() {
    }

    /**
     * Copies at most <code>length</code> bytes.
     * @return
     *   The number of bytes copied; less than <code>length</code> when the input ends first.
     */
    public static int copy(InputStream in, OutputStream out, int length) throws IOException {
        byte[] buffer = new byte[8192];
        int copied = 0;
        while (copied < length) {
            // It never asks for more than is left, so no byte past length is taken from the input.
            int read = in.read(buffer, 0, Math.min(buffer.length, length - copied));
            // End of input (-1) ends the copy, and so does a read of 0.
            if (read <= 0) {
                break;
            }
            out.write(buffer, 0, read);
            copied += read;
        }
        return copied;
    }

    /** Closes the stream, if any, ignoring errors. */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // ignored
            }
        }
    }

    /** Copies the whole stream; gives the number of bytes. */
    public static long copy(InputStream in, OutputStream out) throws IOException {
        // Reads to the end of the input; neither stream is closed.
        return in.transferTo(out);
    }
}
