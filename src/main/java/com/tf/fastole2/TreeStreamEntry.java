/*
 * A leaf of the tree that holds a stream's bytes as an RoBinary. Each read opens a new input
 * stream from it, and LayoutBuilder takes the stream size from the same binary.
 */
package com.tf.fastole2;

import com.thinkfree.io.RoBinary;
import com.thinkfree.ole.StreamEntry;

import java.io.InputStream;

/**
 * A stream of the tree and its bytes.
 */
final class TreeStreamEntry extends TreeEntry implements StreamEntry {

    /** The stream's bytes. */
    final RoBinary binary;

    TreeStreamEntry(DirectoryEntry directoryEntry, DirectoryStorage parent, RoBinary binary) {
        super(directoryEntry, parent);
        this.binary = binary;
    }

    @Override
    public InputStream createInputStream() {
        return binary.getInputStream();
    }

    @Override
    public boolean isStream() {
        return true;
    }
}
