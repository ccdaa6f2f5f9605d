/*
 * Marks the point named by the val attribute in the point mask of the chart format at the current
 * chart order.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;
import com.tf.cvchart.doc.rec.PointMaskRec;

import org.xml.sax.Attributes;

class TagSecondPiePtAction extends TagAction {
	private final DrawingMLChartImporter drawingMLChartImporter;

	TagSecondPiePtAction(DrawingMLChartImporter drawingMLChartImporter) {
		this.drawingMLChartImporter = drawingMLChartImporter;
	}

	@Override
	public void start(String tag, Attributes attributes) {
		short pointNumber = 0;
		try {
			pointNumber = Short.parseShort(  attributes.getValue("val") );
			PointMaskRec pmr = drawingMLChartImporter.chartDoc.getChartFormat(drawingMLChartImporter.axisInformation.chartOrder).pointMask;
			short numOfMask = pmr.pointCount;
			// Set the bit of this point in the mask bytes
			short tmpBit = (short) (numOfMask - 1 - pointNumber);
			short indexOfByte = (short) (tmpBit % 8);
			// For example, with pointCount 10, point 0 gives tmpBit 9 and sets bit 1 of mask[0],
			// and point 9 gives tmpBit 0 and sets bit 0 of mask[1].
			short indexOfMask = (short) (numOfMask / 8 - tmpBit / 8);
			pmr.mask[indexOfMask] = (byte) (pmr.mask[indexOfMask] | (1 << (indexOfByte)));
		} catch (NumberFormatException e) {
			TFLog.debug(TFLog.Category.KERNEL, e.getMessage(), e);
		} catch (ArrayIndexOutOfBoundsException e) {
			TFLog.debug(TFLog.Category.KERNEL, e.getMessage(), e);
		}
	}

}
