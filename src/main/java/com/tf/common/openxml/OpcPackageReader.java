package com.tf.common.openxml;

import com.tf.common.framework.context.DocumentContext;
import com.tf.common.openxml.exceptions.InvalidContentTypeException;
import com.tf.common.openxml.handler.ContentTypeDocumentHandler;
import com.tf.common.openxml.handler.CorePropertiesHandler;
import com.tf.common.openxml.handler.ExtendedPropertiesHandler;
import com.tf.common.openxml.types.ContentType;
import com.tf.common.openxml.types.ContentTypes;
import com.tf.common.openxml.types.CoreProperties;
import com.tf.common.openxml.types.DocumentProperties;
import com.tf.common.openxml.types.ExtendedProperties;
import com.tf.common.openxml.types.PackagePartUri;
import com.tf.common.openxml.types.Relationship;
import com.tf.cvcalc.filter.xlsx.reader.RelationshipImporter;
import com.tf.io.Archive;
import com.thinkfree.io.RoBinary;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import org.xml.sax.SAXException;

/**
 * Reads an OPC package (an {@link Archive}) by parts and relationships: content types, document
 * properties and the relationships of each part, loaded on demand.
 */
public class OpcPackageReader {

    /** The [Content_Types] table; empty when the package has none. */
    public final ContentTypes contentTypes;
    /** docProps/core.xml and docProps/app.xml together, as text; null when the package has neither. */
    public final DocumentProperties documentProperties;
    /** docProps/app.xml (the extended-properties relationship), or null. */
    public final ExtendedProperties extendedProperties;
    /** docProps/core.xml (the package's core-properties relationship), or null. */
    public final CoreProperties coreProperties;

    /** Loads relationship targets' bytes for a document's session. */
    public final BinaryLoader binaryLoader = new BinaryLoader(this);

    private final Archive archive;
    private final Map<String, PackagePartUri> parts = new HashMap<>();

    public OpcPackageReader(Archive archive) throws IOException, SAXException {
        this(archive, false);
    }

    /** The flag is accepted for the slide-view readers; parts are read on demand either way. */
    public OpcPackageReader(Archive archive, boolean lazy) throws IOException, SAXException {
        this.archive = archive;
        // An absent [Content_Types].xml gives an empty table instead of the IOException the
        // handler would raise.
        this.contentTypes = archive.hasEntry(ContentTypeDocumentHandler.PART_NAME)
                ? new ContentTypeDocumentHandler().parse(archive) : new ContentTypes();
        // The package's own relationships, from _rels/.rels, are where the document-property parts
        // are found.
        PackagePartUri root = getPart("/");
        String core = target(root, "http://schemas.openxmlformats.org/package/2006/relationships/metadata/core-properties");
        String app = target(root, "http://schemas.openxmlformats.org/officeDocument/2006/relationships/extended-properties");
        // A target that is not in the archive counts as no relationship, so the handlers are never
        // asked to parse a missing part.
        core = core != null && archive.hasEntry(core) ? core : null;
        app = app != null && archive.hasEntry(app) ? app : null;
        this.coreProperties = core != null ? new CorePropertiesHandler().parse(archive, core) : null;
        this.extendedProperties = app != null ? new ExtendedPropertiesHandler().parse(archive, app) : null;
        // Built when either part exists, so one of its two arguments may be null.
        this.documentProperties = core != null || app != null
                ? DocumentProperties.of(coreProperties, extendedProperties) : null;
    }

    private static String target(PackagePartUri part, String type) {
        Relationship[] rels = part == null ? null : part.getRelationshipsByType(URI.create(type));
        // Only the first relationship of the type counts; its target is resolved against the part
        // and reduced to a path.
        return rels == null ? null : rels[0].resolveTarget(part).getPath();
    }

