package com.tf.show.doc;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.tf.common.framework.context.ContextHelper;
import com.tf.common.framework.context.DocumentContext;
import com.tf.common.framework.context.DocumentFeature;
import com.tf.drawing.DrawingIDMap;
import com.tf.drawing.DrawingPictureStore;
import com.tf.drawing.IShape;
import com.tf.drawing.MSOColor;
import com.tf.drawing.filter.MContainer;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.DrawingMLTheme;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.ImportedDrawing;
import com.tf.drawing.util.IntegerIdentityMap;
import com.tf.show.doc.binaryrecord.FontCollection;
import com.tf.show.doc.drawingmodel.ShowAutoShape;
import com.tf.show.doc.external.ExternalObject;
import com.tf.show.doc.media.MediaStore;
import com.tf.show.doc.table.style.TableStyleList;
import com.tf.show.doc.text.ParagraphFormat;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.doc.text.TextStyles;

/**
 * A presentation: slides, masters and layouts, the document's text styles (style 7 is the default
 * text style), pictures, media, external objects, custom shows and settings.
 */
public class ShowDoc implements PresentationDoc {

    public FontCollection fontCollection;

    /** The theme part of the presentation (its first master's theme). */
    public URI themeUri;

    public final MediaStore mediaStore = new MediaStore();

    private final List<Slide> slides = new ArrayList<Slide>();

    private final ArrayList<Master> masters = new ArrayList<Master>();

    private final ArrayList<Layout> layouts = new ArrayList<Layout>();

    /**
     * Keyed by part URI; putting the same part again replaces what was read before.
     */
    private final Map<URI, ImportedDrawing> drawings = new HashMap<URI, ImportedDrawing>();

    private final DrawingPictureStore pictureStore = new DrawingPictureStore();

    /** The slides, masters and layouts laid out so far. */
    private final DrawingIDMap drawingIDMap = new DrawingIDMap();

    private final List<ExternalObject> externalObjects = new ArrayList<ExternalObject>();

    private final Map<Integer, CustomShow> customShows = new HashMap<Integer, CustomShow>();

    private final TextStyles styles = new TextStyles();

    private final SimpleAttributeSet defaults = new SimpleAttributeSet();

    private final PageSetup pageSetup = new PageSetup();

    private final TableStyleList tableStyles = new TableStyleList();

    private SimpleAttributeSet defaultTextAttributes;

    private SimpleAttributeSet defaultParagraphAttributes;

    /** The default bullet format (.ppt), or null. */
    private SimpleAttributeSet defaultBulletFormat;

    private SlideShowSettings slideShowSettings;

    private ShowHeaderFooter headerFooter;

    /** The notes' HeadersFooters container of a .ppt (4057, instance 4), or null. */
    public MContainer notesHeaderFooter;

    /** The notes master container of a .ppt (1008), or null. */
    public MContainer notesMasterContainer;

    /** The main master container of a .ppt (1016), or null. */
    private MContainer mainMaster;

    /** The view-info container (1018, version 15) of a .ppt's document info list, or null. */
    public MContainer masterListContainer;

    /** The other view-info containers (1018, version 31) of a .ppt's document info list. */
    private final List<MContainer> slideContainers = new ArrayList<MContainer>();

    private boolean rightToLeft;

    private boolean omitTitlePlaceholders;

    private MSOColor penColor;

    /** The document's default shape: the default shape options of a .ppt drawing group. */
    private IShape masterShape;

    /** The largest shape id a .ppt drawing group has used, plus one. */
    private long maxShapeId;

    /** The language and the characters no line starts or ends with (.pptx kinsoku), or null. */
    private String[] kinsoku;

    private boolean photoAlbum;

    public void addSlide(Slide slide) {
        // The back reference is set before adding. Adding the same slide twice lists it twice.
        slide.showDoc = this;
        slides.add(slide);
    }

    /**
     * @return the slide at the index, or null
     */
    public Slide getSlide(int index) {
        // An index out of range gives null rather than throwing, unlike getMasterAt.
        return index >= 0 && index < slides.size() ? slides.get(index) : null;
    }

    public int getSlideCount() {
        return slides.size();
    }

    /**
     * @return the slide with the id, or null
     */
    public Slide findSlide(int slideId) {
        for (Slide s : slides) {
            // With duplicate ids, the first slide in list order wins.
            if (s.slideId == slideId) {
                return s;
            }
        }
        return null;
    }

    /**
     * Adds a master or a layout.
     */
    public void addTemplate(Slide template) {
        template.showDoc = this;
        // Masters and layouts go to separate lists; any other slide is refused with
        // IllegalArgumentException.
        if (template instanceof Master) {
            masters.add((Master) template);
        } else if (template instanceof Layout) {
            layouts.add((Layout) template);
        } else {
            throw new IllegalArgumentException("not a master or layout: " + template);
        }
    }

    public ArrayList<Master> getMasters() {
        // The live list, not a copy; changes made through it change the document.
        return masters;
    }

    public Master getMasterAt(int index) {
        // A bad index throws IndexOutOfBoundsException, unlike getSlide and getLayoutAt.
        return masters.get(index);
    }

