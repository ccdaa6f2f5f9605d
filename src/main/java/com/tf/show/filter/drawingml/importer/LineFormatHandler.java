/*
 * Builds a LineFormat from an ln element and, when the element closes, hands it to whatever owns
 * it. startElement parses width, cap and compound type into a fresh LineFormat in ShapeContext.
 * endElement picks the target by the enclosing tag: shape properties for spPr, run attributes for
 * rPr or defRPr, and a table cell border for tcPr. Any other tag drops the line.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTLineWidth;
import com.tf.show.doc.table.TableCellProperties;
import com.tf.show.doc.table.TableElement;
import com.tf.show.doc.table.context.TableBorder;
import com.tf.show.doc.table.context.TableLineContext;
import com.tf.show.doc.text.TextAttributeUtil;

import java.util.Map;

import org.xml.sax.Attributes;

/**
 * Element 'ln' in Microsoft DrawingML.
 */
final class LineFormatHandler extends ElementHandler {
	/**
	 * Constructor
	 * 
	 * @param c
	 *            an ParseContext
	 */
	public LineFormatHandler(ParseContext c) {
		super(c, new String[] {});
	}

	@Override
	public final void endElement(String localName) {
		ShapeContext ctx = (ShapeContext) shapeContext();

		LineFormat lineFormat = (LineFormat) ctx.lineFormat;
		String cn = currentTag();

		if (cn.equals("spPr")) {// line
			if (lineFormat != null) {
				Map properties = getProperties();
				properties.put(IShape.LINE_FORMAT, lineFormat);
			}
		} else if (cn.equals("rPr") || cn.equals("defRPr")) {
			TextAttributeUtil.setLineFormat(shapeContext().runAttributes, lineFormat);
		} else if (cn.equals("tcPr")) {// table cell
			// The cell border side is derived from this element's own local name, and the current
			// table element is treated as cell properties.
			TableElement table = context.importer.getTableHandler().getCurrentElement();

			TableBorder.TableBorderType borderType = TableBorder.TableBorderType.getBorderType(localName);
			TableLineContext lineContext = TableLineContext.lineFormatToLineContext(lineFormat);

			TableBorder.createCellBorder((TableCellProperties) table, lineContext,
					new TableBorder.TableBorderType[] { borderType });
		}

		// Cleared for every enclosing tag, so nothing reading ShapeContext afterwards sees this
		// line.
		ctx.lineFormat = null;
	}

	@Override
	public final void startElement(String name, Attributes attrs) {
		LineFormat lineFormat = new LineFormat();

		if (attrs.getValue("w") != null) {
			// Width is stored in points: 12700 EMUs make one point, so w="38100" becomes 3.0.
			lineFormat
					.setWidth(DrawingMLSTLineWidth.parse(attrs.getValue("w")).value / (12700d));
		}

		if (attrs.getValue("cap") != null) {
			String s = attrs.getValue("cap");

			// Unrecognized cap or cmpd values leave the LineFormat default in place.
			if ("flat".equals(s)) {
				lineFormat.setCapStyle(2);
			} else if ("rnd".equals(s)) {
				lineFormat.setCapStyle(0);
			} else if ("sq".equals(s)) {
				lineFormat.setCapStyle(1);
			}
		}

		if (attrs.getValue("cmpd") != null) {
			String s = attrs.getValue("cmpd");

			if ("sng".equals(s)) {
				lineFormat.setCompoundType(0);
			} else if ("dbl".equals(s)) {
				lineFormat.setCompoundType(1);
			} else if ("thickThin".equals(s)) {
				lineFormat.setCompoundType(2);
			} else if ("thinThick".equals(s)) {
				lineFormat.setCompoundType(3);
			} else if ("tri".equals(s)) {
				lineFormat.setCompoundType(4);
			}
		}

		shapeContext().lineFormat = lineFormat;
	}
}
