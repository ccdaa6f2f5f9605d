package com.thinkfree.ole;

/**
 * A storage: an entry that holds other entries by name.
 */
public interface StorageEntry extends Entry {

    /** The child with the given name, or null. */
    Entry getEntry(String name);

    /** The named stream of this storage as a property set, or null when missing or not one. */
    default PropertySet getPropertySet(IOleFileSystem fs, String name) {
        Entry e = getEntry(name);
        // A storage or a missing name gives null, not an exception, since only a stream can hold a
        // property set.
        if (e == null || !e.isStream()) {
            return null;
        }
        try (java.io.InputStream in = ((StreamEntry) e).createInputStream()) {
            // POI peeks at the first bytes with mark/reset, which the entry's stream lacks
            return new PropertySet(new java.io.ByteArrayInputStream(in.readAllBytes()));
        } catch (Exception ex) {
            // Any failure to read or parse the stream also counts as no property set.
            return null;
        }
    }
}
