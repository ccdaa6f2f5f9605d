/*
 * Handles an axId element while a chart is read, working on the importer's chartDoc and
 * axisInformation. When the parent is catAx, dateAx, valAx or serAx, the id selects the chart
 * group and format recorded earlier. A ChartAxis of type 0, 1 or 2 is then built, put into that
 * group's axis slot, formatted for 2D or 3D and kept as currentAxisDoc. Under any other parent the
 * id is registered, or, if another group already holds it, groups are merged. The registering axId
 * entries must therefore be read before the axis elements that use them.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;
import com.tf.cvchart.doc.ChartDataPoint;
import com.tf.cvchart.doc.ChartAxis;
import com.tf.cvchart.doc.ChartLineSpec;
import com.tf.cvchart.doc.rec.AreaFormatRec;
import com.tf.cvchart.doc.rec.AxisScaleFormat;
import com.tf.cvchart.doc.rec.CategoryScaleRec;
import com.tf.cvchart.doc.rec.FillEffectFormat;
import com.tf.cvchart.doc.rec.AxisFormatRec;
import com.tf.cvchart.doc.rec.ValueScaleRec;
import com.tf.drawing.DefaultShape;

import org.xml.sax.Attributes;

class TagAxIdAction extends TagAction {

    TagAxIdAction(DrawingMLChartImporter importer) {
        this.drawingMLChartImporter = importer;
    }

    /** {@inheritDoc} */
    @Override
    public void start(String localName, Attributes atts) {
        // A val that fails Integer.parseInt, including a missing one, is logged and the element is
        // ignored.
        int axIdVal;
        try {
            String val = atts.getValue("val");
            axIdVal = Integer.parseInt(val);
        } catch (NumberFormatException e) {
            TFLog.warn(TFLog.Category.FILTER, e.getMessage(), e);
            return;
        }

        // 부모가 축 태그이면 axId에 해당하는 축을 만든다.
        if (drawingMLChartImporter.getParent().equals("catAx")
                || drawingMLChartImporter.getParent().equals("dateAx") || drawingMLChartImporter.getParent().equals("valAx")
                || drawingMLChartImporter.getParent().equals("serAx")) {
            // The current axis id, group index and format index come from the tables filled when
            // this id was registered.
            drawingMLChartImporter.axisInformation.currentAxisId = axIdVal;
            drawingMLChartImporter.axisInformation.currentChartGroupIndex = drawingMLChartImporter.axisInformation.axIdChartGroupTable.get(axIdVal).shortValue();
            drawingMLChartImporter.axisInformation.currentChartFormatIndex = drawingMLChartImporter.axisInformation.axIdChartFormatTable.get(axIdVal).shortValue();
            // A negative group index skips building the axis and logs a mismatch warning.
            if (drawingMLChartImporter.axisInformation.currentChartGroupIndex >= 0) {
                ChartAxis axisDoc = null;
                if (drawingMLChartImporter.getParent().equals("catAx") || drawingMLChartImporter.getParent().equals("dateAx")) {
                    AxisScaleFormat axcExtDoc = null;
                    if (drawingMLChartImporter.getParent().equals("dateAx")) {
                        axcExtDoc = new AxisScaleFormat();
                        // 문자열로 된 시리즈 값을 숫자로 바꿔준다.
                        if (drawingMLChartImporter.isAnotherModuleSupported() && drawingMLChartImporter.haveNoXLSX()) {
                            ChartDataPoint[][] data = drawingMLChartImporter.chartDoc.chartDataSheet.values[2];
                            if (data != null) {
                                for (int i = 0; i < data.length; i++) {
                                    if (data[i] == null) {
                                        continue;
                                    }
                                    for (int j = 0; j < data[i].length; j++) {
                                        if (data[i][j] != null && data[i][j].value instanceof String) {
                                            try {
                                                data[i][j] =
                                                        new ChartDataPoint(Double.parseDouble(data[i][j].getStringValue()), data[i][j].formatIndex);
                                            } catch (NumberFormatException e) {
                                                TFLog.warn(TFLog.Category.FILTER, e.getMessage(), e);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        axcExtDoc = new AxisScaleFormat(false);
                    }
                    drawingMLChartImporter.setAxcExtRecDefaultUnit(axcExtDoc);
                    // Category and date axes take axis type 0 with a CategoryScaleRec and no
                    // number format, and crossing is fixed at category 1 instead of automatic.
                    axisDoc = new ChartAxis(drawingMLChartImporter.chartDoc, (short) 0, new CategoryScaleRec(), axcExtDoc);
                    axisDoc.numberFormat = null;
                    axisDoc.categoryScale.autoCross = false;
                    axisDoc.categoryScale.crossValue = 1;
                    axisDoc.axisFormat = new AxisFormatRec((byte) 2, (byte) 0, (byte) 3); 
                    if (drawingMLChartImporter.axisInformation.currentChartType == 10) {
                        axisDoc.categoryScale.autoCross = false;
                        axisDoc.categoryScale.crossValue = 1;
                    }
                    // In 3D the axis already in slot 0 is replaced. The new axis starts with a
                    // non-automatic area of color index 0, which transfer3DFormat then overrides
                    // with the old axis's area, wall line, shadow and 3D format where those exist.
                    if (drawingMLChartImporter.axisInformation.is3d) {
                        ChartAxis axisGroupDoc =
                                drawingMLChartImporter.chartDoc.getChartGroup((int) drawingMLChartImporter.axisInformation.currentChartGroupIndex).getAxisGroup((byte) 0);
                        drawingMLChartImporter.chartDoc.getChartGroup((int) drawingMLChartImporter.axisInformation.currentChartGroupIndex).setAxisGroup((byte) 0, axisDoc);
                        axisDoc.area = new AreaFormatRec();
                        axisDoc.area.automatic = false;
                        axisDoc.area.foreColorIndex = 0;
                        transfer3DFormat(axisDoc, axisGroupDoc);
                    } else {
                        drawingMLChartImporter.chartDoc.getChartGroup((int) drawingMLChartImporter.axisInformation.currentChartGroupIndex).setAxisGroup((byte) 0, axisDoc);
                    }
                } else if (drawingMLChartImporter.getParent().equals("valAx")) {
                    // Value axes take axis type 1 with a ValueScaleRec and a fill whose
                    // DefaultShape is contained by the sheet.
                    FillEffectFormat fill = new FillEffectFormat();
                    fill.shape = new DefaultShape();
                    fill.shape.setContainer(drawingMLChartImporter.sheet);
                    axisDoc = new ChartAxis(drawingMLChartImporter.chartDoc, (short) 1, new ValueScaleRec(), null, new AxisFormatRec(), null,
                            new ChartLineSpec((short) 0), null, null, null, new AreaFormatRec(), fill, null);
                    axisDoc.axisFormat.majorTickType = 2;
                    axisDoc.area.automatic = false;
                    axisDoc.area.foreColorIndex = 0;

                    // Slot 1 is filled directly when it is empty; otherwise, in 3D, the new axis
                    // replaces the one there and inherits its formats.
                    if (drawingMLChartImporter.chartDoc.getChartGroup((int) drawingMLChartImporter.axisInformation.currentChartGroupIndex).getAxisGroup((byte) 1) == null) {
                        drawingMLChartImporter.chartDoc.getChartGroup((int) drawingMLChartImporter.axisInformation.currentChartGroupIndex).setAxisGroup((byte) 1, axisDoc);
                    } else if (drawingMLChartImporter.axisInformation.is3d) {
                        ChartAxis axisGroupDoc =
                                drawingMLChartImporter.chartDoc.getChartGroup((int) drawingMLChartImporter.axisInformation.currentChartGroupIndex)
                                        .getAxisGroup((byte) 1);
                        drawingMLChartImporter.chartDoc.getChartGroup((int) drawingMLChartImporter.axisInformation.currentChartGroupIndex).setAxisGroup((byte) 1, axisDoc);
                        transfer3DFormat(axisDoc, axisGroupDoc);
                    } else {
                        // 기존 1번 축을 0번으로 이동
                        ChartAxis axisGroupDoc =
                                drawingMLChartImporter.chartDoc.getChartGroup((int) drawingMLChartImporter.axisInformation.currentChartGroupIndex)
                                        .getAxisGroup((byte) 1);
                        // In 2D with slot 1 already taken, as with a second valAx in one group,
                        // the new axis goes to slot 1, the old one moves to slot 0 as type 0, and
                        // axisInfo.count drops by one.
                        drawingMLChartImporter.chartDoc.getChartGroup((int) drawingMLChartImporter.axisInformation.currentChartGroupIndex).setAxisGroup((byte) 1, axisDoc);
                        axisGroupDoc.axisType = 0;
                        drawingMLChartImporter.chartDoc.getChartGroup((int) drawingMLChartImporter.axisInformation.currentChartGroupIndex).setAxisGroup((byte) 0, axisGroupDoc);
                        drawingMLChartImporter.chartDoc.axisInfo.count--;
                        // If getSecondaryAxis(1) is non-null, it replaces slot 0 and slot 1 is set
                        // to null, undoing both placements just made.
                        if (drawingMLChartImporter.chartDoc.getChartGroup((int) drawingMLChartImporter.axisInformation.currentChartGroupIndex).getSecondaryAxis((byte) 1) != null) {
                            drawingMLChartImporter.chartDoc.getChartGroup((int) drawingMLChartImporter.axisInformation.currentChartGroupIndex).setAxisGroup((byte) 0,
                            		drawingMLChartImporter.chartDoc.getChartGroup((int) drawingMLChartImporter.axisInformation.currentChartGroupIndex).getSecondaryAxis((byte) 1));
                            drawingMLChartImporter.chartDoc.getChartGroup((int) drawingMLChartImporter.axisInformation.currentChartGroupIndex).setAxisGroup((byte) 1, null);
                        }
                    }
                } else if (drawingMLChartImporter.getParent().equals("serAx")) {
                    // Series axes take axis type 2 in slot 2. Because && binds tighter than ||,
                    // gridlines are dropped for chart type 10 in every case and for type 6 only in
                    // 3D.
                    axisDoc = new ChartAxis(drawingMLChartImporter.chartDoc, (short) 2, new CategoryScaleRec(), null);
                    if (drawingMLChartImporter.axisInformation.currentChartType == 10
                            || drawingMLChartImporter.axisInformation.currentChartType == 6 && drawingMLChartImporter.axisInformation.is3d) {
                        axisDoc.majorGridlines = null;
                    }
                    axisDoc.axisFormat =
                            new AxisFormatRec((byte) 2, (byte) 0, (byte) 3);
                    drawingMLChartImporter.chartDoc.getChartGroup((int) drawingMLChartImporter.axisInformation.currentChartGroupIndex).setAxisGroup((byte) 2, axisDoc);
                } else {
                    return;
                }
                // 3D axes get fixed format values, plus a wall line and an area created when these
                // are still missing; 2D axes only get major tick type 2.
                if (drawingMLChartImporter.axisInformation.is3d) {
                    axisDoc.axisFormat.backgroundMode = 1;
                    axisDoc.axisFormat.labelPosition = 3;
                    axisDoc.axisFormat.majorTickType = 2;
                    axisDoc.axisFormat.minorTickType = 0;
                    if (axisDoc.wallLine == null) {
                        axisDoc.wallLine = new ChartLineSpec((short) 3);
                    }
                    if (axisDoc.area == null) {
                        axisDoc.area = new AreaFormatRec();
                    }

                } else {
                    axisDoc.axisFormat.majorTickType = 2;
                }
                // After the default line style is applied, the axis is stored as currentAxisDoc in
                // the shared axisInformation.
                drawingMLChartImporter.applyDefaultStyleToAxisLine(axisDoc);
                drawingMLChartImporter.axisInformation.currentAxisDoc = axisDoc;

            } else {
                TFLog.warn(TFLog.Category.FILTER, "axId : id mismatch.");
            }
            // 부모가 축 태그가 아니면 axId를 등록한다.
        } else {
            // An id not yet in axIdChartGroupTable is registered through registerAxId.
            if (drawingMLChartImporter.axisInformation.axIdChartGroupTable.get(axIdVal) == null) {
                drawingMLChartImporter.axisInformation.registerAxId(axIdVal);
            } else if (drawingMLChartImporter.axisInformation.axIdChartGroupTable.get(axIdVal).intValue() != drawingMLChartImporter.axisInformation.currentChartGroupIndex) {
                // 다른 그룹에 이미 등록된 axId이면 두 번째 그룹의 첫 chart format을 첫 그룹으로 옮기고 두 번째 그룹을 지운다.
                drawingMLChartImporter.chartDoc.getChartGroup(0).addChartFormat(drawingMLChartImporter.chartDoc.getChartGroup(1).getChartFormat(0));
                // Groups 0 and 1 are used whatever the current group index is.
                drawingMLChartImporter.chartDoc.groups.remove(1);
                // The current indexes then point at the appended format in group 0. For example, a
                // group 0 that had one format now has two, and currentChartFormatIndex becomes 1.
                drawingMLChartImporter.axisInformation.currentChartGroupIndex = 0;
                drawingMLChartImporter.axisInformation.currentChartFormatIndex =
                        (short) (drawingMLChartImporter.chartDoc.getChartGroup(0).formats.size() - 1);
            }
        }
    }

    /**
     * 이전 축의 fill, line, shadow, 3D 형식을 새 축으로 옮긴다.
     * 
     * @param newGroupDoc
     *        형식을 적용받을 새 축의 ChartAxis.
     * @param oldGroupDoc
     *        형식을 가져올 이전 축의 ChartAxis.
     */
    private void transfer3DFormat(ChartAxis newGroupDoc, ChartAxis oldGroupDoc) {
        // Area, wallLine and threeDFormat replace the new axis's values only when they are
        // non-null, while shadow is always copied, null included. The objects are shared by
        // reference, not duplicated.
        if (oldGroupDoc.area != null) {
            newGroupDoc.area = oldGroupDoc.area;
        }
        if (oldGroupDoc.wallLine != null) {
            newGroupDoc.wallLine = oldGroupDoc.wallLine;
        }
        newGroupDoc.shadow = oldGroupDoc.shadow;
        if (oldGroupDoc.threeDFormat != null) {
            newGroupDoc.threeDFormat = oldGroupDoc.threeDFormat;
        }
    }

    /**
     * The chart importer whose chartDoc and axisInformation this action reads and changes.
     */
    private final DrawingMLChartImporter drawingMLChartImporter;
}
