package com.tf.show.filter.binary;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;

import com.tf.fastole2.TFOleFsFactory;
import com.tf.show.doc.ShowDoc;
import com.tf.show.filter.binary.animation.BinaryParseSource;
import com.tf.show.filter.binary.partial.PartialPptParser;
import com.thinkfree.io.DocumentSession;
import com.thinkfree.io.RoBinary;

import org.junit.jupiter.api.Test;

/** Lazy .ppt import: slide 0 first, the others on request (issue 12, job 2). */
class PartialPptParserTest {

    @Test
    void fillsSlideZeroThenOnRequest() throws Exception {
        File file = PptFixtures.deck();
        DocumentSession session = new DocumentSession(file.toURI(), RoBinary.fromFile(file));
        BinaryParseSource source = new BinaryParseSource(new TFOleFsFactory().openFileSystem(session.getSource(), session));
        ShowDoc doc = new ShowDoc();
        PartialPptParser parser = new PartialPptParser(source, doc, session);
        parser.parse();

        assertEquals(3, doc.getSlideCount());
        assertTrue(parser.hasContent(doc.getSlide(0)));
        assertEquals(2, doc.getSlide(0).getShapeList().getShapeCount());
        assertFalse(parser.hasContent(doc.getSlide(2)));
        assertEquals(0, doc.getSlide(2).getShapeList().getShapeCount());

        assertTrue(parser.parseRecord(3, 2));
        assertTrue(parser.hasContent(doc.getSlide(2)));
        assertFalse(doc.getSlide(2).isVisible());
        assertEquals(1, doc.getSlide(2).getShapeList().getShapeCount());
        for (int i = 0; i < doc.getLayouts().size(); i++) {
            assertSame(doc.getLayoutAt(i), parser.getLayout(i));
        }
    }
}
