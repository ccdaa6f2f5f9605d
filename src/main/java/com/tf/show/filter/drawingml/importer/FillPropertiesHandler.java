/*
 * Gathers a fill and its blip format while the element is open, then hands them to the owner that
 * the enclosing element names. startElement puts a fresh BlipFormat and a filled FillFormat of
 * type 3 into the shape context, where handlers such as BlipEmbedHandler set the image index on
 * them. endElement reads currentTag() to choose the target: shape, picture, slide background,
 * group, text run, table cell or table. It then clears both formats from the shape context.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.BlipFormat;
import com.tf.drawing.FillFormat;
import com.tf.drawing.IShape;
import com.tf.show.doc.table.TableCellProperties;
import com.tf.show.doc.table.TableElement;
import com.tf.show.doc.table.TableProperties;
import com.tf.show.doc.table.context.TableFillContext;
import com.tf.show.doc.text.TextAttributeUtil;

import org.xml.sax.Attributes;

final class FillPropertiesHandler extends ElementHandler {
    public FillPropertiesHandler(ParseContext context) {
        super(context, new String[0]);
    }

    @Override
    public final void startElement(final String uri, final Attributes atts) {
        BlipFormat blipFormat = new BlipFormat();
        if (atts.getValue("rotWithShape") != null) {
            blipFormat.setRotateWithShape(parseBoolean(atts.getValue("rotWithShape")));
        }

        FillFormat fillFormat = new FillFormat();
        // The fill starts out filled; under pic the end tag turns this off again.
        fillFormat.setFilled(true);
        fillFormat.setFillType(3);

        shapeContext().blipFormat = blipFormat;
        shapeContext().fillFormat = fillFormat;
    }

    @Override
    public final void endElement(final String uri) {
        String parentName = currentTag();
        BlipFormat blipFormat = shapeContext().blipFormat;
        FillFormat fillFormat = shapeContext().fillFormat;
        if (parentName.equals("spPr")) {
            // For spPr, the image index is kept only on the fill format.
            blipFormat.remove(BlipFormat.IMAGE_INDEX);
            IShape shape = shape();
            shape.setFillFormat(fillFormat);
            shape.setBlipFormat(blipFormat);
        } else if (parentName.equals("pic")) {
            // Under pic the reverse applies: the fill is disabled and loses its type and image
            // index, leaving the image on the blip format.
            fillFormat.setFilled(false);
            fillFormat.remove(FillFormat.TYPE);
            fillFormat.remove(FillFormat.IMAGE_INDEX);
            IShape shape = shape();
            shape.setBlipFormat(blipFormat);
            shape.setFillFormat(fillFormat);
        } else if (parentName.equals("bgPr")) {
            context.importer.currentSlide.getBackground().setFillFormat(fillFormat);
        } else if (parentName.equals("grpSpPr")) {
            // With no open group state, both formats are dropped. The blip is stored only if
            // something other than the image index remains on it.
            if (context.importer.peekGroupState() != null) {
                context.importer.peekGroupState().fill = fillFormat;
                blipFormat.remove(BlipFormat.IMAGE_INDEX);
                if (!blipFormat.isEmpty()) {
                    context.importer.peekGroupState().blip = blipFormat;
                }
            }
        } else if (parentName.equals("rPr")
                || parentName.equals("defRPr")
                || parentName.equals("endParaRPr")) {
            TextAttributeUtil.setFill(shapeContext().runAttributes, fillFormat);
        } else if (parentName.equals("tcPr")) {
            // Table cells and tables get a fill context built from the blip format alone; the
            // FillFormat built here is not used for them.
            TableElement tableElement = context.importer.getTableHandler().getCurrentElement();
            TableFillContext fillCtx = TableFillContext
                    .blipFormatToFillContext(blipFormat);
            ((TableCellProperties) tableElement).setFillContext(fillCtx);
        } else if (parentName.equals("tblPr")) {
            TableElement tableElement = context.importer.getTableHandler().getCurrentElement();
            TableFillContext fillCtx = TableFillContext
                    .blipFormatToFillContext(blipFormat);
            ((TableProperties) tableElement).fillContext = fillCtx;
        }
        // Both are cleared for every parent, including unlisted ones, so a later element never
        // sees this fill.
        shapeContext().fillFormat = null;
        shapeContext().blipFormat = null;
    }
}
