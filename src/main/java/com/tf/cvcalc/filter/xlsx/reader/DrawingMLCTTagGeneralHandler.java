/*
 * Absorbs DrawingML elements that have no dedicated handler: each start tag logs a warning naming
 * the element, and getNewHandler hands back the same instance, so the whole nested subtree is
 * consumed here while end does nothing.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import java.util.zip.ZipFile;

import org.xml.sax.Attributes;

/**
 * A fallback generic handler of DrawingML-CT Schema
 */
public class DrawingMLCTTagGeneralHandler extends DrawingMLTagHandler {

    ZipFile archive;

    DrawingMLGeneralDrawingImporter parentImporter;

    public DrawingMLCTTagGeneralHandler(DrawingMLImportContext aContext) {
        super(aContext);
    }

    public void setArchive(ZipFile archive) {
        this.archive = archive;
    }

    public void setParentImporter(DrawingMLGeneralDrawingImporter parentImporter) {
        this.parentImporter = parentImporter;
    }

    @Override
    public void start(String aName, Attributes aAttributes) {
        TFLog.warn(TFLog.Category.FILTER, aName + " handler doesn't exist.");
    }

    /**
     * Returning this instead of a new handler routes every descendant tag back through start, so
     * each one is also reported.
     */
    public DrawingMLTagHandler getNewHandler(String aName) {
        return this;
    }

    @Override
    public void end(String aName) {
    }
}
