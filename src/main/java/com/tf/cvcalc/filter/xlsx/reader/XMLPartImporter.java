package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;
import com.tf.common.framework.context.UnsupportedFeature;
import com.tf.common.imageutil.TFPicture;
import com.tf.common.openxml.NsHandler;
import com.tf.common.openxml.XmlParsers;
import com.tf.common.openxml.types.PackagePartUri;
import com.tf.common.openxml.types.Relationship;
import com.tf.cvcalc.doc.filter.xlsx.exception.PartNotFoundException;
import com.tf.io.Archive;
import com.tf.spreadsheet.doc.Book;
import com.tf.spreadsheet.doc.SpreadsheetDocument;
import com.thinkfree.io.DocumentSession;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.NamespaceSupport;

/**
 * Base of the importers of one XML part of an .xlsx package. It reads the part's relationships,
 * parses the part with the JDK's SAX parser and hands each element to a handler:
 * <ul>
 * <li>an element in a namespace registered with {@link #addCustomHandler} goes to that
 * {@link NsHandler};</li>
 * <li>any other element goes to the {@link TagAction} in {@link #actions} under its local name, or
 * to the one {@link #createTagAction} makes for it (null: the element is passed over).</li>
 * </ul>
 * The local names of the open elements are kept in {@link #trace}; the top is the current element,
 * so {@link #getParent()} and {@link #getAncestor()} name the elements around it. The text of an
 * element reaches its handler in one call, before the next tag.
 * <p>
 * Markup compatibility: of an mc:AlternateContent, the first mc:Choice whose required namespaces
 * are all understood (see {@link #isUnderstoodNamespace}) is read, otherwise the mc:Fallback.
 * Inside an extLst, elements of another namespace than the extLst (extension payloads) are passed
 * over with their content.
 */
public abstract class XMLPartImporter implements PartImporter {

    /** Namespaces every importer understands for mc:Choice. */
    private static final Set<String> KNOWN_NAMESPACES = new HashSet<>(Arrays.asList(
            XlsxConstants.NS_SPREADSHEETML,
            XlsxConstants.NS_DRAWINGML,
            XlsxConstants.NS_RELATIONSHIPS,
            XlsxConstants.NS_MARKUP_COMPATIBILITY,
            "http://schemas.openxmlformats.org/drawingml/2006/spreadsheetDrawing",
            "http://schemas.openxmlformats.org/drawingml/2006/chart",
            "http://schemas.openxmlformats.org/drawingml/2006/chartDrawing",
            "urn:schemas-microsoft-com:vml",
            "urn:schemas-microsoft-com:office:office",
            "urn:schemas-microsoft-com:office:excel"));

    /** The importer of the part that refers to this one; null at the package root. */
    protected XMLPartImporter parent;
    /**
     * With a null archive there are no relationships and no part bytes, so doImport returns false.
     */
    protected Archive archive;
    protected DocumentSession session;
    /** Folder of the part, with a trailing '/'; "" at the root of the package. */
    protected String path = "";
    /** File name of the part. */
    protected String name;
    /** Relationships of the part; null when it has no .rels part. */
    protected PackagePartUri rels;
    /** Local names of the open elements, innermost on top. */
    protected Stack<String> trace = new Stack<>();
    /** Actions by element local name. */
    protected Map<String, TagAction> actions = new HashMap<>();
    /** Handlers by namespace URI. */
    protected Map<String, NsHandler> customHandlers = new HashMap<>();
    /** A shared action that does nothing. */
    protected TagAction dummyAction = new TagAction();

    /**
     * Lets a second doImport reuse the actions built by the first.
     */
    private boolean tagActionsInitialized;

    /**
     * @param parent the importer of the referring part, or null for the package root
     * @param archive the package
     * @param name the part name, e.g. "xl/worksheets/sheet1.xml"
     * @param session the document session
     */
    protected XMLPartImporter(XMLPartImporter parent, Archive archive, String name, DocumentSession session) {
        this.parent = parent;
        // archive must be set before init, because initRelationships reads it.
        this.archive = archive;
        this.session = session;
        init(name);
    }

    /**
     * Sets {@link #path} and {@link #name} from the part name and reads the relationships. Runs in
     * the constructor, before the subclass's fields are set.
     */
    protected void init(String name) {
        // For example, "xl/worksheets/sheet1.xml" gives path "xl/worksheets/" and name
        // "sheet1.xml". A name without '/' gives lastIndexOf -1, so the path is "".
        String part = name == null ? "" : Archive.normalize(name);
        int slash = part.lastIndexOf('/');
        this.path = part.substring(0, slash + 1);
        this.name = part.substring(slash + 1);
        initRelationships();
    }

