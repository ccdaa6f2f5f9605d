/*
 * Exercises a GDI playback context. Stock objects come from handles with a high bit set, and a
 * per-file object table is filled by storeObject and emptied by removeObject. Drawing state is
 * saved and restored, world transforms are combined in several modes, and mapping modes turn
 * logical coordinates into device pixels at a given DPI. Each test builds a fresh
 * DefaultGdiContext, sets fields or calls setters, then checks transformPoint, toDeviceWidth or
 * toDeviceHeight.
 */
package com.tf.common.imageutil.mf.gdi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.tf.common.imageutil.mf.data.ObjectStyle;
import com.tf.common.imageutil.mf.data.Point;
import com.tf.common.imageutil.mf.data.Transform;
import org.junit.jupiter.api.Test;

class GdiContextTest {
    /**
     * ORing an index with this high bit makes getObject look up a stock object rather than a slot
     * in the object table; index 12 has none and gives null.
     */
    private static final int STOCK = 0x80000000;

    private static Point map(GdiContext gc, float x, float y) {
        return gc.transformPoint(new Point(x, y));
    }

    @Test
    void playsObjectsAndAnisotropicMapping() {
        GdiContext gc = new DefaultGdiContext(96);
        gc.setObjectCount(4);
        // The same stock instance comes back on every lookup, which the later removeObject check
        // relies on.
        GdiPen black = (GdiPen) gc.getObject(STOCK | 7);
        assertSame(black, gc.getObject(STOCK | 7));
        assertEquals(0x808080, gc.getObject(STOCK | 2).getStyle().getValue());
        assertNull(gc.getObject(STOCK | 5).getStyle());
        assertEquals(5, ((GdiPen) gc.getObject(STOCK | 8)).lineStyle);
        assertNull(gc.getObject(STOCK | 12));

        // Index -1 puts the object in the first free slot, so the pen lands in slot 0 and the
        // brush in slot 1.
        gc.storeObject(-1, gc.createPen(0, 3.0, new ObjectStyle(0xFF0000)));
        gc.storeObject(-1, gc.createBrush(ObjectStyle.GRAY));
        gc.pen = gc.getObject(0);
        gc.brush = gc.getObject(1);
        assertEquals(3.0, gc.pen.getPenWidth());
        // An emptied slot falls back to the same stock pen that STOCK | 7 returns.
        gc.removeObject(0);
        assertSame(black, gc.getObject(0));

        // Mode 8 scales each axis separately: x by 100/1000 = 0.1 and y by 200/1000 = 0.2, so
        // (500, 500) maps to (50, 100), and a height of -100 keeps its sign as -20.
        gc.mapMode = 8;
        gc.setWindowOrigin(0, 0);
        gc.offsetWindowExtent(1000, 1000);
        gc.moveViewportOrigin(0, 0);
        gc.offsetViewportExtent(100, 200);
        Point p = map(gc, 500, 500);
        assertEquals(50f, p.x, 1e-4);
        assertEquals(100f, p.y, 1e-4);
        assertEquals(100d, gc.toDeviceWidth(1000), 1e-9);
        assertEquals(-20d, gc.toDeviceHeight(-100), 1e-9);
    }

    @Test
    void restoreStateBringsBackTheSavedState() {
        GdiContext gc = new DefaultGdiContext();
        gc.setObjectCount(2);
        gc.setWindowOrigin(5, 5);
        gc.saveState();
        gc.setWindowOrigin(10, 10);
        gc.mapMode = 6;
        gc.pen = gc.getObject(STOCK | 6);
        gc.moveTo(3, 4);
        // Index -1 pops the latest saved state. Origin 5 and the default mode 8 return, the pen is
        // black again, the current position goes back to 0 and the stack ends empty.
        gc.restoreState(-1);
        assertEquals(5f, gc.window.left);
        assertEquals(8, gc.mapMode);
        assertEquals(0x000000, gc.pen.getStyle().getValue());
        assertEquals(0f, gc.position.x);
        assertEquals(0, gc.stateStack.size());

        // Absolute index: the state at that index comes back and it and all above it are dropped.
        for (int i = 0; i < 5; i++) {
            gc.mapMode = i;
            gc.saveState();
        }
        // With five saved states at indexes 0 to 4, restoring index 1 brings back mode 1 and
        // leaves only index 0 on the stack.
        gc.restoreState(1);
        assertEquals(1, gc.mapMode);
        assertEquals(1, gc.stateStack.size());
    }

