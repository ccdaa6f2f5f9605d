package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartFormat;
import com.tf.cvchart.doc.ChartTextDoc;
import com.tf.cvchart.doc.rec.TextBodyFormat;

import org.xml.sax.Attributes;

/**
 * <b>c:dLbls</b>: the data labels of a series (c:ser) or of all series of a chart type. The show
 * flags, position, separator, text and frame come from the children; a series with labels of its
 * own is listed in AxisInformation.labelFlagSet, so the chart-type labels read later leave it
 * alone. Chart-type wide position and separator are kept on the chart format's main label; when the
 * element ends they also go to the series-wide labels of that chart type's series that have none of
 * their own.
 */
class TagDLblsAction extends ChartTagAction {

    TagDLblsAction(DrawingMLChartImporter importer) {
        super(importer);
    }

    @Override
    public void start(String tagName, Attributes attrs) {
        // Cleared so that a separator from an earlier label element is not carried over.
        info().separator = null;
        // Recorded at the start, before any child, so that chart-type labels read later skip this
        // series even if it shows nothing.
        if (parent().equals("ser") && !info().isPivot) {
            int last = lastSeriesPosition();
            if (last >= 0) {
                info().labelFlagSet.add(last);
            }
        }
    }

    @Override
    public void end(String tagName) {
        ChartFormat format = currentFormat();
        // Only a chart-type c:dLbls passes its settings down; a series c:dLbls stops here.
        if (info().isPivot || !parentIsChartType() || format == null || format.mainLabel == null) {
            return;
        }
        TextBodyFormat main = format.mainLabel.textDoc.textFormat;
        for (int i = 0; i < doc().getSeriesCount(); i++) {
            ChartTextDoc label = doc().getDataLabel(i, -1);
            // Skips series without a series-wide label, series with labels of their own, and
            // series of other chart formats.
            if (label == null || info().labelFlagSet.contains(i)
                    || doc().getSeries(i).chartFormatRef.index != format.order) {
                continue;
            }
            // 0 means the series read no position, so the chart-type position is used.
            if (label.textFormat.labelPosition == 0) {
                label.textFormat.labelPosition = main.labelPosition;
            }
            if (label.textFormat.separator == null) {
                label.textFormat.separator = main.separator;
            }
        }
    }
}
