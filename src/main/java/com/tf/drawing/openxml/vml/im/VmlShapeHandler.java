/*
 * Turns SAX start and end events for VML elements into shapes. start pushes every element name on
 * the shared tag stack and then dispatches by local name: shape elements get an IShape from
 * newShape, which is pushed on the shapes stack, given its style and attribute values and
 * announced to the listener, while fill, stroke, shadow, textbox and imagedata children change the
 * innermost open shape. A v:shapetype only records its type number by id, for later v:shape
 * elements that point to it, and a v:group pushes a transform that maps its children's boxes into
 * the outer space. end pops the same stacks, so the start and end calls must be balanced.
 */
package com.tf.drawing.openxml.vml.im;

import com.tf.common.openxml.NsHandler;
import com.tf.drawing.BlipFormat;
import com.tf.drawing.FillFormat;
import com.tf.drawing.IBounds;
import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.MSOColor;
import com.tf.drawing.OuterShadowFormat;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Stack;

import org.xml.sax.Attributes;

/**
 * Reads VML shapes (namespace urn:schemas-microsoft-com:vml): v:shapetype, v:shape, v:rect,
 * v:roundrect, v:oval, v:line, v:image and their v:fill, v:stroke, v:shadow, v:textbox and
 * v:imagedata children. Each shape is made by {@link #newShape}, given its common attributes in
 * {@link #setCommonShapeAttrs}, and reported to the listener when it opens and closes.
 */
public abstract class VmlShapeHandler implements NsHandler {

    /**
     * Namespace of the o:spt attribute on shapetypes and shapes and of the o:relid attribute on
     * imagedata.
     */
    private static final String OFFICE_NS = "urn:schemas-microsoft-com:office:office";

    /**
     * Namespace of r:id, which readImageData tries when imagedata has no o:relid.
     */
    private static final String REL_NS =
            "http://schemas.openxmlformats.org/officeDocument/2006/relationships";

    /** Shape type numbers of the VML elements that fix the geometry. */
    private static final Map<String, Integer> ELEMENT_TYPES = new HashMap<String, Integer>();

    /** Named CSS and system colours VML writers use. */
    private static final Map<String, Color> NAMED_COLORS = new HashMap<String, Color>();

    static {
        // The keys of this map are also what end checks to decide whether a closing element pops a
        // shape, so "group" and "shapetype" are left out on purpose. The 0 entries mean no fixed
        // geometry, and startShape works out the real number for v:shape.
        ELEMENT_TYPES.put("rect", 1);
        ELEMENT_TYPES.put("roundrect", 2);
        ELEMENT_TYPES.put("oval", 3);
        ELEMENT_TYPES.put("arc", 19);
        ELEMENT_TYPES.put("line", 20);
        ELEMENT_TYPES.put("image", 75);
        ELEMENT_TYPES.put("polyline", 0);
        ELEMENT_TYPES.put("curve", 0);
        ELEMENT_TYPES.put("shape", 0);

        // Keys are lower case because parseColor lower-cases the name before the lookup. The
        // SystemColor entries take whatever AWT reports for the platform.
        NAMED_COLORS.put("black", Color.black);
        NAMED_COLORS.put("white", Color.white);
        NAMED_COLORS.put("red", new Color(0xFF0000));
        NAMED_COLORS.put("green", new Color(0x008000));
        NAMED_COLORS.put("lime", new Color(0x00FF00));
        NAMED_COLORS.put("blue", new Color(0x0000FF));
        NAMED_COLORS.put("yellow", new Color(0xFFFF00));
        NAMED_COLORS.put("aqua", new Color(0x00FFFF));
        NAMED_COLORS.put("fuchsia", new Color(0xFF00FF));
        NAMED_COLORS.put("gray", new Color(0x808080));
        NAMED_COLORS.put("silver", new Color(0xC0C0C0));
        NAMED_COLORS.put("maroon", new Color(0x800000));
        NAMED_COLORS.put("navy", new Color(0x000080));
        NAMED_COLORS.put("olive", new Color(0x808000));
        NAMED_COLORS.put("purple", new Color(0x800080));
        NAMED_COLORS.put("teal", new Color(0x008080));
        NAMED_COLORS.put("infobackground", SystemColor.info);
        NAMED_COLORS.put("infotext", SystemColor.infoText);
        NAMED_COLORS.put("window", SystemColor.window);
        NAMED_COLORS.put("windowtext", SystemColor.windowText);
        NAMED_COLORS.put("windowframe", SystemColor.windowBorder);
        NAMED_COLORS.put("buttonface", SystemColor.control);
        NAMED_COLORS.put("buttontext", SystemColor.controlText);
        NAMED_COLORS.put("buttonshadow", SystemColor.controlShadow);
        NAMED_COLORS.put("buttonhighlight", SystemColor.controlHighlight);
        NAMED_COLORS.put("highlight", SystemColor.textHighlight);
        NAMED_COLORS.put("highlighttext", SystemColor.textHighlightText);
        NAMED_COLORS.put("menu", SystemColor.menu);
        NAMED_COLORS.put("menutext", SystemColor.menuText);
    }

