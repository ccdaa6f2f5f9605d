package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartFormat;
import com.tf.cvchart.doc.rec.charttype.SurfaceChartType;

import org.xml.sax.Attributes;

/**
 * c:plotArea &gt; <b>c:surface3DChart</b> (CT_Surface3DChart): a 3-D surface chart; c:wireframe
 * turns the fill off.
 */
class TagSurface3DChartAction extends ChartTypeTagAction {

    /**
     * The only difference from c:surfaceChart is the true flag passed to beginFormat; both build
     * the same SurfaceChartType record.
     */
    TagSurface3DChartAction(DrawingMLChartImporter importer) {
        super(importer);
    }

    @Override
    public void start(String tagName, Attributes attrs) {
        // The type record made here is the one c:wireframe reads through currentTypeInfo, so it
        // must exist before the children are read.
        beginFormat(ChartFormat.SURFACE, true, new SurfaceChartType(), null);
    }

    @Override
    public void end(String tagName) {
        // The format is closed with FILLS, the same as c:surfaceChart.
        endFormat(FILLS);
    }
}
