/*
 * Routes the SAX events of a slide's DrawingML to handlers chosen by local name. It also keeps the
 * ShapeContext the handlers share, which the constructor hands to the importer as its
 * drawingHandler. start looks up the handler and pushes it, null included, with the name onto two
 * stacks; end pops both, so each end reaches the same handler object its start did. Character data
 * is taken only inside a t element and appended to the shape's TextContext. The table is filled
 * once in the constructor, several names can share one handler instance, and a Chain runs more
 * than one handler for a name.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.common.openxml.NsHandler;
import com.tf.drawing.ColorSchemeKey;
import com.tf.drawing.CoordinateSpace;
import com.tf.drawing.FillFormat;
import com.tf.drawing.MSOColor;
import com.tf.drawing.color.operations.ColorOperations;
import com.tf.drawing.color.operations.GroupColorOperation;
import com.tf.drawing.openxml.drawingml.defaultImpl.AdjustGuide;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.FloatRectangularBounds;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DList;
import com.tf.show.doc.text.AttributeSetCache;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.doc.text.TextAttributeUtil;
import com.tf.show.filter.xml.slideimport.PptxShowImporter;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

import org.apache.poi.sl.usermodel.PresetColor;
import org.xml.sax.Attributes;

/**
 * The DrawingML part of a slide parse: calls the {@link ElementHandler} registered for each local
 * name (the others are ignored) and keeps the one {@link ShapeContext} they share, which is also
 * the importer's {@code drawingHandler}.
 */
public class ParseContext implements NsHandler {

    /**
     * Offsets and sizes in EMU are divided by this to get points: 914400 EMU, one inch, gives 72
     * points.
     */
    private static final float EMU_PER_POINT = 12700f;

    /** The slide importer the handlers fill. */
    public PptxShowImporter importer;
    /** Local name to handler. */
    public final Map<String, ElementHandler> entries = new HashMap<>();

    /**
     * Made once and never replaced, so every handler and the importer see the same instance.
     */
    private final ShapeContext shapeContext = new ShapeContext();
    /** The handlers of the open elements that had one, to end them with the same object. */
    private final Stack<ElementHandler> open = new Stack<>();
    /**
     * Pushed and popped in step with open, so its top is the innermost element still open; the
     * character handler reads it.
     */
    private final Stack<String> names = new Stack<>();

    public ParseContext(PptxShowImporter importer) {
        this.importer = importer;
        // The importer gets the same ShapeContext that the handlers fill, so what they set is
        // visible to it.
        importer.drawingHandler = shapeContext;
        register();
    }

    public ShapeContext getShapeContext() {
        return shapeContext;
    }

    /** The local name of the parent of the element being handled, "" at the top. */
    public String getParentName() {
        // The parent is taken from the importer handler's context stack, not from names, as the
        // entry just below its top.
        Stack<?> stack = importer.getHandler().getContextStack();
        // With fewer than two entries there is no parent and "" is returned; String.valueOf turns
        // a null entry into "null".
        return stack.size() < 2 ? "" : String.valueOf(stack.get(stack.size() - 2));
    }

    @Override
    public void start(String namespaceUri, String localName, Attributes attrs) {
        ElementHandler handler = entries.get(localName);
        // A null handler is pushed too, so both stacks stay in step with the element nesting even
        // for names that have no handler.
        open.push(handler);
        names.push(localName);
        if (handler != null) {
            handler.start(localName, attrs);
        }
    }

    @Override
    public void end(String namespaceUri, String localName) {
        // An end with nothing open is ignored instead of failing on an empty stack.
        if (open.isEmpty()) {
            return;
        }
        ElementHandler handler = open.pop();
        names.pop();
        if (handler != null) {
            handler.end(localName);
        }
    }

    /** Text of a:t goes into the text being collected; a new character-type span starts at each
     * run's first character and where the type changes. */
    @Override
    public void charactersForNsHandler(char[] ch, int start, int length) {
        // Only the local name is checked, and only for the innermost open element, so text in any
        // other element, including the children of t, is dropped.
        if (names.isEmpty() || !"t".equals(names.peek())) {
            return;
        }
        TextContext text = shapeContext.textContext;
        for (int i = start; i < start + length; i++) {
            text.textOffset = text.getLength();
            // A span starts at the run's first character, where the length still equals runStart,
            // or where charType differs from the previous character's. Example: with runStart 5
            // and length 5, the first character starts a span, and a following character of the
            // same charType joins it.
            boolean newSpan = text.textOffset == text.runStart
                    || TextContext.charType(ch[i]) != text.lastCharType;
            text.appendChar(ch[i], newSpan);
        }
    }