    /**
     * Told when each shape starts and ends and when a textbox opens; registers image relationships
     * and builds the bounds objects for shape boxes.
     */
    protected final VmlImportListener listener;

    /** Local names of the open VML elements, innermost last; shared with the importer. */
    protected final Stack<String> tagContext;

    /** Shape type number of each v:shapetype, by id. */
    private final Map<String, Integer> shapeTypes = new HashMap<String, Integer>();

    /** Shapes of the open shape elements, innermost last. */
    private final Stack<IShape> shapes = new Stack<IShape>();

    /** Depth inside a v:shapetype, whose children describe a template and not a shape. */
    private int shapeTypeDepth;

    /** Per open group: the scales and offsets (sx, sy, dx, dy) that take its children's boxes out of its coordinate space. */
    private final Stack<double[]> groups = new Stack<double[]>();

    /**
     * Passing the importer's own stack lets both sides see the same open element names, and
     * startShape relies on that to tell whether a shape sits inside a group. A null stack gets a
     * private one.
     */
    protected VmlShapeHandler(VmlImportListener listener, Stack<String> tagContext) {
        this.listener = listener;
        this.tagContext = (tagContext != null) ? tagContext : new Stack<String>();
    }

    /**
     * Creates the shape of a VML shape element, with the given shape type.
     */
    protected abstract IShape newShape(int shapeType);

    /**
     * Returns the shape of the innermost open shape element, or null.
     */
    public IShape getCurrentShape() {
        // Peeks without popping; only end removes a shape.
        return shapes.isEmpty() ? null : shapes.peek();
    }

    /**
     * The name is pushed before any early return so that end's unconditional pop stays matched,
     * even for elements that are ignored.
     */
    @Override
    public void start(String uri, String localName, Attributes attrs) {
        tagContext.push(localName);
        // Everything inside a shapetype only moves the depth counter, so a template's fill or
        // stroke never touches the shape that is currently open.
        if (shapeTypeDepth > 0) {
            shapeTypeDepth++;
            return;
        }
        if ("shapetype".equals(localName)) {
            startShapeType(attrs);
            shapeTypeDepth = 1;
            return;
        }
        // A group is not a shape: it only adds a coordinate transform for its children.
        if ("group".equals(localName)) {
            startGroup(attrs);
            return;
        }
        Integer elementType = ELEMENT_TYPES.get(localName);
        if (elementType != null) {
            startShape(localName, elementType.intValue(), attrs);
            return;
        }
        // Children such as fill or stroke that come outside any open shape element have nothing to
        // change and are dropped.
        IShape shape = getCurrentShape();
        if (shape == null) {
            return;
        }
        if ("fill".equals(localName)) {
            readFill(shape, attrs);
        } else if ("stroke".equals(localName)) {
            readStroke(shape, attrs);
        } else if ("shadow".equals(localName)) {
            readShadow(shape, attrs);
        } else if ("textbox".equals(localName)) {
            listener.addTextbox();
        } else if ("imagedata".equals(localName)) {
            readImageData(shape, attrs);
        }
    }

