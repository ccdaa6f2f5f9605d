package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartAxis;
import com.tf.cvchart.doc.rec.AxisScaleFormat;

import org.xml.sax.Attributes;

/**
 * c:dateAx &gt; <b>c:baseTimeUnit</b>: the time unit of one category of a date axis ("days",
 * "months" or "years"); the axis end converts its bounds and units to it (TagdateAxAction).
 */
class TagBaseTimeUnitAction extends ChartTagAction {

    TagBaseTimeUnitAction(DrawingMLChartImporter importer) {
        super(importer);
    }

    @Override
    public void start(String tagName, Attributes attrs) {
        ChartAxis axis = currentAxis();
        // With no axis or no axis extension there is nowhere to store the unit.
        if (axis == null || axis.extension == null) {
            return;
        }
        axis.extension.baseUnit = timeUnit(attrs.getValue("val"));
        // An explicit unit turns off the automatic choice of base unit.
        axis.extension.autoBase = false;
    }

    /** ST_TimeUnit: days 1, months 2, years 3. */
    static short timeUnit(String val) {
        // Anything other than "months" or "years", including null or an unknown value, yields
        // days.
        if ("months".equals(val)) {
            return AxisScaleFormat.UNIT_MONTHS;
        } else if ("years".equals(val)) {
            return AxisScaleFormat.UNIT_YEARS;
        }
        return AxisScaleFormat.UNIT_DAYS;
    }
}
