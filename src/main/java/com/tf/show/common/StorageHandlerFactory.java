package com.tf.show.common;

import com.thinkfree.io.RoBinary;
import com.thinkfree.ole.StorageEntry;

/**
 * Holds the source of the presentation being read: the binary and the OLE storage of a .ppt, or
 * the package of a .pptx, and the slide count the storage is sized by. The readers set it up once;
 * later calls keep the first setup.
 */
public final class StorageHandlerFactory {

    private static boolean initialized;
    private static RoBinary binary;
    private static StorageEntry storage;
    private static int slideCount;

    private StorageHandlerFactory() {
    }

    public static synchronized boolean isInitialized() {
        return initialized;
    }

    /** The binary of a .ppt (its pictures stream). */
    public static synchronized void setBinary(RoBinary bin) {
        binary = bin;
        initialized = true;
    }

    /** The OLE storage of a .ppt. */
    public static synchronized void setStorage(StorageEntry entry) {
        storage = entry;
        initialized = true;
    }

    /** Sized by the slide count of a partially read .pptx. */
    public static synchronized void initialize(int slides) {
        slideCount = slides;
        initialized = true;
    }

    /** The package of a .pptx. */
    public static synchronized void initialize(RoBinary pack) {
        binary = pack;
        initialized = true;
    }
}
