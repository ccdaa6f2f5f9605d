/*
 * Turns the attributes of a clrMapOvr element into a color map for the slide being imported,
 * mapping each of the twelve scheme slots to the scheme key its attribute names. It then marks the
 * slide's map as its own rather than inherited.
 */
package com.tf.show.filter.xml.slideimport;

import com.tf.drawing.ColorMap;
import com.tf.drawing.ColorSchemeKey;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTColorMapping;
import com.tf.show.doc.Slide;

import org.xml.sax.Attributes;

final class ColorMapOverrideHandler extends TagHandler {

    ColorMapOverrideHandler(final PptxShowImporter importer) {
        super(importer, "clrMapOvr");
    }

    @Override
    public final void startElement(final String qName, final Attributes attrs) {
        // The mapping is parsed once up front, and each of the twelve puts below then copies one
        // named slot into the tool's own ColorMap.
        final DrawingMLCTColorMapping colorMap = AttributeParser.parseColorMapping(attrs);
        final ColorMap tfColorMap = new ColorMap();
        tfColorMap.put(ColorSchemeKey.BG1, ColorSchemeKey.forName(colorMap.bg1));
        tfColorMap.put(ColorSchemeKey.TX1, ColorSchemeKey.forName(colorMap.tx1));
        tfColorMap.put(ColorSchemeKey.BG2, ColorSchemeKey.forName(colorMap.bg2));
        tfColorMap.put(ColorSchemeKey.TX2, ColorSchemeKey.forName(colorMap.tx2));
        tfColorMap.put(ColorSchemeKey.ACCENT1, ColorSchemeKey.forName(colorMap.accent1));
        tfColorMap.put(ColorSchemeKey.ACCENT2, ColorSchemeKey.forName(colorMap.accent2));
        tfColorMap.put(ColorSchemeKey.ACCENT3, ColorSchemeKey.forName(colorMap.accent3));
        tfColorMap.put(ColorSchemeKey.ACCENT4, ColorSchemeKey.forName(colorMap.accent4));
        tfColorMap.put(ColorSchemeKey.ACCENT5, ColorSchemeKey.forName(colorMap.accent5));
        tfColorMap.put(ColorSchemeKey.ACCENT6, ColorSchemeKey.forName(colorMap.accent6));
        tfColorMap.put(ColorSchemeKey.HLINK, ColorSchemeKey.forName(colorMap.hlink));
        tfColorMap.put(ColorSchemeKey.FOL_HLINK, ColorSchemeKey.forName(colorMap.folHlink));
        // Requires the importer to already hold a current slide; with none, the calls below throw
        // NullPointerException.
        final Slide slide = importer.currentSlide;
        slide.setColorMap(tfColorMap);
        // Clearing the inherited flag makes the slide use this map instead of one it would
        // otherwise take from elsewhere.
        slide.setColorMapInherited(false);
    }
}
