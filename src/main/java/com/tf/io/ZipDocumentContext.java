package com.tf.io;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipInputStream;

/**
 * A zip read entry by entry (an OOXML blob kept inside a binary document): a decoder reads the
 * current entry through {@link #getInputStream()}, and the zip stays open for the entries after it
 * until {@link #finish()}.
 */
public final class ZipDocumentContext {

    private final ZipInputStream zip;

    public ZipDocumentContext(ZipInputStream zip) {
        this.zip = zip;
    }

    /**
     * The data of the current entry. Closing the stream (as XML parsers do) leaves the zip open.
     */
    public InputStream getInputStream() {
        // Reads the zip directly, so it ends where the current entry ends. The next entry is read
        // only after getNextEntry is called on the zip.
        return new FilterInputStream(zip) {
            @Override
            public void close() {
                // the zip's next entries are still to be read
            }
        };
    }

    /** Closes the zip. */
    public void finish() throws IOException {
        // Call this once every entry is read; streams from getInputStream stop working after it.
        zip.close();
    }
}
