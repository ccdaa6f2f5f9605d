/*
 * Builds a ColorContext from a DrawingML colour element in two steps. First, baseColor picks the
 * starting RGB, deferred scheme or placeholder colour by the element's class. Then resolve walks
 * the transforms in file order: alpha, alphaOff and alphaMod fold into one running alpha, and
 * every other known transform becomes an operation appended to the colour through toOperation.
 * Alpha stays in 1000ths of a percent while folding and is scaled to 0..255 only at the end.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.im;

import com.tf.common.awt.HslConverter;
import com.tf.drawing.MSOColor;
import com.tf.drawing.color.operations.ColorOperations;
import com.tf.drawing.color.operations.GroupColorOperation;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLColorUtil;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.PresetColors;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.SystemColors;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ColorContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTHslColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPresetColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSRgbColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTScRgbColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSchemeColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSystemColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLColorTransform;

import java.awt.Color;

/**
 * Turns a DrawingML colour element (srgbClr, scrgbClr, hslClr, sysClr, schemeClr, prstClr) with
 * its transforms into a {@link ColorContext}: the colour with the transforms as operations, and
 * the alpha transforms (alpha, alphaOff, alphaMod) folded into the context's alpha.
 */
public final class ColorResolver {

    /**
     * 100% in the file's 1000ths-of-a-percent units: the starting alpha (opaque), the divisor of
     * alphaMod and of every percentage transform, and the clamp's upper bound.
     */
    private static final int FULL = 100000;

    private ColorResolver() {
    }

    /**
     * @param ctColor the colour element, or null
     * @param getter  gives scheme colours; null keeps them as deferred scheme colours
     * @return the context, or null for a null colour element
     */
    public static ColorContext resolve(DrawingMLCTColor ctColor, SchemeColorGetter getter) {
        if (ctColor == null) {
            return null;
        }
        DrawingMLMSOColor color = baseColor(ctColor, getter);
        int alpha = FULL;
        for (DrawingMLColorTransform t : ctColor.getTransforms()) {
            // A transform without val counts as 0, so a bare alpha or alphaMod drops the alpha to
            // 0.
            int v = (t.val == null) ? 0 : t.val.intValue();
            if ("alpha".equals(t.name)) {
                alpha = v;
            } else if ("alphaOff".equals(t.name)) {
                alpha += v;
            } else if ("alphaMod".equals(t.name)) {
                // Done in double because alpha times v can pass the int range: 100000 × 100000 is
                // 10^10. Example: alpha 80000 then alphaMod 50000 gives round(80000 × 50000 /
                // 100000) = 40000.
                alpha = (int) Math.round((double) alpha * v / FULL);
            } else {
                // Other transforms keep their file order as operations on the colour; names
                // toOperation does not know give null and are dropped.
                GroupColorOperation op = toOperation(t.name, v);
                if (op != null) {
                    color.addOperation(op);
                }
            }
            // Clamped after each transform, not only at the end, so alpha 60000 with alphaOff
            // 60000 stays at 100000 before a following alphaMod 50000 halves it to 50000.
            alpha = Math.max(0, Math.min(FULL, alpha));
        }
        // Scales 0..100000 to 0..255: the 40000 from the example above gives round(40000 × 255 /
        // 100000) = 102.
        return new ColorContext(color, (int) Math.round(alpha * 255.0 / FULL));
    }