    /** Reads {@code <path>_rels/<name>.rels} into {@link #rels} when the package has it. */
    protected void initRelationships() {
        if (archive == null) {
            return;
        }
        // For xl/worksheets/sheet1.xml this is xl/worksheets/_rels/sheet1.xml.rels.
        String relsName = path + "_rels/" + name + ".rels";
        if (archive.hasEntry(relsName)) {
            // The .rels part is read by its own importer, with this one as its parent.
            RelationshipImporter importer = new RelationshipImporter(this, archive, relsName, session);
            importer.doImport();
            rels = importer.getRelationships();
        }
    }

    /** Puts the fixed actions in {@link #actions}; called once, when the first import starts. */
    protected abstract void initTagActions();

    /** The action for an element not in {@link #actions}, or null to pass it over. */
    protected abstract TagAction createTagAction(String localName);

    /** Registers the handler of every element in the namespace. */
    public void addCustomHandler(String namespaceUri, NsHandler handler) {
        customHandlers.put(namespaceUri, handler);
    }

    /** The namespace of the part's own elements; null when not fixed. */
    public String getURI() {
        return null;
    }

    /**
     * Parses the part and dispatches its elements.
     *
     * @return false when the part is missing or could not be read (the cause is logged)
     */
    @Override
    public boolean doImport() {
        InputStream in;
        try {
            in = getInputStream();
        } catch (IOException e) {
            TFLog.warn(TFLog.Category.FILTER, "cannot open " + getPartName(), e);
            return false;
        }
        if (in == null) {
            TFLog.warn(TFLog.Category.FILTER, "part not found: " + getPartName());
            return false;
        }
        // Actions are built on the first import rather than in the constructor, because subclass
        // fields are unset while init runs.
        if (!tagActionsInitialized) {
            tagActionsInitialized = true;
            initTagActions();
        }
        // Cleared so that a parse that failed earlier leaves no open elements behind.
        trace.clear();
        try {
            // A new Dispatcher per parse starts with empty frame, namespace and text state.
            XmlParsers.parse(in, new Dispatcher());
            return true;
        } catch (org.xml.sax.SAXException | IOException e) {
            TFLog.warn(TFLog.Category.FILTER, "cannot read " + getPartName() + ": " + e.getMessage(), e);
        } catch (RuntimeException e) {
            // Runtime failures in actions are logged and reported as false, not thrown to the
            // caller.
            TFLog.error(TFLog.Category.FILTER, "import of " + getPartName() + " failed", e);
        }
        return false;
    }

    /** The part's bytes, or null when the package has no such part. */
    protected InputStream getInputStream() throws IOException {
        return archive == null ? null : archive.getInputStream(getPartName());
    }

    /** Folder of the part, with a trailing '/' ("xl/worksheets/"). */
    public String getPath() {
        return path;
    }

    /** File name of the part ("sheet1.xml"). */
    public String getName() {
        return name;
    }

    /** Name of the part in the package ("xl/worksheets/sheet1.xml"). */
    public String getPartName() {
        return path + name;
    }

    public Archive getArchive() {
        return archive;
    }

    public DocumentSession getSession() {
        return session;
    }

    /** Tag name of the parent of the current element, or "" at the root. */
    public String getParent() {
        int n = trace.size();
        // The top of trace is the current element, so its parent is second from the end.
        return n >= 2 ? trace.get(n - 2) : "";
    }

    /** Tag name of the grandparent of the current element, or "". */
    public String getAncestor() {
        int n = trace.size();
        return n >= 3 ? trace.get(n - 3) : "";
    }

    /** The importer of the referring part; null at the root. */
    public XMLPartImporter getParentImporter() {
        return parent;
    }

    /**
     * Checks the content types of the relationship targets; throws
     * {@link com.tf.common.openxml.exceptions.MissingContentTypeException} when one is missing.
     * This base checks nothing.
     */
    protected void confirmContentType(PackagePartUri relsPath, List typeMap) {
    }

    /**
     * The factory of part importers: the one the package root holds (see
     * {@link CVXlsxImporter#getPartImportorFactory()}), asked through the parents; null when none is
     * set.
     */
    protected CVPartImporterFactory getPartImportorFactory() {
        return parent != null ? parent.getPartImportorFactory() : null;
    }

