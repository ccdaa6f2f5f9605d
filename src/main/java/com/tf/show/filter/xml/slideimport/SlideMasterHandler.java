/*
 * Imports a slide master part. At start, it has the importer parse the masters before this one,
 * makes this master current, loads its theme and records the theme URI, reads preserve, and loads
 * any VML drawing. At end, it turns off following of master shapes, background and scheme, applies
 * the master text styles, stores the slide id under the part's URI and clears the current slide.
 */
package com.tf.show.filter.xml.slideimport;

import com.tf.show.doc.Master;

import java.net.URI;

import org.xml.sax.Attributes;

/**
 *  Use handler to parse the slide master
 */
final class SlideMasterHandler extends TagHandler {

    SlideMasterHandler(PptxShowImporter importer) {
        super(importer, new String[0]);
    }


    @Override
    public final void startElement(String name, Attributes atts) {
        URI masterUri = (URI) super.importer.getHandler().getBaseUriStack().peek();

        super.importer.parseMastersBefore(masterUri);
        
        Master master = super.importer.getMaster(masterUri);
        super.importer.currentSlide = master;

        
        // The theme is loaded before its URI is resolved and set on the master.
        super.importer.getHandler().getOrLoadDrawing(RelConstants.themeRel, RelConstants.themeType);
        URI themeUri = super.importer.getHandler().resolveUri(RelConstants.themeRel);
        super.importer.currentSlide.setThemeUri(themeUri);

        
        String preserve = atts.getValue("preserve");
        if (preserve != null) {
            // Only "1" or "true" sets preserve; other values leave the default.
            if (AttributeParser.parseBoolean(preserve, Boolean.FALSE)) {
                master.setPreserve(true);
            }
        }

        super.importer.getHandler().loadPart(RelConstants.vmlDrawingRel, RelConstants.vmlDrawingType);
    }

    @Override
    public final void endElement(String name) {
        super.importer.currentSlide.setFollowMasterShapes(false);
        super.importer.currentSlide.setFollowMasterBackground(false);
        super.importer.currentSlide.setFollowMasterScheme(false); 
        super.importer.applyMasterTextStyles();
        
        URI thisURI = (URI) super.importer.getHandler().getBaseUriStack().peek();
        int thisMasterIndex = super.importer.currentSlide.slideId;
        // Both the URI and the slide id come from state that is still current, so this has to
        // happen before the current slide is cleared.
        super.importer.putMasterIndex(thisURI, thisMasterIndex);
        super.importer.clearCurrentSlide();
    }
}
