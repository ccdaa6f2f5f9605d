/*
 * Turns the results of finished top-level DrawingML tag handlers into settings on the shape held
 * by the owning import handler's preceding importer. notifyElementEnd is the single entry point:
 * it branches on the closing tag's name and copies parsed blip, fill, line, crop, lock, style,
 * connector, transform and text data onto the shape or the importer. Transforms inside groups
 * become ratio bounds relative to a coordinate stack kept by the importer, while top-level
 * transforms become absolute pixel bounds made by the sheet. A text body whose runs carry effects
 * becomes geometric WordArt text; any other text body becomes client textbox text with font-table
 * run indices.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.drawing.AutoShape;
import com.tf.drawing.BlipFormat;
import com.tf.drawing.ChildBounds;
import com.tf.drawing.DefaultShape;
import com.tf.drawing.FillFormat;
import com.tf.drawing.GeoTextFormat;
import com.tf.drawing.GradientColorElement;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.MSOColor;
import com.tf.drawing.OuterShadowFormat;
import com.tf.drawing.RatioBounds;
import com.tf.drawing.Rule;
import com.tf.drawing.Shape3DFormat;
import com.tf.drawing.TextFormat;
import com.tf.drawing.gradientmodel.GradientProperty;
import com.tf.drawing.openxml.drawingml.defaultImpl.FloatRectangularBounds;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.ColorResolver;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ShadowFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ColorContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ShapePropertiesContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBevel;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTConnection;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTDashStopList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTEffectContainer;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTEffectList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGradientFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGradientStop;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGroupTransform2D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTLinearShadeProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTNoFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTNonVisualConnectorProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOuterShadowEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPathShadeProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPictureLocking;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPresetLineDashProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPresetShadowEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTRegularTextRun;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTRelativeRect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTShape3D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSolidColorFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextBody;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextCharacterProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextField;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextLineBreak;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextNoAutofit;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextNormalAutofit;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextParagraph;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextShapeAutofit;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTransform2D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGLineDashProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGLineFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGShadeProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGTextRun;
import com.tf.drawing.openxml.drawingml.im.DrawingMLResultHandler;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.EffectListTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.GradFillTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.GroupXfrmTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.LnTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.CNvCxnSpPrTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.PattFillTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.SrcRectTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.SpPrTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.StyleTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.TxBodyTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.XfrmTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.BlipFillTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.BlipTagHandler;
import com.tf.drawing.openxml.drawingml.util.DrawingMLConvertUtil;
import com.tf.drawing.openxml.vml.im.CSS2UnitValue;
import com.tf.drawing.util.RotationUtil;
import com.tf.spreadsheet.doc.ClientTextbox;
import com.tf.spreadsheet.doc.format.FontFormat;
import com.tf.spreadsheet.doc.format.FontTable;
import com.tf.spreadsheet.doc.SpreadsheetDocument;
import com.tf.spreadsheet.doc.text.TextRun;

import java.awt.Color;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class CalcDrawingMLResultHandler extends DrawingMLResultHandler {
    
    /**
     * Import handler that created this object; it gives access to the preceding importer and the
     * scheme color getter, both read only when elements end.
     */
    private CalcDrawingMLImportHandler owner = null;

    /**
     * Built by the owner in its own constructor, before the owner has assigned all of its fields.
     */
    public CalcDrawingMLResultHandler(CalcDrawingMLImportHandler owner) {
        super(owner);
        this.owner = owner;
    }
    
    /**
     * For an AutoShape, applies the context and then builds a 3D format if sp3d data is on the
     * shape; for a GroupShape, recurses into every child so each AutoShape in the group, at any
     * depth, gets the same context. Any other shape kind is left unchanged.
     */
    private void applyShapeContext(IShape shape, ShapePropertiesContext context) {
        if (shape instanceof AutoShape) {
            
            context.applyTo((AutoShape) shape);
            
            // Checked after applyTo, so any SP3D value present at that point, including one set
            // while applying the context, is converted.
            if (shape.getObjectProperty(IShape.SP3D) != null) {
                convertSp3dToShape3DFormat(shape);
            }
        } else if (shape instanceof GroupShape) {
            GroupShape group = (GroupShape) shape;
            
            int count = group.getShapeList().getShapeCount();
            for (int i = 0; i < count; i++) {
                applyShapeContext(group.getChild(i), context);
            }
        }
    }
    
    /**
     * Copies the sp3d model into a new Shape3DFormat; members that are absent keep the format's
     * defaults. The caller guarantees SP3D is set and holds a DrawingMLCTShape3D.
     */
    private void convertSp3dToShape3DFormat(IShape shape) {
        DrawingMLCTShape3D shape3d = (DrawingMLCTShape3D) shape.getObjectProperty(IShape.SP3D);
        Shape3DFormat format = new Shape3DFormat();
        
        if (shape3d.getBevelT() != null) {
            DrawingMLCTBevel bevel = shape3d.getBevelT();
            // A top bevel with no preset falls back to "circle", and a missing height or width
            // falls back to 76200.
            format.setBevelTopType((bevel.prst == null) ? "circle" : bevel.prst);
            format.setBevelTopHeight((bevel.h == null) ? 76200L : bevel.h.value.longValue());
            format.setBevelTopWidth((bevel.w == null) ? 76200L : bevel.w.value.longValue());
        }
        
        if (shape3d.getBevelB() != null) {
            DrawingMLCTBevel bevel = shape3d.getBevelB();
            // A bottom bevel keeps a null preset and falls back to 0 for height and width, unlike
            // the top bevel.
            format.setBevelBottomType(bevel.prst);
            format.setBevelBottomHeight((bevel.h == null) ? 0L : bevel.h.value.longValue());
            format.setBevelBottomWidth((bevel.w == null) ? 0L : bevel.w.value.longValue());
        }
        
        if (shape3d.getContourW() != null) {
            format.setContourWidth(shape3d.getContourW().value);
        }
        
        if (shape3d.getExtrusionH() != null) {
            format.setExtrusionHeight(shape3d.getExtrusionH().value);
        }
        
        if (shape3d.getZ() != null) {
            format.setZ(shape3d.getZ().value);
        }
        
        if (shape3d.getPrstMaterial() != null) {
            format.setMaterial(shape3d.getPrstMaterial());
        }
        
        // Replaces any 3D format already on the shape.
        shape.setShape3DFormat(format);
    }
    
    /**
     * Returns the first regular run, in paragraph then run order, that has text, run properties
     * and at least one effect; null sends the body down the textbox path. Fields and line breaks
     * are never returned.
     */
    private DrawingMLCTRegularTextRun findWordArtTextRun(DrawingMLCTTextBody txBody) {
        // finds a text run that has an effect
        Iterator<DrawingMLCTTextParagraph> pi = txBody.iterateParagraphs();
        while (pi.hasNext()) {
            DrawingMLCTTextParagraph para = pi.next();
            Iterator<DrawingMLEGTextRun> ti = para.iterateRuns();
            while (ti.hasNext()) {
                DrawingMLEGTextRun textRun = ti.next();
                if (textRun.getValue() instanceof DrawingMLCTRegularTextRun) {
                    DrawingMLCTRegularTextRun runTxt = (DrawingMLCTRegularTextRun) textRun.getValue();
                    // Runs without text or without properties are skipped, and the search
                    // continues with the next run.
                    if (runTxt.t == null || runTxt.rPr == null) {
                        continue;
                    }
                    
                    if (runTxt.rPr._EG_EffectProperties == null) {
                        continue;
                    }
                    
                    Object effect = runTxt.rPr._EG_EffectProperties.getValue();
                    if (effect == null) {
                        continue;
                    }
                    
                    // An effect list counts only when at least one of its eight effect kinds is
                    // set. For example, an effectLst holding only outerShdw qualifies, while an
                    // empty effectLst does not.
                    if (effect instanceof DrawingMLCTEffectList) {
                        DrawingMLCTEffectList elist = (DrawingMLCTEffectList) effect;
                        if (elist.getBlur() != null || elist.getFillOverlay() != null || elist.getGlow() != null
                                || elist.getInnerShdw() != null || elist.getOuterShdw() != null || elist.getPrstShdw() != null
                                || elist.getReflection() != null || elist.getSoftEdge() != null) {
                            return runTxt;
                        }
                    } else if (effect instanceof DrawingMLCTEffectContainer) {
                        // A container counts as soon as any entry has a non-null value, whatever
                        // its kind.
                        DrawingMLCTEffectContainer container = (DrawingMLCTEffectContainer) effect;
                        
                        Iterator<DrawingMLEGEffect> ci = container.iterateEffects();
                        while (ci.hasNext()) {
                            DrawingMLEGEffect ceffect = ci.next();
                            Object go = ceffect.getValue();
                            if (go != null) {
                                return runTxt;
                            }
                            
                        }
                    }
                }
            }
        }
        
        return null;
    }
    
    /**
     * Builds an outer shadow from an outerShdw element. Color and alpha always come from resolving
     * its color with the owner's scheme getter; each optional attribute overwrites the context
     * default only when present.
     */
    private OuterShadowFormat getShadowFormat(DrawingMLCTOuterShadowEffect shadow) {
        ShadowFormatContext sContext = new ShadowFormatContext();
        ColorContext color = ColorResolver.resolve(shadow.getColor(), owner.schemeColorGetter);
        sContext.shadowColor = color.getColor();
        // The cast to double keeps the division from truncating: alpha 128 gives about 0.502
        // instead of 0, and 255 gives 1.0.
        sContext.alpha = ((double) color.getAlpha()) / 255;
        
        if (shadow.getAlgn() != null) {
            sContext.align = shadow.getAlgn().toString();
        }
        
        if (shadow.getDir() != null) {
            sContext.dir = shadow.getDir().getDegrees();
        }
        
        if (shadow.getDist() != null) {
            sContext.dist = shadow.getDist().value;
        }
        
        if (shadow.getKx() != null) {
            sContext.skewX = shadow.getKx().getDegrees();
        }
        
        if (shadow.getKy() != null) {
            sContext.skewY = shadow.getKy().getDegrees();
        }
        
        if (shadow.getSx() != null) {
            sContext.scaleX = shadow.getSx().getRatio();
        }
        
        if (shadow.getSy() != null) {
            sContext.scaleY = shadow.getSy().getRatio();
        }
        
        return sContext.toOuterShadowFormat();
    }
    
    /**
     * Preset-shadow variant: only color, alpha, direction, distance and the preset name are
     * copied, since this element has no align, skew or scale.
     */
    private OuterShadowFormat getShadowFormat(DrawingMLCTPresetShadowEffect shadow) {
        ShadowFormatContext sContext = new ShadowFormatContext();
        ColorContext color = ColorResolver.resolve(shadow.getColor(), owner.schemeColorGetter);
        sContext.shadowColor = color.getColor();
        sContext.alpha = ((double) color.getAlpha()) / 255;
        
        if (shadow.getDir() != null) {
            sContext.dir = shadow.getDir().getDegrees();
        }
        
        if (shadow.getDist() != null) {
            sContext.dist = shadow.getDist().value;
        }
        
        if (shadow.getPrst() != null) {
            sContext.prst = shadow.getPrst();
        }
        
        return sContext.toOuterShadowFormat();
    }
    
    /**
     * Builds a connector rule for the current connector shape from its start and end connections,
     * and stores it on the importer's drawing property.
     */
    private void processCNvCxnSpPr(DrawingMLTagHandler subHandler) {
        DrawingMLCTNonVisualConnectorProperties ncp = (DrawingMLCTNonVisualConnectorProperties) ((CNvCxnSpPrTagHandler) subHandler).getObject();
        
        IShape connectorShape = owner.precedingImporter.shape;
        
        long id = (connectorShape).getShapeID();
        // The connector's own shape id is narrowed to int for the rule.
        Rule.ConnectorRule connectorRule = new Rule.ConnectorRule((int) id);
        
        DrawingMLCTConnection stCxn = ncp.stCxn;
        if (stCxn != null) {
            int shapeID;
            // When the connected shape's xml id is already in idMap, its mapped id (a long
            // narrowed to int) is used; otherwise the raw xml id is stored and the rule is
            // recorded in ruleXmlIdMap under that id.
            if (owner.precedingImporter.idMap.containsKey(stCxn.id.value)) {
                shapeID = (int) owner.precedingImporter.idMap.get(
                        stCxn.id.value).longValue();
            } else {
                shapeID = stCxn.id.value;
                // If both ends point at unmapped ids, the same rule object is recorded under both
                // of them.
                owner.precedingImporter.ruleXmlIdMap.put(shapeID, connectorRule);
            }
            connectorRule.shapeIDA = shapeID;
            connectorRule.connectionSiteIDA = stCxn.idx;
        }

        DrawingMLCTConnection endCxn = ncp.endCxn;
        if (endCxn != null) {
            int shapeID;
            if (owner.precedingImporter.idMap.containsKey(endCxn.id.value)) {
                shapeID = (int) owner.precedingImporter.idMap.get(
                        endCxn.id.value).longValue();
            } else {
                shapeID = endCxn.id.value;
                owner.precedingImporter.ruleXmlIdMap.put(shapeID, connectorRule);
            }
            connectorRule.shapeIDB = shapeID;
            connectorRule.connectionSiteIDB = endCxn.idx;
        }
        
        // Set even when neither end is connected, in which case only the connector's own id is
        // filled in; it replaces any rule already on the drawing property.
        owner.precedingImporter.getDrawingProperty().rule = connectorRule;
    }
    
    /**
     * Applies a finished spPr to the current shape. Fill, line and shadow contexts are handed to
     * the importer, rotation is set, bounds become group-relative ratios when inside a group, and
     * the rest of the context is applied. A white solid fill is then swapped for an indexed white,
     * and the shape type is updated for pictures.
     */
    private void processSpPr(DrawingMLTagHandler subHandler) {
        IShape shape = owner.precedingImporter.shape;
        
        // Recorded before anything changes, so a shape that started as type 75 is set to it again
        // at the end whatever the steps in between do.
        boolean isPureImage = false;
        if (shape.getShapeType() == 75) {
            isPureImage = true;
        }
        
        ShapePropertiesContext effectContext = ((SpPrTagHandler) subHandler).shapeContext;
        
        // The importer takes ownership of these three contexts rather than the shape getting them
        // from applyShapeContext below.
        owner.precedingImporter.setFillContext(effectContext.fillContext);
        owner.precedingImporter.setLineContext(effectContext.lineContext);
        owner.precedingImporter.setShadowContext(effectContext.shadowContext);
        
        // Cleared after the hand-off so the context later passed to applyShapeContext no longer
        // carries them.
        effectContext.fillContext = null;
        effectContext.lineContext = null;
        effectContext.shadowContext = null;
        
        // A missing rotation resets the shape to 0 degrees instead of keeping an earlier value.
        double rotation = 0.0D;
        if (effectContext.rotation != null) {
            rotation = effectContext.rotation.doubleValue();
        }
        shape.setRotation(rotation);

        // Inside a group, bounds are stored as fractions of the group's child coordinate space,
        // taken from the top of the importer's coordinate stack and converted from EMU to points.
        if (owner.precedingImporter.getGroupShape() != null) {
            FloatRectangularBounds bounds = (FloatRectangularBounds) effectContext.bounds;
            ChildBounds childBounds;
            
            RatioBounds ratioBounds = new RatioBounds();
            double shortX = CSS2UnitValue.toPoint(Long.toString(owner.precedingImporter.shapeCoordinate.peek().x),
                    CSS2UnitValue.Unit.EMU);
            double shortY = CSS2UnitValue.toPoint(Long.toString(owner.precedingImporter.shapeCoordinate.peek().y),
                    CSS2UnitValue.Unit.EMU);
            double shortCX = CSS2UnitValue.toPoint(Long.toString(owner.precedingImporter.shapeCoordinate.peek().cx),
                    CSS2UnitValue.Unit.EMU);
            double shortCY = CSS2UnitValue.toPoint(Long.toString(owner.precedingImporter.shapeCoordinate.peek().cy),
                    CSS2UnitValue.Unit.EMU);
            // When RotationUtil reports that the rotation swaps bounds, the box is copied into an
            // integer Rectangle and swapped before the ratios are computed; otherwise the float
            // bounds are used directly.
            if (RotationUtil.swapsBounds(rotation)) {
                Rectangle rect = new Rectangle(bounds.getX(),
                        bounds.getY(), bounds.getWidth(), bounds.getHeight());
                RotationUtil.swapBounds(rect);
                double top = (rect.getY() - shortY) / shortCY;
                double bottom = (rect.getY() + rect.getHeight() - shortY) / shortCY;
                double left = (rect.getX() - shortX) / shortCX;
                double right = (rect.getX() + rect.getWidth() - shortX) / shortCX;
                ratioBounds.top = top;
                ratioBounds.bottom = bottom;
                ratioBounds.left = left;
                ratioBounds.right = right;
                
                childBounds = new ChildBounds(ratioBounds);
                shape.setBounds(childBounds);
            } else {
                // Example: a child space with y=0 and cy=200 points, and a box at y=50 with height
                // 100, give top 0.25 and bottom 0.75.
                double top = (bounds.getFloatY() - shortY) / shortCY;
                double bottom = (bounds.getFloatY() + bounds.getFloatHeight() - shortY) / shortCY;
                double left = (bounds.getFloatX() - shortX) / shortCX;
                double right = (bounds.getFloatX() + bounds.getFloatWidth() - shortX) / shortCX;
                ratioBounds.top = top;
                ratioBounds.bottom = bottom;
                ratioBounds.left = left;
                ratioBounds.right = right;
                
                childBounds = new ChildBounds(ratioBounds);
                shape.setBounds(childBounds);
            }
        }
        // Cleared so the context handed to applyShapeContext carries no bounds.
        effectContext.bounds = null;
        applyShapeContext((AutoShape) shape, effectContext);
        
        // a white fill is replaced by an indexed color
        if (shape.getFillFormat() != null
                && shape.getFillFormat().getColor() != null) {
            // Only color type 0 with value 16777215 (0xFFFFFF) is replaced, by an MSOColor of type
            // 8 and value 0x41; every other fill color passes through unchanged.
            if (shape.getFillFormat().getColor().type == 0) {
                if (shape.getFillFormat().getColor().value == 16777215) {
                    MSOColor white = new MSOColor(Color.white);
                    white.type = 8;
                    white.value = 0x41;
                    
                    // A constant fill format is not changed in place; instead a new non-constant
                    // format carrying only the white color replaces it.
                    if (shape.getFillFormat().isConstant()) {
                        FillFormat newFill = new FillFormat(false);
                        newFill.setColor(white);
                        shape.setFillFormat(newFill);
                    } else {
                        shape.getFillFormat().setColor(white);
                    }
                }
            }
        }
        
        // picture information collected by the picture handler
        if (effectContext.pictureInfo != null && effectContext.pictureInfo.imageIndex != null
                && effectContext.pictureInfo.imageIndex.intValue() >= 0) {
            // The relationship id is rebuilt from the index, so index 3 registers "rId3"; the
            // shape type is then set to 75.
            owner.precedingImporter.registerImage("rId" + effectContext.pictureInfo.imageIndex);
            shape.setShapeType(75);
        }
        
        if (isPureImage) {
            shape.setShapeType(75);
        }
    }
    
    /**
     * Builds or extends the shape's client textbox from a text body. It reads the vertical anchor,
     * autofit and insets from bodyPr, then joins paragraphs and runs into one string and records a
     * TextRun for each regular run with its start offset and font-table index. Text already in the
     * textbox stays ahead of the new text, and its runs ahead of the new runs. When the combined
     * text is empty, nothing is written to the textbox, though the bodyPr settings still reach the
     * text format.
     */
    private void processTextBox(DrawingMLCTTextBody txBody, FontFormat defaultFont) {
        Iterator<DrawingMLCTTextParagraph> pi = txBody.iterateParagraphs(); // para
        
        IShape shape = owner.precedingImporter.shape;
        
        StringBuilder text = new StringBuilder();
        List<TextRun> styles = new ArrayList<TextRun>(4);
        ClientTextbox textbox;
        
        SpreadsheetDocument doc = owner.precedingImporter.sheet;
        FontTable fontTable = doc.getBook().fontTable;

        // vertical alignment from the body anchor
        int vAlignment = 0;
        // vAlignment stays 0, the same as "t", when bodyPr or its anchor is absent or the anchor
        // is not one of the listed values.
        if (txBody.bodyPr != null) {
            if (txBody.bodyPr.anchor != null) {
                if (txBody.bodyPr.anchor.equals("b")) {
                    vAlignment = 1048576;
                } else if (txBody.bodyPr.anchor.equals("ctr")) {
                    vAlignment = 524288;
                } else if (txBody.bodyPr.anchor.equals("dist")) {
                    vAlignment = 4194304;
                } else if (txBody.bodyPr.anchor.equals("just")) {
                    vAlignment = 2097152;
                } else if (txBody.bodyPr.anchor.equals("t")) {
                    vAlignment = 0;
                }
            }

            // Auto shrink이 처리
            TextFormat format;
            
            // An existing non-constant text format is modified in place; otherwise a fresh one is
            // used, so a constant format is never changed.
            if (shape.getTextFormat() != null && !shape.getTextFormat().isConstant()) {
                format = shape.getTextFormat();
            } else {
                format = new TextFormat(false);
            }
            
            // Shape autofit maps to 2, normal autofit to 1 and no autofit to 0; with no autofit
            // element the format keeps the value it already has.
            if (txBody.bodyPr._EG_TextAutofit != null) {
                if (txBody.bodyPr._EG_TextAutofit.getValue() instanceof DrawingMLCTTextShapeAutofit) {
                    format.setAutoFit(2);
                } else if (txBody.bodyPr._EG_TextAutofit.getValue() instanceof DrawingMLCTTextNormalAutofit) {
                    format.setAutoFit(1);
                } else if (txBody.bodyPr._EG_TextAutofit.getValue() instanceof DrawingMLCTTextNoAutofit) {
                    format.setAutoFit(0);
                }
            }
            
            // Insets count as default until any one of the four is given.
            format.setDefaultInsets(true);
            
            if (txBody.bodyPr.bIns != null) {
                
                // Each inset is divided by 639 with integer division, so any value below 639
                // becomes 0.
                format.setBottomInset(txBody.bodyPr.bIns.value.intValue() / 639);
                format.setDefaultInsets(false);
            }
            
            if (txBody.bodyPr.tIns != null) {
                format.setTopInset(txBody.bodyPr.tIns.value.intValue() / 639);
                format.setDefaultInsets(false);
            }
            
            if (txBody.bodyPr.rIns != null) {
                format.setRightInset(txBody.bodyPr.rIns.value.intValue() / 639);
                format.setDefaultInsets(false);
            }
            
            if (txBody.bodyPr.lIns != null) {
                format.setLeftInset(txBody.bodyPr.lIns.value.intValue() / 639);
                format.setDefaultInsets(false);
            }
            
            shape.setTextFormat(format);
        }
        
        // processes normal textboxes
        textbox = (ClientTextbox) owner.precedingImporter.shape.getClientTextbox();
        
        if (textbox != null && textbox.text != null
                && textbox.text.length() > 0) {
            // Existing text gets a newline here, and the loop adds another before the first
            // paragraph, so old text "hi" becomes "hi\n\n" ahead of the new paragraphs.
            text.append(textbox.text + "\n");
        }
        
        // One horizontal alignment serves the whole textbox: it starts at the value used for "l",
        // and each paragraph with algn overwrites it, so the last aligned paragraph decides.
        int hAlignment = 8388608;
        while (pi.hasNext()) {
            DrawingMLCTTextParagraph para = pi.next();
            
            // Paragraphs are joined with a newline, so paragraphs A and B give "A\nB".
            if (text.length() > 0) {
                text.append('\n');
            }

            if (para.pPr != null) {
                if (para.pPr.algn != null) {
                    if (para.pPr.algn.compareTo("ctr") == 0) {
                        hAlignment = 16777216;
                    } else if (para.pPr.algn.compareTo("dist") == 0) {
                        hAlignment = 536870912;
                    } else if (para.pPr.algn.compareTo("just") == 0) {
                        hAlignment = 134217728;
                    } else if (para.pPr.algn.compareTo("justLow") == 0) {
                        hAlignment = 134217728;
                    } else if (para.pPr.algn.compareTo("l") == 0) {
                        hAlignment = 8388608;
                    } else if (para.pPr.algn.compareTo("r") == 0) {
                        hAlignment = 33554432;
                    } else if (para.pPr.algn.compareTo("thaiDist") == 0) {
                        hAlignment = 536870912;
                    }
                }
            }
            
            Iterator<DrawingMLEGTextRun> ti = para.iterateRuns();
            while (ti.hasNext()) {
                DrawingMLEGTextRun runs = ti.next();
                if (runs.getValue() instanceof DrawingMLCTTextField) {
                    text.append(((DrawingMLCTTextField) runs.getValue()).t);
                } else if (runs.getValue() instanceof DrawingMLCTTextLineBreak) {
                    text.append("\n");
                } else if (runs.getValue() instanceof DrawingMLCTRegularTextRun) {
                    DrawingMLCTRegularTextRun runTxt = (DrawingMLCTRegularTextRun) runs.getValue();
                    
                    // Run properties are converted against the default font; a run without them
                    // gets the default font's name, size, bold, italic, color and family, with
                    // both byte fields 0 and the flag false.
                    FontFormat run = (runTxt.rPr != null)
                            ? XlsxReadUtil.getFontFromTextProperties(doc, runTxt.rPr,
                                    owner.schemeColorGetter, defaultFont, false, false)
                            : new FontFormat(
                                    defaultFont.getName(),
                                    defaultFont.getSize(), defaultFont.isBold(), defaultFont.isItalic(), (byte)0,
                                    false, (byte)0, defaultFont.color, defaultFont.family);

                    int fontIdx = fontTable.getFontIndex(run);
                    // Each run starts where the text currently ends, so with existing text
                    // "hi\n\n" the first new run starts at 4, and runs "ab" then "cd" in one
                    // paragraph start at 4 and 6. Offset and font index are narrowed to short.
                    styles.add(new TextRun((short)text.length(), (short) fontIdx));
                    text.append(runTxt.t);
                }
            }
        }
        // Returns before any textbox is created, so alignment is also left untouched when there is
        // no text.
        if(text.length() == 0) {
        	return;
        }
        
        // A new textbox is attached only when text exists.
        if (textbox == null) {
            textbox = new ClientTextbox();
            owner.precedingImporter.shape.setClientTextbox(textbox);
        }
        
        textbox.text = text.toString();
        
        textbox.setHorizontalAlignment(hAlignment);
        textbox.setVerticalAlignment(vAlignment);

        // New runs go after any existing runs in a fresh array, in order; their offsets already
        // include the length of the old text.
        if (styles.size() > 0) {
            TextRun[] left, merged;
            int i = 0, j = 0;
            
            if (textbox.runs != null && textbox.runs.length != 0) {
                left = textbox.runs;
                merged = new TextRun[left.length + styles.size()];
                
                for (; i < left.length; i++) {
                    merged[i] = left[i];
                }
                
                for (; j < styles.size(); j++, i++) {
                    merged[i] = styles.get(j);
                }
            } else {
                merged = new TextRun[styles.size()];
                
                for (i = 0; i < styles.size(); i++) {
                    merged[i] = styles.get(i);
                }
            }
            textbox.runs = merged;
        }
    }
    
    /**
     * Chooses the output form: a body with at least one run carrying an effect becomes WordArt
     * styled from the first such run; any other body becomes textbox text.
     */
    private void processTxBody(DrawingMLTagHandler subHandler) {
        DrawingMLCTTextBody txBody = (DrawingMLCTTextBody) ((TxBodyTagHandler) subHandler)
                .getObject();
        
        // Searched before the default font is fetched; both paths use the same default font.
        DrawingMLCTRegularTextRun runTxt = findWordArtTextRun(txBody);
        
        FontFormat defaultFont = owner.precedingImporter.getDefaultFont();
       
        if (runTxt != null) {
            processWordArt(txBody, runTxt, defaultFont);
        } else {
            processTextBox(txBody, defaultFont);
        }
    }
    
    
    /**
     * Process WordArt effects.
     */
    private void processWordArt(DrawingMLCTTextBody txBody,
            DrawingMLCTRegularTextRun runTxt, FontFormat defaultFont) {
        // Repeats the check already made by findWordArtTextRun, which returns only runs whose
        // effect properties are set.
        if (runTxt.rPr._EG_EffectProperties == null) {
            return;
        }
        
        DrawingMLCTTextCharacterProperties rPr = runTxt.rPr;
        
        IShape shape = owner.precedingImporter.shape;
        ((DefaultShape) shape).setArrowOK(false);
        
        // The whole body's text becomes one GeoTextFormat string, including runs without effects,
        // while only the chosen run supplies size, font, bold, italic, outline, fill and shadow.
        GeoTextFormat format = new GeoTextFormat(false);
        StringBuilder sb = new StringBuilder();
        // Unlike processTextBox, paragraphs are joined with no separator; only explicit line
        // breaks add a newline.
        Iterator<DrawingMLCTTextParagraph> pi = txBody.iterateParagraphs();
        
        while (pi.hasNext()) {
            DrawingMLCTTextParagraph para = pi.next();
            Iterator<DrawingMLEGTextRun> ti = para.iterateRuns();
            while (ti.hasNext()) {
                DrawingMLEGTextRun textRun = ti.next();
                if (textRun.getValue() instanceof DrawingMLCTTextField) {
                    sb.append(((DrawingMLCTTextField) textRun.getValue()).t);
                } else if (textRun.getValue() instanceof DrawingMLCTTextLineBreak) {
                    sb.append("\n");
                } else if (textRun.getValue() instanceof DrawingMLCTRegularTextRun) {
                    sb.append(((DrawingMLCTRegularTextRun) textRun.getValue()).t);
                }
            }
        }
        
        format.setText(sb.toString());
        if (runTxt.rPr.sz != null) {
            // sz is in hundredths of a point, so 2400 gives 24.0; without it the default font's
            // size is used.
            format.setSize(runTxt.rPr.sz.value.intValue() / 100.0);
        } else {
            format.setSize(defaultFont.getSize());
        }
        
        // A missing lang is treated as en-US. For a language other than en-US the
        // font comes from cs, then ea, then latin, then the theme face for that language, then the
        // default font.
        if (rPr.lang != null && !rPr.lang.equals("en-US")) {
            if (rPr.cs != null) {
                format.setFontName(rPr.cs.typeface);
            } else if (rPr.ea != null) {
                format.setFontName(rPr.ea.typeface);
            } else if (rPr.latin != null) {
                format.setFontName(rPr.latin.typeface);
            } else if (owner.precedingImporter.theme != null) {
                format.setFontName(XlsxReadUtil.getLangFontFace(rPr.lang, owner.precedingImporter.theme));
            } else {
                format.setFontName(defaultFont.getName());
            }
        } else {
            // For en-US, a latin entry is used only when its typeface is set; the other branch
            // accepts a latin entry even when its typeface is null.
            if (rPr.latin != null && rPr.latin.typeface != null) {
                format.setFontName(rPr.latin.typeface);
            } else if (owner.precedingImporter.theme != null) {
                format.setFontName(XlsxReadUtil.getLangFontFace("en-US",
                        owner.precedingImporter.theme));
            } else {
                format.setFontName(defaultFont.getName());
            }
        }
        
        if (rPr.b != null) {
            format.setBold(rPr.b.booleanValue());
        }
        
        if (rPr.i != null) {
            format.setItalic(rPr.i.booleanValue());
        }
        
        format.setTextOn(true);
        format.setVertical(false);
        
        if (rPr.ln != null) {
            // An explicit zero width hides the shape's existing line instead of building a new
            // format; any other outline replaces the line format with a visible one. Width is in
            // EMU at 12700 per point, so 25400 gives a 2-point line.
            if (rPr.ln.getW() != null && rPr.ln.getW().value.doubleValue() == 0) {
                shape.getLineFormat().setVisible(false);
            } else {
                LineFormat lineFormat = new LineFormat(false);
                if (rPr.ln.getLineFill() != null) {
                    setLineColor(lineFormat, rPr.ln.getLineFill());
                }
                if (rPr.ln.getLineDash() != null) {
                    setLineDash(lineFormat, rPr.ln.getLineDash());
                }
                if (rPr.ln.getW() != null) {
                    lineFormat.setWidth(rPr.ln.getW().value.doubleValue() / 12700.0D);
                }
                
                lineFormat.setVisible(true);
                shape.setLineFormat(lineFormat);
            }
        }
        
        // The run's fill replaces any fill already on the shape; other fill kinds leave this new
        // format at its defaults.
        if (rPr._EG_FillProperties != null) {
            FillFormat fillFormat = new FillFormat(false);
            setFillColor(fillFormat, rPr._EG_FillProperties);
            shape.setFillFormat(fillFormat);
        }
        
        // The shape type comes from the warp preset, then the textbox is removed and the geometric
        // text attached, so the WordArt takes the place of any textbox text.
        setPresetTextWarp(txBody, shape);
        shape.setClientTextbox(null);
        shape.setGeoTextFormat(format);
        
        // In an effect list, the outer shadow is used before the preset shadow. In a container,
        // each shadow entry is applied in turn, so the last one stays on the shape.
        if (rPr._EG_EffectProperties.getValue() instanceof DrawingMLCTEffectList) {
            DrawingMLCTEffectList elist = (DrawingMLCTEffectList) rPr._EG_EffectProperties.getValue();
            if (elist.getOuterShdw() != null) {
                shape.setOuterShadowFormat(getShadowFormat(elist.getOuterShdw()));
            } else if (elist.getPrstShdw() != null) {
                shape.setOuterShadowFormat(getShadowFormat(elist.getPrstShdw()));
            }
        } else if (rPr._EG_EffectProperties.getValue() instanceof DrawingMLCTEffectContainer) {
            DrawingMLCTEffectContainer container = 
            	(DrawingMLCTEffectContainer) rPr._EG_EffectProperties.getValue();

            Iterator<DrawingMLEGEffect> ci = container.iterateEffects();
            while (ci.hasNext()) {
                DrawingMLEGEffect ceffect = ci.next();
                Object go = ceffect.getValue();
                if (go instanceof DrawingMLCTOuterShadowEffect) {
                    shape.setOuterShadowFormat(getShadowFormat((DrawingMLCTOuterShadowEffect) go));
                } else if (go instanceof DrawingMLCTPresetShadowEffect) {
                    shape.setOuterShadowFormat(getShadowFormat((DrawingMLCTPresetShadowEffect) go));
                }
            }
        }
        
    }

    /**
     * Applies a transform to the current shape, or to the current group when no shape is set.
     * Flips and rotation are set only when present. Bounds become ratios of the enclosing
     * coordinate space when nested, or absolute pixel bounds from the sheet when at top level and
     * not yet bounded.
     */
    private void processXfrm(DrawingMLTagHandler subHandler) {
        IShape shape = owner.precedingImporter.shape;
        // When no shape is current, the importer's group shape receives the transform.
        if (shape == null) {
        	shape = owner.precedingImporter.getGroupShape();
        }
        
        if (subHandler instanceof GroupXfrmTagHandler) {
            DrawingMLCTGroupTransform2D pro = (DrawingMLCTGroupTransform2D) ((GroupXfrmTagHandler) subHandler)
                    .getObject();
            
            // The group's child offset and extent overwrite the top of the coordinate stack; later
            // child xfrm and spPr handling reads this same top as its reference frame, so these
            // writes must come first.
            owner.precedingImporter.shapeCoordinate.peek().x = pro.getChOff()
                    .getX().value;
            owner.precedingImporter.shapeCoordinate.peek().y = pro.getChOff()
                    .getY().value;
            owner.precedingImporter.shapeCoordinate.peek().cx = pro.getChExt()
                    .getCx().value;
            owner.precedingImporter.shapeCoordinate.peek().cy = pro.getChExt()
                    .getCy().value;
            
            if (pro.getFlipH() != null) {
                shape.setFlipH(pro.getFlipH());
            }
            
            if (pro.getFlipV() != null) {
                shape.setFlipV(pro.getFlipV());
            }
            
            if (pro.getRot() != null) {
                shape.setRotation(pro.getRot().getDegrees());
            }
            
            // More than one open group means this group is itself nested, so it is placed relative
            // to the enclosing group's coordinates from getParentCoordinate, not the stack top it
            // has just overwritten.
            if (owner.precedingImporter.groupShape.size() > 1) {
                RatioBounds ratioBounds = new RatioBounds();
                double pX = owner.precedingImporter.getParentCoordinate().x;
                double pY = owner.precedingImporter.getParentCoordinate().y;
                double pCX = owner.precedingImporter.getParentCoordinate().cx;
                double pCY = owner.precedingImporter.getParentCoordinate().cy;
                double top = (pro.getOff().getY().value - pY)
                        / pCY;
                double bottom = (pro.getOff().getY().value + pro.getExt().getCy().value - pY)
                        / pCY;
                double left = (pro.getOff().getX().value - pX) / pCX;
                double right = (pro.getOff().getX().value + pro.getExt().getCx().value - pX)
                        / pCX;
                ratioBounds.top = top;
                ratioBounds.bottom = bottom;
                ratioBounds.left = left;
                ratioBounds.right = right;
                ChildBounds childBounds = new ChildBounds(ratioBounds);
                shape.setBounds(childBounds);
            } else if (shape.getBounds() == null && pro.getExt() != null && pro.getOff() != null) {
                float ratio = owner.precedingImporter.sheet.getZoom();
                int x = (int) (CSS2UnitValue.toPixel(Integer.toString(pro.getOff().getX().value.intValue()), CSS2UnitValue.Unit.EMU) * ratio);
                int y = (int) (CSS2UnitValue.toPixel(Integer.toString(pro.getOff().getY().value.intValue()), CSS2UnitValue.Unit.EMU) * ratio);
                int width = (int) (CSS2UnitValue.toPixel(Integer.toString(pro.getExt().getCx().value.intValue()), CSS2UnitValue.Unit.EMU) * ratio);
                int height = (int) (CSS2UnitValue.toPixel(Integer.toString(pro.getExt().getCy().value.intValue()), CSS2UnitValue.Unit.EMU) * ratio);
                Rectangle rect = new Rectangle(x, y, width, height);
                shape.setBounds(owner.precedingImporter.sheet.createAbsoluteBounds(rect));
            }
        } else {
            DrawingMLCTTransform2D pro = (DrawingMLCTTransform2D) ((XfrmTagHandler) subHandler)
                    .getObject();
            if (pro.getFlipH() != null) {
                shape.setFlipH(pro.getFlipH());
            }
            
            if (pro.getFlipV() != null) {
                shape.setFlipV(pro.getFlipV());
            }
            
            if (pro.getRot() != null) {
                shape.setRotation(pro.getRot().getDegrees());
            }
            
            // Any open group places the shape relative to the stack top. Example: a child offset
            // x=1000 and cx=4000 with a shape at x=2000, width 1000, give left 0.25 and right 0.5.
            if (owner.precedingImporter.groupShape.size() > 0) {
                RatioBounds ratioBounds = new RatioBounds();
                double pX = owner.precedingImporter.shapeCoordinate.peek().x;
                double pY = owner.precedingImporter.shapeCoordinate.peek().y;
                double pCX = owner.precedingImporter.shapeCoordinate.peek().cx;
                double pCY = owner.precedingImporter.shapeCoordinate.peek().cy;
                double top = (pro.getOff().getY().value - pY)
                                / pCY;
                double bottom = (pro.getOff().getY().value + pro.getExt().getCy().value - pY)
                                / pCY;
                double left = (pro.getOff().getX().value - pX) / pCX;
                
                double right = (pro.getOff().getX().value + pro.getExt().getCx().value - pX)
                                / pCX;

                // The child extent in EMU is also kept on the importer's property.
                owner.precedingImporter.property.childCx = pro.getExt().getCx().value.intValue();
                owner.precedingImporter.property.childCy = pro.getExt().getCy().value.intValue();
                
                ratioBounds.top = top;
                ratioBounds.bottom = bottom;
                ratioBounds.left = left;
                ratioBounds.right = right;
                
                ChildBounds childBounds = new ChildBounds(ratioBounds);
                shape.setBounds(childBounds);
            } else if (shape.getBounds() == null && pro.getExt() != null && pro.getOff() != null) {
                int x = (int) CSS2UnitValue.toPixel(Integer.toString(pro.getOff().getX().value.intValue()), CSS2UnitValue.Unit.EMU);
                int y = (int) CSS2UnitValue.toPixel(Integer.toString(pro.getOff().getY().value.intValue()), CSS2UnitValue.Unit.EMU);
                int width = (int) CSS2UnitValue.toPixel(Integer.toString(pro.getExt().getCx().value.intValue()), CSS2UnitValue.Unit.EMU);
                int height = (int) CSS2UnitValue.toPixel(Integer.toString(pro.getExt().getCy().value.intValue()), CSS2UnitValue.Unit.EMU);
                Rectangle rect = new Rectangle(x, y, width, height);
                shape.setBounds(owner.precedingImporter.sheet.createAbsoluteBounds(rect));
            }
        }
    }
    
    /**
     * Fills a FillFormat from a run's fill choice: noFill turns filling off, solidFill resolves
     * the color with the scheme getter, and gradFill builds a GradientProperty from its
     * attributes, stops and shade. Any other fill kind leaves the format untouched.
     */
    private void setFillColor(FillFormat fillFormat, DrawingMLEGFillProperties effect) {
        Object point = effect.getValue();
        if (point instanceof DrawingMLCTNoFillProperties) {
            fillFormat.setFilled(false);
        } else if (point instanceof DrawingMLCTSolidColorFillProperties) {
            ColorContext color = ColorResolver.resolve(
                    ((DrawingMLCTSolidColorFillProperties) point).getColor(),
                    owner.schemeColorGetter);
            
            fillFormat.setColor(color.getColor());
            fillFormat.setFillType(FillFormat.TYPE_SOLID);
            fillFormat.setFilled(true);
        } else if (point instanceof DrawingMLCTGradientFillProperties) {
            fillFormat.setFilled(true);
            fillFormat.setFillType(FillFormat.TYPE_GRADIENT);
            
            GradientProperty gProperty = new GradientProperty();
            DrawingMLCTGradientFillProperties property = (DrawingMLCTGradientFillProperties) point;
            
            // An absent rotWithShape keeps the property's default.
            if (property.getRotWithShape() != null) {
                gProperty.setRotateWithShape(property.getRotWithShape().booleanValue());
            }
            gProperty.setFlip(property.getFlip());
            if (property.getTileRect() != null) {
                gProperty.setTileRect(DrawingMLConvertUtil.toFillRect(property.getTileRect()));
            }
            if (property.getGsLst() != null) {
                Iterator<DrawingMLCTGradientStop> gradientIterator = property.getGsLst().iterateStops();
                List<GradientColorElement> elementList = new ArrayList<GradientColorElement>();
                
                while (gradientIterator.hasNext()) {
                    DrawingMLCTGradientStop gradientStop = gradientIterator.next();
                    // Stop colors are converted by DrawingMLConvertUtil without the owner's scheme
                    // color getter, and each stop position is kept as a ratio.
                    GradientColorElement element = new GradientColorElement(
                            DrawingMLConvertUtil.convertColor(gradientStop.getColor()).getColor(),
                            gradientStop.getPos().getRatio());
                    elementList.add(element);
                }
                gProperty.setColorElements(elementList);
            }
            if (property.getShadeProperties() != null) {
                DrawingMLEGShadeProperties shadeProperties = property.getShadeProperties();
                
                if (shadeProperties.getValue() instanceof DrawingMLCTLinearShadeProperties) {
                    DrawingMLCTLinearShadeProperties lpro = (DrawingMLCTLinearShadeProperties)
                            shadeProperties.getValue();
                    if (lpro.getAng() != null) {
                        gProperty.angle = lpro.getAng().getValue().getDegrees();
                    }
                    
                    if (lpro.getScaled() != null) {
                        gProperty.setScaled(lpro.getScaled());
                    }
                } else if (shadeProperties.getValue() instanceof DrawingMLCTPathShadeProperties) {
                    DrawingMLCTPathShadeProperties ppro = (DrawingMLCTPathShadeProperties)
                            shadeProperties.getValue();
                    // A path of -1 means none was given, so the property keeps its default.
                    if (ppro.getPath() != -1) {
                        gProperty.path = ppro.getPath();
                    }
                    
                    if (ppro.getFillToRect() != null) {
                        gProperty.fillToRect = DrawingMLConvertUtil.toFillRect(ppro.getFillToRect());
                    }
                }
            }
            
            fillFormat.setGradient(gProperty);
        }
    }
    
    /**
     * Sets line color and opacity from a solid fill, or from the first stop of a gradient, which
     * must have a stop list. Opacity is alpha/255, so 255 gives 1.0. Any other fill kind leaves
     * the line unchanged.
     */
    private void setLineColor(LineFormat lineFormat, DrawingMLEGLineFillProperties value) {
        Object point = value.getValue();
        
        if (point instanceof DrawingMLCTSolidColorFillProperties) {
            DrawingMLCTSolidColorFillProperties cpro = (DrawingMLCTSolidColorFillProperties)
                    point;
            ColorContext color = ColorResolver.resolve(cpro.getColor(),
                    owner.schemeColorGetter);
            lineFormat.setColor(color.getColor());
            lineFormat.setOpacity(color.getAlpha() / 255.0);
        } else if (point instanceof DrawingMLCTGradientFillProperties) {
            DrawingMLCTGradientFillProperties gpro = (DrawingMLCTGradientFillProperties)
                    point;
            Iterator<DrawingMLCTGradientStop> gsi = gpro.getGsLst().iterateStops();
            if (gsi.hasNext()) {
                DrawingMLCTGradientStop gs = gsi.next();
                ColorContext color = ColorResolver
                        .resolve(gs.getColor(), owner.schemeColorGetter);
                lineFormat.setColor(color.getColor());
                lineFormat.setOpacity(color.getAlpha() / 255.0);
                return;
            }
        }
    }
    
    /**
     * Maps a preset dash name to a numeric dash style; an unrecognised name leaves the style as it
     * was. The preset's value must be non-null.
     */
    private void setLineDash(LineFormat lineFormat, DrawingMLEGLineDashProperties value) {
        if (value.getValue() instanceof DrawingMLCTPresetLineDashProperties) {
            DrawingMLCTPresetLineDashProperties ppro = (DrawingMLCTPresetLineDashProperties)
                    value.getValue();
            String lineVal = ppro.getVal();
            
            if (lineVal.compareTo("dash") == 0) {
                lineFormat.setDashStyle(6);
            } else if (lineVal.compareTo("dashDot") == 0) {
                lineFormat.setDashStyle(8);
            } else if (lineVal.compareTo("dot") == 0) {
                lineFormat.setDashStyle(5);
            } else if (lineVal.compareTo("sysDash") == 0) {
                lineFormat.setDashStyle(1);
            } else if (lineVal.compareTo("sysDot") == 0) {
                lineFormat.setDashStyle(2);
            } else if (lineVal.compareTo("sysDashDot") == 0) {
                lineFormat.setDashStyle(3);
            } else if (lineVal.compareTo("sysDashDotDot") == 0) {
                lineFormat.setDashStyle(4);
            } else if (lineVal.compareTo("lgDash") == 0) {
                lineFormat.setDashStyle(7);
            } else if (lineVal.compareTo("lgDashDot") == 0) {
                lineFormat.setDashStyle(9);
            } else if (lineVal.compareTo("lgDashDotDot") == 0) {
                lineFormat.setDashStyle(10);
            }
            
        } else if (value.getValue() instanceof DrawingMLCTDashStopList) {
            // not supported. using default
            lineFormat.setDashStyle(6);
        }
    }
    
    /**
     * Chooses the WordArt shape type from prstTxWarp. A missing bodyPr, warp or preset, or an
     * unrecognised preset name, all fall back to 136, the same type as textPlain.
     */
    private void setPresetTextWarp(DrawingMLCTTextBody text, IShape shape) {
        if (text.bodyPr != null && text.bodyPr.prstTxWarp != null
                && text.bodyPr.prstTxWarp.prst != null) {
            String textString = text.bodyPr.prstTxWarp.prst;
            if (textString.compareTo("textArchDown") == 0) {
                shape.setShapeType(145);
            } else if (textString.compareTo("textArchDownPour") == 0) {
                shape.setShapeType(149);
            } else if (textString.compareTo("textArchUp") == 0) {
                shape.setShapeType(144);
            } else if (textString.compareTo("textArchUpPour") == 0) {
                shape.setShapeType(148);
            } else if (textString.compareTo("textButton") == 0) {
                shape.setShapeType(147);
            } else if (textString.compareTo("textButtonPour") == 0) {
                shape.setShapeType(151);
            } else if (textString.compareTo("textCanDown") == 0) {
                shape.setShapeType(175);
            } else if (textString.compareTo("textCanUp") == 0) {
                shape.setShapeType(174);
            } else if (textString.compareTo("textCascadeDown") == 0) {
                shape.setShapeType(155);
            } else if (textString.compareTo("textCascadeUp") == 0) {
                shape.setShapeType(154);
            } else if (textString.compareTo("textChevron") == 0) {
                shape.setShapeType(140);
            } else if (textString.compareTo("textChevronInverted") == 0) {
                shape.setShapeType(141);
            } else if (textString.compareTo("textCircle") == 0) {
                shape.setShapeType(146);
            } else if (textString.compareTo("textCirclePour") == 0) {
                shape.setShapeType(150);
            } else if (textString.compareTo("textCurveDown") == 0) {
                shape.setShapeType(153);
            } else if (textString.compareTo("textCurveUp") == 0) {
                shape.setShapeType(152);
            } else if (textString.compareTo("textDeflate") == 0) {
                shape.setShapeType(161);
            } else if (textString.compareTo("textDeflateBottom") == 0) {
                shape.setShapeType(163);
            } else if (textString.compareTo("textDeflateInflate") == 0) {
                shape.setShapeType(166);
            } else if (textString.compareTo("textDeflateInflateDeflate") == 0) {
                shape.setShapeType(167);
            } else if (textString.compareTo("textDeflateTop") == 0) {
                shape.setShapeType(165);
            } else if (textString.compareTo("textFadeDown") == 0) {
                shape.setShapeType(171);
            } else if (textString.compareTo("textFadeLeft") == 0) {
                shape.setShapeType(169);
            } else if (textString.compareTo("textFadeRight") == 0) {
                shape.setShapeType(168);
            } else if (textString.compareTo("textFadeUp") == 0) {
                shape.setShapeType(170);
            } else if (textString.compareTo("textInflate") == 0) {
                shape.setShapeType(160);
            } else if (textString.compareTo("textInflateBottom") == 0) {
                shape.setShapeType(162);
            } else if (textString.compareTo("textInflateTop") == 0) {
                shape.setShapeType(164);
            } else if (textString.compareTo("textNoShape") == 0) {
                shape.setShapeType(24);
            } else if (textString.compareTo("textPlain") == 0) {
                shape.setShapeType(136);
            } else if (textString.compareTo("textRingInside") == 0) {
                shape.setShapeType(142);
            } else if (textString.compareTo("textRingOutside") == 0) {
                shape.setShapeType(143);
            } else if (textString.compareTo("textSlantDown") == 0) {
                shape.setShapeType(173);
            } else if (textString.compareTo("textStop") == 0) {
                shape.setShapeType(137);
            } else if (textString.compareTo("textTriangle") == 0) {
                shape.setShapeType(138);
            } else if (textString.compareTo("textTriangleInverted") == 0) {
                shape.setShapeType(139);
            } else if (textString.compareTo("textWave1") == 0) {
                shape.setShapeType(156);
            } else if (textString.compareTo("textWave2") == 0) {
                shape.setShapeType(157);
            } else if (textString.compareTo("textDoubleWave1") == 0) {
                shape.setShapeType(158);
            } else if (textString.compareTo("textWave4") == 0) {
                shape.setShapeType(159);
            } else {
                shape.setShapeType(136);
            }
        } else {
            shape.setShapeType(136);
        }
    }

    /**
     * Called when a top-level handler's element closes. The first-character test follows the same
     * split as CalcDrawingMLImportHandler.start, and names with no branch (lnRef, lstStyle and the
     * style reference tags) are ignored.
     */
    public void notifyElementEnd(String name, DrawingMLTagHandler subHandler) {
        
        if (name.charAt(0) < 'm') {
            // blip, blipFill, cNvCxnSpPr, effectLst, ext, fontRef, gradFill, graphic, grpSpPr,
            // lstStyle, ln
            if (name.equals("blip")) {
                // A missing blip format becomes an empty one; a blip also turns off the shape's
                // fill and hides its line.
                BlipFormat frmt = ((BlipTagHandler) subHandler).blipContext.toBlipFormat();
                if (frmt == null) frmt = new BlipFormat();
                
                owner.precedingImporter.shape.setBlipFormat(frmt);

                FillFormat fillFormat = new FillFormat(false);
                fillFormat.setFilled(false);
                owner.precedingImporter.shape.setFillFormat(fillFormat);
                LineFormat lineFormat = new LineFormat(false);
                lineFormat.setVisible(false);
                owner.precedingImporter.shape.setLineFormat(lineFormat);
            } else if (name.equals("blipFill")) {
                    IShape shape = owner.precedingImporter.shape;
                    BlipFormat frmt = ((BlipFillTagHandler) subHandler).blipContext.toBlipFormat();
                    shape.setBlipFormat(frmt == null 
                            ? frmt = new BlipFormat() : frmt);
                    // Unlike blip, the fill comes from the blipFill's own fill context rather than
                    // being switched off.
                    shape.setFillFormat(((BlipFillTagHandler) subHandler).fillContext.toFillFormat());

                    LineFormat lineFormat = new LineFormat(false);
                    lineFormat.setVisible(false);
                    shape.setLineFormat(lineFormat);
            } else if (name.equals("cNvCxnSpPr")) {
                processCNvCxnSpPr(subHandler);
            } else if (name.equals("effectLst")) {
                ShapePropertiesContext effectContext = ((EffectListTagHandler) subHandler).shapeContext;
                applyShapeContext(owner.precedingImporter.shape, effectContext);
            } else if (name.equals("ext")) {
                // empty
            } else if (name.equals("fontRef")) {
                // no need
            } else if (name.equals("gradFill")) {
                owner.precedingImporter.shape.setFillFormat(((GradFillTagHandler) subHandler).fillContext.toFillFormat());
            } else if (name.equals("graphic")) {
                // not handled
            } else if (name.equals("grpSpPr")) {
                // there is nothing to do
            } else if (name.equals("ln")) {
                // The outline is written into the shape's existing line format in place, so the
                // shape must be an AutoShape that already has one.
                LineFormat outlineFormat
                = ((AutoShape)owner.precedingImporter.shape).getLineFormat();
                ((LnTagHandler) subHandler).lineContext.applyTo(outlineFormat);
            }
                // lnRef, lstStyle
        } else {
            // off, pattFill, picLocks, scene3d, sp3d, solidFill, spPr, srcRect, stretch, style,
            // txBody, xfrm
            if (name.equals("off")) {
                // empty.
            } else if (name.equals("pattFill")) {
                owner.precedingImporter.shape.setFillFormat(((PattFillTagHandler) subHandler).fillContext.toFillFormat());
            } else if (name.equals("picLocks")) {
                // A null noChangeAspect leaves the aspect lock unchanged.
                DrawingMLCTPictureLocking context = (DrawingMLCTPictureLocking) subHandler.getObject();
                if (context.noChangeAspect != null) {
                    owner.precedingImporter.shape.setLockAspectRatio(context.noChangeAspect);
                }
            } else if (name.equals("scene3d")) {
                // not yet supported
            } else if (name.equals("sp3d")) {
                // not yet supported
            } else if (name.equals("spPr")) {
                processSpPr(subHandler);
            } else if (name.equals("srcRect")) {
                // The crop is set on the blip format already on the shape, so one must exist by
                // the time srcRect ends.
                RatioBounds ratioBounds = DrawingMLConvertUtil.toRatioBounds(
                        (DrawingMLCTRelativeRect) ((SrcRectTagHandler) subHandler).getObject());
                owner.precedingImporter.shape.getBlipFormat().setCropBounds(ratioBounds);
            } else if (name.equals("stretch")) {
                // empty
            } else if (name.equals("style")) {
            	// The raw style map is handed to the importer as is.
            	HashMap stylemap = ((StyleTagHandler) subHandler).styleMap;
            	owner.precedingImporter.setStyleMap(stylemap);
            } else if (name.equals("txBody")) {
                processTxBody(subHandler);
            } else if (name.equals("xfrm")) {
                processXfrm(subHandler);
            }
        }
    }


}
