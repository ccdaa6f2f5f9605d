/*
 * Reads a file by position. Each read opens the file, seeks and reads, and no handle is kept
 * between calls, so dispose has nothing to release.
 */
package com.thinkfree.io;

import java.io.BufferedInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.UncheckedIOException;

/**
 * Read-only binary data kept in a file and read from it on demand.
 */
public class FileRoBinary extends RoBinary {

    private final File file;

    public FileRoBinary(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }

    @Override
    public byte readByte(int position) {
        return readBytes(position, 1)[0];
    }

    @Override
    public byte[] readBytes(int position, int length) {
        byte[] result = new byte[length];
        // Every call opens and closes a RandomAccessFile, even readByte for a single byte.
        // Try-with-resources closes it on failure too.
        try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
            raf.seek(position);
            raf.readFully(result);
        } catch (EOFException e) {
            // A read past the end throws IndexOutOfBoundsException, as an array read would.
            throw new IndexOutOfBoundsException("read past the end of " + file);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return result;
    }

    @Override
    public InputStream getInputStream() {
        // The caller owns the returned stream and must close it.
        try {
            return new BufferedInputStream(new FileInputStream(file));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public int getSize() {
        // The file's length is read again on each call.
        return (int) file.length();
    }
}
