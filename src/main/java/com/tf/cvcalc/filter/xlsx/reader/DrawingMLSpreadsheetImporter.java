/*
 * Reads a spreadsheet drawing part and turns its elements into shapes on the sheet, through
 * TagAction objects that fill the shared DrawingProperty and the current shape. The constructor
 * sends elements of the DrawingML main, chart and diagram namespaces to separate handlers. Other
 * element names go to the fixed map built in initTagActions or to actions that createTagAction
 * builds per name. Anchor values must be in property before initShape runs, because initShape
 * reads them for the default font and for the bounds.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;
import com.tf.common.framework.context.UnsupportedFeature;
import com.tf.cvcalc.doc.CVAutoShape;
import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.cvcalc.doc.AnchorBounds;
import com.tf.cvcalc.doc.CellAnchor;
import com.tf.cvcalc.doc.filter.xlsx.exception.PartNotFoundException;
import com.tf.cvcalc.filter.xlsx.CVDrawingMLBlipStore;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.AnyDrawingImporter;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBaseStyles;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeStyleSheet;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.io.Archive;
import com.tf.spreadsheet.doc.SpreadsheetDocument;
import com.tf.spreadsheet.doc.util.PathUtil;
import com.thinkfree.io.DocumentSession;

import java.awt.Rectangle;

/**
 * 스프레드시트 전용 DrawingML 임포터
 */
public class DrawingMLSpreadsheetImporter extends DrawingMLGeneralDrawingImporter {

	/** chart의 높이 */
	protected int chartHeight;

	/** chart의 폭 */
	protected int chartWidth;

	/**
	 * One shared base TagAction is used for every element that needs no handling of its own here,
	 * so no action object is allocated for each such element.
	 */
	private TagAction dummyAction = new TagAction();

	/**
	 * @see com.tf.cvcalc.filter.xlsx.reader.DrawingMLGeneralDrawingImporter#DrawingMLGeneralDrawingImporter(com.tf.cvcalc.filter.xlsx.reader.XMLPartImporter,
	 *      com.tf.io.Archive, String, com.tf.spreadsheet.doc.SpreadsheetDocument, com.thinkfree.io.DocumentSession)
	 */
	public DrawingMLSpreadsheetImporter(XMLPartImporter parent, Archive archive, String path, SpreadsheetDocument doc,
	        DocumentSession session) {

		super(parent, archive, path, doc, session);
		// This runs after super so that sheet, parent, archive, path and session, which the
		// superclass constructor sets, are available to the handlers built here.
		initializeCustomHandlers();
	}

	/**
	 * 사용자 정의 핸들러를 초기화한다.
	 */
	private void initializeCustomHandlers() {

		DrawingMLCTOfficeStyleSheet theme = new DrawingMLCTOfficeStyleSheet();
		theme.themeElements = new DrawingMLCTBaseStyles();

		AnyDrawingImporter anyDrawingImporter = new AnyDrawingImporter();

		// The import context is typed SPREADSHEET, and its blip store is a CVDrawingMLBlipStore
		// built on this importer and the sheet's blip store.
		DrawingMLImportContext context =
		        new DrawingMLImportContext(DrawingMLImportContext.Type.SPREADSHEET,
		                new CVDrawingMLBlipStore(this, sheet.getBlipStore()));

		DrawingMLCTTagGeneralHandler ignoreImporter = new DrawingMLCTTagGeneralHandler(context);
		ignoreImporter.setParentImporter(this);

		addCustomHandler("http://schemas.openxmlformats.org/drawingml/2006/main", new CalcDrawingMLImportHandler(
		        context, ignoreImporter, anyDrawingImporter, this));

		// Both importers are built from this importer's parent, archive, path and session. A
		// PartNotFoundException from either one is only logged, and if the chart importer throws,
		// the diagram handler is never registered.
		try {
			DrawingMLChartElementImporter drawingMLChartElementImporter =
			        new DrawingMLChartElementImporter(parent, archive, path, session);
			addCustomHandler("http://schemas.openxmlformats.org/drawingml/2006/chart", drawingMLChartElementImporter);
			drawingMLChartElementImporter.setPrecedingImporter(this);

			DrawingMLDiagramElementImporter diagramElementImporter =
			        new DrawingMLDiagramElementImporter(parent, archive, path, session);
			addCustomHandler("http://schemas.openxmlformats.org/drawingml/2006/diagram", diagramElementImporter);
			diagramElementImporter.setPrecedingImporter(this);

		} catch (PartNotFoundException e) {
			TFLog.warn(TFLog.Category.FILTER, e.getMessage(), e);
		}
	}

