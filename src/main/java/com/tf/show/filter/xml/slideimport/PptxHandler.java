/*
 * Imports a PPTX package into ShowDoc objects. readDocument opens the archive with an
 * OpcPackageReader and follows the root part's officeDocument relationship to the presentation
 * part. It fills a DocInfo from the package properties and then streams the presentation part into
 * contentHandler. While parsing, contentHandler calls back into parsePart, loadPart,
 * getOrLoadDrawing and the resolve methods, which work relative to getCurrentPart, the part whose
 * URI is on top of baseUriStack. loadMaster, loadLayout and convertSlide each parse one part into
 * a fresh ShowDoc attached to a child context and detach it in finally, while readShapes parses
 * into a caller's slide. Listeners get status 5 at the start of readDocument, 4 on success, 6
 * after a theme is loaded while the document has one master, and 3 per slide.
 */
package com.tf.show.filter.xml.slideimport;

import com.tf.base.TFLog;
import com.tf.common.framework.context.ContextHelper;
import com.tf.common.framework.context.DocumentFeature;
import com.tf.common.imageutil.TFPicture;
import com.tf.common.openxml.OpcPackageReader;
import com.tf.common.openxml.types.ContentType;
import com.tf.common.openxml.types.ContentTypes;
import com.tf.common.openxml.types.CoreProperties;
import com.tf.common.openxml.types.DocumentProperties;
import com.tf.common.openxml.types.ExtendedProperties;
import com.tf.common.openxml.types.PackagePartUri;
import com.tf.common.openxml.types.Relationship;
import com.tf.common.util.DateUtil;
import com.tf.drawing.DrawingPictureStore;
import com.tf.drawing.filter.MHeader;
import com.tf.io.Archive;
import com.tf.base.Debug;
import com.tf.show.doc.DocInfo;
import com.tf.show.doc.Layout;
import com.tf.show.doc.Master;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.ShowHeaderFooter;
import com.tf.show.doc.Slide;
import com.tf.show.doc.binaryrecord.FontCollection;
import com.tf.show.filter.ShowFilterException;
import com.tf.show.filter.SlideImportHandler;
import com.tf.show.filter.event.LoadEvent;
import com.tf.show.filter.event.LoadListener;
import com.tf.show.util.HeaderFactory;

import java.io.InputStream;
import java.math.BigInteger;
import java.net.URI;
import java.text.ParseException;
import java.util.EmptyStackException;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

/**
 * PPTX Import에서 document의 각 요소를 설정하기 위해 document를 step by step으로 접근한다.
 */
public class PptxHandler implements SlideImportHandler {

    /**
     * The package root part "/"; its relationships lead to the presentation, the thumbnail, and,
     * in master or layout packages, directly to the master or layout part.
     */
    private PackagePartUri rootPart;
    /**
     * Set only by readDocument, which also checks it for a VBA project relationship to flag
     * macros.
     */
    private PackagePartUri presentationPart; //presentation의 PackagePartURI

    /**
     * Taken from the reader's document properties; supplies author, title, dates and similar text
     * fields for DocInfo.
     */
    private DocumentProperties appProps;
    /**
     * Taken from the reader's extended properties; supplies the counts in DocInfo and is also the
     * fallback slide count in getSlideCount.
     */
    private ExtendedProperties viewProps;
    private CoreProperties coreProps;
    /**
     * Kept only when the thumbnail relationship yields exactly one stream.
     */
    private InputStream thumbStream;

    /**
     * The document being filled. loadMaster, loadLayout and convertSlide replace it with a
     * temporary document and readShapes replaces it with the caller's, so getShowDoc returns
     * whichever was set last.
     */
    private ShowDoc showDoc;
    private DocInfo docInfo; //application properties를 parsing한 document property

    /**
     * Locked during each fireEvent, so other code that also locks this list can't change it in the
     * middle of a dispatch.
     */
    private List listeners;
    private Archive binary;
    /**
     * Built once in the constructor by createContext, so a subclass chooses the handler type;
     * release resets it and sets it to null.
     */
    protected SlideDocumentHandler contentHandler;

    /**
     * Unlike contextStack, this is created with the object; release sets it to null, so
     * getCurrentPart and anything relying on it must not run after release.
     */
    private Stack baseUriStack = new Stack();
    /**
     * Holds element names as Strings, with the current element on top; every entry point replaces
     * it with a new stack before parsing.
     */
    private Stack contextStack;
    /**
     * Package-private so that PartialPptxHandler can reach the same reader for its single-slide
     * parses.
     */
    OpcPackageReader opcReader;