    /**
     * The pop is guarded so an end with no matching start does not throw on an empty stack.
     */
    @Override
    public void end(String uri, String localName) {
        if (!tagContext.isEmpty()) {
            tagContext.pop();
        }
        // The shapetype's own end tag takes the depth from 1 back to 0, so normal handling resumes
        // with the next element.
        if (shapeTypeDepth > 0) {
            shapeTypeDepth--;
            return;
        }
        // Each group start pushes exactly one entry, even when the group has no box, so this pop
        // matches it.
        if ("group".equals(localName) && !groups.isEmpty()) {
            groups.pop();
            return;
        }
        // The shape is reported to the listener only after all of its child elements have changed
        // it.
        if (ELEMENT_TYPES.containsKey(localName) && !shapes.isEmpty()) {
            IShape shape = shapes.pop();
            listener.endShape(shape);
        }
    }

    /**
     * Text content is ignored here.
     */
    @Override
    public void charactersForNsHandler(char[] ch, int start, int length) {
        // the text of comments comes from the comments part, not from the VML markup
    }

    /**
     * A shapetype without an id can never be referred to, so it is skipped. The o:spt number comes
     * first; failing that, the number is taken from an id such as "_x0000_t202", giving 202. A
     * type still negative is not stored.
     */
    private void startShapeType(Attributes attrs) {
        String id = attrs.getValue("id");
        if (id == null) {
            return;
        }
        int type = parseShapeTypeNumber(attrs.getValue(OFFICE_NS, "spt"));
        if (type < 0) {
            type = typeFromId(id);
        }
        if (type >= 0) {
            shapeTypes.put(id, type);
        }
    }

    /**
     * Opens a group: its box (in the outer space) and its coordorigin and coordsize (by default
     * 0,0 and 1000,1000) give the space its children's boxes are in.
     */
    private void startGroup(Attributes attrs) {
        // At top level the outer transform is the identity {1,1,0,0}. A group with no box pushes
        // its parent's transform again, so its children map exactly as the parent's would and end
        // still has one entry to pop.
        double[] outer = groups.isEmpty() ? new double[] {1, 1, 0, 0} : groups.peek();
        Rectangle box = toBox(parseStyle(attrs.getValue("style")));
        if (box == null) {
            groups.push(outer);
            return;
        }
        double[] origin = pair(attrs.getValue("coordorigin"), 0);
        double[] size = pair(attrs.getValue("coordsize"), 1000);
        // Example: a box at (10,20) sized 100x50, with coordsize 1000,1000 and origin 0,0 under
        // the identity, gives sx 0.1, sy 0.05, dx 10, dy 20. A child at (500,200) with width 1000
        // then lands at (60,30) with width 100. For nested groups, the box is first mapped through
        // the outer transform and the origin is then taken off at the new scale.
        double sx = outer[0] * box.width / size[0];
        double sy = outer[1] * box.height / size[1];
        groups.push(new double[] {sx, sy, outer[2] + outer[0] * box.x - origin[0] * sx,
                outer[3] + outer[1] * box.y - origin[1] * sy});
    }

    /** The two numbers of an "x,y" attribute; a missing or unreadable one is the default. */
    private static double[] pair(String value, double defaultValue) {
        // "5,7" gives {5,7}, "5" gives {5,default} and "a,7" gives {default,7}; parts after the
        // second are ignored.
        double[] result = {defaultValue, defaultValue};
        String[] parts = (value != null) ? value.split(",") : new String[0];
        for (int i = 0; i < 2 && i < parts.length; i++) {
            try {
                result[i] = Double.parseDouble(parts[i].trim());
            } catch (NumberFormatException e) {
                // the default stays
            }
        }
        return result;
    }

