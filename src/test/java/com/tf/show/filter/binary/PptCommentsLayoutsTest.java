/*
 * Builds .ppt decks with POI HSLF, some with hand-made records added, reads them through
 * PptFixtures.read and checks comments with their authors, the footer, date and slide-number
 * placeholders of layouts and slides, and table style borders. Record bytes come from the rec,
 * ints and utf16 helpers of SlideTimingConverterTest. append wraps such bytes in a POI record
 * under a container, and ppt10, author and comment nest the tag, author and comment records. The
 * tests use placeholder types 3, 4 and 5 as the date, slide-number and footer placeholders.
 */
package com.tf.show.filter.binary;

import static com.tf.show.filter.binary.SlideTimingConverterTest.ints;
import static com.tf.show.filter.binary.SlideTimingConverterTest.rec;
import static com.tf.show.filter.binary.SlideTimingConverterTest.utf16;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Calendar;
import java.util.List;

import com.tf.common.framework.context.DocumentFeature;
import com.tf.drawing.ColorSchemeKey;
import com.tf.drawing.IShape;
import com.tf.show.doc.Layout;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.ShowHeaderFooter;
import com.tf.show.doc.Slide;
import com.tf.show.doc.SlideComment;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.table.TableCellProperties;
import com.tf.show.doc.table.context.TableBorder.TableBorderType;
import com.tf.show.doc.table.style.TableStyle;
import com.tf.show.doc.table.style.TableStyleContext;
import com.tf.show.doc.table.style.TableStyleContext.TableStyleBorderType;
import com.tf.show.doc.table.style.TableStyleElement;
import com.tf.show.doc.text.FieldData;
import com.tf.show.doc.text.TextAttributeUtil;
import com.tf.show.doc.text.TextUtil;
import com.tf.show.util.ShowShapeUtil;

import org.apache.poi.hslf.model.HeadersFooters;
import org.apache.poi.hslf.record.DocInfoListContainer;
import org.apache.poi.hslf.record.Record;
import org.apache.poi.hslf.record.RecordContainer;
import org.apache.poi.hslf.usermodel.HSLFSlide;
import org.apache.poi.hslf.usermodel.HSLFSlideShow;
import org.apache.poi.hslf.usermodel.HSLFTextBox;
import org.apache.poi.sl.usermodel.Placeholder;
import org.apache.poi.sl.usermodel.ShapeType;
import org.junit.jupiter.api.Test;

/** Comments and their authors, layouts with the master's placeholders, table styles of a .ppt. */
class PptCommentsLayoutsTest {

    /** Two authors in the document's "___PPT10" tag, a comment by each on one slide (hand-built records). */
    @Test
    void commentsOfTwoAuthors() throws Exception {
        HSLFSlideShow ppt = new HSLFSlideShow();
        HSLFSlide slide = ppt.createSlide();
        // Authors go under the document's DocInfoListContainer, the comments under the slide
        // record.
        for (Record r : ppt.getDocumentRecord().getChildRecords()) {
            if (r instanceof DocInfoListContainer) {
                // Authors are numbered by their order in the tag: Ann Lee 0, Bob Ray 1.
                append((RecordContainer) r, ppt10(author("Ann Lee", 0, 2), author("Bob Ray", 1, 1)));
            }
        }
        // Bob's comment is added first, so comments.get(0) is his; the author records carry no
        // initials, so "AL" and "BR" can only come from the comment records.
        append(slide.getSlideRecord(), ppt10(comment("Bob Ray", "Check", "BR", 0, 2026, 3, 4, 600, 120),
                comment("Ann Lee", "Fine", "AL", 1, 2025, 12, 31, 24, 48)));
        ShowDoc doc = PptFixtures.read(ppt);

        List<SlideComment> comments = doc.getSlide(0).getComments();
        assertEquals(2, comments.size());
        SlideComment bob = comments.get(0);
        // Author id 1 is Bob's place in the author list, index 0 is the atom's index, and the
        // position 600,120 comes back unscaled.
        assertEquals("Bob Ray Check 1 0 600 120", bob.getAuthor() + " " + bob.getText() + " " + bob.getAuthorId()
                + " " + bob.getIndex() + " " + bob.position.x + " " + bob.position.y);
        assertEquals(0, comments.get(1).getAuthorId());
        assertEquals("AL BR", doc.getCommentAuthor(0).initials + " " + doc.getCommentAuthor(1).initials);
        Calendar date = Calendar.getInstance();
        date.setTime(bob.getDate());
        // SYSTEMTIME months run 1 to 12 and Calendar's from 0, so month 3 reads as 2; the hour and
        // minute are the 10:30 that comment writes.
        assertEquals("2026 2 4 10 30", date.get(Calendar.YEAR) + " " + date.get(Calendar.MONTH) + " "
                + date.get(Calendar.DAY_OF_MONTH) + " " + date.get(Calendar.HOUR_OF_DAY) + " " + date.get(Calendar.MINUTE));
    }