    /**
     * Constructor.
     * 
     * @param binary - The binary.
     */
    public PptxHandler(Archive binary) {
        this.binary = binary;
        // createContext is overridable and runs here inside the constructor, so an override must
        // not rely on the subclass's own fields, which are not yet initialized.
        this.contentHandler = createContext();
    }

    /**
     * Fire event to listeners
     */
    private void fireEvent(LoadEvent event) {
        if (this.listeners != null) {
            synchronized (this.listeners) {
                for (int i = 0, size = listeners.size(); i < size; i++) {
                    LoadListener listener = (LoadListener)listeners.get(i);
                    // Status 3 marks a loaded slide and goes to onSlideLoaded; every other status
                    // goes to onStatusChanged.
                    switch (event.status) {
                    case 3:
                        listener.onSlideLoaded(event);
                        break;
                    default:
                        listener.onStatusChanged(event);
                        break;
                    }
                }
            }
        }
    }

    /**
     * @return 현재까지 파싱된 슬라이드의 수
     */
    private int getSlideCount() {
        // Prefers the number of slides the importer has parsed so far. When that number is zero or
        // less, it uses the slide count from the extended properties, and returns 0 when neither
        // is available.
        int rc = 0;
        if (contentHandler != null) {
            PptxShowImporter context = contentHandler.getContext();
            if (context != null) {
                rc = context.getSlideCount();
            }
        }
        if (rc <= 0 && viewProps != null) {
            rc = viewProps.slides;
        }
        return rc;
    }

    /**
     * Reads a single part of the package into a separate document and returns the imported drawing.
     * The pictures of that document are copied into the given document.
     * 
     * @param wc the document that receives the pictures
     * @param index the last used picture index, or -1 to add the pictures to the store
     * @param isDrawingML true to read the DrawingML part
     * @return the imported drawing, or null on failure
     */
    @Override
    public final com.tf.drawing.openxml.drawingml.defaultImpl.im.ImportedDrawing convertSlide( ShowDoc wc, int index,
        boolean isDrawingML) {

        // The theme is parsed into a throwaway document attached to a child "theme" context of wc,
        // so wc itself receives only the pictures copied below.
        showDoc = new ShowDoc();
        ContextHelper.attach(showDoc, ContextHelper.getContext(wc).createChild("theme"));

        ContentType relType;
        URI partURI;
        // Both branches pick the theme relationship and content type, so the part read is the
        // theme whatever isDrawingML is.
        if (isDrawingML) {
            partURI = RelConstants.themeRel;
            relType = RelConstants.themeType;
        } else {
            partURI = RelConstants.themeRel;
            relType = RelConstants.themeType;
        }

        com.tf.drawing.openxml.drawingml.defaultImpl.im.ImportedDrawing d = null;
        try {
            // The stacks and reader are rebuilt because this handler may already have been used
            // for another part.
            contextStack = new Stack();
            opcReader = new OpcPackageReader(binary);
            rootPart = opcReader.getPart("/");

            // Uses the first officeDocument relationship of the root to find the presentation part
            // URI.
            URI targetURI = OpcPackageReader.getRelationships(this.rootPart, RelConstants.officeDocumentRel)[0].resolveTarget(this.rootPart);
            URI uri = targetURI;
            // Pushing the presentation URI makes it the current part, which the next line and
            // loadPart both resolve against.
            this.baseUriStack.push(uri);
            // The theme part's URI is the key under which the parsed drawing is stored in the
            // temporary document.
            URI curURI = this.getCurrentPart().getRelationshipsByType(partURI)[0].resolveTarget(this.getCurrentPart());

            loadPart(partURI, relType);

            baseUriStack.pop();

            d = this.showDoc.getImportedDrawing(curURI);
            DrawingPictureStore dps = this.showDoc.getPictureStore();
            // Only picture indices 1 to 3 are copied, stopping at the first missing one. For
            // example, with index 5 and pictures at 1 and 2, they are stored in wc at 6 and 7 and
            // the drawing maps 1 to 6 and 2 to 7.
            for (int i = 1; i <= 3; i++) {
                TFPicture pic = dps.getPicture(i);
                if (pic == null) {
                    break;
                }
                if (index == -1) {
                    // With index -1 the store picks the new index itself, and the drawing is
                    // pointed at whatever index addPicture returns.
                    d.setPictureIndex(i, wc.getPictureStore().addPicture(pic));
                } else {
                    DrawingPictureStore imageStore = wc.getPictureStore();
                    imageStore.putPicture(++index, pic.getData(), pic.getFormat(), 1);
                    d.setPictureIndex(i, index);
                }
            }
        } catch (Exception e) {
            // Any failure is logged and gives null rather than a partial drawing.
            TFLog.debug(TFLog.Category.FILTER, e.getMessage(), e);
            return null;
        } finally {
            // Runs on success and failure alike, clearing the session and detaching the temporary
            // document from the context tree.
            ContextHelper.getContext(showDoc).setSession(null);
            ContextHelper.detach(showDoc);
        }
        return d;
    }

