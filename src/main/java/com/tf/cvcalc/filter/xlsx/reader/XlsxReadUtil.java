/*
 * Static helpers for reading xlsx content. They turn attribute strings (alignment, border,
 * pattern, auto-filter operator, boolean and hex colour values) into the numeric codes the
 * spreadsheet model stores, and resolve colours in several ways: theme, tint, rgb and indexed
 * attributes become workbook palette indices, DrawingML fills become palette indices, and scheme
 * colours inside shapes are replaced by fixed RGB. They also size anchored and grouped shapes in
 * pixels, decode `_xHHHH_` escapes, and turn bracketed external references into XTI entries in the
 * book's extern-sheet list. The only shared state is one static FormatMgr, used for legacy indexed
 * colours.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;
import com.tf.common.awt.HslConverter;
import com.tf.common.imageutil.TFPicture;
import com.tf.cvcalc.doc.AnchorBounds;
import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.cvcalc.doc.CellAnchor;
import com.tf.drawing.BlipFormat;
import com.tf.drawing.ChildBounds;
import com.tf.drawing.FillFormat;
import com.tf.drawing.GradientColorElement;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.MSOColor;
import com.tf.drawing.OuterShadowFormat;
import com.tf.drawing.ShapeContainer;
import com.tf.drawing.ShapeList;
import com.tf.drawing.color.operations.ColorOperations;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLColorUtil;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.ColorChoiceResolver;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.DrawingMLTheme;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.SchemeColorGetter;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.PresetColors;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.SystemColors;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ColorContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ThemeFontFace;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGradientFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGradientStop;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTHslColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTNoFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPresetColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSRgbColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTScRgbColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSchemeColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSolidColorFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSystemColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextCharacterProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGColorChoice;
import com.tf.spreadsheet.doc.Book;
import com.tf.spreadsheet.doc.SupBook;
import com.tf.spreadsheet.doc.format.FontFormat;
import com.tf.spreadsheet.doc.format.FormatConstants;
import com.tf.spreadsheet.doc.SpreadsheetDocument;
import com.tf.spreadsheet.filter.FormatMgr;
import com.tf.xcom.filleffect.FillEffectPatterns;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.util.Iterator;

import org.xml.sax.Attributes;

/**
 * xlsx reader utility methods.
 *
 */
public class XlsxReadUtil implements FormatConstants {

	public static final float ADD_COLWIDTH = 0.625f;

    /**
     * Shared by every caller; in this class it is read only by getColorIndex, to map an `indexed`
     * attribute to a palette index.
     */
    private static FormatMgr formatManager = new FormatMgr(false);

    /**
     * Gives a shape's size as a rectangle at origin (0,0) at the document's current zoom, so only
     * width and height carry meaning. A cell-anchored shape is measured directly. A group child
     * takes its ratio bounds against its parent group's rectangle. Any other bounds type is logged
     * and gives null.
     */
    public static Rectangle convertChildBoundsToRect(IShape ishape, SpreadsheetDocument doc) {
        Rectangle bounds = null;
        if (ishape.getBounds() instanceof AnchorBounds) {
            float zoom = doc.getZoom();
            CellAnchor cr = ((AnchorBounds) ishape.getBounds()).getAnchor();
            // Both positions are measured from the anchor's first column (and, on the next line,
            // its first row). Subtracting the from-offset position from the to-offset position
            // leaves the span between the two anchor corners.
            int width  = AnchorBounds.getColumnPosition(cr.fromCol, cr.toCol, cr.toColOff, doc, zoom) - AnchorBounds.getColumnPosition(cr.fromCol, cr.fromCol, cr.fromColOff, doc, zoom);
            int height = AnchorBounds.getRowPosition(cr.fromRow, cr.toRow, cr.toRowOff, doc, zoom) - AnchorBounds.getRowPosition(cr.fromRow, cr.fromRow, cr.fromRowOff, doc, zoom);

            bounds = new Rectangle(0, 0, width, height);
        } else if (ishape.getBounds() instanceof ChildBounds) {
            ChildBounds childBounds = (ChildBounds) ishape.getBounds();
            // The recursion climbs group containers until it reaches a cell-anchored group, so
            // nested children are scaled through each enclosing group's ratio in turn.
            Rectangle parentRect = convertChildBoundsToRect( (GroupShape) ishape.getContainer(), doc);
            bounds = childBounds.ratioBounds.applyTo(parentRect);
        } else {
            TFLog.debug(TFLog.Category.CALC, "shape bounds type : " + ishape.getBounds());
        }

        return bounds;
    }

