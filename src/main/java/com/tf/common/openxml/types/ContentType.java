/*
 * Parses a media type string into a lowercase "type/subtype" key, dropping any parameters after
 * ';', and bases equality, hashing and text form on that key alone.
 */
package com.tf.common.openxml.types;

import com.tf.common.openxml.exceptions.InvalidContentTypeException;

import java.util.Locale;

/**
 * A part's media type ("type/subtype", parameters ignored); equal when the type and subtype match,
 * ignoring case.
 */
public final class ContentType {

    private final String type;

    public ContentType(String contentType) throws InvalidContentTypeException {
        String t = contentType == null ? "" : contentType.trim();
        int semi = t.indexOf(';');
        if (semi >= 0) {
            t = t.substring(0, semi).trim();
        }
        int slash = t.indexOf('/');
        // Rejects a missing slash, an empty type ("/xml") or an empty subtype ("text/"); null
        // input becomes "" and fails here too.
        if (slash <= 0 || slash == t.length() - 1) {
            throw new InvalidContentTypeException("Invalid content type: " + contentType);
        }
        // Lowercased once here so equals and hashCode can compare exactly.
        this.type = t.toLowerCase(Locale.ROOT);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ContentType && ((ContentType) o).type.equals(type);
    }

    @Override
    public int hashCode() {
        return type.hashCode();
    }

    @Override
    public String toString() {
        return type;
    }
}
