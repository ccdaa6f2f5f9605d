package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartGroup;
import com.tf.cvchart.doc.ChartTextDoc;
import com.tf.cvchart.doc.LegendDoc;
import com.tf.cvchart.doc.rec.LayoutFormat;
import com.tf.cvchart.doc.rec.LegendLayoutRec;

import org.xml.sax.Attributes;

/**
 * c:layout &gt; <b>c:manualLayout</b>: a position and size set by hand for the plot area, the
 * legend, a title or a data label. Its children (c:layoutTarget, c:xMode ... c:h) are read into the
 * axis information; when it ends they go to the owner. x and y are fractions of the chart size when
 * their mode is "edge"; in "factor" mode they shift the automatic position, which is not known
 * here, so the position stays automatic. w and h are sizes ("factor") or right / bottom edges
 * ("edge").
 */
class TagManualLayoutAction extends ChartTagAction {

    TagManualLayoutAction(DrawingMLChartImporter importer) {
        super(importer);
    }

    @Override
    public void start(String tagName, Attributes attrs) {
        // Clears what an earlier c:manualLayout left in the shared axis information, before the
        // children refill it.
        info().initializeLayout();
    }

    @Override
    public void end(String tagName) {
        // Pivot charts keep their automatic layout.
        if (info().isPivot) {
            return;
        }
        AxisInformation ai = info();
        // In edge mode w and h are right and bottom edges. For example, x = 0.1 and w = 0.8 give a
        // width of 0.7, which is 2800 chart units.
        double width = ai.isWEdge ? ai.w - ai.x : ai.w;
        double height = ai.isHEdge ? ai.h - ai.y : ai.h;
        // manualLayout (1) < layout (2) < owner (3) < owner's parent (4)
        String owner = traceAt(3);
        // A plot area in factor mode keeps its automatic position but still gets the size.
        if (owner.equals("plotArea")) {
            // The plot-area layout always goes to the first chart group.
            ChartGroup group = doc().getChartGroup(0);
            if (group != null) {
                if (ai.isXEdge && ai.isYEdge) {
                    group.axisParent.x = toChartUnits(ai.x);
                    group.axisParent.y = toChartUnits(ai.y);
                }
                group.axisParent.width = toChartUnits(width);
                group.axisParent.height = toChartUnits(height);
            }
        } else if (owner.equals("legend")) {
            LegendDoc legend = doc().getLegendDoc();
            // A legend is placed by hand only when x and y are both edges; otherwise it stays
            // docked as c:legendPos set it.
            if (legend != null && ai.isXEdge && ai.isYEdge) {
                legend.layout.location = LegendLayoutRec.NOT_DOCKED;
                legend.layout.topLeftX = toChartUnits(ai.x);
                legend.layout.topLeftY = toChartUnits(ai.y);
                legend.layout.width = toChartUnits(width);
                legend.layout.height = toChartUnits(height);
                legend.layout.manual = true;
            }
        } else if (owner.equals("title")) {
            // For a title, the element above c:title tells whose title it is: the chart or an
            // axis.
            setLayout(titleOf(traceAt(4)));
        } else if (owner.equals("dLbl")) {
            setLayout(labelOfParent("dLbl"));
        }
    }

    private ChartTextDoc titleOf(String titleOwner) {
        // An axis title needs the current group; an unknown owner gives null, and no layout is
        // set.
        if (titleOwner.equals("chart")) {
            return doc().title;
        }
        ChartGroup group = currentGroup();
        if (group == null) {
            return null;
        }
        if (titleOwner.equals("catAx") || titleOwner.equals("dateAx")) {
            // Axis-title indexes: 0 category or date axis, 1 value axis, 2 series axis.
            return group.getAxisTitle((byte) 0);
        } else if (titleOwner.equals("valAx")) {
            return group.getAxisTitle((byte) 1);
        } else if (titleOwner.equals("serAx")) {
            return group.getAxisTitle((byte) 2);
        }
        return null;
    }

    private void setLayout(ChartTextDoc text) {
        if (text == null) {
            return;
        }
        AxisInformation ai = info();
        // CrtLayout12 modes: 1 factor, 2 edge.
        LayoutFormat layout = new LayoutFormat((short) (ai.isXEdge ? 2 : 1), (short) (ai.isWEdge ? 2 : 1));
        layout.x = ai.x;
        layout.y = ai.y;
        layout.width = ai.w;
        layout.height = ai.h;
        layout.target = ai.layoutTarget;
        layout.manual = true;
        text.layout = layout;
    }

    /** Fraction of the chart size to chart units (1/4000 of the chart area). */
    private static int toChartUnits(double fraction) {
        return (int) Math.round(fraction * 4000);
    }
}