    /**
     * Recurses into groups and leaves control shapes untouched. For any other shape it replaces
     * every scheme colour (type 8) in the fill, line, outer shadow and duotone picture settings
     * with an RGB colour resolved against the shape's container. Fill, line and shadow are edited
     * on the object returned by copyFormat, which is then set back on the shape. Duotone colours
     * are written into the array that getDuotoneColors returns.
     */
    public static void convertSchemeColorToRGB(IShape shape) {

        // for grouped shapes
        if (shape instanceof GroupShape) {
            GroupShape groupShape = (GroupShape) shape;
            for (int index = 0; index < groupShape.getChildCount(); index++) {
                convertSchemeColorToRGB(groupShape.getChild(index));
            }
        // control shapes are skipped
        } else if (!(shape instanceof CVHostControlShape)) {

            // fill format
            boolean bHasFillSchemeColor = hasFillSchemeColor(shape.getFillFormat());
            if (bHasFillSchemeColor) {
                FillFormat fillFormat = new FillFormat(false);
                // copy
                fillFormat = (FillFormat) shape.getFillFormat().copyFormat();

                // start color (8 = scheme color)
                if (fillFormat.getColor().type == 8) {
                    fillFormat.setColor(getMSORGBColor(fillFormat.getColor(), shape));
                }
                // end color
                if (fillFormat.getBackColor().type == 8) {
                    fillFormat.setBackColor(getMSORGBColor(fillFormat.getBackColor(), shape));
                }
                // intermediate
                if (fillFormat.getGradient() != null && fillFormat.getGradient().getColorElements() != null) {
                    java.util.List list = fillFormat.getGradient().getColorElements();
                    for (int index = 0; index < list.size(); index++) {
                        // Each scheme-coloured gradient stop is replaced in the list by a new
                        // element with the resolved colour and the same position, so the stop
                        // order and spacing are kept.
                        GradientColorElement ele = (GradientColorElement) list.get(index);
                        if (ele.color.type == 8) {
                            list.set(index, new GradientColorElement(
                                    getMSORGBColor(ele.color, shape), ele.getPosition()));
                        }
                    }
                }
                // type

                if (shape.getFillFormat().getFillType() == FillFormat.TYPE_GROUP) {
                    // The fill type on the copy is set to TYPE_GROUP when the shape's current fill
                    // is TYPE_GROUP, so the replacement format keeps that type.
                    fillFormat.setFillType(FillFormat.TYPE_GROUP);
                }
                // set founded fill format to shape
                shape.setFillFormat(fillFormat);
            }

            // line format
            boolean bHasLineSchemeColor = hasLineSchemeColor(shape.getLineFormat());
            if (bHasLineSchemeColor) {
                LineFormat lineFormat = new LineFormat(false);
                // copy
                lineFormat = (LineFormat) shape.getLineFormat().copyFormat();
                // line color
                if (lineFormat.getColor().type == 8) {
                    lineFormat.setColor(getMSORGBColor(lineFormat.getColor(), shape));
                }
                // back color
                if (lineFormat.getBackColor().type == 8) {
                    lineFormat.setBackColor(getMSORGBColor(lineFormat.getBackColor(), shape));
                }

                shape.setLineFormat(lineFormat);
            }

            // shadow format
            OuterShadowFormat shadowFormat = shape.getOuterShadowFormat();
            if (shadowFormat == null) {
                // A shape with no shadow gets a default format here only so the checks below have
                // something to read. It is stored on the shape only if it turns out to hold a
                // scheme colour.
                shadowFormat = new OuterShadowFormat();
            }
            boolean bHasShadowSchemeColor = hasShadowSchemeColor(shadowFormat);
            if (bHasShadowSchemeColor) {
                OuterShadowFormat newShadowFormat = new OuterShadowFormat(false);
                // copy
                newShadowFormat = (OuterShadowFormat) shadowFormat.copyFormat();

                // shadow color
                if (newShadowFormat.getColor().type == 8) {
                    newShadowFormat.setColor(getMSORGBColor(newShadowFormat.getColor(), shape));
                }
                // second color
                if (newShadowFormat.getSecondColor().type == 8) {
                    newShadowFormat.setSecondColor(getMSORGBColor(newShadowFormat.getSecondColor(), shape));
                }

                shape.setOuterShadowFormat(newShadowFormat);
            }

            // picture format
            BlipFormat blipFormat = shape.getBlipFormat();
            if (blipFormat == null) {
                // Picture settings come last, so returning early here skips nothing else for this
                // shape.
                return;
            }
            if (blipFormat.isDefined(BlipFormat.DUOTONE)) {
                MSOColor[] colorIndexes = blipFormat.getDuotoneColors();
                if (colorIndexes != null) {
                    // Both slots are read and written, so a non-null duotone array must have at
                    // least two entries.
                    colorIndexes[0] = getMSORGBColor(colorIndexes[0], shape);
                    colorIndexes[1] = getMSORGBColor(colorIndexes[1], shape);
                    blipFormat.setDuotoneColors(colorIndexes);
                }
            }
        }
    }

    /**
     * 엑셀의 theme 속성값(0~3)을 해당하는 color index로 바꾼다.
     */
    private static int convertSchemeIndex(int colorIdx) {
        // Swaps the first four values in pairs: 0 becomes 13, 1 becomes 12, 2 becomes 15 and 3
        // becomes 14. Any other value, negatives included, comes back unchanged. getMSORGBColor
        // calls this only for values below 4.
        switch (colorIdx) {
        case 0: {
            colorIdx = 13;
            break;
        }
        case 1: {
            colorIdx = 12;
            break;
        }
        case 2: {
            colorIdx = 15;
            break;
        }
        case 3: {
            colorIdx = 14;
            break;
        }
        }
        return colorIdx;
    }

    /**
     * it convert scheme color to RGB including group shape, control shape, fill/line/shadow format, picture/pattern/gradient fill.
     */
    public static void convertShapesSchemeColorToRGB(ShapeList shapes) {
        // Covers only the list's top-level shapes; children of groups are reached through the
        // recursion in convertSchemeColorToRGB.
        for (int index = 0; index < shapes.getShapeCount(); index++) {
            IShape ishape = shapes.getShape(index);
            XlsxReadUtil.convertSchemeColorToRGB(ishape);
        }
    }