    /**
     * A later put for the same name would replace the earlier handler, so the order of calls in
     * register decides any duplicate.
     */
    private void put(ElementHandler handler, String... localNames) {
        for (String name : localNames) {
            entries.put(name, handler);
        }
    }

    /**
     * One handler object serves all the names in a single put, so any state it holds is shared
     * across those names.
     */
    private void register() {
        // colours and their transforms
        put(new SrgbColorHandler(this), "srgbClr");
        put(new HslColorHandler(this), "hslClr");
        put(new SchemeColorHandler(this), "schemeClr", "prstClr", "sysClr");
        put(new ColorAlphaHandler(this), "alpha");
        put(new AlphaModColorHandler(this), "alphaMod");
        put(new TintColorHandler(this), "tint");
        put(new ShadeColorHandler(this), "shade");
        put(new SaturationColorHandler(this), "sat");
        put(new HueModColorHandler(this), "hueMod");
        put(new HueOffsetColorHandler(this), "hueOff");
        put(new InverseColorHandler(this), "inv");
        put(new GrayInverseColorHandler(this), "invGamma");
        put(new GrayscaleColorHandler(this), "gray");
        put(new ColorTintHandler(this), "comp");
        put(new BlueHandler(this), "blue");
        put(new BlueModHandler(this), "blueMod");
        put(new BlueOffHandler(this), "blueOff");
        put(new LuminanceHandler(this), "lumMod", "lumOff", "satMod", "satOff");
        // fills
        put(new Chain(this, new FillHandler(this), new SolidFillHandler(this)), "solidFill");
        // FillHandler starts first and ends last, so NoFillHandler's end, which switches the fill
        // off, runs before FillHandler's own end.
        put(new Chain(this, new FillHandler(this), new NoFillHandler(this)), "noFill");
        put(new FillHandler(this), "pattFill");
        put(new SolidFillHandler(this), "fgClr");
        put(new FillEndHandler(this), "bgClr");
        put(new GradientFillHandler(this), "gradFill");
        put(new GradientListHandler(this), "gsLst");
        put(new GradientStopHandler(this), "gs");
        put(new GradientLinearHandler(this), "lin");
        put(new GradientFillRectHandler(this), "fillToRect");
        put(new FillPropertiesHandler(this), "blipFill");
        put(new BlipEmbedHandler(this), "blip");
        put(new RelativeRectHandler(this), "srcRect");
        put(new StretchRectHandler(this), "fillRect");
        put(new TileInfoHandler(this), "tile");
        put(new BlipClearPropertyHandler(this), "clrChange");
        put(new BlipThresholdHandler(this), "biLevel");
        put(new AlphaModulateFixedHandler(this), "alphaModFix");
        put(new BlipGrayscaleHandler(this), "grayscl");
        put(new BlipFillHandler(this), "duotone");
        // lines and effects
        put(new LineFormatHandler(this), "ln", "lnL", "lnR", "lnT", "lnB", "lnTlToBr", "lnBlToTr");
        put(new LineDashHandler(this), "prstDash");
        put(new LineEndHandler(this), "headEnd", "tailEnd");
        put(new LineDefaultHandler(this), "round");
        put(new EffectListHandler(this), "effectLst");
        put(new OuterShadowHandler(this), "outerShdw", "prstShdw");
        put(new GlowHandler(this), "glow");
        // 3-D
        put(new Scene3DHandler(this), "lightRig");
        put(new Scene3DPositionHandler(this), "camera");
        put(new Scene3DDepthHandler(this), "backdrop");
        put(new Shape3DFormatHandler(this), "sp3d");
        put(new Shape3DCircleHandler(this), "bevelT");
        put(new Shape3DSizeHandler(this), "bevelB");
        put(new Shape3DColorHandler(this), "extrusionClr");
        put(new ColorCommitHandler(this), "contourClr");
        // geometry and transform
        put(new TransformHandler(this), "xfrm", "txXfrm");
        put(new OffsetHandler(this), "off", "ext", "chOff", "chExt");
        put(new PresetGeometryHandler(this), "prstGeom");
        put(new CustomGeometryHandler(this), "custGeom");
        put(new GuideHandler(this), "gd");
        put(new PathListHandler(this), "pathLst", "path");
        put(new PathLineToHandler(this), "lnTo");
        put(new PathArcToHandler(this), "arcTo");
        put(new CubicBezierHandler(this), "cubicBezTo");
        put(new ConnectionSiteHandler(this), "cxn");
        put(new ConnectionRefHandler(this), "stCxn", "endCxn");
        // style references
        put(new StyleRefMapHandler(this), "style");
        put(new StyleRefHandler(this), "lnRef", "fillRef", "effectRef", "fontRef");
        put(new BackgroundStyleRefHandler(this), "bgRef");
        // text
        put(new TextBodyPropertiesHandler(this), "bodyPr");
        put(new AutoFitHandler(this), "normAutofit", "spAutoFit", "noAutofit");
        put(new TextBodyHandler(this), "prstTxWarp");
        put(new TextStyleDefaultsHandler(this), "defaultTextStyle", "titleStyle", "bodyStyle", "otherStyle");
        put(new ParagraphEndHandler(this), "p");
        put(new ParagraphPropertiesHandler(this), "pPr", "defPPr", "lvl1pPr", "lvl2pPr", "lvl3pPr", "lvl4pPr",
                "lvl5pPr", "lvl6pPr", "lvl7pPr", "lvl8pPr", "lvl9pPr");
        put(new RunPropertiesHandler(this), "rPr", "defRPr", "endParaRPr");
        put(new RunHandler(this), "r");
        // fld starts a run just as r does, but RunHandler's end records a run only for r, so at
        // the end of fld it does nothing.
        put(new Chain(this, new RunHandler(this), new TextFieldHandler(this)), "fld");
        put(new TextRunHandler(this), "t");
        put(new LineBreakHandler(this), "br");
        put(new FontTypefaceHandler(this), "latin", "ea", "cs", "sym");
        put(new BulletCharHandler(this), "buChar");
        put(new BulletAutoNumHandler(this), "buAutoNum");
        put(new BulletColorHandler(this), "buClr");
        put(new BulletDisableHandler(this), "buClrTx");
        put(new BulletNoneHandler(this), "buNone");
        put(new SpacingPercentHandler(this), "spcPct");
        put(new SpacingPointHandler(this), "spcPts");
        put(new TabListHandler(this), "tabLst");
        put(new TabStopHandler(this), "tab");
        put(new HyperlinkHandler(this), "hlinkClick", "hlinkHover");
    }

