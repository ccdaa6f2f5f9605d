/*
 * Renders chart shapes into pictures through a ChartImageHelper supplied at construction. Both
 * methods act only when the host shape holds a chart; otherwise they return null, and they also
 * return null when the helper yields no bytes. The bounded variant first works out a pixel size
 * from the given bounds, falling back to 100 by 100 when either side comes out as zero.
 */
package com.tf.cvcalc.filter.xls.chart;

import com.tf.base.TFLog;
import com.tf.common.imageutil.TFPicture;
import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.cvcalc.doc.CVChartDoc;
import com.tf.drawing.IBounds;
import com.tf.drawing.ChildBounds;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.RatioBounds;
import com.tf.drawing.RectangularBounds;
import com.tf.spreadsheet.dex.ChartImageHelper;
import com.tf.spreadsheet.doc.SpreadsheetDocument;
import com.tf.spreadsheet.doc.util.PixelUtil;
import com.thinkfree.io.RoBinary;

import java.awt.Rectangle;

public class ChartImageMaker implements IChartImageMaker {
	/**
	 * Source of the image bytes, shared by both methods.
	 */
	private ChartImageHelper helper;
	
	public ChartImageMaker(ChartImageHelper helper){
		this.helper = helper;
	}
	
	@Override
	public TFPicture makeChartImage(CVHostControlShape hostShape) {
		 if (hostShape.isChart()) {
            CVChartDoc chartDoc = hostShape.getChartDoc();
            if (hostShape.getBounds() instanceof RectangularBounds) {
                ((RectangularBounds) hostShape.getBounds()).toRectangle();
            }

            ChartImageHelper helper = this.helper;
            SpreadsheetDocument sheet = chartDoc.sheet;
            byte[] onImage = helper.makeImage();
            if (onImage != null) {
                // The helper's bytes are wrapped as a picture with format code 4 and flagged as a
                // chart image.
                TFPicture im = new TFPicture(RoBinary.fromBytes(onImage), 4);
                im.chartImage = true;
                return im;
            }
        }

        return null;
	}	
	
	@Override
	public TFPicture makeChartImage(CVHostControlShape hostShape, IBounds bounds) {
		 if (hostShape.isChart()) {
            CVChartDoc chartDoc = hostShape.getChartDoc();
            // Bounds of any type other than the two handled below leave both sizes at zero, which
            // leads to the 100 by 100 fallback.
            int width = 0;
            int height = 0;
            if (bounds instanceof RectangularBounds) {
                width = ((RectangularBounds) bounds).getWidth();
                height = ((RectangularBounds) bounds).getHeight();
            } else if (bounds instanceof ChildBounds) {
                Rectangle base = hostShape.getBaseBounds();
                // without a base rectangle, use the bounds of the enclosing group shapes
                if (base == null) {
                    // Walks up every enclosing group, and each group with rectangular bounds
                    // overwrites base, so the outermost such group is the one used.
                    IShape parent = hostShape;
                    while (parent.getContainer() instanceof GroupShape) {
                        parent = (IShape) parent.getContainer();
                        if (parent.getBounds() instanceof RectangularBounds) {
                            base = ((RectangularBounds) parent.getBounds()).toRectangle();
                        }
                    }
                }
                
                RatioBounds ratio = ((ChildBounds) bounds).ratioBounds;
                // The ratio span scales the base size and the base origin is added: base x 10,
                // width 200, left 0.25 and right 0.75 give 200 * 0.5 + 10 = 110.
                width = (int) ((double) base.width * (ratio.right - ratio.left) + base.x); // Coordinate.
                double scaledHeight = (double) base.height * (ratio.bottom - ratio.top);
                height = (int) ((double) base.y + scaledHeight); // Coordinate.
            }
            
            // Both sizes go through PixelUtil.toPixel, and a side that ends up as zero pixels is
            // replaced below.
            int pixelWidth = PixelUtil.toPixel(width);
            int pixelHeight = PixelUtil.toPixel(height);
            
            // If width and height are invalidate, using default value.
            if ((pixelWidth == 0) || (pixelHeight == 0)) {
            	TFLog.warn(TFLog.Category.CALC, "Chart bounds is invalidate");
            	pixelWidth = 100;
            	pixelHeight = 100;
            }
            
            Rectangle result = new Rectangle(pixelWidth, pixelHeight);
            
            ChartImageHelper helper = this.helper;
            SpreadsheetDocument sheet = chartDoc.sheet;
            byte[] onImage = helper.makeImage();

            if (onImage != null) {
                TFPicture im = new TFPicture(RoBinary.fromBytes(onImage), 4);
                im.chartImage = true;
                return im;
            }
        }

        return null;
	}
}
