/*
 * Reads the PptxFixtures presentation package two ways. PptxHandler.convertSlide returns an
 * imported drawing whose theme colours and fonts are checked. PresentationBuilder lists the slides
 * with their ids, joined text and transition type.
 */
package com.tf.show.filter.xml;

import static org.junit.jupiter.api.Assertions.*;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.DrawingMLTheme;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.ImportedDrawing;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ThemeFontFace;
import com.tf.io.Archive;
import com.tf.show.doc.ShowDoc;
import com.tf.show.extra.simple.SimpleSlide;
import com.tf.show.extra.simple.SlideCollection;
import com.tf.show.filter.xml.slideimport.PptxHandler;
import com.tf.show.filter.xml.slideimport.PresentationBuilder;
import com.thinkfree.io.DocumentSession;
import com.thinkfree.io.RoBinary;

import java.util.List;

import org.junit.jupiter.api.Test;

/** Design import and slide list. */
class ConvertSlideTest {

    @Test
    void convertSlideGivesTheTemplateTheme() throws Exception {
        byte[] pack = PptxFixtures.presentation();
        // The session has no URI, and the archive is opened over a second RoBinary of the same
        // bytes.
        DocumentSession session = new DocumentSession(null, RoBinary.fromBytes(pack));
        PptxHandler handler = new PptxHandler(Archive.open(RoBinary.fromBytes(pack), session));
        ImportedDrawing drawing = handler.convertSlide(new ShowDoc(), -1, false);
        DrawingMLTheme theme = drawing.getTheme();
        // Only the low 24 bits of the colour value are compared.
        assertEquals(0x1F497D, theme.getColor("dk2").getRGB() & 0xFFFFFF);
        assertEquals("Calibri", theme.getMajorFontFace(ThemeFontFace.LATIN, null));
        handler.release();
    }

    @Test
    void presentationBuilderListsSlidesWithTheirText() throws Exception {
        byte[] pack = PptxFixtures.presentation();
        SlideCollection slides = new PresentationBuilder().read(new DocumentSession(null, RoBinary.fromBytes(pack)));
        List<SimpleSlide> list = slides.getSlides();
        assertEquals(2, list.size());
        // The first slide's id is 256, and the partial reader test expects 257 for the second.
        assertEquals(256, list.get(0).getId());
        assertEquals("Hello World", list.get(0).getText());
        // Slide 2's text joins its title, both bullets and the table cells in row order with
        // single spaces. The group's two auto shapes carry no text and add nothing.
        assertEquals("Second Point Sub c00 c01 c10 c11", list.get(1).getText());
        assertEquals("fade", list.get(1).transition.type);
    }
}
