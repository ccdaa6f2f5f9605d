/*
 * Turns a graphicData element with diagram relIds into a group shape. startElement, on relIds,
 * records the part paths, adds the current shape to its container and opens a new group shape.
 * endElement maps each path (data, colors, layout, drawing) to a relationship id of the current
 * part and parses that part. If a drawing part is parsed, its shapes become the group's children,
 * offset by the relIds shape's bounds and given new ids, before the group is closed. The fields
 * carry state from startElement to endElement, so relIds must start before graphicData ends.
 */
package com.tf.show.filter.xml.slideimport;

import com.tf.common.framework.context.DocumentContext;
import com.tf.common.framework.context.DocumentFeature;
import com.tf.common.openxml.types.Relationship;
import com.tf.drawing.IBounds;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.ShapeContainer;
import com.tf.drawing.openxml.drawingml.defaultImpl.FloatRectangularBounds;

import org.xml.sax.Attributes;

/**
 * TagHandler for "graphicData" element.
 */
final class GraphicDataHandler extends TagHandler {
	
	/**
	 * Set only when relIds starts; endElement reads its four paths.
	 */
	private DiagramRelIdsHandler relIds = null;
	/**
	 * The shape current when relIds starts; its id is copied onto the diagram group.
	 */
	private IShape group = null;
	/**
	 * Origin and size for the diagram group and its children.
	 */
	private IBounds groupBounds = null;
	private PptxShowImporter context = null;
	/**
	 * The container at relIds time; in the no-drawing branch the closed group is added to it.
	 */
	private ShapeContainer parent = null;
    
    GraphicDataHandler(PptxShowImporter context) {
        super(context, new String[] {"graphicData"});
        
        this.context = context;
    }

