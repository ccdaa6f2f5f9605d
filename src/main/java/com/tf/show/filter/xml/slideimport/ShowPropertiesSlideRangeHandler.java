package com.tf.show.filter.xml.slideimport;

import com.tf.show.doc.SlideShowSettings;

import org.xml.sax.Attributes;

/**
 * Use handler to parse the properties in showPr/sldRg 
 */
final class ShowPropertiesSlideRangeHandler extends TagHandler {

    /**
     * Handles the sldRg tag of showPr and selects a slide range.
     */
    ShowPropertiesSlideRangeHandler(PptxShowImporter importer) {
        super(importer, new String[] {"sldRg"});
    }

    
    @Override
    public final void startElement(String name, Attributes atts) {
        SlideShowSettings settings = super.importer.settings;
        if (settings != null) {
            settings.setSlideListChoice(SlideShowSettings.SlideListChoice.RANGE);
            
            // Integer.valueOf throws NumberFormatException when st or end is missing or not a
            // number.
            settings.setStartSlide(Integer.valueOf(atts.getValue("st")));
            settings.setEndSlide(Integer.valueOf(atts.getValue("end")));
        }
    }
}
