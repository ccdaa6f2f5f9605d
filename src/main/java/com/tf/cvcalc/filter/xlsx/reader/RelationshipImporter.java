package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.common.openxml.types.PackagePartUri;
import com.tf.common.openxml.types.Relationship;
import com.tf.io.Archive;
import com.thinkfree.io.DocumentSession;

import java.net.URI;
import java.net.URISyntaxException;

import org.xml.sax.Attributes;

/**
 * Reads a relationships part ("xl/worksheets/_rels/sheet1.xml.rels", "_rels/.rels") into a
 * {@link PackagePartUri} for the part it belongs to.
 */
public class RelationshipImporter extends XMLPartImporter {

    /**
     * Created in the constructor, so getRelationships never returns null, even for a missing part.
     */
    private PackagePartUri relationships;

    /**
     * @param parent the importer of the part whose relationships these are
     * @param relsName name of the .rels part
     */
    public RelationshipImporter(XMLPartImporter parent, Archive archive, String relsName, DocumentSession session) {
        super(parent, archive, relsName, session);
        // The source part is derived from the .rels name, e.g. "xl/_rels/" + "workbook.xml.rels"
        // gives "/xl/workbook.xml".
        relationships = new PackagePartUri(sourcePartUri(getPath(), getName()));
    }

    /** A .rels part has no relationships of its own. */
    @Override
    protected void initRelationships() {
    }

    /** The relationships read so far (none before {@link #doImport()} or when the part is missing). */
    public PackagePartUri getRelationships() {
        return relationships;
    }

    @Override
    protected void initTagActions() {
        actions.put("Relationship", new TagAction() {
            @Override
            public void start(String localName, Attributes attrs) {
                addRelationship(attrs);
            }
        });
    }

    @Override
    protected TagAction createTagAction(String localName) {
        return null;
    }

    @Override
    public String getURI() {
        return XlsxConstants.NS_RELATIONSHIPS_PART;
    }

    private void addRelationship(Attributes attrs) {
        String id = attrs.getValue("Id");
        String type = attrs.getValue("Type");
        String target = attrs.getValue("Target");
        // An entry without Type or Target is dropped. A missing Id is kept as a null id.
        if (type == null || target == null) {
            return;
        }
        Relationship rel = new Relationship();
        rel.id = id;
        // Surrounding whitespace is trimmed before parsing, because it would make the value an
        // invalid URI.
        rel.type = toUri(type.trim());
        rel.target = toUri(target.trim());
        // Exact match only: an absent TargetMode or any other value makes the target internal.
        rel.external = "External".equals(attrs.getValue("TargetMode"));
        // A Type or Target that is still not a URI after escaping drops the whole relationship.
        if (rel.type != null && rel.target != null) {
            relationships.addRelationship(rel);
        }
    }

    /**
     * The URI of a Type or Target value. Values that are not valid URIs as written (spaces,
     * backslashes, non-ASCII in file links) are escaped first.
     */
    private static URI toUri(String value) {
        try {
            return new URI(value);
        } catch (URISyntaxException e) {
            StringBuilder out = new StringBuilder();
            // Backslashes become slashes before escaping, so a Windows file path reads as a path.
            for (char c : value.replace('\\', '/').toCharArray()) {
                // Escapes characters that a URI does not allow, controls and non-ASCII. '%' and
                // '#' are left as written, so existing escapes and fragments survive.
                if (c == ' ' || c == '"' || c == '<' || c == '>' || c == '^' || c == '`' || c == '{' || c == '|'
                        || c == '}' || c == '[' || c == ']' || c > 0x7E || c < 0x20) {
                    out.append(XMLPartImporter.encodePath(String.valueOf(c)));
                } else {
                    out.append(c);
                }
            }
            try {
                return new URI(out.toString());
            } catch (URISyntaxException e2) {
                // Null here makes addRelationship drop the entry.
                return null;
            }
        }
    }

    /** "xl/worksheets/_rels/" + "sheet1.xml.rels" gives "/xl/worksheets/sheet1.xml"; "_rels/.rels" gives "/". */
    private static URI sourcePartUri(String relsFolder, String relsFile) {
        // "_rels/" is 6 characters long and ".rels" is 5. A name without them is used unchanged.
        String folder = relsFolder.endsWith("_rels/") ? relsFolder.substring(0, relsFolder.length() - 6) : relsFolder;
        String file = relsFile.endsWith(".rels") ? relsFile.substring(0, relsFile.length() - 5) : relsFile;
        // Part names are absolute, so the result always starts with "/". For "_rels/.rels" both
        // halves are empty, which gives "/".
        return URI.create("/" + encodePath(folder + file));
    }
}
