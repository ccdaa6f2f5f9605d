/*
 * Imports a slide layout part. At start, it makes sure the current slide is a layout tied to its
 * master, loading the master part first when the master's index is unknown. It then loads the
 * theme override, reads showMasterSp and the layout type, and loads any VML drawing. At end, it
 * stores the layout's slide id under the part's URI and resolves the layout placeholders.
 */
package com.tf.show.filter.xml.slideimport;

import com.tf.show.doc.Slide;
import com.tf.show.doc.SlideLayoutType;

import java.net.URI;

import org.xml.sax.Attributes;

/**
 * Use handler to parse the slide layout
 */
final class SlideLayoutHandler extends TagHandler {

    SlideLayoutHandler(PptxShowImporter importer) {
        super(importer, new String[0]);
    }

    
    @Override
    public final void startElement(String name, Attributes atts) {            
        Slide currentSlide = super.importer.currentSlide;
        // Setup runs when there is no current slide, when the current slide is not a layout, or
        // when it has master id 0. Otherwise the current slide is kept as it is.
        if (currentSlide == null || !currentSlide.isLayout() || currentSlide.getMasterId() == 0) {
            PptxHandler pptxHandler = super.importer.getHandler();
            URI layoutUri = pptxHandler.resolveUri(RelConstants.slideMasterRel);

            Integer masterIndex = super.importer.getMasterIndex(layoutUri);
            if (masterIndex == null) {
                // When the master is not indexed yet, its part is loaded and the lookup is
                // repeated once.
                super.importer.getHandler().loadPart(RelConstants.slideMasterRel, RelConstants.slideMasterType);
                
                masterIndex = super.importer.getMasterIndex(layoutUri);
            }
            
            // The layout is fetched by the URI on top of the base URI stack and becomes the
            // importer's current slide.
            URI currentUri = (URI) super.importer.getHandler().getBaseUriStack().peek();
            currentSlide = super.importer.getLayout(currentUri);
            super.importer.currentSlide = currentSlide;
            currentSlide.setMasterId(masterIndex);
        }

            
        PptxHandler pptxHandler = super.importer.getHandler();
            
        // The theme override is loaded for every layout, whether or not the setup above ran.
        pptxHandler.loadPart(RelConstants.themeOverrideRel, RelConstants.themeOverrideType);

        
        String showMasterShapes = atts.getValue("showMasterSp");
        if (showMasterShapes != null) {
            // Only an explicit "0" or "false" turns off master shapes; other values keep the default.
            if (!AttributeParser.parseBoolean(showMasterShapes, Boolean.TRUE)) {
                currentSlide.setFollowMasterShapes(false);
            }
        }
        
        // Determine the slide layout type
        String type = atts.getValue("type");
        // CUSTOM stays when type is absent and userDrawn is absent or false. A type attribute
        // takes precedence over userDrawn.
        SlideLayoutType layoutType = SlideLayoutType.CUSTOM;
        if (type != null) {
            layoutType = SlideLayoutType.fromValue(type);
        } else {
            String photoAlbum = atts.getValue("userDrawn");
            if (photoAlbum != null) {
                if (AttributeParser.parseBoolean(photoAlbum, Boolean.FALSE)) {
                    layoutType = SlideLayoutType.USER_DRAWN;
                }
            }
        }

        currentSlide.layoutType = layoutType;
    
        pptxHandler.loadPart(RelConstants.vmlDrawingRel, RelConstants.vmlDrawingType);
    }

    @Override
    public final void endElement(String name) {
        URI thisURI = (URI) super.importer.getHandler().getBaseUriStack().peek();
        // Stores the current slide's id under this part's URI before placeholders are resolved.
        int thisMasterIndex = super.importer.currentSlide.slideId;
        super.importer.putLayoutIndex(thisURI, thisMasterIndex);
        super.importer.resolveLayoutPlaceholders();
    }
}
