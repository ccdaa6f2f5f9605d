package com.tf.show.filter.binary.animation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MContainer;
import com.tf.show.doc.Layout;
import com.tf.show.doc.Master;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.doc.SlideShowSettings;
import com.tf.show.doc.text.TextUtil;
import com.tf.show.filter.ShowDefaults;
import com.tf.show.filter.ShowFilterException;
import com.tf.show.filter.binary.record.MainMaster;
import com.tf.show.filter.binary.record.SlideAtom;
import com.tf.show.filter.binary.record.SlideListWithText;
import com.tf.show.filter.binary.record.SlidePersistAtom;
import com.thinkfree.io.DocumentSession;

/**
 * Reads a .ppt into a ShowDoc: the document records, then the masters (MainMaster containers;
 * title masters become layouts), then every slide of the slide list.
 */
public class BasePptParser extends ShowEventSource {

    protected final BinaryParseSource source;

    /** The session pictures and shape options are read for. */
    public final DocumentSession filterContext;

    /** The slide index parseSlides fills from; -1 in partial mode (slide 0 only). */
    protected int startIndex;

    /**
     * When set, masters and layouts are added and registered but not converted, and flushCaches
     * keeps the persist maps.
     */
    protected boolean partialMode;

    /**
     * Counts every slide added to doc, including the ones before startIndex that stay empty.
     */
    protected int parsedSlideCount;

    /**
     * Cleared by flushCaches unless in partial mode.
     */
    protected final Map<Master, SlidePersistAtom> masterPersistAtoms = new HashMap<Master, SlidePersistAtom>();

    /** Title masters' persist atoms, read when the partial parser fills the layout. */
    protected final Map<Layout, MAtom> layoutRefAtoms = new HashMap<Layout, MAtom>();

    protected final Map<Integer, Layout> layoutsByIndex = new HashMap<Integer, Layout>();

    /**
     * Masters and layouts registered with this parser; isRegistered checks it.
     */
    private final Set<Slide> registered = new HashSet<Slide>();

    private DocumentRecordConverter context;

    private final BinaryTextConverter textConverter = new BinaryTextConverter();

    private BinaryShapeConverter shapeConverter;

    public BasePptParser(BinaryParseSource source, ShowDoc showDoc, DocumentSession session) {
        super(showDoc);
        this.source = source;
        this.filterContext = session;
    }

    protected DocumentRecordConverter createContext() {
        return new DocumentRecordConverter(this);
    }

    protected Slide createSlide(int slideId) {
        Slide slide = new Slide(doc);
        slide.slideId = slideId;
        return slide;
    }

    protected Master createMaster() {
        return new Master(doc);
    }

    protected Layout createLayout() {
        return new Layout(doc);
    }

    /** Reads the document records and the masters, then the slides (status 5, then 2). */
    public void parse() {
        // Status 5 fires before any record is read; an exception before the end means 2 never
        // fires.
        fireEvent(5);
        // Must exist before loadDocument, parseMasters and parseSlides, which all call it.
        context = createContext();
        doc.setSlideShowSettings(new SlideShowSettings());
        context.loadDocument(doc, source);
        // Masters and layouts are added to doc before any slide, so getLayout and findLayout can
        // find them while slides are converted.
        parseMasters();
        parseSlides();
        flushCaches();
        fireEvent(2);
    }

    private void parseMasters() {
        SlideListWithText masters = source.getDocument().getMasterList();
        for (int i = 0; masters != null && i < masters.getSlideCount(); i++) {
            SlidePersistAtom spa = masters.getPersistAtom(i);
            MContainer container = readContainer(spa);
            // A persist atom whose record is neither a MainMaster nor a slide container gives null
            // and is skipped.
            if (container instanceof MainMaster) {
                Master master = createMaster();
                master.slideId = spa.slideId;
                masterPersistAtoms.put(master, spa);
                doc.addTemplate(master);
                if (!partialMode) {
                    parseMainMaster(master, container);
                }
            } else if (container != null) {
                // a title master: a layout of the main master it names
                Layout layout = createLayout();
                layout.slideId = spa.slideId;
                // A title master must hold a SlideAtom (1007); its masterId ties the layout to its
                // main master.
                layout.setMasterId(((SlideAtom) container.findChild(1007)).masterId);
                doc.addTemplate(layout);
                // Called after addTemplate so indexOf finds the layout; before it the index would
                // be -1.
                registerLayout(layout);
                layoutRefAtoms.put(layout, spa);
                if (!partialMode) {
                    parseSlideContainer(layout, container);
                }
            }
        }
    }

