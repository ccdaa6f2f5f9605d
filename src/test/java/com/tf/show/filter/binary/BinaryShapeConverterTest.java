/*
 * Builds .ppt decks in memory with POI HSLF, edits their Escher records by hand, reads each back
 * through PptFixtures.read and checks the ShowDoc the import gives. The addBlob helper zips OOXML,
 * and optionally a PNG, into a complex property that it adds to a shape container's tertiary
 * options. Three tests use it: for a table's grid and cell texts, for the slide drawing's own
 * shape, and for a group read as one shape. The other two rewrite anchors, properties or cell
 * shapes to check nested rotated groups and merged table cells. Every edit comes before read,
 * because read writes the deck and closes it.
 */
package com.tf.show.filter.binary;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import com.tf.drawing.ChildBounds;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.RectangularBounds;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.text.TextUtil;

import org.apache.poi.ddf.AbstractEscherOptRecord;
import org.apache.poi.ddf.EscherChildAnchorRecord;
import org.apache.poi.ddf.EscherClientAnchorRecord;
import org.apache.poi.ddf.EscherComplexProperty;
import org.apache.poi.ddf.EscherContainerRecord;
import org.apache.poi.ddf.EscherOptRecord;
import org.apache.poi.ddf.EscherPropertyTypes;
import org.apache.poi.ddf.EscherSimpleProperty;
import org.apache.poi.ddf.EscherTertiaryOptRecord;
import org.apache.poi.hslf.usermodel.HSLFGroupShape;
import org.apache.poi.hslf.usermodel.HSLFSlide;
import org.apache.poi.hslf.usermodel.HSLFSlideShow;
import org.apache.poi.hslf.usermodel.HSLFTable;
import org.junit.jupiter.api.Test;

/**
 * Slide drawings of a .ppt: OOXML kept for a shape (the metroBlob option, 937, of the
 * shape's tertiary options) and groups.
 */
class BinaryShapeConverterTest {

    /**
     * Namespace declarations for the a: and p: prefixes, appended to each fragment's root element
     * so each fragment parses on its own.
     */
    private static final String NS = " xmlns:a=\"http://schemas.openxmlformats.org/drawingml/2006/main\""
            + " xmlns:p=\"http://schemas.openxmlformats.org/presentationml/2006/main\"";

    /** A table's drs/e2oDoc.xml (a 2x2 a:tbl) gives the table its grid and cell texts. */
    @Test
    void tableFromE2oDocument() throws Exception {
        HSLFSlideShow ppt = new HSLFSlideShow();
        HSLFSlide slide = ppt.createSlide();
        // The binary cell gets the text "binary" so the test shows the XML texts win: cell (0,0)
        // reads back as North.
        HSLFTable table = slide.createTable(2, 2);
        table.getCell(0, 0).setText("binary");
        // Grid widths are EMU values; the second column's 2000000 must come back unchanged from
        // getColumnWidth(1), and firstRow="1" must set the table property firstRow.
        StringBuilder xml = new StringBuilder("<a:tbl" + NS + "><a:tblPr firstRow=\"1\"/><a:tblGrid>"
                + "<a:gridCol w=\"1000000\"/><a:gridCol w=\"2000000\"/></a:tblGrid>");
        // Two rows of two cells, each cell one paragraph with one run; each text reads back with a
        // closing newline for its paragraph end.
        for (String[] row : new String[][] {{"North", "12"}, {"South", "7"}}) {
            xml.append("<a:tr h=\"370840\">");
            for (String text : row) {
                xml.append("<a:tc><a:txBody><a:bodyPr/><a:p><a:r><a:t>").append(text)
                        .append("</a:t></a:r></a:p></a:txBody><a:tcPr/></a:tc>");
            }
            xml.append("</a:tr>");
        }
        xml.append("</a:tbl>");
        // HSLFTable is a group shape, so child 0 of its spContainer is the group's own shape
        // container, and the blob goes there.
        addBlob((EscherContainerRecord) table.getSpContainer().getChild(0), "drs/e2oDoc.xml", xml.toString(), null);

        ShowTableShape read = (ShowTableShape) PptFixtures.read(ppt).getSlide(0).getShapeList().getShape(0);
        assertEquals(2, read.getRowCount());
        assertEquals(2000000, read.getColumnWidth(1));
        assertTrue(read.getTableProperties().firstRow);
        assertEquals("North\n", read.getCell(0, 0).getTextBody().doc.getText());
        assertEquals("12\n", read.getCell(0, 1).getTextBody().doc.getText());
        assertEquals("South\n", read.getCell(1, 0).getTextBody().doc.getText());
        assertEquals("7\n", read.getCell(1, 1).getTextBody().doc.getText());
        // The cell's text document points back to the table shape itself.
        assertSame(read, read.getCell(1, 1).getTextBody().doc.getShape());
    }

