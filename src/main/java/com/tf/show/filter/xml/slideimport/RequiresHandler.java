/*
 * Sets the importer's choiceAccepted flag when a Choice element requires p14 or hp and the feature
 * switch is on. It never clears the flag, which SlideTransitionHandler reads and resets.
 */
package com.tf.show.filter.xml.slideimport;

import com.tf.common.util.FeatureSupport;

import org.xml.sax.Attributes;

final class RequiresHandler extends TagHandler {

    RequiresHandler(PptxShowImporter importer) {
        super(importer, new String[] {"Choice"});
    }

    @Override
    public final void startElement(String uri, Attributes attrs) {
        String xn = attrs.getValue("Requires");
        boolean v = xn.equals("p14") || xn.equals("hp");
        if(v && FeatureSupport.isEnabled()) {
        	super.importer.choiceAccepted = true;
        }
    }
}
