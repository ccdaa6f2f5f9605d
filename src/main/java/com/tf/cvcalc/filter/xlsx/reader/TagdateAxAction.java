package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;
import com.tf.cvchart.doc.ChartGroup;
import com.tf.cvchart.doc.rec.AxcExtRec;
import com.tf.cvchart.doc.util.ChartDateUtil;
import com.tf.spreadsheet.doc.format.SerialNumberConversionException;

/**
 * Finishes a date axis by turning explicit bounds into the base time unit and raising the units to
 * at least that size.
 */
class TagdateAxAction extends TagAction {

    private final DrawingMLChartImporter drawingMLChartImporter;

    TagdateAxAction(DrawingMLChartImporter importer) {
        drawingMLChartImporter = importer;
    }
    
    @Override
    public void end(String localName) {
        // Only the first chart group of the current axis group is adjusted.
        ChartGroup chartGroup = drawingMLChartImporter.chartDoc.getAxisGroup((int) drawingMLChartImporter.axisInformation.currentChartGroupIndex).getChartGroup((byte) 0);
        
        if (chartGroup != null) {
            if (chartGroup.axcExtRec == null) {
                chartGroup.axcExtRec = new AxcExtRec();
                // A fresh record gets the importer's default units before the checks below read
                // them.
                drawingMLChartImporter.setAxcExtRecDefaultUnit(chartGroup.axcExtRec);
            }
            
            // A base unit of zero means no date unit is set, so the bounds are left as read.
            if (chartGroup.axcExtRec.baseUnit != 0) {
                // 날짜 형식 확인합니다.
                boolean is1904 = drawingMLChartImporter.book.getDateSystem().is1904();
                
                try {
                    // 날짜 형식일 경우 실제값은 변경하지 않고 max, min 값을 날짜 형식에 맞게 변경합니다.
                    if (!chartGroup.axcExtRec.autoMin) {
                        // Automatic bounds are skipped, since only user-given limits carry a value
                        // to convert.
                        chartGroup.axcExtRec.min = ChartDateUtil.convertToBaseUnit(chartGroup.axcExtRec.min, chartGroup.axcExtRec.baseUnit, is1904);
                    }
                    
                    if (!chartGroup.axcExtRec.autoMax) {
                        chartGroup.axcExtRec.max = ChartDateUtil.convertToBaseUnit(chartGroup.axcExtRec.max, chartGroup.axcExtRec.baseUnit, is1904);
                    }
                } catch (SerialNumberConversionException e) {
                    TFLog.debug(TFLog.Category.CALC, e.getMessage(), e);
                }
                
                // A major or minor step smaller than the base unit is raised to it.
                if (chartGroup.axcExtRec.baseUnit > chartGroup.axcExtRec.majorUnit) {
                    chartGroup.axcExtRec.majorUnit = chartGroup.axcExtRec.baseUnit;
                }
                
                if (chartGroup.axcExtRec.baseUnit > chartGroup.axcExtRec.minorUnit) {
                    chartGroup.axcExtRec.minorUnit = chartGroup.axcExtRec.baseUnit;
                }
            }
        }
    }

}
