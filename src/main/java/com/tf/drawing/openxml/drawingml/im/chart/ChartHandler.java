package com.tf.drawing.openxml.drawingml.im.chart;

import com.tf.base.TFLog;
import com.tf.common.openxml.NsHandler;
import com.tf.common.openxml.types.PackagePartUri;
import com.tf.common.openxml.types.Relationship;
import com.tf.cvcalc.filter.xlsx.chart.SwingChartImageMaker;
import com.tf.drawing.IBounds;
import com.tf.drawing.openxml.drawingml.defaultImpl.FloatRectangularBounds;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.DrawingMLTheme;
import com.tf.io.Archive;
import com.thinkfree.io.DocumentSession;

import org.xml.sax.Attributes;

/**
 * Reads a c:chart of a drawing as a picture: the chart part is drawn by the chart renderer at the
 * size of the current shape, and the shape becomes a picture shape showing it. Used where the chart
 * model is not (FeatureSupport off); otherwise DrawingMLChartHandler hosts the chart itself.
 */
public class ChartHandler implements NsHandler {

    private static final String RELATIONSHIPS_NS =
            "http://schemas.openxmlformats.org/officeDocument/2006/relationships";
    /**
     * The renderer is loaded by name. If the class is missing or cannot be made, the exception is
     * caught below and the shape keeps its own look.
     */
    private static final String RENDERER = "com.tf.cvchart.view.filter.xls.SwingChartImageHelper";

    /** The part whose relationships the chart's r:id resolves against. */
    public PackagePartUri streamRels;
    /** The theme of the slide the chart is on. */
    public DrawingMLTheme theme;

    private final Archive archive;
    private final ChartImportContext context;
    private final DocumentSession session;

    public ChartHandler(Archive archive, ChartImportContext context, DocumentSession session) {
        this.archive = archive;
        this.context = context;
        this.session = session;
    }

    @Override
    public void start(String namespaceUri, String localName, Attributes attrs) {
        // Only c:chart is read. Without streamRels the r:id cannot be resolved, so nothing is
        // drawn.
        if (!"chart".equals(localName) || streamRels == null) {
            return;
        }
        Relationship rel = streamRels.getRelationship(attrs.getValue(RELATIONSHIPS_NS, "id"));
        IBounds bounds = context.getCurrentShape().getBounds();
        // An unknown r:id or bounds of another kind leave the shape as it is.
        if (rel == null || !(bounds instanceof FloatRectangularBounds)) {
            return;
        }
        // Shape bounds of a DrawingML transform are in points; the chart size is in twips.
        FloatRectangularBounds b = (FloatRectangularBounds) bounds;
        // For example, 360 x 216 pt becomes 7200 x 4320 twips (times 20, rounded).
        ChartSize size = new ChartSize(Math.round(b.getFloatWidth() * 20), Math.round(b.getFloatHeight() * 20));
        try {
            SwingChartImageMaker maker = new SwingChartImageMaker(session);
            maker.setChartImageHelper((ChartImageHelperBase) Class.forName(RENDERER)
                    .getDeclaredConstructor().newInstance());
            // On success the picture is set on size; a zero size or an unreadable part leaves it
            // null.
            maker.makeChartImage(archive, rel.resolveTarget(streamRels).getPath(), theme, size);
        } catch (ReflectiveOperationException | RuntimeException e) {
            // A renderer failure is only logged; the check below then finds no picture.
            TFLog.debug(TFLog.Category.SHOW, "chart not drawn: " + e.getMessage(), e);
        }
        // The shape becomes a picture shape only when a picture was actually drawn.
        if (size.getPicture() != null) {
            context.setShapePicture(size.getPicture());
        }
    }

    @Override
    public void end(String namespaceUri, String localName) {
    }

    @Override
    public void charactersForNsHandler(char[] ch, int start, int length) {
    }
}
