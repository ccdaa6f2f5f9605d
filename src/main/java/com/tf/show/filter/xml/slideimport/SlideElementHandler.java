package com.tf.show.filter.xml.slideimport;

import com.tf.common.openxml.types.ContentType;
import com.tf.drawing.DefaultShape;
import com.tf.drawing.Format;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.ShapeList;
import com.tf.show.doc.Layout;
import com.tf.show.doc.Slide;
import com.tf.show.doc.drawingmodel.ShowAutoShape;
import com.tf.show.doc.drawingmodel.ShowClientData;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.text.TextUtil;
import com.tf.show.util.ShowPlaceholderUtil;
import com.tf.show.util.ShowShapeUtil;

import java.net.URI;
import java.util.ArrayList;

import org.xml.sax.Attributes;

/**
 * Handles slide elements.
 */
final class SlideElementHandler extends TagHandler
{
    /**
     * Registers no tag names of its own.
     */
    SlideElementHandler(PptxShowImporter importer)
    {
        super(importer, new String[0]);
    }
    
    /**
     * Slide entries inside a custom show list only name slides and must not build one.
     */
    private boolean isCustomShow()
    {
    	// Both callbacks test this, so inside custShowLst neither callback builds a slide.
    	return super.importer.getHandler().getParser().hasElement("custShowLst");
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
    	
        // Held locally because clearCurrentSlide runs before the ink shapes are copied onto this
        // slide.
        Slide slide = super.importer.currentSlide;
        PptxHandler handler = super.importer.getHandler();
        
        URI commentAuthors = RelConstants.commentAuthorsRel;
        ContentType commentAuthorsPartType = RelConstants.commentAuthorsType;

        // Comment authors and view properties load only when the package resolves their part.
        if (handler.resolveUri(commentAuthors) != null) {
        	super.importer.getHandler().loadPart(commentAuthors, commentAuthorsPartType);
        }
        
        URI viewProps = RelConstants.viewPropsRel;
        ContentType viewPropsPartType = RelConstants.viewPropsType;

        if (handler.resolveUri(viewProps) != null) {
        	super.importer.getHandler().loadPart(viewProps, viewPropsPartType);
        }
        
    	Slide curSlide = super.importer.currentSlide;
    	// layout is dereferenced when a placeholder has no layout match, so it must not be null
    	// then.
    	Layout layout = super.importer.getHandler().getShowDoc().getLayout(curSlide);
    	
        // For each placeholder shape in the slide, do its shape style resolution.
        ShapeList spt = curSlide.getShapeList();
        // Every entry must be a DefaultShape, or the cast throws ClassCastException.
        for (int z = 0; z < spt.getShapeCount(); z++) {
            // Get the shape for the slide item.
            DefaultShape shape = (DefaultShape) spt.getShape(z);

            // Placeholders inherit from the matching layout shape, or else from the master's
            // placeholder by index and size.
            if (ShowShapeUtil.isPlaceholder(shape)) {
        		// Get the appropriate layout shape for this placeholder.
        		DefaultShape layoutShape = (DefaultShape) ShowShapeUtil.findMatchingPlaceholder(layout, shape);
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
		        	
    				// Index and size pick the master placeholder. A null result leaves the shape
    				// without a resolve parent.
    				int index = ShowShapeUtil.getPlaceholderIndex(shape); 
    				int size = ShowShapeUtil.getPlaceholderSize(shape);
    				ShowAutoShape autoShape = ShowPlaceholderUtil.getPlaceholder(
    						layout.showDoc.getMaster(layout), index, size);
    				
	        		// Set the slide placeholder's resolve parent to the found
	    			//  auto shape.
	        		if (autoShape != null) {
	        			shape.setResolveParent(autoShape);
	        			// The master placeholder's text is copied only into a slide shape that has none.
	        			if (TextUtil.getText(shape).isEmpty()) {
	        				TextUtil.setText(shape, TextUtil.getText(autoShape));
	        			}
	        		}
	            }
	            
	            // Types 75, tables and groups keep their own geometry, and only lose the master
	            // placeholder property.
	            if (shape.getShapeType() == 75 || shape instanceof ShowTableShape || shape instanceof GroupShape) {
	            	// Remove the placeholder property.
	            	if (ShowShapeUtil.isMasterPlaceholder(shape)) {
	            		// The client data must be a ShowClientData. Clearing phProp drops the
	            		// master placeholder property.
	            		ShowClientData clientData = (ShowClientData) shape.getClientData();
	            		clientData.phProp = null;
				        if (shape.getShapeType() == 75) {
				        	// Only type 75 also loses its client text box. Tables and groups keep
				        	// theirs.
				        	shape.setClientTextbox(null);
				        }
	            	}
	            } else if(layoutShape != null) {
	            	// A layout shape of type 1 leaves the slide shape unchanged and skips the
	            	// adjust values.
	            	if(layoutShape.getShapeType() == 1) {
	            		continue;
	            	}
	            	// The slide shape takes the layout's shape type. Adjust values the layout
	            	// leaves undefined keep the slide's own.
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
        // Refreshed after all placeholders are resolved and before the slide event is fired.
        super.importer.currentSlide.refresh();
        // The slide index passed is the counter minus one, so the counter has already been
        // advanced for this slide.
        super.importer.getHandler().fireSlideEvent(3, super.importer.currentSlide, super.importer.getSlideCounter() - 1);

        // Clear the shape stack.
        super.importer.clearCurrentSlide();
        
        // Copy shapes to slide ModelSheet from temporary shape list.
        ArrayList shapes = super.importer.getShapes();
        // A null list skips both the copy and the clear.
        if(shapes != null){
        	for(int i = 0; i < shapes.size(); i++){
		        IShape shape = (IShape) shapes.get(i);
		        // Only ink shapes are rebuilt on the slide; the rest of the temporary list is
		        // dropped by clear().
		        if(shape != null && shape.isInkType()){
		            if(shape instanceof GroupShape){
		                ShapeList oldRng = ((GroupShape) shape).getShapeList();
		                ShapeList newRng = new ShapeList();
		                
		                for(int j = 0; j < oldRng.getShapeCount(); j++){
		                    // Only direct children are recreated, each by its shape type.
		                    // createShape must return a ShowAutoShape, or the cast throws.
		                    IShape oldShape = oldRng.getShape(j);
		                    // Each group child is recreated on the slide and takes all format
		                    // properties of the old shape.
		                    IShape newShape = (ShowAutoShape) slide.createShape(oldShape.getShapeType(), true, true);
		                    newShape.putAllFrom((Format) oldShape);
		                    newRng.addShape(newShape);
		                }
		                
		                // The group is built with new rather than createShape, so its ID, bounds,
		                // container and children are set here.
		                GroupShape newGroup = new GroupShape();
		                // The new group gets a fresh ID from the slide.
		                newGroup.setShapeID(slide.newShapeId());
		                newGroup.setBounds(shape.getBounds());
		                newGroup.setContainer(slide);
		                newGroup.setChildren(newRng);
		                
		                slide.addShape(newGroup);
		            }else{
		                // A single ink shape is recreated by type and takes every format property
		                // of the old one.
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

    /**
     * Inside a custom show list only the slide id is recorded. Otherwise the layout, notes and
     * visibility are set up.
     */
    @Override
    public final void startElement(String n, Attributes atts)
    {
    	if (isCustomShow()) {
    		// In a custom show, only the slide's relationship id is kept in the pending list.
    		String sldID = atts.getValue("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "id");
    		// A missing id attribute adds null to the pending list.
    		super.importer.getPendingShapes().add(sldID);
    	} else {
	        PptxHandler pptxHandler = super.importer.getHandler();
	    	
	        // First, we must figure out which layout to use for slide.
	        ContentType pT = RelConstants.slideLayoutType;
	        // The layout is loaded only when its index is not yet known; the index is read again
	        // after loading.
	        URI layLoc = pptxHandler.resolveUri(RelConstants.slideLayoutRel);
	        // The same layout URI keys both lookups, before and after loading.
	        Integer layIdx = super.importer.getLayoutIndex(layLoc);
	        if (layIdx == null) {
	        	pptxHandler.loadPart(RelConstants.slideLayoutRel, pT);
	        	layIdx = super.importer.getLayoutIndex(layLoc);
	        }
	
	    	// Reset the pending shapes list so we can get some more shapes.
	        super.importer.startMakeSlideList(0);
	
	    	Slide slide = super.importer.currentSlide;
	    	
	    	// The layout must exist at this point, since a null index would throw here.
	    	Layout layout = super.importer.getShowDoc().getLayoutAt(layIdx.intValue() - 1);
	    	// Layout indexes start at 1, so index 1 is element 0 of the layout list.
	    	slide.setLayoutId(layout.slideId);
	    	
	    	// Document contexts do not add the slide to the show document.
	    	if(!(super.importer instanceof DocumentContext)){
	    		super.importer.getShowDoc().addSlide(slide);
	    	}
	    	
	    	// Load up the XML parts for the thumbnail.
	        super.importer.getHandler().loadPart(RelConstants.thumbnailRel, RelConstants.jpegType);
	        
	    	// Load up the XML parts for the notes.
	        super.importer.getHandler().loadPart(RelConstants.notesSlideRel, RelConstants.notesSlideType);
	
	        String m = atts.getValue("showMasterSp");
	        // Only "0" or "false" hides the master shapes; any other value leaves the default.
	        if (m != null && !AttributeParser.parseBoolean(m, Boolean.TRUE)) {
	        	super.importer.currentSlide.setFollowMasterShapes(false);
	        }
	        String show = atts.getValue("show");
	        // Only "0" or "false" hides the slide; a missing attribute shows it.
	        if("0".equals(show) || "false".equals(show)){
	        	slide.setVisible(false);
	        }else{
	        	slide.setVisible(true);
	        }        
	        
	        // Get the id to the notes slide and load its drawing.
	        URI nL = pptxHandler.resolveUri(RelConstants.notesSlideRel);
	        if (nL != null) {
	        	// The notes URI is set on the slide before its drawing is loaded.
	        	super.importer.currentSlide.setNotesUri(nL);
		        super.importer.getHandler().getOrLoadDrawing(RelConstants.notesSlideRel, RelConstants.notesSlideType);
		        // Loading the notes drawing would mark the slide modified, so the flag is cleared
		        // afterwards.
		        super.importer.currentSlide.setModified(false);
	        }
    	}
        
        // Comments are loaded on both branches, inside a custom show list as well.
        super.importer.getHandler().loadPart(RelConstants.commentsRel, RelConstants.commentsType);
    }
}
