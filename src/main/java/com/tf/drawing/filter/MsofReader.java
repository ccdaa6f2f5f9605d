package com.tf.drawing.filter;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import com.thinkfree.io.DocumentSession;
import com.thinkfree.io.RoBinary;

/**
 * Reads OfficeArt records one after another from a stream (e.g. the BLIPs of a .ppt "Pictures"
 * stream), each through {@link DrawingFilterReader#parse(byte[])}.
 */
public class MsofReader {

    private final InputStream in;

    public MsofReader(InputStream in) {
        this.in = in;
    }

    /**
     * A reader of {@code in}, a stream over {@code binary}, for the document of {@code session}.
     */
    public MsofReader(InputStream in, RoBinary binary, DocumentSession session) {
        this(in);
    }

    /** The record {@code offset} bytes past the read position, or null at the end of the stream. */
    public MRecord readRecord(int offset) throws IOException {
        // skipNBytes throws EOFException when the stream ends before offset bytes are skipped.
        in.skipNBytes(offset);
        return readNext();
    }

    /** The next record (a container with its children), or null at the end of the stream. */
    public MRecord readNext() throws IOException {
        byte[] header = in.readNBytes(8);
        // A partial header at the end of the stream is dropped.
        if (header.length < 8) {
            return null;
        }
        MHeader h = MHeader.read(header, 0);
        // The buffer holds header and body: a length of 100 gives 108 bytes; a negative length
        // gives the header alone.
        byte[] record = Arrays.copyOf(header, 8 + Math.max(0, h.getLength()));
        // The stream may end early; n is what was read, and the record is cut to it so parse clips
        // the body.
        int n = in.readNBytes(record, 8, record.length - 8);
        MContainer read = DrawingFilterReader.parse(Arrays.copyOf(record, 8 + n));
        // A container comes back from parse as itself; an atom is taken out of the root, and the
        // empty root is returned when nothing was read.
        return h.isContainer() || read.getChildCount() == 0 ? read : read.getChildren()[0];
    }
}
