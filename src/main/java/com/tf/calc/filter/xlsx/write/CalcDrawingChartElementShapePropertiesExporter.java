/*
 * Writes a chart element's DrawingML shape properties as a spPr element through the inherited
 * PrintWriter. writePartElement emits a fill, then an outline, then an optional shadow, which is
 * the order the shape-properties schema requires. When a fill-effect shape is set, its FillFormat
 * decides the fill. Pattern, picture, texture and gradient fills are written by
 * writeFillEffectElement, and solid fills by writeFillElement, so at most one fill element
 * appears. Without a fill effect, the area record's pattern and palette colour decide. Callers
 * configure the fill effect, line weight type and shadow through the setters before writing.
 */
package com.tf.calc.filter.xlsx.write;

import com.tf.common.imageutil.TFPicture;
import com.tf.cvchart.doc.ChartDocument;
import com.tf.cvchart.doc.ChartGroup;
import com.tf.cvchart.doc.rec.AreaFormatRec;
import com.tf.cvchart.doc.rec.FillEffectFormat;
import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.cvcalc.filter.xlsx.reader.XlsxReadUtil;
import com.tf.drawing.BlipFormat;
import com.tf.drawing.FillFormat;
import com.tf.drawing.GradientColorElement;
import com.tf.drawing.IShape;
import com.tf.drawing.RatioBounds;
import com.tf.drawing.gradientmodel.GradientProperty;
import com.tf.spreadsheet.doc.SpreadsheetDocument;

import java.awt.Color;
import java.io.PrintWriter;
import java.util.List;

/**
 * Shape properties for elements in chart drawing object
 */
public class CalcDrawingChartElementShapePropertiesExporter extends ChartPartExporter {

    /**
     * Fallback fill source, read only when fillEffectFormat is null: fillPattern 0 means no fill,
     * and any other value means a solid palette colour.
     */
    private AreaFormatRec areaFormat;
    /**
     * Outline source; when null, no a:ln element is written at all.
     */
    private LineFormatRec lineFormat;
    /**
     * Null by default; when set, its shape's FillFormat decides the fill and areaFormat is
     * ignored.
     */
    private FillEffectFormat fillEffectFormat;
    /**
     * Its book palette turns the records' colour indexes into RGB values.
     */
    private SpreadsheetDocument sheet;

    /**
     * Passed to XlsxWriteUtil.convertLineWeight together with the weight style derived in
     * writeLineElement; the legend exporter sets it to 4.
     */
    private int lineWeightType = 0;

    /**
     * Embeds picture and texture fills and supplies their relationship id; when it is null, no
     * blipFill is written.
     */
    private IChartImageExporter imageExporter;

    /**
     * When true, an outer shadow effect list follows the outline.
     */
    private boolean hasShadow = false;

    public CalcDrawingChartElementShapePropertiesExporter(IChartImageExporter imageExporter, AreaFormatRec AreaFormatRec, LineFormatRec lineFormatRec,
            ChartDocument chartDoc, ChartGroup chartGroup, SpreadsheetDocument sheet, PrintWriter pw) {
        super(chartDoc, chartGroup, pw);

        this.imageExporter = imageExporter;
        this.areaFormat = AreaFormatRec;
        this.lineFormat = lineFormatRec;
        this.sheet = sheet;
        // Sets the inherited element name to spPr, the DrawingML shape-properties tag.
        name = "spPr";
    }

    /**
     * @param shape
     * @param gradientColorList
     * @return RGB color strings of the gradient stops
     */
    private String[] convertToStrColorForRGB(IShape shape, List gradientColorList) {
        // Holds one hex string per gradient stop in list order, so its indexes line up with
        // getPositionFromColorElementList; each colour is resolved against the shape before its
        // RGB value is formatted.
        String[] strColors = new String[gradientColorList.size()];
        // color
        for (int i = 0; i < gradientColorList.size(); i++) {
            strColors[i] = XlsxWriteUtil.getStrColorForRGB(((GradientColorElement) gradientColorList.get(i)).color.toColor(shape).getRGB());
        }

        return strColors;
    }

    /**
     * @param colorElementList
     * @return positions of the gradient stops in 1/100000
     */
    private String[] getPositionFromColorElementList(List colorElementList) {
        String[] positions = new String[colorElementList.size()];
        for (int i = 0; i < colorElementList.size(); i++) {
            // Positions are fractions scaled to the 0..100000 range of a:gs pos and truncated; for
            // example, 0.5 becomes "50000" and 0.333 becomes "33300".
            positions[i] = String.valueOf((int) (((GradientColorElement) colorElementList.get(i)).getPosition() * 100000));
        }

        return positions;
    }