    /**
     * Only v:shape takes its type from attributes. It tries o:spt first, then the type reference
     * ("#_x0000_t202" loses the '#') looked up among recorded shapetypes, then the number inside
     * that id, and finally 0. All other elements keep their fixed number.
     */
    private void startShape(String localName, int elementType, Attributes attrs) {
        int type = elementType;
        if ("shape".equals(localName)) {
            type = parseShapeTypeNumber(attrs.getValue(OFFICE_NS, "spt"));
            String ref = attrs.getValue("type");
            if (type < 0 && ref != null) {
                String id = ref.startsWith("#") ? ref.substring(1) : ref;
                Integer known = shapeTypes.get(id);
                type = (known != null) ? known.intValue() : typeFromId(id);
            }
            if (type < 0) {
                type = 0;
            }
        }
        // start has already pushed this shape's own name, so the check looks at the enclosing
        // elements; any group above, however deep, counts.
        boolean isChild = tagContext.contains("group");
        IShape shape = newShape(type);
        // The shape is pushed before setCommonShapeAttrs because that method finds it through
        // getCurrentShape. The listener hears of the shape only after its attributes are set.
        shapes.push(shape);
        HashMap<String, String> styles = parseStyle(attrs.getValue("style"));
        setCommonShapeAttrs(attrs, styles, isChild);
        listener.startShape(shape, type);
    }

    /**
     * Sets what the shape element's own attributes say: visibility, rotation, flips, fill and
     * stroke colours, and the box of the CSS style (through the listener's createBounds).
     */
    protected void setCommonShapeAttrs(Attributes attrs, HashMap styles, boolean isChild) {
        // This can only be null when an overriding caller invokes the method while no shape is
        // open.
        IShape shape = getCurrentShape();
        if (shape == null) {
            return;
        }
        // The raw HashMap is viewed as Map<?, ?> so its values are read as Objects.
        Map<?, ?> css = styles;
        if ("hidden".equals(css.get("visibility"))) {
            shape.setHidden(true);
        }
        // A value ending in "fd" is 16.16 fixed-point degrees, so "5898240fd" gives 90. Any other
        // value is parsed as a plain number.
        Object rotation = css.get("rotation");
        if (rotation != null) {
            try {
                String r = rotation.toString().trim();
                shape.setRotation(r.endsWith("fd")
                        ? Double.parseDouble(r.substring(0, r.length() - 2)) / 65536.0
                        : Double.parseDouble(r));
            } catch (NumberFormatException e) {
                // an unreadable rotation is left out
            }
        }
        // The check is by substring, so "x y" sets both flips and "x" sets only the horizontal
        // one.
        Object flip = css.get("flip");
        if (flip != null) {
            shape.setFlipH(flip.toString().contains("x"));
            shape.setFlipV(flip.toString().contains("y"));
        }

        // A readable fillcolor turns the fill on, but an explicit filled attribute is applied
        // after it and wins: filled="f" with fillcolor="red" keeps the red colour and leaves the
        // shape unfilled.
        String filled = attrs.getValue("filled");
        String fillColor = attrs.getValue("fillcolor");
        if (filled != null || fillColor != null) {
            FillFormat fill = editableFill(shape);
            if (fillColor != null) {
                Color c = parseColor(fillColor);
                if (c != null) {
                    fill.setColor(new MSOColor(c));
                    fill.setFilled(true);
                }
            }
            if (filled != null) {
                fill.setFilled(isTrue(filled));
            }
            shape.setFillFormat(fill);
        }

        // Unlike fill, a stroke colour or weight does not make the line visible; only the stroked
        // attribute sets visibility.
        String stroked = attrs.getValue("stroked");
        String strokeColor = attrs.getValue("strokecolor");
        String strokeWeight = attrs.getValue("strokeweight");
        if (stroked != null || strokeColor != null || strokeWeight != null) {
            LineFormat line = editableLine(shape);
            if (strokeColor != null) {
                Color c = parseColor(strokeColor);
                if (c != null) {
                    line.setColor(new MSOColor(c));
                }
            }
            if (strokeWeight != null) {
                setLineWidth(line, strokeWeight);
            }
            if (stroked != null) {
                line.setVisible(isTrue(stroked));
            }
            shape.setLineFormat(line);
        }

        // The mapping applies only when a group transform exists, so a box that is missing or has
        // no position is never transformed.
        Rectangle box = toBox(css);
        if (box != null && isChild && !groups.isEmpty()) {
            // a group's child has its box in the group's coordinate space
            double[] g = groups.peek();
            // Each edge and size is rounded to whole pixels after scaling. A width or height of 0
            // in the style stays 0.
            box = new Rectangle((int) Math.round(g[2] + g[0] * box.x), (int) Math.round(g[3] + g[1] * box.y),
                    (int) Math.round(g[0] * box.width), (int) Math.round(g[1] * box.height));
        }
        if (box != null) {
            // When createBounds returns null, the shape keeps whatever bounds it already had.
            IBounds bounds = listener.createBounds(box, null);
            if (bounds != null) {
                shape.setBounds(bounds);
            }
        }
    }

