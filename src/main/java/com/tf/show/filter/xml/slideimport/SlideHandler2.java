package com.tf.show.filter.xml.slideimport;

import com.tf.common.openxml.types.PartType;
import com.tf.drawing.DefaultShape;
import com.tf.drawing.Format;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.ShapeList;
import com.tf.drawing.ShapeRange;
import com.tf.show.doc.Layout;
import com.tf.show.doc.Slide;
import com.tf.show.doc.drawingmodel.ShowAutoShape;
import com.tf.show.doc.drawingmodel.ShowClientData;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.text.TextUtil;
import com.tf.show.util.PlaceholderUtil;
import com.tf.show.util.ShowShapeUtil;

import java.net.URI;
import java.util.ArrayList;

import org.xml.sax.Attributes;

/**
 * Handles slide elements.
 */
final class SlideHandler2 extends TagHandler
{
    SlideHandler2(PptxShowImporter importer)
    {
        super(importer, new String[0]);
    }
    
    /**
     * Slide entries inside a custom show list only name slides and must not build one.
     */
    private boolean isCustomShow()
    {
    	return super.importer.getPptxHandler().getParser().isInside("custShowLst");
    }

    /**
     * Resolves placeholders, fires the slide event and copies ink shapes once the slide is read.
     */
    @Override
    public final void endElement(String n)
    {
    	if (isCustomShow()) {
    		return;
    	}
    	
    	// Apply slide text styles.
    	super.importer.applySlideTextStyles();
    	
        Slide slide = super.importer.currentSlide;
        PptxHandler handler = super.importer.getPptxHandler();
        
        URI commentAuthors = PartTypes.COMMENT_AUTHORS;
        PartType commentAuthorsPartType = PartTypes.COMMENT_AUTHORS_TYPE;

        // Comment authors and view properties load only when the package resolves their part.
        if (handler.resolveUri(commentAuthors) != null) {
        	super.importer.getPptxHandler().loadPart(commentAuthors, commentAuthorsPartType);
        }
        
        URI viewProps = PartTypes.VIEW_PROPS;
        PartType viewPropsPartType = PartTypes.VIEW_PROPS_TYPE;

        if (handler.resolveUri(viewProps) != null) {
        	super.importer.getPptxHandler().loadPart(viewProps, viewPropsPartType);
        }
        
    	Slide curSlide = super.importer.currentSlide;
    	Layout layout = super.importer.getPptxHandler().getShowDoc().getLayout(curSlide);
    	
        // For each placeholder shape in the slide, do its shape style resolution.
        ShapeList spt = curSlide.getShapeList();
        for (int z = 0; z < spt.size(); z++) {
            // Get the shape for the slide item.
            DefaultShape shape = (DefaultShape) spt.get(z);

            // Placeholders inherit from the matching layout shape, or else from the master's
            // placeholder by index and size.
            if (ShowShapeUtil.isPlaceholder(shape)) {
        		// Get the appropriate layout shape for this placeholder.
        		DefaultShape layoutShape = (DefaultShape) ShowShapeUtil.findLayoutPlaceholder(layout, shape);
        		// If one was found, set this slide shape as the child of
        		//  that one.
        		if (layoutShape != null) {
	                shape.setResolveParent(layoutShape);
	            }
        		// Else, use one based on the placeholder's index and size.
        		else {
        			// Type -3 is set on placeholders that have no layout match.
        			if (ShowShapeUtil.getPlaceholderType(shape) != -3) {
        				ShowShapeUtil.setPlaceholderType(shape, -3);
        			}
		        	
    				int index = ShowShapeUtil.getPlaceholderIndex(shape); 
    				int size = ShowShapeUtil.getPlaceholderSize(shape);
    				ShowAutoShape autoShape = PlaceholderUtil.getPlaceholder(
    						layout.showDoc.getMaster(layout), index, size);
    				
	        		// Set the slide placeholder's resolve parent to the found
	    			//  auto shape.
	        		shape.setResolveParent(autoShape);
	        		// The master placeholder's text is copied into the slide shape.
	        		TextUtil.setText(shape, TextUtil.getText(autoShape));
	            }
	            
	            // Types 75, tables and groups keep their own geometry, and only lose the master
	            // placeholder property.
	            if (shape.getShapeType() == 75 || (Object) shape instanceof ShowTableShape || shape instanceof GroupShape) {
	            	// Remove the placeholder property.
	            	if (ShowShapeUtil.isMasterPlaceholder(shape)) {
	            		ShowClientData clientData = (ShowClientData) shape.getClientData();
	            		clientData.phProp = null;
				        if (shape.getShapeType() == 75) {
				        	shape.setClientTextbox(null);
				        }
	            	}
	            } else if(layoutShape != null) {
	            	// A layout shape of type 1 leaves the slide shape unchanged and skips the
	            	// adjust values.
	            	if(layoutShape.getShapeType() == 1) {
	            		continue;
	            	}
	            	shape.setShapeType(layoutShape.getShapeType());
            	
	            	// Only adjust values that the layout defines are copied.
	            	for(int q = 0; q < IShape.ADJUST_KEYS.length; q++) {
	            		if(layoutShape.isDefined_AdjustValue(q)) {
	            			shape.setAdjustValue(q, layoutShape.getAdjustValue(q));
	            		}
	            	}
	            }
            }
        }
        super.importer.currentSlide.refresh();
        // The slide index passed is the counter minus one, so the counter has already been
        // advanced for this slide.
        super.importer.getPptxHandler().fireSlideEvent(3, super.importer.currentSlide, super.importer.getSlideCounter() - 1);

        // Clear the shape stack.
        super.importer.clearSlide();
        
        // Copy shapes to slide ModelSheet from temporary shape list.
        ArrayList shapes = super.importer.getShapes();
        if(shapes != null){
        	for(int i = 0; i < shapes.size(); i++){
		        IShape shape = (IShape) shapes.get(i);
		        // Only ink shapes are rebuilt on the slide; the rest of the temporary list is
		        // dropped by clear().
		        if(shape != null && shape.isInkType()){
		            if(shape instanceof GroupShape){
		                ShapeList oldRng = ((GroupShape) shape).getGroupContainer().getShapes();
		                ShapeList newRng = new ShapeRange();
		                
		                for(int j = 0; j < oldRng.size(); j++){
		                    IShape oldShape = oldRng.get(j);
		                    // Each group child is recreated on the slide and takes all format
		                    // properties of the old shape.
		                    IShape newShape = (ShowAutoShape) slide.createShape(oldShape.getShapeType(), true, true);
		                    newShape.putAllFrom((Format) oldShape);
		                    newRng.add(newShape);
		                }
		                
		                GroupShape newGroup = new GroupShape();
		                // The new group gets a fresh ID from the slide.
		                newGroup.setShapeID(slide.newShapeId());
		                newGroup.setBounds(shape.getBounds());
		                newGroup.setContainer(slide);
		                newGroup.setChildren(newRng);
		                
		                slide.addShape(newGroup);
		            }else{
		                IShape newShape = slide.createShape(shape.getShapeType(), true, true);
		                newShape.putAllFrom((Format) shape);
		                slide.addShape(newShape);
		            }
		        }
	        }
        	
        	// The temporary list is emptied so the next slide starts with none.
        	shapes.clear();
        }
    }