    final URI resolvePartName(String refString) {
        // Resolves a relationship id against the current part. It returns null when the id has no
        // relationship or resolving the target throws.
        URI resolvedURI = null;
        PackagePartUri part = getCurrentPart();
        Relationship rel = part.getRelationship(refString);
        if (rel != null) {
            try {
                resolvedURI = rel.resolveTarget(part);
            } catch (Exception e) {
                TFLog.debug(TFLog.Category.FILTER, e.getMessage(), e);
            }
        }
        return resolvedURI;
    }

    /**
     * Returns the resolved target URI from a relationship type.
     */
    final URI resolveUri(URI refType) {
        URI resolvedURI = null;
        PackagePartUri part = getCurrentPart();

        // Only an exact single match resolves; no relationship or several of that type both give
        // null.
        Relationship[] rels = part.getRelationshipsByType(refType);
        if (rels != null && rels.length == 1) {
            try {
                resolvedURI = rels[0].resolveTarget(part);
            } catch (Exception e) {
                TFLog.debug(TFLog.Category.FILTER, e.getMessage(), e);
            }
        }
        return resolvedURI;
    }

    /**
     * 사용된 Object를 모두 release한다.
     */
    @Override
    public final void release() {
        // Must come after an entry point has created contextStack, since clear is called on it.
        // After this, the handler can't parse again because binary and opcReader are gone.
        binary = null;
        opcReader = null;
        rootPart = null;
        presentationPart = null;
        appProps = null;
        viewProps = null;
        coreProps = null;
        thumbStream = null;
        showDoc = null;
        docInfo = null;
        contextStack.clear();
        contextStack = null;
        baseUriStack.clear();
        baseUriStack = null;
        if (contentHandler != null) {
            contentHandler.reset();
        }
        contentHandler = null;
    }

    protected final void fireSimpleEvent(int loadStatus) {
        // The event carries the current document and the slide count from getSlideCount at the
        // moment it fires.
        LoadEvent event = new LoadEvent(loadStatus, showDoc);
        event.slideCount = getSlideCount();
        fireEvent(event);
    }

    protected final void fireSlideEvent(int loadStatus, Slide slide, int slideIndex) {
        // The event is always built with status 3, so fireEvent sends it to onSlideLoaded.
        LoadEvent event = new LoadEvent(3, slide, slideIndex);
        event.slideCount = getSlideCount();
        fireEvent(event);
    }

