package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartAxis;

import org.xml.sax.Attributes;

/**
 * c:dateAx &gt; <b>c:majorTimeUnit</b>: the time unit ("days", "months" or "years") of the major
 * step of a date axis; the step count itself is c:majorUnit.
 */
class TagMajorTimeUnitAction extends ChartTagAction {

    TagMajorTimeUnitAction(DrawingMLChartImporter importer) {
        super(importer);
    }

    @Override
    public void start(String tagName, Attributes attrs) {
        ChartAxis axis = currentAxis();
        // An axis without an extension is not a date axis, so the unit is ignored.
        if (axis == null || axis.extension == null) {
            return;
        }
        // TagBaseTimeUnitAction.timeUnit maps the string for the base unit as well, so all three
        // units share one encoding.
        axis.extension.majorUnit = TagBaseTimeUnitAction.timeUnit(attrs.getValue("val"));
    }
}