    /**
     * Decodes `_xHHHH_` escapes into the characters they encode, for example "a_x0041_b" becomes
     * "aAb". A null input gives "". A string without "_x" is returned as it is. An underscore not
     * followed by a full well-formed escape is copied as a literal.
     */
    public static String convertUnvisibleChar(String aXmlString) {
        if (aXmlString != null) {
            if (aXmlString.indexOf("_x") >= 0) {
                StringBuilder convertedStr = new StringBuilder();
                for (int loop = 0; loop < aXmlString.length(); loop++) {
                    char c = aXmlString.charAt(loop);
                    switch (c) {
                    case '_': {
                        // Needs seven chars from the underscore (loop + 6 must be a valid index):
                        // 'x', four hex digits and the closing underscore; anything else is copied
                        // literally.
                        if (((loop + 6) < aXmlString.length()) && (aXmlString.charAt(loop + 1) == 'x')
                                && aXmlString.substring(loop + 2, loop + 6).matches("[0-9A-Fa-f]{4}")
                                && (aXmlString.charAt(loop + 6) == '_')) {
                            // Four hex digits are at most 0xFFFF, so the parsed value always fits
                            // in a char.
                            c = (char) Integer.parseInt(aXmlString.substring(loop + 2, loop + 6), 16);
                            convertedStr.append(c);
                            // Skips 'x', the four hex digits and the trailing underscore; the loop
                            // increment then moves past them.
                            loop += 6;
                        } else {
                            convertedStr.append(c);
                        }
                        break;
                    }
                    default:
                        convertedStr.append(c);
                    }
                }
                aXmlString = convertedStr.toString();
            }
        } else {
            aXmlString = "";
        }
        return aXmlString;
    }

    /** 외부 통합 문서 목록을 참조하여 XTI로 변환. */
    public static int createXTI( String aRef, Book aBook ) {

        // Parses a reference such as "[2]'My Sheet'!A1" into an XTI. The bracketed number is a
        // 1-based position in the book's external book list. The sheet text after the bracket,
        // with quotes dropped, is looked up in that book's sheet names. The new XTI is added to
        // the book's extern-sheet list. With no '[' at all, every character falls through to the
        // last branch and the key becomes XTI(0,0,0).
        com.tf.spreadsheet.doc.ExternalBookList rEBooks = aBook.externalBooks;

        int rFirstBook   = 0;
        int rFirstTab    = 0;
        int rLastTab     = 0;

        // assign it array for manipulate
        char[] rChar = aRef.toCharArray();

        StringBuffer rValue = new StringBuffer();

        boolean rBFirstIndexExist = false;
        boolean rBFoundLastIndex  = false;
        boolean rBFinishedInsert = false;

        // temporary array for insert string
        StringBuffer rFirstTemp = new StringBuffer();
        StringBuffer rLastTemp  = new StringBuffer();
        StringBuffer rTempBuf = new StringBuffer();

        SupBook rSupBook = null;


        for ( int rI=0; rI<rChar.length; rI++ ) {
            // Branch order matters. Once '[' is seen, characters go to the index buffer until ']'.
            // After ']', characters go to the sheet name until '!' or ':'. After '!' has been
            // handled, the remaining characters fall through to the final branch.
            char rC = rChar[rI];

            // first open brack
            if ( rC == '[' && !rBFirstIndexExist ) {
                // add brack to string

                rValue.append(rC);
                rBFirstIndexExist = true;

            // collect the book index until first close brack
            } else if ( rBFirstIndexExist && !rBFoundLastIndex && rC != ']' ) {
                rTempBuf.append(rC);

            }
            // now set first XTI index
            else if (rBFirstIndexExist && !rBFoundLastIndex && rC == ']' ) {
                // Integer.parseInt throws NumberFormatException if the brackets hold anything but
                // a number. "[2]" gives 2, so rFirstBook is 1 and the list lookup uses index 1.
                int rExBookIndex = Integer.parseInt(rTempBuf.toString());
                rFirstBook = rExBookIndex - 1;

                // assign external looked up array

                rSupBook = rEBooks.get(rExBookIndex-1);
                // flagged supbook: trim the collected reference
                if (rSupBook.internalReference) {
                    // Keeps only the last character of what was collected so far; the sheet name
                    // that follows is looked up in this book's own sheets.
                    rValue.delete(0, rValue.length()-1);
                    rBFoundLastIndex = true;
                } else {
                    // add external book reference in string reference
                    rValue.append(rSupBook.getName());
                    rValue.append(rC);

                    rBFoundLastIndex = true;
                    rTempBuf = null;

                }
            }
            // now set sheet index
            else if ( rBFirstIndexExist && rBFoundLastIndex && rC != '!' && !rBFinishedInsert ) {
                // check the ':'
                if ( rC == ':' ) {
                    rValue.append(rC);
                    // Parsing stops at the first ':' in the sheet part, so for
                    // "[1]Sheet1:Sheet3!A1" only "Sheet1" is looked up.
                    break;
                }
                else if ( rC == '\'' ) {
                    // quotes are skipped
                }
                else {
                    rFirstTemp.append(rC);
                }
            // check for sheet is valid
            } else if ( rC == '!' ) {
                if (rFirstTemp.toString().length() != 0) {
                    // getSupbookTabIndex returns -1 for a name that is not in the book, and that
                    // -1 goes into the XTI unchanged.
                    rFirstTab = getSupbookTabIndex( rSupBook, rFirstTemp.toString() );

                    rValue.append(rFirstTemp.toString());
                }

                if (rLastTemp.toString().length() != 0) {
                    rLastTab = getSupbookTabIndex( rSupBook, rLastTemp.toString() );

                    rValue.append(rFirstTemp.toString());
                }
                // append it
                rValue.append(rC);
                // ignore '[' ~ ']'
                rBFinishedInsert = true;
            } else {
                // just representation
                rValue.append(rC);
            }
        }

        // Repeating the lookup after the loop covers references that end without '!', such as
        // "[1]Sheet1", where the '!' branch never runs.
        if (rFirstTemp.toString().length() != 0) {
            rFirstTab = getSupbookTabIndex( rSupBook, rFirstTemp.toString() );
            rValue.append(rFirstTemp.toString());
        }

        // now check last sheet
        if (rLastTemp.toString().length() != 0) {
            rLastTab = getSupbookTabIndex( rSupBook, rLastTemp.toString() );
            rValue.append(rFirstTemp.toString());
        } else {
            // rLastTemp never receives any characters, so this branch is always taken and the XTI
            // spans exactly one sheet, with firstTab equal to lastTab.
            rLastTab = rFirstTab;
        }

        rValue.append('\'');

        // Worked case: "[2]'My Sheet'!A1", where external book 2 has sheets {"Data","My Sheet"},
        // gives XTI(1,1,1).
        com.tf.spreadsheet.doc.XTI key = new com.tf.spreadsheet.doc.XTI(rFirstBook, rFirstTab, rLastTab);

        // The int returned is whatever externSheets.add returns for the new key.
        return aBook.externSheets.add(key);
    }

