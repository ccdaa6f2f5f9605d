package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ColorContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ColorFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSolidColorFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.FillFormatContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;

/**
 * Reads a:solidFill: the colour goes to {@link #colorContext} (chart colour), to the solid
 * {@link #fillContext}, and to a DrawingMLCTSolidColorFillProperties model fill.
 */
public class SolidFillTagHandler extends FillTagHandler {

    /** The fill colour and alpha; its value is the model colour (null when none was given). */
    public ColorFormatContext colorContext = new ColorFormatContext();

    public SolidFillTagHandler(DrawingMLImportContext context) {
        super(context);
        fill = new DrawingMLCTSolidColorFillProperties();
    }

    @Override
    public void end(String localName) {
        ((DrawingMLCTSolidColorFillProperties) fill).setColor(color);
        // colorContext holds the model colour even when it cannot be resolved; color and alpha
        // come only from a resolved one. The fill type is solid even without a colour.
        colorContext.setValue(color);
        fillContext.fillType = FillFormatContext.TYPE_SOLID;
        ColorContext resolved = toColorContext(color);
        if (resolved != null) {
            colorContext.color = resolved.getColor();
            // colorContext keeps alpha from 0 to 255; fillContext.opacity takes it as a fraction,
            // e.g. 204 gives 0.8.
            colorContext.alpha = resolved.getAlpha();
            fillContext.fillColor = toDrawingMLColor(resolved.getColor());
            fillContext.opacity = Double.valueOf(resolved.getAlpha() / 255.0);
        }
    }
}
