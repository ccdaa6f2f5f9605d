/*
 * Reads .ppt decks through the binary reader and checks the resulting ShowDoc. The first test
 * walks the fixture deck slide by slide: title and body text with run and paragraph attributes on
 * slide 0, a picture and its stored bytes on slide 1, and the hidden flag and a 2x3 table on slide
 * 2. The second test patches a POI deck by adding a text header and text atom pair to the slide
 * list and removing type 2000 records from the document record, then checks that the title still
 * reads.
 */
package com.tf.show.filter.binary;

import static org.junit.jupiter.api.Assertions.*;

import com.tf.common.imageutil.TFPicture;
import com.tf.drawing.IShape;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.TextAttributeUtil;
import com.tf.show.doc.text.TextElement;
import com.tf.show.doc.text.TextUtil;

import org.apache.poi.hslf.record.Document;
import org.apache.poi.hslf.record.Record;
import org.apache.poi.hslf.record.SlideListWithText;
import org.apache.poi.hslf.record.TextCharsAtom;
import org.apache.poi.hslf.record.TextHeaderAtom;
import org.apache.poi.hslf.usermodel.HSLFSlideShow;
import org.junit.jupiter.api.Test;

/** A whole .ppt into a ShowDoc. */
class PptReaderTest {

    @Test
    void readsSlidesTextPictureTableAndHiddenFlag() throws Exception {
        // The counts and texts asserted below are the ones PptFixtures.deck builds its deck with.
        ShowDoc doc = PptFixtures.read(PptFixtures.deck());

        assertEquals(3, doc.getSlideCount());
        assertEquals(1, doc.getMasterCount());
        Slide first = doc.getSlide(0);
        // Each paragraph comes back with a trailing newline, so a one-line title reads "Quarterly
        // report\n".
        assertEquals("Quarterly report\n", TextUtil.getText(first.getShapeList().getShape(0)));
        DefaultStyledDocument body = TextUtil.getDocument(first.getShapeList().getShape(1));
        assertEquals("Sales grew\nEast region fast\n", body.getText());
        assertTrue(TextAttributeUtil.isBold(body.getElement(0).getElement(0).getAttributes()));
        // Element 1 is the second paragraph, and its run at index 1 is the one expected at 28 pt.
        TextElement second = body.getElement(1);
        assertEquals(1, second.getAttributes().getLevel());
        assertEquals(28f, TextAttributeUtil.getFontSize(second.getElement(1).getAttributes()));

        IShape picture = doc.getSlide(1).getShapeList().getShape(0);
        // 75 is the shape type the reader assigns to this picture shape.
        assertEquals(75, picture.getShapeType());
        TFPicture image = doc.getPictureStore().getPicture(picture.getBlipFormat().getImageIndex());
        // The shape's blip index leads into the picture store, whose bytes must equal the PNG the
        // fixture embedded.
        assertArrayEquals(PptFixtures.png, image.getData().getBytes());

        Slide third = doc.getSlide(2);
        assertFalse(third.isVisible());
        ShowTableShape table = (ShowTableShape) third.getShapeList().getShape(0);
        assertEquals(2, table.getRowCount());
        assertEquals(3, table.getColumnCount());
        // getCell(1, 2) is row 1, column 2, the last cell of the second row, so its text is "c12"
        // plus the paragraph newline.
        assertEquals("c12\n", table.getCell(1, 2).getTextBody().doc.getText());
    }

    /** The document's list record (2000) is optional; a deck without it, with text in its slide list, still reads. */
    @Test
    void readsDeckWithoutDocumentList() throws Exception {
        HSLFSlideShow ppt = new HSLFSlideShow();
        ppt.createSlide().addTitle().setText("Plain");
        Document document = ppt.getDocumentRecord();
        SlideListWithText slides = document.getSlideSlideListWithText();
        TextCharsAtom chars = new TextCharsAtom();
        chars.setText("Outline");
        // The text atom is placed right after the first slide's persist atom, and its header is
        // then inserted in front of it, so the slide list holds the header first and the
        // characters second.
        slides.addChildAfter(chars, slides.getSlideAtomsSets()[0].getSlidePersistAtom());
        slides.addChildBefore(new TextHeaderAtom(), chars);
        // Every direct child of type 2000 is removed from the document record.
        for (Record r : document.getChildRecords()) {
            if (r.getRecordType() == 2000) {
                document.removeChild(r);
            }
        }

        ShowDoc doc = PptFixtures.read(ppt);
        // Only the title shape's text is asserted, so the check is that reading succeeds and still
        // finds it.
        assertEquals("Plain\n", TextUtil.getText(doc.getSlide(0).getShapeList().getShape(0)));
    }
}