    /**
     * FillEffect가 Pattern일 경우에 pattern의 인덱스를 주는 메소드
     * @param tPic pattern인 그림
     * @return 해당 pattern에 맞는 <code>Pattern</code>의 인덱스값 번호
     */
    public static short getFillEffectPatternIndex(TFPicture tPic) {
        // The pattern index found by FillEffectPatterns is narrowed to a short.
        return (short) FillEffectPatterns.getPatternIndex(tPic);
    }

    /**
     * Turns a resolved colour context into an AWT Color. A scheme colour is first resolved to RGB
     * against aHolder and written back into aContext.color, so the caller's context changes. RGB
     * and system colours are converted directly. Any other colour type, or a null context, gives
     * null.
     */
    public static Color generateColorObject(ColorContext aContext, ShapeContainer aHolder) {
        Color rReturn = null;

        if (aContext != null) {
            MSOColor bkColor = aContext.getColor();
            // 8 = scheme color, 0 = rgb color, 4 = system color
            if (bkColor.type == 8) {
                aContext.color = getMSORGBColor(bkColor, aHolder);
                rReturn = aContext.getColor().toColor((IShape) null);
            } else if (bkColor.type == 0 || bkColor.type == 4) {
                rReturn = aContext.getColor().toColor((IShape) null);
            }
        }
        return rReturn;
    }

    /**
     * Index String -> Color
     */
    public static Color getARGBColor(String indexStr) {
        // A three-character value reads each hex digit as a whole component from 0 to 15, without
        // doubling, and leaves alpha at 0: "F00" gives (15,0,0,0). Six characters are read as
        // opaque RRGGBB: "FF0000" gives (255,0,0,255). Eight characters are AARRGGBB: "80112233"
        // gives alpha 128 and RGB (17,34,51). Other lengths make substring throw.
        int R = 255, G = 255, B = 255, A = 0;
        if (indexStr.length() == 3) {
            R = Integer.parseInt(indexStr.substring(0, 1), 16);
            G = Integer.parseInt(indexStr.substring(1, 2), 16);
            B = Integer.parseInt(indexStr.substring(2, 3), 16);
        } else {
            // Otherwise the value is read as AARRGGBB; six chars are RRGGBB, opaque.
            if (indexStr.length() == 6) {
                indexStr = "FF" + indexStr;
            }
            A = Math.min(255, Integer.parseInt(indexStr.substring(0, 2), 16));
            R = Math.min(255, Integer.parseInt(indexStr.substring(2, 4), 16));
            G = Math.min(255, Integer.parseInt(indexStr.substring(4, 6), 16));
            B = Math.min(255, Integer.parseInt(indexStr.substring(6, 8), 16));
        }
        return new Color(R, G, B, A);
    }

    public static int getAlignmentValue(String strValue, boolean isHorizontal) {
        // "general" gives 0, and an unknown name gives -1. Vertical "top" also gives 0, the same
        // as "general". The horizontal codes are single bits 23 through 29 and the vertical codes
        // are bits 19 through 22, so the two sets never overlap. A null value throws a
        // NullPointerException at the equals call.
        int value = 0;

        if (!strValue.equals("general")) {
            value = -1;
            if (isHorizontal) {
                if (strValue.equals("left")) {
                    value = 8388608;
                } else if (strValue.equals("center")) {
                    value = 16777216;
                } else if (strValue.equals("right")) {
                    value = 33554432;
                } else if (strValue.equals("fill")) {
                    value = 67108864;
                } else if (strValue.equals("justify")) {
                    value = 134217728;
                } else if (strValue.equals("centerContinuous")) {
                    value = 268435456;
                } else if (strValue.equals("distributed")) {
                    value = 536870912;
                }
            } else {
                if (strValue.equals("top")) {
                    value = 0;
                } else if (strValue.equals("center")) {
                    value = 524288;
                } else if (strValue.equals("bottom")) {
                    value = 1048576;
                } else if (strValue.equals("justify")) {
                    value = 2097152;
                } else if (strValue.equals("distributed")) {
                    value = 4194304;
                }
            }
        }
        return value;
    }

    /**
     * A missing operator, like "equal", gives 2; an unknown one gives -1.
     */
    public static byte getAutoFilterCondition(String value){
        if(value == null){
            return (byte) 2;
        }
        // Matching is exact and case-sensitive. For example "greaterThan" gives 4 and "lessThan"
        // gives 1.
        if(value.equals("equal")) {
            return (byte) 2;
        }
        if(value.equals("notEqual")) {
            return (byte) 5;
        }
        if(value.equals("greaterThan")) {
            return (byte) 4;
        }
        if(value.equals("greaterThanOrEqual")){
            return (byte) 6;
        }
        if(value.equals("lessThan")) {
            return (byte) 1;
        }
        if(value.equals("lessThanOrEqual")){
            return (byte) 3;
        }
        return (byte)-1;
    }