    @Override
    public final void loadMaster(Master master) {
        // The master is parsed into a throwaway document attached to a child "master" context of
        // the master's own document.
        this.showDoc = new ShowDoc();
        ContextHelper.attach(showDoc, ContextHelper.getContext(master.showDoc).createChild("master"));

        try {
            contextStack = new Stack();
            opcReader = new OpcPackageReader(binary);
            rootPart = opcReader.getPart("/");

            // Parse master.
            InputStream[] rootParts = opcReader.getInputStreams(rootPart, RelConstants.slideMasterRel, null);
            // The root of this package must point to exactly one slide master; otherwise 1002 is
            // thrown, caught below and only logged.
            if (rootParts == null || rootParts.length != 1) {
                throw new ShowFilterException(1002);
            }

            URI masterU = OpcPackageReader.getRelationships(rootPart, RelConstants.slideMasterRel)[0].resolveTarget(rootPart);
            // Making the master the importer's current slide directs the parsed shapes and styles
            // into it.
            contentHandler.getContext().currentSlide = master;
            // The id is saved because parsing can overwrite it, and it is put back once the part
            // has been parsed.
            int stId = master.slideId;

            showDoc.addTemplate(master);
            // The temporary document shares the master document's font collection, so fonts found
            // while parsing land in the master's collection.
            showDoc.fontCollection = master.showDoc.fontCollection;
            contentHandler.parse(rootParts[0], masterU);

            master.slideId = stId;

            // Pictures are copied under their same indices into the master's real document, so the
            // picture indices used by the master's shapes still resolve there.
            DrawingPictureStore imageStore = showDoc.getPictureStore();
            Iterator keys = imageStore.indexIterator();
            Integer indexTmp;
            TFPicture pic;
            while (keys.hasNext()) {
                indexTmp = (Integer)keys.next();
                pic = imageStore.getPicture(indexTmp.intValue());
                if (pic != null) {
                    master.showDoc.getPictureStore().putPicture(indexTmp.intValue(), pic.getData(),
                        pic.getFormat(), 1);
                }
            }
        } catch (Exception e) {
            // Failures are only logged; the caller gets no signal, and the master keeps whatever
            // was parsed before the error.
            TFLog.debug(TFLog.Category.FILTER, e.getMessage(), e);
        } finally {
            ContextHelper.getContext(showDoc).setSession(null);
            ContextHelper.detach(showDoc);
        }
    }

    /**
     * Reads the document from the package.
     * 
     * @param namespace The document to fill
     */
    public void readDocument(ShowDoc namespace) {
        // Full document import without the slide-view flag.
        readDocument(namespace, false);
    }

