package com.tf.show.filter.xml.slideimport;

import com.tf.show.doc.SlideShowSettings;

import org.xml.sax.Attributes;

/**
 * Use handler to parse the properties in showPr 
 */
final class ShowPropertiesAllSlidesHandler extends TagHandler {

    /**
     * Handles the sldAll tag of showPr and selects the whole slide list.
     */
    ShowPropertiesAllSlidesHandler(PptxShowImporter importer) {
        super(importer, new String[] {"sldAll"});
    }

    
    @Override
    public final void startElement(String name, Attributes atts) {
        // Only the slide list choice changes. The show type and other settings stay as they were.
        SlideShowSettings settings = super.importer.settings;
        // Settings may be absent, in which case the element is ignored.
        if (settings != null) {
            settings.setSlideListChoice(SlideShowSettings.SlideListChoice.ALL);
        }
    }
}
