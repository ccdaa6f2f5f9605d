package com.tf.show.filter.binary;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import com.tf.drawing.MSOColor;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.doc.SlideShowSettings;
import com.tf.show.doc.anim.DocElement;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.doc.text.TextAttributeUtil;
import com.tf.show.doc.text.TextUtil;
import com.tf.show.extra.simple.SimpleDocument;
import com.tf.show.filter.binary.animation.BinaryTxtFilter;
import com.tf.show.filter.event.LoadEvent;
import com.tf.show.filter.event.LoadListener;
import com.thinkfree.io.DocumentSession;
import com.thinkfree.io.RoBinary;

import org.apache.poi.hslf.record.Record;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hslf.record.SSSlideInfoAtom;
import org.apache.poi.hslf.usermodel.HSLFSlide;
import org.apache.poi.hslf.usermodel.HSLFSlideShow;
import org.apache.poi.hslf.usermodel.HSLFTextBox;
import org.apache.poi.hslf.usermodel.HSLFTextRun;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Decks as the office programs write them. */
class PptProducersTest {

    @TempDir
    Path dir;

    /** The slide-show settings atom (kiosk, loop) and a wipe transition, through both readers. */
    @Test
    void settingsAtomAndTransitionName() throws Exception {
        HSLFSlideShow ppt = new HSLFSlideShow();
        HSLFSlide slide = ppt.createSlide();
        slide.addTitle().setText("Settings");
        slide.setHidden(false);
        ((SSSlideInfoAtom) slide.getSlideRecord().findFirstOfType(1017)).setEffectType((short) 10);
        // 88 bytes: an 8-byte header (version/instance 0, type 1025 little-endian, length 80) and
        // an 80-byte body.
        byte[] settings = new byte[88];
        settings[2] = 1025 & 0xFF;
        settings[3] = 1025 >> 8;
        settings[4] = 80;
        // Sets bits 0x20 and 0x80 in body byte 76; together they are expected back as a kiosk show
        // that loops.
        settings[8 + 76] = 0x20 | (byte) 0x80;
        ppt.getDocumentRecord().appendChildRecord(Record.createRecordForType(1025, settings, 0, settings.length));
        File file = PptFixtures.write(ppt);

        SlideShowSettings read = read(file, null).getSlideShowSettings();
        assertEquals(SlideShowSettings.ShowType.KIOSK, read.getShowType());
        assertTrue(read.isLoop());
        // The same file goes through the text-only filter, which must also see the title and the
        // transition.
        SimpleDocument text = new BinaryTxtFilter().filter(session(file));
        assertEquals("Settings", text.getSlides().getSlides().get(0).getText());
        assertEquals("wipe", text.getSlides().getSlides().get(0).transition.type);
    }

    /** A red, underlined run in Courier New. */
    @Test
    void characterColourUnderlineAndFont() throws Exception {
        HSLFSlideShow ppt = new HSLFSlideShow();
        HSLFTextBox box = ppt.createSlide().createTextBox();
        box.setText("Red");
        HSLFTextRun run = box.getTextParagraphs().get(0).getTextRuns().get(0);
        run.setFontColor(Color.RED);
        run.setUnderlined(true);
        run.setFontFamily("Courier New");
        box.appendText("", false); // POI writes the runs' styles when the text changes

        ShowDoc doc = read(PptFixtures.write(ppt), null);
        SimpleAttributeSet attrs = TextUtil.getDocument(doc.getSlide(0).getShapeList().getShape(0))
                .getElement(0).getElement(0).getAttributes();
        // Color.RED is expected as MSOColor 0xFF0000.
        assertEquals(new MSOColor(0xFF0000), TextAttributeUtil.getFill(attrs).getColor());
        assertEquals(Boolean.TRUE, attrs.getValue(TextAttributeUtil.UNDERLINE));
        assertEquals("Courier New", doc.fontCollection.getFontName(TextAttributeUtil.getLatinFontId(attrs)));
    }

