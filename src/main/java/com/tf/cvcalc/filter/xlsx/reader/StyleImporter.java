/*
 * Reads the styles XML with one StyleAction that is shared by every element; its start and end
 * handlers branch on the current section and on which font, fill, border, xf or dxf is open, and
 * all of that state lives in fields. Fonts, fills and borders are gathered into lists indexed by
 * their position in the file. Each xf later looks up its font, fill and border by id in those
 * lists, so it relies on those sections coming before cellStyleXfs and cellXfs, as they do in the
 * part. While a dxf is open, every element is routed to the dxf handlers, which turn each
 * attribute they meet into a property of a DifferentialFormat.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.common.util.NumberUtil;
import com.tf.io.Archive;
import com.tf.spreadsheet.doc.Book;
import com.tf.spreadsheet.doc.format.BorderProperty;
import com.tf.spreadsheet.doc.format.ByteProperty;
import com.tf.spreadsheet.doc.format.CellFormat;
import com.tf.spreadsheet.doc.format.ColorProperty;
import com.tf.spreadsheet.doc.format.DifferentialFormat;
import com.tf.spreadsheet.doc.format.FontFormat;
import com.tf.spreadsheet.doc.format.FormatProperty;
import com.tf.spreadsheet.doc.format.GradientFill;
import com.tf.spreadsheet.doc.format.GradientFillProperty;
import com.tf.spreadsheet.doc.format.GradientStop;
import com.tf.spreadsheet.doc.format.IntProperty;
import com.tf.spreadsheet.doc.format.ShortProperty;
import com.tf.spreadsheet.doc.format.StringProperty;
import com.tf.spreadsheet.doc.util.ColorInfo;
import com.thinkfree.io.DocumentSession;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.xml.sax.Attributes;

/**
 * Importer of the styles part ({@code xl/styles.xml}). It fills the book's number formats, fonts,
 * cell formats (cellXfs entry i at index i of {@code book.cellFormatTable}, because a cell's
 * {@code s} attribute is used as that index), the differential formats of conditional formatting
 * ({@code book.differentialFormatManager}, each with what its dxf gives) and the custom palette
 * ({@code indexedColors}).
 * <p>
 * Colours become palette indices through {@link XlsxReadUtil#getColorIndex(Attributes, Book)}, so
 * {@link Theme} must be built before this part is read. A custom palette comes last in the part,
 * so a part that has one is read twice: first the palette, then the rest against it.
 */
public class StyleImporter extends XMLPartImporter {
    /** Palette index of the automatic foreground (window text) colour. */
    private static final byte AUTO_FOREGROUND = 64;
    /** Palette index of the automatic background (window) colour. */
    private static final byte AUTO_BACKGROUND = 65;
    /** The last built-in number-format id the book knows. */
    private static final int LAST_BUILTIN_FORMAT = 49;

    private final Book book;

    /** numFmtId of the file -> index in book.formatStrMgr. */
    private final Map<Integer, Short> numberFormats = new HashMap<>();
    /** fontId of the file -> index in book.fontTable. */
    private final List<Short> fonts = new ArrayList<>();
    /** fillId of the file -> the fill's pattern, foreground and background. */
    private final List<byte[]> fills = new ArrayList<>();
    /** borderId of the file -> a format holding only the border. */
    private final List<CellFormat> borders = new ArrayList<>();
    /** The cell style formats (cellStyleXfs), that cellXfs entries name by xfId. */
    private final List<CellFormat> styleFormats = new ArrayList<>();

    /** The section being read: numFmts, fonts, fills, borders, cellStyleXfs, cellXfs, dxfs, colors. */
    private String section = "";
    /**
     * Next cellFormatTable slot to fill; it counts only the xf elements read inside cellXfs.
     */
    private int cellXfCount;
    /**
     * Next palette index that an indexedColors rgbColor entry overwrites; it counts entries by
     * position, not by any attribute.
     */
    private int indexedColorCount;
    /** Whether this pass reads only the custom palette. */
    private boolean paletteOnly;

