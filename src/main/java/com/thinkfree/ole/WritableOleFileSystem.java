package com.thinkfree.ole;

import java.io.OutputStream;

/**
 * A compound file being built, which is written out at the end.
 */
public interface WritableOleFileSystem extends IOleFileSystem {

    /** Adds the property set as a stream of the Root Entry. */
    void addPropertySet(String name, PropertySet propertySet);

    /**
     * Writes the built compound file, so every entry must be added first.
     */
    void writeTo(OutputStream out);
}