    public static boolean getBoolean(String bool, boolean defaultValue) {
        // A present but unrecognised value such as "false", "yes" or "TRUE" gives false even when
        // defaultValue is true. Only a null value falls back to the default.
        return (bool != null) ? (isTrue(bool)) : defaultValue;
    }

    public static byte getBorderIndex(String borderString) {
        // Names must match exactly, case included. "none", any unknown name and the final else all
        // give 0. A null value throws at the first equals.
        byte borderStyle = 0;

        if (borderString.equals("hair"))
            borderStyle = 17;
        else if (borderString.equals("dotted"))
            borderStyle = 25;
        else if (borderString.equals("dashDotDot"))
            borderStyle = 57;
        else if (borderString.equals("dashDot"))
            borderStyle = 49;
        else if (borderString.equals("dashed"))
            borderStyle = 33;
        else if (borderString.equals("thin"))
            borderStyle = 1;
        else if (borderString.equals("mediumDashDotDot"))
            borderStyle = 58;
        else if (borderString.equals("slantDashDot"))
            borderStyle = 66;
        else if (borderString.equals("mediumDashDot"))
            borderStyle = 50;
        else if (borderString.equals("mediumDashed"))
            borderStyle = 42;
        else if (borderString.equals("medium"))
            borderStyle = 2;
        else if (borderString.equals("thick"))
            borderStyle = 3;
        else if (borderString.equals("double"))
            borderStyle = 10;
        else {
            borderStyle = 0;
        }

        return borderStyle;
    }

    /**
     * Index String -> Color
     */
    public static Color getColor(String indexStr) {
        // A three-character value reads each hex digit as a whole component from 0 to 15. Any
        // other value reads its first six characters as RRGGBB, so "1F497D" gives (31,73,125).
        // Characters after the sixth are ignored, and fewer than six make substring throw.
        int R = 255, G = 255, B = 255;

        if (indexStr.length() == 3) {
            R = Integer.parseInt(indexStr.substring(0, 1), 16);
            G = Integer.parseInt(indexStr.substring(1, 2), 16);
            B = Integer.parseInt(indexStr.substring(2, 3), 16);
        } else {
            R = Math.min(255, Integer.parseInt(indexStr.substring(0, 2), 16));
            G = Math.min(255, Integer.parseInt(indexStr.substring(2, 4), 16));
            B = Math.min(255, Integer.parseInt(indexStr.substring(4, 6), 16));
        }
        return new Color(R, G, B);
    }

    /**
     * Unlisted indices give Color.black.
     */
    public static Color getColorFromSchemeIndex(int aIdxNo) {
        // Indices 8 and 9 return the platform's current SystemColor values, which depend on the
        // desktop. The other listed indices return fixed RGB colours.
        Color tColor = Color.black;

        if (aIdxNo == 8) {
            tColor = SystemColor.windowText;
        } else if (aIdxNo == 9) {
            tColor = SystemColor.window;
        } else if (aIdxNo == 56) {
            tColor = new Color(31, 73, 125);
        } else if (aIdxNo == 26) {
            tColor = new Color(238, 236, 225);
        } else if (aIdxNo == 48) {
            tColor = new Color(79, 129, 189);
        } else if (aIdxNo == 60) {
            tColor = new Color(192, 80, 77);
        } else if (aIdxNo == 50) {
            tColor = new Color(155, 187, 89);
        } else if (aIdxNo == 61) {
            tColor = new Color(128, 100, 162);
        } else if (aIdxNo == 49) {
            tColor = new Color(75, 172, 198);
        } else if (aIdxNo == 52) {
            tColor = new Color(247, 150, 70);
        } else if (aIdxNo == 12) {
            tColor = new Color(0, 0, 255);
        } else if (aIdxNo == 20) {
            tColor = new Color(128, 128, 128);
        }

        return tColor;
    }

    public static byte getColorIndex(CVWorksheetImporter.SimpleArrayMap aAttrMap, Book aWBook) {
        // The same five attribute names as the SAX overload are read from the importer's map, and
        // a missing key is expected to come back as null.
        return getColorIndex(aAttrMap.get("theme") , aAttrMap.get("tint"), aAttrMap.get("rgb"), aAttrMap.get("auto"), aAttrMap.get("indexed"), aWBook);
    }

    /**
     * The first non-null source wins, in the order theme, rgb, auto, indexed, and all null gives
     * -1. A theme with no tint uses Theme.get with tint 0.0. A tint first gets the theme colour's
     * palette entry, then applies a colour operation and looks up the palette index of the result.
     * For example, tint 0.4 applies tint(0.6), tint -0.25 applies shade(0.75), and tint 0 applies
     * nothing.
     */
    public static byte getColorIndex(String theme, String tint, String rgb, String auto, String indexed, Book wb) {
        byte colorIdx = -1;

        if (theme != null) {
            if (tint == null) {
                colorIdx = Theme.get(wb.getPalette(), parseInt(theme), 0.0);
            } else {
                byte themeColorIdx = Theme.get(wb.getPalette(), parseInt(theme), Double.parseDouble(tint));
                Color themeColor = wb.getPalette().getColor(themeColorIdx);
                ColorContext actx = new ColorContext();
                actx.color = new MSOColor(themeColor);
                float tintFloat = Float.parseFloat(tint);
                if (tintFloat > 0) {
                    actx.addOperation(ColorOperations.tint(1 - tintFloat));
                } else if (tintFloat < 0) {
                    actx.addOperation(ColorOperations.shade(1 + tintFloat));
                }
                Color col = actx.getColor().toColor((IShape) null);

                colorIdx = wb.getPalette().getColorIndex(col);
            }
        } else if (rgb != null) {
            // An eight-character ARGB value drops its leading alpha pair, so "FF1F497D" becomes
            // "1F497D" before parsing.
            String strRGB = (rgb.length() == 8) ? rgb.substring(2) : rgb;
            Color col = getColor(strRGB);

            colorIdx = wb.getPalette().getColorIndex(col);
        } else if (auto != null) {
            // Any non-null auto value gives 56, whatever its text.
            colorIdx = 56;
        } else if (indexed != null) {
            // The indexed value must be plain digits (see parseInt) before the shared FormatMgr
            // maps it.
            colorIdx = formatManager.toColorIndex(parseInt(indexed));
        }
        return colorIdx;
    }

