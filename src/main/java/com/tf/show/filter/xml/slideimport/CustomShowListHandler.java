/*
 * Reads custShow elements in one of two modes, chosen by whether importer.settings is set. With
 * settings, the start only marks the slide show as using the custom show with that id. Otherwise
 * the start records id and name, and the importer's pending list, filled up to the end tag, holds
 * relationship ids. The end resolves these to slide ids and adds a CustomShow under the id. State
 * is cleared at each start and end.
 */
package com.tf.show.filter.xml.slideimport;

import com.tf.base.TFLog;
import com.tf.show.doc.CustomShow;
import com.tf.show.doc.SlideShowSettings;

import java.util.List;

import org.xml.sax.Attributes;

final class CustomShowListHandler extends TagHandler {

    /**
     * The id of the custom show being read.
     */
    private Integer slideId;
    private String slideName;

    /**
     * Constructs the handler with a supported importer.
     * 
     * @param importer
     *            A supported importer.
     */
    CustomShowListHandler(PptxShowImporter importer) {
        super(importer, new String[] {
                "custShow" });
    }

    private void clearState() {
        // Ensure that there is no data from a previous parse.
        this.slideId = null;
        this.slideName = null;
        // The importer's pending list is shared, so it is emptied too, keeping ids from an earlier
        // show out of this one.
        importer.getPendingShapes().clear();
    }

    private boolean hasSlideShowSettings() {
        return (importer.settings != null);
    }

    @Override
    public final void endElement(String qName) {
        if (hasSlideShowSettings()) {
            return;
        }
        try {
            if (slideId != null && slideName != null) {
                List list = importer.getPendingShapes();
                // A show with no pending entries adds nothing to the document.
                if (!list.isEmpty()) {

                    int len = list.size();
                    Integer[] rels = new Integer[len];
                    for (int i = 0; i < len; i++) {
                        // Each entry is resolved to a slide id and parsed as an int; a non-numeric
                        // result throws, and the catch below drops the whole show.
                        int iData = Integer.parseInt(importer
                                .getSlideId((String) list.get(i)));
                        rels[i] = iData;
                    }

                    // has rIds
                    CustomShow custom = new CustomShow(slideName, rels);
                    importer.getShowDoc().addCustomShow(slideId.intValue(), custom);
                }
            }
        } catch (Exception e) {
            TFLog.debug(TFLog.Category.SHOW, e.getMessage(), e);
        } finally {
            // Reset to enable additional data to be added.
            clearState();
        }
    }

    @Override
    public final void startElement(String qName, Attributes atts) {
        if (hasSlideShowSettings()) {
            SlideShowSettings settings = super.importer.settings;
            settings.setSlideListChoice(SlideShowSettings.SlideListChoice.CUSTOM_SHOW);
            String slideIdString = atts.getValue("id");
            // In this mode the id must be numeric, as Integer.valueOf throws for anything else.
            Integer slideId = Integer.valueOf(slideIdString);
            settings.setCustomShowId(slideId);
            return;
        }
        clearState();

        String slideIdString = atts.getValue("id");
        if (slideIdString != null) {
            try {
                this.slideId = Integer.parseInt(slideIdString);
            } catch (NumberFormatException e) {
                TFLog.debug(TFLog.Category.SHOW, e.getMessage(), e);
            }
            // If parsing failed, slideId is still null after clearState, so no name is read.
            if (slideId != null && slideId.intValue() >= 0) {
                // A negative id leaves the name null, so endElement adds no show.
                this.slideName = atts.getValue("name");
            }
        }
    }
}
