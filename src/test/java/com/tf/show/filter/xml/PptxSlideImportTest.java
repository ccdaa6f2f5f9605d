/*
 * Each test builds a presentation with Apache POI's XMLSlideShow and serializes it with write.
 * Some tests then splice raw XML into a part of the package through PptxFixtures.addToSlide, to
 * reach markup POI does not produce. The bytes are loaded by PptxReader into a ShowDoc, and the
 * test asserts on the imported shapes, layouts, document info or media. The static helpers read
 * and write are shared with nothing but each other, and every test makes its own ShowDoc, so no
 * state carries between tests.
 */
package com.tf.show.filter.xml;

import static org.junit.jupiter.api.Assertions.*;

import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.show.doc.DocInfo;
import com.tf.show.doc.Layout;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.doc.drawingmodel.ShowClientData;
import com.tf.show.doc.drawingmodel.ShowMediaShape;
import com.tf.show.doc.external.ExternalEmbeddedWavAudioObject;
import com.tf.show.doc.media.MediaData;
import com.tf.show.doc.media.MediaStore;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.TextUtil;
import com.tf.show.util.ShowShapeUtil;
import com.thinkfree.io.DocumentSession;
import com.thinkfree.io.RoBinary;

import java.awt.Color;
import java.awt.geom.Rectangle2D;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.apache.poi.openxml4j.opc.PackagePart;
import org.apache.poi.openxml4j.opc.PackagingURIHelper;
import org.apache.poi.openxml4j.opc.TargetMode;
import org.apache.poi.xddf.usermodel.chart.AxisPosition;
import org.apache.poi.xddf.usermodel.chart.ChartTypes;
import org.apache.poi.xddf.usermodel.chart.XDDFChartData;
import org.apache.poi.xddf.usermodel.chart.XDDFDataSourcesFactory;
import org.apache.poi.xslf.usermodel.*;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.openxmlformats.schemas.presentationml.x2006.main.CTGroupShape;

/** Charts, placeholders and presentation-wide settings of the .pptx import. */
class PptxSlideImportTest {

    /**
     * Loads a serialized package into a fresh ShowDoc. The same bytes are wrapped twice, once for
     * the DocumentSession and once for load, and no source URI is given, so this helper fits
     * in-memory packages only; the audio test builds its reader from a file instead.
     */
    static ShowDoc read(byte[] pack) {
        ShowDoc doc = new ShowDoc();
        new PptxReader(new DocumentSession(null, RoBinary.fromBytes(pack))).load(RoBinary.fromBytes(pack), doc);
        return doc;
    }

