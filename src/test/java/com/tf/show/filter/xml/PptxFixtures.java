/*
 * Builds the two-slide .pptx that the xml import tests read, using POI XSLF on its default
 * template. Slide 1 uses the title layout with notes. Slide 2 uses the title-and-content layout
 * with a styled two-level body, a PNG, a 2x2 table and a group of two auto shapes. The written
 * package is then patched by addToSlide, which splices a fade transition and a one-node timing
 * tree into slide 2's XML as text. ConvertSlideTest and PartialPptxReaderTest assert on these
 * exact texts, ids and counts.
 */
package com.tf.show.filter.xml;

import java.awt.Color;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import org.apache.poi.sl.usermodel.PictureData;
import org.apache.poi.sl.usermodel.Placeholder;
import org.apache.poi.xslf.usermodel.*;

/** The .pptx files the .pptx import tests read, written with POI XSLF. */
final class PptxFixtures {

    /**
     * The class holds only static members, so the constructor is private.
     */
    private PptxFixtures() {
    }

    /**
     * On POI's template: slide 1 (Title: "Hello"/"World", notes "Note one"), slide 2 (Title and Content:
     * "Second", bullets "Point" (bold, 24 pt, red) and "Sub" at level 1, a PNG, a 2x2 table, a group of two; master shapes off),
     * slide 2 with a fade transition and a timing tree.
     */
    static byte[] presentation() throws IOException {
        XMLSlideShow ppt = new XMLSlideShow();
        XSLFSlideMaster master = ppt.getSlideMasters().get(0);
        XSLFSlide s1 = ppt.createSlide(master.getLayout(SlideLayout.TITLE));
        // Placeholders 0 and 1 of the title layout get "Hello" and "World", which
        // PresentationBuilder joins as "Hello World".
        s1.getPlaceholder(0).setText("Hello");
        s1.getPlaceholder(1).setText("World");
        ((XSLFTextShape) ppt.getNotesSlide(s1).getPlaceholder(Placeholder.BODY)).setText("Note one");
        XSLFSlide s2 = ppt.createSlide(master.getLayout(SlideLayout.TITLE_AND_CONTENT));
        s2.getPlaceholder(0).setText("Second");
        // This turns master graphics off for slide 2 only.
        s2.setFollowMasterGraphics(false);
        XSLFTextShape body = s2.getPlaceholder(1);
        // clearText empties the body placeholder so that it holds just the "Point" and "Sub"
        // paragraphs added next.
        body.clearText();
        XSLFTextRun run = body.addNewTextParagraph().addNewTextRun();
        run.setText("Point");
        run.setBold(true);
        run.setFontSize(24.0);
        run.setFontColor(Color.RED);
        XSLFTextParagraph sub = body.addNewTextParagraph();
        sub.setIndentLevel(1);
        sub.addNewTextRun().setText("Sub");
        // A blank 2x2 RGB image is encoded to PNG bytes in memory for the picture shape.
        BufferedImage img = new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        XSLFPictureShape pic = s2.createPicture(ppt.addPicture(png.toByteArray(), PictureData.PictureType.PNG));
        pic.setAnchor(new Rectangle2D.Double(10, 10, 20, 20));
        XSLFTable table = s2.createTable(2, 2);
        table.setAnchor(new Rectangle2D.Double(100, 300, 200, 100));
        for (int r = 0; r < 2; r++) {
            for (int c = 0; c < 2; c++) {
                // The cell texts come out as c00, c01, c10 and c11, the order ConvertSlideTest
                // expects.
                table.getCell(r, c).setText("c" + r + c);
            }
        }
        XSLFGroupShape group = s2.createGroup();
        group.setAnchor(new Rectangle2D.Double(400, 100, 100, 100));
        // With the interior anchor equal to the anchor, the children's coordinates map one to one
        // onto the slide.
        group.setInteriorAnchor(new Rectangle2D.Double(400, 100, 100, 100));
        group.createAutoShape().setAnchor(new Rectangle2D.Double(400, 100, 50, 50));
        group.createAutoShape().setAnchor(new Rectangle2D.Double(450, 150, 50, 50));
        ppt.getProperties().getCoreProperties().setTitle("Deck");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ppt.write(out);
        // The XML is inserted before the last "</p:sld>", so the transition and timing follow the
        // rest of slide 2's content.
        return addToSlide(out.toByteArray(), "ppt/slides/slide2.xml", "</p:sld>",
                "<p:transition><p:fade/></p:transition><p:timing><p:tnLst><p:par><p:cTn id=\"1\" dur=\"indefinite\""
                        + " nodeType=\"tmRoot\"/></p:par></p:tnLst></p:timing>");
    }

    /** The package with {@code xml} inserted in {@code part} before the last {@code before}. */
    static byte[] addToSlide(byte[] pack, String part, String before, String xml) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(pack));
                ZipOutputStream zip = new ZipOutputStream(out)) {
            for (ZipEntry e; (e = in.getNextEntry()) != null;) {
                byte[] data = in.readAllBytes();
                if (e.getName().equals(part)) {
                    String s = new String(data, "UTF-8");
                    // Only the entry named part is edited, and other entries are copied unchanged.
                    // If before is missing, end is -1 and substring throws.
                    int end = s.lastIndexOf(before);
                    data = (s.substring(0, end) + xml + s.substring(end)).getBytes("UTF-8");
                }
                zip.putNextEntry(new ZipEntry(e.getName()));
                zip.write(data);
            }
        }
        return out.toByteArray();
    }
}