    /** Several handlers for one element: started in order, ended in reverse order. */
    private static final class Chain extends ElementHandler {
        private final ElementHandler[] handlers;

        Chain(ParseContext context, ElementHandler... handlers) {
            super(context, new String[0]);
            this.handlers = handlers;
        }

        @Override
        public void start(String localName, Attributes attrs) {
            for (ElementHandler h : handlers) {
                h.start(localName, attrs);
            }
        }

        @Override
        public void end(String localName) {
            // Ending in reverse keeps the nesting: the handler started first is ended last.
            for (int i = handlers.length - 1; i >= 0; i--) {
                handlers[i].end(localName);
            }
        }
    }

    /** a:schemeClr, a:prstClr and a:sysClr: the colour the other colour handlers then modify. */
    private static final class SchemeColorHandler extends ElementHandler {
        SchemeColorHandler(ParseContext context) {
            super(context, new String[0]);
        }

        @Override
        public void startElement(String localName, Attributes attrs) {
            String val = attrs.getValue("val");
            DrawingMLMSOColor color = null;
            // An unknown scheme name, an unknown preset, a preset without a colour, or a sysClr
            // without lastClr leaves color null, and the element then changes nothing.
            if ("schemeClr".equals(localName)) {
                ColorSchemeKey key = ColorSchemeKey.forName(val);
                color = key == null ? null : new DrawingMLMSOColor(MSOColor.TYPE_SCHEME, key.getIndex());
            } else if ("prstClr".equals(localName)) {
                PresetColor preset = PresetColor.valueOfOoxmlId(val);
                color = preset == null || preset.color == null ? null : new DrawingMLMSOColor(preset.color);
            } else if (attrs.getValue("lastClr") != null) {
                // lastClr is read as hex RGB, so "FF0000" gives red; Integer.parseInt throws on
                // text that is not hex.
                color = new DrawingMLMSOColor(new Color(Integer.parseInt(attrs.getValue("lastClr"), 16)));
            }
            if (color == null) {
                return;
            }
            // Inside a duotone the second colour is the override, as for srgbClr.
            if (shapeContext().color != null && currentTag().equals("duotone")) {
                shapeContext().colorOverride = color;
            } else {
                // Outside a duotone, or while no colour is set yet, the value replaces color.
                shapeContext().color = color;
            }
        }
    }