    @Test
    void setTransformSetsMultipliesAndResets() {
        GdiContext gc = new DefaultGdiContext();
        // In mode 1 one logical unit is one pixel, so a width of 10 stays 10 even under the
        // rotation.
        gc.mapMode = 1;
        // Mode 4 replaces the transform outright; this matrix turns (10, 0) into (0, 10).
        gc.setTransform(new Transform(0f, 1f, -1f, 0f, 0f, 0f), 4);
        Point p = map(gc, 10, 0);
        assertEquals(0f, p.x, 1e-5);
        assertEquals(10f, p.y, 1e-5);
        assertEquals(10d, gc.toDeviceWidth(10), 1e-9);

        Transform scale = new Transform(2f, 0f, 0f, 2f, 0f, 0f);
        gc.setTransform(new Transform(1f, 0f, 0f, 1f, 5f, 0f), 4);
        // Mode 2 applies the new matrix before the current one: x = 1 is scaled to 2, then shifted
        // by 5, giving 7.
        gc.setTransform(scale, 2);
        assertEquals(7f, map(gc, 1, 0).x, 1e-5);
        gc.setTransform(null, 1);
        gc.setTransform(new Transform(1f, 0f, 0f, 1f, 5f, 0f), 4);
        // Mode 3 applies the new matrix after the current one: x = 1 is shifted to 6, then scaled
        // to 12.
        gc.setTransform(scale, 3);
        assertEquals(12f, map(gc, 1, 0).x, 1e-5);
        // Mode 1 with null resets to identity, so x = 1 maps back to 1.
        gc.setTransform(null, 1);
        assertEquals(1f, map(gc, 1, 0).x, 1e-5);
    }

    @Test
    void metricModesMapOneInchToDpiPixels() {
        // Each pair is a map mode and how many of its logical units make one inch.
        int[][] unitsPerInch = {{2, 254}, {3, 2540}, {4, 100}, {5, 1000}, {6, 1440}};
        for (int[] m : unitsPerInch) {
            GdiContext gc = new DefaultGdiContext(165);
            gc.mapMode = m[0];
            gc.moveViewportOrigin(10, 20);
            // At 165 DPI one inch of x becomes 165 pixels plus the viewport origin 10, giving 175.
            // Half an inch of y becomes 82.5 plus 20, giving 102.5, so y is not flipped here.
            Point p = map(gc, m[1], m[1] / 2f);
            assertEquals(175f, p.x, 1e-3, "map mode " + m[0]);
            assertEquals(102.5f, p.y, 1e-3, "map mode " + m[0]);
        }
    }

    @Test
    void zeroHeightClipGivesZeroHeight() {
        GdiContext gc = new DefaultGdiContext();
        // A clip rectangle with no height makes toDeviceHeight give 0 even for an input of 10.
        gc.setClipRect(0, 0, 100, 0);
        assertEquals(0d, gc.toDeviceWidth(0), 1e-9);
        assertEquals(0d, gc.toDeviceHeight(10), 1e-9);
    }

    @Test
    void scaledContextKeysObjectsByHandleAndMapsToHundredthsOfMm() {
        // The true flag makes objects keyed by the handle given to storeObject; after removal,
        // handle 7 falls back to a stock pen.
        GdiContext gc = new DefaultGdiContext(96, true);
        GdiObject brush = gc.createBrush(ObjectStyle.DARK_GRAY);
        gc.storeObject(7, brush);
        assertSame(brush, gc.getObject(7));
        gc.removeObject(7);
        assertInstanceOf(GdiPen.class, gc.getObject(7));

        // Mode 2 has 254 units to the inch, so one unit is 0.1 mm. The 10 units become 100
        // hundredths of a millimetre, and y = -20 is negated to 200.
        gc.setPageRect(0, 0, 1, 1);
        gc.mapMode = 2;
        Point p = map(gc, 10, -20);
        assertEquals(100f, p.x, 1e-4);
        assertEquals(200f, p.y, 1e-4);
        assertEquals(100d, gc.toDeviceWidth(10), 1e-9);
    }

    @Test
    void fontTakesAngleWeightAndDecorationFromTheRecord() {
        GdiContext gc = new DefaultGdiContext();
        // With no font selected the angle is 0.
        assertEquals(0d, gc.getFontAngle());
        // The angle is given in tenths of a degree with its sign flipped, so -900 becomes 90. A
        // height of -16 becomes a pen width of 16, weight 0 gives index 3, and the true
        // underline-position flag gives decoration 1.
        GdiFont f = gc.createFont(-16, 0, -900, 0, false, true, false, 1, (byte) 0, "Arial");
        assertEquals(90d, f.getAngle());
        assertEquals(16d, f.getPenWidth());
        assertEquals(3, f.weightIndex);
        assertEquals(1, f.getDecoration());
        gc.setFont(f);
        assertEquals(90d, gc.getFontAngle());

        // Weight 900 gives index 7, and the byte argument 2 alone gives decoration 2.
        GdiFont heavy = gc.createFont(12, 0, 0, 900, false, false, false, 1, (byte) 2, "Wingdings");
        assertEquals(7, heavy.weightIndex);
        assertEquals(2, heavy.getDecoration());
    }
}