    /**
     * Starts from the shape's current fill when it can be changed, so v:fill adds to what
     * fillcolor or filled set on the element, and its "on" attribute has the last word on filling.
     */
    private void readFill(IShape shape, Attributes attrs) {
        FillFormat fill = editableFill(shape);
        String color = attrs.getValue("color");
        if (color != null) {
            Color c = parseColor(color);
            if (c != null) {
                fill.setColor(new MSOColor(c));
            }
        }
        String color2 = attrs.getValue("color2");
        if (color2 != null) {
            Color c = parseColor(color2);
            if (c != null) {
                fill.setBackColor(new MSOColor(c));
            }
        }
        String opacity = attrs.getValue("opacity");
        if (opacity != null) {
            // An unreadable opacity becomes 1.0 through parseFraction.
            fill.setOpacity(parseFraction(opacity));
        }
        String on = attrs.getValue("on");
        if (on != null) {
            fill.setFilled(isTrue(on));
        }
        shape.setFillFormat(fill);
    }

    /**
     * Merges into the current line format the same way readFill does; a dashstyle that dashStyle
     * does not know leaves the dash unchanged.
     */
    private void readStroke(IShape shape, Attributes attrs) {
        LineFormat line = editableLine(shape);
        String color = attrs.getValue("color");
        if (color != null) {
            Color c = parseColor(color);
            if (c != null) {
                line.setColor(new MSOColor(c));
            }
        }
        String weight = attrs.getValue("weight");
        if (weight != null) {
            setLineWidth(line, weight);
        }
        String dash = attrs.getValue("dashstyle");
        if (dash != null) {
            int style = dashStyle(dash);
            if (style >= 0) {
                line.setDashStyle(style);
            }
        }
        String on = attrs.getValue("on");
        if (on != null) {
            line.setVisible(isTrue(on));
        }
        shape.setLineFormat(line);
    }

    /**
     * Each v:shadow builds a fresh shadow instead of merging into an existing one. It is visible
     * only when "on" is present and true, and its colour falls back to grey 0x808080 when missing
     * or unreadable.
     */
    private void readShadow(IShape shape, Attributes attrs) {
        OuterShadowFormat shadow = new OuterShadowFormat(false);
        String on = attrs.getValue("on");
        boolean visible = on != null && isTrue(on);
        shadow.setVisible(visible);
        String color = attrs.getValue("color");
        Color c = (color != null) ? parseColor(color) : null;
        shadow.setColor(new MSOColor(c != null ? c : new Color(0x808080)));
        String opacity = attrs.getValue("opacity");
        if (opacity != null) {
            shadow.setOpacity(parseFraction(opacity));
        }
        String offset = attrs.getValue("offset");
        if (offset != null) {
            // A bare offset number counts as pixels and is converted to EMU. An empty part keeps
            // its default, and when Y fails to parse, an X already set is kept.
            String[] parts = offset.split(",");
            try {
                if (parts.length > 0 && !parts[0].trim().isEmpty()) {
                    shadow.setOffsetX((long) CSS2UnitValue.parseToEmu(parts[0], CSS2UnitValue.Unit.PIXEL));
                }
                if (parts.length > 1 && !parts[1].trim().isEmpty()) {
                    shadow.setOffsetY((long) CSS2UnitValue.parseToEmu(parts[1], CSS2UnitValue.Unit.PIXEL));
                }
            } catch (NumberFormatException e) {
                // the default offsets stay
            }
        }
        shape.setOuterShadowFormat(shadow);
    }

