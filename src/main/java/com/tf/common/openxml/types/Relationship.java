package com.tf.common.openxml.types;

import java.net.URI;

/**
 * One relationship of an OPC part: its id, its type and its target as written in the .rels part.
 */
public class Relationship {

    /** The relationship id, e.g. "rId1". */
    public String id;
    /** The relationship type URI. */
    public URI type;
    /** The Target attribute as written: relative to the source part's folder, absolute, or external. */
    public URI target;
    /** True for TargetMode="External" (the target is not a part of the package). */
    public boolean external;

    public Relationship() {
    }

    public Relationship(String id, URI type, URI target, boolean external) {
        this.id = id;
        this.type = type;
        this.target = target;
        this.external = external;
    }

    public Relationship(String id, URI type, URI target, ST_TargetMode mode) {
        this(id, type, target, mode == ST_TargetMode.EXTERNAL);
    }

    /**
     * The target as an absolute part name resolved against the source part, e.g. "../drawings/d1.xml"
     * from "/xl/worksheets/sheet1.xml" gives "/xl/drawings/d1.xml". External targets come back as
     * written.
     */
    public URI resolveTarget(PackagePartUri source) {
        // External, absolute, opaque and null targets are returned unchanged; only relative
        // targets are resolved.
        if (external || target == null || target.isAbsolute() || target.isOpaque()) {
            return target;
        }
        // Without a source part, targets resolve from the package root "/".
        URI base = source != null && source.getUri() != null ? source.getUri() : URI.create("/");
        // A base such as "xl/workbook.xml" is first made "/xl/workbook.xml", so resolving yields
        // an absolute part name.
        if (!base.getPath().startsWith("/")) {
            base = URI.create("/" + base.getRawPath());
        }
        // resolve() keeps the base's folder, and normalize() removes "." and ".." segments.
        URI resolved = base.resolve(target).normalize();
        String p = resolved.getRawPath();
        // "/.." above the root cannot name a part; drop such segments.
        while (p.startsWith("/../")) {
            // Dropping three characters removes "/.." and keeps the next slash: "/../../a" becomes
            // "/../a", then "/a".
            p = p.substring(3);
        }
        // Only the path and fragment go into the result.
        return URI.create(p + (resolved.getRawFragment() != null ? "#" + resolved.getRawFragment() : ""));
    }

    /** Same as {@link #resolveTarget(PackagePartUri)}. */
    public URI getTargetUri(PackagePartUri source) {
        return resolveTarget(source);
    }

    @Override
    public String toString() {
        return id + " " + type + " -> " + target + (external ? " (external)" : "");
    }
}