    /**
     * The slide drawing's own shape (the background) with a drs/shapexml.xml rectangle with text and
     * a picture fill, the picture from the blob's drs/media/image1.png.
     */
    @Test
    void shapeFromShapeXml() throws Exception {
        HSLFSlideShow ppt = new HSLFSlideShow();
        HSLFSlide slide = ppt.createSlide();
        slide.createTextBox().setText("box");
        // The rectangle is 914400 x 457200 EMU (72 x 36 pt); its picture fill names rId4, and the
        // picture travels in the blob as its media entry.
        String xml = "<p:sp" + NS + " xmlns:r=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships\">"
                + "<p:nvSpPr><p:cNvPr id=\"5\" name=\"R\"/><p:cNvSpPr/><p:nvPr/></p:nvSpPr>"
                + "<p:spPr><a:xfrm><a:off x=\"0\" y=\"0\"/><a:ext cx=\"914400\" cy=\"457200\"/></a:xfrm>"
                + "<a:prstGeom prst=\"rect\"><a:avLst/></a:prstGeom>"
                + "<a:blipFill><a:blip r:embed=\"rId4\"/><a:stretch/></a:blipFill></p:spPr>"
                + "<p:txBody><a:bodyPr/><a:p><a:r><a:t>Hello</a:t></a:r></a:p></p:txBody></p:sp>";
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 2x2 black PNG, whose exact bytes must come back out of the picture store.
        ImageIO.write(new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB), "png", png);
        // getChildById finds the dg container's direct spContainer child, the drawing's own shape
        // rather than the group holding the slide's shapes, so the slide background takes the XML
        // shape.
        addBlob(slide.getPPDrawing().getDgContainer().getChildById(EscherContainerRecord.SP_CONTAINER),
                "drs/shapexml.xml", xml, png.toByteArray());