    /**
     * write fill effect element ex) <a:gradFill rotWithShape="1"/> <a:blipFill dpi="0" rotWithShape="0"/> <a:pattFill prst="pct5"/>
     */
    private void writeFillEffectElement() {
        // With no fill-effect format this writes nothing, and writeFillElement falls back to the
        // area record.
        if (fillEffectFormat != null) {
            IShape shape = fillEffectFormat.shape;
            FillFormat fillFormat = shape.getFillFormat();
            int fillType = fillFormat.getFillType();

            // Solid fills are skipped here because writeFillElement writes them; every other type
            // that is neither pattern nor image is treated as a gradient.
            if (fillType == FillFormat.TYPE_PATTERN) {
                // pattern fill
                writePatternFillElement();
            } else if (fillType == FillFormat.TYPE_PICTURE || fillType == FillFormat.TYPE_TEXTURE) {
                // image fill
                writeImageElement();
            } else if (fillType != FillFormat.TYPE_SOLID) {
                // gradient fill
                writeGradFillElement();
            }
        }
    }

    /**
     * write gradient fill entry: <a:gradFill> with <a:gsLst>, followed by either <a:lin> and <a:tileRect/>
     * or <a:path> with <a:fillToRect> and <a:tileRect>
     */
    private void writeGradFillElement() {
        IShape shape = fillEffectFormat.shape;
        FillFormat fillFormat = shape.getFillFormat();

        String[] _positions, _strColors;
        GradientProperty _gradProp = fillFormat.getGradient();
        // Multi-stop gradients carry an explicit colour list; without one, the gradient is built
        // from the fill format's fore and back colours.
        if (_gradProp.getColorElements() != null) {
            // 1. colors
            List _colorElementList = fillFormat.getGradient().getColorElements();
            _strColors = convertToStrColorForRGB(shape, _colorElementList);
            _positions = getPositionFromColorElementList(_colorElementList);
        } else {
            // 2. color1, color2
            // keep the begin color value to restore it afterwards
            int bfilleffectType = fillFormat.getColor().value;
            // temporarily substitute the begin color value for this type
            if ((fillFormat.getColor().type == 8) && (fillFormat.getColor().value == 78)) {
                // The substitution changes the FillFormat held by the shape itself, so the saved
                // value is put back right after both colours are resolved.
                fillFormat.getColor().value = 65;
            }
            // Opacity in 0..1 is scaled to an alpha of 0..255 and truncated; for example, 0.5
            // gives 127.
            Color beginColor = fillFormat.getColor().resolveColor(shape.getContainer(), (int) (fillFormat.getOpacity() * 255));
            Color endColor = fillFormat.getBackColor().resolveColor(shape.getContainer(), (int) (fillFormat.getOpacity2() * 255));
            fillFormat.getColor().value = bfilleffectType;

            // gradient color
            _strColors = new String[2];
            // A two-colour gradient always spans the whole range, with the begin colour at 0 and
            // the end colour at 100000.
            _positions = new String[2];
            _strColors[0] = XlsxWriteUtil.getStrColorForRGB(beginColor.getRGB());
            _strColors[1] = XlsxWriteUtil.getStrColorForRGB(endColor.getRGB());
            _positions[0] = "0";
            _positions[1] = "100000";
        }

        // write
        String rotWithShape = (_gradProp.isRotateWithShape()) ? "1" : "0";
        pw.print("<a:gradFill rotWithShape=\"" + rotWithShape + "\">");
        // (1) gsList
        pw.print("<a:gsLst>");
        // The loop is bounded by the colour count; both branches build the positions array with
        // the same length.
        for (int i = 0; i < _strColors.length; i++) {
            String pos = _positions[i];
            pw.print("<a:gs pos=\"" + pos + "\">");
            pw.print("<a:srgbClr val=\"" + _strColors[i] + "\">");
            pw.print("</a:srgbClr>");
            pw.print("</a:gs>");
        }
        pw.print("</a:gsLst>");
        // (2) lin
        String scaled = (_gradProp.isScaled()) ? "1" : "0";
        // A path value of -1 marks a linear gradient; any other value writes a path gradient
        // instead.
        if (_gradProp.path == -1) {
            // The angle is scaled by 60000 because DrawingML angles are in 60000ths of a degree;
            // for example, 45 becomes 2700000.
            int ang = (int) (60000d * _gradProp.angle);
            pw.print("<a:lin ang=\"" + ang + "\"" + " scaled=\"" + scaled + "\" />");
            pw.print("<a:tileRect/>");
        } else {
            // (2) path
            RatioBounds fillToRect = _gradProp.fillToRect;
            RatioBounds tileRect = _gradProp.getTileRect();
            String path;
            // Path 1 maps to circle, 2 to rect, and 0 or any unknown value to shape.
            switch (_gradProp.path) {
                case 1:
                    path = "circle";
                    break;
                case 2:
                    path = "rect";
                    break;
                case 0:
                default:
                    path = "shape";
            }
            pw.print("<a:path path=\"" + path + "\">");
            // Rectangle sides are fractions scaled to 100000ths and truncated, so 0.5 on every
            // side writes 50000; a null rectangle is omitted.
            if (fillToRect != null) {
                pw.print("<a:fillToRect");
                pw.print(" l=\"" + (int) (100000 * fillToRect.left) + "\"");
                pw.print(" t=\"" + (int) (100000 * fillToRect.top) + "\"");
                pw.print(" r=\"" + (int) (100000 * fillToRect.right) + "\"");
                pw.print(" b=\"" + (int) (100000 * fillToRect.bottom) + "\"");
                pw.print(" />");
            }
            pw.print("</a:path>");
            // (3) tileRect
            if (tileRect != null) {
                pw.print("<a:tileRect");
                pw.print(" l=\"" + (int) (100000 * tileRect.left) + "\"");
                pw.print(" t=\"" + (int) (100000 * tileRect.top) + "\"");
                pw.print(" r=\"" + (int) (100000 * tileRect.right) + "\"");
                pw.print(" b=\"" + (int) (100000 * tileRect.bottom) + "\"");
                pw.print(" />");
            }
        }

        // end
        pw.print("</a:gradFill>");
    }

