package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;
import com.tf.common.imageutil.TFPicture;
import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.cvcalc.doc.filter.xlsx.exception.PartNotFoundException;
import com.tf.cvcalc.doc.CVChartDoc;
import com.tf.cvchart.doc.ChartDocument;
import com.tf.drawing.FillFormat;
import com.tf.drawing.GradientColorElement;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.MSOColor;
import com.tf.drawing.OuterShadowFormat;
import com.tf.drawing.StyleRef;
import com.tf.drawing.StyleType;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.DrawingMLTheme;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.EffectFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.FillFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.LineFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ShadowFormatContext;
import com.tf.drawing.util.ShapeTypeUtil;
import com.tf.io.Archive;
import com.tf.spreadsheet.doc.format.FontFormat;
import com.tf.spreadsheet.doc.SpreadsheetDocument;
import com.thinkfree.io.DocumentSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Stack;

/**
 * Shared state for DrawingML drawing importers: the current shape, its pending fill, line and
 * shadow contexts, and the stacks that follow group nesting and transforms.
 */
abstract public class DrawingMLGeneralDrawingImporter extends XMLPartImporter {

	/** Style references of the shape, keyed by style type. */
	protected HashMap styleMap;
	/** Fill format context */
	protected FillFormatContext fillContext;
	/** Line format context */
	protected LineFormatContext lineContext;
	/** Shadow format context */
	protected ShadowFormatContext shadowContext;
    
	/** Spread sheet document of spread sheet. */
	public SpreadsheetDocument sheet;
	/** Application theme class */
	public DrawingMLTheme theme;
	
	/** Shape */
	public IShape shape;
	/** Default font */
	protected FontFormat defaultFont;
	
	/** Child part importers */
	protected ArrayList childImporters;
	/** Rule ID map */
	protected Hashtable ruleXmlIdMap;

	/**
	 * The constructor.
	 * 
	 * @param parent The parent page importer.
	 * @param pkg The underlying package archive.
	 * @param path A string indicating this importer's path.
	 * @param sheet The spread sheet document.
	 * @param session The document session.
	 */
	public DrawingMLGeneralDrawingImporter(XMLPartImporter parent, Archive pkg, String path, SpreadsheetDocument sheet, DocumentSession session) {
		super(parent, pkg, path, session);
		this.sheet = sheet;
		this.childImporters = new ArrayList();
		this.property = new DrawingProperty();
		this.shapeCoordinate = new Stack();
		this.groupShape = new Stack();
		this.idMap = new Hashtable();
		this.ruleXmlIdMap = new Hashtable();
	}
	
	/** properties of drawing */
	protected DrawingProperty property;
	/** group shape stack */
	protected Stack<GroupShape> groupShape;
	/** shape coordinate stack */
	protected Stack<TransformCoordinate> shapeCoordinate;
    
	/** 
	 * Return Default Font
	 * @return Default Font
	 */
	public FontFormat getDefaultFont() {
		return defaultFont;
	}
    
	/**
	 * The method which applies the pgColor of sheet to object.
	 * 
	 * @param fFormat FillFormat which need to apply.
	 * @param color Color value of pgColr.
	 */
	private void applyFillPgColor(FillFormat fFormat, DrawingMLMSOColor color) {
		// Replaces unset colors (type -1) with the style reference color, as type 8, keeping any
		// color modifiers already present. A null color leaves the format unchanged.
		if (color != null) {
			if (fFormat.getColor().type == -1) {
				if (fFormat.getColor() instanceof DrawingMLMSOColor) {
					DrawingMLMSOColor msoColor = new DrawingMLMSOColor();
					msoColor.type = 8;
					msoColor.value = color.value;
					msoColor.setOperation(((DrawingMLMSOColor) fFormat.getColor()).getOperations());
					fFormat.setColor(msoColor);
				} else {
					fFormat.setColor(new MSOColor(color));
				}
			}

			if (fFormat.getBackColor().type == -1) {
				// This checks the foreground color, not the back color, to choose which kind of
				// color to build, and the modifiers are also copied from the foreground color.
				if (fFormat.getColor() instanceof DrawingMLMSOColor) {
					DrawingMLMSOColor msoColor = new DrawingMLMSOColor();
					msoColor.type = 8;
					msoColor.value = color.value;
					msoColor.setOperation(((DrawingMLMSOColor) fFormat.getColor()).getOperations());
					fFormat.setBackColor(msoColor);
				} else {
					fFormat.setBackColor(new MSOColor(color));
				}
			}

			if (fFormat.getGradient() != null && fFormat.getGradient().getColorElements() != null) {
				List sList = fFormat.getGradient().getColorElements();

				// The gradient list is rebuilt rather than edited in place; stops with a set color
				// are carried over, and every stop keeps its position.
				List dList = new ArrayList(sList.size());
				for (int i = 0; i < sList.size(); i++) {
					GradientColorElement src = (GradientColorElement) sList.get(i);
					if (src.color.type == -1) {
						if (src.color instanceof DrawingMLMSOColor) {
							DrawingMLMSOColor msoColor = new DrawingMLMSOColor();
							msoColor.type = 8;
							msoColor.value = color.value;
							msoColor.setOperation(((DrawingMLMSOColor) src.color).getOperations());
							dList.add(new GradientColorElement(msoColor, src.getPosition()));
						} else {
							dList.add(new GradientColorElement(new MSOColor(color), src.getPosition()));
						}
					} else {
						dList.add(new GradientColorElement(src.color, src.getPosition()));
					}
				}
				fFormat.getGradient().setColorElements(dList);
			}
		}
	}