    public int getMasterCount() {
        return masters.size();
    }

    public ArrayList<Layout> getLayouts() {
        return layouts;
    }

    /**
     * @return the layout at the 0-based list index, or null
     */
    public Layout getLayoutAt(int index) {
        return index >= 0 && index < layouts.size() ? layouts.get(index) : null;
    }

    /** Inserts a layout at the index of the layout list. */
    public void addLayout(Layout layout, int index) {
        layout.showDoc = this;
        // index must be 0..size. The layouts from index onward shift up by one, so their list
        // indexes change.
        layouts.add(index, layout);
    }

    public int indexOfLayout(Layout layout) {
        return layouts.indexOf(layout);
    }

    public boolean removeLayout(Layout layout) {
        // Removes only the first occurrence.
        return layouts.remove(layout);
    }

    /**
     * @return the document a layout's text levels are read from: the layout itself
     */
    public PresentationDoc getLayoutDoc(Layout layout) {
        return layout;
    }

    /**
     * @return the layout a slide uses (by its layout id), or null
     */
    public Layout getLayout(Slide slide) {
        for (Layout l : layouts) {
            // Matched by slideId, not by list position; the first layout with that id wins.
            if (l.slideId == slide.getLayoutId()) {
                return l;
            }
        }
        return null;
    }

    /**
     * @return the master of a layout (by its master id), of a slide (through its layout), a master
     *         itself; null when unknown
     */
    public Master getMaster(Slide slide) {
        if (slide instanceof Master) {
            return (Master) slide;
        }
        // A slide reaches its master through its layout, so a slide whose layout id matches no
        // layout gets null.
        Slide layout = slide instanceof Layout ? slide : getLayout(slide);
        return layout == null ? null : getMaster(layout.getMasterId());
    }

    /**
     * @return the master with the slide id, or null
     */
    public Master getMaster(int masterId) {
        for (Master m : masters) {
            if (m.slideId == masterId) {
                return m;
            }
        }
        return null;
    }

    public void putPartData(URI partUri, ImportedDrawing drawing) {
        drawings.put(partUri, drawing);
    }

    /**
     * @return what was read from the part, or null
     */
    public ImportedDrawing getImportedDrawing(URI partUri) {
        return drawings.get(partUri);
    }

    /**
     * @return the theme read from the part (the presentation's theme for null), or null
     */
    public DrawingMLTheme getTheme(URI themePart) {
        // A null part means the presentation's theme at themeUri. If themeUri is unset too, the
        // lookup uses the null key, which finds something only if a drawing was stored under null.
        ImportedDrawing d = drawings.get(themePart != null ? themePart : themeUri);
        return d != null ? d.getTheme() : null;
    }

    public DrawingIDMap getDrawingIDMap() {
        return drawingIDMap;
    }

    public DrawingPictureStore getPictureStore() {
        return pictureStore;
    }

    /**
     * @return the id of the object (1, 2, 3...)
     */
    public int addExternalObject(ExternalObject object) {
        externalObjects.add(object);
        // Ids are 1-based: the first object gets 1. After putExternalObject, the list can hold
        // null gaps below the returned id.
        return externalObjects.size();
    }

    /**
     * @return the external objects by id
     */
    public IntegerIdentityMap getExternalObjects() {
        IntegerIdentityMap map = new IntegerIdentityMap();
        for (int i = 0; i < externalObjects.size(); i++) {
            // Null gaps are skipped, and the map keys are the 1-based ids.
            if (externalObjects.get(i) != null) {
                map.put(i + 1, externalObjects.get(i));
            }
        }
        return map;
    }

    /**
     * @return the object of the id, or null
     */
    public ExternalObject getExternalObject(int id) {
        // Gives null for an id of 0, an id past the list, or a gap.
        return id >= 1 && id <= externalObjects.size() ? externalObjects.get(id - 1) : null;
    }

    public void addCustomShow(int id, CustomShow show) {
        // A show added under an existing id replaces the earlier one.
        customShows.put(Integer.valueOf(id), show);
    }

    /** The comment authors by id (.ppt: 0, 1, 2 in the order of the document's list). */
    private final Map<Integer, CDuplicate> commentAuthors = new java.util.TreeMap<Integer, CDuplicate>();

    public void putCommentAuthor(int id, CDuplicate author) {
        commentAuthors.put(Integer.valueOf(id), author);
    }

    /**
     * @return the author of the id, or null
     */
    public CDuplicate getCommentAuthor(int id) {
        return commentAuthors.get(Integer.valueOf(id));
    }

    /**
     * @return the lowest id of the author named {@code name}, -1 when none
     */
    public int findCommentAuthor(String name) {
        for (Map.Entry<Integer, CDuplicate> e : commentAuthors.entrySet()) {
            // Authors with a null name never match, and neither does a null name argument.
            if (e.getValue().name != null && e.getValue().name.equals(name)) {
                return e.getKey().intValue();
            }
        }
        return -1;
    }

    @Override
    public ParagraphFormat getLevelFormat(int styleId, int level) {
        return styles.getLevelFormat(styleId, level, null);
    }

