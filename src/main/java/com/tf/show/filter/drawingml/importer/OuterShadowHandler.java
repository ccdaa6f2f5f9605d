/*
 * Converts an outer-shadow element into an OuterShadowFormat in two passes. startElement fills in
 * defaults, turns the polar dist and dir attributes into x and y offsets, overlays preset geometry
 * when prst is given, and adds the format to the shape context's effect list when the context tag
 * is effectLst. endElement fetches that shadow back from the effect list. It sets the shadow's
 * colour from shapeContext().color, which ColorHandler writes, and its opacity from the consumed
 * alpha. It then clears the shared colour so it does not carry into the next element.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.EffectList;
import com.tf.drawing.OuterShadowFormat;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.PresetShadow;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedAngle;
import com.tf.drawing.ui.ShadowPresets;

import org.xml.sax.Attributes;

final class OuterShadowHandler extends ElementHandler {
    // DrawingML's defaults: 100 % scale, opaque, no blur, rotating with the shape.
    private static final Float defaultScale = 1f;
    private static final Double defaultAlpha = 1.0;
    private static final Long defaultBlur = 0L;
    private static final boolean defaultRotate = true;

    public OuterShadowHandler(ParseContext context) {
        super(context, new String[0]);
    }

    @Override
    public void startElement(String name, Attributes attrs) {

        String presetType = null;
        Long distance = null;
        Double direction = null;

        if (attrs.getValue("prst") != null) {
            presetType = attrs.getValue("prst");
        }
        if (attrs.getValue("dist") != null) {
            // dist is parsed as a plain long, so a non-numeric value throws NumberFormatException.
            distance = Long.parseLong(attrs.getValue("dist"));
        }
        if (attrs.getValue("dir") != null) {
            direction = DrawingMLSTPositiveFixedAngle.parse(attrs.getValue("dir"))
                .getDegrees();
        }

        // default values
        OuterShadowFormat outerShadowFormat = new OuterShadowFormat();
        outerShadowFormat.setVisible(true);
        outerShadowFormat.setScaleX(defaultScale.floatValue());
        outerShadowFormat.setScaleY(defaultScale.floatValue());
        outerShadowFormat.setOpacity(defaultAlpha.doubleValue());
        outerShadowFormat.setSecondaryOpacity(defaultAlpha.doubleValue());
        outerShadowFormat.setBlurRadius(defaultBlur.longValue());
        outerShadowFormat.setRotation(defaultRotate);

        double outerShadowH = 0D;
        double outerShadowV = 0D;
        // Offsets are set only when both dist and dir exist; otherwise they stay unset while the
        // locals stay 0. For example, distance 50800 at 90 degrees gives a cosine near zero, so
        // offset x truncates to 0 and offset y is 50800.
        if (distance != null && direction != null) {
            outerShadowH = distance
                * Math.cos(direction * Math.PI / 180D);
            outerShadowV = distance
                * Math.sin(direction * Math.PI / 180D);
            outerShadowFormat.setOffsetX((int) outerShadowH);
            outerShadowFormat.setOffsetY((int) outerShadowV);
        }

        if (presetType != null) {// DML draw shadow (Drawing Style)
            int preset = PresetShadow.getPresetIndex(presetType);
            double[] valueArr = ShadowPresets.getOrigin(preset);
            outerShadowFormat.setAlignment(ShadowPresets.getAlignment(preset));

            // For preset 13 the offset moves to the second offset at twice the distance (0 and
            // 101600 in the example above), and the first offset is removed.
            if (preset == 13) { // special condition
                outerShadowFormat.setSecondOffsetX((int) (outerShadowH * 2.0D));
                outerShadowFormat.setSecondOffsetY((int) (outerShadowV * 2.0D));
                outerShadowFormat.remove(OuterShadowFormat.OFFSET_X);
                outerShadowFormat.remove(OuterShadowFormat.OFFSET_Y);
            }
            // The preset's scale values replace the 100 % defaults set above.
            outerShadowFormat.setScaleX(ShadowPresets.getScaleX(preset));
            outerShadowFormat.setSkewX(ShadowPresets.getSkewX(preset));
            outerShadowFormat.setScaleY(ShadowPresets.getScaleY(preset));
            outerShadowFormat.setSkewY(ShadowPresets.getSkewY(preset));
            outerShadowFormat.setOriginX(valueArr[0]);
            outerShadowFormat.setOriginY(valueArr[1]);
        }

        // Added for outerShdw too (inside the prst branch, an outerShdw was dropped and its end threw).
        if (currentTag().equals("effectLst")) {
            shapeContext().effectList.addEffect(outerShadowFormat);
        }
    }

    @Override
    public void endElement(String name) {
        String currentTag = currentTag();
        DrawingMLMSOColor color = null;
        OuterShadowFormat outerShadowFormat = null;

        if (currentTag.equals("effectLst")) {
            color = shapeContext().color;
            outerShadowFormat = (OuterShadowFormat) shapeContext().effectList
                .getObjectProperty(EffectList.OUTER_SHADOW);
            outerShadowFormat.setColor(color);

            // Add alpha (opacity) of shape fill format to
            // shadow's (selected already) alpha
            outerShadowFormat.setOpacity(shapeContext().consumeAlpha() / 255d);
        }

        shapeContext().color = null;
    }
}
