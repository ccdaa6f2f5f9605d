/*
 * Builds slide shapes from the binary drawing records of a .ppt slide. convertChildren walks the
 * records under the slide's drawing group: records of type 61444 become shapes through the record
 * converter, and records of type 61443 become either a ShowTableShape or a group built by
 * convertGroup, which recurses into nested groups. A table is built by collecting the distinct
 * cell edges into a sorted grid, adding rows and cells, and stretching the grid to the table
 * bounds. It then maps each child shape onto a cell as text, fill and merges, or as a border line,
 * and finally copies span borders and decodes any stored e2o zip. convertShape turns the drawing's
 * own shape into the slide background. The shared record converter is cast to TableRecordConverter
 * when a group record is met, which setRecordConverter enforces.
 */
package com.tf.show.filter.binary.animation;

import com.tf.base.TFLog;
import com.tf.drawing.FillFormat;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IBounds;
import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.ShapeContainer;
import com.tf.drawing.ShapeList;
import com.tf.drawing.TextFormat;
import com.tf.drawing.filter.DrawingConverter;
import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MRecord;
import com.tf.drawing.filter.MsoIntegerArray;
import com.tf.drawing.filter.RecordConverter;
import com.tf.drawing.filter.record.MsofbtAnchor;
import com.tf.drawing.filter.record.MsofbtExOPT;
import com.tf.drawing.filter.record.MsofbtOPT;
import com.tf.drawing.filter.record.MsofbtSp;
import com.tf.drawing.filter.record.MsofbtSpgr;
import com.tf.drawing.openxml.drawingml.defaultImpl.FloatRectangularBounds;
import com.tf.drawing.openxml.vml.im.CSS2UnitValue;
import com.tf.drawing.util.RotationUtil;
import com.tf.io.Archive;
import com.tf.io.ZipDocumentContext;
import com.tf.show.doc.Slide;
import com.tf.show.doc.drawingmodel.ShowAutoShape;
import com.tf.show.doc.drawingmodel.ShowClientData;
import com.tf.show.doc.drawingmodel.ShowClientTextbox;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.table.TableCell;
import com.tf.show.doc.table.TableCellProperties;
import com.tf.show.doc.table.TextBody;
import com.tf.show.doc.table.context.TableBorder;
import com.tf.show.doc.table.context.TableFillContext;
import com.tf.show.doc.table.context.TableLineContext;
import com.tf.show.doc.table.style.factory.TableStyleIDList;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.TextUtil;
import com.tf.show.filter.ShapeDecoderFactory;
import com.tf.show.util.UnitConverter;
import com.thinkfree.io.ByteArrayRoBinary;
import com.thinkfree.io.RoBinary;
import com.thinkfree.io.StreamUtils;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.File;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Converts a .ppt slide drawing: shapes through {@link DrawingConverter}, groups (a talking group
 * into the one shape standing for it), table groups (see {@link TableRecordConverter#isTableContainer})
 * into a {@link ShowTableShape}, the drawing's own shape into the slide background. OOXML the file
 * keeps for a table or for the background is decoded through {@link ShapeDecoderFactory}.
 */
public final class BinaryShapeConverter extends DrawingConverter {
	/**
	 * The converter is not checked here, but convertChildren casts it to TableRecordConverter as
	 * soon as it meets a group record, so callers must pass one.
	 */
	public BinaryShapeConverter(RecordConverter recordConverter) {
		super(recordConverter);
	}
	
	/**
	 * Counts how many grid rows (height) and columns (width) the given bounds cover.
	 */
	private Dimension computeSpan(RectangularBounds shapeBounds, Integer[] rows, Integer[] columns) {
		// Both spans start at 1, so a size that matches no run of grid cells still covers exactly
		// one cell. The bounds are compared with the grid as given, so both must be in the same
		// units; convertChildren passes grids already converted to EMU.
		Dimension span = new Dimension(1, 1);
		Rectangle rect = shapeBounds.toRectangle();
		// check row
		Point index = findCellPosition(shapeBounds, rows, columns);
		int height = 0;
		// Adds grid heights from the start row until the sum is within 2 units of the shape
		// height. For example, rows [0,100,200,300] and a shape at y=0 with height 199 give sums
		// 100 (off by 99) and then 200 (off by 1), so the span height is 2.
		for (int i = index.x; i < rows.length - 1; i++) {
			height += rows[i + 1].intValue() - rows[i].intValue();
			if (Math.abs(rect.height - height) < 3) {
				span.height = i - index.x + 1;
				break;
			}
		}
		int width = 0;
		for (int i = index.y; i < columns.length - 1; i++) {
			width += columns[i + 1].intValue() - columns[i].intValue();
			if (Math.abs(rect.width - width) < 3) {
				span.width = i - index.y + 1;
				break;
			}
		}
		return span;
	}

	/**
	 * Copies the right and bottom borders of the last spanned cell into the first cell of each span.
	 */
	private static void copySpanBorders(ShowTableShape tShape) {
		// Runs after all cells and line borders are set, because it reads the borders of the last
		// cell in each span. A cell with gridSpan 3 at column 0 takes the right border of column
		// 2. A null border in the last cell leaves the first cell's border unchanged.
		int rowSize = tShape.getRowCount();
		int columnSize = tShape.getColumnCount();
		for (int row = 0; row < rowSize; ++row) {
			for (int col = 0; col < columnSize; ++col) {
				TableCell cell = tShape.getCell(row, col);
				int gridSpan = cell.gridSpan;
				if (gridSpan > 1) { // update span border
					// Assumes the span fits inside the grid. applyCellMerges sets spans only from
					// grid positions found by computeSpan, so col + gridSpan - 1 is at most the
					// last column.
					TableLineContext org = tShape.getCell(row, col + gridSpan - 1).getProperties().getBorder(TableBorder.TableBorderType.Right);
					if (org != null) {
						cell.getProperties().setBorder(TableBorder.TableBorderType.Right, org.copy());
					}
				}
				int rowSpan = cell.rowSpan;
				if (rowSpan > 1) { // update span border
					TableLineContext org = tShape.getCell(row + rowSpan - 1, col).getProperties().getBorder(TableBorder.TableBorderType.Bottom);
					if (org != null) {
						cell.getProperties().setBorder(TableBorder.TableBorderType.Bottom, org.copy());
					}
				}
			}
		}
	}

	/**
	 * Marks the cells covered by the span starting at the given index as merged.
	 */
	private static void applyCellMerges(ShowTableShape tShape, Point index, Dimension span) {
		// Every row of the span's first column gets the full gridSpan, and every cell to its right
		// is flagged hMerge. Every column of the span's first row gets the full rowSpan, and every
		// cell below it is flagged vMerge. For a 2x2 span at row 1, column 1, cells (1,1) and
		// (2,1) get gridSpan 2, cells (1,1) and (1,2) get rowSpan 2, and cell (2,2) ends up with
		// both hMerge and vMerge.
		if (span.width > 1 || span.height > 1) {
			if (span.width > 1) {
				for (int row = index.x; row < (index.x + span.height); ++row) {
					tShape.getCell(row, index.y).gridSpan = span.width;
				}
				for (int row = index.x; row < (index.x + span.height); ++row) {
					for (int col = index.y + 1; col < (index.y + span.width); ++col) {
						tShape.getCell(row, col).hMerge = true;
					}
				}
			}
			if (span.height > 1) {
				for (int col = index.y; col < (index.y + span.width); ++col) {
					tShape.getCell(index.x, col).rowSpan = span.height;
				}
				for (int col = index.y; col < (index.y + span.width); ++col) {
					for (int row = index.x + 1; row < (index.x + span.height); ++row) {
						tShape.getCell(row, col).vMerge = true;
					}
				}
			}
		}
	}

	/**
	 * Turns a line shape lying on the table grid into cell borders.
	 */
	private static void applyLineBorders(ShowTableShape tShape, Point index, Dimension span, IShape lineShape) {
		// Classifies the line by its box. Both sides at least 3 units make it diagonal. Otherwise
		// a height of at most 3 makes it horizontal, and anything else is vertical. A box of
		// height exactly 3 and width 3 or more counts as diagonal, because that test comes first.
		Rectangle shapeBounds = ((RectangularBounds) lineShape.getBounds()).toRectangle();
		boolean diagonal = shapeBounds.width >= 3 && shapeBounds.height >= 3;
		boolean horzLine = shapeBounds.height <= 3;
		LineFormat lineFormat = lineShape.getLineFormat();
		if (lineFormat == null) {
			return;
		}
		TableLineContext lineContext = TableLineContext.lineFormatToLineContext(lineFormat);
		int row = index.x;
		int col = index.y;
		TableBorder.TableBorderType type;
		if (diagonal) { // default as \
			type = TableBorder.TableBorderType.TopLeftToBottomRight;
			// An unflipped or doubly flipped line runs top-left to bottom-right. A single flip
			// mirrors it into the other diagonal.
			if (lineShape.isFlipH() != lineShape.isFlipV()) {
				type = TableBorder.TableBorderType.BottomLeftToTopRight;
			}
		} else if (horzLine) { // use top or bottom
			// findCellPosition returns the grid-line index, and the last grid line has index
			// rowCount. A line lying on it is therefore drawn as the bottom border of the last row
			// instead of the top border of a row that does not exist.
			if (row < tShape.getRowCount()) {
				type = TableBorder.TableBorderType.Top;
			} else {
				row = tShape.getRowCount() - 1;
				type = TableBorder.TableBorderType.Bottom;
			}
		} else { // use left or right
			if (col < tShape.getColumnCount()) {
				type = TableBorder.TableBorderType.Left;
			} else {
				col = tShape.getColumnCount() - 1;
				type = TableBorder.TableBorderType.Right;
			}
		}
		// Diagonals mark only the starting cell. Edge lines are laid along as many cells as the
		// larger span side. For example, a horizontal line over 3 columns sets the top border of 3
		// cells in one row.
		int limit = 1;
		if (type != TableBorder.TableBorderType.BottomLeftToTopRight && type != TableBorder.TableBorderType.TopLeftToBottomRight) {
			limit = span.width > span.height ? span.width : span.height;
		}
		// Horizontal lines step right across columns and other lines step down across rows. The
		// loop stops early at the grid edge, so a long span cannot index past the table.
		for (int count = 0; count < limit && col != tShape.getColumnCount() && row != tShape.getRowCount(); ++count) {
			TableBorder.createCellBorder(tShape.getCell(row, col).getProperties(), lineContext, new TableBorder.TableBorderType[] { type });
			if (horzLine) {
				++col;
			} else {
				++row;
			}
		}
	}

	/**
	 * Reads the e2o document stored as a zip in the given bytes into the table shape.
	 */
	private static void loadE2oDocument(ShowTableShape tShape, byte[] bytes) {
		// Decodes only zip entries named drs/e2oDoc.xml. Each decoder is created while the
		// ZipInputStream sits at that entry. Any exception is logged as a warning and the table
		// keeps its grid-built content. The binary is disposed in every case, while ctx.finish is
		// skipped after an exception.
		ByteArrayRoBinary roBin = null;
		try {
			roBin = RoBinary.fromBytes(bytes);
			InputStream is = roBin.getInputStream();
			ZipInputStream zis = new ZipInputStream(is);
			ZipDocumentContext ctx = new ZipDocumentContext(zis);
			ZipEntry ze;
			while ((ze = zis.getNextEntry()) != null) {
				if ("drs/e2oDoc.xml".equals(ze.getName())) {
					ShapeDecoderFactory.createDecoder(tShape, ctx).decode();
				}
			}
			ctx.finish();
		} catch (Exception e) {
			TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
		} finally {
			if (roBin != null) {
				roBin.dispose();
			}
		}
	}

	/**
	 * Spreads the difference between the shape bounds and the grid evenly over columns and rows.
	 */
	private static void fitGridToBounds(ShowTableShape tshape, Integer[] columnGridInTwips) {
		// Spreads the size difference evenly with integer division, so up to count - 1 units of it
		// are lost. For example, a width of 1000 EMU against columns 300, 300 and 300 adds 33 to
		// each column, giving a total of 999. When the sizes differ, the difference is divided by
		// the column or row count, so the table needs at least one of each.
		RectangularBounds bounds = (RectangularBounds) tshape.getBounds();
		Rectangle shapeBounds = bounds.toRectangle();
		// the bounds are in master units, the grid in EMU
		shapeBounds.width = UnitConverter.toEmu(shapeBounds.width);
		shapeBounds.height = UnitConverter.toEmu(shapeBounds.height);
		// get column size and adjust saved column widths, if necessary.
		int columnWidth = 0;
		for (int iCol = 0; iCol < tshape.getColumnCount(); iCol++) {
			columnWidth = tshape.getColumnWidth(iCol) + columnWidth;
		}
		if (shapeBounds.width > columnWidth || shapeBounds.width < columnWidth) {
			int emu;
			if (shapeBounds.width > columnWidth) {
				emu = (shapeBounds.width - columnWidth) / tshape.getColumnCount();
			} else {
				emu = (columnWidth - shapeBounds.width) / tshape.getColumnCount();
				emu *= -1;
			}
			columnWidth = 0;
			for (int iCol = 0; iCol < tshape.getColumnCount(); iCol++) {
				Long width = tshape.getColumnWidth(iCol) + Integer.valueOf(emu).longValue();
				columnWidth += width.intValue();
				tshape.setColumnWidth(iCol, width.intValue());
			}
			// The bounds take the new grid total rather than the requested size, so the shape and
			// its grid stay consistent.
			shapeBounds.width = columnWidth;
		}
		// update row size
		int rowHeight = 0;
		for (int iRow = 0; iRow < tshape.getRowCount(); iRow++) {
			rowHeight = tshape.getRowHeight(iRow) + rowHeight;
		}
		if (shapeBounds.height > rowHeight || shapeBounds.height < rowHeight) {
			int emu;
			if (shapeBounds.height > rowHeight) {
				emu = (shapeBounds.height - rowHeight) / tshape.getRowCount();
			} else {
				emu = (rowHeight - shapeBounds.height) / tshape.getRowCount();
				emu *= -1;
			}
			rowHeight = 0;
			for (int iRow = 0; iRow < tshape.getRowCount(); iRow++) {
				Long height = tshape.getRowHeight(iRow) + Integer.valueOf(emu).longValue();
				rowHeight += height.intValue();
				tshape.setRowHeight(iRow, height.intValue());
			}
			shapeBounds.height = rowHeight;
		}
		// Converts the fitted EMU sizes back through UnitConverter.convert before storing them.
		// The x and y position is kept unchanged.
		shapeBounds.width = UnitConverter.convert(shapeBounds.width, 3, 2);
		shapeBounds.height = UnitConverter.convert(shapeBounds.height, 3, 2);
		tshape.setBounds(new RectangularBounds(shapeBounds));
	}

	/**
	 * Finds the grid row (x) and column (y) where the given bounds start.
	 */
	private static Point findCellPosition(RectangularBounds bounds, Integer[] rows, Integer[] columns) {
		// Requires an exact match between the shape's top-left corner and a grid line. A corner
		// that lies on no grid line leaves that index at 0, which places the shape in the first
		// row or column.
		Point index = new Point();
		Rectangle rect = bounds.toRectangle();
		for (int i = 0; i < rows.length; i++) {
			if (rect.y == rows[i].intValue()) {
				index.x = i;
				break;
			}
		}
		for (int i = 0; i < columns.length; i++) {
			if (rect.x == columns[i].intValue()) {
				index.y = i;
				break;
			}
		}
		return index;
	}

	/**
	 * The first child record holds the group's own properties, and the records after it are the
	 * group's members. The Spgr record must be present, because each child's bounds are cast to
	 * FloatRectangularBounds built from it. The ExOPT record is only remembered during the
	 * property pass, since whether it replaces the group can be decided only after the group
	 * itself is fully built.
	 */
	private IShape convertGroup(MContainer rec, ShapeContainer parent) {
		MRecord[] recs = rec.getChildren();
		MContainer conSp = (MContainer) recs[0];
		MRecord[] propertyRecords = conSp.getChildren();

		GroupShape group = recordConverter.createGroupShapeInstance(rec);
		group.setContainer(parent);

		ShowAutoShape talkingShape = null;
		int propIndex = 0;
		IBounds localBounds = null;

		MsofbtExOPT ext = null;
		for (int size = conSp.getChildCount(); propIndex < size; ++propIndex) {
			switch (propertyRecords[propIndex].getRecordType()) {
			case 61449:
				localBounds = recordConverter.createBounds((MsofbtSpgr) propertyRecords[propIndex], group);
				break;
			case 61450:
				recordConverter.convertSp((MsofbtSp) propertyRecords[propIndex], group);
				break;
			case 61451:
				recordConverter.convertOpt((MsofbtOPT) propertyRecords[propIndex], group);
				break;
			case 61455:
			case 61456:
				recordConverter.convertAnchor((MsofbtAnchor) propertyRecords[propIndex], group);
				break;
			case 61457:
				recordConverter.convertData(conSp, group);
				break;
			case 61730:
				if (propertyRecords[propIndex] instanceof MsofbtExOPT) {
					ext = (MsofbtExOPT) propertyRecords[propIndex];
				}
				break;
			}
		}
		// an ExOPT in the group may describe a shape that takes the group's place
		if (ext != null) {
			// The candidate shape gets the group's parent as its container, because it takes the
			// group's place in that container.
			talkingShape = new ShowAutoShape();
			talkingShape.setContainer(parent);
			recordConverter.convertExOpt(ext, talkingShape);

			if (talkingShape.isDefined(IShape.TALKING_GROUP)
					&& (talkingShape.isDefined(IShape.FILL_FORMAT) || talkingShape.isDefined(IShape.LINE_FORMAT))) {
				// The replacing shape keeps the group's ID, place and client data. A reference of -1
				// or null in its own client data is treated as unset, so the group's value is kept.
				talkingShape.setShapeID(group.getShapeID());
				talkingShape.setBounds(group.getBounds());
				if (group.isDefined(IShape.CLIENT_DATA)) {
					ShowClientData groupClientData = (ShowClientData) group.getClientData();
					ShowClientData childClientData = (ShowClientData) talkingShape.getClientData();
					if (childClientData != null) {
						if ((childClientData.getRefId() != null) && (childClientData.getRefId() != -1))
							groupClientData.setRefId(childClientData.getRefId());
						if ((childClientData.getLinkRefId() != null) && (childClientData.getLinkRefId() != -1))
							groupClientData.setLinkRefId(childClientData.getLinkRefId());
						if (childClientData._oleRef != null) {
							groupClientData._oleRef = childClientData._oleRef;
						}
						if (childClientData.phProp != null) {
							groupClientData.phProp = childClientData.phProp;
						}
						groupClientData._bInteractiveInfo = childClientData._bInteractiveInfo;
					}
					talkingShape.setClientData(groupClientData);
				}
				talkingShape.remove(IShape.TALKING_GROUP);
			} else {
				// An ExOPT that does not replace the group still passes its user-drawn flag to the
				// group, and the candidate shape is then dropped.
				if (talkingShape.isDefined(IShape.USER_DRAWN)) {
					group.setBooleanProperty(IShape.USER_DRAWN, talkingShape.getBooleanProperty(IShape.USER_DRAWN));
				}
				talkingShape = null;
			}
		}

		IShape groupShape = null;

		if (talkingShape != null) {
			groupShape = talkingShape;
		} else {
			groupShape = group;
		}
		
		// a group with pptx-defined bounds gets width and height swapped when its rotation requires it
		if(groupShape instanceof GroupShape && groupShape.isDefined(IShape.ORIGINAL_BOUNDS)) {
			Rectangle rect = ((RectangularBounds)groupShape.getBounds()).toRectangle();
			if(RotationUtil.swapsBounds(groupShape.getRotation())) {
				RotationUtil.swapBounds(rect);
				groupShape.setBounds(new FloatRectangularBounds(rect));
			}
		}

		ShapeList groupChildren = new ShapeList();
		int size = rec.getChildCount();
		// Children always get the GroupShape as their container, even when a talking shape
		// replaces it. Nested groups recurse with the group as parent.
		for (int i = 1; i < size; ++i) {
			IShape child = null;
			if (recs[i].getRecordType() == 61444) {
				child = recordConverter.createShapeInstance((MContainer) recs[i]);
				child.setContainer(group);
				applyShapeProperties((MContainer) recs[i], child, group, ((FloatRectangularBounds) localBounds).getFloatRect().getBounds());
				groupChildren.addShape(child);
			} else if (recs[i].getRecordType() == 61443) {
				child = convertGroup((MContainer) recs[i], group);
				groupChildren.addShape(child);
			}
			
			FloatRectangularBounds normalizedBounds = null;
			// A child with pptx-defined bounds uses the group's local space as is. For other
			// children, the local space is converted to whole EMU through a Rectangle, which
			// rounds any fractions, and is then wrapped again as a FloatRectangularBounds in EMU.
			if(child.isDefined(IShape.ORIGINAL_BOUNDS)) {
				normalizedBounds = (FloatRectangularBounds) localBounds;
			} else {
				FloatRectangularBounds floatChildBounds = (FloatRectangularBounds) localBounds;
				Rectangle childBounds = new Rectangle();
				childBounds.x = UnitConverter.toEmu(floatChildBounds.getX());
				childBounds.y = UnitConverter.toEmu(floatChildBounds.getY());
				childBounds.width = UnitConverter.toEmu(floatChildBounds.getWidth());
				childBounds.height = UnitConverter.toEmu(floatChildBounds.getHeight());
				
				// rebuild the group's local bounds from the converted rectangle
				normalizedBounds = new FloatRectangularBounds();
				normalizedBounds.setLeft(CSS2UnitValue.parseToEmu(Double.toString(childBounds.getX()), CSS2UnitValue.Unit.EMU));
				normalizedBounds.setTop(CSS2UnitValue.parseToEmu(Double.toString(childBounds.getY()), CSS2UnitValue.Unit.EMU));
				normalizedBounds.setHeight(CSS2UnitValue.parseToEmu(Double.toString(childBounds.getHeight()), CSS2UnitValue.Unit.EMU));
				normalizedBounds.setWidth(CSS2UnitValue.parseToEmu(Double.toString(childBounds.getWidth()), CSS2UnitValue.Unit.EMU));
				
			}
			// Maps the child from the group's local coordinate space into the group's bounds on
			// its parent.
			recordConverter.convertChildBounds(child, normalizedBounds, group.getBounds());
		}

		// A talking shape keeps no children. It takes the text document of the first child that
		// has one, and that document is re-parented to it. The other children are dropped.
		if (groupShape instanceof ShowAutoShape) { // merge textbox to talking shape
			size = groupChildren.getShapeCount();
			for (int i = 0; i < size; ++i) {
				IShape child = groupChildren.getShape(i);
				DefaultStyledDocument doc = TextUtil.getDocument(child);
				if (doc != null) {
					doc.setShape(talkingShape);
					talkingShape.setClientTextbox(new ShowClientTextbox(doc));
					talkingShape.setTextFormat(child.getTextFormat());
					break;
				}
			}
		} else {
			((GroupShape) groupShape).setChildren(groupChildren);
		}

		return groupShape;
	}

	@Override
	public final RecordConverter getRecordConverter() {
		// Returns the converter shared with convertChildren and convertGroup, which may be one
		// replaced through setRecordConverter.
		return this.recordConverter;
	}

	@Override
	protected final void applyShapeProperties(MContainer container, IShape shape, GroupShape parent, Rectangle parentSpace) {
		// Expects the container to hold an Sp record, because the base properties are applied
		// first and isChild is then read from that record. The extra steps apply only to shapes
		// flagged as group children.
		super.applyShapeProperties(container, shape, parent, parentSpace);
		MsofbtSp mSp = (MsofbtSp) container.findChild(61450);
		if (mSp.isChild() == true) {
			// a shape with pptx-defined bounds gets width and height swapped when its rotation requires it
			if(shape.isDefined(IShape.ORIGINAL_BOUNDS)) {
				Rectangle rect = ((RectangularBounds)shape.getBounds()).toRectangle();
				if(RotationUtil.swapsBounds(shape.getRotation())) {
					RotationUtil.swapBounds(rect);
					shape.setBounds(new FloatRectangularBounds(rect));
				}
			}
			// A graphic frame flag is removed from shapes inside a group.
			if (shape.isDefined(IShape.GRAPHIC_FRAME)) {
				shape.remove(IShape.GRAPHIC_FRAME);
			}
		}
	}

	@Override
	public final void convertChildren(MContainer spContainer, ShapeContainer parent, boolean isMaster) {
		// Builds shapes in record order and adds each to the parent only after it is fully
		// converted. A null from createShapeInstance is skipped.
		MRecord[] record = spContainer.getChildren();
		for (int i = 0, size = spContainer.getChildCount(); i < size; ++i) {
			IShape shape = null;
			if (record[i].getRecordType() == 61444) {
				MContainer container = (MContainer) record[i];
				shape = recordConverter.createShapeInstance(container);
				if (shape != null) {
					shape.setContainer(parent);
					applyShapeProperties(container, shape, null, null);
				}
			} else if (record[i].getRecordType() == 61443) {
				if (((TableRecordConverter) recordConverter).isTableContainer((MContainer) record[i])) {
					MContainer container = (MContainer) record[i];
					ShowTableShape tShape = new ShowTableShape();
					shape = tShape;
					tShape.setContainer(parent);
					MRecord[] cRec = container.getChildren();
					MContainer conSp = (MContainer) cRec[0];
					MRecord[] propertyRecords = conSp.getChildren();
					// The table's property records are dispatched like a group's in convertGroup.
					// The difference is that the ExOPT is applied directly to the table here, and
					// bounds are set on the table itself.
					Integer[] columnGridInTwips = null;
					int propIndex = 0;
					for (int propCount = conSp.getChildCount(); propIndex < propCount; ++propIndex) {
						switch (propertyRecords[propIndex].getRecordType()) {
						case 61449:
							tShape.setBounds(recordConverter.createBounds((MsofbtSpgr) propertyRecords[propIndex], tShape));
							break;
						case 61450:
							recordConverter.convertSp((MsofbtSp) propertyRecords[propIndex], tShape);
							break;
						case 61451:
							recordConverter.convertOpt((MsofbtOPT) propertyRecords[propIndex], tShape);
							break;
						case 61455:
						case 61456:
							recordConverter.convertAnchor((MsofbtAnchor) propertyRecords[propIndex], tShape);
							break;
						case 61457:
							recordConverter.convertData(conSp, tShape);
							break;
						case 61730:
							if (propertyRecords[propIndex] instanceof MsofbtExOPT) {
								MsofbtExOPT ext = (MsofbtExOPT) propertyRecords[propIndex];
								recordConverter.convertExOpt(ext, tShape);
								MsoIntegerArray iArray = (MsoIntegerArray) ext.getPropertyValue(928);
								if (iArray != null) {
									columnGridInTwips = new Integer[iArray.size()];
									for (int col = 0; col < iArray.size(); ++col) {
										columnGridInTwips[col] = UnitConverter.toEmu(((Integer) iArray.get(col)).longValue());
									}
								}
							}
						}
					}
					// Every table built here gets the first theme table style as its style ID.
					tShape.getTableProperties().styleId = TableStyleIDList.Theme_1.getGuid();
					// The hash sets merge shared cell edges, so N distinct coordinates give N-1
					// rows or columns. For example, row edges {0, 500, 1000} give two rows 500
					// units high once converted. The coordinates are sorted before conversion
					// because the grid must ascend for differences and lookups to work.
					HashSet<Integer> rows = new HashSet<Integer>();
					HashSet<Integer> columms = new HashSet<Integer>();
					((TableRecordConverter) recordConverter).collectTableKeys(container, rows, columms);
					int maxRow = rows.size() - 1;
					int maxColumn = columms.size() - 1;
					Integer[] rowInTwips = new Integer[rows.size()];
					rows.toArray(rowInTwips);
					Arrays.sort(rowInTwips);
					Integer[] columnInTwips = new Integer[columms.size()];
					columms.toArray(columnInTwips);
					Arrays.sort(columnInTwips);
					for (int k = 0; k < rowInTwips.length; ++k) {
						rowInTwips[k] = UnitConverter.toEmu(rowInTwips[k].longValue());
					}
					for (int k = 0; k < columnInTwips.length; ++k) {
						columnInTwips[k] = UnitConverter.toEmu(columnInTwips[k].longValue());
					}
					for (int c = 0; c < maxColumn; ++c) {
						int colWidth = columnInTwips[c + 1].intValue() - columnInTwips[c].intValue();
						tShape.addColumn(colWidth);
					}
					// add row and cell, set defaults
					for (int row = 0; row < maxRow; ++row) {
						int rHeight = rowInTwips[row + 1].intValue() - rowInTwips[row].intValue();
						tShape.addRow(rHeight);
						for (int c = 0; c < maxColumn; ++c) {
							TableCell cell = new TableCell();
							cell.getProperties().anchor = "t";
							TextBody txBody = new TextBody("txBody");
							txBody.doc = new DefaultStyledDocument();
							txBody.doc.setShape(tShape);
							cell.setTextBody(txBody);
							tShape.addCell(cell);
						}
					}
					// -- update TableGrid and Row Bounds
					fitGridToBounds(tShape, columnGridInTwips);
					// find span
					int childCount = container.getChildCount();
					// Index 0 is the table group's own property container. Each later shape record
					// is converted without a parent and then placed on the grid by its bounds.
					for (int j = 1; j < childCount; ++j) {
						if (cRec[j].getRecordType() == 61444) {
							IShape child = recordConverter.createShapeInstance((MContainer) cRec[j]);
							applyShapeProperties((MContainer) cRec[j], child, null, null);
							RectangularBounds cBounds = (RectangularBounds) child.getBounds();
							// find span
							Point span = findCellPosition(cBounds, rowInTwips, columnInTwips);
							Dimension dim = computeSpan(cBounds, rowInTwips, columnInTwips);
							switch (child.getShapeType()) {
							// A shape of type 1 fills the cell at its top-left grid position. A
							// shape of type 20 is treated as a border line, and any other type is
							// logged and ignored.
							case 1: { // set attr to first cell (top-left)
								// configure TextBody
								TableCell cell = tShape.getCell(span.x, span.y);
								TableCellProperties tcPr = cell.getProperties();
								// apply span
								applyCellMerges(tShape, span, dim);
								TextFormat textFormat = child.getTextFormat();
								if (textFormat != null) {
									// Each text anchor is mapped to top, middle or bottom, and some
									// of them also centre the text. Unknown values fall back to top.
									switch (textFormat.getAnchor()) {
									default:
									case 0:
									case 6:
										tcPr.anchor = "t";
										break;
									case 1:
										tcPr.anchor = "ctr";
										break;
									case 2:
									case 7:
										tcPr.anchor = "b";
										break;
									case 3:
									case 8:
										tcPr.anchor = "t";
										tcPr.anchorCtr = true;
										break;
									case 4:
										tcPr.anchor = "ctr";
										tcPr.anchorCtr = true;
										break;
									case 5:
									case 9:
										tcPr.anchor = "b";
										tcPr.anchorCtr = true;
										break;
									}
									// Text direction 0 keeps the cell horizontal. Any other value,
									// including unknown ones, makes the cell vertical.
									switch (textFormat.getTextDirection()) {
									case 0:
										break;
									case 1:
									case 2:
									default:
										tcPr.vert = "vert";
										break;
									}
									// insets are in master units, cell margins in EMU
									if (textFormat.isDefined(TextFormat.LEFT_INSET)) {
										tcPr.marL = UnitConverter.toEmu(textFormat.getLeftInset());
									}
									if (textFormat.isDefined(TextFormat.RIGHT_INSET)) {
										tcPr.marR = UnitConverter.toEmu(textFormat.getRightInset());
									}
									if (textFormat.isDefined(TextFormat.TOP_INSET)) {
										tcPr.marT = UnitConverter.toEmu(textFormat.getTopInset());
									}
									if (textFormat.isDefined(TextFormat.BOTTOM_INSET)) {
										tcPr.marB = UnitConverter.toEmu(textFormat.getBottomInset());
									}
								}
								// The cell's empty default document is detached and disposed
								// before it is replaced. The child's text is copied and re-owned
								// by the table, so the cell does not share the child's document.
								if (child.getClientTextbox() != null) {
									DefaultStyledDocument doc = cell.getTextBody().doc;
									doc.setShape((IShape) null);
									doc.dispose();
									doc = ((ShowClientTextbox) child.getClientTextbox()).getDocument().copy();
									doc.setShape(tShape);
									cell.getTextBody().doc = doc;
								}
								// apply fill
								FillFormat fillFormat = child.getFillFormat();
								if (fillFormat != null) {
									tcPr.setFillContext(TableFillContext.fillFormatToFillContext(fillFormat));
								}
								break;
							}
							case 20: { // find index of border
								applyLineBorders(tShape, span, dim, child);
								break;
							}
							default:
								TFLog.debug(TFLog.Category.SHOW, "Unknown type..");
								break;
							}
						}
					}
					// -- copy right and bottom border into span cells
					copySpanBorders(tShape);
					// -- set e2o document in TableShape
					boolean e2o = false;
					// The e2o package is read from property 937 of the ExOPT in the table's
					// property container. Decoding runs last, after every cell exists.
					MsofbtOPT opt = (MsofbtOPT) ((MContainer) container.getChildren()[0]).findChild(61730);
					if (opt.getPropertyValue(937) != null && opt.getPropertyValue(937) instanceof byte[]) {
						e2o = true;
					}
					if (e2o) {
						ShowTableShape pt = (ShowTableShape) shape;
						opt = (MsofbtOPT) ((MContainer) container.getChildren()[0]).findChild(61730);
						byte[] bytes = (byte[]) opt.getPropertyValue(937);
						BinaryShapeConverter.loadE2oDocument(pt, bytes);
					}
				} else {
					shape = convertGroup((MContainer) record[i], parent);
				}
			}
			if (shape != null) {
				// The parent is cast to Slide here, so convertChildren needs a Slide container
				// whenever it adds a shape.
				Slide slide = (Slide) parent;
				// shapes drawn by the user, and shapes on ordinary slides, lose the user drawn property
				if (shape.getBooleanProperty(IShape.USER_DRAWN) || (!slide.isMaster() && !slide.isLayout())) {
					shape.remove(IShape.USER_DRAWN);
				}
				recordConverter.addShape(parent, shape);
			}
		}
	}

	public final  void setRecordConverter(RecordConverter recordConverter) {
		// Rejected because convertChildren casts the converter to TableRecordConverter for every
		// group record.
		if(!(recordConverter instanceof TableRecordConverter)) {
			throw new IllegalArgumentException("Cannot use default RecordConverter.");
		}
		this.recordConverter = recordConverter;
	}
	
	/**
	 * The drawing's own shape is the slide's background. A shape is built only when both the OPT
	 * and the Sp records are present. Otherwise, the container is skipped.
	 */
	@Override
	protected final void convertShape(MContainer cont, ShapeContainer parent) {
		// The shape is set as the background even when decoding the stored package fails, keeping
		// the properties read from the Sp and OPT records.
		InputStream is = null;
		MsofbtOPT opt = (MsofbtOPT) cont.findChild(61451);
		MsofbtSp sp = (MsofbtSp) cont.findChild(61450);
		if (opt != null && sp != null) {
			
			IShape shape = new ShowAutoShape();
			shape.setContainer(parent);
			recordConverter.convertSp(sp, shape);
			recordConverter.convertOpt(opt, shape);
			
			// A gradient fill whose path is 0 flags the background with setShadeToTitle. This
			// assumes the OPT conversion always yields a fill format.
			if (shape.getFillFormat().getGradient() != null && shape.getFillFormat().getGradient().path == 0) {
				((ShowAutoShape) shape).setShadeToTitle(true);
			}
			
			MsofbtExOPT ext = (MsofbtExOPT)cont.findChild(61730);
			if (ext != null) {
				// Property 937 of the ExOPT holds a zip package. Its drs/shapexml.xml entry is
				// decoded onto the background, and images are resolved against that package and
				// the slide's document.
				Object bytes = ext.getPropertyValue(937);
				if (bytes != null) {
					RoBinary roBin = null;
					Archive zparent = null;
					String tmpDir = null;
					try {
						roBin = RoBinary.fromBytes((byte[]) bytes);
						zparent = Archive.open(roBin, recordConverter.getDocumentSession());
						tmpDir = zparent.getTempPath();
						is = zparent.getInputStream("drs/shapexml.xml");
						if (is != null) {
							ShapeDecoderFactory
									.createDecoder(
											shape,
											is,
											new RelationImageResolver(this,
													zparent, ((Slide) parent)
															.showDoc)).decode();
						}
					} catch (Exception e) {
						TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
					} finally {
						// The entry stream is closed before the archive that owns it, and the
						// archive before its binary is disposed. Deleting the archive's temp path
						// last works, but File.delete removes a directory only when it is empty.
						if (is != null) {
							StreamUtils.closeQuietly(is);
						}
						if (zparent != null) {
							StreamUtils.closeQuietly(zparent);
						}
						if (roBin != null) {
							roBin.dispose();
						}
						if (tmpDir != null) {
							try {
								File tmpFile = new File(tmpDir);
								if (tmpFile.exists()) {
									tmpFile.delete();
								}
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}
					}
				}
			}
			
			((Slide) parent).setBackground((ShowAutoShape) shape);
		}
	}
}
