/*
 * Writes the entry tree as a compound file. writeTo collects every entry under the root and
 * prepares each storage. It then builds a block layout from a fresh header and writes the blocks
 * in order through one buffered stream. Any failure prints its stack trace and is rethrown
 * unchanged, without being declared.
 */
package com.tf.fastole2;

import com.thinkfree.ole.PropertySet;
import com.thinkfree.ole.WritableOleFileSystem;
import com.thinkfree.ole.WritableStorageEntry;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The implementation of {@link WritableOleFileSystem} which is based on {@link OleFileSystem}. 
 * 
 */
public final class WritableFileSystem extends OleFileSystem implements WritableOleFileSystem {

    /**
     * Initializes a new instance with the Root Entry.
     * @param root
     *   The Root Entry of this WritableFileSystem.
     */
    WritableFileSystem(DirectoryStorage root) {
        super(root);
    }

    /* (non-Javadoc)
     * @see com.thinkfree.ole.WritableOleFileSystem#addPropertySet(java.lang.String, com.thinkfree.ole.PropertySet)
     */
    public final void addPropertySet(String name, PropertySet propertySet) {
        WritableStorageEntry rootEntry = (WritableStorageEntry) this.getRoot();
        // The property set becomes a stream directly under the root; the root must be a
        // WritableStorageEntry or the cast fails.
        rootEntry.addStreamEntry(name, propertySet.createRoBinary());
    }

    /* (non-Javadoc)
     * @see com.thinkfree.ole.WritableOleFileSystem#writeTo(java.io.OutputStream)
     */
    public final void writeTo(OutputStream out) {
        try {
            EntryCollector collector = new EntryCollector();
            DirectoryStorage root = this.root;
            // This exception is caught by the general handler below and rethrown as it is.
            if (root == null) {
                throw new IllegalArgumentException("The Root Entry is null!!");
            }
            List entries = new ArrayList();
            collector.collect(entries, root);

            Iterator it = entries.iterator();
            while (it.hasNext()) {
                TreeEntry entry = (TreeEntry) it.next();

                // Only storages are prepared, and each one is prepared before the layout is built
                // from the same list.
                if (entry instanceof DirectoryStorage) {
                    DirectoryStorage dir = (DirectoryStorage) entry;
                    EntryCollector.prepare(dir);
                }
            }

            OleHeader header = OleHeader.create();
            LayoutBuilder layoutBuilder = new LayoutBuilder(header);
            // The layout takes the root's count before building.
            layoutBuilder.count = root.getCount();
            layoutBuilder.build(entries);

            BufferedOutputStream bos = new BufferedOutputStream(out);

            List blocks = layoutBuilder.blocks;
            Iterator iterator = blocks.iterator();
            // The blocks are written in the order the layout builder listed them.
            while (iterator.hasNext()) {
                OutputBlock block = (OutputBlock) iterator.next();

                if (com.tf.base.Debug.isEnabled()) {
                    block.dump();
                }
                block.writeEntries(bos);
            }
            // The flush pushes the buffered bytes into out; out itself is left open.
            bos.flush();
        } catch (IOException e) {
            e.printStackTrace();
            throw sneakyThrow(e);
        } catch (Exception e) {
            e.printStackTrace();
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast lets a checked exception pass without wrapping; the return type only
        // lets callers write "throw sneakyThrow(e)".
        throw (T) thrown;
    }
}
