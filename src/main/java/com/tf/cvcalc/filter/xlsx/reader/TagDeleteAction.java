package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartAxis;
import com.tf.cvchart.doc.ChartMath;
import com.tf.cvchart.doc.ChartSeries;
import com.tf.cvchart.doc.ChartTextDoc;
import com.tf.cvchart.doc.LegendEntryDoc;
import com.tf.cvchart.doc.rec.LegendEntryRec;
import com.tf.cvchart.doc.util.ChartDataUtil;

import org.xml.sax.Attributes;

/**
 * <b>c:delete</b>: removes what it belongs to: an axis (drawn neither with its line nor its
 * labels), a legend entry (c:legendEntry, its series or trend line is left out of the legend) or
 * one data label (c:dLbl). Under c:dLbls it means the series or chart type shows no labels, which
 * is the default.
 */
class TagDeleteAction extends ChartTagAction {

    TagDeleteAction(DrawingMLChartImporter importer) {
        super(importer);
    }

    @Override
    public void start(String tagName, Attributes attrs) {
        boolean deleted = booleanValue(attrs);
        String owner = parent();
        if (isAxisTag(owner)) {
            ChartAxis axis = currentAxis();
            if (axis != null) {
                // A false value is written as well, so val="0" keeps the axis shown.
                axis.deleted = deleted;
            }
        } else if (owner.equals("legendEntry")) {
            // A false value makes no entry at all.
            if (deleted) {
                deleteLegendEntry();
            }
        } else if (owner.equals("dLbl") && !info().isPivot) {
            ChartTextDoc label = labelOfParent(owner);
            if (label != null) {
                label.textFormat.deleted = deleted;
            }
        }
    }

    private void deleteLegendEntry() {
        ChartSeries series = importer.getSeriesDocForLegendEntry();
        // Without a series or trend line for this entry there is nothing to hide.
        if (series == null) {
            return;
        }
        // Uses the c:idx read just before c:delete, and is flagged deleted so the legend leaves it
        // out.
        LegendEntryDoc entry = ChartDataUtil.createLegendEntry(doc(), info().currentIdx);
        entry.entryRec.flags = ChartMath.setFlag(entry.entryRec.flags, LegendEntryRec.FLAG_DELETED, true);
        series.addLegendEntry(entry);
    }
}
