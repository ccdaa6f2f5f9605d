/*
 * Chooses the chart image helper for the running platform, creates it by class name through its
 * public no-argument constructor, and hands it to a new ChartImageMaker for one picture. Any
 * Throwable along the way, from a missing class or a failed cast to an error while rendering, is
 * logged as a warning and gives null.
 */
package com.tf.cvcalc.filter.xls.chart;

import com.tf.base.TFLog;
import com.tf.common.imageutil.TFPicture;
import com.tf.common.util.FeatureSupport;
import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.drawing.IBounds;
import com.tf.spreadsheet.dex.ChartImageHelper;

public class ChartImageUtil {
	public static TFPicture makeChartImage(CVHostControlShape shape) {
		String helperClassName = "";
		//1. set ChartImageHelper
		if (FeatureSupport.isAndroid()) {
            helperClassName = "com.tf.thinkdroid.calcchart.view.filter.xls.AndroidChartImageHelper";
        } else {
            helperClassName = "com.tf.cvchart.view.filter.xls.SwingChartImageHelper";
		}
		TFPicture result = null;
		try{
			// A fresh helper is created on every call; nothing is cached between calls.
			ChartImageHelper helper = (ChartImageHelper)Class.forName(helperClassName).getConstructor().newInstance();
			
			//2. make ChartImageMaker
			ChartImageMaker maker = new ChartImageMaker(helper);
			
			result = maker.makeChartImage(shape);
		}catch(Throwable ex){
			TFLog.warn(TFLog.Category.CALC, ex.getMessage(), ex);
		}
		return result;
	}	
	
	/**
	 * Same steps as the method above, but the bounds are passed on so the maker can size the
	 * chart.
	 */
	public static TFPicture makeChartImage(CVHostControlShape hostShape, IBounds bounds) {
		String helperClassName = "";
		//1. set ChartImageHelper
		if (FeatureSupport.isAndroid()) {
            helperClassName = "com.tf.thinkdroid.calcchart.view.filter.xls.AndroidChartImageHelper";
        } else {
            helperClassName = "com.tf.cvchart.view.filter.xls.SwingChartImageHelper";
		}
		TFPicture result = null;
		try{
			ChartImageHelper helper = (ChartImageHelper)Class.forName(helperClassName).getConstructor().newInstance();
			
			//2. make ChartImageMaker
			ChartImageMaker maker = new ChartImageMaker(helper);
			
			result = maker.makeChartImage(hostShape, bounds);
		}catch(Throwable ex){
			TFLog.warn(TFLog.Category.CALC, ex.getMessage(), ex);
		}
		return result;
	}
}
