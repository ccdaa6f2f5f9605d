package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;

/**
 * a:scene3d (camera and light rig): read past; the spreadsheet and chart models keep no 3-D
 * scene.
 */
public class Scene3dTagHandler extends SkipTagHandler {

    /**
     * The base class skips the whole camera and light rig subtree.
     */
    public Scene3dTagHandler(DrawingMLImportContext context) {
        super(context);
    }
}
