/*
 * On showPr, sets the slide-show settings to kiosk mode with a restart time taken from the restart
 * attribute.
 */
package com.tf.show.filter.xml.slideimport;

import com.tf.show.doc.SlideShowSettings;

import org.xml.sax.Attributes;

final class ShowPropertiesHandler extends TagHandler {

    ShowPropertiesHandler(PptxShowImporter importer) {
        super(importer, "showPr");
    }

    @Override
    public final void startElement(final String qName, final Attributes attrs) {
        final String sRestartSec = attrs.getValue("restart");
        //
        // default value of the restart attr is 300 seconds(five minutes).
        //
        Long restartMillis = Long.valueOf(300000);
        // A restart value that parses as a whole number replaces the 300000 default unchanged; one
        // that does not is ignored and the default is kept.
        if (sRestartSec != null) {
            try {
                restartMillis = Long.valueOf(sRestartSec);
            } catch (final NumberFormatException e) {
            }
        }
        final SlideShowSettings settings = importer.settings;
        // KIOSK is set whenever showPr is seen, whatever its attributes are.
        settings.setShowType(SlideShowSettings.ShowType.KIOSK);
        settings.setRestartTime(restartMillis);
    }
}
