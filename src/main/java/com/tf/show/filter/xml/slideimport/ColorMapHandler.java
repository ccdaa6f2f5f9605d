/*
 * Turns a master's color-mapping attributes into a ColorMap and sets it on the importer's current
 * slide when the element starts. The twelve scheme slots (two backgrounds, two texts, six accents,
 * hyperlink and followed hyperlink) are each mapped to the key named by the matching parsed
 * attribute.
 */
package com.tf.show.filter.xml.slideimport;

import com.tf.drawing.ColorMap;
import com.tf.drawing.ColorSchemeKey;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTColorMapping;

import org.xml.sax.Attributes;

final class ColorMapHandler extends TagHandler {

    /**
     * Constructs the handler with a supported importer.
     * 
     * @param importer
     *            A supported importer.
     */
    ColorMapHandler(PptxShowImporter importer) {
        // Registered for the three master kinds, which each carry a clrMap element.
        super(importer, new String[] {
                "handoutMaster", "notesMaster", "sldMaster" });
    }

    @Override
    public final void startElement(String qName, Attributes atts) {
    	DrawingMLCTColorMapping cm = AttributeParser.parseColorMapping(atts);
        ColorMap colorMap = new ColorMap();
        // Each slot holds the scheme key whose name the attribute gives, so bg1="lt1" maps BG1 to
        // the key named "lt1".
        colorMap.put(ColorSchemeKey.BG1, ColorSchemeKey.forName(cm.bg1));
        colorMap.put(ColorSchemeKey.TX1, ColorSchemeKey.forName(cm.tx1));
        colorMap.put(ColorSchemeKey.BG2, ColorSchemeKey.forName(cm.bg2));
        colorMap.put(ColorSchemeKey.TX2, ColorSchemeKey.forName(cm.tx2));

        colorMap.put(ColorSchemeKey.ACCENT1, ColorSchemeKey.forName(cm.accent1));
        colorMap.put(ColorSchemeKey.ACCENT2, ColorSchemeKey.forName(cm.accent2));

        colorMap.put(ColorSchemeKey.ACCENT3, ColorSchemeKey.forName(cm.accent3));
        colorMap.put(ColorSchemeKey.ACCENT4, ColorSchemeKey.forName(cm.accent4));
        colorMap.put(ColorSchemeKey.ACCENT5, ColorSchemeKey.forName(cm.accent5));
        colorMap.put(ColorSchemeKey.ACCENT6, ColorSchemeKey.forName(cm.accent6));

        colorMap.put(ColorSchemeKey.HLINK, ColorSchemeKey.forName(cm.hlink));
        colorMap.put(ColorSchemeKey.FOL_HLINK, ColorSchemeKey.forName(cm.folHlink));

        // Replaces any color map the current slide already had; nothing happens at the element's
        // end.
        super.importer.currentSlide.setColorMap(colorMap);
    }
}
