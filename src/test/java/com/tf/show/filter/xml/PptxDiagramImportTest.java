/*
 * Builds a one-slide .pptx with POI, then rewrites the zip package. The rewrite adds a diagram
 * graphic frame to the slide, five diagram relationships, content-type overrides, and minimal
 * data, layout, style and colour parts. It also adds a drawing part holding two text rectangles.
 * The package is read through PptxSlideImportTest, and the test expects a group shape with the
 * frame's id and the two texts in order. rewrite applies the map: entries already in the package
 * get an insertion, and the rest are added as new parts.
 */
package com.tf.show.filter.xml;

import static org.junit.jupiter.api.Assertions.*;

import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.text.TextUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.apache.poi.xslf.usermodel.XMLSlideShow;
import org.junit.jupiter.api.Test;

/** A SmartArt diagram on a .pptx slide: its drawing part's shapes come back in one group. */
class PptxDiagramImportTest {

    static final String DGM = "http://schemas.openxmlformats.org/drawingml/2006/diagram";
    /**
     * Namespace declarations for the dgm, a and dsp prefixes, appended to the root element of each
     * new diagram part.
     */
    static final String NS = " xmlns:dgm=\"" + DGM + "\" xmlns:a=\"http://schemas.openxmlformats.org/drawingml/2006/main\""
            + " xmlns:dsp=\"http://schemas.microsoft.com/office/drawing/2008/diagram\"";
    static final String R = "http://schemas.openxmlformats.org/officeDocument/2006/relationships";
    /**
     * Relationship types are formed by appending a name such as diagramData to this base.
     */
    static final String OFFICE_RELS = R + "/";
    /**
     * The Data, Layout, Style and Colors suffixes are appended here, and type() then adds "+xml".
     */
    static final String TYPES = "application/vnd.openxmlformats-officedocument.drawingml.diagram";

    /**
     * One dsp:sp rectangle of 1270000 by 1270000 EMU at x, y 0, whose text serves both as its
     * braced modelId and as its single run.
     */
    static String sp(int x, String text) {
        return "<dsp:sp modelId=\"{" + text + "}\"><dsp:nvSpPr><dsp:cNvPr id=\"0\" name=\"\"/><dsp:cNvSpPr/></dsp:nvSpPr>"
                + "<dsp:spPr><a:xfrm><a:off x=\"" + x + "\" y=\"0\"/><a:ext cx=\"1270000\" cy=\"1270000\"/></a:xfrm>"
                + "<a:prstGeom prst=\"rect\"><a:avLst/></a:prstGeom></dsp:spPr>"
                + "<dsp:txBody><a:bodyPr/><a:lstStyle/><a:p><a:r><a:t>" + text + "</a:t></a:r></a:p></dsp:txBody></dsp:sp>";
    }

