package com.tf.show.filter;

import com.tf.drawing.IShape;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.ImageIndexResolver;
import com.tf.io.ZipDocumentContext;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.TextUtil;
import com.tf.show.filter.xml.slideimport.PptxHandler;
import com.tf.show.filter.xml.slideimport.PptxShowImporter;
import com.tf.show.filter.xml.slideimport.SlideDocumentHandler;
import com.tf.show.util.ShowSlideUtil;

import java.io.InputStream;
import java.net.URI;

/**
 * Decodes the OOXML a binary document keeps for one of its shapes (a table in drs/e2oDoc.xml, a
 * shape in drs/shapexml.xml) into that shape, through the .pptx import's DrawingML shape and table
 * handlers. The XML's shapes are read onto a scratch slide of the shape's document; the shape then
 * takes the first of them (a table: the table's grid and cells).
 */
public final class ShapeDecoderFactory {

    private final IShape target;
    private final InputStream in;
    private final URI partName;
    private final ImageIndexResolver resolver;

    private ShapeDecoderFactory(IShape target, InputStream in, String partName, ImageIndexResolver resolver) {
        this.target = target;
        this.in = in;
        // URI.create throws on an invalid name; both callers pass fixed paths.
        this.partName = URI.create(partName);
        this.resolver = resolver;
    }

    /** A decoder of the table in the zip's current entry (drs/e2oDoc.xml). */
    public static ShapeDecoderFactory createDecoder(ShowTableShape table, ZipDocumentContext ctx) {
        // No resolver, so pictures go through the importer's own addBlip.
        return new ShapeDecoderFactory(table, ctx.getInputStream(), "/drs/e2oDoc.xml", null);
    }

    /** A decoder of the shape XML (drs/shapexml.xml) whose pictures the resolver gives. */
    public static ShapeDecoderFactory createDecoder(IShape shape, InputStream in, ImageIndexResolver resolver) {
        return new ShapeDecoderFactory(shape, in, "/drs/shapexml.xml", resolver);
    }

    /**
     * Reads the XML into the shape: a table takes the decoded table's properties, grid and cells;
     * another shape the decoded shape's type, formats and text, and its bounds when the XML gives
     * them (then marked {@link IShape#ORIGINAL_BOUNDS}). Without a decoded shape nothing changes.
     */
    public void decode() throws Exception {
        // The target must already be on a slide. The scratch slide takes that slide's layout and
        // master ids, so the decoded shapes are read against the same layout and master.
        Slide slide = ShowSlideUtil.getOwnerSlide(target);
        ShowDoc doc = slide.showDoc;
        Slide scratch = new Slide(doc);
        scratch.setLayoutId(slide.getLayoutId());
        scratch.setMasterId(slide.getMasterId());
        // The handler chain is overridden only to send picture relationship ids to the resolver
        // when one is given.
        PptxHandler handler = new PptxHandler(null) {
            @Override
            protected SlideDocumentHandler createContext() {
                return new SlideDocumentHandler(this) {
                    @Override
                    protected PptxShowImporter createContext() {
                        return new PptxShowImporter(pptxHandler) {
                            @Override
                            public int addBlip(String relId) {
                                return resolver != null ? resolver.getImageIndexFromRelationId(relId) : super.addBlip(relId);
                            }
                        };
                    }
                };
            }
        };
        // a bare a:tbl replaces the frame shape a p:graphicFrame would have started
        if (target instanceof ShowTableShape) {
            handler.getParser().getContext().currentSlide = scratch;
            handler.getParser().getContext().createShape(1);
        }
        handler.readShapes(doc, scratch, in, partName);
        // Only the first suitable shape is taken; for a table target, shapes that are not tables
        // are skipped until a table turns up.
        for (int i = 0; i < scratch.getShapeList().getShapeCount(); i++) {
            IShape decoded = scratch.getShapeList().getShape(i);
            if (target instanceof ShowTableShape) {
                if (decoded instanceof ShowTableShape) {
                    ((ShowTableShape) target).setTable((ShowTableShape) decoded);
                    return;
                }
            } else {
                take(decoded);
                return;
            }
        }
    }

    private void take(IShape decoded) {
        target.setShapeType(decoded.getShapeType());
        // The decoded shape must also be a Format, or this cast throws.
        target.putAllFrom((com.tf.drawing.Format) decoded);
        // Bounds are copied only when the XML gave them; otherwise the target keeps its own.
        if (decoded.getBounds() != null) {
            target.setBounds(decoded.getBounds());
            target.setBooleanProperty(IShape.ORIGINAL_BOUNDS, true);
        }
        DefaultStyledDocument text = TextUtil.getDocument(decoded);
        if (text != null) {
            // The text is bound to the target before the target takes the box, so the document and
            // its box both belong to the target.
            text.setShape(target);
            target.setClientTextbox(decoded.getClientTextbox());
        }
    }
}