    /** The font, fill, border or format being read. */
    private FontBuilder font;
    /**
     * Three bytes, in order: pattern, foreground palette index, background palette index.
     */
    private byte[] fill;
    private CellFormat border;
    /**
     * The border side element open inside a border or a dxf border, so that a following color
     * element knows which side it colours; it is null between sides.
     */
    private String borderSide;
    private CellFormat format;
    /**
     * Set once a gradient fill's first color has been taken, so that later stops do not overwrite
     * fill[1].
     */
    private boolean gradientColorTaken;

    /** The dxf being read; the font elements it gives, its gradient, stop position and border side style. */
    private DifferentialFormat dxf;
    /**
     * Font child elements seen in the current dxf font, kept in first-seen order; a repeated
     * element is recorded once, so it adds one property.
     */
    private final Set<String> fontChildren = new LinkedHashSet<>();
    private GradientFill gradient;
    private double stopPosition;
    private byte borderStyle;
    private ColorInfo borderColor;

    /**
     * A single instance suffices because all per-element state is held in the importer's fields,
     * not in the action.
     */
    private final TagAction styleAction = new StyleAction();

    public StyleImporter(Book book, XMLPartImporter parent, Archive archive, String name, DocumentSession session) {
        super(parent, archive, name, session);
        this.book = book;
    }

    @Override
    public boolean doImport() {
        // The whole part is read as bytes and searched as text for indexedColors; finding it
        // inside any text of the part also triggers the palette-only pass.
        byte[] part = archive.getBytes(getPartName());
        if (part != null && new String(part, StandardCharsets.UTF_8).contains("indexedColors")) {
            paletteOnly = true;
            // In this pass the action ignores every element except rgbColor, so no fonts, fills or
            // formats are added to the book yet.
            super.doImport();
            paletteOnly = false;
        }
        // The normal pass also meets the rgbColor entries and writes them again; resetting the
        // counter makes it write them to the same indices, starting at 0.
        indexedColorCount = 0;
        return super.doImport();
    }

    @Override
    protected void initTagActions() {
    }

    @Override
    protected TagAction createTagAction(String localName) {
        // Every element, whatever its name, gets the same action; the meaning of an element is
        // decided from the importer's fields.
        return styleAction;
    }

    /** One action for every element: what an element means depends on the section it is in. */
    private class StyleAction extends TagAction {
        @Override
        public void start(String localName, Attributes attrs) {
            if (paletteOnly) {
                if (localName.equals("rgbColor")) {
                    startRgbColor(attrs);
                }
                return;
            }
            // From a dxf start to its end, every element, even one named like a top-level element
            // such as font or border, is handled as part of the dxf.
            if (dxf != null) {
                startDxfElement(localName, attrs);
                return;
            }
            switch (localName) {
            case "numFmts":
            case "fonts":
            case "fills":
            case "borders":
            case "cellStyleXfs":
            case "cellXfs":
            case "cellStyles":
            case "dxfs":
            case "colors":
                section = localName;
                break;
            case "numFmt":
                startNumFmt(attrs);
                break;
            case "font":
                font = new FontBuilder();
                break;
            case "fill":
                // A fill with no pattern or colour elements stays pattern 0 with the automatic
                // foreground and background colours.
                fill = new byte[] { 0, AUTO_FOREGROUND, AUTO_BACKGROUND };
                gradientColorTaken = false;
                break;
            case "patternFill":
                if (fill != null) {
                    String type = attrs.getValue("patternType");
                    byte pattern = type != null ? XlsxReadUtil.getPatternFillType(type) : 0;
                    // A patternType that getPatternFillType does not know (a negative result) is
                    // read as pattern 0, the same as a missing patternType.
                    fill[0] = pattern < 0 ? 0 : pattern;
                }
                break;
            case "gradientFill":
                // A gradient shows as a solid fill of its first stop's colour.
                if (fill != null) {
                    fill[0] = 1;
                }
                break;
            case "border":
                border = new CellFormat();
                // The diagonal flags are set when the border starts because they are attributes of
                // the border element itself, not of a side.
                setDiagonalFlags(border, attrs);
                break;
            case "left":
            case "start":
            case "right":
            case "end":
            case "top":
            case "bottom":
            case "diagonal":
                startBorderSide(localName, attrs);
                break;
            case "xf":
                startXf(attrs);
                break;
            case "dxf":
                dxf = new DifferentialFormat();
                break;
            case "alignment":
                if (format != null) {
                    setAlignment(format, attrs);
                }
                break;
            case "protection":
                if (format != null) {
                    // When an attribute is missing, the cell stays locked and is not hidden,
                    // whatever the parent style said.
                    format.locked = XlsxReadUtil.getBoolean(attrs.getValue("locked"), true);
                    format.hidden = XlsxReadUtil.getBoolean(attrs.getValue("hidden"), false);
                }
                break;
            case "rgbColor":
                startRgbColor(attrs);
                break;
            case "color":
            case "fgColor":
            case "bgColor":
                startColor(localName, attrs);
                break;
            default:
                // Any other element, such as b, i, sz or name, is taken as a font child when a
                // font is open; outside a font it is ignored.
                if (font != null) {
                    font.set(localName, attrs);
                }
                break;
            }
        }

