package com.tf.show.filter;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.ImportedDrawing;
import com.tf.show.doc.Layout;
import com.tf.show.doc.Master;
import com.tf.show.doc.ShowDoc;

/**
 * A reader of a package that gives single parts of a presentation (a theme, a master, a layout)
 * to an open document.
 */
public interface SlideImportHandler {

    /**
     * Reads the package's theme into a drawing; its pictures go into {@code doc}'s store (added
     * when {@code index} is -1, else at the indices after it).
     */
    ImportedDrawing convertSlide(ShowDoc doc, int index, boolean isDrawingML);

    /** Reads the package's slide master into {@code master}. */
    void loadMaster(Master master);

    /** Reads the package's slide layout for {@code master}. */
    Layout loadLayout(Master master);

    /** Lets go of the package and the parse state. */
    void release();
}