    /**
     * Attributes로부터 컬러 인덱스를 구한다.
     */
    public static byte getColorIndex(Attributes attrs, Book wb) {
        // SAX Attributes.getValue returns null for an absent attribute, and that null is what
        // steers the fallback order in the delegate.
        String theme = attrs.getValue("theme");
        String tint = attrs.getValue("tint");
        String rgb = attrs.getValue("rgb");
        String auto = attrs.getValue("auto");
        String indexed = attrs.getValue("indexed");
        return getColorIndex(theme, tint, rgb, auto, indexed, wb);
    }

    /**
     * Reduces a DrawingML fill to one workbook palette index. No fill gives 57; solid fill uses
     * its colour; gradient uses its first stop; anything else, or an unresolved colour, falls back
     * to the palette index of Color.black.
     */
    public static byte getColorIndexByFillProperty(Object fillProperty, SpreadsheetDocument wb, SchemeColorGetter aColorContext) {
        byte colorIndex;
        if (fillProperty instanceof DrawingMLCTNoFillProperties) {
            colorIndex = 57;
        } else if (fillProperty instanceof DrawingMLCTSolidColorFillProperties) {
            DrawingMLCTSolidColorFillProperties solidFill = (DrawingMLCTSolidColorFillProperties) fillProperty;
            DrawingMLEGColorChoice choice = new DrawingMLEGColorChoice();
            Object ctColor = solidFill.getColor();

            // Each concrete colour element is wrapped in a colour choice so that
            // ColorChoiceResolver can resolve it against aColorContext, including scheme colours
            // taken from the theme. An element of any unlisted type returns black's index at once.
            if (ctColor instanceof DrawingMLCTScRgbColor) {
                choice.setScRgbColor((DrawingMLCTScRgbColor) ctColor);
            } else if (ctColor instanceof DrawingMLCTSRgbColor) {
                choice.setSRgbColor((DrawingMLCTSRgbColor) ctColor);
            } else if (ctColor instanceof DrawingMLCTHslColor) {
                choice.setHslColor((DrawingMLCTHslColor) ctColor);
            } else if (ctColor instanceof DrawingMLCTSystemColor) {
                choice.setSystemColor((DrawingMLCTSystemColor) ctColor);
            } else if (ctColor instanceof DrawingMLCTSchemeColor) {
                choice.setSchemeColor((DrawingMLCTSchemeColor) ctColor);
            } else if (ctColor instanceof DrawingMLCTPresetColor) {
                choice.setPresetColor((DrawingMLCTPresetColor) ctColor);
            } else {
                return wb.getBook().getPalette().getColorIndex(Color.black);
            }

            ColorContext acontext = ColorChoiceResolver.resolve(choice, aColorContext);
            // generateColorObject returns null for colour types other than scheme, RGB or system,
            // and such colours also end up as black's index.
            Color col = generateColorObject(acontext, wb);

            if (col == null) {
                colorIndex = wb.getBook().getPalette().getColorIndex(Color.black);
            } else {
                colorIndex = wb.getBook().getPalette().getColorIndex(col);
            }
        } else if (fillProperty instanceof DrawingMLCTGradientFillProperties) {
            DrawingMLCTGradientFillProperties gradientFill = (DrawingMLCTGradientFillProperties) fillProperty;
            // 첫번째 stop color를 대표색으로 사용
            if (gradientFill.getGsLst() != null) {
                // Only the first stop is examined. A gradient with no stop list or with an empty
                // one falls through to black's index below.
                Iterator stopIterator = gradientFill.getGsLst().iterateStops();
                if(stopIterator.hasNext()) {
                    DrawingMLCTGradientStop stop = (DrawingMLCTGradientStop) stopIterator.next();
                    ColorContext acontext = ColorChoiceResolver.resolve(stop.getColorChoice(), aColorContext);
                    Color col = generateColorObject(acontext, wb);
                    if (col == null) {
                        colorIndex = wb.getBook().getPalette().getColorIndex(Color.black);
                    } else {
                        colorIndex = wb.getBook().getPalette().getColorIndex(col);
                    }
                    return colorIndex;
                }
            }
            colorIndex = wb.getBook().getPalette().getColorIndex(Color.black);
        } else {
            colorIndex = wb.getBook().getPalette().getColorIndex(Color.black);
        }
        return colorIndex;
    }

