package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;

import org.xml.sax.Attributes;

/**
 * c:view3D &gt; <b>c:depthPercent</b>: stores the value in the axis information, where create3DRec
 * reads it. The set flag is raised only after the value parsed.
 */
class TagDepthPercentAction extends ChartTagAction {

    TagDepthPercentAction(DrawingMLChartImporter importer) {
        super(importer);
    }

    @Override
    public void start(String tagName, Attributes attrs) {
        try {
            // A missing or non-numeric value, or one outside the short range, throws before the
            // flag below is set.
            importer.axisInformation.depthPercent = Short.parseShort(attrs.getValue("val"));
            importer.axisInformation.isDepthPercent = true;
        } catch (NumberFormatException e) {
            TFLog.debug(TFLog.Category.CALC, e.getMessage(), e);
        }
    }
}
