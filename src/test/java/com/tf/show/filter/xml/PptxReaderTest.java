/*
 * Loads presentation packages through PptxReader and PptxHandler and checks the resulting ShowDoc:
 * slides, layouts, masters, shape text and formatting, pictures, tables, groups, timing, and the
 * order of load events. The read helper attaches a recording listener before calling load, and
 * find scans a slide's shape list for the first shape of a class. One test drives PptxHandler
 * directly on a slide carrying an mc:AlternateContent block, checking which branch becomes a shape
 * and that the context stack ends empty. Another feeds a Word package and a truncated deck and
 * expects error code 1006 from both.
 */
package com.tf.show.filter.xml;

import static org.junit.jupiter.api.Assertions.*;

import com.tf.common.imageutil.TFPicture;
import com.tf.io.Archive;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.ShapeList;
import com.tf.show.common.image.ImageSourceRegistry;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.doc.text.TextAttributeUtil;
import com.tf.show.doc.text.TextUtil;
import com.tf.show.filter.ShowFilterException;
import com.tf.show.filter.event.LoadEvent;
import com.tf.show.filter.event.LoadListener;
import com.tf.show.filter.xml.slideimport.PptxHandler;
import com.tf.show.util.ShowShapeUtil;
import com.thinkfree.io.DocumentSession;
import com.thinkfree.io.RoBinary;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.junit.jupiter.api.Test;

/** Whole .pptx import on a deck POI writes. */
class PptxReaderTest {

    /**
     * Both callbacks add the event's status to one shared list, so slide-loaded and status events
     * interleave in the order the reader fires them; the listener is added before load, or the
     * events raised during load would not be recorded.
     */
    static ShowDoc read(byte[] pack, List<Integer> events, PptxReader reader) {
        ShowDoc doc = new ShowDoc();
        reader.addLoadListener(new LoadListener() {
            @Override
            public void onSlideLoaded(LoadEvent e) {
                events.add(e.status);
            }

            @Override
            public void onStatusChanged(LoadEvent e) {
                events.add(e.status);
            }
        });
        reader.load(RoBinary.fromBytes(pack), doc);
        return doc;
    }

    /**
     * Returns the first shape in the slide's list whose class matches, or null if none does.
     */
    static IShape find(Slide slide, Class<?> type) {
        for (IShape s : slide.getShapeList()) {
            if (type.isInstance(s)) {
                return s;
            }
        }
        return null;
    }

    @Test
    void readsSlidesShapesTextAndEvents() throws Exception {
        byte[] pack = PptxFixtures.presentation();
        List<Integer> events = new ArrayList<>();
        PptxReader reader = new PptxReader(new DocumentSession(null, RoBinary.fromBytes(pack)));
        ShowDoc doc = read(pack, events, reader);

        assertEquals(2, doc.getSlideCount());
        Slide s1 = doc.getSlide(0);
        Slide s2 = doc.getSlide(1);
        assertEquals(256, s1.slideId);
        assertEquals(257, s2.slideId);
        // The two slides use different layouts, yet the second slide's master is still the
        // document's first master.
        assertNotEquals(doc.getLayout(s1), doc.getLayout(s2));
        assertSame(doc.getMasters().get(0), doc.getMaster(s2));
        assertTrue(s1.isFollowMasterShapes());
        assertFalse(s2.isFollowMasterShapes());

        IShape title = s1.getShapeList().getShape(0);
        assertTrue(ShowShapeUtil.isPlaceholder(title));
        assertEquals("Hello", TextUtil.getText(title).trim());
        assertEquals("Note one", s1.getNotes().getText().trim());

        DefaultStyledDocument body = TextUtil.getDocument(s2.getShapeList().getShape(1));
        assertEquals(2, body.getElementCount());
        // Element 0 of the body is the first paragraph and its element 0 the first run, whose
        // attributes carry bold, 24 pt and a fill colour; the 0xFFFFFF mask keeps only the RGB
        // bits, so the top byte does not affect the comparison with pure red.
        SimpleAttributeSet point = body.getElement(0).getElement(0).getAttributes();
        assertTrue(TextAttributeUtil.isBold(point));
        assertEquals(24f, TextAttributeUtil.getFontSize(point));
        assertEquals(0xFF0000, TextAttributeUtil.getFill(point).getColor().value & 0xFFFFFF);
        // The second paragraph sits at indent level 1.
        assertEquals(1, body.getElement(1).getAttributes().getLevel());

        assertEquals(75, s2.getShapeList().getShape(2).getShapeType());
        assertEquals(TFPicture.FORMAT_PNG, doc.getPictureStore().getPicture(1).getFormat());
        // The picture's blip index looks up the source recorded during import, which is the target
        // path relative to the slide part.
        int blip = s2.getShapeList().getShape(2).getBlipFormat().getImageIndex();
        assertEquals("../media/image1.png", ImageSourceRegistry.getSource(blip).toString());
        ShowTableShape table = (ShowTableShape) find(s2, ShowTableShape.class);
        assertEquals("c11", table.getCell(1, 1).getTextBody().doc.getText().trim());
        // The group found on slide two holds two child shapes.
        assertEquals(2, ((GroupShape) find(s2, GroupShape.class)).getChildCount());
        assertNotNull(s2.timing.element);
        assertNotNull(s2.getTransition());

        assertEquals("Deck", reader.getResult().getTitle());
        // Every status 6 is dropped first, so only the order of the other statuses is compared and
        // any number of 6s passes.
        events.removeIf(e -> e == 6);
        assertEquals(Arrays.asList(5, 1, 3, 3, 2, 4), events);
    }