        @Override
        public void end(String localName) {
            if (paletteOnly) {
                return;
            }
            // The end of the dxf itself falls through to the switch below, which stores the
            // finished format and closes the dxf.
            if (dxf != null && !localName.equals("dxf")) {
                endDxfElement(localName);
                return;
            }
            switch (localName) {
            case "numFmts":
            case "fonts":
            case "fills":
            case "borders":
            case "cellStyleXfs":
            case "cellXfs":
            case "cellStyles":
            case "dxfs":
            case "colors":
                section = "";
                break;
            case "font":
                endFont();
                break;
            case "fill":
                endFill();
                break;
            case "border":
                endBorder();
                break;
            case "xf":
                endXf();
                break;
            case "dxf":
                // Dxfs are added in file order, so the n-th dxf of the part is the n-th one added
                // to the manager.
                book.differentialFormatManager.add(dxf);
                dxf = null;
                break;
            default:
                break;
            }
        }
    }

    private void startNumFmt(Attributes attrs) {
        String id = attrs.getValue("numFmtId");
        String code = attrs.getValue("formatCode");
        if (id == null || code == null) {
            return;
        }
        // A numFmtId that is not a number is stored under key 0; a later numFmt with the same id
        // replaces the earlier mapping.
        numberFormats.put(parseInt(id, 0), book.formatStrMgr.registerFormat(code));
    }

    /** The book's number-format index for a numFmtId of the file. */
    private short numberFormat(int id) {
        // A custom format registered from numFmts takes precedence, even when its id is also a
        // built-in one.
        Short index = numberFormats.get(id);
        if (index != null) {
            return index;
        }
        // A built-in id keeps its number; an undefined custom one shows as General.
        return (short) (id >= 0 && id <= LAST_BUILTIN_FORMAT ? id : 0);
    }

    private void endFont() {
        if (font == null) {
            return;
        }
        // The font is built even outside the fonts section, but it is recorded only there.
        FontFormat fontFormat = font.build();
        // fonts grows by one for each font in the section, so a cell xf's fontId is that font's
        // position in the file.
        if (section.equals("fonts")) {
            // The file's first font is the book's default font, index 0.
            int index = fonts.isEmpty() && book.fontTable.size() == 0
                    ? book.fontTable.add(fontFormat) : book.fontTable.getFontIndex(fontFormat);
            fonts.add((short) index);
        }
        font = null;
    }