    /**
     * Footer, date and slide number switched on: each slide's (made) layout takes the master's three
     * placeholders, whose footer "*" became the footer text; a slide's own footer shape gives way. An
     * arrow makes the deck one with drawing objects.
     */
    @Test
    void footerDateAndSlideNumberOnEverySlide() throws Exception {
        HSLFSlideShow ppt = new HSLFSlideShow();
        HeadersFooters hf = ppt.getSlideHeadersFooters();
        // With footer, slide number and date visible, each slide's layout must get placeholders of
        // types 3, 4 and 5.
        hf.setFootersText("Acme");
        hf.setFooterVisible(true);
        hf.setSlideNumberVisible(true);
        hf.setDateTimeVisible(true);
        HSLFSlide first = ppt.createSlide();
        first.addTitle().setText("One");
        // The arrow is the drawing object the DRAWING_OBJECT assert looks for.
        first.createAutoShape().setShapeType(ShapeType.RIGHT_ARROW);
        HSLFTextBox own = ppt.createSlide().createTextBox();
        own.setText("own footer");
        // A footer placeholder on the slide itself; it reads back as an ordinary shape
        // (placeholder type 0) with no line, while the slide's type 5 placeholder still holds
        // "Acme".
        own.setPlaceholder(Placeholder.FOOTER);
        ShowDoc doc = PptFixtures.read(ppt);

        for (int i = 0; i < 2; i++) {
            Slide slide = doc.getSlide(i);
            Layout layout = doc.getLayout(slide);
            for (int type = 3; type <= 5; type++) {
                assertNotNull(ShowShapeUtil.findPlaceholder(layout, type), "slide " + i + " type " + type);
            }
            // The footer placeholder's text is the footers text plus its paragraph end.
            assertEquals("Acme\n", TextUtil.getText(ShowShapeUtil.findPlaceholder(slide, 5)));
        }
        IShape ownFooter = doc.getSlide(1).getShapeList().getShape(0);
        assertEquals("own footer\n", TextUtil.getText(ownFooter));
        assertEquals(0, ShowShapeUtil.getPlaceholderType(ownFooter));
        assertFalse(ownFooter.getLineFormat().isVisible());
        assertTrue(doc.getDocumentContext().contains(DocumentFeature.DRAWING_OBJECT));
    }

    /**
     * Date and slide number switched on: the "*" of the slide's date and slide-number placeholders is
     * a field (the text's field atoms), so the date counts as an automatic date.
     */
    @Test
    void dateAndSlideNumberPlaceholdersCarryFields() throws Exception {
        HSLFSlideShow ppt = new HSLFSlideShow();
        ppt.getSlideHeadersFooters().setSlideNumberVisible(true);
        ppt.getSlideHeadersFooters().setDateTimeVisible(true);
        ppt.createSlide().addTitle().setText("One");
        ShowDoc doc = PptFixtures.read(ppt);

        Slide slide = doc.getSlide(0);
        // The first character of each placeholder's text carries the field data.
        FieldData date = TextAttributeUtil.getFieldData(
                TextUtil.getDocument(ShowShapeUtil.findPlaceholder(slide, 3)).getCharacterElement(0).getAttributes());
        FieldData number = TextAttributeUtil.getFieldData(
                TextUtil.getDocument(ShowShapeUtil.findPlaceholder(slide, 4)).getCharacterElement(0).getAttributes());
        assertEquals("4087 4056", date.type + " " + number.type);
        ShowHeaderFooter hf = doc.getLayout(slide).getHeaderFooter();
        assertTrue(hf.dateVisible);
        // userDateVisible false: the date is the automatic field, not fixed user text.
        assertFalse(hf.userDateVisible);
    }

