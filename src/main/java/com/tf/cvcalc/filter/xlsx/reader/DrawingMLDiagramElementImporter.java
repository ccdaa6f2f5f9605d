package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.common.openxml.NsHandler;
import com.tf.io.Archive;
import com.thinkfree.io.DocumentSession;

import org.xml.sax.Attributes;

/**
 * Handles the diagram (SmartArt) namespace inside a drawing part: {@code dgm:relIds} names the
 * diagram's parts, and the preceding drawing importer registers the importer of its data part
 * ({@code r:dm}): the diagram's drawing when the package has one, else a SmartArt data importer
 * that reports the diagram as unsupported. The layout, quick-style and colour parts only serve to
 * lay out a diagram again, which the model does not do.
 */
public class DrawingMLDiagramElementImporter implements NsHandler {
    /**
     * Stays null until setPrecedingImporter is called; until then relIds elements register
     * nothing.
     */
    private DrawingMLGeneralDrawingImporter precedingImporter;

    /**
     * @param parent the importer of the part that holds the drawing
     * @param archive the package
     * @param path the drawing part the references come from
     * @param session the document session
     */
    public DrawingMLDiagramElementImporter(XMLPartImporter parent, Archive archive, String path,
            DocumentSession session) {
    }

    /** The drawing importer whose relationships the references name and whose shape they fill. */
    public void setPrecedingImporter(DrawingMLGeneralDrawingImporter precedingImporter) {
        this.precedingImporter = precedingImporter;
    }

    @Override
    public void start(String uri, String localName, Attributes attrs) {
        // Only relIds matters here, and only when a drawing importer is known to hold the
        // relationships and the shape.
        if (localName.equals("relIds") && precedingImporter != null) {
            // Only the data-part reference (r:dm) is taken; the other references of relIds are
            // never registered.
            String rId = DrawingMLChartElementImporter.relationshipId(attrs, "dm");
            // A relIds without r:dm registers no importer, so the diagram gets neither its drawing
            // nor an unsupported report.
            if (rId != null) {
                precedingImporter.registerImporter(rId);
            }
        }
    }

    @Override
    public void end(String uri, String localName) {
    }

    @Override
    public void charactersForNsHandler(char[] chars, int start, int length) {
    }
}