	/**
	 * {@inheritDoc}
	 * @see com.tf.cvcalc.filter.xlsx.reader.DrawingMLGeneralDrawingImporter#createTagAction(String)
	 */
	@Override
	protected TagAction createTagAction(String localName) {
		TagAction action = null;
		// Names are split on their first character to shorten the equals chain: 'absoluteAnchor'
		// through 'ext' start at or below 'f' and the rest start above it, so 'grpSp' ('g') goes
		// to the second branch.
		if (localName.charAt(0) <= 'f') {
			if (localName.equals("absoluteAnchor")) {
				action = new TagAbsoluteAnchorAction(this);
			} else if (localName.equals("blipFill")) {
				action = new TagBlipFillAction(this);
			} else if (localName.equals("brightnessContrast")) {
				// Records brightnessContrast through fillUnsupportedList before using the shared
				// dummy action.
				fillUnsupportedList(UnsupportedFeature.BRIGHTNESS_CONTRAST);
				action = dummyAction;
			} else if (localName.equals("cNvCxnSpPr")) {
				action = new TagCNvCxnSpPrAction(this);
			} else if (localName.equals("cNvGrpSpPr") || localName.equals("cNvPicPr") || localName.equals("cNvSpPr")) {
				action = dummyAction;
			} else if (localName.equals("cxnSp")) {
				action = new TagCxnSpAction(this);
			} else if (localName.equals("ext")) {
				action = new TagExtAction(this);
			}
		} else {
			if (localName.equals("grpSp")) {
				action = new TagGrpSpAction(this);
			} else if (localName.equals("grpSpPr")) {
				action = dummyAction;
			} else if (localName.equals("nvCxnSpPr") || localName.equals("nvGrpSpPr") || localName.equals("nvPicPr")
			        || localName.equals("nvSpPr")) {
				action = dummyAction;
			} else if (localName.equals("oneCellAnchor")) {
				action = new TagOneCellAnchorAction(this);
			} else if (localName.equals("pic")) {
				action = new TagPicAction(this);
			} else if (localName.equals("pos")) {
				action = new TagPosAction(this);
			} else if (localName.equals("sp")) {
				action = new TagSpAction(this);
			} else if (localName.equals("spPr")) {
				action = new TagSpPrAction(this);
			} else if (localName.equals("spTree")) {
				// spTree gets the same group action as grpSp, and initShape also treats both of
				// these parents as groups.
				action = new TagGrpSpAction(this);
			} else if (localName.equals("style")) {
				action = new TagStyleAction(this);
			} else if (localName.equals("txBody")) {
				action = new TagTxBodyAction(this);
			} else if (localName.equals("xfrm")) {
				action = new TagXfrmAction(this);
			} else if (localName.equals("txXfrm")) {
				action = new TagTxXfrmAction(this);
			}
		}
		return action;
	}

	/**
	 * {@inheritDoc}
	 * @see com.tf.cvcalc.filter.xlsx.reader.DrawingMLGeneralDrawingImporter#getURI()
	 */
	@Override
	public String getURI() {
		return "http://schemas.openxmlformats.org/drawingml/2006/spreadsheetDrawing";
	}

	/**
	 * {@inheritDoc}
	 * @see com.tf.cvcalc.filter.xlsx.reader.DrawingMLGeneralDrawingImporter#init(String)
	 */
	@Override
	protected void init(String filename) {
		path = PathUtil.getParentPath(filename);
		name = PathUtil.getFileName(filename);
		initRelationships();
	}

	/**
	 * 지정된 타입으로 새로운 shape을 초기화한다.
	 * @param type shape의 타입
	 */
	void initShape(int type) {
		// Per-shape style, fill and line state is cleared so that values from the previous shape
		// do not carry into this one.
		styleMap = null; // style을 초기화
		fillContext = null;
		lineContext = null;

		// The default font comes from the cell format at property.fromRow and property.fromCol, so
		// the anchor's from cell must already be parsed.
		defaultFont = sheet.getFont(sheet.getCellFormat(property.fromRow, property.fromCol));

		shape = sheet.createShape(type, false, true);

		// shape id 설정
		long shapeId = sheet.nextShapeId();
		shape.setShapeID(shapeId);

		String parent = getParent();
		// 내부에 있을 경우 그룹셰이프로 캐스팅하여 셋팅
		if (parent.equals("grpSp") || parent.equals("spTree")) {
			// Shapes inside grpSp or spTree join the current group and get no bounds here; only
			// top-level shapes are positioned from their anchor.
			GroupShape groupShape = getGroupShape();
			shape.setContainer(groupShape);
			groupShape.addChild(shape);
		} else {
			// bounds 설정
			setShapeBounds(parent);
			// Top-level shapes belong to the sheet and are added to its drawing container.
			shape.setContainer(sheet);
			sheet.getDrawingContainer().addShape(shape);
		}

		// obejctPos 설정
		if (shape instanceof CVAutoShape) {
			((CVAutoShape)shape).setObjectPosition(property.objectPos);
		}
	}

