/*
 * Routes the top-level DrawingML elements of a chart part to tag handlers, and keeps a stack of
 * active handlers for nested elements. The constructor builds two contexts. The passed context
 * serves fills, lines, effects, 3D and graphics. A CHART-type context, whose blip store is tied to
 * the preceding importer's workbook, serves text body properties and paragraphs. Each top-level
 * handler gets the one ChartDrawingMLResultHandler made in the constructor as its parent, and
 * nested elements get handlers from the handler on top of the stack. Unknown elements fall back to
 * a shared catch-all handler.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvcalc.filter.xlsx.CVDrawingMLBlipStore;
import com.tf.drawing.FillFormat;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.SchemeColorGetter;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportHandler;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.BlipFillTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.BodyPrTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.EffectDagTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.EffectLstTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.ExtLstTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.GradFillTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.GraphicTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.LnTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.LstStyleTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.ParagraphTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.PattFillTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.Scene3dTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.SolidFillTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.Sp3dTagHandler;

import org.xml.sax.Attributes;

public class ChartDrawingMLImportHandler extends DrawingMLImportHandler {

    /**
     * Scheme color resolver that the result handler reads through its owner when it builds run
     * fonts.
     */
    SchemeColorGetter schemeColorGetter = null;

    /**
     * Context given to the fill, line, effect, 3D and graphic handlers, and to the default
     * catch-all handler.
     */
    private DrawingMLImportContext pictureContext = null;

    /**
     * CHART-type context used only by the bodyPr and p handlers.
     */
    private DrawingMLImportContext holderContext = null;

    /**
     * Parent given to every top-level handler created in start.
     */
    private DrawingMLTagHandler parentHandler = null;
    /**
     * Catch-all reused for grpFill, noFill, unrecognized top-level names and children the
     * enclosing handler does not resolve, so one instance may be pushed onto the stack several
     * times.
     */
    private DrawingMLTagHandler anyTagHandler = null;

    /**
     * Importer whose shape, trace, flags and sheet this handler and its result handler read and
     * update; it must be non-null, because the constructor dereferences its sheet.
     */
    DrawingMLChartImporter precedingImporter = null;

    public ChartDrawingMLImportHandler(DrawingMLImportContext context, DrawingMLTagHandler anyTag,
            SchemeColorGetter schemeColorGetter, DrawingMLChartImporter precedingImporter) {
        super(context, anyTag);

        anyTagHandler = anyTag;
        pictureContext = context;
        this.precedingImporter = precedingImporter;

        // Requires precedingImporter.sheet to be set, since the blip store is built from its book.
        holderContext = new DrawingMLImportContext(DrawingMLImportContext.Type.CHART, new CVDrawingMLBlipStore(
                this.precedingImporter, this.precedingImporter.sheet.getBook()));
        parentHandler = new ChartDrawingMLResultHandler(this);

        this.schemeColorGetter = schemeColorGetter;

        // Without an explicit catch-all, a general handler on the picture context consumes
        // unrecognized elements.
        if (anyTag != null) {
            anyTagHandler = anyTag;
        } else {
            anyTagHandler = new DrawingMLCTTagGeneralHandler(pictureContext);
        }
    }

    @Override
    public void start(String uri, String localName, Attributes atts) {
        DrawingMLTagHandler handler = null;
        // An empty stack means localName is a top-level element, and only these are matched by
        // name and linked to the result handler; an empty localName would throw at charAt(0).
        if (workingHandlers.size() == 0) {
            // The first character selects a branch, and the branch then compares exact names; a
            // name not matched in its branch leaves handler null.
            switch (localName.charAt(0)) {
                case 'b':
                    if (localName.compareTo("blipFill") == 0) {
                        handler = new BlipFillTagHandler(pictureContext);
                    } else if (localName.compareTo("bodyPr") == 0) {
                        handler = new BodyPrTagHandler(holderContext);
                    }
                    break;
                case 'e':
                    if (localName.compareTo("effectDag") == 0) {
                        handler = new EffectDagTagHandler(pictureContext);
                    } else if (localName.compareTo("effectLst") == 0) {
                        handler = new EffectLstTagHandler(pictureContext);
                    } else if (localName.compareTo("extLst") == 0) {
                        handler = new ExtLstTagHandler(pictureContext);
                    }
                    break;
                case 'g':
                    if (localName.compareTo("gradFill") == 0) {
                        handler = new GradFillTagHandler(pictureContext);
                    } else if (localName.compareTo("graphic") == 0) {
                        handler = new GraphicTagHandler(pictureContext, anyTagHandler);
                    } else if (localName.compareTo("grpFill") == 0) {
                        handler = anyTagHandler;
                    }
                    break;
                case 'l':
                    if (localName.compareTo("lstStyle") == 0) {
                        handler = new LstStyleTagHandler(pictureContext);
                    } else if (localName.compareTo("ln") == 0) {
                        handler = new LnTagHandler(pictureContext);
                    }
                    break;
                case 'n':
                    // noFill takes effect at its start tag: a non-pivot chart gets an unfilled
                    // FillFormat on the importer's shape, which must then exist, while the flag is
                    // set for pivot charts too.
                    if (localName.compareTo("noFill") == 0) {
                        handler = anyTagHandler;

                        if (!precedingImporter.isPivot()) {
                            FillFormat fillFormat = new FillFormat();
                            fillFormat.setFilled(false);
                            precedingImporter.shape.setFillFormat(fillFormat);
                        }

                        precedingImporter.setHasNoFillInformation(true);
                    }
                    break;
                case 'p':
                    // Paragraphs, like bodyPr, use the chart context rather than the picture
                    // context.
                    if (localName.compareTo("p") == 0) {
                        handler = new ParagraphTagHandler(holderContext);
                    } else if (localName.compareTo("pattFill") == 0) {
                        handler = new PattFillTagHandler(pictureContext);
                    }
                    break;
                case 's':
                    if (localName.compareTo("scene3d") == 0) {
                        handler = new Scene3dTagHandler(pictureContext);
                    } else if (localName.compareTo("solidFill") == 0) {
                        handler = new SolidFillTagHandler(pictureContext);
                    } else if (localName.compareTo("sp3d") == 0) {
                        handler = new Sp3dTagHandler(pictureContext);
                    }
                    break;
            }
            if (handler == null) {
                handler = anyTagHandler;
            }
            handler.setParent(parentHandler);
        } else {
            // Nested elements are resolved by the handler now on top of the stack, and a null
            // answer falls back to the catch-all.
            handler = workingHandlers.lastElement().getHandler(localName);
            if (handler == null) {
                handler = anyTagHandler;
            }
        }
        // Every element, recognized or not, pushes exactly one handler.
        handler.start(localName, atts);
        workingHandlers.push(handler);
    }
}
