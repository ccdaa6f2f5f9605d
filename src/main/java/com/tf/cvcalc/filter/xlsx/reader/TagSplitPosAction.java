/*
 * Reads a splitPos value and stores it in the type properties of the latest chart format of the
 * current chart group. The field it fills depends on splitType, which must already be set when
 * this element is read.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;
import com.tf.cvchart.doc.ChartGroup;
import com.tf.cvchart.doc.rec.charttype.ChartTypeProps;

import org.xml.sax.Attributes;

class TagSplitPosAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;

    TagSplitPosAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    @Override
    public void start(String qName, Attributes atts) {
        double splitPos;

        // splitPos
        try {
            // An unparseable value is logged and the method returns without changing the chart
            // properties.
            splitPos = Double.parseDouble(atts.getValue("val"));
        } catch (NumberFormatException e) {
            TFLog.error(TFLog.Category.FILTER,
                e.getMessage(), e);

            return;
        }

        // The format written is the last one in the group, which is the format currently being
        // imported.
        ChartGroup grp = this.drawingMLChartImporter.chartDoc.getChartGroup((int) this.drawingMLChartImporter.axisInformation.currentChartGroupIndex);

        ChartTypeProps chartProps = (ChartTypeProps) grp.getChartFormat(grp.formats.size() - 1).typeInfo;
        // the value is stored according to the split type
        if (chartProps.splitType == 0) {
            // The narrowing casts drop the fraction, so 2.7 becomes 2; split types other than 0, 1
            // and 2 leave all three fields untouched.
            chartProps.splitPos = (short) splitPos;
        } else if (chartProps.splitType == 1) {
            chartProps.splitValue = splitPos;
        } else if (chartProps.splitType == 2) {
            chartProps.splitPercent = (short) splitPos;
        }
    }
}