    /**
     * Serializes the whole POI presentation into a byte array, the form that read and
     * PptxFixtures.addToSlide both take.
     */
    static byte[] write(XMLSlideShow ppt) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ppt.write(out);
        return out.toByteArray();
    }

    /**
     * Adds one bar chart with two categories and two values, placed at the given x with a fixed y
     * of 50 and a size of 200 by 150. Each call adds a chart part and a graphic frame to the
     * slide.
     */
    static void addBarChart(XMLSlideShow ppt, XSLFSlide slide, int x) {
        XSLFChart chart = ppt.createChart(slide);
        XDDFChartData data = chart.createData(ChartTypes.BAR, chart.createCategoryAxis(AxisPosition.BOTTOM),
                chart.createValueAxis(AxisPosition.LEFT));
        data.addSeries(XDDFDataSourcesFactory.fromArray(new String[] {"a", "b"}),
                XDDFDataSourcesFactory.fromArray(new Double[] {1.0, 2.0}));
        chart.plot(data);
        slide.addChart(chart, new Rectangle2D.Double(x, 50, 200, 150));
    }

    /**
     * Two charts give two host shapes. Each host's shape id must equal its graphic frame's id, and
     * the chart document it hosts must carry the same id.
     */
    @Test
    void chartHostKeepsTheGraphicFrameId() throws Exception {
        XMLSlideShow ppt = new XMLSlideShow();
        XSLFSlide slide = ppt.createSlide();
        addBarChart(ppt, slide, 10);
        addBarChart(ppt, slide, 300);
        ShowDoc doc = read(write(ppt));

        // Only CVHostControlShape entries are collected, in shape-list order, so the expected list
        // also checks their order.
        List<Integer> hostIds = new ArrayList<>();
        for (IShape s : doc.getSlide(0).getShapeList()) {
            if (s instanceof CVHostControlShape) {
                hostIds.add((int) s.getShapeID());
                assertEquals(s.getShapeID(), ((CVHostControlShape) s).getChartDoc().shapeId);
            }
        }
        assertEquals(List.of(2, 3), hostIds); // POI's graphicFrame ids
    }

    /**
     * Three layouts each give the new slide placeholders, and the one at index 1 gets text. Each
     * imported placeholder must reach a position either itself or through its resolve parents.
     */
    @Test
    void contentPlaceholdersFindTheirPositionThroughLayoutAndMaster() throws Exception {
        XMLSlideShow ppt = new XMLSlideShow();
        XSLFSlideMaster master = ppt.getSlideMasters().get(0);
        for (SlideLayout type : new SlideLayout[] {SlideLayout.TITLE, SlideLayout.TITLE_AND_CONTENT,
                SlideLayout.TWO_OBJ}) {
            ppt.createSlide(master.getLayout(type)).getPlaceholder(1).setText("x");
        }
        ShowDoc doc = read(write(ppt));

        for (int i = 0; i < doc.getSlideCount(); i++) {
            for (IShape s : doc.getSlide(i).getShapeList()) {
                assertTrue(ShowShapeUtil.isPlaceholder(s));
                IShape p = s;
                // A slide placeholder without its own bounds inherits them from its layout, and
                // that layout may in turn inherit from the master. A null result means the chain
                // ran out without finding a position.
                while (p != null && p.getBounds() == null) {
                    p = p.getResolveParent();
                }
                assertNotNull(p, "slide " + i + " placeholder " + s.getShapeID());
            }
        }
    }

    /**
     * The layout's content placeholder text must take its level formats from the master, as
     * parents rather than copies.
     */
    @Test
    void layoutContentTextFollowsTheMastersBodyStyle() throws Exception {
        XMLSlideShow ppt = new XMLSlideShow();
        ppt.createSlide(ppt.getSlideMasters().get(0).getLayout(SlideLayout.TITLE_AND_CONTENT));
        ShowDoc doc = read(write(ppt));

        Layout layout = doc.getLayout(doc.getSlide(0));
        IShape content = ShowShapeUtil.findPlaceholder(layout, 9); // <p:ph idx="1"/>: obj
        DefaultStyledDocument text = TextUtil.getDocument(content);
        // For each of nine levels, assertSame requires the master's format at index 2 to be the
        // very parent object of the layout text's format at that level.
        for (int level = 0; level < 9; level++) {
            assertSame(doc.getMaster(layout).getLevelFormat(2, level), text.getLevelFormat(2, level).getParent());
        }
    }

    /**
     * The reader itself is kept here, unlike in read, because the document info is fetched from
     * getResult after load.
     */
    @Test
    void documentInfoComesFromCoreAndAppProperties() throws Exception {
        XMLSlideShow ppt = new XMLSlideShow();
        ppt.createSlide();
        ppt.getProperties().getExtendedProperties().getUnderlyingProperties().setCompany("Acme");
        ppt.getProperties().getCoreProperties().setCreated("2024-05-01T10:20:30Z");
        ppt.getProperties().getCoreProperties().setCreator("Ann");
        byte[] pack = write(ppt);
        PptxReader reader = new PptxReader(new DocumentSession(null, RoBinary.fromBytes(pack)));
        reader.load(RoBinary.fromBytes(pack), new ShowDoc());

        DocInfo info = reader.getResult();
        assertEquals("Acme", info.getCompany());
        assertEquals("Ann", info.getAuthor());
        // The trailing Z makes the core property a UTC instant, so the imported Date must be
        // exactly that instant, whatever the local time zone.
        assertEquals(Date.from(Instant.parse("2024-05-01T10:20:30Z")), info.getCreated());
    }

    /**
     * The blank layout leaves the slide empty, and two body placeholders are appended to it. One
     * matches a master placeholder by idx and one matches nothing, and both must still keep their
     * own run text.
     */
    @Test
    void slidePlaceholdersWithoutALayoutMatchKeepTheirText() throws Exception {
        XMLSlideShow ppt = new XMLSlideShow();
        ppt.createSlide(ppt.getSlideMasters().get(0).getLayout(SlideLayout.BLANK));
        String sp = "<p:sp><p:nvSpPr><p:cNvPr id=\"%d\" name=\"\"/><p:cNvSpPr/><p:nvPr><p:ph type=\"body\" idx=\"%d\"/>"
                + "</p:nvPr></p:nvSpPr><p:spPr/><p:txBody><a:bodyPr/><a:p><a:r><a:t>%s</a:t></a:r></a:p></p:txBody></p:sp>";
        // idx 1 is the master's body placeholder; the master has no idx 25
        byte[] pack = PptxFixtures.addToSlide(write(ppt), "ppt/slides/slide1.xml", "</p:spTree>",
                String.format(sp, 5, 1, "Mine") + String.format(sp, 6, 25, "Other"));
        Slide slide = read(pack).getSlide(0);

        // Shapes are looked up by their cNvPr ids, 5 and 6. The text is trimmed so that only the
        // run's characters are compared.
        assertEquals("Mine", TextUtil.getText(slide.getShapeList().getShape(5L)).trim());
        assertEquals("Other", TextUtil.getText(slide.getShapeList().getShape(6L)).trim());
    }

    /**
     * POI gives no setter for a group's click hyperlink, so the hlinkClick is added straight onto
     * the group's non-visual XML. A text box with a preset text warp is appended as raw XML.
     */
    @Test
    void groupHyperlinkAndTextWarpAreKept() throws Exception {
        XMLSlideShow ppt = new XMLSlideShow();
        XSLFGroupShape group = ppt.createSlide().createGroup();
        group.createAutoShape();
        ((CTGroupShape) group.getXmlObject()).getNvGrpSpPr().getCNvPr().addNewHlinkClick()
                .setAction("ppaction://hlinkshowjump?jump=nextslide");
        byte[] pack = PptxFixtures.addToSlide(write(ppt), "ppt/slides/slide1.xml", "</p:spTree>",
                "<p:sp><p:nvSpPr><p:cNvPr id=\"20\" name=\"\"/><p:cNvSpPr txBox=\"1\"/><p:nvPr/></p:nvSpPr><p:spPr/>"
                        + "<p:txBody><a:bodyPr><a:prstTxWarp prst=\"textArchUp\"><a:avLst/></a:prstTxWarp></a:bodyPr>"
                        + "<a:p><a:r><a:t>Arc</a:t></a:r></a:p></p:txBody></p:sp>");
        Slide slide = read(pack).getSlide(0);

        // Finds a group shape on the slide, the only one this test adds.
        IShape linked = PptxReaderTest.find(slide, GroupShape.class);
        assertNotNull(((ShowClientData) linked.getClientData()).getClickHyperlinkId());
        IShape arc = slide.getShapeList().getShape(20L);
        // The warp's preset name must reach the text body properties under the key
        // "presetTextWarp".
        assertEquals("textArchUp", arc.getTextFormat().getTextBodyProperties().getObjectProperty("presetTextWarp"));
    }

    /**
     * The custom show list is inserted before defaultTextStyle in presentation.xml. Its id of
     * 4294967295 is the largest unsigned 32-bit value, above Java's int maximum of 2147483647, and
     * the single slide must still be imported.
     */
    @Test
    void customShowIdPastIntRangeDoesNotStopTheImport() throws Exception {
        XMLSlideShow ppt = new XMLSlideShow();
        ppt.createSlide();
        // custShow's id is an xsd:unsignedInt
        byte[] pack = PptxFixtures.addToSlide(write(ppt), "ppt/presentation.xml", "<p:defaultTextStyle>",
                "<p:custShowLst><p:custShow name=\"Big\" id=\"4294967295\"><p:sldLst/></p:custShow></p:custShowLst>");

        assertEquals(1, read(pack).getSlideCount());
    }

    /**
     * 100,000 seeded random bytes are stored as a wav part with a hand-made rId99 relationship.
     * Both a media picture and the slide transition's sound point at that relationship, and each
     * must come back with all of its bytes.
     */
    @Test
    @SuppressWarnings("unchecked")
    void embeddedAudioAndTransitionSoundAreReadToTheEndOfTheirPart(@TempDir Path dir) throws Exception {
        XMLSlideShow ppt = new XMLSlideShow();
        XSLFSlide slide = ppt.createSlide();
        byte[] audio = new byte[100_000];
        // The fixed seed 7 makes the audio bytes the same on every run.
        new Random(7).nextBytes(audio);
        PackagePart wav = ppt.getPackage().createPart(PackagingURIHelper.createPartName("/ppt/media/sound1.wav"),
                "audio/wav");
        try (OutputStream out = wav.getOutputStream()) {
            out.write(audio);
        }
        slide.getPackagePart().addRelationship(wav.getPartName(), TargetMode.INTERNAL,
                "http://schemas.openxmlformats.org/officeDocument/2006/relationships/audio", "rId99");
        byte[] pack = PptxFixtures.addToSlide(write(ppt), "ppt/slides/slide1.xml", "</p:spTree>",
                "<p:pic xmlns:r=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships\"><p:nvPicPr>"
                        + "<p:cNvPr id=\"30\" name=\"\"><a:hlinkClick r:id=\"\" action=\"ppaction://media\"/></p:cNvPr>"
                        + "<p:cNvPicPr/><p:nvPr><a:wavAudioFile r:embed=\"rId99\" name=\"sound1.wav\"/></p:nvPr>"
                        + "</p:nvPicPr><p:blipFill/><p:spPr/></p:pic>");
        pack = PptxFixtures.addToSlide(pack, "ppt/slides/slide1.xml", "</p:sld>", "<p:transition><p:sndAc><p:stSnd>"
                + "<p:snd xmlns:r=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships\" r:embed=\"rId99\""
                + " name=\"sound1.wav\"/></p:stSnd></p:sndAc></p:transition>");
        // from a file, a deflated part's stream gives only part of 100 KB in one read
        File file = dir.resolve("audio.pptx").toFile();
        Files.write(file.toPath(), pack);
        ShowDoc doc = new ShowDoc();
        // The session gets the file's URI, and the package is read from the file rather than from
        // memory, which is the case the comment above describes.
        new PptxReader(new DocumentSession(file.toURI(), RoBinary.fromFile(file))).load(RoBinary.fromFile(file), doc);

        ShowMediaShape media = (ShowMediaShape) PptxReaderTest.find(doc.getSlide(0), ShowMediaShape.class);
        // The media id is used as a one-based index into the store's list.
        int mediaId = ((ExternalEmbeddedWavAudioObject) doc.getExternalObject(media.getExternalObjectIndex())).mediaId;
        // The store's private list field "media" is read through reflection, so that every stored
        // entry can be checked.
        Field store = MediaStore.class.getDeclaredField("media");
        store.setAccessible(true);
        List<MediaData> all = (List<MediaData>) store.get(doc.mediaStore);
        assertArrayEquals(audio, all.get(mediaId - 1).getData());
        // the transition's sound, the same part
        assertEquals(2, all.size());
        // With two entries, 2 - mediaId selects the other one: mediaId 1 gives index 1, and
        // mediaId 2 gives index 0.
        assertArrayEquals(audio, all.get(2 - mediaId).getData());
    }

    /**
     * hueMod is given in thousandths of a percent, so 50000 halves the hue while saturation and
     * lightness stay the same.
     */
    @Test
    void hueModScalesTheHueByItsPercentage() throws Exception {
        XMLSlideShow ppt = new XMLSlideShow();
        ppt.createSlide();
        byte[] pack = PptxFixtures.addToSlide(write(ppt), "ppt/slides/slide1.xml", "</p:spTree>",
                "<p:sp><p:nvSpPr><p:cNvPr id=\"20\" name=\"\"/><p:cNvSpPr/><p:nvPr/></p:nvSpPr><p:spPr>"
                        + "<a:prstGeom prst=\"rect\"><a:avLst/></a:prstGeom><a:solidFill><a:srgbClr val=\"00FF00\">"
                        + "<a:hueMod val=\"50000\"/></a:srgbClr></a:solidFill></p:spPr></p:sp>");
        IShape shape = read(pack).getSlide(0).getShapeList().getShape(20L);

        // Pure green, 00FF00, has full saturation, lightness 0.5 and a hue of 120. Multiplying
        // that hue by 50000 / 100000 gives 60, and hue 60 at the same saturation and lightness is
        // FFFF00.
        assertEquals(new Color(0xFFFF00), shape.getFillFormat().getColor().toColor(shape)); // hue 120 to 60
    }
}