    @Test
    void unsupportedChoiceIsSkippedAndTheStacksStayBalanced() throws Exception {
        String sp = "<p:sp><p:nvSpPr><p:cNvPr id=\"%d\" name=\"\"/><p:cNvSpPr/><p:nvPr/></p:nvSpPr><p:spPr/></p:sp>";
        // A Choice that requires a14 (shape id 20) and a Fallback (shape id 21) are added at the
        // slide's </p:spTree> marker.
        byte[] pack = PptxFixtures.addToSlide(PptxFixtures.presentation(), "ppt/slides/slide1.xml", "</p:spTree>",
                "<mc:AlternateContent xmlns:mc=\"http://schemas.openxmlformats.org/markup-compatibility/2006\">"
                        + "<mc:Choice Requires=\"a14\">" + String.format(sp, 20) + "</mc:Choice><mc:Fallback>"
                        + String.format(sp, 21) + "</mc:Fallback></mc:AlternateContent>");
        RoBinary data = RoBinary.fromBytes(pack);
        PptxHandler handler = new PptxHandler(Archive.open(data, new DocumentSession(null, data)));
        ShowDoc doc = new ShowDoc();
        handler.readDocument(doc);
        ShapeList shapes = doc.getSlide(0).getShapeList();
        // The last shape has id 21 and the count is 3, so the Fallback shape was read and the
        // Choice shape was not.
        assertEquals(21, shapes.getShape(shapes.getShapeCount() - 1).getShapeID());
        assertEquals(3, shapes.getShapeCount());
        // An empty context stack shows that skipping the Choice branch left no context behind.
        assertTrue(handler.getContextStack().isEmpty());
    }

    @Test
    void otherPackagesGive1006() throws Exception {
        ByteArrayOutputStream docx = new ByteArrayOutputStream();
        try (XWPFDocument d = new XWPFDocument()) {
            d.createParagraph().createRun().setText("x");
            d.write(docx);
        }
        byte[] pptx = PptxFixtures.presentation();
        // Both inputs, a Word package and the first half of a valid deck, must fail with the same
        // error code instead of yielding a document.
        for (byte[] pack : new byte[][] {docx.toByteArray(), Arrays.copyOf(pptx, pptx.length / 2)}) {
            PptxReader reader = new PptxReader(new DocumentSession(null, RoBinary.fromBytes(pack)));
            ShowFilterException e = assertThrows(ShowFilterException.class,
                    () -> reader.load(RoBinary.fromBytes(pack), new ShowDoc()));
            assertEquals(1006, e.getErrorCode());
        }
    }
}