        ShowDoc doc = PptFixtures.read(ppt);
        IShape background = doc.getSlide(0).getBackground();
        // Shape type 1 is the rectangle, matching prstGeom rect.
        assertEquals(1, background.getShapeType());
        assertEquals("Hello\n", TextUtil.getText(background));
        assertTrue(background.getBooleanProperty(IShape.ORIGINAL_BOUNDS));
        // The fill's image index is the key into the document's picture store.
        int picture = background.getFillFormat().getImageIndex();
        assertArrayEquals(png.toByteArray(), doc.getPictureStore().getPicture(picture).getData().getBytes());
    }

    /** A rotated group, a nested group in it: the children keep their places in the group. */
    @Test
    void rotatedGroupKeepsItsChildrenInPlace() throws Exception {
        HSLFSlideShow ppt = new HSLFSlideShow();
        HSLFGroupShape group = ppt.createSlide().createGroup();
        // Both anchors are in points: the 200x100 pt group maps an interior of 400x200, so a
        // child's share of the interior is its share of the group.
        group.setAnchor(new Rectangle2D.Double(100, 100, 200, 100));
        group.setInteriorAnchor(new Rectangle2D.Double(0, 0, 400, 200));
        // 0..200 of 400 wide and 0..200 of 200 high is the left half at full height:
        // (0,0,500,1000) against a 1000x1000 group rectangle.
        group.createAutoShape().setAnchor(new Rectangle2D.Double(0, 0, 200, 200));
        HSLFGroupShape inner = group.createGroup();
        // PowerPoint anchors a nested group by a child anchor (master units, 8 a point)
        EscherContainerRecord innerSp = (EscherContainerRecord) inner.getSpContainer().getChild(0);
        // The client anchor is dropped so the nested group carries only the child anchor, which
        // the import must scale against the outer interior.
        innerSp.removeChildRecord(innerSp.getChildById(EscherClientAnchorRecord.RECORD_ID));
        EscherChildAnchorRecord childAnchor = new EscherChildAnchorRecord();
        childAnchor.setRecordId(EscherChildAnchorRecord.RECORD_ID);
        // 1600..3200 by 800..1600 master units are 200..400 by 100..200 pt, the lower right
        // quarter of the 400x200 interior: (500,500,500,500) in the 1000x1000 rectangle.
        childAnchor.setDx1(1600);
        childAnchor.setDy1(800);
        childAnchor.setDx2(3200);
        childAnchor.setDy2(1600);
        innerSp.addChildRecord(childAnchor);
        inner.setInteriorAnchor(new Rectangle2D.Double(0, 0, 10, 10));
        // Inside the nested 10x10 interior this shape spans x 5..10 and y 0..5, its top right
        // quarter: (750,500,250,250) within the nested group's (500,500,500,500).
        inner.createAutoShape().setAnchor(new Rectangle2D.Double(5, 0, 5, 5));
        EscherOptRecord rotation = new EscherOptRecord();
        rotation.setRecordId(EscherOptRecord.RECORD_ID);
        // Escher opt header: one property in the instance bits, version 3 in the low four bits.
        rotation.setOptions((short) (1 << 4 | 3));
        // Rotation is 16.16 fixed point, so 90 << 16 reads back as 90.0 degrees; the bounds
        // asserts show the rotation leaves the children's places in the group unchanged.
        rotation.addEscherProperty(new EscherSimpleProperty(EscherPropertyTypes.TRANSFORM__ROTATION, 90 << 16));
        ((EscherContainerRecord) group.getSpContainer().getChild(0)).addChildRecord(rotation);

        GroupShape read = (GroupShape) PptFixtures.read(ppt).getSlide(0).getShapeList().getShape(0);
        assertEquals(90.0, read.getRotation());
        assertEquals(2, read.getChildCount());
        Rectangle groupRect = new Rectangle(0, 0, 1000, 1000);
        assertEquals(new Rectangle(0, 0, 500, 1000), ((ChildBounds) read.getChild(0).getBounds()).toRectangle(groupRect));
        Rectangle innerRect = ((ChildBounds) read.getChild(1).getBounds()).toRectangle(groupRect);
        assertEquals(new Rectangle(500, 500, 500, 500), innerRect);
        assertEquals(new Rectangle(750, 500, 250, 250),
                ((ChildBounds) ((GroupShape) read.getChild(1)).getChild(0).getBounds()).toRectangle(innerRect));
    }

    /**
     * A group whose tertiary options hold its OOXML form and a fill is a talking group: one shape
     * with the group's place, id and the first child's text stands for it.
     */
    @Test
    void talkingGroupBecomesOneShape() throws Exception {
        HSLFSlideShow ppt = new HSLFSlideShow();
        HSLFGroupShape group = ppt.createSlide().createGroup();
        // The 200x100 pt anchor at (100,100) reads back as (800,800,1600,800), 8 master units a
        // point.
        group.setAnchor(new Rectangle2D.Double(100, 100, 200, 100));
        group.createTextBox().setText("Talk");
        group.createAutoShape().setAnchor(new Rectangle2D.Double(100, 100, 200, 100));
        EscherContainerRecord groupSp = (EscherContainerRecord) group.getSpContainer().getChild(0);
        // An empty p:sp in the blob, together with the fill added below, is what the import takes
        // as a talking group.
        addBlob(groupSp, "drs/shapexml.xml", "<p:sp" + NS + "/>", null);
        AbstractEscherOptRecord tertiary = groupSp.getChildById(EscherTertiaryOptRecord.RECORD_ID);
        // Escher colours keep red in the low byte, so 0x0000FF reads back as Color(255, 0, 0).
        tertiary.addEscherProperty(new EscherSimpleProperty(EscherPropertyTypes.FILL__FILLCOLOR, 0x0000FF));
        // addBlob already wrote the count, so after the extra property the instance bits are
        // recounted from the property list.
        tertiary.setOptions((short) (tertiary.getEscherProperties().size() << 4 | 3));

        IShape read = PptFixtures.read(ppt).getSlide(0).getShapeList().getShape(0);
        assertFalse(read instanceof GroupShape);
        // The single shape keeps the group's shape id.
        assertEquals(group.getShapeId(), read.getShapeID());
        assertEquals("Talk\n", TextUtil.getText(read));
        assertEquals(new java.awt.Color(255, 0, 0), read.getFillFormat().getColor().toColor(read));
        // The TALKING_GROUP property is not left defined on the shape that replaces the group.
        assertFalse(read.isDefined(IShape.TALKING_GROUP));
        assertEquals(new Rectangle(800, 800, 1600, 800), ((RectangularBounds) read.getBounds()).toRectangle());
    }

    /** A table cell shape spanning two grid columns merges them; the grid fills the table's width. */
    @Test
    void tableCellSpanningColumnsMerges() throws Exception {
        HSLFSlideShow ppt = new HSLFSlideShow();
        HSLFTable table = ppt.createSlide().createTable(2, 3);
        // A 300 pt wide table of three columns: each grid column is 100 pt, 1270000 EMU at 12700
        // EMU a point.
        table.setAnchor(new Rectangle2D.Double(100, 100, 300, 100));
        table.getCell(0, 0).setText("wide");
        // the first cell shape covers the first two columns
        Rectangle2D first = table.getCell(0, 0).getAnchor();
        table.getCell(0, 0).setAnchor(new Rectangle2D.Double(first.getX(), first.getY(), 2 * first.getWidth(), first.getHeight()));
        // With cell (0,1)'s shape removed, the widened cell (0,0) alone covers the first two grid
        // columns, so (0,1) reads back as merged into it.
        table.getSpContainer().removeChildRecord(table.getCell(0, 1).getSpContainer());

        ShowTableShape read = (ShowTableShape) PptFixtures.read(ppt).getSlide(0).getShapeList().getShape(0);
        assertEquals(3, read.getColumnCount());
        assertEquals(2, read.getCell(0, 0).gridSpan);
        assertTrue(read.getCell(0, 1).hMerge);
        // Row 1 keeps all three cell shapes, so its first cell spans one column.
        assertEquals(1, read.getCell(1, 0).gridSpan);
        assertEquals("wide\n", read.getCell(0, 0).getTextBody().doc.getText());
        // 100 pt a column
        assertEquals(1270000, read.getColumnWidth(2));
    }

    /** Puts a zip of the entry (and the picture) into the spContainer's tertiary options as the metroBlob. */
    private static void addBlob(EscherContainerRecord sp, String entry, String xml, byte[] image) throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        // The try block closes the zip stream before zip.size() and toByteArray() run, so the
        // archive is complete.
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry(entry));
            out.write(xml.getBytes(StandardCharsets.UTF_8));
            if (image != null) {
                out.putNextEntry(new ZipEntry("drs/media/image1.png"));
                out.write(image);
            }
        }
        // Property id 937 with the 0x8000 complex flag; its length is the zipped byte count, and
        // setComplexData supplies the bytes.
        EscherComplexProperty blob = new EscherComplexProperty((short) (937 | 0x8000), false, zip.size());
        blob.setComplexData(zip.toByteArray());
        AbstractEscherOptRecord tertiary = sp.getChildById(EscherTertiaryOptRecord.RECORD_ID);
        // A shape container without tertiary options gets a new record appended.
        if (tertiary == null) {
            tertiary = new EscherTertiaryOptRecord();
            tertiary.setRecordId(EscherTertiaryOptRecord.RECORD_ID);
            sp.addChildRecord(tertiary);
        }
        tertiary.addEscherProperty(blob);
        // The header's instance bits hold the property count, so it is recomputed after each added
        // property; the low four bits are version 3.
        tertiary.setOptions((short) (tertiary.getEscherProperties().size() << 4 | 3));
    }
}