    /**
     * o:relid is tried before r:id; with neither, the element is ignored. A missing or constant
     * blip format is replaced before the listener registers the relationship, so the image gets a
     * format it can change.
     */
    private void readImageData(IShape shape, Attributes attrs) {
        String relId = attrs.getValue(OFFICE_NS, "relid");
        if (relId == null) {
            relId = attrs.getValue(REL_NS, "id");
        }
        if (relId == null) {
            return;
        }
        BlipFormat blip = shape.getBlipFormat();
        if (blip == null || blip.isConstant()) {
            shape.setBlipFormat(new BlipFormat());
        }
        listener.registerImage(relId);
    }

    /**
     * A constant format is replaced by a new one instead of being changed in place; the caller
     * stores the result back with setFillFormat.
     */
    private static FillFormat editableFill(IShape shape) {
        FillFormat fill = shape.getFillFormat();
        return (fill == null || fill.isConstant()) ? new FillFormat(false) : fill;
    }

    private static LineFormat editableLine(IShape shape) {
        LineFormat line = shape.getLineFormat();
        return (line == null || line.isConstant()) ? new LineFormat(false) : line;
    }

    /**
     * Example: "2" and "2pt" both give 2 points, and other units are converted by
     * CSS2UnitValue.toPoint.
     */
    private static void setLineWidth(LineFormat line, String weight) {
        try {
            // a bare stroke weight is in points
            line.setWidth(CSS2UnitValue.toPoint(weight, CSS2UnitValue.Unit.POINT));
        } catch (NumberFormatException e) {
            // the default width stays
        }
    }

    /**
     * Returns the box of the CSS position in pixels, or null when the style gives no box.
     */
    private static Rectangle toBox(Map<?, ?> css) {
        // A box exists only when at least one position key is present. Missing width or height
        // then becomes 0, and margin-left or margin-top are preferred over left or top.
        if (!css.containsKey("margin-left") && !css.containsKey("margin-top")
                && !css.containsKey("left") && !css.containsKey("top")) {
            return null;
        }
        return new Rectangle((int) Math.round(length(css, "margin-left", "left")),
                (int) Math.round(length(css, "margin-top", "top")),
                (int) Math.round(length(css, "width", null)),
                (int) Math.round(length(css, "height", null)));
    }

