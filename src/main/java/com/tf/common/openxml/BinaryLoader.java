package com.tf.common.openxml;

import com.tf.common.openxml.types.PackagePartUri;
import com.thinkfree.io.DocumentSession;
import com.thinkfree.io.RoBinary;

/**
 * Loads the bytes of a part's relationship targets (pictures, media) from its package, for the
 * session of the document being read.
 */
public class BinaryLoader {

    private final OpcPackageReader reader;

    /**
     * Made by the reader's field initialiser, before the reader's constructor has set its archive.
     * So it only keeps the reference and reads through the reader later.
     */
    BinaryLoader(OpcPackageReader reader) {
        this.reader = reader;
    }

    /**
     * The bytes of the target of relationship {@code relId} of {@code source}, or null for a
     * missing or external target. The bytes are the package's own, so the session (may be null)
     * holds nothing of them.
     */
    public RoBinary load(PackagePartUri source, String relId, DocumentSession session) {
        return reader.loadBinary(source, relId);
    }
}
