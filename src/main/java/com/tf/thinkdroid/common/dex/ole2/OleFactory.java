package com.tf.thinkdroid.common.dex.ole2;

import com.tf.fastole2.TFOleFsFactory;
import com.thinkfree.ole.WritableOleFileSystem;

/**
 * Makes the OLE2 file systems the filters write.
 */
public final class OleFactory {

    private OleFactory() {
    }

    public static WritableOleFileSystem newFileSystem() {
        // Each call makes a new factory and takes a new file system from it.
        return new TFOleFsFactory().createWritableOleFileSystem();
    }
}