    private static DrawingMLMSOColor baseColor(DrawingMLCTColor ctColor, SchemeColorGetter getter) {
        if (ctColor instanceof DrawingMLCTSRgbColor) {
            DrawingMLCTSRgbColor c = (DrawingMLCTSRgbColor) ctColor;
            return new DrawingMLMSOColor(c.val == null ? 0 : c.val.value);
        } else if (ctColor instanceof DrawingMLCTScRgbColor) {
            DrawingMLCTScRgbColor c = (DrawingMLCTScRgbColor) ctColor;
            // Each missing scRGB component counts as 0; DrawingMLColorUtil.toColorComponent
            // converts each one before AWT builds the colour.
            return new DrawingMLMSOColor(new Color(component(c.r == null ? 0 : c.r.value.intValue()),
                    component(c.g == null ? 0 : c.g.value.intValue()),
                    component(c.b == null ? 0 : c.b.value.intValue())));
        } else if (ctColor instanceof DrawingMLCTHslColor) {
            DrawingMLCTHslColor c = (DrawingMLCTHslColor) ctColor;
            float[] rgb = HslConverter.toRgb(c.hue == null ? 0 : c.hue.value.intValue(),
                    c.sat == null ? 0 : c.sat.value.intValue(), c.lum == null ? 0 : c.lum.value.intValue());
            // The float Color constructor requires each channel in 0.0..1.0, so
            // HslConverter.toRgb's result is used as fractions, not 0..255 values.
            return new DrawingMLMSOColor(new Color(rgb[0], rgb[1], rgb[2]));
        } else if (ctColor instanceof DrawingMLCTSystemColor) {
            DrawingMLCTSystemColor c = (DrawingMLCTSystemColor) ctColor;
            // The colour the writer saw keeps the file's look; without it the local system colour.
            if (c.lastClr != null) {
                return new DrawingMLMSOColor(c.lastClr.value);
            }
            // SystemColors gives 0, black, for an unknown or missing name.
            return new DrawingMLMSOColor(SystemColors.getRGB(c.val));
        } else if (ctColor instanceof DrawingMLCTPresetColor) {
            int rgb = PresetColors.getRGB(((DrawingMLCTPresetColor) ctColor).val);
            // PresetColors returns -1 for an unknown name; it becomes 0, black.
            return new DrawingMLMSOColor(rgb < 0 ? 0 : rgb);
        } else if (ctColor instanceof DrawingMLCTSchemeColor) {
            String name = ((DrawingMLCTSchemeColor) ctColor).val;
            MSOColor c = (getter != null) ? getter.getSchemeColor(name) : null;
            if (c == null) {
                // The themeless importer keeps a known name as a deferred scheme colour, so a null
                // getter, or one that does not give the name, still leaves a colour resolved when
                // drawn.
                c = new AnyDrawingImporter().getSchemeColor(name);
            }
            // A name neither source knows ends as the undefined placeholder; no branch of
            // baseColor returns null, so resolve always has a colour to add operations to.
            return (c == null) ? new DrawingMLMSOColor() : new DrawingMLMSOColor(c);
        }
        return new DrawingMLMSOColor();
    }

    private static int component(int scRgb) {
        return DrawingMLColorUtil.toColorComponent(scRgb);
    }

    /**
     * The operation for a colour transform; percentages are in 1000ths of a percent, hue angles in
     * 60000ths of a degree. Unknown transforms give null.
     */
    static GroupColorOperation toOperation(String name, int val) {
        // f is the percentage as a fraction (lumMod 75000 gives 0.75) and deg the angle in degrees
        // (hueOff 5400000 gives 90); both are computed on each call, and comp, inv, gray, gamma
        // and invGamma ignore them.
        float f = val / (float) FULL;
        float deg = val / 60000f;
        switch (name) {
        case "tint":
            return ColorOperations.tint(f);
        case "shade":
            return ColorOperations.shade(f);
        case "comp":
            return ColorOperations.comp();
        case "inv":
            return ColorOperations.inv();
        case "gray":
            return ColorOperations.gray();
        case "hue":
            return ColorOperations.hue(deg);
        case "hueOff":
            return ColorOperations.hueOff(deg);
        case "hueMod":
            return ColorOperations.hueMod(f);
        case "sat":
            return ColorOperations.sat(f);
        case "satOff":
            return ColorOperations.satOff(f);
        case "satMod":
            return ColorOperations.satMod(f);
        case "lum":
            return ColorOperations.lum(f);
        case "lumOff":
            return ColorOperations.lumOff(f);
        case "lumMod":
            return ColorOperations.lumMod(f);
        case "red":
            return ColorOperations.red(f);
        case "redOff":
            return ColorOperations.redOff(f);
        case "redMod":
            return ColorOperations.redMod(f);
        case "green":
            return ColorOperations.green(f);
        case "greenOff":
            return ColorOperations.greenOff(f);
        case "greenMod":
            return ColorOperations.greenMod(f);
        case "blue":
            return ColorOperations.blue(f);
        case "blueOff":
            return ColorOperations.blueOff(f);
        case "blueMod":
            return ColorOperations.blueMod(f);
        case "gamma":
            return ColorOperations.gamma();
        case "invGamma":
            return ColorOperations.invGamma();
        default:
            return null;
        }
    }
}
