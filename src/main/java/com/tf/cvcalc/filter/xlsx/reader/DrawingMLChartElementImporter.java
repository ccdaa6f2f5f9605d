package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;
import com.tf.common.openxml.NsHandler;
import com.tf.io.Archive;
import com.thinkfree.io.DocumentSession;

import org.xml.sax.Attributes;

/**
 * Handles the chart namespace inside a drawing part: a {@code c:chart r:id} reference in a
 * graphic frame makes the preceding drawing importer register the chart part's importer for the
 * current (host control) shape.
 */
public class DrawingMLChartElementImporter implements NsHandler {
    static final String NS_RELATIONSHIPS = "http://schemas.openxmlformats.org/officeDocument/2006/relationships";

    private final String path;
    private DrawingMLGeneralDrawingImporter precedingImporter;

    /**
     * @param parent the importer of the part that holds the drawing
     * @param archive the package
     * @param path the drawing part the references come from
     * @param session the document session
     */
    public DrawingMLChartElementImporter(XMLPartImporter parent, Archive archive, String path,
            DocumentSession session) {
        this.path = path;
    }

    /** The drawing importer whose relationships the references name and whose shape they fill. */
    public void setPrecedingImporter(DrawingMLGeneralDrawingImporter precedingImporter) {
        this.precedingImporter = precedingImporter;
    }

    @Override
    public void start(String uri, String localName, Attributes attrs) {
        // References seen before setPrecedingImporter is called are ignored.
        if (localName.equals("chart") && precedingImporter != null) {
            String rId = relationshipId(attrs, "id");
            if (rId != null) {
                // The preceding importer resolves the id against its own relationships and its
                // current shape.
                precedingImporter.registerImporter(rId);
            } else {
                TFLog.warn(TFLog.Category.FILTER, "c:chart without r:id in " + path);
            }
        }
    }

    @Override
    public void end(String uri, String localName) {
    }

    @Override
    public void charactersForNsHandler(char[] chars, int start, int length) {
    }

    /** An attribute in the relationships namespace, found by namespace or by its usual prefix. */
    static String relationshipId(Attributes attrs, String localName) {
        String value = attrs.getValue(NS_RELATIONSHIPS, localName);
        // This fallback finds the attribute by its qualified name when namespaces are not
        // reported. It works only with the prefix "r".
        return value != null ? value : attrs.getValue("r:" + localName);
    }
}
