/*
 * Contract for compound files: one method creates an empty writable one, the other reads an
 * existing one from bytes within a document session.
 */
package com.thinkfree.ole;

import com.thinkfree.io.DocumentSession;
import com.thinkfree.io.RoBinary;

import java.io.IOException;

/**
 * Opens compound files and creates new ones.
 */
public interface IWritableOleFileSystemFactory {

    WritableOleFileSystem createWritableOleFileSystem();

    IOleFileSystem openFileSystem(RoBinary binary, DocumentSession session) throws IOException;
}