    /** A table without borders of its own takes the lines of the default (Themed Style 1) table style. */
    @Test
    void tableGetsTheDefaultTableStyle() throws Exception {
        // Slide 2 of the fixture deck is the 2x3 table, whose cells have no borders of their own.
        ShowDoc doc = PptFixtures.read(PptFixtures.deck());

        ShowTableShape table = (ShowTableShape) doc.getSlide(2).getShapeList().getShape(0);
        TableStyle style = doc.getTableStyleList().getTableStyle(table.getTableProperties().styleId);
        TableStyleContext whole = style.getTableStyleContext(TableStyleElement.Whole_Table);
        TableCellProperties cell = table.getCell(1, 2).getProperties();
        // assertSame: the cell border is the style's line context object itself.
        assertSame(whole.findLineContext(TableStyleBorderType.RightBorder), cell.getBorder(TableBorderType.Right));
        // Cell (1,2) is in the bottom row, so its top border is the whole-table inside horizontal
        // line; it is also in the last column, so its right border is the outer right line.
        assertSame(whole.findLineContext(TableStyleBorderType.InsideHorizontalBorder),
                cell.getBorder(TableBorderType.Top));
        // The left border's colour is the scheme key ACCENT1.
        assertEquals(ColorSchemeKey.ACCENT1, cell.getBorder(TableBorderType.Left).getLineColor());
        // With only a title, a text box, a picture and a table in the fixture deck, the
        // DRAWING_OBJECT feature is not set.
        assertFalse(doc.getDocumentContext().contains(DocumentFeature.DRAWING_OBJECT));
    }

    private static void append(RecordContainer parent, byte[] record) {
        // The array is a whole record with its own header, so all of it is passed from offset 0.
        parent.appendChildRecord(Record.createRecordForType(5000, record, 0, record.length));
    }

    /** ProgTags holding the "___PPT10" binary tag with the records. */
    private static byte[] ppt10(byte[]... records) {
        // 0xF in the options marks a container; the tag name record comes before the data record
        // holding the given records.
        return rec(0xF, 5000, rec(0xF, 5002, rec(0, 4026, utf16("___PPT10")), rec(0, 5003, records)));
    }

    /** CommentIndex10 container: the name and the CommentIndex10Atom (colour index, index seed). */
    private static byte[] author(String name, int color, int seed) {
        // Only the name and the atom are written: no initials.
        return rec(0xF, 12004, rec(0, 4026, utf16(name)), rec(0, 12005, ints(color, seed)));
    }

    /** Comment10 container: author, text, initials, then index, SYSTEMTIME at 10:30 and position. */
    private static byte[] comment(String author, String text, String initials, int index, int year, int month,
            int day, int x, int y) {
        // 28 bytes: the int index, eight shorts of SYSTEMTIME and the two int coordinates,
        // little-endian as in the file format.
        ByteBuffer atom = ByteBuffer.allocate(28).order(ByteOrder.LITTLE_ENDIAN).putInt(index);
        // Year, month, day of week (0), day, hour 10, minute 30, seconds and milliseconds.
        for (int v : new int[] {year, month, 0, day, 10, 30, 0, 0}) {
            atom.putShort((short) v);
        }
        atom.putInt(x).putInt(y);
        // The three text records share one type and differ only in the instance, the upper twelve
        // option bits: 0 author, 1 text, 2 initials.
        return rec(0xF, 12000, rec(0, 4026, utf16(author)), rec(0x10, 4026, utf16(text)),
                rec(0x20, 4026, utf16(initials)), rec(0, 12001, atom.array()));
    }
}
