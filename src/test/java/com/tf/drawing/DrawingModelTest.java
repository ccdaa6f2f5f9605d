package com.tf.drawing;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

import com.tf.common.imageutil.TFPicture;
import com.tf.cvcalc.doc.CVAutoShape;
import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.drawing.color.operations.ColorOperations;
import com.tf.drawing.openxml.drawingml.defaultImpl.AdjustValueConverter;
import com.tf.drawing.util.RotationUtil;
import com.tf.xcom.filleffect.FillEffectPatterns;

/**
 * Checks the drawing model in separate cases that share only the RED_ACCENT container. These cover
 * scheme colours resolved through a shape's container chain, and fill and line formats made lazily
 * with deep copies. They also cover child bounds and rotation swaps, colour operations,
 * recognising a fill pattern from a picture, numbering in the picture store, and sheet host shapes
 * with their own drawing containers. The last case checks that an adjust value keeps its position
 * when the values before it are missing.
 */
class DrawingModelTest {

    /** A container whose accent1 is red and that knows no other colour. */
    private static final ShapeContainer RED_ACCENT = new ShapeContainer() {
        @Override
        public Color getSchemeColor(int index) {
            return index == ColorSchemeKey.ACCENT1.getIndex() ? Color.RED : null;
        }
    };

    @Test
    void schemeColoursResolveThroughTheContainerChain() {
        DrawingContainer drawing = new DrawingContainer(RED_ACCENT);
        GroupShape group = new GroupShape();
        group.setContainer(drawing);
        IShape shape = drawing.createShape(1, true, true);
        // Both links are set by hand: the shape points up to the group, and the group lists the
        // shape, giving the chain shape, group, drawing, RED_ACCENT.
        shape.setContainer(group);
        group.addChild(shape);

        MSOColor accent1 = new MSOColor(MSOColor.TYPE_SCHEME, ColorSchemeKey.ACCENT1.getIndex());
        assertEquals(Color.RED, accent1.toColor(shape));
        // Unknown to the container: the Office default theme (accent2 C0504D, tx1 -> dk1 black).
        assertEquals(new Color(0xC0504D), new MSOColor(MSOColor.TYPE_SCHEME, 5).toColor(shape));
        // Even with no shape to resolve through, tx1 still resolves to black.
        assertEquals(Color.BLACK, new MSOColor(MSOColor.TYPE_SCHEME, ColorSchemeKey.TX1.getIndex()).toColor(null));
        // The alpha argument is applied to the resolved red: 128 gives half-transparent red.
        assertEquals(new Color(255, 0, 0, 128), accent1.resolveColor(drawing, 128));
        // A colour built with no arguments resolves to nothing.
        assertNull(new MSOColor().toColor(shape));
        assertEquals(new Color(0x123456), new MSOColor(new Color(0x123456)).toColor(null));
        // An RGB colour keeps its packed value in value, with alpha left out.
        assertEquals(0x123456, new MSOColor(new Color(0x123456)).value);
    }

    @Test
    void formatsAreMadeOnFirstUseAndCopiedDeeply() {
        // With the third argument false, the new shape starts filled and with a visible line; with
        // it true, the shape below starts with neither.
        IShape legacy = new DrawingContainer(null).createShape(1, false, false);
        assertTrue(legacy.getFillFormat().isFilled());
        assertTrue(legacy.getLineFormat().isVisible());
        IShape dml = new DrawingContainer(null).createShape(1, false, true);
        assertFalse(dml.getFillFormat().isFilled());
        assertFalse(dml.getLineFormat().isVisible());

        legacy.getLineFormat().setWidth(2.5);
        assertEquals(2.5, legacy.getLineFormat().getWidth());
        // The blip format is made on first use and the same instance is returned afterwards,
        // starting at image index 0.
        assertSame(legacy.getBlipFormat(), legacy.getBlipFormat());
        assertEquals(0, legacy.getBlipFormat().getImageIndex());

        FillFormat fill = legacy.getFillFormat();
        fill.setColor(new MSOColor(MSOColor.TYPE_SCHEME, 4));
        FillFormat copy = (FillFormat) fill.copyFormat();
        // Changing the copy's colour leaves the original at 4, so copyFormat copies the colour as
        // well as the format.
        copy.getColor().value = 9;
        assertEquals(4, fill.getColor().value);
        assertNotSame(fill.getColor(), copy.getColor());

        FillFormat constant = new FillFormat(true);
        assertTrue(constant.isConstant());
        // A format built as constant rejects changes with IllegalStateException; a copy made by
        // copyFormat is not constant.
        assertThrows(IllegalStateException.class, () -> constant.setFilled(false));
        assertFalse(copy.isConstant());

        legacy.put(IShape.BOUNDS_TYPE, 3);
        assertEquals(3, legacy.getObjectProperty(IShape.BOUNDS_TYPE));
        assertTrue(legacy.isDefined(IShape.BOUNDS_TYPE));
    }