    /**
     * Builds a FontFormat from DrawingML run properties, falling back to titleFont for colour,
     * name and family. The typeface comes from the first present element among cs, ea and latin.
     * If that element has a null typeface, the later ones are not tried and titleFont's name is
     * used. Bold defaults to true for titles and headers, and size defaults to 18 for titles and
     * 10 otherwise.
     */
    public static FontFormat getFontFromTextProperties(SpreadsheetDocument wb, DrawingMLCTTextCharacterProperties textProperties, SchemeColorGetter aColorContext, FontFormat titleFont, boolean isTitle, boolean isHeader) {
        byte fontcolor = (textProperties._EG_FillProperties != null) ? getColorIndexByFillProperty(textProperties._EG_FillProperties.getValue(), wb, aColorContext) : titleFont.color;
        String fontName = null;
        if(textProperties.cs != null){
            fontName = textProperties.cs.typeface;
        } else if(textProperties.ea != null){
            fontName = textProperties.ea.typeface;
        } else if(textProperties.latin != null){
            fontName = textProperties.latin.typeface;
        }
        if(fontName == null) {
            fontName = titleFont.getName();
        }
        // Any strike value other than "noStrike" sets the flag passed as superScription.
        boolean superScription = (textProperties.strike != null && textProperties.strike.compareTo("noStrike") != 0);
        byte family = (textProperties.latin != null && textProperties.latin.pitchFamily != null) ? textProperties.latin.pitchFamily.byteValue() : titleFont.family;
        boolean bold = (textProperties.b != null) ? textProperties.b.booleanValue() : (isTitle || isHeader);
        // sz is in hundredths of a point, and the float cast comes before the division, so 1450
        // gives 14.5.
        float size =  (textProperties.sz != null && textProperties.sz.value != null)?(float)textProperties.sz.value.intValue()/100 : isTitle?18:10;

        boolean italic = (textProperties.i == null) ? false : (boolean)textProperties.i;
        int under;
        if(textProperties.u != null && textProperties.u.compareTo("none") != 0) {
            // "dbl" and "wavyDbl" give 2, any other value except "none" gives 1, and an absent
            // value or "none" gives 0.
            under = textProperties.u.compareTo("dbl") == 0 || textProperties.u.compareTo("wavyDbl") == 0 ? 2 : 1;
        } else {
            under = 0;
        }

        byte underline = (byte)under;
        return new FontFormat(fontName, size, family, bold, italic, underline, superScription, (byte) 0, fontcolor);
    }

    /**
     * Only the exact tags "ko-KR", "ja-JP", "zh-CN" and "zh-TW" pick the East Asian face. A null,
     * a differently cased tag or any other tag picks Latin. The tag itself is still passed to the
     * theme.
     */
    public static String getLangFontFace(String aLang, DrawingMLTheme aThemeFontScheme) {
        ThemeFontFace language = ThemeFontFace.LATIN;
        if(aLang != null) {
            language = aLang.equals("ko-KR")?ThemeFontFace.EAST_ASIAN:
                    (aLang.equals("ja-JP")?ThemeFontFace.EAST_ASIAN:
                    (aLang.equals("zh-CN")?ThemeFontFace.EAST_ASIAN:
                    (aLang.equals("zh-TW")?ThemeFontFace.EAST_ASIAN:ThemeFontFace.LATIN)));
        }

        return aThemeFontScheme.getFontFace(language, aLang);
    }

    public static MSOColor getMSORGBColor(MSOColor aColor, IShape shape) {
        // The shape's container, not the shape itself, is the context against which scheme colours
        // are resolved.
        return getMSORGBColor(aColor, shape.getContainer());
    }

    /**
     * A colour that is not a scheme colour is returned as the same object. A scheme value below 4
     * is remapped in place, which changes the caller's MSOColor, so 2 becomes 15 before resolving.
     * The result is always a new MSOColor built from the resolved AWT Color.
     */
    public static MSOColor getMSORGBColor(MSOColor aColor, ShapeContainer shapeHolder) {
        // 8 = scheme color
        if (aColor.type == 8) {
            int idx = aColor.value;
            if (idx < 4) {
                aColor.value = convertSchemeIndex(idx);
            }
            Color color = aColor.resolveColor(shapeHolder, 255);
            aColor = new MSOColor(color);
        }

        return aColor;
    }

    public static byte getPatternFillType(String value) {
        byte result;
        // Names must match exactly. "none" gives 0, and an unknown name gives -1. A null value
        // throws at the first equals.
        if (value.equals("none"))
            result = 0;
        else if (value.equals("solid"))
            result = 1;
        else if (value.equals("darkGray"))
            result = 19;
        else if (value.equals("mediumGray"))
            result = 3;
        else if (value.equals("lightGray"))
            result = 26;
        else if (value.equals("gray125"))
            result = 18;
        else if (value.equals("gray0625"))
            result = 10;
        else if (value.equals("darkHorizontal"))
            result = 45;
        else if (value.equals("darkVertical"))
            result = 37;
        else if (value.equals("darkDown"))
            result = 20;
        else if (value.equals("darkUp"))
            result = 28;
        else if (value.equals("darkGrid"))
            result = 25;
        else if (value.equals("darkTrellis"))
            result = 40;
        else if (value.equals("lightHorizontal"))
            result = 13;
        else if (value.equals("lightVertical"))
            result = 5;
        else if (value.equals("lightDown"))
            result = 4;
        else if (value.equals("lightUp"))
            result = 12;
        else if (value.equals("lightGrid"))
            result = 9;
        else if (value.equals("lightTrellis"))
            result = 34;
        else
            result = -1;
        return result;
    }

    public static int getSupbookTabIndex(SupBook rSupbook, String rTab) {
        // A linear, case-sensitive search that returns the index of the first exact match, or -1
        // when no sheet name matches.
        String[] rTableNames = rSupbook.getSheetNames();

        for (int rI=0; rI<rTableNames.length; rI++) {
            if (rTableNames[rI].equals(rTab)) {
                return rI;
            }
        }

        // not found it.
        return -1;
    }

