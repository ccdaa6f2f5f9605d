/*
 * Checks PartialPptParser on the three-slide fixture deck. After parse() the document holds every
 * slide, but only slide 0 has shapes; further slides and layouts are filled through parseRecord.
 * The parse helper builds the session, the OLE file system source and the parser over the given
 * ShowDoc. Filling a slide may add a layout, and the parser's layouts and the document's must stay
 * the same objects in the same order.
 */
package com.tf.show.filter.binary;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import com.tf.fastole2.TFOleFsFactory;
import com.tf.show.doc.Layout;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.SlideLayoutType;
import com.tf.show.filter.binary.animation.BinaryParseSource;
import com.tf.show.filter.binary.partial.PartialPptParser;
import com.thinkfree.io.DocumentSession;
import com.thinkfree.io.RoBinary;

import org.junit.jupiter.api.Test;

/** Lazy .ppt import: slide 0 first, the others on request. */
class PartialPptParserTest {

    /**
     * Each call writes the fixture deck anew, so each test starts from an unfilled document.
     */
    private static PartialPptParser parse(ShowDoc doc) throws Exception {
        File file = PptFixtures.deck();
        DocumentSession session = new DocumentSession(file.toURI(), RoBinary.fromFile(file));
        BinaryParseSource source = new BinaryParseSource(new TFOleFsFactory().openFileSystem(session.getSource(), session));
        PartialPptParser parser = new PartialPptParser(source, doc, session);
        parser.parse();
        return parser;
    }

    @Test
    void fillsSlideZeroThenOnRequest() throws Exception {
        ShowDoc doc = new ShowDoc();
        PartialPptParser parser = parse(doc);

        assertEquals(3, doc.getSlideCount());
        assertTrue(parser.hasContent(doc.getSlide(0)));
        // Slide 0 holds the title and the text box.
        assertEquals(2, doc.getSlide(0).getShapeList().getShapeCount());
        assertFalse(parser.hasContent(doc.getSlide(2)));
        // Slide 2 exists but stays empty until requested.
        assertEquals(0, doc.getSlide(2).getShapeList().getShapeCount());
        int layouts = doc.getLayouts().size();

        // parseRecord(3, 2) fills slide 2, the hidden table slide, and adds one layout.
        assertTrue(parser.parseRecord(3, 2));
        assertEquals(layouts + 1, doc.getLayouts().size());
        assertTrue(parser.hasContent(doc.getSlide(2)));
        assertFalse(doc.getSlide(2).isVisible());
        assertEquals(1, doc.getSlide(2).getShapeList().getShapeCount());
        for (int i = 0; i < doc.getLayouts().size(); i++) {
            assertSame(doc.getLayoutAt(i), parser.getLayout(i));
        }
    }

    @Test
    void layoutsFilledOneByOneKeepTheirPlaceAndType() throws Exception {
        ShowDoc doc = new ShowDoc();
        PartialPptParser parser = parse(doc);
        assertTrue(parser.parseRecord(3, 1));
        List<SlideLayoutType> types = new ArrayList<>();
        for (int i = 0; i < doc.getLayouts().size(); i++) {
            types.add(doc.getLayoutAt(i).layoutType);
        }
        assertTrue(types.contains(SlideLayoutType.TITLE) && types.contains(SlideLayoutType.BLANK), types.toString());

        for (int i = 0; i < types.size(); i++) {
            // Filling each layout in turn with parseRecord(2, i) must not replace or duplicate any
            // layout already there, nor change its type.
            assertTrue(parser.parseRecord(2, i));
        }
        assertEquals(types.size(), new HashSet<>(doc.getLayouts()).size());
        for (int i = 0; i < types.size(); i++) {
            Layout layout = doc.getLayoutAt(i);
            assertEquals(types.get(i), layout.layoutType);
            assertSame(layout, parser.getLayout(i));
        }
        // Both filled slides must resolve to a layout.
        for (int i = 0; i < 2; i++) {
            assertNotNull(doc.getLayout(doc.getSlide(i)), "slide " + i);
        }
    }
}
