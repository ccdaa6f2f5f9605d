package com.tf.cvcalc.doc;

import java.awt.Color;
import java.awt.Rectangle;

import com.tf.cvchart.doc.ChartControlShape;
import com.tf.drawing.DrawingContainer;
import com.tf.drawing.GroupShape;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.ShapeContainer;

/**
 * A sheet shape hosting a chart (a graphic frame). It holds the chart document and the drawing
 * container of the shapes drawn over the chart; their scheme colours resolve through the sheet
 * the host shape is on.
 */
public class CVHostControlShape extends CVAutoShape implements ShapeContainer {

    private CVChartDoc chartDoc;

    private DrawingContainer drawingContainer;

    private ChartControlShape chartControlShape;

    public CVHostControlShape() {
        // Always type 201, so CVAutoShape.create maps this type back to this class.
        super(HOST_CONTROL_TYPE);
    }

    /**
     * @return the hosted chart, or null when nothing is hosted (yet)
     */
    public CVChartDoc getChartDoc() {
        return chartDoc;
    }

    public void setChartDoc(CVChartDoc chartDoc) {
        this.chartDoc = chartDoc;
    }

    /**
     * @return the box child bounds of this shape are ratios of: the box of the group holding it
     *         when that group has rectangular bounds, else null
     */
    public Rectangle getBaseBounds() {
        ShapeContainer c = getContainer();
        // Only a GroupShape container with RectangularBounds gives a box. A shape placed directly
        // on a sheet gets null.
        if (c instanceof GroupShape && ((GroupShape) c).getBounds() instanceof RectangularBounds) {
            return ((RectangularBounds) ((GroupShape) c).getBounds()).toRectangle();
        }
        return null;
    }

    /**
     * @return true if the shape hosts a chart
     */
    public boolean isChart() {
        // Only chartDoc counts; a user-shape layer without a chart still gives false.
        return chartDoc != null;
    }

    /**
     * @return the container of the chart's user shapes, made on first use
     */
    public DrawingContainer getDrawingContainer() {
        if (drawingContainer == null) {
            // Made lazily. CVAutoShape::create is the factory, so a type 201 shape inside becomes
            // a CVHostControlShape again.
            drawingContainer = new DrawingContainer(this, CVAutoShape::create);
        }
        return drawingContainer;
    }

    /**
     * @return the user-shape layer of the chart, or null
     */
    public ChartControlShape getChartControlShape() {
        return chartControlShape;
    }

    public void setChartControlShape(ChartControlShape chartControlShape) {
        this.chartControlShape = chartControlShape;
    }

    /** The filter column whose drop-down button this shape is, or null. */
    private AutoFilterColumn filterColumn;

    /**
     * Null unlinks the shape from a filter column.
     */
    public void setFilterColumn(AutoFilterColumn filterColumn) {
        this.filterColumn = filterColumn;
    }

    @Override
    public Color getSchemeColor(int index) {
        ShapeContainer c = getContainer();
        // Colours come from the container, the sheet when the shape sits on one. With no container
        // yet, every index gives null.
        return (c == null) ? null : c.getSchemeColor(index);
    }
}
