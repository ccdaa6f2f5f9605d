/*
 * Action for the chart root element: start does nothing, and end only writes a debug log entry
 * when chart parsing finishes.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;

import org.xml.sax.Attributes;

/**
 * "chartSpace" tag action.
 */
class TagChartSpaceAction extends TagAction {
	@Override
	public void start(final String tagName, final Attributes attributes) {
	}

	@Override
	public void end(String tagName) {		
		TFLog.debug(TFLog.Category.CALC, "breakpoint - chart parsing completed.");
	}
}