    /** a:lumMod, a:lumOff, a:satMod, a:satOff on the colour being read (val in 1/1000 %). */
    private static final class LuminanceHandler extends ElementHandler {
        LuminanceHandler(ParseContext context) {
            super(context, new String[0]);
        }

        @Override
        public void startElement(String localName, Attributes attrs) {
            // Modifiers go to the override when one is set, and otherwise to color; with neither
            // set, or with no val, the element is ignored.
            DrawingMLMSOColor color = shapeContext().colorOverride != null
                    ? shapeContext().colorOverride : shapeContext().color;
            String val = attrs.getValue("val");
            if (color == null || val == null) {
                return;
            }
            // val is in thousandths of a percent, so 100000 is 1.0 and 75000 gives 0.75;
            // Integer.parseInt throws on a value that is not an integer.
            float f = Integer.parseInt(val) / 100000f;
            // Any name other than lumMod, lumOff and satMod falls through to satOff, which holds
            // because the table registers this handler for only these four names.
            GroupColorOperation op = "lumMod".equals(localName) ? ColorOperations.lumMod(f)
                    : "lumOff".equals(localName) ? ColorOperations.lumOff(f)
                    : "satMod".equals(localName) ? ColorOperations.satMod(f) : ColorOperations.satOff(f);
            color.addOperations(op);
        }
    }

    /** a:noFill: the fill or line that FillHandler applies is invisible. */
    private static final class NoFillHandler extends ElementHandler {
        NoFillHandler(ParseContext context) {
            super(context, new String[0]);
        }

        @Override
        public void endElement(String localName) {
            // The fill is switched off only at the element's end; with no fillFormat set, nothing
            // changes.
            FillFormat fill = shapeContext().fillFormat;
            if (fill != null) {
                fill.setFilled(false);
                            }
        }
    }

    /** a:off, a:ext (into the bounds of the xfrm) and a:chOff, a:chExt (its child space). */
    private static final class OffsetHandler extends ElementHandler {
        OffsetHandler(ParseContext context) {
            super(context, new String[0]);
        }

        @Override
        public void startElement(String localName, Attributes attrs) {
            // ext and chExt end in "xt" while off and chOff do not, which picks cx/cy or x/y.
            boolean ext = localName.endsWith("xt");
            String a = attrs.getValue(ext ? "cx" : "x");
            String b = attrs.getValue(ext ? "cy" : "y");
            // A missing coordinate skips the element; Long.parseLong throws on text that is not a
            // number.
            if (a == null || b == null) {
                return;
            }
            // Example: 1270000 EMU gives 100 points.
            float x = Long.parseLong(a) / EMU_PER_POINT;
            float y = Long.parseLong(b) / EMU_PER_POINT;
            // chOff and chExt set the child coordinate space only when one exists, and they never
            // touch the bounds.
            if (localName.startsWith("ch")) {
                CoordinateSpace space = shapeContext().coordinateSpace;
                if (space != null) {
                    if (ext) {
                        space.setSize(x, y);
                    } else {
                        space.setLocation(x, y);
                    }
                }
                return;
            }
            // The bounds are replaced by a new rectangle that keeps the other pair: ext keeps x
            // and y and sets the size, while off keeps the size. With no bounds yet nothing is
            // set, so a rectangle must be in place before off and ext arrive.
            FloatRectangularBounds r = shapeContext().bounds;
            if (r != null) {
                shapeContext().bounds = ext ? new FloatRectangularBounds(r.getFloatX(), r.getFloatY(), x, y)
                        : new FloatRectangularBounds(x, y, r.getFloatWidth(), r.getFloatHeight());
            }
        }
    }

