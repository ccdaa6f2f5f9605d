package com.thinkfree.ole;

import java.io.InputStream;

/**
 * A stream: an entry that holds bytes.
 */
public interface StreamEntry extends Entry {

    /**
     * The caller closes the returned stream, as getPropertySet does.
     */
    InputStream createInputStream();
}