    /**
     * The importer of the part that a relationship of this part points at. The importer is made, not
     * run.
     *
     * @param book the book to fill; null takes the sheet's book
     * @param relIdOrType a relationship id ("rId3") or a relationship type URI, which picks the
     *            first relationship of that type
     * @param sheet the sheet the part belongs to, or null
     * @return the importer, or null when the factory has none for the relationship type
     * @throws PartNotFoundException when there is no such relationship, it is external, or its
     *             target is not in the package
     */
    public PartImporter getPartImporter(Book book, String relIdOrType, SpreadsheetDocument sheet) {
        Relationship rel = findRelationship(relIdOrType);
        // An external target lies outside the package and has no importer.
        if (rel.external) {
            throw new PartNotFoundException("external target " + rel.target + " of " + getPartName());
        }
        String target = resolvePartName(rel);
        if (archive == null || !archive.hasEntry(target)) {
            throw new PartNotFoundException("part not found: " + target + " (from " + getPartName() + ")");
        }
        // An explicit book takes precedence over the sheet's book.
        if (book == null && sheet != null) {
            book = sheet.getBook();
        }
        CVPartImporterFactory factory = getPartImportorFactory();
        // When the root holds no factory, a fresh default factory is used.
        if (factory == null) {
            factory = new CVPartImporterFactory();
        }
        // The unresolved rel.target is passed on; the resolved name serves only the existence
        // check above.
        return factory.create(book, this, archive, rel.type, rel.target, sheet, session);
    }

    /**
     * The picture that the relationship {@code relId} points at, or null when there is none. A
     * value that is no relationship id is taken as a path relative to this part.
     */
    public TFPicture getPictureBoard(String relId) {
        if (relId == null || archive == null) {
            return null;
        }
        String target = null;
        // A relationship id takes precedence. A value that is not an id is read as a path only
        // when it contains '/' or '.'.
        Relationship rel = rels != null ? rels.getRelationship(relId) : null;
        if (rel != null) {
            if (rel.external) {
                return null;
            }
            target = resolvePartName(rel);
        } else if (relId.indexOf('/') >= 0 || relId.indexOf('.') >= 0) {
            // A leading '/' means a path from the package root; any other path is relative to this
            // part's folder.
            target = Archive.normalize(relId.startsWith("/") ? relId : path + relId);
        }
        if (target == null) {
            return null;
        }
        byte[] bytes = archive.getBytes(target);
        return bytes == null ? null : TFPicture.fromBytes(bytes);
    }

    /** Reports a feature that is not imported; this base passes it to the parent importer. */
    public void fillUnsupportedList(UnsupportedFeature feature) {
        if (parent != null) {
            parent.fillUnsupportedList(feature);
        }
    }

    /** Reports a feature whose loss matters; this base passes it to the parent importer. */
    public void fillCriticalUnsupportedList(UnsupportedFeature feature) {
        if (parent != null) {
            parent.fillCriticalUnsupportedList(feature);
        }
    }

    /**
     * True when this importer reads elements of the namespace: the part's own, a custom handler's,
     * or one of the OOXML namespaces every importer knows.
     */
    protected boolean isUnderstoodNamespace(String namespaceUri) {
        // namespaceUri must not be null. A null from getURI never matches.
        return namespaceUri.equals(getURI()) || customHandlers.containsKey(namespaceUri)
                || KNOWN_NAMESPACES.contains(namespaceUri);
    }

    private Relationship findRelationship(String relIdOrType) {
        if (rels == null || relIdOrType == null) {
            throw new PartNotFoundException("no relationship " + relIdOrType + " in " + getPartName());
        }
        Relationship rel;
        // Relationship ids are XML names without ':'; types are absolute URIs.
        if (relIdOrType.indexOf(':') >= 0) {
            // Whitespace around the type URI is trimmed, and the first relationship of that type
            // is taken.
            Relationship[] found = rels.getRelationshipsByType(URI.create(relIdOrType.trim()));
            rel = found == null ? null : found[0];
        } else {
            rel = rels.getRelationship(relIdOrType);
        }
        if (rel == null || rel.target == null) {
            throw new PartNotFoundException("no relationship " + relIdOrType + " in " + getPartName());
        }
        return rel;
    }