    public final void readDocument(ShowDoc namespace, boolean isSlideView) {
        this.showDoc = namespace;
        // A fresh font collection and header/footer replace anything already on the document
        // before parsing starts.
        MHeader mHeader = HeaderFactory.create(2005);
        FontCollection fonts = new FontCollection(mHeader);
        this.showDoc.fontCollection = fonts;
        this.showDoc.setHeaderFooter(new ShowHeaderFooter());
        try {
            contextStack = new Stack();
            // The slide-view flag is handed straight to the package reader.
            opcReader = new OpcPackageReader(binary, isSlideView);
            // Status 5 is sent before any part is parsed.
            fireSimpleEvent(5);

            // Parse presentation.
            ContentTypes rels = opcReader.contentTypes;

            // The root must exist and have exactly one officeDocument relationship whose target
            // name contains "presentation" and resolves to a part; otherwise 1002 is thrown. The
            // outer catch then rethrows it as 1006 with the 1002 error as its cause.
            rootPart = opcReader.getPart("/");
            if (rootPart == null) {
                throw new ShowFilterException(1002);
            }
            String presentationPartName;
            Relationship[] rootRels = rootPart.getRelationshipsByType(RelConstants.officeDocumentRel);
            if (rootRels != null && rootRels.length == 1) {
                presentationPartName = rootRels[0].resolveTarget(rootPart).toString();
                if (presentationPartName.contains("presentation")) {
                    presentationPart = opcReader.getPart(presentationPartName);
                    if (presentationPart == null) {
                        throw new ShowFilterException(1002);
                    }
                } else {
                    throw new ShowFilterException(1002);
                }
            } else {
                throw new ShowFilterException(1002);
            }

            // Get property objects.
            appProps = opcReader.documentProperties;
            viewProps = opcReader.extendedProperties;
            coreProps = opcReader.coreProperties;
            // Thumbnail
            InputStream[] thumbStreams = null;
            // The thumbnail's content type is looked up by its part name with a leading slash.
            Relationship[] thumbRels = OpcPackageReader.getRelationships(rootPart, RelConstants.thumbnailRel);
            if (thumbRels != null) {
                URI thumbURI = thumbRels[0].resolveTarget(rootPart);
                thumbStreams = opcReader.getInputStreams(rootPart, RelConstants.thumbnailRel, rels.get("/" + thumbURI));
            }

            if (thumbStreams != null && thumbStreams.length == 1) {
                thumbStream = thumbStreams[0];
            }

            // Document property 읽기
            try {
                docInfo = new DocInfo();
                if (appProps != null) {
                    docInfo.setAuthor(appProps.author);
                    docInfo.setLastAuthor(appProps.lastAuthor);
                    docInfo.setRevision(appProps.revision);

                    if (appProps.created != null) {
                        try {
                            // A date that DateUtil can't parse is logged and left unset; the other
                            // fields are still copied.
                            docInfo.setCreated(DateUtil.parse(appProps.created));
                        } catch (ParseException e) {
                            TFLog.debug(TFLog.Category.FILTER, e.getMessage(), e);
                        }
                    }
                    docInfo.setTitle(appProps.title);
                    docInfo.setSubject(appProps.subject);
                    docInfo.setCompany(appProps.company);
                    docInfo.setKeywords(appProps.keywords);
                    docInfo.setPresentationFormat(appProps.presentationFormat);
                    docInfo.setCategory(appProps.category);
                    if (appProps.modified != null) {
                        try {
                            docInfo.setModified(DateUtil.parse(appProps.modified));
                        } catch (ParseException e) {
                            TFLog.debug(TFLog.Category.FILTER, e.getMessage(), e);
                        }
                    }

                    if (appProps.lastPrinted != null) {
                        try {
                            docInfo.setLastPrinted(DateUtil.parse(appProps.lastPrinted));
                        } catch (ParseException e) {
                            TFLog.debug(TFLog.Category.FILTER, e.getMessage(), e);
                        }
                    }

                    if (appProps.presentationTarget != null) {
                        // ppt에서 presentationTarget은 uint값이지만, 일단 int형으로 ..
                        try {
                            // A value that is not a valid int is logged and leaves the
                            // presentation target unset.
                            docInfo.setPresentationTarget(Integer.valueOf(Integer.parseInt(appProps.presentationTarget)));
                        } catch (Exception e) {
                            TFLog.debug(TFLog.Category.FILTER, e.getMessage(), e);
                        }
                    }
                    docInfo.setDescription(appProps.description);
                    docInfo.setTemplatePath(appProps.templatePath);
                    docInfo.setContentStatus(appProps.contentStatus);
                    docInfo.setApplication(viewProps.application);
                    docInfo.setPages(Integer.valueOf(viewProps.pageCount));
                    docInfo.setWords(Integer.valueOf(viewProps.words));
                    docInfo.setAppVersion(viewProps.appVersion);
                    docInfo.setParagraphs(Integer.valueOf(viewProps.paragraphs));
                    docInfo.setNotes(Integer.valueOf(viewProps.notes));
                    docInfo.setHyperlinkBase(viewProps.hyperlinkBase);
                    docInfo.setScaleCrop(Boolean.valueOf(viewProps.scaleCrop));
                    docInfo.setHiddenSlides(Integer.valueOf(viewProps.hiddenSlides));
                    docInfo.setLinksUpToDate(Boolean.valueOf(viewProps.linksUpToDate));
                    docInfo.setTemplate(viewProps.template);
                    docInfo.setMultimediaClips(Integer.valueOf(viewProps.multimediaClips));
                    docInfo.setCharacters(Integer.valueOf(viewProps.characters));
                    docInfo.setLines(Integer.valueOf(viewProps.lines));
                    docInfo.setCharactersWithSpaces(Integer.valueOf(viewProps.charactersWithSpaces));
                    docInfo.setManager(viewProps.manager);
                    docInfo.setSharedDoc(Boolean.valueOf(viewProps.sharedDoc));
                    docInfo.setHyperlinksChanged(Boolean.valueOf(viewProps.hyperlinksChanged));
                    docInfo.setSlides(Integer.valueOf(viewProps.slides));
                    docInfo.setDocumentVersion(viewProps.documentVersion);
                    docInfo.setTotalTime(BigInteger.valueOf(viewProps.totalTime));
                    docInfo.setDocSecurity(Integer.valueOf(viewProps.docSecurity));
                }

            } catch (Throwable e) {
                TFLog.debug(TFLog.Category.FILTER, e.getMessage(), e);
            }
            // End of document property reading.

            // get presentation content & parsing
            InputStream[] presentContents = opcReader.getInputStreams(rootPart, RelConstants.officeDocumentRel, rels.get("/" + presentationPartName));
            if (presentContents == null || presentContents.length != 1) {
                throw new ShowFilterException(1006);
            }
            
            URI targetURI = OpcPackageReader.getRelationships(this.rootPart, RelConstants.officeDocumentRel)[0].resolveTarget(this.rootPart);
            // The part URI is passed along so that relative references inside the presentation
            // resolve against the presentation part.
            contentHandler.parse(presentContents[0], targetURI);
            // Any VBA project relationship on the presentation part marks the document as having
            // macros.
            if (presentationPart.getRelationshipsByType(RelConstants.vbaProjectRel) != null) {
                this.showDoc.getDocumentContext().add(DocumentFeature.MACRO);
            }
        } catch (Exception e) {
            // Every failure, including the 1002 errors above, is logged and rethrown as 1006
            // wrapping the cause.
            TFLog.debug(TFLog.Category.FILTER, e.getMessage(), e);
            throw new ShowFilterException(1006, e);
        }

        // Reached only when no exception was thrown, so status 4 means the presentation part was
        // parsed.
        fireSimpleEvent(4);
    }