    /**
     * <a:blipFill dpi="0" rotWithShape="0"> <a:blip xmlns:r="http://schemas.openxmlformats.org/officeDocument/2006/relationships" r:embed="rId2"/>
     * <a:srcRect/> <a:stretch> <a:fillRect/> </a:stretch> </a:blipFill>
     */
    private void writeImageElement() {
        // Without an image exporter the picture cannot be embedded, so no fill is written.
        if (imageExporter != null) {
            IShape shape = fillEffectFormat.shape;
            TFPicture picture = null;
            FillFormat fillFormat = shape.getFillFormat();
            BlipFormat blipFormat = shape.getBlipFormat();
            // The picture object stored on a format is used only when that format's image index is
            // zero or negative.
            if (blipFormat != null && blipFormat.getImageIndex() <= 0) {
                Object pict = blipFormat.getObjectProperty(BlipFormat.PICTURE);
                if (pict != null && pict instanceof TFPicture) {
                    picture = (TFPicture) pict;
                }
            }
            // This is checked after the blip format, so a picture on the fill format replaces one
            // found on the blip format.
            if (fillFormat != null && fillFormat.getImageIndex() <= 0) {
                Object pict = fillFormat.getObjectProperty(FillFormat.PICTURE);
                if (pict != null && pict instanceof TFPicture) {
                    picture = (TFPicture) pict;
                }
            }

            if (picture != null) {
                int fillType = fillFormat.getFillType();
                // The image must be written first so that getRID returns this picture's
                // relationship id, which r:embed then uses as "rId" plus the number.
                imageExporter.writeImageElement(picture, shape);
                int rId = imageExporter.getRID();

                // write a:blipFill
                pw.print("<a:blipFill dpi=\"0\" rotWithShape=\"0\">");
                // write a:blip
                pw.print("<a:blip xmlns:r=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships\" r:embed=\"rId" + rId + "\"/>");

                // Textures repeat as a tile at 100% scale anchored top-left, while pictures
                // stretch over the whole shape.
                if (fillType == FillFormat.TYPE_TEXTURE) {
                    // tile
                    pw.print("<a:srcRect/>");
                    pw.print("<a:tile tx=\"0\" ty=\"0\" sx=\"100000\" sy=\"100000\" flip=\"none\" algn=\"tl\"/>");
                } else {
                    // stretch
                    pw.print("<a:srcRect/>");
                    pw.print("<a:stretch>");
                    pw.print("<a:fillRect/>");
                    pw.print("</a:stretch>");
                }

                pw.print("</a:blipFill>");
            }
        }
    }

