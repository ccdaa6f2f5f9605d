package com.tf.drawing.filter;

import com.tf.drawing.filter.record.MsofbtAnchor;
import com.tf.drawing.filter.record.MsofbtBSE;
import com.tf.drawing.filter.record.MsofbtDgg;
import com.tf.drawing.filter.record.MsofbtBlip;
import com.tf.drawing.filter.record.MsofbtExOPT;
import com.tf.drawing.filter.record.MsofbtOPT;
import com.tf.drawing.filter.record.MsofbtSp;
import com.tf.drawing.filter.record.MsofbtSpgr;
import com.thinkfree.io.DocumentSession;
import com.thinkfree.io.RoBinary;

/**
 * Reads OfficeArt records (the binary drawing format of .xls, .ppt and .doc) into a tree of
 * containers and atoms.
 */
public class DrawingFilterReader {

    private final int size;
    private final RoBinary binary;

    /** @param session the document's session (the records are read into memory) */
    public DrawingFilterReader(int size, RoBinary binary, DocumentSession session) {
        this.size = size;
        this.binary = binary;
    }

    /**
     * The records of the first {@code size} bytes: a single top-level container as is, else a
     * container with an empty header holding them.
     */
    public MContainer read() {
        // Reads no further than the binary holds; a size past its end is cut to getSize().
        return parse(binary.readBytes(0, Math.min(size, binary.getSize())));
    }

    /** Parses a byte array the same way as {@link #read()}. */
    public static MContainer parse(byte[] data) {
        MContainer root = new MContainer(new MHeader());
        readRecords(data, 0, data.length, root);
        MRecord[] top = root.getChildren();
        // One top-level container (e.g. a DggContainer) is handed back itself; several records, or
        // a single atom, stay under the empty-header root.
        if (top.length == 1 && top[0] instanceof MContainer) {
            return (MContainer) top[0];
        }
        return root;
    }

    private static void readRecords(byte[] data, int pos, int end, MContainer parent) {
        // A record needs a whole 8-byte header; fewer trailing bytes in the range are ignored.
        while (pos + 8 <= end) {
            MHeader h = MHeader.read(data, pos);
            pos += 8;
            // A length longer than the bytes left in the enclosing range is cut to them, so a
            // truncated record keeps what there is.
            int len = Math.min(h.getLength(), end - pos);
            // Only a header length with its top bit set (read as negative) gets here; the rest of
            // this range is dropped.
            if (len < 0) {
                return;
            }
            if (h.isContainer()) {
                MContainer c = new MContainer(h);
                // Children are read only within the container's own, already clipped, range, and
                // processChildren runs once they are all added, before the container joins its
                // parent.
                readRecords(data, pos, pos + len, c);
                c.processChildren();
                parent.addChild(c);
            } else {
                byte[] body = new byte[len];
                System.arraycopy(data, pos, body, 0, len);
                parent.addChild(createAtom(h, body));
            }
            pos += len;
        }
    }

    private static MAtom createAtom(MHeader h, byte[] body) {
        int type = h.getRecordType();
        switch (type) {
        case 0xF006:
            return new MsofbtDgg(h, body);
        case 0xF007:
            return new MsofbtBSE(h, body);
        case 0xF009:
            return new MsofbtSpgr(h, body);
        case 0xF00A:
            return new MsofbtSp(h, body);
        case 0xF00B:
            return new MsofbtOPT(h, body);
        case 0xF121:
        case 0xF122:
            return new MsofbtExOPT(h, body);
        case 0xF00F:
        case 0xF010:
            return new MsofbtAnchor(h, body);
        default:
            // The BLIP record types, 0xF018 plus the blip type.
            if (type >= 0xF018 && type <= 0xF117) {
                return new MsofbtBlip(h, body);
            }
            return new MAtom(h, body);
        }
    }
}