    private void endFill() {
        if (fill == null) {
            return;
        }
        // Only fills inside the fills section are kept; the list index is the fillId that cellXfs
        // entries use.
        if (section.equals("fills")) {
            fills.add(fill);
        }
        fill = null;
    }

    private void endBorder() {
        if (border == null) {
            return;
        }
        // Positions in borders match the borderIds of the xf entries; the border's side colours
        // and styles were set as its children were read.
        if (section.equals("borders")) {
            borders.add(border);
        }
        border = null;
        borderSide = null;
    }

    /** An element inside a dxf: each attribute that the dxf sets becomes one of its properties. */
    private void startDxfElement(String localName, Attributes attrs) {
        switch (localName) {
        case "font":
            font = new FontBuilder();
            // The set is cleared for each dxf font, so a font child seen in an earlier dxf does
            // not add a property to this one.
            fontChildren.clear();
            break;
        case "numFmt":
            // The dxf keeps the raw numFmtId of the file (0 when it is missing or malformed), not
            // the book index that numberFormat would give.
            dxf.add(new ShortProperty(FormatProperty.FORMAT_ID, (short) parseInt(attrs.getValue("numFmtId"), 0)));
            if (attrs.getValue("formatCode") != null) {
                dxf.add(new StringProperty(FormatProperty.FORMAT_CODE, attrs.getValue("formatCode")));
            }
            break;
        case "patternFill":
            String type = attrs.getValue("patternType");
            // A dxf patternFill without a type means a solid fill.
            byte pattern = type != null ? XlsxReadUtil.getPatternFillType(type) : 1;
            // A patternType that getPatternFillType does not know (a negative result) becomes
            // pattern 0, as it does for cell fills.
            dxf.add(new ByteProperty(FormatProperty.PATTERN, pattern < 0 ? 0 : pattern));
            break;
        case "fgColor":
            dxf.add(new ColorProperty(FormatProperty.PATTERN_COLOR, dxfColor(attrs)));
            break;
        case "bgColor":
            dxf.add(new ColorProperty(FormatProperty.BACKGROUND_COLOR, dxfColor(attrs)));
            break;
        case "gradientFill":
            gradient = new GradientFill();
            // The gradient is linear unless its type is path; the edges are read for either type.
            gradient.linear = !"path".equals(attrs.getValue("type"));
            gradient.degree = NumberUtil.toDouble(attrs.getValue("degree"));
            gradient.left = NumberUtil.toDouble(attrs.getValue("left"));
            gradient.right = NumberUtil.toDouble(attrs.getValue("right"));
            gradient.top = NumberUtil.toDouble(attrs.getValue("top"));
            gradient.bottom = NumberUtil.toDouble(attrs.getValue("bottom"));
            // The gradient is added at its start, and its stops are appended to the same object as
            // the color elements that follow arrive.
            dxf.add(new GradientFillProperty(FormatProperty.GRADIENT_FILL, gradient));
            break;
        case "stop":
            // The position is kept until the stop's color element, which builds the GradientStop
            // with it.
            stopPosition = NumberUtil.toDouble(attrs.getValue("position"));
            break;
        case "border":
            if (XlsxReadUtil.getBoolean(attrs.getValue("diagonalUp"), false)) {
                dxf.add(new ByteProperty(FormatProperty.DIAGONAL_UP, (byte) 1));
            }
            if (XlsxReadUtil.getBoolean(attrs.getValue("diagonalDown"), false)) {
                dxf.add(new ByteProperty(FormatProperty.DIAGONAL_DOWN, (byte) 1));
            }
            break;
        case "left":
        case "start":
        case "right":
        case "end":
        case "top":
        case "bottom":
        case "diagonal":
            String style = attrs.getValue("style");
            borderSide = localName;
            // Style and colour are kept until the side ends; a side without a style, or with style
            // code 0, adds no property, even if it has a colour.
            borderStyle = style != null ? XlsxReadUtil.getBorderIndex(style) : 0;
            borderColor = new ColorInfo(ColorInfo.TYPE_AUTO, AUTO_FOREGROUND, 0);
            break;
        case "color":
            // The checks go font first, then gradient, then border side; a font or gradient left
            // open would take a color element meant for another part of the dxf.
            if (font != null) {
                font.color = XlsxReadUtil.getColorIndex(attrs, book);
                fontChildren.add(localName);
            } else if (gradient != null) {
                gradient.stops.add(new GradientStop(stopPosition, dxfColor(attrs)));
            } else if (borderSide != null) {
                borderColor = dxfColor(attrs);
            }
            break;
        case "protection":
            // Only the attributes present are added, so a dxf that gives just locked leaves the
            // hidden state of the cell as it is.
            if (attrs.getValue("locked") != null) {
                dxf.add(new ByteProperty(FormatProperty.LOCKED, flag(attrs.getValue("locked"))));
            }
            if (attrs.getValue("hidden") != null) {
                dxf.add(new ByteProperty(FormatProperty.HIDDEN, flag(attrs.getValue("hidden"))));
            }
            break;
        default:
            if (font != null) {
                font.set(localName, attrs);
                fontChildren.add(localName);
            }
            break;
        }
    }

