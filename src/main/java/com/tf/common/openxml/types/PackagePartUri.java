package com.tf.common.openxml.types;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

/**
 * A part of an OPC package by its name ("/xl/workbook.xml", "/" for the package itself) together
 * with the relationships read from its .rels part.
 */
public class PackagePartUri {

    private final URI uri;
    private final List<Relationship> relationships = new ArrayList<>();

    public PackagePartUri(URI uri) {
        this.uri = uri;
    }

    /** The part name. */
    public URI getUri() {
        return uri;
    }

    public void addRelationship(Relationship relationship) {
        // Ids are not checked for duplicates; getRelationship(String) returns the first match.
        relationships.add(relationship);
    }

    /** All relationships, in document order (an empty array when there are none). */
    public Relationship[] getRelationships() {
        // Each call returns a new array, so changing it leaves the part's list untouched.
        return relationships.toArray(new Relationship[0]);
    }

    /** The relationships of the type, in document order, or null when there is none. */
    public Relationship[] getRelationshipsByType(URI type) {
        List<Relationship> found = new ArrayList<>();
        for (Relationship r : relationships) {
            // Relationships without a type never match. Types are compared with URI.equals.
            if (r.type != null && r.type.equals(type)) {
                found.add(r);
            }
        }
        // Unlike getRelationships(), this returns null rather than an empty array when nothing
        // matches. Callers must check for null.
        return found.isEmpty() ? null : found.toArray(new Relationship[0]);
    }

    /** Same as {@link #getRelationshipsByType(URI)}. */
    public Relationship[] getRelationships(URI type) {
        return getRelationshipsByType(type);
    }

    /** The first relationship of the type, or null. */
    public Relationship getFirstRelationship(URI type) {
        Relationship[] found = getRelationshipsByType(type);
        return found == null ? null : found[0];
    }

    /** The relationship with the id, or null. */
    public Relationship getRelationship(String id) {
        if (id == null) {
            return null;
        }
        for (Relationship r : relationships) {
            // When ids repeat, the first relationship in document order wins.
            if (id.equals(r.id)) {
                return r;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return String.valueOf(uri);
    }
}
