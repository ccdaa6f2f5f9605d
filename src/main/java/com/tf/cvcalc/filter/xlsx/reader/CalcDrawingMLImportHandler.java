/*
 * Routes SAX start-element events for DrawingML shape markup to tag handlers, using the stack of
 * active handlers inherited from DrawingMLImportHandler. When the stack is empty, the local tag
 * name picks a new top-level handler bound to either the picture context or a separate holder
 * context, and each of these handlers gets one CalcDrawingMLResultHandler as its parent to receive
 * its end-of-element results. Nested tags are resolved by the innermost active handler, and any
 * tag that matches nothing goes to a catch-all handler. A few tags (grpFill, noFill, duotone) also
 * act directly on the preceding importer's current shape or unsupported-feature list, so that
 * importer must already hold a shape and a sheet.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.common.framework.context.UnsupportedFeature;
import com.tf.cvcalc.filter.xlsx.CVDrawingMLBlipStore;
import com.tf.drawing.FillFormat;
import com.tf.drawing.IShape;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.SchemeColorGetter;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportHandler;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.EffectListTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.FontRefTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.GradFillTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.GraphicTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.GrpSpPrTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.GroupXfrmTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.LnTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.CNvCxnSpPrTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.PattFillTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.PicLocksTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.OffTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.ExtTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.SrcRectTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.Scene3dTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.Sp3dTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.SpPrTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.StyleTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.SolidFillTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.StretchTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.StyleRefTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.TxBodyTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.LstStyleTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.XfrmTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.BlipFillTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.BlipTagHandler;

import org.xml.sax.Attributes;

public class CalcDrawingMLImportHandler extends DrawingMLImportHandler {

    /**
     * Read directly by the result handler when it resolves shadow, fill and line colors, so it
     * must be set before any element end is reported.
     */
    SchemeColorGetter schemeColorGetter = null;

    private DrawingMLImportContext pictureContext = null;
    /**
     * Second context, used only for the cNvCxnSpPr and txBody handlers; every other named handler
     * is bound to pictureContext.
     */
    private DrawingMLImportContext holderContext = null;
    /**
     * Result handler shared by all top-level handlers; it is attached through setParent only to
     * handlers chosen while the stack is empty.
     */
    private DrawingMLTagHandler parentHandler = null;
    /**
     * Catch-all for unknown tags; also returned for grpFill and noFill, and handed to
     * GraphicTagHandler for the content it does not handle itself.
     */
    private DrawingMLTagHandler anyTagHandler = null;
    /**
     * Shared importer whose current shape, sheet, id maps and coordinate stack are read and
     * changed both here and by the result handler.
     */
    DrawingMLGeneralDrawingImporter precedingImporter = null;

    /**
     * precedingImporter and its sheet must be non-null, because the holder context's blip store is
     * built from them here; a null anyTagHandler is replaced by a general handler on the picture
     * context.
     */
    public CalcDrawingMLImportHandler(DrawingMLImportContext pictureContext,
            DrawingMLTagHandler anyTagHandler, SchemeColorGetter schemeColorGetter,
            DrawingMLGeneralDrawingImporter precedingImporter) {
        super(pictureContext, anyTagHandler);
        this.pictureContext = pictureContext;
        this.precedingImporter = precedingImporter;
         	
        // Built only after precedingImporter is assigned, because the blip store reads its sheet's
        // book.
        this.holderContext = new DrawingMLImportContext(DrawingMLImportContext.Type.HOLDER, 
         		new CVDrawingMLBlipStore(this.precedingImporter, 
         				this.precedingImporter.sheet.getBook()));

        // The result handler keeps a back-reference to this object and reads schemeColorGetter and
        // precedingImporter only when elements end, so assigning schemeColorGetter after this line
        // is enough.
        this.parentHandler = new CalcDrawingMLResultHandler(this);
        this.schemeColorGetter = schemeColorGetter;
        if (anyTagHandler != null) {
            this.anyTagHandler = anyTagHandler;
        } else {
            this.anyTagHandler = new DrawingMLCTTagGeneralHandler(pictureContext);
        }
    }

    /**
     * Picks the handler for an opening tag, starts it with the tag's attributes and pushes it, so
     * the matching end event finds the same handler on top of the stack.
     */
    @Override
    public void start(String uri, String local, Attributes attributes) {
        DrawingMLTagHandler temp = null;
        // An empty stack means this tag is at the top level of the fragment being imported, so it
        // is dispatched by name here rather than by a parent handler.
        if (this.workingHandlers.size() == 0) {
            // Testing the first character splits the name chain in two: names before 'm' such as
            // "ln" or "grpFill" are tested here, the rest such as "noFill" or "off" below. For
            // example 'l' < 'm' while 'o' >= 'm'.
            if (local.charAt(0) < 'm') {
                if (local.compareTo("blip") == 0) {
                    temp = new BlipTagHandler(pictureContext);
                } else if (local.compareTo("blipFill") == 0) {
                    temp = new BlipFillTagHandler(pictureContext);
                } else if (local.compareTo("cNvCxnSpPr") == 0) {
                    temp = new CNvCxnSpPrTagHandler(holderContext);
                } else if (local.compareTo("effectLst") == 0) {
                    temp = new EffectListTagHandler(pictureContext);
                } else if (local.compareTo("ext") == 0) {
                    temp = new ExtTagHandler(pictureContext);
                } else if (local.compareTo("fontRef") == 0) {
                    temp = new FontRefTagHandler(pictureContext);
                } else if (local.compareTo("gradFill") == 0) {
                    temp = new GradFillTagHandler(pictureContext);
                } else if (local.compareTo("graphic") == 0) {
                    temp = new GraphicTagHandler(pictureContext , this.anyTagHandler);
                } else if (local.compareTo("grpSpPr") == 0) {
                    temp = new GrpSpPrTagHandler(pictureContext);
                } else if (local.compareTo("lstStyle") == 0) {
                    temp = new LstStyleTagHandler(pictureContext);
                } else if (local.compareTo("ln") == 0) {
                    temp = new LnTagHandler(pictureContext);
                } else if (local.compareTo("lnRef") == 0
                        || local.compareTo("fillRef") == 0
                        || local.compareTo("effectRef") == 0) {
                    temp = new StyleRefTagHandler(pictureContext);
                } else if ("grpFill".equals(local)) {
                    temp = this.anyTagHandler;
                    FillFormat format = new FillFormat();
                    format.setBooleanProperty(IShape.USE_GROUP_FILL, true);
                    this.precedingImporter.shape.setFillFormat(format);
                }
            } else {
                // The shape's fill is replaced by an unfilled format as soon as the start tag is
                // seen; the catch-all handler then absorbs any children.
                if (local.compareTo("noFill") == 0) {
                    temp = this.anyTagHandler;
                    FillFormat format = new FillFormat();
                    format.setFilled(false);
                    this.precedingImporter.shape.setFillFormat(format);
                } else if (local.compareTo("off") == 0) {
                    temp = new OffTagHandler(pictureContext);
                } else if (local.compareTo("pattFill") == 0) {
                    temp = new PattFillTagHandler(pictureContext);
                } else if (local.compareTo("picLocks") == 0) {
                    temp = new PicLocksTagHandler(pictureContext);
                } else if (local.compareTo("scene3d") == 0) {
                    temp = new Scene3dTagHandler(pictureContext);
                } else if (local.compareTo("solidFill") == 0) {
                    temp =  new SolidFillTagHandler(pictureContext);
                } else if (local.compareTo("sp3d") == 0) {
                    temp = new Sp3dTagHandler(pictureContext);
                } else if (local.compareTo("spPr") == 0) {
                    temp = new SpPrTagHandler(pictureContext);
                } else if (local.compareTo("srcRect") == 0) {
                    temp = new SrcRectTagHandler(pictureContext);
                } else if (local.compareTo("stretch") == 0) {
                    temp = new StretchTagHandler(pictureContext);
                } else if (local.compareTo("style") == 0) {
                    temp = new StyleTagHandler(pictureContext);
                } else if (local.compareTo("txBody") == 0) {
                    temp = new TxBodyTagHandler(holderContext);
                } else if (local.compareTo("xfrm") == 0) {
                    // The importer's parent tag decides which transform model is parsed: under
                    // grpSpPr the group transform with child offset and extent, elsewhere the
                    // plain one. The result handler branches on the handler class in the same way.
                    // getParent must not return null here.
                    if (this.precedingImporter.getParent().equals("grpSpPr")) {
                        temp =  new GroupXfrmTagHandler(pictureContext);
                    } else {
                        temp = new XfrmTagHandler(pictureContext);
                    }
                } 
                
            }
            if (temp == null) {
                temp = this.anyTagHandler;
            }
            // Only handlers created at top level are given the result handler here, so
            // notifyElementEnd is reached only for these top-level tags.
            temp.setParent(this.parentHandler);
        } else {

            // A nested grpFill sets a group fill type on the shape; the handler used for the tag
            // still comes from the parent lookup below.
            if ("grpFill".equals(local)) {
                temp = this.anyTagHandler;
                FillFormat format = new FillFormat();
                format.setFillType(FillFormat.TYPE_GROUP);
                this.precedingImporter.shape.setFillFormat(format);
            }
                
            // Nested tags ask the innermost active handler for a child handler, and fall back to
            // the catch-all when it returns null.
            temp = this.workingHandlers.lastElement()
                    .getHandler(local);
            if (temp == null) {
                temp = this.anyTagHandler;
            }
        }

        // duotone is recorded as unsupported at any depth, in addition to being parsed by
        // whichever handler was chosen.
        if (local.compareTo("duotone") == 0) {
            precedingImporter.fillUnsupportedList(UnsupportedFeature.DUOTONE);
        }
        // Started before the push, so the handler has its attributes before any child tag can be
        // dispatched to it.
        temp.start(local, attributes);
        this.workingHandlers.push(temp);
    }
}
