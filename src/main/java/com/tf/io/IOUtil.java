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
        return new BufferedInputStream(new FileInputStream(source.getPath()));
    }
}
