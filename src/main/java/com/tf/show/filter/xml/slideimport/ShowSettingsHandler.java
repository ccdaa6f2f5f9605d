/*
 * Reads showPr attributes into a SlideShowSettings object and passes it to the show document.
 * startElement parses loop and showNarration (default false) and showAnimation and useTimings
 * (default true), then parks the object on importer.settings. endElement hands it to the show
 * document and clears the field, so each end must follow its start.
 */
package com.tf.show.filter.xml.slideimport;

import com.tf.show.doc.SlideShowSettings;

import org.xml.sax.Attributes;

/**
 * Reads the slide show settings.
 */
final class ShowSettingsHandler extends TagHandler
{
    ShowSettingsHandler(PptxShowImporter importer)
    {
        super(importer, new String[] {"showPr"});
    }

    @Override
    public final void endElement(String n)
    {
    	PptxShowImporter importer = super.importer;
    	// importer.settings must have been set by startElement; clearing it afterwards keeps stale
    	// settings from carrying over.
    	importer.getShowDoc().setSlideShowSettings(importer.settings);
        
        // Clean up.
        importer.settings = null;
    }
    
    @Override
    public final void startElement(String n, Attributes atts)
    {
    	SlideShowSettings settings = new SlideShowSettings();
        
        // Set the settings loop.
        settings.setLoop(AttributeParser.parseBoolean(
	            atts.getValue("loop"), Boolean.valueOf(false)));
        
        // Set the settings narration.
        settings.setShowNarration(AttributeParser.parseBoolean(
        		atts.getValue("showNarration"), Boolean.valueOf(false)));
        
        // Set the settings show animation.
        settings.setShowAnimation(AttributeParser.parseBoolean(
        		atts.getValue("showAnimation"), Boolean.valueOf(true)));
        
        // Set the settings use timings.
        settings.setUseTimings(AttributeParser.parseBoolean(
        		atts.getValue("useTimings"), Boolean.valueOf(true)));
        
        // The settings are held on the importer until endElement.
        super.importer.settings = settings;
    }
}