    /**
     * Parses the input stream.
     */
    final void parsePart(String relId, URI relType, ContentType relationshipType) {
        PackagePartUri part = this.getCurrentPart();
        // Looks up the relationship id on the current part. A missing id or a different
        // relationship type parses nothing, and parse errors are only logged.
        Relationship rel = part.getRelationship(relId);
        if (rel != null) {
            try {
                if (rel.type.equals(relType)) {
                    InputStream is = opcReader.getInputStream(part, relId, relType, relationshipType);
                    URI target = rel.resolveTarget(part);
                    if (Debug.isEnabled()) {
                        TFLog.info(TFLog.Category.FILTER, " start parse :: partName is " + target);
                    }
                    contentHandler.parse(is, target);
                }
            } catch (Exception e) {
                TFLog.debug(TFLog.Category.FILTER, e.getMessage(), e);
            }
        }
    }

    /**
     * Loads the input stream of the relation type.
     * 
     * @param refType The RefType
     */
    final void loadPart(URI refType, ContentType relation) {
        PackagePartUri part = this.getCurrentPart();
        if (part != null) {
            try {
                // Every stream of this relationship type is fetched, but only the first is parsed;
                // a null result does nothing.
                InputStream[] inputStreams = opcReader.getInputStreams(part, refType, relation);
                if (inputStreams != null) {
                    // An empty array raises 1006, which the catch below logs, so the call ends
                    // without parsing.
                    if (0 >= inputStreams.length) {
                        throw new ShowFilterException(1006);
                    }

                    // current Part를 설정해주어야 함.
                    URI curURI = part.getRelationshipsByType(refType)[0].resolveTarget(part);

                    if (Debug.isEnabled()) {
                        TFLog.info(TFLog.Category.FILTER, " start parse :: partName is " + curURI);
                    }
                    contentHandler.parse(inputStreams[0], curURI);
                }
            } catch (Exception e) {
                TFLog.debug(TFLog.Category.FILTER, e.getMessage(), e);
            }
        }
    }

    public final void setListeners(List listeners) {
        this.listeners = listeners;
    }

    /**
     * Returns the drawing of the part, loading the part first when it has not been read yet.
     */
    final com.tf.drawing.openxml.drawingml.defaultImpl.im.ImportedDrawing getOrLoadDrawing(URI refType, ContentType relation) {
        // Drawings are cached in the document by part URI, so each part is parsed at most once and
        // later calls return the stored drawing.
        PptxShowImporter context = contentHandler.getContext();
        URI partURI = context.getRelationTarget(refType);
        ShowDoc doc = context.getShowDoc();
        com.tf.drawing.openxml.drawingml.defaultImpl.im.ImportedDrawing drawing = doc.getImportedDrawing(partURI);
        if (drawing == null) {
            loadPart(refType, relation);
            // The check compares references, so status 6 fires only when the caller passes the
            // RelConstants.themeRel object itself and the document has exactly one master.
            if (refType == RelConstants.themeRel && doc.getMasterCount() == 1) {
                fireSimpleEvent(6);
            }
            drawing = doc.getImportedDrawing(partURI);
        }
        return drawing;
    }

    /**
     * Reads a part of DrawingML shapes kept outside a slide part (the OOXML a .ppt holds for a
     * shape or a table) onto the slide, as a slide part's shapes are read. The document gives the
     * text styles and takes the pictures; without a package (null binary) no relationship resolves.
     */
    public final void readShapes(ShowDoc doc, Slide slide, InputStream part, URI partName) throws Exception {
        // Resets the element stack and points the importer at the slide. Unlike loadMaster,
        // exceptions from parsing reach the caller.
        this.showDoc = doc;
        contextStack = new Stack();
        opcReader = binary == null ? null : new OpcPackageReader(binary);
        contentHandler.getContext().currentSlide = slide;
        contentHandler.parse(part, partName);
    }

