package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartFormat;
import com.tf.cvchart.doc.rec.charttype.SurfaceChartType;

import org.xml.sax.Attributes;

/**
 * c:plotArea &gt; <b>c:surfaceChart</b> (CT_SurfaceChart): a surface chart seen from above
 * (contour); c:wireframe turns the fill off.
 */
class TagSurfaceChartAction extends ChartTypeTagAction {

    TagSurfaceChartAction(DrawingMLChartImporter importer) {
        super(importer);
    }

    @Override
    public void start(String tagName, Attributes attrs) {
        // This passes false where c:surface3DChart passes true; the type record is the same.
        beginFormat(ChartFormat.SURFACE, false, new SurfaceChartType(), null);
    }

    @Override
    public void end(String tagName) {
        // The format is closed with FILLS, the same as c:surface3DChart.
        endFormat(FILLS);
    }
}
