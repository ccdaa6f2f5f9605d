package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartDocument;
import com.tf.cvchart.doc.ChartGroup;

import org.xml.sax.Attributes;

/**
 * c:chart &gt; <b>c:view3D</b>: the 3-D view (c:rotX, c:rotY, c:hPercent, c:depthPercent, c:rAngAx,
 * c:perspective; read into the axis information). c:floor, c:sideWall and c:backWall follow and
 * keep their formats in the category (walls) and value (floor) axis slots of the first chart group,
 * so the group and those slots are made here with the chart style's floor and wall defaults. The
 * chart-wide 3-D view is kept on the document; each 3-D chart type makes its own from the same
 * values.
 */
class TagView3DAction extends ChartTagAction {

    TagView3DAction(DrawingMLChartImporter importer) {
        super(importer);
    }

    @Override
    public void start(String tagName, Attributes attrs) {
        AxisInformation ai = info();
        // The flags are reset so that values from an earlier c:view3D do not count as read for
        // this one.
        ai.isRotX = false;
        ai.isRotY = false;
        ai.isHPercent = false;
        ai.isDepthPercent = false;
        ai.isRAngAx = false;
        ai.isPerspective = false;
    }

    @Override
    public void end(String tagName) {
        ChartDocument doc = doc();
        info().is3d = true;
        ChartGroup group;
        // The floor and wall formats need the first group. It is made here when none exists yet.
        if (doc.groups.isEmpty()) {
            group = importer.addNewChartGroup();
            importer.initPlotAreaFrame(group);
        } else {
            group = doc.getChartGroup(0);
        }
        ChartTypeTagAction.ensureWallHolders(doc, group);
        importer.applyDefaultStyleToFloorAndWalls(group.getAxisGroup((byte) 0));
        importer.applyDefaultStyleToFloorAndWalls(group.getAxisGroup((byte) 1));
        // Built in end() so that it uses the values read from the c:rotX ... c:perspective
        // children.
        doc.view3D = importer.create3DRec((byte) 0);
    }
}