    private static boolean hasFillSchemeColor(FillFormat aFormat) {
        boolean bFound =  false;

        // solid color
        if (aFormat.getColor().type == 8 || aFormat.getBackColor().type == 8) {
            bFound = true;
        // gradient color
        } else if (aFormat.getGradient() != null && aFormat.getGradient().getColorElements() != null) {
            java.util.List list = aFormat.getGradient().getColorElements();
            for (int index = 0; index < list.size(); index++) {
                GradientColorElement ele = (GradientColorElement) list.get(index);
                if (ele.color.type == 8) {
                    bFound = true;
                    break;
                }
            }
        } else {
            // no scheme color here
            bFound = false;
        }

        return bFound;
    }

    private static boolean hasLineSchemeColor(LineFormat aFormat) {
        boolean bFound =  false;

        // Only the line's colour and back colour are examined.
        if (aFormat.getColor().type == 8 || aFormat.getBackColor().type == 8) {
            bFound = true;
        }

        return bFound;
    }

    private static boolean hasShadowSchemeColor(OuterShadowFormat aFormat) {
        boolean bFound =  false;

        // Only the shadow's main and second colours are examined.
        if (aFormat.getColor().type == 8 || aFormat.getSecondColor().type == 8) {
            bFound = true;
        }

        return bFound;
    }

    public static boolean isLinearGradient(String value) {
        // Only "path" gives false; "linear" and every other value give true. A null value throws
        // at the first equals.
        if (value.equals("linear")) {
            return true;
        } else if (value.equals("path")) {
            return false;
        }
        return true;
    }

    public static boolean isTrue(String bool) {
        // The comparison is case-sensitive, so "TRUE" or "yes" gives false. A null value gives
        // false because the constant strings are the receivers of equals.
        if ("1".equals(bool) || "true".equals(bool) || "on".equals(bool)) {
            return true;
        }
        return false;
    }

    /**
     * Converts a DrawingML colour element into an AWT Color without any theme lookup. Scheme
     * colours and unrecognised types give null. Preset, sRGB and system colours go through the
     * Color(int) constructor, which makes the result opaque and discards any alpha in the integer.
     */
    public static Color makeColorFromCTColor(Object color) {
        Color result = null;

        // HSL : 3개의 값으로 만들어준다.
        if (color instanceof DrawingMLCTHslColor) {
            DrawingMLCTHslColor hslColor = (DrawingMLCTHslColor) color;

            // compute the color code.
            float[] rgb = HslConverter.toRgb(hslColor.hue.getAngle().value.intValue(),
                    hslColor.sat.value.intValue(), hslColor.lum.value.intValue());

            // The float constructor requires each component to be between 0.0 and 1.0 and throws
            // IllegalArgumentException otherwise.
            result = new Color(rgb[0], rgb[1], rgb[2]);
        }

        // SchemeColor
        else if (color instanceof DrawingMLCTSchemeColor) {
            // scheme colors are not converted here
        }

        // Preset Color
        else if (color instanceof DrawingMLCTPresetColor) {
            DrawingMLCTPresetColor presetColor = (DrawingMLCTPresetColor) color;
            result = new Color(PresetColors.getRGB(presetColor.val));
        }

        // RGBColor
        else if (color instanceof DrawingMLCTScRgbColor) {
            DrawingMLCTScRgbColor scRgbColor = (DrawingMLCTScRgbColor) color;
            // Each scRGB channel is converted separately by DrawingMLColorUtil.toColorComponent
            // before the int constructor is used.
            result = new Color(DrawingMLColorUtil.toColorComponent(scRgbColor.r.value.intValue()),
                    DrawingMLColorUtil.toColorComponent(scRgbColor.g.value.intValue()), DrawingMLColorUtil.toColorComponent(scRgbColor.b.value.intValue()));
        }

        else if (color instanceof DrawingMLCTSRgbColor) {
            DrawingMLCTSRgbColor sRgbColor = (DrawingMLCTSRgbColor) color;
            result = new Color(sRgbColor.getVal().getColor().getRGB());
        }
        // SystemColor
        else if (color instanceof DrawingMLCTSystemColor) {
            result = new Color(SystemColors.getRGB(((DrawingMLCTSystemColor) color).val));
        }
        return result;
    }

    /**
     * Accepts only ASCII digits: no sign, no spaces and no plus, so "42" gives 42 while "-1" or "
     * 7" throws NumberFormatException. An empty string gives 0. There is no range check, so values
     * past Integer.MAX_VALUE wrap around instead of throwing.
     */
    public static final int parseInt(String s) {
        if (s == null) {
            throw new NumberFormatException("null");
        }
        int l = s.length();
        int number = 0;

        for (int i = 0; i < l;) {
            int y = s.charAt(i++) - '0';
            if (y >= 0 && y <= 9) {
                number = (number * 10) + y;
            } else {
                throw new NumberFormatException("For input string: \"" + s + "\"");
            }
        }
        return number;
    }

    public static final short parseShort(String s) {
        // The narrowing cast keeps the low 16 bits, so "40000" gives -25536.
        int number = parseInt(s);
        return (short) number;
    }

    // Print converter
    public static String toStringConverter(String s) {
        // find sheet name begin
        String o = s;
        // Inserts '[' after the last backslash and then removes the first '[' in the string. For
        // "C:\dir\Book.xlsx" the inserted bracket is the first one, so the input comes back
        // unchanged. With no backslash, q is -1, and the bracket added at position 0 is the one
        // removed. If an earlier '[' exists, as in "C:\[a]\Book", that earlier one is removed
        // instead, giving "C:\a]\[Book".
        int q = o.lastIndexOf('\\');
        o = o.substring(0, q + 1) + "[" + o.substring(q + 1);
        q = o.indexOf('[');
        o = o.substring(0, q) + o.substring(q + 1);

        return o;
    }

    /**
     * Every method and field is static, so an instance holds no state of its own.
     */
    public XlsxReadUtil() {}
}