    @Override
    public final Layout loadLayout(Master master) {
        // The layout is parsed into a throwaway document attached to a child "layout" context of
        // the master's document.
        this.showDoc = new ShowDoc();
        ContextHelper.attach(showDoc, ContextHelper.getContext(master.showDoc).createChild("layout"));
        try {
            contextStack = new Stack();
            opcReader = new OpcPackageReader(binary);
            rootPart = opcReader.getPart("/");

            // parse layout.
            InputStream[] rootParts = opcReader.getInputStreams(rootPart, RelConstants.slideLayoutRel, null);
            // The root of this package must point to exactly one slide layout; otherwise 1002 is
            // thrown, caught and logged, and null is returned.
            if (rootParts == null || rootParts.length != 1) {
                throw new ShowFilterException(1002);
            }

            URI masterU = OpcPackageReader.getRelationships(rootPart, RelConstants.slideLayoutRel)[0].resolveTarget(rootPart);

            // The master is added first as a template, so the layout parsed next can refer to it.
            this.showDoc.addTemplate(master);
            this.showDoc.fontCollection = master.showDoc.fontCollection;
            PptxShowImporter context = contentHandler.getContext();
            // After starting a one-entry slide list, the importer's current slide is the one that
            // receives the layout; it is tied to the master's id and added as a template.
            context.startMakeSlideList(1);
            context.currentSlide.setMasterId(master.slideId);

            this.showDoc.addTemplate(context.currentSlide);
            contentHandler.parse(rootParts[0], masterU);
            // The first layout of the temporary document is returned; finally still detaches that
            // document after this return.
            Layout layout = (Layout)this.showDoc.getLayouts().get(0);

            return layout;
        } catch (Exception e) {
            TFLog.debug(TFLog.Category.FILTER, e.getMessage(), e);
        } finally {
            ContextHelper.getContext(showDoc).setSession(null);
            ContextHelper.detach(showDoc);
        }
        return null;
    }

    /**
     * Called from the constructor; subclasses override it to supply a different content handler.
     */
    protected SlideDocumentHandler createContext() {
        return new SlideDocumentHandler(this);
    }

    /**
     * Returns the target of relationship given a relationship id.
     * 
     * @param relId The relationship id
     * @return <code>null</code> if the relationship with the given relId doesn't exists.
     */
    final URI getPartTarget(String relId) {
        // Returns the relationship's raw target without resolving it against the current part,
        // unlike resolvePartName.
        URI url = null;
        PackagePartUri part = getCurrentPart();
        Relationship rel = part.getRelationship(relId);
        if (rel != null) {
            try {
                url = rel.target;
            } catch (Exception e) {
                TFLog.debug(TFLog.Category.FILTER, e.getMessage(), e);
            }
        }
        return url;
    }

    public final ShowDoc getShowDoc() {
        return showDoc;
    }

    protected final Archive getBinary() {
        return binary;
    }

    public final PackagePartUri getCurrentPart() {
        // Null when no part URI has been pushed or no package reader exists; otherwise the part is
        // looked up by the top URI's string form.
        PackagePartUri part = null;
        if (!baseUriStack.isEmpty() && opcReader != null) {
            URI currentPart = (URI)baseUriStack.peek();
            part = this.opcReader.getPart(currentPart.toString());
        }
        return part;
    }

    public final Stack getContextStack() {
        return contextStack;
    }

    public final OpcPackageReader getPackageReader() {
        return opcReader;
    }

    final ExtendedProperties getViewProps() {
        return viewProps;
    }

    public final DocInfo getDocInfo() {
        return docInfo;
    }

    public final Stack getBaseUriStack() {
        return baseUriStack;
    }

    public final String getParentName() {
        // The current element is on top of contextStack, so the parent is second from the top; at
        // least two names must be on the stack.
        int size = contextStack.size();
        if (size == 0) {
            throw new EmptyStackException();
        } else {
            return (String)contextStack.elementAt(size - 2);
        }
    }

    public final String getGrandparentName() {
        // The grandparent is third from the top, so at least three names must be on the stack.
        int size = contextStack.size();
        if (size == 0) {
            throw new EmptyStackException();
        } else {
            return (String)contextStack.elementAt(size - 3);
        }
    }

    public final SlideDocumentHandler getParser() {
        return contentHandler;
    }
}