    @Test
    void boundsAndRotation() {
        RatioBounds ratio = new RatioBounds(0.25, 0.5, 0.75, 1.0);
        // Ratios are left, top, right, bottom of the parent: x = 100 + 0.25 × 200 = 150, y = 0.5 ×
        // 100 = 50, width 0.5 × 200 = 100, height 0.5 × 100 = 50.
        assertEquals(new Rectangle(150, 50, 100, 50), new ChildBounds(ratio).toRectangle(new Rectangle(100, 0, 200, 100)));
        // Only quarter turns swap width and height; 30 degrees does not.
        assertTrue(RotationUtil.swapsBounds(90));
        assertTrue(RotationUtil.swapsBounds(-90));
        assertFalse(RotationUtil.swapsBounds(30));
        Rectangle r = new Rectangle(0, 0, 100, 40);
        RotationUtil.swapBounds(r);
        // The swap keeps the centre (50, 20): with width 40 and height 100, x = 50 − 20 = 30 and y
        // = 20 − 50 = −30.
        assertEquals(new Rectangle(30, -30, 40, 100), r);
    }

    @Test
    void colourOperations() {
        // "Accent 1, darker 25%" of the Office theme: lumMod 75 % of 4F81BD is 376092.
        assertEquals(new Color(0x376092), ColorOperations.lumMod(0.75f).apply(new Color(0x4F81BD)));
        // A tint of 0 turns black fully to white, a shade of 0 turns white fully to black, and the
        // complement of red is cyan.
        assertEquals(Color.WHITE, ColorOperations.tint(0f).apply(Color.BLACK));
        assertEquals(Color.BLACK, ColorOperations.shade(0f).apply(Color.WHITE));
        assertEquals(new Color(0, 255, 255), ColorOperations.comp().apply(Color.RED));
    }

    @Test
    void picturesAndPatterns() throws IOException {
        int[] dnDiag = {0x88, 0x44, 0x22, 0x11, 0x88, 0x44, 0x22, 0x11};
        BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 16; y++) {
            for (int x = 0; x < 16; x++) {
                // Each row byte is read from its high bit: shifting by x % 8 brings pixel x's bit
                // to 0x80, and the 8 by 8 pattern repeats over 16 by 16 pixels.
                boolean fg = ((dnDiag[y % 8] << (x % 8)) & 0x80) != 0;
                img.setRGB(x, y, fg ? 0x000080 : 0xFFFFC0);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        TFPicture picture = TFPicture.fromBytes(out.toByteArray());
        assertEquals(23, FillEffectPatterns.getPatternIndex(picture));
        // Bytes that are not an image match no pattern and give −1.
        assertEquals(-1, FillEffectPatterns.getPatternIndex(TFPicture.fromBytes(new byte[] {1, 2, 3})));

        DrawingPictureStore store = new DrawingPictureStore();
        // Indices start at 1.
        int first = store.addPicture(picture);
        assertEquals(1, first);
        // A picture with the same bytes gets back the index it already has rather than a new one.
        assertEquals(first, store.addPicture(TFPicture.fromBytes(out.toByteArray())));
        int second = store.addPicture(TFPicture.fromBytes(new byte[] {1, 2, 3}));
        assertEquals(2, second);
        // Removing index 1 returns the stored object and empties its slot, leaving one picture.
        assertSame(picture, store.removePicture(first));
        assertNull(store.getPicture(first));
        assertEquals(1, store.getPictureCount());
        // Re-adding after the removal gives 3, not the freed 1: indices are not reused.
        assertEquals(3, store.addPicture(picture));
    }

    @Test
    void sheetShapes() {
        // Shape type 201 makes a host control shape; other types keep their type number.
        assertTrue(CVAutoShape.create(201) instanceof CVHostControlShape);
        assertEquals(1, CVAutoShape.create(1).getShapeType());
        CVHostControlShape host = new CVHostControlShape();
        DrawingContainer drawing = new DrawingContainer(RED_ACCENT);
        host.setContainer(drawing);
        IShape user = host.getDrawingContainer().createShape(1, false, true);
        // Scheme index 4 resolves to red because the host's drawing container reaches RED_ACCENT,
        // which answers 4 as accent1.
        assertEquals(Color.RED, new MSOColor(MSOColor.TYPE_SCHEME, 4).toColor(user));
        // Shape ids from the host's drawing container start at 1 and rise by one on each call.
        assertEquals(1, host.getDrawingContainer().nextShapeId());
        assertEquals(2, host.getDrawingContainer().nextShapeId());
        assertFalse(host.isChart());
    }

    /**
     * adj1 is absent, so the first slot stays null and adj2 keeps its second position instead of
     * moving down.
     */
    @Test
    void adjustListWithOnlyALaterValueKeepsItInItsPlace() {
        // <a:avLst><a:gd name="adj2" fmla="val 50000"/></a:avLst>: the second value, half of 21600.
        assertArrayEquals(new Integer[] {null, 10800}, AdjustValueConverter.convert(Map.of("adj2", 50000), 1, 100, 100));
    }
}
