package com.tf.io;

/**
 * A file given by its path.
 */
public class FileSource {

    private final String path;

    public FileSource(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public boolean exists() {
        // Asks the file system on every call; the result is not cached.
        return new java.io.File(path).exists();
    }
}
