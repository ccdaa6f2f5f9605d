/*
 * Reads an hlinkClick or hlinkHover element and attaches the resulting hyperlink either to a shape
 * or to a text run. startElement parses the attributes into a DrawingMLCTHyperlink kept in
 * ShapeContext, and endElement registers it with the importer and stores the returned id. The
 * enclosing tag picks the target: cNvPr puts the id into the current shape's client data, and rPr
 * puts it into the run attributes. A media action also swaps the current shape for a media shape.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTHyperlink;
import com.tf.show.doc.drawingmodel.ShowAutoShape;
import com.tf.show.doc.drawingmodel.ShowClientData;
import com.tf.show.doc.drawingmodel.ShowMediaShape;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.doc.text.TextAttributeUtil;
import com.tf.show.filter.xml.slideimport.HyperlinkConverter;
import com.tf.show.filter.xml.slideimport.PptxShowImporter;

import org.xml.sax.Attributes;

/**
 * Element 'hlinkClick' and 'hlinkHover' under 'cNvPr' or 'rPr' in Microsoft DrawingML.
 */
final class HyperlinkHandler extends ElementHandler {

	/**
	 * Constructor
	 * 
	 * @param c
	 *            an ParseContext
	 */
	public HyperlinkHandler(ParseContext c) {
		super(c, new String[] {});
	}

	@Override
	public final void endElement(String localName) {
		String cn = currentTag();
		DrawingMLCTHyperlink hyperlink = shapeContext().hyperlink;

		if (cn.equals("cNvPr")) {
			// Only the element name separates hover from click; the same name is passed to
			// createHyperlink and decides which client data setter receives the id.
			boolean isHover = "hlinkHover".equals(localName);
			PptxShowImporter importer = context.importer;
			Integer id = HyperlinkConverter.registerHyperlink(importer,
					HyperlinkConverter.createHyperlink(importer, hyperlink, isHover ? "hlinkHover" : "hlinkClick"));

			com.tf.drawing.IClientData cd = null;
			IShape newShape = importer.getCurrentShape();
			// Client data is created on demand for any current shape.
			if (newShape != null) {
				cd = newShape.getClientData();
				if (cd == null) {
					cd = new ShowClientData();
					newShape.setClientData(cd);
				}
			}

			if (isHover) {
				((ShowClientData) cd).setHoverHyperlinkId(id);

			} else {
				((ShowClientData) cd).setClickHyperlinkId(id);
			}

		} else if (cn.equals("rPr")) {
			SimpleAttributeSet saSet = shapeContext().runAttributes;

			PptxShowImporter importer = context.importer;
			// Under rPr the link is always created as hlinkClick, whatever the element name.
			Integer id = com.tf.show.filter.xml.slideimport.HyperlinkConverter.registerHyperlink(importer,
					HyperlinkConverter.createHyperlink(importer, hyperlink, "hlinkClick"));

			TextAttributeUtil.setHyperlinkId(saSet, id);
		}
	}

	@Override
	public final void startElement(String localName, Attributes attrs) {
		// A new object per element, so attributes from an earlier link never carry over.
		DrawingMLCTHyperlink hyperlink = new DrawingMLCTHyperlink();

		if (attrs.getValue("r:id") != null) {
			hyperlink.rid = (com.tf.drawing.openxml.drawingml.im.taghandlers.base.RelationshipIdUtil
					.parse(attrs.getValue("r:id")));
		}

		if (attrs.getValue("invalidUrl") != null) {
			hyperlink.invalidUrl = (attrs.getValue("invalidUrl"));
		}

		if (attrs.getValue("action") != null) {
			hyperlink.action = (attrs.getValue("action"));
		}

		if (attrs.getValue("tgtFrame") != null) {
			hyperlink.tgtFrame = (attrs.getValue("tgtFrame"));
		}

		if (attrs.getValue("tooltip") != null) {
			hyperlink.tooltip = (attrs.getValue("tooltip"));
		}

		if (attrs.getValue("history") != null) {
			hyperlink.history = (parseBoolean(attrs.getValue("history")));
		}

		if (attrs.getValue("highlightClick") != null) {
			hyperlink.highlightClick = (parseBoolean(attrs.getValue("highlightClick")));
		}

		if (attrs.getValue("endSnd") != null) {
			hyperlink.endSnd = (parseBoolean(attrs.getValue("endSnd")));
		}

		// Stored here for endElement, which reads it back when the element closes.
		shapeContext().hyperlink = hyperlink;

		String action = attrs.getValue("action");
		PptxShowImporter pptxImporter = context.importer;

		if ("ppaction://media".equals(action)) {
			IShape shape = pptxImporter.getCurrentShape();

			if (!(shape instanceof ShowMediaShape)) {
				// stop creating a shape
				long shapeId = shape.getShapeID();
				// The shape id read just above lets the replacement media shape keep it; the shape
				// is then removed from the slide and, if there is one, from the enclosing group
				// before the shape state is cleared.
				pptxImporter.currentSlide.getShapeList().removeShape(shape);

				// The group, not the shape being replaced (casting that to GroupShape threw).
				GroupShape currentGroup = (GroupShape) pptxImporter.peekGroupShape();

				if (currentGroup != null) {
					currentGroup.removeChild(shape);
				}

				pptxImporter.clearShapeState();

				// create new media shape
				pptxImporter.createMediaShape(shapeId);
			}
		}
	}
}
