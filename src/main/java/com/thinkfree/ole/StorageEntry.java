package com.thinkfree.ole;

/**
 * A storage: an entry that holds other entries by name.
 */
public interface StorageEntry extends Entry {

    /** The child with the given name, or null. */
    Entry getEntry(String name);
}