    @Override
    public ParagraphFormat getLevelFormat(int styleId, int level, ParagraphFormat parent) {
        return styles.getLevelFormat(styleId, level, parent);
    }

    /**
     * @return the format of {@code level} of the default text style (style 7, defaultTextStyle)
     */
    public ParagraphFormat getParagraphFormat(int level) {
        // Style 7 is the default text style; the format is created when missing.
        return getLevelFormat(7, level);
    }

    /**
     * Takes the default paragraph properties (defPPr) of the default text style.
     */
    public void applyDefaults(SimpleAttributeSet attributes) {
        defaults.putAll(attributes);
    }

    public void setDefaultTextAttributes(SimpleAttributeSet attributes) {
        this.defaultTextAttributes = attributes;
    }

    public void setDefaultParagraphAttributes(SimpleAttributeSet attributes) {
        this.defaultParagraphAttributes = attributes;
    }

    public void setDefaultBulletFormat(SimpleAttributeSet attributes) {
        this.defaultBulletFormat = attributes;
    }

    /**
     * @return the table styles read from tableStyles.xml
     */
    public TableStyleList getTableStyleList() {
        return tableStyles;
    }

    public PageSetup getPageSetup() {
        return pageSetup;
    }

    public SlideShowSettings getSlideShowSettings() {
        return slideShowSettings;
    }

    public void setSlideShowSettings(SlideShowSettings settings) {
        this.slideShowSettings = settings;
    }

    public ShowHeaderFooter getHeaderFooter() {
        return headerFooter;
    }

    public void setHeaderFooter(ShowHeaderFooter headerFooter) {
        this.headerFooter = headerFooter;
    }

    public void setMainMaster(MContainer mainMaster) {
        this.mainMaster = mainMaster;
    }

    public void addSlideContainer(MContainer container) {
        slideContainers.add(container);
    }

    public boolean isRightToLeft() {
        return rightToLeft;
    }

    public void setRightToLeft(boolean rightToLeft) {
        this.rightToLeft = rightToLeft;
    }

    public IShape getMasterShape() {
        // Created on first use when none was set; later calls return the same shape.
        if (masterShape == null) {
            masterShape = new ShowAutoShape(0);
        }
        return masterShape;
    }

    public void setMaxShapeId(long id) {
        this.maxShapeId = id;
    }

    /** The colour of the pen in a slide show (.ppt SSDocInfoAtom, .pptx penClr). */
    public void setPenColor(MSOColor color) {
        this.penColor = color;
    }

    public void setKinsoku(String lang, String invalidStartChars, String invalidEndChars) {
        // Stored in the order {lang, start characters, end characters}.
        this.kinsoku = new String[] {lang, invalidStartChars, invalidEndChars};
    }

    public void setPhotoAlbum(boolean photoAlbum) {
        this.photoAlbum = photoAlbum;
    }

    public void setOmitTitlePlaceholders(boolean omit) {
        this.omitTitlePlaceholders = omit;
    }

    /**
     * @return the framework context the document is read in (ContextHelper's)
     */
    public DocumentContext getDocumentContext() {
        // Looked up through ContextHelper on every call, not cached.
        return ContextHelper.getContext(this);
    }

    /** The features found while the document was read (its context's), as bits 1 << ordinal. */
    public int getFlags() {
        int flags = 0;
        for (DocumentFeature feature : DocumentFeature.values()) {
            // A feature sets bit 1 << ordinal, so ordinal 3 sets 8. Java masks shift counts to
            // their low 5 bits, so ordinal 32 would set bit 0 again.
            flags |= getDocumentContext().contains(feature) ? 1 << feature.ordinal() : 0;
        }
        return flags;
    }

    /** The custom shows by id (the .ppt reader matches the show to start by name). */
    public Map<Integer, CustomShow> getCustomShows() {
        // The live map; callers adding to it change the document.
        return customShows;
    }

    /** The .ppt sound collection: sound id to sound (slide timings look sounds up by id), or null. */
    public Map<Integer, com.tf.show.doc.media.MediaData> mediaMap;

    /** Puts an external object under the .ppt's own id (exObjId, from 1); gaps stay null. */
    public void putExternalObject(int id, ExternalObject object) {
        // Pads with nulls until index id - 1 exists. putExternalObject(3, x) on an empty list adds
        // three nulls, then sets index 2 to x, leaving ids 1 and 2 null.
        while (externalObjects.size() < id) {
            externalObjects.add(null);
        }
        // An id of 0 or below stores nothing.
        if (id >= 1) {
            externalObjects.set(id - 1, object);
        }
    }

    /** The slide ids of the layouts of {@code master}, in document order (.ppt). */
    public ArrayList<Integer> getLayoutIds(Master master) {
        ArrayList<Integer> ids = new ArrayList<Integer>();
        for (Layout layout : layouts) {
            // Matched against the master's slideId; the ids come out in layout-list order.
            if (layout.getMasterId() == master.slideId) {
                ids.add(Integer.valueOf(layout.slideId));
            }
        }
        return ids;
    }
}
