package com.tf.spreadsheet.filter;

import com.tf.io.FileSource;
import com.thinkfree.io.RoBinary;

/**
 * The file a filter reads: its bytes when they are in memory, or else the file it comes from.
 */
public class FileFilterContext {

    public RoBinary bytes;

    public FileSource source;

    /** The password of an encrypted file, or null. */
    public String password;

    /** The template to load from a zip file of templates (without ".xlt"), or null. */
    public String templateName;

    /** The file's path when it has no {@link #source}, or null. */
    public String filePath;

    /**
     * Attributes left unset read as null.
     */
    private final java.util.Map<String, Object> attributes = new java.util.HashMap<>();

    /** The file's path (of {@link #filePath}, else of the source), "" when it has none. */
    public String getFilePath() {
        // filePath comes before the source. Only with neither does the result fall back to "".
        return filePath != null ? filePath : source != null ? source.getPath() : "";
    }

    public Object getAttribute(String name) {
        return attributes.get(name);
    }

    public void setAttribute(String name, Object value) {
        attributes.put(name, value);
    }
}
