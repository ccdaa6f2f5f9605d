package com.tf.fastole2;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A compound file on disk. Each thread that reads it gets its own handle and buffer.
 */
final class FileSource implements Closeable {

    private final File file;

    private final ThreadLocal<PerThreadData> perThreadData = new ThreadLocal<>();

    /** The handles that all threads opened, for close. */
    private final List<RandomAccessFile> handles = new ArrayList<>();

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
                throw new UncheckedIOException(e);
            }
            perThreadData.set(data);
            synchronized (handles) {
                handles.add(data.file);
            }
        }
        return data;
    }

    /** Closes the handles of every thread that read the file. */
    @Override
    public void close() throws IOException {
        synchronized (handles) {
            for (RandomAccessFile handle : handles) {
                handle.close();
            }
            handles.clear();
        }
    }
}