    private void endDxfElement(String localName) {
        switch (localName) {
        case "font":
            addDxfFont();
            font = null;
            break;
        case "gradientFill":
            gradient = null;
            break;
        case "left":
        case "start":
        case "right":
        case "end":
        case "top":
        case "bottom":
        case "diagonal":
            // Example: left style="thin" with a color child adds one BorderProperty on the left
            // side with that colour; left with no style adds nothing.
            if (borderStyle != 0) {
                // start maps to the left side and end to the right side, as for cell borders;
                // diagonal is the remaining case.
                int side = localName.equals("left") || localName.equals("start") ? FormatProperty.BORDER_LEFT
                        : localName.equals("right") || localName.equals("end") ? FormatProperty.BORDER_RIGHT
                        : localName.equals("top") ? FormatProperty.BORDER_TOP
                        : localName.equals("bottom") ? FormatProperty.BORDER_BOTTOM : FormatProperty.BORDER_DIAGONAL;
                dxf.add(new BorderProperty(side, borderStyle, borderColor));
            }
            borderSide = null;
            break;
        default:
            break;
        }
    }

    /** The font elements that the dxf gives, as properties. */
    private void addDxfFont() {
        // Only the children present in the dxf become properties; for example, a dxf font holding
        // just b adds a weight of 700, and size, name and colour are left to the cell's own font.
        for (String child : fontChildren) {
            switch (child) {
            case "name":
                dxf.add(new StringProperty(FormatProperty.FONT_NAME, font.name));
                break;
            case "sz":
                // The float size is rounded to the nearest int, so sz 10.5 gives 11.
                dxf.add(new IntProperty(FormatProperty.FONT_SIZE, Math.round(font.size)));
                break;
            case "b":
                dxf.add(new ShortProperty(FormatProperty.FONT_WEIGHT, (short) (font.bold ? 700 : 400)));
                break;
            case "i":
                dxf.add(new ByteProperty(FormatProperty.ITALIC, (byte) (font.italic ? 1 : 0)));
                break;
            case "strike":
                dxf.add(new ByteProperty(FormatProperty.STRIKEOUT, (byte) (font.strikeout ? 1 : 0)));
                break;
            case "u":
                dxf.add(new ShortProperty(FormatProperty.UNDERLINE, font.underline));
                break;
            case "vertAlign":
                dxf.add(new ShortProperty(FormatProperty.SCRIPT, font.script));
                break;
            case "color":
                dxf.add(new ColorProperty(FormatProperty.FONT_COLOR,
                        new ColorInfo(ColorInfo.TYPE_INDEXED, font.color, 0)));
                break;
            default:
                break;
            }
        }
    }

