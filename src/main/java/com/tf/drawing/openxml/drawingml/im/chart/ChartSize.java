package com.tf.drawing.openxml.drawingml.im.chart;

import com.tf.common.imageutil.TFPicture;

/**
 * The size, in twips, a chart is drawn at, and the picture drawn for it (null until drawn).
 */
public class ChartSize {

    private final int width;
    private final int height;
    /**
     * Set by the renderer. It stays null when the chart could not be drawn, and ChartHandler
     * checks for that before using it.
     */
    private TFPicture picture;

    /**
     * Sizes are stored unchecked; zero is allowed and yields no picture.
     */
    public ChartSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public TFPicture getPicture() {
        return picture;
    }

    public void setPicture(TFPicture picture) {
        this.picture = picture;
    }
}
