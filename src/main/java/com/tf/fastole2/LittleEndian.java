package com.tf.fastole2;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UncheckedIOException;

/**
 * Little-endian numbers in byte arrays (handed on to Apache POI's LittleEndian), and positioned file reads.
 */
final class LittleEndian {

    private LittleEndian() {
    }

    /**
     * Reads up to <code>length</code> bytes of the file from the given position.
     * @return
     *   The number of bytes read, or -1 when the position is at or past the end of the file.
     */
    static int readAt(RandomAccessFile file, int position, byte[] buffer, int offset, int length) {
        try {
            // Seeking moves the handle's position, so a handle must not serve two threads at once.
            file.seek(position);
            int total = 0;
            // A read may return fewer bytes than asked, so keep reading until the range is full or
            // the file ends.
            while (total < length) {
                int read = file.read(buffer, offset + total, length - total);
                if (read < 0) {
                    break;
                }
                total += read;
            }
            // -1 only when nothing was read; a short read at the end of the file returns its
            // count, and a length of 0 returns 0.
            return (total == 0 && length > 0) ? -1 : total;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static int readInt(byte[] data, int offset) {
        return org.apache.poi.util.LittleEndian.getInt(data, offset);
    }

    static long readLong(byte[] data, int offset) {
        return org.apache.poi.util.LittleEndian.getLong(data, offset);
    }

    static int readUnsignedShort(byte[] data, int offset) {
        // Gives 0 to 65535, never a negative value.
        return org.apache.poi.util.LittleEndian.getUShort(data, offset);
    }

    static void writeShort(byte[] data, int offset, short value) {
        org.apache.poi.util.LittleEndian.putShort(data, offset, value);
    }

    static void writeInt(byte[] data, int offset, int value) {
        org.apache.poi.util.LittleEndian.putInt(data, offset, value);
    }

    static void writeLong(byte[] data, int offset, long value) {
        org.apache.poi.util.LittleEndian.putLong(data, offset, value);
    }

    /** Writes the high 32 bits of a 64-bit value as an int. */
    static void writeHighInt(byte[] data, int offset, long value) {
        // The unsigned shift drops the low half: 0x100000002 writes 1.
        org.apache.poi.util.LittleEndian.putInt(data, offset, (int) (value >>> 32));
    }
}
