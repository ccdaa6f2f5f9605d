/*
 * When a date axis element closes, adjusts the scale of axis slot 0 in the current chart group. It
 * first makes sure a scale extension exists. If a base unit is set, it converts a fixed minimum
 * and maximum to that unit using the workbook's date system, then raises the major and minor units
 * to at least the base unit.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;
import com.tf.cvchart.doc.ChartAxis;
import com.tf.cvchart.doc.rec.AxisScaleFormat;
import com.tf.cvchart.doc.util.ChartDateUtil;
import com.tf.spreadsheet.doc.format.SerialNumberConversionException;

class TagdateAxAction extends TagAction {

    private final DrawingMLChartImporter drawingMLChartImporter;

    TagdateAxAction(DrawingMLChartImporter importer) {
        drawingMLChartImporter = importer;
    }
    
    @Override
    public void end(String localName) {
        // Only the category axis (slot 0) of the current chart group is adjusted.
        ChartAxis chartGroup = drawingMLChartImporter.chartDoc.getChartGroup((int) drawingMLChartImporter.axisInformation.currentChartGroupIndex).getAxisGroup((byte) 0);
        
        if (chartGroup != null) {
            if (chartGroup.extension == null) {
                // A new extension gets the importer's default units before its base unit is tested
                // below.
                chartGroup.extension = new AxisScaleFormat();
                drawingMLChartImporter.setAxcExtRecDefaultUnit(chartGroup.extension);
            }
            
            // A base unit of 0 leaves the whole scale untouched.
            if (chartGroup.extension.baseUnit != 0) {
                // 날짜 형식 확인합니다.
                boolean is1904 = drawingMLChartImporter.book.getCalcSettings().isDate1904();
                
                // A conversion failure is only logged; if min converted and max then failed, min
                // keeps its converted value.
                try {
                    // 날짜 형식일 경우 실제값은 변경하지 않고 max, min 값을 날짜 형식에 맞게 변경합니다.
                    if (!chartGroup.extension.autoMin) {
                        chartGroup.extension.min = ChartDateUtil.convertToBaseUnit(chartGroup.extension.min, chartGroup.extension.baseUnit, is1904);
                    }
                    
                    if (!chartGroup.extension.autoMax) {
                        chartGroup.extension.max = ChartDateUtil.convertToBaseUnit(chartGroup.extension.max, chartGroup.extension.baseUnit, is1904);
                    }
                } catch (SerialNumberConversionException e) {
                    TFLog.debug(TFLog.Category.CALC, e.getMessage(), e);
                }
                
                // For example, base unit 2 with major unit 1 gives major unit 2, while a larger
                // major unit stays as it is.
                if (chartGroup.extension.baseUnit > chartGroup.extension.majorUnit) {
                    chartGroup.extension.majorUnit = chartGroup.extension.baseUnit;
                }
                
                if (chartGroup.extension.baseUnit > chartGroup.extension.minorUnit) {
                    chartGroup.extension.minorUnit = chartGroup.extension.baseUnit;
                }
            }
        }
    }

}
