package com.thinkfree.io;

/**
 * Something that holds cached data it can let go of.
 */
public interface Flushable {

    void flush();
}