    /**
     * Missing or unreadable lengths count as 0, and bare numbers are taken as pixels.
     */
    private static double length(Map<?, ?> css, String key, String altKey) {
        Object v = css.get(key);
        if (v == null && altKey != null) {
            v = css.get(altKey);
        }
        if (v == null) {
            return 0;
        }
        try {
            return CSS2UnitValue.toPixel(v.toString(), CSS2UnitValue.Unit.PIXEL);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Splits a CSS declaration list ("a:b;c:d") into lower-case names and trimmed values.
     */
    protected static HashMap<String, String> parseStyle(String style) {
        // Example: "Position:absolute; width:10pt" gives {position=absolute, width=10pt}. Names
        // are lower-cased but values keep their case. A declaration with no colon, or one that
        // starts with a colon, is skipped, and a later duplicate name overwrites an earlier one.
        HashMap<String, String> map = new HashMap<String, String>();
        if (style == null) {
            return map;
        }
        for (String decl : style.split(";")) {
            int colon = decl.indexOf(':');
            if (colon <= 0) {
                continue;
            }
            String name = decl.substring(0, colon).trim().toLowerCase(Locale.ROOT);
            String value = decl.substring(colon + 1).trim();
            if (!name.isEmpty()) {
                map.put(name, value);
            }
        }
        return map;
    }

    /**
     * Reads a VML colour: "#rrggbb", "#rgb", a colour name, or a system colour name, optionally
     * followed by a palette index in brackets ("infoBackground [80]"). Null when unreadable.
     */
    protected static Color parseColor(String text) {
        // Everything after the first space is dropped, so "infoBackground [80]" is looked up as
        // "infobackground". "#f0a" is expanded to "ff00aa", and the mask keeps only the low 24
        // bits of the parsed hex.
        if (text == null) {
            return null;
        }
        String s = text.trim();
        int space = s.indexOf(' ');
        if (space > 0) {
            s = s.substring(0, space);
        }
        if (s.startsWith("#")) {
            String hex = s.substring(1);
            if (hex.length() == 3) {
                hex = "" + hex.charAt(0) + hex.charAt(0) + hex.charAt(1) + hex.charAt(1)
                        + hex.charAt(2) + hex.charAt(2);
            }
            try {
                return new Color(Integer.parseInt(hex, 16) & 0xFFFFFF);
            } catch (NumberFormatException e) {
                return null;
            }
        }
        Color named = NAMED_COLORS.get(s.toLowerCase(Locale.ROOT));
        // Named and system colours are copied into a new opaque Color holding only their RGB.
        return (named != null) ? new Color(named.getRGB() & 0xFFFFFF) : null;
    }

    /** Reads "0.5", "50%" or the VML fixed-point form "32768f" as a fraction. */
    private static double parseFraction(String text) {
        // Examples: "32768f" gives 0.5, "50%" gives 0.5 and "0.25" gives 0.25. Any unreadable text
        // gives 1.0, that is, fully opaque.
        String s = text.trim();
        try {
            if (s.endsWith("f")) {
                return Double.parseDouble(s.substring(0, s.length() - 1)) / 65536.0;
            }
            if (s.endsWith("%")) {
                return Double.parseDouble(s.substring(0, s.length() - 1)) / 100.0;
            }
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 1.0;
        }
    }

    /**
     * Comparison ignores case and surrounding spaces; anything other than t, true, on or 1, such
     * as "f" or "false", is false.
     */
    private static boolean isTrue(String value) {
        String v = value.trim().toLowerCase(Locale.ROOT);
        return v.equals("t") || v.equals("true") || v.equals("on") || v.equals("1");
    }

    /** Maps a VML dashstyle to the dash style numbers DrawingML presets use; -1 for unknown. */
    private static int dashStyle(String dash) {
        // Matching is case-sensitive after trimming, so "Dash" gives -1 and the caller leaves the
        // dash style as it was.
        switch (dash.trim()) {
            case "solid":
                return 0;
            case "shortdash":
                return 1;
            case "shortdot":
                return 2;
            case "shortdashdot":
                return 3;
            case "shortdashdotdot":
                return 4;
            case "dot":
                return 5;
            case "dash":
                return 6;
            case "longdash":
                return 7;
            case "dashdot":
                return 8;
            case "longdashdot":
                return 9;
            case "longdashdotdot":
                return 10;
            default:
                return -1;
        }
    }

    /**
     * Parsed as a double and truncated, so "202.0" gives 202; null or unreadable text gives -1.
     */
    private static int parseShapeTypeNumber(String spt) {
        if (spt == null) {
            return -1;
        }
        try {
            return (int) Double.parseDouble(spt.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** Reads the number of a shape type id such as "_x0000_t202"; -1 when it has none. */
    private static int typeFromId(String id) {
        // Uses the last "_t", so "_x0000_t202" yields "202". An id without "_t", or with no number
        // after it, gives -1.
        int t = id.lastIndexOf("_t");
        if (t < 0) {
            return -1;
        }
        return parseShapeTypeNumber(id.substring(t + 2));
    }
}
