package com.tf.spreadsheet.filter.biff;

/**
 * The picture bytes of an IMDATA record and its CONTINUE records.
 */
public class ImageDataRecord {

    /** The bytes, of which {@link #size} are read so far. */
    public byte[] data;

    public int size;

    public ImageDataRecord(int expected) {
        // The buffer is sized once; bytes beyond its size are dropped.
        data = new byte[expected];
    }

    public void append(byte[] buf, int offset, int length) {
        // The length is clamped to the room left and never goes below 0. Example: 10 left and 25
        // offered copies 10.
        length = Math.max(0, Math.min(length, data.length - size));
        System.arraycopy(buf, offset, data, size, length);
        size += length;
    }
}
