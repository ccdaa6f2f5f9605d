package com.tf.show.filter;

import com.tf.show.doc.ShowDoc;
import com.tf.show.filter.binary.PptReader;
import com.tf.show.filter.xml.PptxReader;
import com.thinkfree.io.DocumentSession;
import com.thinkfree.io.RoBinary;

/**
 * Picks the reader by the file's signature: an OLE2 compound file is a .ppt, a zip a .pptx.
 */
public final class ReaderFactory {

    private ReaderFactory() {
    }

    /** @return the reader for the binary, or null when it is neither an OLE2 file nor a zip */
    public static DocumentReader createReader(RoBinary binary, DocumentSession session) {
        // A file under 8 bytes counts as neither format; this also keeps the 4-byte read below in
        // range.
        if (binary == null || binary.getSize() < 8) {
            return null;
        }
        byte[] head = binary.readBytes(0, 4);
        // The OLE2 compound file signature, D0 CF 11 E0.
        if ((head[0] & 0xFF) == 0xD0 && (head[1] & 0xFF) == 0xCF && head[2] == 0x11 && (head[3] & 0xFF) == 0xE0) {
            return new PptReader(session);
        }
        // The zip local file header signature, "PK" 3 4.
        if (head[0] == 'P' && head[1] == 'K' && head[2] == 3 && head[3] == 4) {
            // pack is the binary passed to read; every read makes a new ShowDoc.
            return pack -> {
                ShowDoc doc = new ShowDoc();
                new PptxReader(session).load(pack, doc);
                return doc;
            };
        }
        return null;
    }
}