	/**
	 * The method which applies the pgColor of sheet to object.
	 * 
	 * @param lnFormat LineFormat which need to apply.
	 * @param color Color value of pgColr.
	 */
	private void applyLinePgColor(LineFormat lnFormat, DrawingMLMSOColor color) {
		if (color != null) {
			// A line takes the resolved RGB form of the color, unlike a fill, which keeps it as a
			// typed color.
			MSOColor msoColor = XlsxReadUtil.getMSORGBColor(color, sheet);
			if (lnFormat.getColor().type == -1) {
				lnFormat.setColor(msoColor);
			}
			if (lnFormat.getBackColor().type == -1) {
				lnFormat.setBackColor(msoColor);
			}
		}
	}
	
	/**
	 * The method which applies the contexts to shape.
	 */
	 protected void applyContextsToShape(){
        /*
         * unsupported shape types are only reported;
         * other shapes get fill, line and shadow attributes.
         */
        if(ShapeTypeUtil.isUnsupportedType(shape.getShapeType())) {
            // Unsupported shape types are reported to the parent importer and get no formatting.
            this.fillUnsupportedList(com.tf.common.framework.context.UnsupportedFeature.SHAPE_TYPE);
            
        } else {
            
            //fill
            FillFormat fillFormat = shape.getFillFormat();
            // The group-fill flag is read before the fill may be replaced, and the type is set back
            // to TYPE_GROUP afterwards, so the theme and context cannot change it. getType() is called
            // here before fillFormat is checked for null.
            boolean bGroupFill=fillFormat.getFillType()==FillFormat.TYPE_GROUP?true:false;
            
            if((fillFormat==null)||(fillFormat.isConstant())){
            	shape.setFillFormat(new FillFormat(false));
                fillFormat= shape.getFillFormat();
            }
            
            if(!fillFormat.isConstant()){
                boolean bIgnore=true;
                
				// The order matters: the theme style is applied first, then the style color, then
				// the explicit context, so explicit spPr settings win. With neither a style nor a
				// context, the fill is hidden.
				if (styleMap != null && styleMap.containsKey(StyleType.FILL)) {
					StyleRef ref = (StyleRef) styleMap.get(StyleType.FILL);
					DrawingMLMSOColor color = (DrawingMLMSOColor) ref.color;
					if (theme != null) {
						int refIdx = ref.refIdx;
						// apply fill style of the theme
						theme.getFillStyle(refIdx).applyTo(fillFormat);
					}
					this.applyFillPgColor(fillFormat, color);
            		shape.setFillFormat(fillFormat);
                	bIgnore= false;
                }
                if(fillContext!=null){
                    fillContext.applyTo(fillFormat);
                    bIgnore= false;
                }
                if(bIgnore) {                
                    fillFormat.setFilled(false);
                }
                
                if(bGroupFill){                
                    fillFormat.setFillType(FillFormat.TYPE_GROUP);
                }
            }
        
            //LINE
            LineFormat lineFormat= shape.getLineFormat();
            if((lineFormat==null)||(lineFormat.isConstant())){
            	shape.setLineFormat(new LineFormat(false));
                lineFormat= shape.getLineFormat();
            }
            
            if(!lineFormat.isConstant()){
                boolean bIgnore=true;
                
				// Lines follow the same order as fills; with neither a style nor a context, the
				// line is hidden.
				if (styleMap != null && styleMap.containsKey(StyleType.LINE)) {
					StyleRef ref = (StyleRef) styleMap.get(StyleType.LINE);
					DrawingMLMSOColor color = (DrawingMLMSOColor) ref.color;
					if (theme != null) {
						int refIdx = ref.refIdx;
						// apply line style of the theme
						theme.getLineStyle(refIdx).applyTo(lineFormat);
					}

					this.applyLinePgColor(lineFormat, color);
					bIgnore = false;
                }
                if(lineContext!=null){
                    lineContext.applyTo(lineFormat);
                    bIgnore= false;
                }
                if (bIgnore) {
                    lineFormat.setVisible(false);
                }
            }
            
            //shadow
            OuterShadowFormat oFormat= shape.getOuterShadowFormat();
            if((oFormat==null)||(oFormat.isConstant())){
                oFormat = new OuterShadowFormat(false);
                shape.setOuterShadowFormat(oFormat);
            }
            if(!oFormat.isConstant()){
                boolean bIgnore= true;
				if (styleMap != null && styleMap.containsKey(StyleType.EFFECT)) {
					StyleRef ref = (StyleRef) styleMap.get(StyleType.EFFECT);
					if (theme != null) {
						int refIdx = ref.refIdx;
						EffectFormatContext context = theme.getEffectStyle(refIdx);
						if (context != null) {
							// This local variable hides the shadowContext field, so the explicit
							// field context below is still applied after the theme shadow.
							ShadowFormatContext shadowContext = context.shadowFormatContext;
							if (shadowContext != null) {
								shadowContext.applyTo(oFormat);
							}
						}
					}
					bIgnore = false;
				}
                if(shadowContext!=null){
                    shadowContext.applyTo(oFormat);
                    bIgnore= false;
                }
                if(bIgnore){
                    oFormat.setVisible(false);
                }
            }
        }
    }

