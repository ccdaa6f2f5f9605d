package com.tf.show.filter.binary;

import java.awt.Dimension;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import javax.imageio.ImageIO;

import com.tf.show.doc.ShowDoc;
import com.tf.show.filter.ReaderFactory;
import com.thinkfree.io.DocumentSession;
import com.thinkfree.io.RoBinary;

import org.apache.poi.hslf.record.SlideAtomLayout.SlideLayoutType;
import org.apache.poi.hslf.usermodel.HSLFSlide;
import org.apache.poi.hslf.usermodel.HSLFSlideShow;
import org.apache.poi.hslf.usermodel.HSLFTable;
import org.apache.poi.hslf.usermodel.HSLFTextBox;
import org.apache.poi.sl.usermodel.PictureData.PictureType;

/** The .ppt the tests read, written by POI HSLF (the OLE2 reader takes files only). */
final class PptFixtures {

    /**
     * Holds the bytes of the PNG from the latest deck() call, so tests can compare against it.
     */
    static byte[] png;

    private PptFixtures() {
    }

    /** 720x540 pt; slide 1 a title slide with a title and a two-paragraph text box, slide 2 a PNG, slide 3 a hidden 2x3 table. */
    static File deck() throws Exception {
        HSLFSlideShow ppt = new HSLFSlideShow();
        // The page size is in points: 720x540 gives a 4:3 page.
        ppt.setPageSize(new Dimension(720, 540));
        HSLFSlide s1 = ppt.createSlide();
        // The title-slide geometry gives slide 1 a TITLE layout when imported.
        s1.getSlideRecord().getSlideAtom().getSSlideLayoutAtom().setGeometryType(SlideLayoutType.TITLE_SLIDE);
        s1.addTitle().setText("Quarterly report");
        HSLFTextBox box = s1.createTextBox();
        box.setAnchor(new Rectangle2D.Double(50, 150, 400, 200));
        box.setText("Sales grew\nEast region");
        box.getTextParagraphs().get(0).getTextRuns().get(0).setBold(true);
        box.getTextParagraphs().get(1).setIndentLevel(1);
        // false appends " fast" as a new run in the last paragraph, not as a new paragraph, with
        // its own 28 pt size.
        box.appendText(" fast", false).setFontSize(28.0);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", out);
        png = out.toByteArray();
        ppt.createSlide().createPicture(ppt.addPicture(png, PictureType.PNG))
                .setAnchor(new Rectangle2D.Double(100, 100, 200, 200));
        HSLFSlide s3 = ppt.createSlide();
        HSLFTable table = s3.createTable(2, 3);
        for (int r = 0; r < 2; r++) {
            for (int c = 0; c < 3; c++) {
                table.getCell(r, c).setText("c" + r + c);
            }
        }
        // Read back, this slide must be not visible.
        s3.setHidden(true);
        return write(ppt);
    }

    /** Writes the deck to a temporary file (deleted on exit) and closes it. */
    static File write(HSLFSlideShow ppt) throws Exception {
        File file = File.createTempFile("deck", ".ppt");
        // Each call makes a new file; the files are removed only when the JVM exits.
        file.deleteOnExit();
        try (FileOutputStream fo = new FileOutputStream(file)) {
            ppt.write(fo);
        }
        // The deck is closed after writing, so callers must not use ppt afterwards.
        ppt.close();
        return file;
    }

    /** Writes the deck and reads it back with the .ppt import that ReaderFactory picks. */
    static ShowDoc read(HSLFSlideShow ppt) throws Exception {
        return read(write(ppt));
    }

    /** Reads the file with the .ppt import that ReaderFactory picks. */
    static ShowDoc read(File file) throws Exception {
        DocumentSession session = new DocumentSession(file.toURI(), RoBinary.fromFile(file));
        // The session's source is the binary made from the file, so the reader sees what was
        // written to disk.
        return ReaderFactory.createReader(session.getSource(), session).read(session.getSource());
    }
}