	/**
	 * 도형의 위치 정보를 설정한다.
	 * @param parent 부모 태그 이름
	 */
	private void setShapeBounds(String parent) {
		// Inside mc:AlternateContent the parent is Choice or Fallback, so the anchor name is taken
		// from trace.get(trace.size() - 4) instead, which skips the wrapper elements.
		if ((parent.equals("Choice") || parent.equals("Fallback"))
				&& getAncestor().equals("AlternateContent")) {
			parent = trace.get(trace.size() - 4);
		}
		// Only twoCellAnchor, oneCellAnchor and absoluteAnchor set bounds; any other parent leaves
		// the shape's bounds unchanged.
		if (parent.equals("twoCellAnchor")) {
			// 두 셀을 이용한 bounds 설정
			CellAnchor ssSpeBounds = new CellAnchor(property.fromRow, property.fromRowOff,
			        property.fromCol, property.fromColOff, property.toRow, property.toRowOff, property.toCol,
			        property.toColOff);
			// The from and to cell indexes and their EMU offsets are wrapped as cell-based
			// AnchorBounds.
			AnchorBounds bounds = new AnchorBounds(ssSpeBounds);
			shape.setBounds(bounds);
		} else if (parent.equals("oneCellAnchor")) {
			// 한 셀을 이용하여 bounds 설정
			shape.setBounds(sheet.createOneCellBounds(property.fromRow, property.fromRowOff,
			        property.fromCol, property.fromColOff, property.extX, property.extY));
		} else if (parent.equals("absoluteAnchor")) {
			// 절대 위치를 이용하여 bounds 설정
			shape.setBounds(sheet.createAbsoluteBounds(new Rectangle(property.offX, property.offY, property.extX, property.extY)));
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void initTagActions() {

		// from and to map to the shared dummy action, while their row, col, rowOff and colOff
		// children have actions of their own.
		actions.put("clientData", new TagClientDataAction(this));
		actions.put("cNvGraphicFramePr", dummyAction);
		actions.put("cNvPr", new TagCNvPrAction(this));
		actions.put("col", new TagColAction(this));
		actions.put("colOff", new TagColOffAction(this));
		actions.put("from", dummyAction);
		actions.put("graphicFrame", new TagGraphicFrameAction(this));
		actions.put("nvGraphicFramePr", dummyAction);
		actions.put("row", new TagRowAction(this));
		actions.put("rowOff", new TagRowOffAction(this));
		actions.put("to", dummyAction);
		actions.put("twoCellAnchor", new TagTwoCellAnchorAction(this));
		actions.put("wsDr", new TagWsDrAction(this));
		actions.put("drawing", new TagWsDrAction(this));
	}

	/**
	 * 지정된 안의 도형을 찾아서 교체한다.
	 * @param group 교체할 도형들이 들어있는 그룹
	 * @param ori 교체되기 전의 shape
	 * @param target 교체 해서 위치할 shape
	 * @return 이전에 있던 shape을 찾았으면 true 리턴, 찾지 못했을 경우 false
	 */
	boolean replaceShapeInGroup(GroupShape group, IShape ori, IShape target) {
		// The search is depth-first: a child that is a group is searched before the child itself
		// is compared, and the search stops at the first replacement. An empty group, or an ori
		// that is not found, gives false.
		boolean replaced = false;
		for (int j = 0; j < group.getChildCount(); j++) {
			if (group.getChild(j) instanceof GroupShape
					&& replaceShapeInGroup((GroupShape) group.getChild(j), ori, target)) {
				replaced = true;
				break;
			}
			if (((Object) group.getChild(j)).equals(ori)) {
				// The matching child is removed at index j, and target is added with addChild
				// rather than put back at j.
				group.removeChild(j);
				group.addChild(target);
				replaced = true;
				break;
			}
		}
		return replaced;
	}

	/**
	 * chart shape의 dimension을 ChartImporter에 넘겨 준다.
	 */
	void setShapeDimensionToChartImporter() {
        // Only host control shapes pass their size on. The most recently added child importer is
        // taken, and only a DrawingMLChartImporter receives the height and width.
        if (shape instanceof CVHostControlShape) {
            try {
                XMLPartImporter importer = (XMLPartImporter) childImporters.get(childImporters.size() - 1);
                if(importer instanceof DrawingMLChartImporter) {
                    // The shape's bounds are converted against the sheet into an integer
                    // rectangle, whose height and width are forced on the chart importer.
                    Rectangle integerRect = XlsxReadUtil.convertChildBoundsToRect(shape, sheet);
                    ((DrawingMLChartImporter) importer).setChartHeight(integerRect.height); // force needed height
                    ((DrawingMLChartImporter) importer).setChartWidth(integerRect.width); // force needed width
                }
            } catch (ArrayIndexOutOfBoundsException e) { TFLog.warn(TFLog.Category.FILTER, "\n");}
        }
	}
}
