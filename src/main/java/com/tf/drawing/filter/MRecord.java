package com.tf.drawing.filter;

/**
 * An OfficeArt record: an atom holding data or a container holding records.
 */
public abstract class MRecord {

    /**
     * The instance of this header can change through setInstance; the other fields are fixed.
     */
    private final MHeader header;

    protected MRecord(MHeader header) {
        this.header = header;
    }

    public MHeader getHeader() {
        return header;
    }

    public int getRecordType() {
        return header.getRecordType();
    }

    /** The 12-bit recInstance of the header. */
    public int getInstance() {
        return header.getInstance();
    }

    public int getVersion() {
        return header.getVersion();
    }

    public int getLength() {
        return header.getLength();
    }

    /**
     * Writes through to the header; values read from the instance at construction (the property
     * count of MsofbtOPT) are not read again.
     */
    public void setInstance(int instance) {
        header.setInstance(instance);
    }
}
