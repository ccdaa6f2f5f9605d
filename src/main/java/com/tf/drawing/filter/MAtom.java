package com.tf.drawing.filter;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import org.apache.poi.util.LittleEndian;

/**
 * An OfficeArt atom: a record with a body of bytes; record classes decode particular types.
 */
public class MAtom extends MRecord {

    protected final byte[] data;

    /**
     * Position of the sequential reads; it starts at 0, is shared by getIntValue, getFlags and
     * getBytes, and is never reset.
     */
    private int cursor;

    public MAtom(MHeader header, byte[] data) {
        super(header);
        this.data = data;
    }

    /** The body of the record. */
    public byte[] getData() {
        return data;
    }

    /** The UTF-16LE text of {@code length} bytes at {@code offset}, up to its first NUL. */
    public static String utf16(byte[] bytes, int offset, int length) {
        String text = new String(bytes, offset, length, StandardCharsets.UTF_16LE);
        // Without a NUL the whole decoded text is returned.
        int end = text.indexOf('\0');
        return end < 0 ? text : text.substring(0, end);
    }

    /** The first 4 bytes of the body as an int. */
    public int getValue() {
        return getInt(0);
    }

    protected int getShort(int pos) {
        // Unsigned, 0..65535.
        return LittleEndian.getUShort(data, pos);
    }

    protected int getInt(int pos) {
        return LittleEndian.getInt(data, pos);
    }

    /** The next 2 bytes of the sequential reads as a signed short. */
    public int getIntValue() {
        // The cast sign-extends: bytes FF FF give -1, not 65535.
        int v = (short) getShort(cursor);
        cursor += 2;
        return v;
    }

    /** The next 4 bytes of the sequential reads as an int. */
    public int getFlags() {
        int v = getInt(cursor);
        cursor += 4;
        return v;
    }

    /** The next 4 bytes of the sequential reads. */
    public byte[] getBytes() {
        // copyOfRange pads with zeros when fewer than 4 bytes remain.
        byte[] b = Arrays.copyOfRange(data, cursor, cursor + 4);
        cursor += 4;
        return b;
    }
}
