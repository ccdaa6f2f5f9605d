/*
 * The presence of a browse element alone selects browse mode in the importer's settings. Its
 * showScrollbar attribute then sets scrollbar visibility.
 */
package com.tf.show.filter.xml.slideimport;

import com.tf.show.doc.SlideShowSettings;

import org.xml.sax.Attributes;

/**
 * Switches the show to browse mode when showPr holds a browse element.
 */
final class ShowPropertiesBrowseHandler extends TagHandler {

    ShowPropertiesBrowseHandler(PptxShowImporter importer) {
        super(importer, new String[] {"browse"});
    }

    @Override
    public final void startElement(String uri, Attributes attrs) {
        SlideShowSettings settings = super.importer.settings;
        settings.setShowType(SlideShowSettings.ShowType.BROWSE);
        // True is passed as the default for showScrollbar, used when the attribute is absent.
        settings.setShowScrollbar(AttributeParser.parseBoolean(attrs.getValue("showScrollbar"), true));
    }
}