    @Override
    public final void endElement(String name) {
    	// Each path below is matched against these relationships' target paths to find the id that
    	// parsePart needs.
    	Relationship[] rels = context.getHandler().getCurrentPart().getRelationships();
        // name of the last part found among the relationships
        String zPath = null;
        String dataPath = null;
        String ePath = null;
        String drgPath = null;
        String layoutPath = null;
        int i;
        
        dataPath = relIds.getDataPath();
        if ((dataPath != null)) {
        	// Linear search; the first relationship whose target path matches supplies the id.
        	for(i = 0; i < rels.length; i++){
        		if(rels[i].target.getPath().equals(dataPath)){
        			zPath = rels[i].id;
        			break;
        		}
        	}

            if ((zPath != null)) {
            	// The flag is true only while parsePart runs on the diagram data part and is reset
            	// right after.
            	context.parsingDiagramData = true;
            	context.getHandler().parsePart(zPath, RelConstants.diagramDataRel, RelConstants.diagramDataType);
            	context.parsingDiagramData = false;
            }
        }
        
        ePath = relIds.getColorsPath();
        if (ePath != null) {
        	for(i = 0; i < rels.length; i++){
        		if(rels[i].target.getPath().equals(ePath)){
        			zPath = rels[i].id;
        			break;
        		}
        	}
            if ((zPath != null)) {
            	context.parsingDiagramColors = true;
            	context.getHandler().parsePart(zPath, RelConstants.diagramColorsRel, RelConstants.diagramColorsType);
            	context.parsingDiagramColors = false;
            }
        }
        
        layoutPath = relIds.getLayoutPath();
        if(layoutPath != null) {
        	for(i = 0; i < rels.length; i++) {
        		if(rels[i].target.getPath().equals(layoutPath)){
        			zPath = rels[i].id;
        			break;
        		}
        	}
        	if(zPath != null) {
        		context.parsingDiagramLayout = true;
        		context.getHandler().parsePart(zPath, RelConstants.diagramLayoutRel, RelConstants.diagramLayoutType);
        		context.parsingDiagramLayout = false;
        	}
        	
        }
        
        drgPath = relIds.getDrawingPath();
        if (drgPath != null) {
        	for(i = 0; i < rels.length; i++){
        		if(rels[i].target.getPath().equals(drgPath)){
        			zPath = rels[i].id;
        			break;
        		}
        	}
            if ((zPath != null)) {
            	// The drawing part fills the group made in startElement; its shapes end with no current
            	// shape, so the group is taken as the innermost open group.
            	context.getHandler().parsePart(zPath, RelConstants.diagramDrawingRel, RelConstants.diagramDrawingType);
            	GroupShape groupShape = (GroupShape) context.peekGroupShape();
                
            	// process bounds
        		double originX = 0.0, originY = 0.0;
            	// Only RectangularBounds supply an origin; otherwise the origin stays (0, 0) and
            	// children keep their own positions.
            	if(groupBounds instanceof RectangularBounds){
            		originX = ((RectangularBounds) groupBounds).getX();
            		originY = ((RectangularBounds) groupBounds).getY();
            		double w = ((RectangularBounds) groupBounds).getWidth();
            		double h = ((RectangularBounds) groupBounds).getHeight();
            		
            		java.awt.geom.Rectangle2D.Double newBounds = new java.awt.geom.Rectangle2D.Double(originX, originY, w, h);
            		// The open group's state takes the same rectangle that is set on the group
            		// shape.
            		context.peekGroupState().bounds = newBounds;
            		groupShape.setBounds(groupBounds);
            	}
        		
            	//process Group's children bounds.
            	for(i = 0; i < groupShape.getChildCount(); i++){
            		IShape shape = groupShape.getChild(i);
            		IBounds curBounds = shape.getBounds();
            		// Each child is cast to RectangularBounds and shifted by the origin: with the
            		// group at (100, 50), a child at (10, 20) sized 30 by 40 ends at (110, 70),
            		// still 30 by 40.
            		double x = ((RectangularBounds) curBounds).getX();
            		double y = ((RectangularBounds) curBounds).getY();
            		double w = ((RectangularBounds) curBounds).getWidth();
            		double h = ((RectangularBounds) curBounds).getHeight();
            		
            		java.awt.geom.Rectangle2D.Double newBounds = new java.awt.geom.Rectangle2D.Double(originX + x, originY + y, w, h);
            		
            		RectangularBounds floatRectangleBounds = new FloatRectangularBounds(newBounds);
            		// Every child gets a fresh id from the importer.
            		shape.setShapeID(super.importer.nextShapeId());
            		
            		shape.setBounds(floatRectangleBounds);
            	}
                
               
                if (group != null) {
                    // The group takes the id of the shape that held relIds.
                    groupShape.setShapeID(group.getShapeID());
                }
                
                context.endGroupShape();
            }else{
                // No drawing relationship matched, so the current shape is taken as the group,
                // closed, and placed in the saved container or on the slide.
                GroupShape groupShape = (GroupShape) context.getCurrentShape();
                
                context.endGroupShape();
                
                if (parent instanceof GroupShape) {
                    ((GroupShape) parent).addChild(groupShape);
                } else {
                	context.currentSlide.getShapeList().addShape(groupShape);
                }
            }
        } else {
            // createGroupShape already put the group in its container; only close it.
            context.endGroupShape();
        }

        // Diagram state and the layout URI are cleared at the end of each graphicData.
        context.clearDiagramState();
        context.setLayoutUri(null);
    }

    @Override
    public final void startElement(String name, Attributes attrs) {
    	// Only relIds is handled; other element names inside graphicData are ignored here.
    	if(name.equals("relIds")) {
    		relIds = new DiagramRelIdsHandler(context);
            relIds.readRelIds(attrs);
            
            //on adding this 'group', we'll add the GroupShape to that group.
            group = context.getCurrentShape();
            // Bounds and container are captured before clearShapeState and createGroupShape change
            // the importer's current shape.
            groupBounds = group.getBounds();
            parent = context.getCurrentContainer();
            
            if (parent instanceof GroupShape) {
                ((GroupShape)parent).addChild(group);
            } else {
            	context.currentSlide.getShapeList().addShape(group);
            }
            
            // Shape state is cleared before the new group is opened, so that the group starts
            // fresh.
            super.importer.clearShapeState();
            context.createGroupShape();
            
            DocumentContext doc = super.importer.getHandler().getShowDoc().getDocumentContext();
	        // The HAS_DIAGRAM feature is added only if the document does not already have it.
	        if (!doc.contains(DocumentFeature.HAS_DIAGRAM)) {
	        	doc.add(DocumentFeature.HAS_DIAGRAM);
	        }
    	}
    }
}
