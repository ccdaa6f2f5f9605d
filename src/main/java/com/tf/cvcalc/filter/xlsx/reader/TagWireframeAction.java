package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.rec.charttype.SurfaceChartType;

import org.xml.sax.Attributes;

/**
 * c:surfaceChart / c:surface3DChart &gt; <b>c:wireframe</b>: when true the surface is drawn as a
 * wire frame without fill.
 */
class TagWireframeAction extends ChartTagAction {

    TagWireframeAction(DrawingMLChartImporter importer) {
        super(importer);
    }

    @Override
    public void start(String tagName, Attributes attrs) {
        SurfaceChartType surface = currentTypeInfo(SurfaceChartType.class);
        if (surface != null) {
            // A true wireframe means no fill. Outside a surface chart type, nothing is set.
            surface.filled = !booleanValue(attrs);
        }
    }
}
