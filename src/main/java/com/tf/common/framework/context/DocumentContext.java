package com.tf.common.framework.context;

import java.util.EnumSet;
import java.util.Set;

import com.thinkfree.io.DocumentSession;

/**
 * The framework context of a document being read: its session and the features found in it. A child
 * context (for a theme, master or layout read on the side) starts with its parent's session.
 */
public class DocumentContext {

    private final String name;

    private final DocumentContext parent;

    /**
     * Adding a feature twice has no effect. Features are not shared with the parent or with
     * children.
     */
    private final Set<DocumentFeature> features = EnumSet.noneOf(DocumentFeature.class);

    private DocumentSession session;

    public DocumentContext(String name, DocumentContext parent) {
        this.name = name;
        this.parent = parent;
        // The session is copied once. A later setSession on either parent or child does not reach
        // the other.
        this.session = parent != null ? parent.session : null;
    }

    public DocumentContext createChild(String childName) {
        // The parent keeps no list of its children.
        return new DocumentContext(childName, this);
    }

    public String getName() {
        return name;
    }

    public DocumentContext getParent() {
        return parent;
    }

    public void add(DocumentFeature feature) {
        features.add(feature);
    }

    public boolean contains(DocumentFeature feature) {
        return features.contains(feature);
    }

    public DocumentSession getSession() {
        return session;
    }

    public void setSession(DocumentSession session) {
        this.session = session;
    }
}
