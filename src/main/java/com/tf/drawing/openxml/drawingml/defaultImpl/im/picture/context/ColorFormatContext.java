package com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context;

/**
 * The colour a solidFill gives a format (a shape's or chart element's fill, a marker): what
 * SolidFillTagHandler builds. It is a {@link SolidFillColorContext}, so it can be handed on as
 * one, and a {@link ColorContext}, so it can be resolved as one.
 */
public class ColorFormatContext extends SolidFillColorContext {
}
