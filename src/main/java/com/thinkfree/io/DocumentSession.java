package com.thinkfree.io;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;

/**
 * The state of one document while a filter reads or writes it: where it comes from, its bytes,
 * named attributes that the filters share, and temporary files.
 */
public class DocumentSession {

    private final URI uri;
    private final RoBinary source;
    private final Map<String, Object> attributes = new HashMap<>();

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

    /** The directory the session's temporary files go to. */
    public File getTempStore() {
        return new File(System.getProperty("java.io.tmpdir"));
    }

    /** A new temporary file of the temporary store, deleted when the program ends. */
    public File createTempFile() throws IOException {
        File file = File.createTempFile("session", ".tmp", getTempStore());
        file.deleteOnExit();
        return file;
    }
}