    /**
     * The part of this name ("/ppt/presentation.xml", with or without the '/'; "/" is the package
     * itself) with its relationships, or null when the package has no such part.
     */
    public PackagePartUri getPart(String partName) {
        // The cache key is the normalised name, so "/a.xml" and "a.xml" share one entry; the
        // package itself is the empty name.
        String name = Archive.normalize(partName);
        PackagePartUri part = parts.get(name);
        if (part == null) {
            String rels;
            if (name.isEmpty()) {
                rels = "_rels/.rels";
            } else if (archive.hasEntry(name)) {
                int slash = name.lastIndexOf('/');
                // The .rels part sits in a _rels folder beside the part: "ppt/slides/slide1.xml"
                // gives "ppt/slides/_rels/slide1.xml.rels". With no slash (index -1), "a.xml"
                // gives "_rels/a.xml.rels".
                rels = name.substring(0, slash + 1) + "_rels/" + name.substring(slash + 1) + ".rels";
            } else {
                // Absent parts are not cached, so every call for one checks the archive again.
                return null;
            }
            if (archive.hasEntry(rels)) {
                RelationshipImporter importer = new RelationshipImporter(null, archive, rels, archive.getSession());
                importer.doImport();
                part = importer.getRelationships();
            }
            // A part without relationships is still cached, as a bare PackagePartUri, so later
            // calls skip the archive lookups.
            if (part == null) {
                part = new PackagePartUri(URI.create("/" + name));
            }
            // The cache is an unsynchronised HashMap, so concurrent getPart calls need outside
            // locking.
            parts.put(name, part);
        }
        return part;
    }

    /** The relationships of {@code part} of this type, or null when there are none. */
    public static Relationship[] getRelationships(PackagePartUri part, URI relType) {
        // part must not be null.
        return part.getRelationshipsByType(relType);
    }

    /**
     * Streams of the targets of {@code source}'s relationships of {@code relType} (internal ones, in
     * order; an absent target gives a null entry), or null when there is no such relationship.
     * With a non-null {@code type}, a target whose listed content type differs throws.
     */
    public InputStream[] getInputStreams(PackagePartUri source, URI relType, ContentType type)
            throws InvalidContentTypeException {
        Relationship[] rels = source.getRelationshipsByType(relType);
        if (rels == null) {
            return null;
        }
        // One slot per relationship, in relationship order; external ones stay null.
        InputStream[] streams = new InputStream[rels.length];
        for (int i = 0; i < rels.length; i++) {
            streams[i] = open(source, rels[i], type);
        }
        return streams;
    }

    /**
     * The stream of the target of relationship {@code relId} of {@code source}, when that
     * relationship has type {@code relType} (null: any); null otherwise.
     */
    public InputStream getInputStream(PackagePartUri source, String relId, URI relType, ContentType type)
            throws InvalidContentTypeException {
        Relationship rel = source.getRelationship(relId);
        // && binds tighter than ||, so a null relType accepts a relationship of any type.
        if (rel == null || rel.external || relType != null && !relType.equals(rel.type)) {
            return null;
        }
        return open(source, rel, type);
    }

    /** The bytes of the target of relationship {@code relId} of {@code source}, or null. */
    public RoBinary loadBinary(PackagePartUri source, String relId) {
        Relationship rel = source.getRelationship(relId);
        // Unknown and external relationships give null without touching the archive.
        return rel == null || rel.external ? null : archive.getBinary(rel.resolveTarget(source).getPath());
    }

    /**
     * The bytes of the target of relationship {@code relId} of {@code part}, or null. The part may
     * also be named by the .rels part holding its relationships ("_rels/.rels" for the package);
     * targets then resolve against the part those relationships belong to.
     */
    public RoBinary readPart(PackagePartUri part, String relId, DocumentContext context) {
        Relationship rel = part.getRelationship(relId);
        if (rel == null || rel.external) {
            return null;
        }
        String name = part.getUri().getPath();
        // 6 is the length of "_rels/" and 5 the length of ".rels". So
        // "/ppt/slides/_rels/slide1.xml.rels" resolves against "/ppt/slides/slide1.xml", and
        // "/_rels/.rels" resolves against the package, "/".
        int rels = name.lastIndexOf("_rels/");
        PackagePartUri source = rels >= 0 && name.endsWith(".rels")
                ? new PackagePartUri(URI.create("/" + Archive.normalize(name.substring(0, rels) + name.substring(rels + 6, name.length() - 5))))
                : part;
        return archive.getBinary(rel.resolveTarget(source).getPath());
    }

    private InputStream open(PackagePartUri source, Relationship rel, ContentType type)
            throws InvalidContentTypeException {
        if (rel.external) {
            return null;
        }
        String name = rel.resolveTarget(source).getPath();
        // The check applies only when the table lists the target; an unlisted target opens
        // unchecked.
        if (type != null) {
            String listed = contentTypes.getContentType(name);
            // Compared as ContentType values, not as raw strings.
            if (listed != null && !type.equals(new ContentType(listed))) {
                throw new InvalidContentTypeException(name + " is " + listed + ", not " + type);
            }
        }
        return archive.getInputStream(name);
    }
}
