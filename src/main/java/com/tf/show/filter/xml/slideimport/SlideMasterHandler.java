package com.tf.show.filter.xml.slideimport;

import com.tf.show.doc.Master;

import java.net.URI;

import org.xml.sax.Attributes;

/**
 *  Use handler to parse the slide master
 */
final class SlideMasterHandler extends TagHandler {

    /**
     * Registered with no tag names, so it must be attached by the caller for the master root.
     */
    SlideMasterHandler(PptxShowImporter importer) {
        super(importer, new String[0]);
    }


    @Override
    public final void startElement(String name, Attributes atts) {
        URI masterUri = (URI) super.importer.getPptxHandler().getBaseUriStack().peek();

        // Masters up to this URI are loaded first so findMasterByUri can find this one.
        super.importer.loadMastersUntil(masterUri);
        
        Master master = super.importer.findMasterByUri(masterUri);
        super.importer.currentSlide = master;

        
        // The theme drawing is read before its URI is stored on the master.
        super.importer.getPptxHandler().getSlideDrawing(PptxPartTypes.THEME_REL, PptxPartTypes.THEME_CONTENT);
        URI themeUri = (URI) super.importer.getPptxHandler().resolveUri(PptxPartTypes.THEME_REL);
        super.importer.currentSlide.setThemeUri(themeUri);

        
        String preserve = atts.getValue("preserve");
        if (preserve != null) {
            // Only "1" sets preserve; other values leave the default.
            if (preserve.equals("1")) {
                master.setPreserve(true);
            }
        }

        super.importer.getPptxHandler().loadPart(PptxPartTypes.PRE_SHAPES_REL, PptxPartTypes.PRE_SHAPES_CONTENT);
    }

    @Override
    public final void endElement(String name) {
        // A master follows no other master, so all follow flags are cleared before its text styles
        // are applied.
        super.importer.currentSlide.setFollowMasterShapes(false);
        super.importer.currentSlide.setFollowMasterBackground(false);
        super.importer.currentSlide.setFollowMasterScheme(false); 
        super.importer.applyMasterTextStyles();
        
        URI thisURI = (URI) super.importer.getPptxHandler().getBaseUriStack().peek();
        int thisMasterIndex = super.importer.currentSlide.slideId;
        // The master id is recorded under its part URI before the current slide is cleared.
        super.importer.putMasterId(thisURI, thisMasterIndex);
        super.importer.clearSlide();
    }
}
