/*
 * Loads a binary presentation lazily: parseSlides adds one empty placeholder slide per slide
 * persist atom and fully parses only the first one, while masters, layouts and later slides are
 * filled on demand through parseRecord. The inherited parsing code caches persist atoms, layout
 * references and layout indexes in maps keyed by master and layout objects or by Integer indexes.
 * flushCaches moves these entries into SparseArrays keyed by int, so later lookups still resolve
 * after a placeholder layout is replaced. The empty flag marks what is still unparsed, and
 * parseLayout parses a layout's master before the layout itself. parseSlide relayouts the master,
 * the layout and the slide after filling the slide.
 */
package com.tf.show.filter.binary.partial;

import com.tf.base.TFLog;
import com.tf.base.measure.TimeMeasure;
import com.tf.common.util.algo.SparseArray;
import com.tf.drawing.DrawingIDMap;
import com.tf.drawing.IShape;
import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MRecord;
import com.tf.drawing.util.IntegerIdentityMap;
import com.tf.show.doc.Layout;
import com.tf.show.doc.Master;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.doc.anim.CTHyperlink;
import com.tf.show.doc.external.ExternalHyperlinkObject;
import com.tf.show.doc.external.ExternalObject;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.TextDocument;
import com.tf.show.doc.text.TextUtil;
import com.tf.show.filter.ShowFilterException;
import com.tf.show.filter.binary.animation.BasePptParser;
import com.tf.show.filter.binary.animation.BinaryParseSource;
import com.tf.show.filter.binary.animation.DocumentRecordConverter;
import com.tf.show.filter.binary.record.MainMaster;
import com.tf.show.filter.binary.record.SlideListWithText;
import com.tf.show.filter.binary.record.SlidePersistAtom;
import com.tf.show.util.FilterCallback;
import com.tf.show.util.ShowShapeUtil;
import com.thinkfree.io.DocumentSession;

import java.io.IOException;
import java.net.URI;
import java.util.Iterator;
import java.util.List;

public final class PartialPptParser extends BasePptParser implements FilterCallback {

    ///////////////////////////////////////////////////////////////////////////////////////////////
    // Performance Measures
    ///////////////////////////////////////////////////////////////////////////////////////////////
    private static TimeMeasure masterMeasure = com.tf.base.Debug.isEnabled() ?
    new TimeMeasure("PartialPPTParser.parseEmptyMaster") : null;
    /**
     * Like masterMeasure, these counters exist only when debugging is enabled, and every start and
     * stop is guarded by a null check, so without debugging nothing is timed.
     */
    private static TimeMeasure layoutMeasure = com.tf.base.Debug.isEnabled() ?
    new TimeMeasure("PartialPPTParser.parseEmptyLayout") : null;
    private static TimeMeasure slideMeasure = com.tf.base.Debug.isEnabled() ?
    new TimeMeasure("PartialPPTParser.parseEmptySlide") : null;

    /**
     * Maps a master's slideId to its SlidePersistAtom. flushCaches copies the entries from
     * masterPersistAtoms, and parseMaster reads them.
     */
    private SparseArray masterAtoms = new SparseArray();
    /**
     * Maps a layout's slideId to the record that describes it. parseLayout chooses its branch from
     * this value, and a missing entry makes it resolve the layout instead.
     */
    private SparseArray layoutAtoms = new SparseArray();
    /**
     * Maps a slide's slideId to its position in the slide list. parseSlides fills it, and
     * parseSlide uses it to find the persist atom and the text record groups.
     */
    private SparseArray slideIndexes = new SparseArray();
    /**
     * Maps a layout index to that layout's slideId, copied from layoutsByIndex by flushCaches and
     * read by getLayout(int).
     */
    private SparseArray slideIdByIndex = new SparseArray();

    public PartialPptParser(BinaryParseSource source, ShowDoc returnDoc, DocumentSession ios) {

        super(source, returnDoc, ios);

        // Both fields come from BasePptParser; setting them here switches the shared parsing code
        // into partial mode.
        startIndex = -1;
        partialMode = true;
    }

