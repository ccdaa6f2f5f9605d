package com.tf.fastole2;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.RandomAccessFile;
import java.io.UncheckedIOException;

/**
 * A compound file on disk. Each thread that reads it gets its own handle and buffer.
 */
final class FileSource {

    private final File file;

    /**
     * Each handle seeks before reading, so one shared handle would mix the threads' positions.
     */
    private final ThreadLocal<PerThreadData> perThreadData = new ThreadLocal<>();

    FileSource(File file) {
        this.file = file;
    }

    /** The calling thread's data; the file is opened on the thread's first call. */
    PerThreadData getPerThreadData() {
        PerThreadData data = perThreadData.get();
        if (data == null) {
            data = new PerThreadData();
            try {
                data.file = new RandomAccessFile(file, "r");
            } catch (FileNotFoundException e) {
                // No data is stored on failure, so the thread's next call tries to open the file
                // again.
                throw new UncheckedIOException(e);
            }
            perThreadData.set(data);
        }
        return data;
    }
}