    @Override
    public final void startElement(String n, Attributes atts)
    {
    	if (isCustomShow()) {
    		// In a custom show, only the slide's relationship id is kept in the pending list.
    		String sldID = atts.getValue("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "id");
    		super.importer.getPendingShapes().add(sldID);
    	} else {
	        PptxHandler pptxHandler = super.importer.getPptxHandler();
	    	
	        // First, we must figure out which layout to use for slide.
	        PartType pT = PartTypes.SLIDE_LAYOUT_TYPE;
	        // The layout is loaded only when its index is not yet known; the index is read again
	        // after loading.
	        URI layLoc = pptxHandler.resolveUri(PartTypes.SLIDE_LAYOUT);
	        Integer layIdx = super.importer.getLayoutIndex(layLoc);
	        if (layIdx == null) {
	        	pptxHandler.loadPart(PartTypes.SLIDE_LAYOUT, pT);
	        	layIdx = super.importer.getLayoutIndex(layLoc);
	        }
	
	    	// Reset the pending shapes list so we can get some more shapes.
	        super.importer.beginSlideList(0);
	
	    	Slide slide = super.importer.currentSlide;
	    	
	    	// The layout must exist at this point, since a null index would throw here.
	    	Layout layout = super.importer.getShowDoc().getLayoutAt(layIdx.intValue());
	    	slide.setLayoutId(layout.slideId);
	    	
	    	// Document contexts do not add the slide to the show document.
	    	if(!(super.importer instanceof DocumentContext)){
	    		super.importer.getShowDoc().addSlide(slide);
	    	}
	    	
	    	// Load up the XML parts for the thumbnail.
	        super.importer.getPptxHandler().loadPart(PartTypes.THUMBNAIL, PartTypes.THUMBNAIL_TYPE);
	        
	    	// Load up the XML parts for the notes.
	        super.importer.getPptxHandler().loadPart(PartTypes.NOTES_SLIDE, PartTypes.NOTES_SLIDE_TYPE);
	
	        String m = atts.getValue("showMasterSp");
	        // Only "0" hides the master shapes; any other value leaves the default.
	        if (m != null && m.equals("0")) {
	        	super.importer.currentSlide.setShowMasterShapes(false);
	        }
	        String show = atts.getValue("show");
	        // Only "0" or "false" hides the slide; a missing attribute shows it.
	        if("0".equals(show) || "false".equals(show)){
	        	slide.setVisible(false);
	        }else{
	        	slide.setVisible(true);
	        }        
	        
	        // Get the id to the notes slide and load its drawing.
	        URI nL = pptxHandler.resolveUri(PartTypes.NOTES_SLIDE);
	        if (nL != null) {
	        	super.importer.currentSlide.setNotesUri(nL);
		        super.importer.getPptxHandler().getSlideDrawing(PartTypes.NOTES_SLIDE, PartTypes.NOTES_SLIDE_TYPE);
		        // Loading the notes drawing would mark the slide modified, so the flag is cleared
		        // afterwards.
		        super.importer.currentSlide.setModified(false);
	        }
    	}
        
        // Comments are loaded on both branches, inside a custom show list as well.
        super.importer.getPptxHandler().loadPart(PartTypes.COMMENTS, PartTypes.COMMENTS_TYPE);
    }
}
