/*
 * Builds a TextFormat from a text body properties element and applies it to the current shape when
 * the element closes. startElement walks every attribute once, converting rotation, direction,
 * wrapping, insets, columns and the WordArt flag directly. The anchor and anchorCtr values are
 * only remembered during the loop and are combined afterwards into one vertical anchor code. The
 * new format is parked in the shape context, and endElement passes whatever is there to
 * setTextFormat, so startElement must run first.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.common.framework.context.DocumentContext;
import com.tf.common.framework.context.DocumentFeature;
import com.tf.drawing.TextFormat;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTAngle;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTCoordinate32;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveCoordinate32;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTTextColumnCount;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTTextVerticalType;
import com.tf.show.util.ShowShapeUtil;
import com.tf.show.util.UnitConverter;

import org.xml.sax.Attributes;

final class TextBodyPropertiesHandler extends ElementHandler {
    /**
     * Holds the raw anchor value and the anchorCtr flag of the element being parsed. Both are
     * reset at each start tag, so values from a previous element never carry over.
     */
    private String anchor = null;

    private Boolean anchorCenter = null;

    public TextBodyPropertiesHandler(final ParseContext context) {
        super(context, new String[0]);
    }

    @Override
    public final void startElement(final String uri, final Attributes atts) {
        TextFormat textFormat = new TextFormat();
        // Placeholders are treated differently below: they get no default wrap mode and no default
        // anchor.
        boolean placeholder = ShowShapeUtil.isPlaceholder(shape());
        final int ln = atts.getLength();
        anchor = null;
        anchorCenter = null;
        for (int i = 0; i < ln; i++) {
            String value = atts.getValue(i);
            String name = atts.getLocalName(i);
            if (value != null) {
                if ("rot".equals(name)) {
                    // The angle in degrees is divided by 90, so a 90-degree rot gives 1.0 and a
                    // 45-degree rot gives 0.5.
                    double angle = DrawingMLSTAngle.parse(value).getDegrees();
                    angle /= 90;
                    textFormat.setRotation(angle);
                } else if ("vert".equals(name)) {
                    DrawingMLSTTextVerticalType vertType = DrawingMLSTTextVerticalType
                            .parse(value);
                    if (vertType != null) {
                        // When the parse yields null, the text direction is left unset.
                        textFormat.setTextDirection(vertType.intValue());
                    }
                } else if ("wrap".equals(name)) {
                    // square and any unlisted value give wrap mode 0; only none gives 2.
                    textFormat.setWrapMode((value.equals("square") ? 0
                            : value.equals("none") ? 2
                                    : 0));
                } else if ("lIns".equals(name)) { // left inset
                    // Each inset is read as an integer coordinate and passed through
                    // UnitConverter.convert with arguments 3 and 2 before it is stored.
                    textFormat.setLeftInset(UnitConverter.convert(
                            DrawingMLSTCoordinate32.parse(value).value.intValue(), 3, 2));
                } else if ("tIns".equals(name)) { // top inset
                    textFormat.setTopInset(UnitConverter.convert(
                            DrawingMLSTCoordinate32.parse(value).value.intValue(), 3, 2));
                } else if ("rIns".equals(name)) { // right inset
                    textFormat.setRightInset(UnitConverter.convert(
                            DrawingMLSTCoordinate32.parse(value).value.intValue(), 3, 2));
                } else if ("bIns".equals(name)) { // bottom inset
                    textFormat.setBottomInset(UnitConverter.convert(
                            DrawingMLSTCoordinate32.parse(value).value.intValue(), 3, 2));
                } else if ("numCol".equals(name)) { // numcols
                    DrawingMLSTTextColumnCount col = DrawingMLSTTextColumnCount
                            .parse(value);
                    textFormat.setColumnCount(col.value);
                    
                    // more than one text column turns on the text column feature
                    DocumentContext req = context.importer.getShowDoc().getDocumentContext();
                    // The contains check skips the add when the document already has the feature.
                    // A single column never adds it.
                    if (col.value > 1 && !req.contains(DocumentFeature.TEXT_COLUMNS)) {
                        req.add(DocumentFeature.TEXT_COLUMNS);
                    }
                    
                } else if ("spcCol".equals(name)) { // spcCol
                    DrawingMLSTPositiveCoordinate32 space = DrawingMLSTPositiveCoordinate32
                            .parse(value);
                    textFormat.setColumnSpacing(space.value.value);
                    
                } else if ("fromWordArt".equals(name)) { // from word art
                    textFormat.setFromWordArt(parseBoolean(value));
                    
                } else if ("anchor".equals(name)) { // anchor
                    anchor = value;
                    
                } else if ("anchorCtr".equals(name)) { // anchor center
                    anchorCenter = parseBoolean(value);
                }
            } else {
                // If an attribute reports a null value, a wrap attribute on a non-placeholder
                // still sets wrap mode 0; other names are ignored.
                if ("wrap".equals(name)) {
                    if (!placeholder) {
                        textFormat.setWrapMode(0);
                    }
                }
            }
        }

        // combine anchor and anchorCtr into one anchor value
        if (anchor != null) {
            // Anchor values other than t, ctr and b set none of the three flags and end up as 0.
            boolean top = anchor.equals("t");
            boolean center = anchor.equals("ctr");
            boolean bottom = anchor.equals("b");
            int vAnchor = 0;
            // A true anchorCtr shifts t, ctr and b from 0, 1 and 2 to 3, 4 and 5. For example,
            // anchor="b" with anchorCtr="1" gives 5, and with anchorCtr absent or false it gives
            // 2.
            if (anchorCenter != null) {
                if (anchorCenter.booleanValue()) {
                    if (top) {
                        vAnchor = 3;
                    } else if (center) {
                        vAnchor = 4;
                    } else if (bottom) {
                        vAnchor = 5;
                    }
                } else {
                    if (top) {
                        vAnchor = 0;
                    } else if (center) {
                        vAnchor = 1;
                    } else if (bottom) {
                        vAnchor = 2;
                    }
                }
            } else {
                if (top) {
                    vAnchor = 0;
                } else if (center) {
                    vAnchor = 1;
                } else if (bottom) {
                    vAnchor = 2;
                }
            }
            textFormat.setAnchor(vAnchor);
        } else {
            // Without an anchor, a non-placeholder gets anchor 0, the same code as t, unless
            // anchorCtr was given. Placeholders, and shapes with only anchorCtr, keep the anchor
            // unset.
            if (!placeholder && anchorCenter == null) {
                textFormat.setAnchor(0);
            }
        }
        shapeContext().textFormat = textFormat;
    }

    @Override
    public final void endElement(final String uri) {
        shape().setTextFormat(shapeContext().textFormat);
    }

}
