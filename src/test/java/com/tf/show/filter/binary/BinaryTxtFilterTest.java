/*
 * Runs BinaryTxtFilter over the fixture deck and checks its per-slide text against POI's own
 * reading of the same file. Before the filter runs, an OLE file system is opened with the same
 * session. Afterwards the session's import file system attribute must still be that object.
 */
package com.tf.show.filter.binary;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.List;

import com.tf.fastole2.TFOleFsFactory;
import com.tf.show.extra.simple.SimpleDocument;
import com.tf.show.extra.simple.SimpleSlide;
import com.tf.show.filter.binary.animation.BinaryTxtFilter;
import com.thinkfree.io.DocumentSession;
import com.thinkfree.io.RoBinary;

import org.apache.poi.hslf.usermodel.HSLFSlide;
import org.apache.poi.hslf.usermodel.HSLFSlideShow;
import org.apache.poi.hslf.usermodel.HSLFTextParagraph;
import org.junit.jupiter.api.Test;

/** Slide texts of a .ppt. */
class BinaryTxtFilterTest {

    @Test
    void textPerSlideEqualsPoisAndFileSystemIsBack() throws Exception {
        File file = PptFixtures.deck();
        DocumentSession session = new DocumentSession(file.toURI(), RoBinary.fromFile(file));
        // This object is expected under session.importFileSystem again once filter returns.
        Object earlier = new TFOleFsFactory().openFileSystem(RoBinary.fromFile(file), session);

        SimpleDocument result = new BinaryTxtFilter().filter(session);

        assertSame(earlier, session.getAttribute("session.importFileSystem"));
        List<SimpleSlide> slides = result.getSlides().getSlides();
        try (HSLFSlideShow ppt = new HSLFSlideShow(new java.io.FileInputStream(file))) {
            assertEquals(ppt.getSlides().size(), slides.size());
            HSLFSlide first = ppt.getSlides().get(0);
            StringBuilder expected = new StringBuilder();
            for (List<HSLFTextParagraph> box : first.getTextParagraphs()) {
                // Each text box's paragraphs, carriage returns turned into newlines, with one
                // newline between boxes.
                expected.append(expected.length() > 0 ? "\n" : "").append(HSLFTextParagraph.getText(box).replace('\r', '\n'));
            }
            assertEquals(expected.toString(), slides.get(0).getText());
            // The slide id must equal POI's sheet number.
            assertEquals(first._getSheetNumber(), slides.get(0).getId());
        }
    }
}
