/*
 * Imports the shapes drawn over a chart (the chartDrawing part) into the drawing layer of the
 * chart's host control shape. The constructor registers custom handlers for the DrawingML main and
 * diagram namespaces, and createTagAction and initTagActions map element names to tag actions.
 * Those actions fill the shared DrawingProperty and call initShape. initShape creates each shape
 * and either nests it in the current group or places it through setShapeBounds, which turns anchor
 * ratios or extents into ratio bounds and an anchor rectangle. setHostControlShape must run before
 * any shape is created, because it supplies drawingContainer. The bounds use chartWidth and
 * chartHeight as they stand when setShapeBounds runs.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;
import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.cvcalc.doc.filter.xlsx.exception.PartNotFoundException;
import com.tf.cvcalc.doc.CVChartDoc;
import com.tf.cvcalc.filter.xlsx.CVDrawingMLBlipStore;
import com.tf.cvchart.doc.ChartDocument;
import com.tf.drawing.ChildBounds;
import com.tf.drawing.DrawingContainer;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.RatioBounds;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.AnyDrawingImporter;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBaseStyles;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeStyleSheet;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.io.Archive;
import com.tf.spreadsheet.doc.SpreadsheetDocument;
import com.thinkfree.io.DocumentSession;

import java.awt.Rectangle;

public class DrawingMLChartDrawingImporter
    extends DrawingMLGeneralDrawingImporter {

    public DrawingMLChartDrawingImporter(XMLPartImporter parent, Archive archive, String path, SpreadsheetDocument sheet, DocumentSession session){
        super(parent, archive, path, sheet, session);
        // Runs after the superclass constructors have stored sheet and the parent, archive, path
        // and session that the handlers built here read.
        initializeCustomHandlers();
    }

    /**
     * One shared instance is returned for every element that needs no handling of its own, such as
     * cNvPr, xfrm, from and to.
     */
    private TagAction dummyAction = new TagAction();
    
    /** host control shape **/
    protected CVHostControlShape hostControlShape;
	/** Drawing layer of spread sheet. */
	protected DrawingContainer drawingContainer;
	/** Chart document of this drawing. */
	protected CVChartDoc chartDoc;

	/** Width of Chart, this width set Drawing Importer import Drawing ml. */
	protected int chartWidth;
	/** Height of chart, this height set Drawing Importer import Drawing ml. */
	protected int chartHeight;

	private void initializeCustomHandlers(){		
		//drawingml
		DrawingMLCTOfficeStyleSheet styleSheet = new DrawingMLCTOfficeStyleSheet(); 
		styleSheet.themeElements = new DrawingMLCTBaseStyles();
		AnyDrawingImporter styleHandler = new AnyDrawingImporter();
	
		// One import context, typed as spreadsheet and holding a blip store bound to this importer
		// and the workbook, is shared by the generic tag handler and the calc handler.
		DrawingMLImportContext importContext = new 
				DrawingMLImportContext(DrawingMLImportContext.Type.SPREADSHEET, new CVDrawingMLBlipStore(this, sheet.getBook()));				
		//'any' handler
		DrawingMLCTTagGeneralHandler anyTagHandler = new DrawingMLCTTagGeneralHandler(importContext);		
		anyTagHandler.setParentImporter(this);		
		
		CalcDrawingMLImportHandler calcDrawingMLImportHandler = new CalcDrawingMLImportHandler(importContext, anyTagHandler, styleHandler, this);
		// Elements in the main DrawingML namespace inside the chart drawing are routed to the calc
		// handler.
		addCustomHandler("http://schemas.openxmlformats.org/drawingml/2006/main", calcDrawingMLImportHandler);
		
		//diagram
		try{
			// Creating the diagram importer can throw PartNotFoundException; the catch below logs
			// a warning, and import goes on without a diagram handler.
			DrawingMLDiagramElementImporter diagram = new DrawingMLDiagramElementImporter(this.parent, this.archive, this.path, this.session);
			addCustomHandler("http://schemas.openxmlformats.org/drawingml/2006/diagram", diagram);		
			diagram.setPrecedingImporter(this);
		} catch (PartNotFoundException e) {
			TFLog.warn(TFLog.Category.FILTER, e.getMessage(), e);
		}
	}

    /**
     * {@inheritDoc}
     * Create tag action.
     */
    @Override
    protected TagAction createTagAction(String tagName) {
        TagAction ret = null;
        // A null or empty name gets no action, so the element is not handled here.
        if((tagName == null) || (tagName.length() == 0)){
            return ret;
        }
                
        // The first character only narrows the candidates, and each case then needs an exact
        // match. For example, "spPr" reaches case 's' and gets a new TagChartDrawingSpPrAction,
        // while "spX" or any name starting with an unlisted letter gets null.
        switch(tagName.charAt(0)){
            case 'a':
                // Only the exact string "absSizeAnchor" matches here.
                if(tagName.equals("absSizeAnchor"))
                    ret= new TagChartDrawingAbsSizeAnchorAction(this);
                else
                    ret= null;
            break;
            case 'b':
                if(tagName.equals("blipFill"))
                    ret= new TagChartDrawingBlipFillAction(this);
                else
                    ret= null;
            break;
            case 'c':
                if(tagName.equals("cNvCxnSpPr"))
                    ret= new TagChartDrawingCNvCxnSpPrAction(this);
                else if(tagName.equals("cNvGraphicFramePr"))
                    ret= dummyAction;
                else if(tagName.equals("cNvGrpSpPr"))
                    ret= dummyAction;
                else if(tagName.equals("cNvPicPr"))
                    ret= dummyAction;
                else if(tagName.equals("cNvPr"))
                    ret= dummyAction;
                else if(tagName.equals("cNvSpPr"))
                    ret= dummyAction;
                else if(tagName.equals("cxnSp"))
                    ret= new TagChartDrawingCxnSpAction(this);
                else
                    ret= null;
            break;
            case 'e':
                if(tagName.equals("ext"))
                    ret= new TagChartDrawingExtAction(this);
                else
                    ret= null;
            break;
            case 'g':
                if(tagName.equals("graphicFrame"))
                    ret= new TagChartDrawingGraphicFrameAction(this);
                else if(tagName.equals("grpSp"))
                    ret= new TagChartDrawingGrpSpAction(this);
                else if(tagName.equals("grpSpPr"))
                    ret= dummyAction;
                else
                    ret= null;
            break;
            case 'n':
                if(tagName.equals("nvCxnSpPr"))
                    ret= dummyAction;
                else if(tagName.equals("nvGraphicFramePr"))
                    ret= dummyAction;
                else if(tagName.equals("nvGrpSpPr"))
                    ret= dummyAction;
                else if(tagName.equals("nvPicPr"))
                    ret= dummyAction;
                else if(tagName.equals("nvSpPr"))
                    ret= dummyAction;
                else
                    ret= null;
            break;
            case 'p':
                if(tagName.equals("pic"))
                    ret= new TagChartDrawingPicAction(this);
                else
                    ret= null;
            break;
            case 's':
                if(tagName.equals("sp"))
                    ret= new TagChartDrawingSpAction(this);
                else if(tagName.equals("spPr"))
                    ret= new TagChartDrawingSpPrAction(this);
                else if(tagName.equals("style"))
                    ret= new TagChartDrawingStyleAction(this);
                else
                    ret= null;
            break;
            case 't':
                if(tagName.equals("txBody"))
                    ret= new TagChartDrawingTxBodyAction(this);
                else
                    ret= null;
            break;
            case 'x':
                if(tagName.equals("xfrm"))
                    ret= dummyAction;
                else
                    ret= null;
            break;
            default:
                ret= null;
                break;
        }
        
        return ret;
    }

    /** 
	 * Return Drawing layer of spread sheet.
	 * @return the drawing container
     */
	public DrawingContainer getDrawingContainer() {
		return drawingContainer;
	}

	@Override
	public String getURI() {
	    // Unlike the base class, which returns null, this importer reports the chartDrawing
	    // namespace.
	    return "http://schemas.openxmlformats.org/drawingml/2006/chartDrawing";
    }

	/**
	 * Sets up a new current shape of the given type, using the anchor cell (fromRow, fromCol)
	 * already in property for the default font.
	 */
	void initShape(int shapeType){
	
		//init contexts
		styleMap = null;
		// The per-shape style, fill and line state is cleared so that the previous shape's values
		// do not carry over into applyContextsToShape.
		fillContext = null;
		lineContext = null;
		//init default font
		defaultFont = sheet.getFont(sheet.getCellFormat(property.fromRow, property.fromCol));
		
		//init shape
		shape = drawingContainer.createShape(shapeType, false, true);
		// assign a new shape ID
		long shapeID = drawingContainer.nextShapeId();
		// Every shape takes the next ID from the host's drawing container, even when it is placed
		// inside a group.
		shape.setShapeID(shapeID);
	
		// if parent is group, don't add to drawing container.
		String parent = getParent();
		// Inside a grpSp, the shape becomes a child of the group on top of the group stack and
		// gets no anchor bounds here. Otherwise it is positioned from the anchor and added to the
		// container's shape list.
		if(parent.equals("grpSp")){
			GroupShape gshape = getGroupShape();
			
			shape.setContainer(gshape);
			gshape.addChild(shape);
	
		}else{
			// Bounds are set before the shape joins the list, and they depend on the anchor tag
			// name that getParent returns.
			setShapeBounds(parent, shape);
			shape.setContainer(drawingContainer);
			drawingContainer.getShapeList().addShape(shape);
		}
	}

	@Override
	protected void initTagActions() {
		// These are the anchor-level element names. relSizeAnchor is registered here, while
		// absSizeAnchor is resolved by createTagAction. x and y store coordinates into property,
		// and from and to only need a placeholder.
		actions.put("relSizeAnchor", new TagChartDrawingRelSizeAnchorAction(this));
		actions.put("from", dummyAction);
		actions.put("to", dummyAction);
		actions.put("x", new TagChartDrawingXAction(this));
		actions.put("y", new TagChartDrawingYAction(this));
	}	
	
	/** 
	 * Set chart document of this drawing.
	 * @param chartDoc Chart document of this drawing.
     */
	public void setChartDoc(ChartDocument chartDoc) {
		// The chart document must be a CVChartDoc, or this cast throws ClassCastException.
		this.chartDoc = (CVChartDoc) chartDoc;
	}
	
	/** 
	 * Set Height of chart. This height set Drawing Importer import Drawing ml.
	 * @param chartHeight Height of chart.
     */
	public void setChartHeight(int chartHeight) {
		this.chartHeight = chartHeight;
	}

	/** 
	 * Set Width of chart. This width set Drawing Importer import Drawing ml.
	 * @param chartWidth Width of chart.
     */
	public void setChartWidth(int chartWidth) {
		this.chartWidth = chartWidth;
	}
	
	/*
	 * host control shape
	 */
	public void setHostControlShape(CVHostControlShape shape){
		// The drawing layer is taken from the host shape, so shape must not be null, and every
		// shape created afterwards goes into that host's container.
		hostControlShape= shape;
		this.drawingContainer= hostControlShape.getDrawingContainer();
	}
	
	/**
	 * Sets bounds only for the two anchor kinds. Any other parent tag name leaves the shape's
	 * bounds untouched. Both branches store the same bounds type plus an anchor rectangle in chart
	 * units.
	 */
	void setShapeBounds(String parentTagName, IShape sh){
		
		// For a relative anchor, from and to are both fractions of the chart. For example, with
		// chartWidth 400, fromX 0.25 and toX 0.75, the result is x = 100 and width = 200. The int
		// casts truncate.
		if (parentTagName.equals("relSizeAnchor")){
			sh.put(IShape.BOUNDS_TYPE, 3);
        	RatioBounds rb = new RatioBounds(property.fromX, property.fromY, property.toX, property.toY);
        	sh.setBounds(new ChildBounds(rb));
			
	    	Rectangle bounds = new Rectangle();
	    	bounds.x = (int)(this.chartWidth  * property.fromX);
	    	bounds.y = (int)(this.chartHeight * property.fromY);
	    	
	    	bounds.width  = (int)(this.chartWidth  * (property.toX - property.fromX));
	    	bounds.height = (int)(this.chartHeight * (property.toY - property.fromY));

	    	sh.put(IShape.ANCHOR_RECTANGLE, bounds);
							
        } else if (parentTagName.equals("absSizeAnchor")){
        	sh.put(IShape.BOUNDS_TYPE, 3);
        	// For an absolute anchor, the extent is turned into a fraction of the chart size. For
        	// example, with chartWidth 400, fromX 0.5 and extX 300, toX = 0.5 + 0.75 = 1.25. With
        	// a zero chart width, a positive extent gives infinity.
        	double toX = property.fromX + (double)property.extX/(double)this.chartWidth;
        	double toY = property.fromY + (double)property.extY/(double)this.chartHeight;
        	
        	// Only the far edge is capped at 1, so 1.25 becomes 1 and the width in the example is
        	// 400 × 0.5 = 200. The start ratios are used as read.
        	toX = toX>1? 1:toX;
        	toY = toY>1? 1:toY;
        	RatioBounds rb = new RatioBounds(property.fromX, property.fromY, toX,	toY);
        	sh.setBounds(new ChildBounds(rb));
        	
	    	Rectangle bounds = new Rectangle();
	    	bounds.x = (int)(this.chartWidth  * property.fromX);
	    	bounds.y = (int)(this.chartHeight * property.fromY);
	    	
	    	// The anchor rectangle scales the capped ratios by the chart size, so it stays
	    	// within the chart.
	    	bounds.width  = (int)(this.chartWidth  * (toX - property.fromX));
	    	bounds.height = (int)(this.chartHeight * (toY - property.fromY));
	    	
	    	sh.put(IShape.ANCHOR_RECTANGLE, bounds);	    		    	
        }
	}
}
