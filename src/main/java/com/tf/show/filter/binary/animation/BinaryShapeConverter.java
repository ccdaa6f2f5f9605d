package com.tf.show.filter.binary.animation;

import com.tf.base.TFLog;
import com.tf.drawing.FillFormat;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IBounds;
import com.tf.drawing.IDrawingContainer;
import com.tf.drawing.IShape;
import com.tf.drawing.IShapeBounds;
import com.tf.drawing.LineFormat;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.ShapeRange;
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
import com.tf.io.ZipDocumentContext;
import com.tf.io.ZipPackage;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.doc.drawingmodel.ShowAutoShape;
import com.tf.show.doc.drawingmodel.ShowClientData;
import com.tf.show.doc.drawingmodel.ShowClientTextbox;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.table.TableCell;
import com.tf.show.doc.table.TableCellProperties;
import com.tf.show.doc.table.TableElementList;
import com.tf.show.doc.table.TableGrid;
import com.tf.show.doc.table.TableGridColumn;
import com.tf.show.doc.table.TableLineProperties;
import com.tf.show.doc.table.TableProperties;
import com.tf.show.doc.table.TableRow;
import com.tf.show.doc.table.TextBody;
import com.tf.show.doc.table.context.TableBorder;
import com.tf.show.doc.table.context.TableFillContext;
import com.tf.show.doc.table.context.TableLineContext;
import com.tf.show.doc.table.style.factory.TableStyleIDList;
import com.tf.show.doc.table.type.STCoordinate;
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
import java.util.Iterator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class BinaryShapeConverter extends DrawingConverter {
	public BinaryShapeConverter(RecordConverter recordConverter) {
		super(recordConverter);
	}
	
	/**
	 * Counts how many grid rows (height) and columns (width) the given bounds cover.
	 */
	private Dimension computeSpan(RectangularBounds shapeBounds, Integer[] rows, Integer[] columns) {
		Dimension span = new Dimension(1, 1);
		Rectangle rect = shapeBounds.getRectangle();
		// check row
		Point index = findCellPosition(shapeBounds, rows, columns);
		int height = 0;
		for (int i = index.x; i < rows.length - 1; i++) {
			height += rows[i + 1].intValue() - rows[i].intValue();
			// A difference of less than 3 units still counts as a match, so small rounding gaps
			// between the shape and the grid lines are accepted.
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
		TableElementList elementList = tShape.getTableRowList();
		int rowSize = tShape.getRowSize();
		int columnSize = tShape.getColumnSize();
		for (int row = 0; row < rowSize; ++row) {
			TableElementList rowList = ((TableRow) elementList.get(row)).getTableCellList();
			for (int col = 0; col < columnSize; ++col) {
				TableCell cell = (TableCell) rowList.get(col);
				Integer gridSpan = cell.getGridSpan();
				if (gridSpan.intValue() > 1) { // update span border
					TableLineProperties org = ((TableCell) rowList.get(col + gridSpan.intValue() - 1)).getTableCellProperties().getRightBorderLineProperties();
					if (org != null) {
						TableLineProperties lp = new TableLineProperties("lnR");
						if (org.lineContext != null) {
							lp.lineContext = org.lineContext.copy();
						}
						cell.getTableCellProperties().setRightBorderLineProperties(lp);
					}
				}
				Integer rowSpan = cell.getRowSpan();
				if (rowSpan.intValue() > 1) { // update span border
					TableLineProperties org = ((TableCell) ((TableRow) elementList.get(row + rowSpan.intValue() - 1)).getTableCellList().get(col)).getTableCellProperties().getBottomBorderLineProperties();
					if (org != null) {
						TableLineProperties lp = new TableLineProperties("lnB");
						if (org.lineContext != null) {
							lp.lineContext = org.lineContext.copy();
						}
						cell.getTableCellProperties().setBottomBorderLineProperties(lp);
					}
				}
			}
		}
	}

	/**
	 * Marks the cells covered by the span starting at the given index as merged.
	 */
	private static void applyCellMerges(ShowTableShape tShape, Point index, Dimension span) {
		if (span.width > 1 || span.height > 1) {
			TableElementList elementList = tShape.getTableRowList();
			if (span.width > 1) {
				for (int row = index.x; row < (index.x + span.height); ++row) {
					((TableCell) ((TableRow) elementList.get(row)).getTableCellList().get(index.y)).setGridSpan(span.width);
				}
				for (int row = index.x; row < (index.x + span.height); ++row) {
					for (int col = index.y + 1; col < (index.y + span.width); ++col) {
						((TableCell) ((TableRow) elementList.get(row)).getTableCellList().get(col)).setHorizontalMerge(true);
					}
				}
			}
			if (span.height > 1) {
				for (int col = index.y; col < (index.y + span.width); ++col) {
					((TableCell) ((TableRow) elementList.get(index.x)).getTableCellList().get(col)).setRowSpan(span.height);
				}
				for (int col = index.y; col < (index.y + span.width); ++col) {
					for (int row = index.x + 1; row < (index.x + span.height); ++row) {
						((TableCell) ((TableRow) elementList.get(row)).getTableCellList().get(col)).setVerticalMerge(true);
					}
				}
			}
		}
	}

	/**
	 * Turns a line shape lying on the table grid into cell borders.
	 */
	private static void applyLineBorders(ShowTableShape tShape, Point index, Dimension span, IShape lineShape) {
		Rectangle shapeBounds = ((IShapeBounds) lineShape.getBounds()).getRectangle(lineShape);
		// A shape at least 3 wide and 3 high is treated as a diagonal. Otherwise a height of 3 or
		// less makes it horizontal, and anything else is vertical.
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
			// Flipping in exactly one direction mirrors the line, so it runs from bottom-left to
			// top-right instead.
			if (lineShape.isFlipH() != lineShape.isFlipV()) {
				type = TableBorder.TableBorderType.BottomLeftToTopRight;
			}
		} else if (horzLine) { // use top or bottom
			// A line on the last grid position has an index equal to the row count. It is moved
			// onto the last real row and drawn as that row's bottom border.
			if (row < tShape.getRowSize().intValue()) {
				type = TableBorder.TableBorderType.Top;
			} else {
				row = tShape.getRowSize().intValue() - 1;
				type = TableBorder.TableBorderType.Bottom;
			}
		} else { // use left or right
			if (col < tShape.getColumnSize().intValue()) {
				type = TableBorder.TableBorderType.Left;
			} else {
				col = tShape.getColumnSize().intValue() - 1;
				type = TableBorder.TableBorderType.Right;
			}
		}
		// A diagonal is set on its single cell only. Straight lines are applied along the longer
		// side of the span.
		int limit = 1;
		if (type != TableBorder.TableBorderType.BottomLeftToTopRight && type != TableBorder.TableBorderType.TopLeftToBottomRight) {
			limit = span.width > span.height ? span.width : span.height;
		}
		// The loop also stops at the table edge, so a span reaching past the grid cannot index
		// outside the rows or columns.
		for (int count = 0; count < limit && col != tShape.getColumnSize().intValue() && row != tShape.getRowSize().intValue(); ++count) {
			TableBorder.setBorder(tShape, row, col, lineContext, new TableBorder.TableBorderType[] { type });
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
		RectangularBounds bounds = (RectangularBounds) tshape.getBounds();
		Rectangle shapeBounds = bounds.getRectangle();
		// get column size and adjust saved column widths, if necessary.
		TableGrid tableGrid = tshape.tableGrid;
		TableElementList columnList = tableGrid.getGridColumnList();
		int columnWidth = 0;
		Iterator iCol = columnList.iterator();
		while (iCol.hasNext()) {
			TableGridColumn stGridCol = (TableGridColumn) iCol.next();
			columnWidth = stGridCol.getWidth().getValue().intValue() + columnWidth;
		}
		if (shapeBounds.width > columnWidth || shapeBounds.width < columnWidth) {
			int emu;
			if (shapeBounds.width > columnWidth) {
				emu = (shapeBounds.width - columnWidth) / tshape.getColumnSize();
			} else {
				emu = (columnWidth - shapeBounds.width) / tshape.getColumnSize();
				emu *= -1;
			}
			columnWidth = 0;
			iCol = columnList.iterator();
			while (iCol.hasNext()) {
				TableGridColumn stGridCol = (TableGridColumn) iCol.next();
				Long width = stGridCol.getWidth().getValue() + Integer.valueOf(emu).longValue();
				columnWidth += width.intValue();
				stGridCol.setWidth(STCoordinate.valueOf(width));
			}
			shapeBounds.width = columnWidth;
		}
		// update row size
		TableElementList rowList = tshape.getTableRowList();
		int rowHeight = 0;
		Iterator iRow = rowList.iterator();
		while (iRow.hasNext()) {
			TableRow row = (TableRow) iRow.next();
			rowHeight = row.getRowHeight().getValue().intValue() + rowHeight;
		}
		if (shapeBounds.height > rowHeight || shapeBounds.height < rowHeight) {
			int emu;
			if (shapeBounds.height > rowHeight) {
				emu = (shapeBounds.height - rowHeight) / tshape.getRowSize();
			} else {
				emu = (rowHeight - shapeBounds.height) / tshape.getRowSize();
				emu *= -1;
			}
			rowHeight = 0;
			iRow = rowList.iterator();
			while (iRow.hasNext()) {
				TableRow row = (TableRow) iRow.next();
				Long height = row.getRowHeight().getValue() + Integer.valueOf(emu).longValue();
				rowHeight += height.intValue();
				row.setRowHeight(STCoordinate.valueOf(height));
			}
			shapeBounds.height = rowHeight;
		}
		tshape.setBounds(new RectangularBounds(shapeBounds));
	}

	/**
	 * Finds the grid row (x) and column (y) where the given bounds start.
	 */
	private static Point findCellPosition(RectangularBounds bounds, Integer[] rows, Integer[] columns) {
		Point index = new Point();
		Rectangle rect = bounds.getRectangle();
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
	 * The first child of the container holds the group's own properties, and the remaining
	 * children are shapes or nested groups.
	 */
	private IShape convertGroup(MContainer rec, IDrawingContainer parent) {
		MRecord[] recs = rec.getChildren();
		MContainer conSp = (MContainer) recs[0];
		MRecord[] recs1 = conSp.getChildren();

		GroupShape group = recordConverter.createGroupShapeInstance(rec);
		group.setContainer(parent);

		ShowAutoShape talkingShape = null;
		int bIndex = 0;
		IBounds localBounds = null;

		MsofbtExOPT ext = null;
		for (int size = conSp.getChildCount(); bIndex < size; ++bIndex) {
			switch (recs1[bIndex].getType()) {
			case 61449:
				localBounds = recordConverter.createBounds((MsofbtSpgr) recs1[bIndex], group);
				break;
			case 61450:
				recordConverter.convertSp((MsofbtSp) recs1[bIndex], group);
				break;
			case 61451:
				recordConverter.convertOpt((MsofbtOPT) recs1[bIndex], group);
				break;
			case 61455:
			case 61456:
				recordConverter.convertAnchor((MsofbtAnchor) recs1[bIndex], group);
				break;
			case 61457:
				recordConverter.convertData(recs1[bIndex], group);
				break;
			case 61730:
				if (recs1[bIndex] instanceof MsofbtExOPT) {
					ext = (MsofbtExOPT) recs1[bIndex];
				}
				break;
			}
		}
		// an ExOPT in the group may describe a shape that takes the group's place
		if (ext != null) {
			talkingShape = new ShowAutoShape();
			talkingShape.setContainer(parent);
			recordConverter.convertExOpt(ext, talkingShape);

			if (talkingShape.isAdditionalPropertyDefined(IShape.TALKING_GROUP)
					&& (talkingShape.isDefined(IShape.FILL_FORMAT) || talkingShape.isDefined(IShape.LINE_FORMAT))) {
				// The replacing shape keeps the group's ID and client data. A reference of -1 or
				// null in its own client data is treated as unset, so the group's value is kept.
				talkingShape.setShapeID(group.getShapeID());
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
				// The flag is removed once it has been used, so it does not stay on the resulting
				// shape.
				talkingShape.removeAdditionalProperty(IShape.TALKING_GROUP);
			} else {
				if (talkingShape.isDefined(IShape.USER_DRAWN)) {
					group.setUserDrawn(talkingShape.isUserDrawn());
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
		if(groupShape instanceof GroupShape && groupShape.isAdditionalPropertyDefined(IShape.ORIGINAL_BOUNDS)) {
			Rectangle rect = ((RectangularBounds)groupShape.getBounds()).getOriginRectangle();
			if(RotationUtil.isVerticalRotation(groupShape.getRotation())) {
				RotationUtil.swapSides(rect);
				groupShape.setBounds(new FloatRectangularBounds(rect));
			}
		}

		ShapeRange groupChildren = new ShapeRange();
		int size = rec.getChildCount();
		// Children always get the group as their container, even when the talking shape is what
		// gets returned.
		for (int i = 1; i < size; ++i) {
			IShape child = null;
			if (recs[i].getType() == 61444) {
				child = recordConverter.createShapeInstance((MContainer) recs[i]);
				child.setContainer(group);
				applyShapeProperties((MContainer) recs[i], child);
				groupChildren.add(child);
			} else if (recs[i].getType() == 61443) {
				child = convertGroup((MContainer) recs[i], group);
				groupChildren.add(child);
			}
			
			FloatRectangularBounds normalizedBounds = null;
			// Children with pptx-defined bounds use the group's local bounds as given. All other
			// children get those bounds converted to EMU first.
			if(child.isAdditionalPropertyDefined(IShape.ORIGINAL_BOUNDS)) {
				normalizedBounds = (FloatRectangularBounds) localBounds;
			} else {
				FloatRectangularBounds floatChildBounds = (FloatRectangularBounds) localBounds;
				Rectangle childBounds = new Rectangle();
				childBounds.x = UnitConverter.toEmu(floatChildBounds.getLeft());
				childBounds.y = UnitConverter.toEmu(floatChildBounds.getTop());
				childBounds.width = UnitConverter.toEmu(floatChildBounds.getWidth());
				childBounds.height = UnitConverter.toEmu(floatChildBounds.getHeight());
				
				// rebuild the group's local bounds from the converted rectangle
				normalizedBounds = new FloatRectangularBounds();
				normalizedBounds.setLeft(CSS2UnitValue.valueOf(Double.toString(childBounds.getX()), CSS2UnitValue.Unit.EMU));
				normalizedBounds.setTop(CSS2UnitValue.valueOf(Double.toString(childBounds.getY()), CSS2UnitValue.Unit.EMU));
				normalizedBounds.setHeight(CSS2UnitValue.valueOf(Double.toString(childBounds.getHeight()), CSS2UnitValue.Unit.EMU));
				normalizedBounds.setWidth(CSS2UnitValue.valueOf(Double.toString(childBounds.getWidth()), CSS2UnitValue.Unit.EMU));
				
			}
			recordConverter.convertChildBounds(child, normalizedBounds, group.getBounds());
		}

		// Only the text document of the first child that has one is moved to the talking shape.
		// The other children are not kept.
		if (groupShape instanceof ShowAutoShape) { // merge textbox to talking shape
			size = groupChildren.size();
			for (int i = 0; i < size; ++i) {
				IShape child = groupChildren.get(i);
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
		return this.recordConverter;
	}

	@Override
	protected final void applyShapeProperties(MContainer container, IShape shape) {
		super.applyShapeProperties(container, shape);
		MsofbtSp mSp = (MsofbtSp) container.findChild(61450);
		// The swap and the removal of the graphic frame flag apply only to shapes that belong to a
		// group.
		if (mSp.isChild() == true) {
			// a shape with pptx-defined bounds gets width and height swapped when its rotation requires it
			if(shape.isAdditionalPropertyDefined(IShape.ORIGINAL_BOUNDS)) {
				Rectangle rect = ((RectangularBounds)shape.getBounds()).getOriginRectangle();
				if(RotationUtil.isVerticalRotation(shape.getRotation())) {
					RotationUtil.swapSides(rect);
					shape.setBounds(new FloatRectangularBounds(rect));
				}
			}
			if (shape.isAdditionalPropertyDefined(IShape.GRAPHIC_FRAME)) {
				shape.removeAdditionalProperty(IShape.GRAPHIC_FRAME);
			}
		}
	}

	/**
	 * A group container becomes a table when the table record converter recognises it, and a
	 * regular group otherwise. The cast requires the converter set through setRecordConverter.
	 */
	public final void convertChildren(MContainer spContainer, IDrawingContainer parent, boolean isMaster) {
		MRecord[] record = spContainer.getChildren();
		for (int i = 0, size = spContainer.getChildCount(); i < size; ++i) {
			IShape shape = null;
			if (record[i].getType() == 61444) {
				MContainer container = (MContainer) record[i];
				shape = recordConverter.createShapeInstance(container);
				if (shape != null) {
					shape.setContainer(parent);
				}
				applyShapeProperties(container, shape);
			} else if (record[i].getType() == 61443) {
				if (((TableRecordConverter) recordConverter).isTableContainer((MContainer) record[i])) {
					MContainer container = (MContainer) record[i];
					ShowTableShape tShape = new ShowTableShape();
					shape = tShape;
					tShape.setContainer(parent);
					MRecord[] cRec = container.getChildren();
					MContainer conSp = (MContainer) cRec[0];
					MRecord[] cRec1 = conSp.getChildren();
					Integer[] columnGridInTwips = null;
					int colIndex = 0;
					for (int propCount = conSp.getChildCount(); colIndex < propCount; ++colIndex) {
						switch (cRec1[colIndex].getType()) {
						case 61449:
							tShape.setBounds(recordConverter.createBounds((MsofbtSpgr) cRec1[colIndex], tShape));
							break;
						case 61450:
							recordConverter.convertSp((MsofbtSp) cRec1[colIndex], tShape);
							break;
						case 61451:
							recordConverter.convertOpt((MsofbtOPT) cRec1[colIndex], tShape);
							break;
						case 61455:
						case 61456:
							recordConverter.convertAnchor((MsofbtAnchor) cRec1[colIndex], tShape);
							break;
						case 61457:
							recordConverter.convertData(cRec1[colIndex], tShape);
							break;
						case 61730:
							if (cRec1[colIndex] instanceof MsofbtExOPT) {
								MsofbtExOPT ext = (MsofbtExOPT) cRec1[colIndex];
								recordConverter.convertExOpt((MsofbtExOPT) cRec1[colIndex], tShape);
								// The column grid from this property is converted to EMU, but the
								// grid itself is built from the collected keys below.
								MsoIntegerArray iArray = (MsoIntegerArray) ext.getPropertyValue(928);
								if (iArray != null) {
									columnGridInTwips = new Integer[iArray.size()];
									for (int i_ = 0; i_ < iArray.size(); ++i_) {
										columnGridInTwips[i_] = UnitConverter.toEmu(((Integer) iArray.get(i_)).longValue());
									}
								}
							}
						}
					}
					TableProperties tablePr = new TableProperties("tblPr");
					tablePr.setTableStyleId(TableStyleIDList.Theme_1);
					tShape.setTableProperties(tablePr);
					// The sets merge duplicate coordinates, so n distinct positions give n-1 rows
					// or columns after sorting.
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
					// Conversion to EMU happens after sorting, so the order is preserved and all
					// later comparisons are made in EMU.
					for (int k = 0; k < rowInTwips.length; ++k) {
						rowInTwips[k] = UnitConverter.toEmu(rowInTwips[k].longValue());
					}
					for (int k = 0; k < columnInTwips.length; ++k) {
						columnInTwips[k] = UnitConverter.toEmu(Integer.valueOf(columnInTwips[k].intValue()).longValue());
					}
					TableGrid tGrid = new TableGrid("tblGrid");
					for (int c = 0; c < maxColumn; ++c) {
						int colWidth = columnInTwips[c + 1].intValue() - columnInTwips[c].intValue();
						TableGridColumn col = new TableGridColumn("gridCol");
						col.setWidth(STCoordinate.valueOf(Integer.valueOf(colWidth)));
						tGrid.addGridColumn(col);
					}
					tShape.tableGrid = tGrid;
					// add row and cell, set defaults
					TableElementList rList = new TableElementList();
					for (int r_ = 0; r_ < maxRow; ++r_) {
						int rHeight = rowInTwips[r_ + 1].intValue() - rowInTwips[r_].intValue();
						TableRow row = new TableRow("tr");
						row.setRowHeight(STCoordinate.valueOf(Integer.valueOf(rHeight)));
						for (int c = 0; c < maxColumn; ++c) {
							TableCell cell = new TableCell("tc");
							TableCellProperties tcPr = new TableCellProperties("tcPr");
							tcPr.setAnchor(0);
							cell.setTableCellProperties(tcPr);
							TextBody txBody = new TextBody("txBody");
							txBody.doc = new DefaultStyledDocument();
							txBody.doc.setShape(tShape);
							cell.setTextBody(txBody);
							row.addTableCell(cell);
						}
						rList.add(row);
					}
					tShape.setTableRowList(rList);
					// -- update TableGrid and Row Bounds
					fitGridToBounds(tShape, columnGridInTwips);
					// find span
					int childCount = container.getChildCount();
					for (int j = 1; j < childCount; ++j) {
						if (cRec[j].getType() == 61444) {
							IShape child = recordConverter.createShapeInstance((MContainer) cRec[j]);
							applyShapeProperties((MContainer) cRec[j], child);
							RectangularBounds cBounds = (RectangularBounds) child.getBounds();
							// find span
							Point span = findCellPosition(cBounds, rowInTwips, columnInTwips);
							Dimension dim = computeSpan(cBounds, rowInTwips, columnInTwips);
							// Type 1 shapes provide cell content and type 20 shapes provide
							// borders. Shapes of any other type are only logged.
							switch (child.getShapeType()) {
							case 1: { // set attr to first cell (top-left)
								// configure TextBody
								TableCell cell = (TableCell) ((TableRow) tShape.getTableRowList().get(span.x)).getTableCellList().get(span.y);
								TableCellProperties tcPr = cell.getTableCellProperties();
								// apply span
								applyCellMerges(tShape, span, dim);
								TextFormat textFormat = child.getTextFormat();
								if (textFormat != null) {
									// Each text anchor is mapped to top (0), middle (1) or bottom
									// (2), and some of them also centre the text. Unknown values
									// fall back to top.
									switch (textFormat.getAnchor()) {
									default:
									case 0:
									case 6:
										tcPr.setAnchor(0);
										break;
									case 1:
										tcPr.setAnchor(1);
										break;
									case 2:
									case 7:
										tcPr.setAnchor(2);
										break;
									case 3:
									case 8:
										tcPr.setAnchor(0);
										tcPr.setAnchorCenter(true);
										break;
									case 4:
										tcPr.setAnchor(1);
										tcPr.setAnchorCenter(true);
										break;
									case 5:
									case 9:
										tcPr.setAnchor(2);
										tcPr.setAnchorCenter(true);
										break;
									}
									// Any text flow other than 0 turns on vertical text direction.
									switch (textFormat.getTextFlow()) {
									case 0:
										break;
									case 1:
									case 2:
									default:
										tcPr.setTextDirection(1);
										break;
									}
									if (textFormat.isDefined(TextFormat.LEFT_MARGIN)) {
										tcPr.setLeftMargin(STCoordinate.valueOf(Integer.valueOf(textFormat.getLeftMargin())));
									}
									if (textFormat.isDefined(TextFormat.RIGHT_MARGIN)) {
										tcPr.setRightMargin(STCoordinate.valueOf(Integer.valueOf(textFormat.getRightMargin())));
									}
									if (textFormat.isDefined(TextFormat.TOP_MARGIN)) {
										tcPr.setTopMargin(STCoordinate.valueOf(Integer.valueOf(textFormat.getTopMargin())));
									}
									if (textFormat.isDefined(TextFormat.BOTTOM_MARGIN)) {
										tcPr.setBottomMargin(STCoordinate.valueOf(Integer.valueOf(textFormat.getBottomMargin())));
									}
								}
								// The cell's default document is detached and disposed before a
								// copy of the child's text replaces it, and the copy is then tied
								// to the table shape.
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
					// The ExOPT record is looked up in the table's first child container. The e2o
					// bytes are loaded only when the property really is a byte array.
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
				// The parent is assumed to be a Slide here.
				Slide slide = (Slide) parent;
				// shapes drawn by the user, and shapes on ordinary slides, lose the user drawn property
				if (shape.isUserDrawn() || (!slide.isMaster() && !slide.isTitleMaster())) {
					shape.remove(IShape.USER_DRAWN);
				}
				parent.getShapeList().add(shape);
			}
		}
	}

	public final  void setRecordConverter(RecordConverter recordConverter) {
		// Table conversion casts the converter to TableRecordConverter, so any other converter is
		// rejected.
		if(!(recordConverter instanceof TableRecordConverter)) {
			throw new IllegalArgumentException("Cannot use default RecordConverter.");
		}
		this.recordConverter = recordConverter;
	}
	
	/**
	 * A shape is built only when both the OPT and the Sp records are present. Otherwise, the
	 * container is skipped.
	 */
	protected final void convertShape(MContainer cont, IDrawingContainer parent) {
		InputStream is = null;
		MsofbtOPT opt = (MsofbtOPT) cont.findChild(61451);
		MsofbtSp sp = (MsofbtSp) cont.findChild(61450);
		if (opt != null && sp != null) {
			
			IShape shape = new ShowAutoShape();
			shape.setContainer(parent);
			recordConverter.convertSp(sp, shape);
			recordConverter.convertOpt(opt, shape);
			
			// A gradient with path 0 marks the shape as shading to the title.
			if (shape.getFillFormat().getGradient() != null && shape.getFillFormat().getGradient().path == 0) {
				((ShowAutoShape) shape).setShadeToTitle(true);
			}
			
			MsofbtExOPT ext = (MsofbtExOPT)cont.findChild(61730);
			if (ext != null) {
				Object bytes = ext.getPropertyValue(937);
				if (bytes != null) {
					RoBinary roBin = null;
					ZipPackage zparent = null;
					String tmpDir = null;
					// The embedded zip is read for drs/shapexml.xml only. Any failure is logged,
					// and the shape is still added with the properties it has so far.
					try {
						roBin = RoBinary.fromBytes((byte[]) bytes);
						zparent = ZipPackage.open(roBin, recordConverter.getDocumentSession());
						tmpDir = zparent.getTempPath();
						is = zparent.getInputStream("drs/shapexml.xml");
						if (is != null) {
							ShapeDecoderFactory
									.createDecoder(
											shape,
											is,
											new RelationImageResolver(this,
													zparent, (ShowDoc) parent
															.getDocument())).decode();
						}
					} catch (Exception e) {
						TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
					} finally {
						if (is != null) {
							StreamUtils.closeQuietly(is);
						}
						if (zparent != null) {
							zparent.close();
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
			
			parent.addShape(shape);
		}
	}
}
