package com.tf.drawing.filter;
import org.apache.poi.util.LittleEndian;

/**
 * The 8-byte header of an OfficeArt record: version (4 bits), instance (12 bits), type and
 * length of the body.
 */
public class MHeader {

    private final int version;
    /**
     * Not final, because setInstance changes it; every record holding this header sees the change.
     */
    private int instance;
    private final int recordType;
    private final int length;

    /** An empty header, for a container made by the caller. */
    public MHeader() {
        // Version 0xF makes the empty header a container header; its type and length are 0.
        this(0xF, 0, 0, 0);
    }

    public MHeader(int version, int instance, int recordType, int length) {
        this.version = version;
        this.instance = instance;
        this.recordType = recordType;
        this.length = length;
    }

    /** Reads a header at {@code pos} of {@code data} (little-endian). */
    public static MHeader read(byte[] data, int pos) {
        // Low 4 bits are the version, the high 12 the instance: 0x0123 gives version 3, instance
        // 0x012.
        int verInst = LittleEndian.getUShort(data, pos);
        int type = LittleEndian.getUShort(data, pos + 2);
        // Read as signed; lengths above 0x7FFFFFFF come out negative.
        int len = LittleEndian.getInt(data, pos + 4);
        return new MHeader(verInst & 0xF, verInst >>> 4, type, len);
    }

    public int getVersion() {
        return version;
    }

    /** The 12-bit recInstance. */
    public int getInstance() {
        return instance;
    }

    public int getRecordType() {
        return recordType;
    }

    public int getLength() {
        return length;
    }

    /** True for a container (version 0xF). */
    public boolean isContainer() {
        // Decided by the version alone, not by the record type.
        return version == 0xF;
    }

    public void setInstance(int instance) {
        this.instance = instance;
    }
}
