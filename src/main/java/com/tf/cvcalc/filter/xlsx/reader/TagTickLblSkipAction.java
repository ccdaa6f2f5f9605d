/*
 * Reads a tick-label skip count and stores it on the category scale of an axis in the current
 * chart group. Under catAx it uses axis group 0, under serAx axis group 2, and under any other
 * parent it does nothing. It adds a default axis format if none exists, and for any count other
 * than 1 it adds a default axis document if none exists.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;
import com.tf.cvchart.doc.ChartAxis;
import com.tf.cvchart.doc.ChartAxisDoc;
import com.tf.cvchart.doc.ChartDocument;
import com.tf.cvchart.doc.rec.ChartAxisLabelRec;
import com.tf.cvchart.doc.rec.AxisFormatRec;
import com.tf.cvchart.doc.rec.ChartFrameRec;
import com.tf.cvchart.doc.rec.ChartLineRec;
import com.tf.cvchart.doc.rec.ChartScaleRec;

import org.xml.sax.Attributes;

class TagTickLblSkipAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;

    TagTickLblSkipAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    @Override
    public void start(String qName, Attributes atts) {
        short tickLabelSkip;

        try {
            // Values outside the short range are rejected: 40000 throws NumberFormatException,
            // which is logged, and no change is made.
            tickLabelSkip = Short.parseShort(atts.getValue("val"));
        } catch (NumberFormatException e) {
            TFLog.error(TFLog.Category.FILTER,
                e.getMessage(), e);

            return;
        }

        ChartAxis grp;
        if (this.drawingMLChartImporter.getParent().equals("catAx")) {
            grp = this.drawingMLChartImporter.chartDoc.getChartGroup((int) this.drawingMLChartImporter.axisInformation.currentChartGroupIndex).getAxisGroup((byte) 0);
        } else if (this.drawingMLChartImporter.getParent().equals("serAx")) {
            grp = this.drawingMLChartImporter.chartDoc.getChartGroup((int) this.drawingMLChartImporter.axisInformation.currentChartGroupIndex).getAxisGroup((byte) 2);
        } else {
            return;
        }
        // Axis format and axis document are created only when absent, so existing records are
        // never replaced.
        if (grp.axisFormat == null) {
            grp.axisFormat = new AxisFormatRec((byte) 2, (byte) 0, (byte) 3);
        }
        grp.categoryScale.tickLabelSkip = tickLabelSkip;

        // skipping labels needs an axis doc with default records
        if (tickLabelSkip != 1) {
            // The new axis doc holds a frame record, three label records, a scale record and a
            // line record. Label records 0 and 2, the scale record and the line record are then
            // filled with fixed values.
            if (grp.axisDoc == null) {
                ChartDocument chtDoc = this.drawingMLChartImporter.chartDoc;
                ChartAxisDoc axisDoc = new ChartAxisDoc(chtDoc);
                axisDoc.frameRec = new ChartFrameRec();
                axisDoc.addLabelRec(new ChartAxisLabelRec());
                axisDoc.addLabelRec(new ChartAxisLabelRec());
                axisDoc.addLabelRec(new ChartAxisLabelRec());
                axisDoc.scaleRec = new ChartScaleRec();
                axisDoc.lineRec = new ChartLineRec();

                axisDoc.getLabelRec(0).type = 0x0D;
                axisDoc.getLabelRec(2).type = 0x04;
                axisDoc.scaleRec.scale = 100;
                axisDoc.scaleRec.mode = 2;
                axisDoc.scaleRec.flags = (short) 0x8318;
                axisDoc.lineRec.style = 0x04;

                grp.axisDoc = axisDoc;
            }
        }
    }
}