    /** The package entry name of an internal relationship target of this part. */
    private String resolvePartName(Relationship rel) {
        // Relative targets are resolved against "/" plus the encoded part name, so they follow
        // this part's folder.
        URI resolved = rel.resolveTarget(new PackagePartUri(URI.create("/" + encodePath(getPartName()))));
        String p = resolved.getPath();
        // java.net.URI.getPath decodes percent escapes back to the package name. A URI without a
        // path falls back to its full string.
        return Archive.normalize(p != null ? p : resolved.toString());
    }

    /** Escapes what a URI path cannot hold as is (part names may contain spaces, '[' and ']'). */
    static String encodePath(String partName) {
        StringBuilder out = new StringBuilder(partName.length());
        for (char c : partName.toCharArray()) {
            // '%' is escaped as well, so that a literal '%' is not read as an escape. Characters
            // above '~' (0x7E) are written as UTF-8 bytes: "a b" gives "a%20b" and "é" gives
            // "%C3%A9".
            if (c == ' ' || c == '[' || c == ']' || c == '%' || c == '#' || c == '?' || c > 0x7E) {
                for (byte b : String.valueOf(c).getBytes(java.nio.charset.StandardCharsets.UTF_8)) {
                    // The 0xF mask removes sign extension: byte 0xC3 is negative, but (b >> 4) &
                    // 0xF is 0xC.
                    out.append('%').append(Character.toUpperCase(Character.forDigit((b >> 4) & 0xF, 16)))
                            .append(Character.toUpperCase(Character.forDigit(b & 0xF, 16)));
                }
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }

    /** One open element: who receives its events. */
    private static final class Frame {
        /**
         * Holds an NsHandler, a TagAction, or null for elements with no action and for mc
         * elements.
         */
        final Object target;
        boolean extLst;
        /**
         * Marks an mc:AlternateContent frame; its Choice and Fallback children consult branchTaken
         * on it.
         */
        boolean alternateContent;
        /** For mc:AlternateContent: whether a Choice or the Fallback has been read. */
        boolean branchTaken;

        Frame(Object target) {
            this.target = target;
        }
    }

    /** Turns SAX events into handler and action calls. */
    private final class Dispatcher extends DefaultHandler {
        private final List<Frame> frames = new ArrayList<>();
        private final List<String> extLstNamespaces = new ArrayList<>();
        private final NamespaceSupport namespaces = new NamespaceSupport();
        /**
         * SAX reports prefix mappings before startElement. They are declared in the element's own
         * context once that context is pushed.
         */
        private final List<String[]> pendingPrefixes = new ArrayList<>();
        private final StringBuilder text = new StringBuilder();
        /**
         * Reused across flushes and grown only when too small.
         */
        private char[] textBuffer = new char[256];
        /** Depth inside an element that is passed over; 0 when reading. */
        private int skipDepth;

        @Override
        public void startPrefixMapping(String prefix, String uri) {
            pendingPrefixes.add(new String[] {prefix, uri});
        }

        @Override
        public void startElement(String uri, String localName, String qName, Attributes attrs) {
            // Text before a start tag belongs to the enclosing element and must reach it before
            // the child's start.
            flushText();
            // A namespace context is pushed for every element, skipped ones included, so it stays
            // balanced with popContext in endElement.
            namespaces.pushContext();
            for (String[] mapping : pendingPrefixes) {
                namespaces.declarePrefix(mapping[0], mapping[1]);
            }
            pendingPrefixes.clear();
            // Inside a skipped subtree only the depth is counted. No frame or trace entry is made,
            // which matches endElement.
            if (skipDepth > 0) {
                skipDepth++;
                return;
            }
            // Without namespace processing localName can be empty, and the qualified name stands
            // in.
            String local = localName.isEmpty() ? qName : localName;
            // mc elements get a frame with no target and never reach actions or handlers.
            if (XlsxConstants.NS_MARKUP_COMPATIBILITY.equals(uri)) {
                startCompatibilityElement(local, attrs);
                return;
            }
            if (!extLstNamespaces.isEmpty() && !uri.equals(extLstNamespaces.get(extLstNamespaces.size() - 1))) {
                // A depth of 1 counts this element itself; its whole subtree is skipped.
                skipDepth = 1;
                return;
            }
            trace.push(local);
            NsHandler handler = customHandlers.get(uri);
            Frame frame;
            if (handler != null) {
                frame = new Frame(handler);
                // A frame is added for every element read, even when the action is null, so
                // endElement can always pop one.
                frames.add(frame);
                handler.start(uri, local, attrs);
            } else {
                TagAction action = actions.get(local);
                if (action == null) {
                    action = createTagAction(local);
                }
                frame = new Frame(action);
                frames.add(frame);
                if (action != null) {
                    action.start(local, attrs);
                }
            }
            // The extLst itself is read normally; its namespace applies until its end.
            if (local.equals("extLst")) {
                frame.extLst = true;
                extLstNamespaces.add(uri);
            }
        }

        private void startCompatibilityElement(String local, Attributes attrs) {
            Frame alternate = null;
            // The innermost open mc:AlternateContent decides. A Choice or Fallback outside one is
            // skipped.
            for (int i = frames.size() - 1; i >= 0; i--) {
                if (frames.get(i).alternateContent) {
                    alternate = frames.get(i);
                    break;
                }
            }
            boolean read;
            if (local.equals("Choice")) {
                read = alternate != null && !alternate.branchTaken && understood(attrs.getValue("Requires"));
            } else if (local.equals("Fallback")) {
                // The Fallback is read only when no Choice was taken before it.
                read = alternate != null && !alternate.branchTaken;
            } else {
                // Other mc elements, such as AlternateContent itself, are read with a frame that
                // has no target.
                read = true;
            }
            if (!read) {
                skipDepth = 1;
                return;
            }
            if (alternate != null && (local.equals("Choice") || local.equals("Fallback"))) {
                // Marked so that every later Choice and the Fallback of the same AlternateContent
                // are skipped.
                alternate.branchTaken = true;
            }
            trace.push(local);
            Frame frame = new Frame(null);
            frame.alternateContent = local.equals("AlternateContent");
            frames.add(frame);
        }

        /** True when every prefix in an mc:Choice Requires list names an understood namespace. */
        private boolean understood(String requires) {
            // A Choice with no Requires attribute counts as understood.
            if (requires == null) {
                return true;
            }
            for (String prefix : requires.trim().split("\\s+")) {
                if (prefix.isEmpty()) {
                    continue;
                }
                // Prefixes are resolved in the Choice's own context, which already holds the
                // declarations made on the Choice.
                String uri = namespaces.getURI(prefix);
                if (uri == null || !isUnderstoodNamespace(uri)) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public void endElement(String uri, String localName, String qName) {
            flushText();
            namespaces.popContext();
            // Mirrors the skip in startElement: a skipped element ends without touching frames or
            // trace.
            if (skipDepth > 0) {
                skipDepth--;
                return;
            }
            String local = localName.isEmpty() ? qName : localName;
            Frame frame = frames.remove(frames.size() - 1);
            // The finally keeps extLstNamespaces and trace in step with the frames even when an
            // end() throws.
            try {
                if (frame.target instanceof NsHandler) {
                    ((NsHandler) frame.target).end(uri, local);
                } else if (frame.target instanceof TagAction) {
                    ((TagAction) frame.target).end(local);
                }
            } finally {
                if (frame.extLst) {
                    extLstNamespaces.remove(extLstNamespaces.size() - 1);
                }
                trace.pop();
            }
        }

        @Override
        public void characters(char[] ch, int start, int length) {
            // Text is kept only for an element that has a receiver. Text in skipped elements and
            // mc wrappers is dropped.
            if (skipDepth == 0 && !frames.isEmpty() && frames.get(frames.size() - 1).target != null) {
                text.append(ch, start, length);
            }
        }

        @Override
        public void endDocument() {
            flushText();
        }

        /** Gives the text collected since the last tag to the innermost element's handler. */
        private void flushText() {
            int n = text.length();
            if (n == 0) {
                return;
            }
            if (textBuffer.length < n) {
                // For example, 300 characters with a 256 buffer give 512, and 600 characters give
                // 600.
                textBuffer = new char[Math.max(n, textBuffer.length * 2)];
            }
            text.getChars(0, n, textBuffer, 0);
            // Handlers get textBuffer[0..n), which the next flush overwrites, so they must copy
            // anything they keep.
            text.setLength(0);
            Object target = frames.get(frames.size() - 1).target;
            if (target instanceof NsHandler) {
                ((NsHandler) target).charactersForNsHandler(textBuffer, 0, n);
            } else if (target instanceof TagAction) {
                ((TagAction) target).characters(textBuffer, 0, n);
            }
        }
    }
}