    /** a:gd in a:avLst: an adjust value of the preset geometry. */
    private static final class GuideHandler extends ElementHandler {
        GuideHandler(ParseContext context) {
            super(context, new String[0]);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void startElement(String localName, Attributes attrs) {
            // Only guides whose parent is avLst are taken; any other gd element is ignored.
            if (!currentTag().equals("avLst")) {
                return;
            }
            // The list is made on the first guide, so null means no adjust values were read.
            if (shapeContext().adjustValues == null) {
                shapeContext().adjustValues = new ArrayList<AdjustGuide>();
            }
            // name and fmla are stored as read, including null when absent.
            shapeContext().adjustValues.add(new AdjustGuide(attrs.getValue("name"), attrs.getValue("fmla")));
        }
    }

    /** a:rPr, a:defRPr, a:endParaRPr: the character attributes of the run or level. */
    private static final class RunPropertiesHandler extends ElementHandler {
        RunPropertiesHandler(ParseContext context) {
            super(context, new String[0]);
        }

        @Override
        public void startElement(String localName, Attributes attrs) {
            // A level's defRPr adds to the set its pPr made; a run's rPr starts a new one.
            SimpleAttributeSet set = "defRPr".equals(localName) ? shapeContext().runAttributes : null;
            // For rPr and endParaRPr, or for a defRPr with no set yet, a new set from
            // AttributeSetCache becomes runAttributes.
            if (set == null) {
                set = AttributeSetCache.obtain();
                shapeContext().runAttributes = set;
            }
            if (attrs.getValue("sz") != null) {
                // sz is in hundredths of a point: 1800 gives 18.0.
                TextAttributeUtil.setFontSize(set, Integer.parseInt(attrs.getValue("sz")) / 100f);
            }
            if (attrs.getValue("b") != null) {
                // Only "1", or "true" in any case, turns bold on; any other value turns it off.
                TextAttributeUtil.setBold(set, parseBoolean(attrs.getValue("b")));
            }
            if (attrs.getValue("i") != null) {
                TextAttributeUtil.setItalic(set, parseBoolean(attrs.getValue("i")));
            }
            if (attrs.getValue("u") != null) {
                // Any u value other than "none" counts as underlined, and the underline style
                // itself is not kept.
                TextAttributeUtil.setUnderline(set, !"none".equals(attrs.getValue("u")));
            }
        }
    }

    /** a:r and a:fld: a run of text starts at the current end; a:r's end records it. */
    private static final class RunHandler extends ElementHandler {
        RunHandler(ParseContext context) {
            super(context, new String[0]);
        }

        @Override
        public void startElement(String localName, Attributes attrs) {
            TextContext text = shapeContext().textContext;
            // runStart marks where the run's text begins; the character handler compares the
            // length against it to start a span at the run's first character.
            text.runStart = text.getLength();
            // Cleared here, so a run without rPr ends with null attributes.
            shapeContext().runAttributes = null;
        }

        @Override
        public void endElement(String localName) {
            if ("r".equals(localName)) {
                // addCharInfo gets the run's attributes, or null when the run had none; they are
                // cleared afterwards so the next run starts fresh.
                shapeContext().textContext.addCharInfo(shapeContext().runAttributes);
                shapeContext().runAttributes = null;
            }
        }
    }

    /** a:buNone: the paragraph has no bullet. */
    private static final class BulletNoneHandler extends ElementHandler {
        BulletNoneHandler(ParseContext context) {
            super(context, new String[0]);
        }

        @Override
        public void startElement(String localName, Attributes attrs) {
            // With no paragraph attribute set in place, buNone is ignored.
            if (shapeContext().textAttributes != null) {
                TextAttributeUtil.setHasBullet(shapeContext().textAttributes, false);
            }
        }
    }

    /** a:custGeom: the lists its paths and connection sites are read into. */
    private static final class CustomGeometryHandler extends ElementHandler {
        CustomGeometryHandler(ParseContext context) {
            super(context, new String[0]);
        }

        @Override
        public void startElement(String localName, Attributes attrs) {
            // Both lists are replaced at each custGeom, so anything left from an earlier geometry
            // is dropped.
            shapeContext().pathList = new DrawingMLCTPath2DList();
            shapeContext().connectionSites = new ArrayList<Object>();
        }
    }
}