    /** Creates every slide of the slide list and fills it (from startIndex on). */
    public void parseSlides() {
        SlideListWithText slides = source.getDocument().getSlideList();
        // Reset on every call, so a second parseSlides counts afresh.
        parsedSlideCount = 0;
        try {
            for (int i = 0; slides != null && i < slides.getSlideCount(); i++) {
                SlidePersistAtom spa = slides.getPersistAtom(i);
                Slide slide = createSlide(spa.slideId);
                slide.sourceIndex = i;
                // Slides before startIndex are still created and added empty, so document order
                // and sourceIndex match the file.
                if (i >= startIndex) {
                    // A slide persist atom that holds no slide container passes null here and
                    // fails with 1006.
                    fillSlide(slides.getSlideRecords(i), source.readRecord(spa, 1006), slide);
                    TextUtil.initText(slide);
                }
                doc.addSlide(slide);
                fireSlideEvent(3, slide, i);
                parsedSlideCount++;
            }
        } catch (IOException e) {
            // Slides added before the failure stay in doc.
            throw new ShowFilterException(1006, e);
        } finally {
            // Status 4 fires even when a slide fails, before the exception reaches the caller.
            fireEvent(4);
        }
    }

    /** Text bodies, then the slide's records (layout, transition, shapes, pictures, timing), then notes. */
    protected void fillSlide(ArrayList textGroups, MContainer container, Slide slide) {
        if (container == null) {
            throw new ShowFilterException(1006);
        }
        // Order: text bodies, slide records, then notes; empty is cleared only when all three
        // return.
        context.convertTextBodies(slide.slideId, textGroups, doc, source);
        context.convertSlide(doc, slide, source, container);
        context.loadNotes(slide, container, source);
        slide.empty = false;
    }

    /** The container a persist atom points at (slide 1006 or main master 1016). */
    protected MContainer readContainer(SlidePersistAtom spa) {
        if (spa == null) {
            throw new ShowFilterException(1006);
        }
        try {
            // A MainMaster first, then a slide container; readRecord returns null on a type
            // mismatch, so at most one matches.
            MContainer container = source.readRecord(spa, 1016);
            return container != null ? container : source.readRecord(spa, 1006);
        } catch (IOException e) {
            throw new ShowFilterException(1006, e);
        }
    }

    protected void parseMainMaster(Slide master, MContainer container) {
        // Text styles only for a Master holding a MainMaster record; any other pair gets only its
        // slide records.
        if (master instanceof Master && container instanceof MainMaster) {
            context.convertMasterTextStyles(doc, (Master) master, (MainMaster) container, null);
        }
        context.convertSlide(doc, master, source, container);
        master.empty = false;
    }

    protected void parseSlideContainer(Layout layout, MContainer container) {
        context.convertSlide(doc, layout, source, container);
        layout.empty = false;
    }

    public boolean parseMaster(Master master) {
        return true;
    }

    public boolean parseLayout(Layout layout) {
        return true;
    }

    public boolean hasContent(Slide slide) {
        return !slide.empty;
    }

    /** The layout whose slide id is {@code id}, or null. */
    public Layout getLayout(int id) {
        // The first match wins when two layouts share a slide id.
        for (Layout layout : doc.getLayouts()) {
            if (layout.slideId == id) {
                return layout;
            }
        }
        return null;
    }

    /**
     * A new layout of the same type on the layout's master, standing in for one with no record of
     * its own (the caller gives it the placeholder's position and ids).
     */
    protected Layout resolveLayout(Layout layout) {
        Master master = doc.getMaster(layout);
        // Without a master the same layout is returned, not a new one.
        return master != null ? ShowDefaults.createLayout(layout.layoutType, master) : layout;
    }

    /** The layout of {@code master} with the slide id {@code layoutId}, or null. */
    protected Layout findLayout(Master master, int layoutId) {
        for (Layout layout : doc.getLayouts()) {
            if (layout.getMasterId() == master.slideId && layout.slideId == layoutId) {
                return layout;
            }
        }
        return null;
    }

    public void flushCaches() {
        // Partial mode keeps the maps so masters and layouts can still be filled after parse.
        if (!partialMode) {
            masterPersistAtoms.clear();
            layoutRefAtoms.clear();
            layoutsByIndex.clear();
        }
    }

    public BinaryParseSource getStreamSource() {
        return source;
    }

    public BinaryTextConverter getTextConverter() {
        return textConverter;
    }

    public BinaryShapeConverter getShapeConverter() {
        // Built on first use; one TableRecordConverter serves as both the converter's argument and
        // its record converter.
        if (shapeConverter == null) {
            TableRecordConverter converter = new TableRecordConverter(this);
            shapeConverter = new BinaryShapeConverter(converter);
            shapeConverter.setRecordConverter(converter);
        }
        return shapeConverter;
    }

    public boolean isRegistered(Slide slide) {
        return registered.contains(slide);
    }

    public void register(Master master) {
        registered.add(master);
    }

    /** Registers a layout (type 3) at its index in the document's layout list. */
    public void registerSlide(int type, Layout layout, int index) {
        registered.add(layout);
        // type is not used here; a later layout at the same index replaces the earlier map entry.
        layoutsByIndex.put(Integer.valueOf(index), layout);
    }

    public void registerLayout(Layout layout) {
        // The index is -1 for a layout not yet in doc's list.
        registerSlide(3, layout, doc.getLayouts().indexOf(layout));
    }
}
