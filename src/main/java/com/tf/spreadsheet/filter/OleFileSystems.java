package com.tf.spreadsheet.filter;

import com.tf.fastole2.TFOleFsFactory;
import com.thinkfree.io.DocumentSession;
import com.thinkfree.io.FileRoBinary;
import com.thinkfree.io.RoBinary;
import com.thinkfree.ole.IOleFileSystem;

import java.io.IOException;
import java.io.InputStream;

/**
 * Opens an OLE2 compound file. The reader works on files only, so bytes held elsewhere are copied to a
 * temporary file of the session first.
 */
public final class OleFileSystems {

    private OleFileSystems() {
    }

    public static IOleFileSystem open(RoBinary binary, DocumentSession session) throws IOException {
        // Bytes already in a file go to the reader as they are. Anything else is copied first.
        if (!(binary instanceof FileRoBinary)) {
            // The input stream is closed once the copy is done.
            try (InputStream in = binary.getInputStream()) {
                binary = RoBinary.fromStream(in, "ole", session);
            }
        }
        return new TFOleFsFactory().openFileSystem(binary, session);
    }
}