    /**
     * Fills a placeholder slide from its records and relayouts it. Returns false on an IOException
     * or an OutOfMemoryError, and the latter also fires event 8. The slideId must have been
     * recorded by parseSlides, because an unknown id throws on unboxing instead of returning
     * false. The slide's empty flag is not changed here; parseSlides clears it for the first
     * slide.
     */
    private boolean parseSlide(Slide slide) {
        if (slideMeasure != null) {
            slideMeasure.start();
        }

        boolean result = true;
        try {
            int index = ((Integer) slideIndexes.get(slide.slideId)).intValue();
            SlideListWithText slwt = source.getDocument().getSlideList();
            SlidePersistAtom spa = slwt.getPersistAtom(index);
            // The slide container is read from the persist atom with record type 1006, and the
            // text record groups come from the same position in the slide list.
            fillSlide(slwt.getSlideRecords(index), source.readRecord(spa, 1006), slide);
            flushCaches(); // a layout the slide made is found by getLayout too

            TextUtil.initText(slide);

            // relayout slide, master, layout
            ShowDoc doc = slide.showDoc;
            DrawingIDMap idMap = doc.getDrawingIDMap();
            Layout layout = doc.getLayout(slide);
            Master master = doc.getMaster(layout);
            // The master and the layout are relayouted only when the drawing id map does not
            // already hold them, while the slide is always relayouted.
            if (!idMap.contains(master)) {
                master.relayout();
            }
            if (!idMap.contains(layout)) {
                layout.relayout();
            }
            slide.relayout();

            // check hyperlink
            IntegerIdentityMap map = doc.getExternalObjects();
            for (Integer id : (List<Integer>) map.keyList()) {
                ExternalObject exObj = (ExternalObject) map.get(id);
                if (!(exObj instanceof ExternalHyperlinkObject)) continue;

                CTHyperlink hyperlink = ((ExternalHyperlinkObject) exObj).hyperlink;
                Object customObj = hyperlink.getCustomObject();
                if (!(customObj instanceof URI)) continue;

                String uriStr = ((URI) customObj).toString();
                if (!uriStr.startsWith("presentation://slide?id=*")) continue;

                String value = uriStr.substring(uriStr.indexOf("*") + 1);
                IShape shape = ShowShapeUtil.findPlaceholder(slide, 1);
                if (shape == null) continue;

                DefaultStyledDocument sDoc = TextUtil.getDocument(shape);
                String text = TextUtil.getText((TextDocument) sDoc, 0, sDoc.getLength());
                if (value.equals(text)) {
                    break;
                }
            }

        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            fireEvent(8);
            result = false;
        } catch (IOException ex) {
            ex.printStackTrace();
            result = false;
        }

        if (slideMeasure != null) {
            slideMeasure.stop();
        }

        return result;
    }

    @Override
    public final Layout getLayout(int index) {
        // The index is translated to a slideId via slideIdByIndex, and the layout is looked up by
        // that id (ppt.md 5.2); an index missing from the map throws on unboxing.
        int key = ((Integer) slideIdByIndex.get(index)).intValue();
        // slideIdByIndex is filled only by flushCaches, so an index can be found only after a
        // flush has copied the corresponding layoutsByIndex entry.
        return super.getLayout(key);
    }

    @Override
    protected final DocumentRecordConverter createContext() {
        return new PartialParserContext(this);
    }

    /**
     * Dispatches an on-demand parse: type 1 is a master, 2 a layout and 3 a slide, each taken by
     * position from the document's lists. For example, parseRecord(3, 4) parses doc.getSlide(4),
     * and any other type returns false without parsing.
     */
    public final boolean parseRecord(int type, int index) {
        boolean result = false;
        switch (type) {
            case 1:
                result = parseMaster(doc.getMasterAt(index));
                break;
            case 2:
                Layout layout = doc.getLayoutAt(index);
                result = parseLayout(layout);
                break;
            case 3:
                Slide slide = doc.getSlide(index);
                result = parseSlide(slide);
                break;
            default:
                result = false;
        }
        return result;
    }

    @Override
    public final boolean parseMaster(Master master) {
        // The persist atom is looked up by slideId, so flushCaches must have run after the atom
        // was cached. On a ShowFilterException the error is logged, false is returned and the
        // master keeps its empty flag.
        if (masterMeasure != null) {
            masterMeasure.start();
        }

        boolean result = true;

        try {
            int key = master.slideId;
            SlidePersistAtom spa = (SlidePersistAtom) masterAtoms.get(key);
            parseMainMaster(master, readContainer(spa));
            master.empty = false;
        } catch (ShowFilterException e) {
            TFLog.debug(TFLog.Category.SHOW, e.getMessage(), e);
            result = false;
        }

        if (masterMeasure != null) {
            masterMeasure.stop();
        }

        return result;
    }

    @Override
    public final boolean hasContent(Slide slide) {
        // A placeholder counts as having content once its empty flag is cleared; parseLayout
        // applies the same check to masters.
        return !slide.empty;
    }

    @Override
    protected final Slide createSlide(int index) {
        Slide newSlide = new Slide(doc);
        // The argument is stored as the slideId. parseSlides passes the persist atom's slideId,
        // which is also the key used in slideIndexes. New slides start empty until they are
        // parsed.
        newSlide.slideId = index;
        newSlide.empty = true;

        return newSlide;
    }

