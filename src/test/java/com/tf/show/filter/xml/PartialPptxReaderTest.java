/*
 * After load, slide 0 is filled while slide 1 is an empty shell carrying its slideId and
 * sourceIndex. loadSlide(0, 257) then fills that shell by id.
 */
package com.tf.show.filter.xml;

import static org.junit.jupiter.api.Assertions.*;

import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.thinkfree.io.DocumentSession;
import com.thinkfree.io.RoBinary;

import org.junit.jupiter.api.Test;

/** Slide-by-slide .pptx import. */
class PartialPptxReaderTest {

    @Test
    void fillsOnlyTheFirstSlideThenOneById() throws Exception {
        byte[] pack = PptxFixtures.presentation();
        PartialPptxReader reader = new PartialPptxReader(new DocumentSession(null, RoBinary.fromBytes(pack)));
        ShowDoc doc = new ShowDoc();
        reader.load(RoBinary.fromBytes(pack), doc);

        assertFalse(doc.getSlide(0).empty);
        Slide second = doc.getSlide(1);
        assertTrue(second.empty);
        assertEquals(257, second.slideId);
        assertEquals(1, second.sourceIndex);
        assertEquals(0, second.getShapeList().getShapeCount());

        // Afterwards the shell holds at least the fixture's title, body, picture, table and group.
        assertTrue(reader.loadSlide(0, 257));
        assertFalse(second.empty);
        assertTrue(second.getShapeList().getShapeCount() >= 5);
    }
}