    /**
     * write pattern fill element <a:pattFill prst="pct5"><a:fgClr><a:srgbClr val="0099CC"/></a:fgClr><a:bgClr><a:srgbClr val="CCCCFF"/></a:bgClr></a:pattFill>
     */
    private void writePatternFillElement() {
        // pattern fill
        IShape shape = fillEffectFormat.shape;
        FillFormat fillFormat = shape.getFillFormat();

        // The fore colour becomes fgClr and the back colour becomes bgClr, each with its own
        // opacity converted to an alpha of 0..255.
        Color beginColor = fillFormat.getColor().resolveColor(shape.getContainer(), (int) (fillFormat.getOpacity() * 255));
        Color endColor = fillFormat.getBackColor().resolveColor(shape.getContainer(), (int) (fillFormat.getOpacity2() * 255));

        // set fgClr, bgClr
        String fgClr = XlsxWriteUtil.getStrColorForRGB(beginColor.getRGB());
        String bgClr = XlsxWriteUtil.getStrColorForRGB(endColor.getRGB());
        // set pattern name
        TFPicture patternBlip = (TFPicture) fillFormat.getObjectProperty(FillFormat.PICTURE);
        if (patternBlip != null) {
            String prstName = XlsxWriteUtil.getFillEffectPatternName(XlsxReadUtil.getFillEffectPatternIndex(patternBlip));

            pw.print("<a:pattFill prst=\"" + prstName + "\">");
            pw.print("<a:fgClr>");
            pw.print("<a:srgbClr val=\"" + fgClr + "\"/>");
            pw.print("</a:fgClr>");
            pw.print("<a:bgClr>");
            pw.print("<a:srgbClr val=\"" + bgClr + "\"/>");
            pw.print("</a:bgClr>");
            pw.print("</a:pattFill>");
        }
    }

    /**
     * Write shadow effect element <a:effectLst> <a:outerShdw dist="35921" dir="2700000" algn="br"> <a:srgbClr val="000000"/> </a:outerShdw> </a:effectLst>
     */
    private void writeShadowEffectElement() {
        // Distance, direction and alignment are fixed values; only whether the shadow appears can
        // be configured.
        if (hasShadow) {
            pw.print("<a:effectLst>"); // start
            pw.print("<a:outerShdw dist=\"35921\" dir=\"2700000\" algn=\"br\">");
            pw.print("<a:srgbClr val=\"000000\"/>");
            pw.print("</a:outerShdw>");
            pw.print("</a:effectLst>"); // end
        }
    }

    /**
     * set fill effect format
     * 
     * @param fillEffectFormat
     */
    protected void setFillEffectFormat(FillEffectFormat fillEffectFormat) {
        // Must be set before writing; leaving it null selects the area-record fallback in
        // writeFillElement.
        this.fillEffectFormat = fillEffectFormat;
    }

    /**
     * @param lineWeightType
     */
    protected void setLineWeightType(int lineWeightType) {
        this.lineWeightType = lineWeightType;
    }

    /**
     * @param hasShadow
     */
    protected void setShadow(boolean hasShadow) {
        this.hasShadow = hasShadow;
    }

    /**
     * Write a:solidFill entry
     */
    protected void writeFillElement() {
        // solid fill
        if (fillEffectFormat != null) {
            IShape shape = fillEffectFormat.shape;
            FillFormat fillFormat = shape.getFillFormat();

            // Other fill types print nothing here because writeFillEffectElement already handled
            // them.
            if (fillFormat.getFillType() == FillFormat.TYPE_SOLID) {
                Color beginColor = fillFormat.getColor().resolveColor(shape.getContainer(), (int) (fillFormat.getOpacity() * 255));
                String outterClr = XlsxWriteUtil.getStrColorForRGB(beginColor.getRGB());
                pw.print("<a:solidFill>");
                pw.print("<a:srgbClr val=\"" + outterClr + "\"/>");
                pw.print("</a:solidFill>");
            }
        } else if (this.areaFormat != null) {
            // Only fillPattern 0 writes no fill; any other value writes a solid fill whose colour
            // comes from foreColorIndex, narrowed to a byte and looked up in the book palette.
            if (areaFormat.fillPattern == 0) {
                // no fill
                pw.print("<a:noFill/> ");
            } else {
                // solid fill
                String outterClr = XlsxWriteUtil.getStrColorForRGB(sheet.getBook().getPalette().getRGB((byte) areaFormat.foreColorIndex));
                pw.print("<a:solidFill>");
                pw.print("<a:srgbClr val=\"" + outterClr + "\"/>");
                pw.print("</a:solidFill>");
            }
        }
    }