    /** A dxf colour: the palette index of the file's colour. */
    private ColorInfo dxfColor(Attributes attrs) {
        return new ColorInfo(ColorInfo.TYPE_INDEXED, XlsxReadUtil.getColorIndex(attrs, book), 0);
    }

    /**
     * value is never null here, since both callers check the attribute first; getBoolean's default
     * applies only to a null value.
     */
    private static byte flag(String value) {
        return (byte) (XlsxReadUtil.getBoolean(value, true) ? 1 : 0);
    }

    private void startBorderSide(String side, Attributes attrs) {
        // Sides outside a border element, such as those in a dxf, are handled by startDxfElement,
        // so this is only reached with a border open.
        if (border == null) {
            return;
        }
        borderSide = side;
        String style = attrs.getValue("style");
        // A side without a style attribute sets that side's style to 0, clearing it.
        byte code = style != null ? XlsxReadUtil.getBorderIndex(style) : 0;
        switch (side) {
        case "left":
        case "start":
            border.leftBorderStyle = code;
            break;
        case "right":
        case "end":
            border.rightBorderStyle = code;
            break;
        case "top":
            border.topBorderStyle = code;
            break;
        case "bottom":
            border.bottomBorderStyle = code;
            break;
        default:
            border.diagonalBorderStyle = code;
            break;
        }
    }

    private void setBorderColor(byte color) {
        // borderSide is non-null here, because the only caller tests it first.
        switch (borderSide) {
        case "left":
        case "start":
            border.leftBorderColor = color;
            break;
        case "right":
        case "end":
            border.rightBorderColor = color;
            break;
        case "top":
            border.topBorderColor = color;
            break;
        case "bottom":
            border.bottomBorderColor = color;
            break;
        default:
            border.diagonalBorderColor = color;
            break;
        }
    }

    /**
     * Bit 1 is diagonal-down and bit 2 diagonal-up, so a border with both attributes true gets
     * flags 3.
     */
    private static void setDiagonalFlags(CellFormat target, Attributes attrs) {
        byte flags = 0;
        if (XlsxReadUtil.getBoolean(attrs.getValue("diagonalDown"), false)) {
            flags |= 1;
        }
        if (XlsxReadUtil.getBoolean(attrs.getValue("diagonalUp"), false)) {
            flags |= 2;
        }
        target.diagonalBorderFlags = flags;
    }

    /**
     * The border of a borderId replaces the whole border of the xf, including the diagonal flags,
     * so nothing is kept from the parent style's border.
     */
    private static void copyBorder(CellFormat from, CellFormat to) {
        to.leftBorderStyle = from.leftBorderStyle;
        to.rightBorderStyle = from.rightBorderStyle;
        to.topBorderStyle = from.topBorderStyle;
        to.bottomBorderStyle = from.bottomBorderStyle;
        to.diagonalBorderStyle = from.diagonalBorderStyle;
        to.leftBorderColor = from.leftBorderColor;
        to.rightBorderColor = from.rightBorderColor;
        to.topBorderColor = from.topBorderColor;
        to.bottomBorderColor = from.bottomBorderColor;
        to.diagonalBorderColor = from.diagonalBorderColor;
        to.diagonalBorderFlags = from.diagonalBorderFlags;
    }

    private void startColor(String localName, Attributes attrs) {
        // Colours inside the colors section are palette data handled by startRgbColor, not colours
        // of fonts or fills.
        if (section.equals("colors")) {
            return;
        }
        // The index is computed before the open element is known, so it may be thrown away when no
        // case below matches.
        byte color = XlsxReadUtil.getColorIndex(attrs, book);
        // A font is tested before a fill, so the color of a font is never taken as a fill colour.
        if (font != null && localName.equals("color")) {
            font.color = color;
        } else if (fill != null && localName.equals("fgColor")) {
            fill[1] = color;
        } else if (fill != null && localName.equals("bgColor")) {
            fill[2] = color;
        } else if (fill != null && localName.equals("color") && !gradientColorTaken) {
            // The first gradient stop's colour.
            fill[1] = color;
            gradientColorTaken = true;
        } else if (border != null && borderSide != null && localName.equals("color")) {
            setBorderColor(color);
        }
    }

