package com.thinkfree.ole;

/**
 * An entry of a compound file: a storage or a stream.
 */
public interface Entry {

    /**
     * True for a stream, false for a storage.
     */
    boolean isStream();
}