	/**
	 * Gets a boolean value from XML schema format.
	 * 
	 * @param booleanValue a boolean value in XML boolean format.
	 * 
	 * @return the value in Java boolean.
	 */
	protected boolean convertXMLSchemaBooleanToBoolean(String booleanValue) {
		if (booleanValue != null) {
			// Only "true", "on" and "1" count as true; null or any other text gives false.
			if (booleanValue.equals("true") || booleanValue.equals("on") || booleanValue.equals("1")) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean doImport() {
		// Child parts are imported after this part. The non-short-circuit & makes every child run
		// even after a failure, and the result is true only if all succeed.
		boolean ret = super.doImport();
		for(int i=0; i<childImporters.size(); i++){
			ret = ret & ((XMLPartImporter)childImporters.get(i)).doImport();
		}
		return ret;
	}

	@Override
	public void fillCriticalUnsupportedList(
			com.tf.common.framework.context.UnsupportedFeature featureList) {
		this.parent.fillCriticalUnsupportedList(featureList);
		
	}

	@Override
	public void fillUnsupportedList(
			com.tf.common.framework.context.UnsupportedFeature featureList) {
		this.parent.fillUnsupportedList(featureList);
		
	}

	@Override
	public String getURI(){
		return null;
	}

	public void registerImage(String targetPath){
		/* get the picture from parent's archive */
		TFPicture picture = getPictureBoard(targetPath);
		if(picture != null){
			/* register the picture to picture store of spread sheet document. */
			int imageIndex = sheet.getBook().pictureStore.addPicture(picture);
			shape.getBlipFormat().setImageIndex(imageIndex);
		}
	}

	/** Chart document created for the last imported chart part. */
	protected CVChartDoc lastChartDoc;
	
	CVChartDoc getChartDoc(){
		return lastChartDoc;
	}

	/** Shape ID map */
	protected Hashtable<Integer, Long> idMap;	

	/**
	 * Creates the importer of the target part and prepares it for the current shape.
	 * @param targetPath path
	 */
	public void registerImporter(String targetPath){
		XMLPartImporter importer;
		try {
			importer = (XMLPartImporter) this.getPartImporter(null,
					targetPath, sheet);
			/* if the importer isn't null, do import the importer */
			if (importer != null) {
				// For a chart part, a new chart document is created only when the parent is a
				// CVSheetImporter. Otherwise chartDoc stays null, and the font index assignment
				// below throws.
				if (importer instanceof DrawingMLChartImporter) {
					CVChartDoc chartDoc = null;

					DrawingMLChartImporter dcImp = (DrawingMLChartImporter) importer;

					if (parent instanceof CVSheetImporter) {
						chartDoc = ((CVSheetImporter) parent).createChartDoc(sheet);
					}
					
					this.lastChartDoc = chartDoc;

					dcImp.setChartDoc(chartDoc);
					dcImp.setHostControlShape((CVHostControlShape)shape);
					dcImp.setTheme(theme);
					//set default font
					FontFormat displaySheetFont = sheet.getFont(sheet.getCellFormat(property.fromRow, property.fromCol));
					// The chart's default font is the anchor cell's font name and color at size
					// 10.
					FontFormat chartFont = new FontFormat(displaySheetFont.getName(),
							10.0F,	(byte)0, false, false, (byte)0,
							false, (byte)0, displaySheetFont.color);

					// The font is added to the book's font table, and its index becomes the
					// chart's text font.
					short cFontIndex= (short)sheet.getBook().fontTable.add(chartFont);
					((ChartDocument)chartDoc).defaultText.setFontIndex(cFontIndex);


					/* shape is object of TFChart class */
					((CVHostControlShape) shape).setChartDoc(chartDoc);
					chartDoc.shapeId = shape.getShapeID();
					
				} else if(importer instanceof DrawingMLSpreadsheetImporter){
					/* if the target is spread sheet parse and set size to the picture. */
					((DrawingMLSpreadsheetImporter)importer).shape = shape;
					((DrawingMLSpreadsheetImporter)importer).theme = theme;
					
					// The extents come from the innermost transform, scaled by 0.782 and 0.836.
					// For example, cx 1000 gives extX 782.
					if (!shapeCoordinate.isEmpty()) {
						((DrawingMLSpreadsheetImporter)importer).property.extX = (int)(shapeCoordinate.peek().cx * 0.782);
						((DrawingMLSpreadsheetImporter)importer).property.extY = (int)(shapeCoordinate.peek().cy * 0.836);
					}
					
				} else if (importer instanceof SmartArtDataImporter) {
					
					if (this.shape != null) {
						// A SmartArt shape is taken out of the sheet's shape list; the diagram
						// importer provides the content.
						sheet.getDrawingContainer().removeShape(this.shape);
					}
				}
				// Child importers run later, in doImport, in the order they were registered.
				childImporters.add(importer);
			}
		} catch (PartNotFoundException e) {
			/* if the part isn't exist, just have to ignore it */
			TFLog.warn(TFLog.Category.FILTER, e.getMessage(), e);
		}
	}
	
	/**
	 * This method is setter of fillContext.
	 * @param fillContext
	 */
	public void setFillContext(FillFormatContext fillContext) {
		this.fillContext = fillContext;
	}
	
	/**
	 * This method is setter of lineContext.
	 * @param lineContext
	 */
	public void setLineContext(LineFormatContext lineContext) {
		this.lineContext = lineContext;
	}
	
	/**
	 * This method is setter of shadowContext.
	 * @param shadowContext
	 */
	public void setShadowContext(ShadowFormatContext shadowContext) {
		this.shadowContext = shadowContext;
	}
	
	/**
	 * This method is setter of styleMap.
	 * @param styleMap
	 */
	public void setStyleMap(HashMap styleMap) {
		this.styleMap = styleMap;
	}

	/**
	 * This method is getter of DrawingProperty.
	 * @return Drawing property.
	 */
	public DrawingProperty getDrawingProperty() {
		return property;
	}

	GroupShape getGroupShape() {
		return groupShape.isEmpty() ? null : groupShape.peek();
	}

	/**
	 * Returns the transform one level below the top of the stack, or null when fewer than two are
	 * stacked.
	 */
	public TransformCoordinate getParentCoordinate() {
		if (shapeCoordinate.size() < 2) {
			return null;
		} else {
			return shapeCoordinate.get(shapeCoordinate.size() - 2);
		}
	}

}
