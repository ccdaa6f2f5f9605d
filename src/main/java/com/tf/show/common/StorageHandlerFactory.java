package com.tf.show.common;

import com.thinkfree.io.RoBinary;
import com.thinkfree.ole.StorageEntry;

/**
 * Whether the storage of the presentation being read has been set up: the binary and the OLE
 * storage of a .ppt, or the package of a .pptx, and the slide count the storage is sized by. The
 * readers set it up once; later calls keep the first setup. Nothing reads the source back, so it is
 * not kept (a static reference would hold the first document for the life of the program).
 */
public final class StorageHandlerFactory {

    /**
     * Static and never reset, so once any reader sets it up it stays true for the rest of the
     * program.
     */
    private static boolean initialized;

    private StorageHandlerFactory() {
    }

    /**
     * Synchronized with the setters, so another thread sees the flag once it is set.
     */
    public static synchronized boolean isInitialized() {
        return initialized;
    }

    /** The binary of a .ppt (its pictures stream). */
    public static synchronized void setBinary(RoBinary bin) {
        // Only the flag changes; the binary is not held.
        initialized = true;
    }

    /** The OLE storage of a .ppt. */
    public static synchronized void setStorage(StorageEntry entry) {
        initialized = true;
    }

    /** Sized by the slide count of a partially read .pptx. */
    public static synchronized void initialize(int slides) {
        initialized = true;
    }

    /** The package of a .pptx. */
    public static synchronized void initialize(RoBinary pack) {
        initialized = true;
    }
}
