/*
 * Reads the type, w and len attributes of a line end element into arrow settings on the current
 * line format. The uri argument decides which end is set: headEnd writes the head arrow, tailEnd
 * the tail arrow, and any other value leaves the line format unchanged.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.LineFormat;

import org.xml.sax.Attributes;

final class LineEndHandler extends ElementHandler {
    public LineEndHandler(ParseContext context) {
        super(context, new String[0]);
    }

    @Override
    public final void startElement(final String uri, final Attributes atts) {
        LineFormat lineFormat = shapeContext().lineFormat;
        if (atts.getValue("type") != null) {
            String value = atts.getValue("type");
            // tok starts at 0, so an unlisted type is stored as 0, just like none. For example,
            // triangle gives 1 and arrow gives 5.
            Integer tok = 0;
            if ("arrow".equals(value)) {
                tok = 5;
            } else if ("diamond".equals(value)) {
                tok = 3;
            } else if ("none".equals(value)) {
                tok = 0;
            } else if ("oval".equals(value)) {
                tok = 4;
            } else if ("stealth".equals(value)) {
                tok = 2;
            } else if ("triangle".equals(value)) {
                tok = 1;
            }
            if (tok != null) {
                if (uri.equals("headEnd")) {
                    lineFormat.setHeadArrowType(tok);
                } else if (uri.equals("tailEnd")) {
                    lineFormat.setTailArrowType(tok);
                }
            }
        }
        if (atts.getValue("w") != null) {
            String value = atts.getValue("w");
            // Width starts as null, so unlisted values set nothing. sm, med and lg map to 0, 1 and
            // 2; for example, w="lg" sets width 2.
            Integer token = null;
            if ("lg".equals(value)) {
                token = 2;
            } else if ("med".equals(value)) {
                token = 1;
            } else if ("sm".equals(value)) {
                token = 0;
            }
            if (token != null) {
                if (uri.equals("headEnd")) {
                    lineFormat.setHeadArrowWidth(token);
                } else if (uri.equals("tailEnd")) {
                    lineFormat.setTailArrowWidth(token);
                }
            }
        }
        if (atts.getValue("len") != null) {
            String value = atts.getValue("len");
            // Uses the same mapping as the width, so len="sm" sets length 0 and an unlisted value
            // sets nothing.
            Integer token = null;
            if ("lg".equals(value)) {
                token = 2;
            } else if ("med".equals(value)) {
                token = 1;
            } else if ("sm".equals(value)) {
                token = 0;
            }
            if (token != null) {
                if (uri.equals("headEnd")) {
                    lineFormat.setHeadArrowLength(token);
                } else if (uri.equals("tailEnd")) {
                    lineFormat.setTailArrowLength(token);
                }
            }
        }
    }
}
