/*
 * Builds OLE compound file systems in two ways: it creates an empty writable one holding only a
 * root storage, and it opens an existing one from a file on disk. Opening reads the directory tree
 * through FileSystemReader, wraps it in an OleFileSystem, and stores that system on the session.
 */
package com.tf.fastole2;

import com.thinkfree.io.DocumentSession;
import com.thinkfree.io.FileRoBinary;
import com.thinkfree.io.RoBinary;
import com.thinkfree.ole.IOleFileSystem;
import com.thinkfree.ole.IWritableOleFileSystemFactory;
import com.thinkfree.ole.WritableOleFileSystem;

import org.apache.poi.hpsf.ClassID;

import java.io.File;
import java.io.IOException;

public class TFOleFsFactory implements IWritableOleFileSystemFactory {

    public WritableOleFileSystem createWritableOleFileSystem() {

        // The root entry of a new system has type 5 (root storage), and the -1 links mean it has
        // no child and no siblings yet.
        DirectoryEntry basicRootEntry = new DirectoryEntry();
        basicRootEntry.name = "Root Entry";
        basicRootEntry.type = 5; /* root storage */
        basicRootEntry.color = 1; /* black */
        basicRootEntry.size = 0;
        basicRootEntry.child = -1;
        basicRootEntry.left = -1;
        basicRootEntry.right = -1;
        basicRootEntry.startSector = 0;
        basicRootEntry.clsid = new ClassID();

        RootEntry rootEntry = new RootEntry(basicRootEntry, null);
        return new WritableFileSystem(rootEntry);
    }

    public IOleFileSystem openFileSystem(RoBinary rbin, DocumentSession s) throws IOException {
        if (com.tf.base.Debug.isEnabled()) {
            com.tf.base.Debug.log("[TFOleFsFactory] Session Uri: " 
                    + s.getUri());
        }
        // The cast needs rbin to be a FileRoBinary, because the reader works on a real file; any
        // other RoBinary throws ClassCastException.
        FileRoBinary binary = (FileRoBinary) rbin;
        File file = binary.getFile();

        FileSource source = new FileSource(file);
        // The session closes the file's handles when it is disposed.
        s.closeOnDispose(source);
        // Malformed or truncated files fail here as an IOException, since the reader turns its
        // runtime errors into one.
        DirectoryStorage rootEntry = new FileSystemReader(s).readFileSystem(source);
        OleFileSystem ole = new OleFileSystem(rootEntry, source);

        s.setAttribute("session.importFileSystem", ole);
        
        return ole;
    }
}