    /**
     * write a:ln entry with sub-elements
     */
    protected void writeLineElement() {

        // line
        if (this.lineFormat != null) {
            boolean isPatt = false;
            int lineWidth;
            int lineStyle;
            String dashStyle;
            String patStyle;

            // The colour index is narrowed to a byte before the palette lookup, in the same way as
            // the area fore colour.
            String lineColor = XlsxWriteUtil.getStrColorForRGB(sheet.getBook().getPalette().getRGB(
                    (byte) lineFormat.colorIndex));

            // This is the default for dash patterns outside 0..8, whose switch branch sets only
            // patStyle.
            dashStyle = "solid";

            short lineDashType = lineFormat.pattern;

            // line weight
            switch (lineFormat.weight) {
                // Weight -1 maps to style 0, 0 to 1, 1 to 2, 2 to 3, and anything else to 1;
                // convertLineWeight then turns the style and lineWeightType into the w attribute.
                case -1:
                    lineStyle = 0;
                    break;
                case 0:
                    lineStyle = 1;
                    break;
                case 1:
                    lineStyle = 2;
                    break;
                case 2:
                    lineStyle = 3;
                    break;
                default:
                    lineStyle = 1;
                    break;
            }
            lineWidth = XlsxWriteUtil.convertLineWeight(lineWeightType, lineStyle);

            // line dash style
            switch (lineDashType) {
                // Patterns 0 to 4 are dash styles, 5 is an invisible line, and 6 to 8 are
                // percentage pattern fills; patStyle is printed only for 6 to 8.
                case 0:
                    dashStyle = "solid";
                    patStyle = "pct5";
                    break;
                case 1:
                    dashStyle = "lgDash";
                    patStyle = "pct5";
                    break;
                case 2:
                    dashStyle = "sysDash";
                    patStyle = "pct5";
                    break;
                case 3:
                    dashStyle = "lgDashDot";
                    patStyle = "pct5";
                    break;
                case 4:
                    dashStyle = "lgDashDotDot";
                    patStyle = "pct5";
                    break;
                case 5:
                    dashStyle = "solid";
                    patStyle = "pct5";
                    break;
                case 6:
                    dashStyle = "solid";
                    patStyle = "pct75";
                    isPatt = true;
                    break;
                case 7:
                    dashStyle = "solid";
                    patStyle = "pct50";
                    isPatt = true;
                    break;
                case 8:
                    dashStyle = "solid";
                    patStyle = "pct25";
                    isPatt = true;
                    break;

                default:
                    patStyle = "pct5";
                    break;
            }

            // write a:ln
            pw.print("<a:ln w=\"" + lineWidth + "\">");

            // Pattern 5 writes an empty fill inside a:ln. Patterns 6 to 8 draw the line colour
            // over white and carry no prstDash, which only the solid branch writes.
            if (lineDashType == 5) {
                // invisible
                pw.print("<a:noFill/> ");
            } else if (isPatt) {
                // pattern fill
                pw.print("<a:pattFill prst=\"" + patStyle + "\">");
                pw.print("<a:fgClr>");
                pw.print("<a:srgbClr val=\"" + lineColor + "\"/>");
                pw.print("</a:fgClr>");
                pw.print("<a:bgClr>");
                pw.print("<a:srgbClr val=\"FFFFFF\"/>");
                pw.print("</a:bgClr>");
                pw.print("</a:pattFill>");
            } else {
                // solid fill
                pw.print("<a:solidFill>");
                pw.print("<a:srgbClr val=\"" + lineColor + "\"/>");
                pw.print("</a:solidFill>");
                // prstDash
                pw.print("<a:prstDash val=\"" + dashStyle + "\"/>");
            }

            pw.print("</a:ln>");
        }
    }

    /**
     * Writes fill, then outline, then effects, as the shape-properties schema requires; the two
     * fill writers split the fill types between them, so at most one fill element is printed.
     */
    @Override
    protected void writePartElement() {
        // write fill effect entry
        writeFillEffectElement();

        // write a:solidFill entry
        writeFillElement();

        // write a:ln entry with sub-elements
        writeLineElement();

        // write shadow effect entry
        writeShadowEffectElement();
    }
}