    /** An entry of indexedColors replaces the palette colour of the same index. */
    private void startRgbColor(Attributes attrs) {
        // Only rgbColor entries whose enclosing element, as getParent reports it, is indexedColors
        // change the palette.
        if (!getParent().equals("indexedColors")) {
            return;
        }
        String rgb = attrs.getValue("rgb");
        if (rgb != null) {
            // An eight-digit value drops its first two characters, which hold alpha, so "FF00FF00"
            // is parsed as the six digits "00FF00".
            String value = rgb.length() == 8 ? rgb.substring(2) : rgb;
            try {
                book.getPalette().setColor(indexedColorCount, Integer.parseInt(value, 16));
            } catch (NumberFormatException e) {
                // A malformed entry keeps the default colour.
            }
        }
        // The counter also advances for an entry with no rgb or a malformed one, so the next entry
        // still lands on its own index.
        indexedColorCount++;
    }

    private void startXf(Attributes attrs) {
        boolean cellXf = section.equals("cellXfs");
        if (!cellXf && !section.equals("cellStyleXfs")) {
            return;
        }
        // Only a cellXfs entry inherits; a cellStyleXfs entry starts from an empty format.
        CellFormat parentStyle = null;
        if (cellXf) {
            int xfId = parseInt(attrs.getValue("xfId"), 0);
            // A missing or malformed xfId gives 0, so such an entry inherits the first style
            // format when there is one.
            if (xfId < styleFormats.size()) {
                parentStyle = styleFormats.get(xfId);
            }
        }
        // The parent is copied, so later changes to this xf do not alter the style format that
        // other entries also inherit from.
        format = parentStyle != null ? parentStyle.copy() : new CellFormat();

        String numFmtId = attrs.getValue("numFmtId");
        // Each part is overridden only when its attribute is present and, for fonts, fills and
        // borders, is in range; otherwise the inherited value stays.
        if (numFmtId != null) {
            format.numberFormatId = numberFormat(parseInt(numFmtId, 0));
        }
        int fontId = parseInt(attrs.getValue("fontId"), -1);
        // A fontId that is negative, missing or beyond the fonts read so far leaves the inherited
        // font.
        if (fontId >= 0 && fontId < fonts.size()) {
            format.fontIndex = fonts.get(fontId);
        }
        int fillId = parseInt(attrs.getValue("fillId"), -1);
        if (fillId >= 0 && fillId < fills.size()) {
            byte[] f = fills.get(fillId);
            format.pattern = f[0];
            format.foregroundColor = f[1];
            format.backgroundColor = f[2];
        }
        int borderId = parseInt(attrs.getValue("borderId"), -1);
        if (borderId >= 0 && borderId < borders.size()) {
            copyBorder(borders.get(borderId), format);
        }
    }

    private void endXf() {
        // An xf outside cellXfs and cellStyleXfs (for example one inside cellStyles) opens no
        // format, so its end is ignored here.
        if (format == null) {
            return;
        }
        if (section.equals("cellXfs")) {
            // Entry i goes to index i, whatever formats are equal to it.
            book.cellFormatTable.set(cellXfCount++, format);
        } else if (section.equals("cellStyleXfs")) {
            styleFormats.add(format);
        }
        format = null;
    }

