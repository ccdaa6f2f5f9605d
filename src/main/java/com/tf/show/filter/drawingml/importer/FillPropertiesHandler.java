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

/**
 * Creates fresh blip and fill formats for a blipFill and, when it ends, hands them to the owner
 * named by the parent element.
 */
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
        fillFormat.setFilled(true);
        // Fill type 3 is used for a picture fill here.
        fillFormat.setType(3);

        getState().blipFormat = blipFormat;
        getState().fillFormat = fillFormat;
    }

    @Override
    public final void endElement(final String uri) {
        String parentName = getParentName();
        BlipFormat blipFormat = getState().blipFormat;
        FillFormat fillFormat = getState().fillFormat;
        if (parentName.equals("spPr")) {
            // The image index is kept on the fill only; it is dropped from the blip format before
            // both are set on the shape.
            blipFormat.remove(BlipFormat.IMAGE_INDEX);
            IShape shape = getShape();
            shape.setFillFormat(fillFormat);
            shape.setBlipFormat(blipFormat);
        } else if (parentName.equals("pic")) {
            // For a picture the image is carried by the blip, so the fill is turned off and its
            // type and image index are removed.
            fillFormat.setFilled(false);
            fillFormat.remove(FillFormat.TYPE);
            fillFormat.remove(FillFormat.IMAGE_INDEX);
            IShape shape = getShape();
            shape.setBlipFormat(blipFormat);
            shape.setFillFormat(fillFormat);
        } else if (parentName.equals("bgPr")) {
            super.context.handler.rootPart.getShape().setFillFormat(fillFormat);
        } else if (parentName.equals("grpSpPr")) {
            if (super.context.handler.getGroupProperties() != null) {
                super.context.handler.getGroupProperties().fillFormat = fillFormat;
                blipFormat.remove(BlipFormat.IMAGE_INDEX);
                // The group blip is stored only when something is left in it after the image index
                // is removed.
                if (!blipFormat.isEmpty()) {
                    super.context.handler.getGroupProperties().blipFormat = blipFormat;
                }
            }
        } else if (parentName.equals("rPr")
                || parentName.equals("defRPr")
                || parentName.equals("endParaRPr")) {
            TextAttributeUtil.setTextFill(getState().textAttributes, fillFormat);
        } else if (parentName.equals("tcPr")) {
            TableElement tableElement = super.context.handler
                    .getBaseUriStack().peek();
            TableFillContext fillCtx = TableFillContext
                    .blipFormatToFillContext(blipFormat);
            ((TableCellProperties) tableElement).setFillContext(fillCtx);
        } else if (parentName.equals("tblPr")) {
            TableElement tableElement = super.context.handler
                    .getBaseUriStack().peek();
            TableFillContext fillCtx = TableFillContext
                    .blipFormatToFillContext(blipFormat);
            ((TableProperties) tableElement).fillContext = fillCtx;
        }
        // Cleared on every path, so a parent not listed above discards the formats.
        getState().fillFormat = null;
        getState().blipFormat = null;
    }
}