    @Override
    public final boolean parseLayout(Layout layout) {
        if (layoutMeasure != null) {
            layoutMeasure.start();
        }

        // make sure the master is parsed before its layout
        Master master = doc.getMaster(layout);
        if (!hasContent(master)) {
            this.parseMaster(master);
        }

        // The root layout id and the slideId are saved first and written back on the filled or
        // replacing layout, so the slideId keys in the SparseArrays keep pointing to it.
        int rootLayoutId = layout.getRootLayoutId();
        int back_id = layout.slideId;
        MRecord mRecord = (MRecord) layoutAtoms.get(layout.slideId);
        // With no cached record, resolveLayout supplies the layout that takes the placeholder's
        // place. addLayout runs before removeLayout so that indexOfLayout still finds the
        // placeholder.
        if (mRecord == null) {
            Layout realLayout = resolveLayout(layout);
            realLayout.setRootLayoutId(rootLayoutId);
            realLayout.slideId = back_id;
            realLayout.empty = false;
            doc.addLayout(realLayout, doc.indexOfLayout(layout));
            doc.removeLayout(layout);
        } else if (mRecord instanceof SlidePersistAtom) {
            try {
                MContainer real = readContainer((SlidePersistAtom) mRecord);

                // A MainMaster container is parsed as a main master, and any other container as a
                // slide container.
                if (real instanceof MainMaster) {
                    parseMainMaster(layout, real);
                } else {
                    this.parseSlideContainer(layout, real);
                }
                layout.setRootLayoutId(rootLayoutId);
                layout.slideId = back_id;
                layout.empty = false;
            } catch (ShowFilterException e) {
                TFLog.debug(TFLog.Category.SHOW, e.getMessage(), e);
            }
        } else if (mRecord instanceof MAtom) {
            // The atom's value is the id of a layout that is searched under this layout's master.
            // If findLayout returns null, the placeholder stays in the list and stays empty.
            int refMasterId = ((MAtom) mRecord).getValue();
            Layout realLayout = findLayout(master, refMasterId);
            if (realLayout != null) {
                realLayout.setRootLayoutId(rootLayoutId);
                realLayout.slideId = back_id;
                realLayout.empty = false;
                doc.addLayout(realLayout, doc.indexOfLayout(layout));
                doc.removeLayout(layout);
            }
        }

        if (layoutMeasure != null) {
            layoutMeasure.stop();
        }

        return true;
    }

    @Override
    public final void flushCaches() {
        super.flushCaches();

        // copy the cached atoms into the SparseArrays
        Iterator itr = masterPersistAtoms.keySet().iterator();

        while (itr.hasNext()) {
            Master key = (Master) itr.next();
            SlidePersistAtom val = masterPersistAtoms.get(key);
            masterAtoms.put(key.slideId, val);
        }

        itr = layoutRefAtoms.keySet().iterator();

        while (itr.hasNext()) {
            Layout key = (Layout) itr.next();
            MAtom val = layoutRefAtoms.get(key);
            layoutAtoms.put(key.slideId, val);
        }

        itr = layoutsByIndex.keySet().iterator();
        while (itr.hasNext()) {
            Integer key = (Integer) itr.next();
            Layout val = layoutsByIndex.get(key);
            slideIdByIndex.put(key.intValue(), Integer.valueOf(val.slideId));
        }

        masterPersistAtoms.clear();
        layoutRefAtoms.clear();
        layoutsByIndex.clear();
    }

    /**
     * Each persist atom gets an empty placeholder slide whose sourceIndex is its list position.
     * Only slide 0 is parsed; its empty flag is cleared when parsing succeeds, and it is announced
     * with event 3 after it is added. Any exception is logged and rethrown as ShowFilterException
     * 1006, and event 4 fires in every case, even with zero slides.
     */
    @Override
    public final void parseSlides() {
        parsedSlideCount = 0;

        try {
            int slideCount = source.getDocument().getSlideCount();
            SlideListWithText slwt = source.getDocument().getSlideList();
            for (int i = 0; i < slideCount; i++) {
                SlidePersistAtom spa = slwt.getPersistAtom(i);
                // The position is stored under the slideId so that parseSlide can later find this
                // slide's persist atom and text groups.
                slideIndexes.put(spa.slideId, Integer.valueOf(i));

                Slide slide = createSlide(spa.slideId);
                slide.sourceIndex = i;

                if (i == 0 && parseSlide(slide)) {
                    slide.empty = false;
                }

                doc.addSlide(slide);

                if (i == 0) {
                    this.fireSlideEvent(3, slide, i);
                }

                // Counts every slide that is added, not only the parsed ones; for three slides the
                // count ends at 3 with only the first one filled.
                parsedSlideCount++;
            }
        } catch (Exception e) {
            TFLog.debug(TFLog.Category.SHOW, e.getMessage(), e);
            throw new ShowFilterException(1006, e);

        } finally {
            fireEvent(4);
        }
    }

    /**
     * Masters are created empty so that parseMaster fills them on demand, and hasContent reports
     * false until then.
     */
    @Override
    protected final Master createMaster() {
        Master newMaster = new Master(doc);
        newMaster.empty = true;
        return newMaster;
    }

    @Override
    protected final Layout createLayout() {
        Layout newLayout = new Layout(doc);
        newLayout.empty = true;
        return newLayout;
    }
}