    /**
     * wrapText, shrinkToFit, indent and textRotation are always written, falling back to false or
     * 0, so an alignment element replaces those values inherited from the style.
     */
    private static void setAlignment(CellFormat target, Attributes attrs) {
        String horizontal = attrs.getValue("horizontal");
        if (horizontal != null) {
            // The value becomes its position in the list: "center" gives 2, and an unknown value
            // gives 0, general.
            target.horizontalAlignment = (byte) indexOf(horizontal,
                    "general", "left", "center", "right", "fill", "justify", "centerContinuous", "distributed");
        }
        String vertical = attrs.getValue("vertical");
        if (vertical != null) {
            // Here "center" gives 1, and an unknown value gives 0, top.
            target.verticalAlignment = (byte) indexOf(vertical, "top", "center", "bottom", "justify", "distributed");
        }
        target.wrapText = XlsxReadUtil.getBoolean(attrs.getValue("wrapText"), false);
        target.shrinkToFit = XlsxReadUtil.getBoolean(attrs.getValue("shrinkToFit"), false);
        target.indent = (byte) parseInt(attrs.getValue("indent"), 0);
        target.rotation = (short) parseInt(attrs.getValue("textRotation"), 0);
    }

    /**
     * The first matching name wins, and no match returns 0, the same as the first name.
     */
    private static int indexOf(String value, String... names) {
        for (int i = 0; i < names.length; i++) {
            if (names[i].equals(value)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Surrounding blanks are allowed: " 3 " gives 3, while "x" or null gives the fallback.
     */
    private static int parseInt(String value, int fallback) {
        if (value == null) {
            return fallback;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /**
     * Collects a {@code <font>} of styles.xml or an {@code <rPr>} of a rich string: the child
     * elements are the same ({@code b}, {@code i}, {@code u}, {@code strike}, {@code vertAlign},
     * {@code sz}, {@code color}, {@code name} or {@code rFont}, {@code family}, {@code charset}).
     */
    static class FontBuilder {
        /**
         * Defaults stand for children the font does not give; an empty font element builds an
         * 11-point Calibri font in the automatic foreground colour.
         */
        String name = "Calibri";
        float size = 11;
        boolean bold;
        boolean italic;
        byte underline;
        boolean strikeout;
        byte script;
        /**
         * This is the palette index read from the color child; build stores it in the FontFormat
         * as it is.
         */
        byte color = AUTO_FOREGROUND;
        byte family;
        byte charset;

        /** Takes one child element of the font; unknown ones (scheme, outline...) are ignored. */
        void set(String localName, Attributes attrs) {
            // Child elements carry their value in val; for b, i and strike a missing val means
            // true.
            String val = attrs.getValue("val");
            switch (localName) {
            case "b":
                bold = XlsxReadUtil.getBoolean(val, true);
                break;
            case "i":
                italic = XlsxReadUtil.getBoolean(val, true);
                break;
            case "strike":
                strikeout = XlsxReadUtil.getBoolean(val, true);
                break;
            case "u":
                // A u without val means single (1); double is 2, the accounting forms are 33 and
                // 34, and any other value such as none is 0.
                underline = (byte) (val == null || val.equals("single") ? 1
                        : val.equals("double") ? 2
                        : val.equals("singleAccounting") ? 33
                        : val.equals("doubleAccounting") ? 34 : 0);
                break;
            case "vertAlign":
                // superscript gives 1, subscript 2, and baseline or anything else 0.
                script = (byte) ("superscript".equals(val) ? 1 : "subscript".equals(val) ? 2 : 0);
                break;
            case "sz":
                try {
                    // A missing or unparseable sz keeps the size set before, which is 11 unless an
                    // earlier sz changed it.
                    size = Float.parseFloat(val);
                } catch (NumberFormatException | NullPointerException e) {
                    // The default size stays.
                }
                break;
            case "name":
            case "rFont":
                if (val != null) {
                    name = val;
                }
                break;
            case "family":
                family = (byte) parseInt(val, 0);
                break;
            case "charset":
                charset = (byte) parseInt(val, 0);
                break;
            default:
                break;
            }
        }

        FontFormat build() {
            // charset is not a constructor argument, so it is set on the built font afterwards.
            FontFormat f = new FontFormat(name, size, bold, italic, underline, strikeout, script, color, family);
            f.charset = charset;
            return f;
        }
    }
}