    @Test
    void diagramDrawingShapesComeBackInAGroup() throws Exception {
        XMLSlideShow ppt = new XMLSlideShow();
        ppt.createSlide();
        Map<String, String> parts = new LinkedHashMap<>();
        // The value before '|' is the marker, and the graphic frame is inserted before the slide's
        // last "</p:spTree>". relIds points at rId10 to rId13.
        parts.put("ppt/slides/slide1.xml", "</p:spTree>|<p:graphicFrame><p:nvGraphicFramePr><p:cNvPr id=\"4\" name=\"Diagram\"/>"
                + "<p:cNvGraphicFramePr/><p:nvPr/></p:nvGraphicFramePr><p:xfrm><a:off x=\"1270000\" y=\"635000\"/>"
                + "<a:ext cx=\"2540000\" cy=\"1270000\"/></p:xfrm><a:graphic><a:graphicData uri=\"" + DGM + "\">"
                + "<dgm:relIds xmlns:dgm=\"" + DGM + "\" xmlns:r=\"" + R + "\" r:dm=\"rId10\" r:lo=\"rId11\""
                + " r:qs=\"rId12\" r:cs=\"rId13\"/>"
                + "</a:graphicData></a:graphic></p:graphicFrame>");
        // rel(n, ...) yields Id "rIdn" with a target under ../diagrams/. rId14 links the drawing
        // part, which relIds does not name.
        parts.put("ppt/slides/_rels/slide1.xml.rels", "</Relationships>|"
                + rel(10, OFFICE_RELS + "diagramData", "data1") + rel(11, OFFICE_RELS + "diagramLayout", "layout1")
                + rel(12, OFFICE_RELS + "diagramQuickStyle", "quickStyle1") + rel(13, OFFICE_RELS + "diagramColors", "colors1")
                + rel(14, "http://schemas.microsoft.com/office/2007/relationships/diagramDrawing", "drawing1"));
        parts.put("[Content_Types].xml", "</Types>|" + type("data1", TYPES + "Data") + type("layout1", TYPES + "Layout")
                + type("quickStyle1", TYPES + "Style") + type("colors1", TYPES + "Colors")
                + type("drawing1", "application/vnd.ms-office.drawingml.diagramDrawing"));
        parts.put("ppt/diagrams/data1.xml", "<dgm:dataModel" + NS + "><dgm:ptLst><dgm:pt modelId=\"{D}\" type=\"doc\">"
                + "<dgm:prSet/></dgm:pt></dgm:ptLst></dgm:dataModel>");
        parts.put("ppt/diagrams/layout1.xml", "<dgm:layoutDef" + NS
                + " uniqueId=\"urn:microsoft.com/office/officeart/2005/8/layout/default\"><dgm:layoutNode name=\"diagram\"/>"
                + "</dgm:layoutDef>");
        parts.put("ppt/diagrams/quickStyle1.xml", "<dgm:styleDef" + NS + "/>");
        parts.put("ppt/diagrams/colors1.xml", "<dgm:colorsDef" + NS + "/>");
        parts.put("ppt/diagrams/drawing1.xml", "<dsp:drawing" + NS + "><dsp:spTree><dsp:nvGrpSpPr><dsp:cNvPr id=\"0\" name=\"\"/>"
                + "<dsp:cNvGrpSpPr/></dsp:nvGrpSpPr><dsp:grpSpPr/>" + sp(0, "Alpha") + sp(1270000, "Beta")
                + "</dsp:spTree></dsp:drawing>");
        // The slide is written with POI, patched by rewrite and then read back as a ShowDoc.
        ShowDoc doc = PptxSlideImportTest.read(rewrite(PptxSlideImportTest.write(ppt), parts));

        GroupShape group = null;
        // The last GroupShape in the slide's shape list is kept.
        for (IShape s : doc.getSlide(0).getShapeList()) {
            if (s instanceof GroupShape) {
                group = (GroupShape) s;
            }
        }
        assertNotNull(group);
        assertEquals(4, group.getShapeID()); // the graphic frame's id
        assertEquals(2, group.getChildCount());
        // trim drops the paragraph newline that TextUtil.getText returns with the text.
        assertEquals("Alpha", TextUtil.getText(group.getChild(0)).trim());
        assertEquals("Beta", TextUtil.getText(group.getChild(1)).trim());
    }

    static String rel(int id, String type, String name) {
        return "<Relationship Id=\"rId" + id + "\" Type=\"" + type + "\" Target=\"../diagrams/" + name + ".xml\"/>";
    }

    static String type(String name, String contentType) {
        return "<Override PartName=\"/ppt/diagrams/" + name + ".xml\" ContentType=\"" + contentType + "+xml\"/>";
    }

    /** The package with each "before|xml" edit inserted before the part's last "before", and new parts added. */
    static byte[] rewrite(byte[] pack, Map<String, String> parts) throws Exception {
        // Copies every zip entry into a new package, editing the entries named in parts, then
        // appends the parts the package did not contain.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(pack));
                ZipOutputStream zip = new ZipOutputStream(out)) {
            for (ZipEntry e; (e = in.getNextEntry()) != null;) {
                byte[] data = in.readAllBytes();
                // remove takes each applied edit out of the map, so whatever remains afterwards is
                // a new part.
                String edit = parts.remove(e.getName());
                if (edit != null) {
                    String s = new String(data, "UTF-8");
                    // The marker is the text up to the first '|'. If it is not found in the part,
                    // end is -1 and substring throws.
                    String before = edit.substring(0, edit.indexOf('|'));
                    int end = s.lastIndexOf(before);
                    data = (s.substring(0, end) + edit.substring(before.length() + 1) + s.substring(end)).getBytes("UTF-8");
                }
                // A fresh entry carrying only the name is written, because edited data can differ
                // in length from the source entry.
                zip.putNextEntry(new ZipEntry(e.getName()));
                zip.write(data);
            }
            // Leftover map entries are added in the map's iteration order, which is insertion
            // order for the LinkedHashMap the test passes.
            for (Map.Entry<String, String> e : parts.entrySet()) {
                zip.putNextEntry(new ZipEntry(e.getKey()));
                zip.write(e.getValue().getBytes("UTF-8"));
            }
        }
        return out.toByteArray();
    }
}