    /** Load events carry the features the document was found to use: here an OLE object. */
    @Test
    void eventsCarryTheDocumentsFlags() throws Exception {
        HSLFSlideShow ppt = new HSLFSlideShow();
        ppt.createSlide();
        ByteArrayOutputStream book = new ByteArrayOutputStream();
        try (HSSFWorkbook wb = new HSSFWorkbook()) {
            wb.createSheet();
            wb.write(book);
        }
        try (POIFSFileSystem ole = new POIFSFileSystem(new ByteArrayInputStream(book.toByteArray()))) {
            // An embedded OLE workbook is what makes the document's flags non-zero.
            ppt.addEmbed(ole);
        }
        List<Integer> flags = new ArrayList<>();
        ShowDoc doc = read(PptFixtures.write(ppt), flags);
        assertNotEquals(0, doc.getFlags());
        // The last load event must carry the document's final flags.
        assertEquals(doc.getFlags(), (int) flags.get(flags.size() - 1));
    }

    /**
     * A deck LibreOffice saved: text box "Hello", notes "Say hello", a push transition and a fade-in
     * entrance of the text box. Made once: POI XSLF wrote deck.pptx, its slide given
     * {@code <p:transition spd="slow"><p:push dir="u"/></p:transition>} and the {@code <p:timing>} of
     * an on-click presetID 10 "entr" effect (set style.visibility to visible, animEffect in/fade,
     * bldP), then {@code soffice --headless --convert-to ppt deck.pptx}; POI then copied every stream
     * but SummaryInformation (a 580 KB thumbnail) into a new file.
     */
    @Test
    void deckSavedByLibreOffice() throws Exception {
        File file = dir.resolve("libreoffice.ppt").toFile();
        // The resource is copied to a file because the .ppt reader takes files only.
        Files.copy(getClass().getResourceAsStream("libreoffice.ppt"), file.toPath());
        Slide slide = read(file, null).getSlide(0);

        assertEquals("Hello\n", TextUtil.getText(slide.getShapeList().getShape(0)));
        assertEquals("Say hello", slide.getNotes().getText());
        assertEquals("push", slide.getTransition().element.getChildNodes().get(0).getName());
        // This path leads from the timing root, through the main sequence and the click group,
        // down to the effect's own time node.
        DocElement effect = SlideTimingConverterTest.at(slide.timing.element, "tnLst", "par", "cTn", "childTnLst",
                "seq", "cTn", "childTnLst", "par", "cTn", "childTnLst", "par", "cTn", "childTnLst", "par", "cTn");
        assertEquals("clickEffect entr 10", SlideTimingConverterTest.attrs(effect, "nodeType", "presetClass", "presetID"));
        assertEquals("in fade", SlideTimingConverterTest.attrs(
                SlideTimingConverterTest.at(effect, "childTnLst", "animEffect"), "transition", "filter"));
    }

    static DocumentSession session(File file) throws Exception {
        return new DocumentSession(file.toURI(), RoBinary.fromFile(file));
    }

    /** Reads the whole deck; the flags of each load event go to {@code flags} when given. */
    static ShowDoc read(File file, List<Integer> flags) throws Exception {
        DocumentSession session = session(file);
        // The cast holds only as long as ReaderFactory picks PptReader for a .ppt.
        PptReader reader = (PptReader) com.tf.show.filter.ReaderFactory.createReader(session.getSource(), session);
        if (flags != null) {
            // Both slide-loaded and status events add their flags, in the order they fire.
            reader.addLoadListener(new LoadListener() {
                @Override
                public void onSlideLoaded(LoadEvent e) {
                    flags.add(e.flags);
                }

                @Override
                public void onStatusChanged(LoadEvent e) {
                    flags.add(e.flags);
                }
            });
        }
        return reader.read(session.getSource());
    }
}
