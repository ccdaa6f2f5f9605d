package com.thinkfree.io;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The state of one document while a filter reads or writes it: where it comes from, its bytes,
 * named attributes that the filters share, and temporary files.
 */
public class DocumentSession {

    private final URI uri;
    private final RoBinary source;
    private final Map<String, Object> attributes = new HashMap<>();
    private final List<File> tempFiles = new ArrayList<>();
    private final List<Closeable> resources = new ArrayList<>();

    public DocumentSession(URI uri, RoBinary source) {
        this.uri = uri;
        this.source = source;
    }

    public URI getUri() {
        return uri;
    }

    /** The document's bytes. */
    public RoBinary getSource() {
        return source;
    }

    public Object getAttribute(String name) {
        return attributes.get(name);
    }

    public void setAttribute(String name, Object value) {
        attributes.put(name, value);
    }

    /** A session of its own for a reader that has none, without a source; the id names it. */
    public static DocumentSession create(long id) {
        return new DocumentSession(URI.create("session:" + id), null);
    }

    /** The directory the session's temporary files go to. */
    public File getTempStore() {
        return new File(System.getProperty("java.io.tmpdir"));
    }

    /** A new temporary file of the temporary store, deleted when the session is disposed or else when the program ends. */
    public File createTempFile() throws IOException {
        return createTempFile(".tmp");
    }

    /** A new temporary file as {@link #createTempFile()}, whose name ends in the given suffix. */
    public File createTempFile(String suffix) throws IOException {
        File file = File.createTempFile("session", suffix, getTempStore());
        file.deleteOnExit();
        tempFiles.add(file);
        return file;
    }

    /** Has a resource that the session's readers hold (an open file) closed when the session is disposed. */
    public void closeOnDispose(Closeable resource) {
        resources.add(resource);
    }

    /** Ends the session: its resources are closed, its temporary files deleted and its attributes dropped. */
    public void dispose() {
        for (Closeable resource : resources) {
            StreamUtils.closeQuietly(resource);
        }
        resources.clear();
        for (File file : tempFiles) {
            file.delete();
        }
        tempFiles.clear();
        attributes.clear();
    }
}
