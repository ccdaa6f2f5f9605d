package com.thinkfree.ole;

import com.thinkfree.io.RoBinary;

/**
 * A storage that entries can be added to.
 */
public interface WritableStorageEntry extends StorageEntry {

    /**
     * Adds a child stream under the name that holds the binary's bytes.
     */
    void addStreamEntry(String name, RoBinary binary);

    /** Adds a stream with the name and bytes of the given one. */
    void copyStreamFrom(StreamEntry stream);

    /** Adds a storage with the name and the whole content of the given one. */
    void copyStorageFrom(StorageEntry storage);
}
