package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;

import org.xml.sax.Attributes;

/**
 * c:chartSpace &gt; <b>c:style</b>: the chart style 1..48 that drives the default colours,
 * lines and fills of the applyDefaultStyle* passes. Values outside 1..48 keep the default 2.
 */
class TagChartStyleAction extends ChartTagAction {

    TagChartStyleAction(DrawingMLChartImporter importer) {
        super(importer);
    }

    @Override
    public void start(String tagName, Attributes attrs) {
        try {
            // A missing or non-numeric val throws NumberFormatException, which is logged and
            // leaves the current style value as it is.
            int style = Integer.parseInt(attrs.getValue("val"));
            // Values 101..148 come from the mc:AlternateContent c14:style choice and map to 1..48.
            if (style > 100) {
                style -= 100;
            }
            // Values out of range are dropped, including 0, negatives and anything above 148 (149
            // becomes 49).
            if (style >= 1 && style <= 48) {
                importer.styleValue = style;
            }
        } catch (NumberFormatException e) {
            TFLog.debug(TFLog.Category.CALC, e.getMessage(), e);
        }
    }
}
