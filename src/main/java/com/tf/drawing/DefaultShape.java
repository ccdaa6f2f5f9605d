/*
 * A base shape that keeps its id, OfficeArt type, bounds, container, client textbox and resolve
 * parent in plain fields, and every other attribute in the property map it inherits from Format,
 * under the string keys declared below. The getters for the fill, line, outer shadow, text and
 * blip formats create and store a default format when none is present, while the geo-text and 3-D
 * getters just return null. For shapes read from DrawingML, DrawingContainer.createShape first
 * stores an unfilled fill and an invisible line, so those shapes never get the lazy defaults.
 * Flags and rotation fall back to fixed defaults when unset.
 */
package com.tf.drawing;

/**
 * The plain shape: keeps identity, placement and formats. Formats that were never set are created
 * on first use with their defaults, so they can be changed in place.
 */
public class DefaultShape extends Format implements IShape {

    private static final String FILL_FORMAT = "fillFormat";
    private static final String LINE_FORMAT = "lineFormat";
    private static final String SHADOW_FORMAT = "outerShadowFormat";
    private static final String TEXT_FORMAT = "textFormat";
    private static final String BLIP_FORMAT = "blipFormat";
    private static final String GEOTEXT_FORMAT = "geoTextFormat";
    private static final String SHAPE3D_FORMAT = "shape3DFormat";
    private static final String ROTATION = "rotation";
    private static final String FLIP_H = "flipH";
    private static final String FLIP_V = "flipV";
    private static final String HIDDEN = "hidden";
    private static final String LOCK_ASPECT_RATIO = "lockAspectRatio";
    private static final String ARROW_OK = "arrowOK";

    /**
     * Ids handed out by DrawingContainer.nextShapeId start at 1, so 0 here means no such id was
     * ever set.
     */
    private long shapeID;

    private int shapeType;

    /**
     * May hold a ChildBounds, whose box is computed from the parent's rectangle; null until
     * setBounds.
     */
    private IBounds bounds;

    /**
     * DrawingContainer.createShape sets this only for top-level shapes; for a group member the
     * caller sets it, and isChild tests it for a GroupShape.
     */
    private ShapeContainer container;

    private Object clientTextbox;

    /**
     * Delegates with type 0, so a shape made this way reports type 0 until setShapeType is called.
     */
    public DefaultShape() {
        this(0);
    }

    /**
     * @param shapeType the OfficeArt shape type
     */
    public DefaultShape(int shapeType) {
        // Passes false to Format, the same flag that the lazily created formats below are given.
        super(false);
        this.shapeType = shapeType;
    }

    @Override
    public long getShapeID() {
        return shapeID;
    }

    @Override
    public void setShapeID(long id) {
        this.shapeID = id;
    }

    @Override
    public int getShapeType() {
        return shapeType;
    }

    @Override
    public void setShapeType(int type) {
        this.shapeType = type;
    }

    @Override
    public IBounds getBounds() {
        return bounds;
    }

    @Override
    public void setBounds(IBounds bounds) {
        this.bounds = bounds;
    }

    @Override
    public ShapeContainer getContainer() {
        return container;
    }

    @Override
    public void setContainer(ShapeContainer container) {
        this.container = container;
    }

    /**
     * A null container, as on a freshly created group member, gives false because instanceof is
     * false for null.
     */
    @Override
    public boolean isChild() {
        return container instanceof GroupShape;
    }

    @Override
    public FillFormat getFillFormat() {
        // The default is stored on first read, so later reads return the same object and edits
        // made through it stay on the shape; merely reading also leaves a fill entry in the map.
        FillFormat f = (FillFormat) getObjectProperty(FILL_FORMAT);
        if (f == null) {
            f = new FillFormat(false);
            put(FILL_FORMAT, f);
        }
        return f;
    }

    @Override
    public void setFillFormat(FillFormat format) {
        put(FILL_FORMAT, format);
    }

    @Override
    public LineFormat getLineFormat() {
        // Same lazy creation as the fill: a default LineFormat is stored on the first read.
        LineFormat f = (LineFormat) getObjectProperty(LINE_FORMAT);
        if (f == null) {
            f = new LineFormat(false);
            put(LINE_FORMAT, f);
        }
        return f;
    }

    @Override
    public void setLineFormat(LineFormat format) {
        put(LINE_FORMAT, format);
    }

    @Override
    public OuterShadowFormat getOuterShadowFormat() {
        // Lazily created and stored like the fill and line formats.
        OuterShadowFormat f = (OuterShadowFormat) getObjectProperty(SHADOW_FORMAT);
        if (f == null) {
            f = new OuterShadowFormat(false);
            put(SHADOW_FORMAT, f);
        }
        return f;
    }

    @Override
    public void setOuterShadowFormat(OuterShadowFormat format) {
        put(SHADOW_FORMAT, format);
    }

    @Override
    public TextFormat getTextFormat() {
        TextFormat f = (TextFormat) getObjectProperty(TEXT_FORMAT);
        if (f == null) {
            f = new TextFormat(false);
            put(TEXT_FORMAT, f);
        }
        return f;
    }

    @Override
    public void setTextFormat(TextFormat format) {
        put(TEXT_FORMAT, format);
    }

    @Override
    public BlipFormat getBlipFormat() {
        // Lazily created like the others; a new BlipFormat reads image index 0, which means no
        // picture.
        BlipFormat f = (BlipFormat) getObjectProperty(BLIP_FORMAT);
        if (f == null) {
            f = new BlipFormat(false);
            put(BLIP_FORMAT, f);
        }
        return f;
    }

    @Override
    public void setBlipFormat(BlipFormat format) {
        put(BLIP_FORMAT, format);
    }

    @Override
    public GeoTextFormat getGeoTextFormat() {
        // Unlike the formats above, no default is created, so callers must handle null here.
        return (GeoTextFormat) getObjectProperty(GEOTEXT_FORMAT);
    }

    @Override
    public void setGeoTextFormat(GeoTextFormat format) {
        put(GEOTEXT_FORMAT, format);
    }

    @Override
    public Shape3DFormat getShape3DFormat() {
        // Also null when never set; nothing is created on read.
        return (Shape3DFormat) getObjectProperty(SHAPE3D_FORMAT);
    }

    @Override
    public void setShape3DFormat(Shape3DFormat format) {
        put(SHAPE3D_FORMAT, format);
    }

    @Override
    public Object getClientTextbox() {
        return clientTextbox;
    }

    @Override
    public void setClientTextbox(Object textbox) {
        this.clientTextbox = textbox;
    }

    @Override
    public double getRotation() {
        // Degrees, stored boxed as a Double; 0 when never set.
        return getDouble(ROTATION, 0.0);
    }

    @Override
    public void setRotation(double degrees) {
        put(ROTATION, Double.valueOf(degrees));
    }

    @Override
    public boolean isFlipH() {
        return getBoolean(FLIP_H, false);
    }

    @Override
    public void setFlipH(boolean flip) {
        setBooleanProperty(FLIP_H, flip);
    }

    @Override
    public boolean isFlipV() {
        return getBoolean(FLIP_V, false);
    }

    @Override
    public void setFlipV(boolean flip) {
        setBooleanProperty(FLIP_V, flip);
    }

    @Override
    public boolean isHidden() {
        return getBoolean(HIDDEN, false);
    }

    @Override
    public void setHidden(boolean hidden) {
        setBooleanProperty(HIDDEN, hidden);
    }

    @Override
    public boolean isLockAspectRatio() {
        return getBoolean(LOCK_ASPECT_RATIO, false);
    }

    @Override
    public void setLockAspectRatio(boolean lock) {
        setBooleanProperty(LOCK_ASPECT_RATIO, lock);
    }

    /**
     * @return true if arrow heads may be drawn on the shape's line (the default)
     */
    public boolean isArrowOK() {
        return getBoolean(ARROW_OK, true);
    }

    public void setArrowOK(boolean ok) {
        setBooleanProperty(ARROW_OK, ok);
    }

    @Override
    public String toString() {
        // Gives, for example, "AutoShape[id 3, type 75]" for a subclass, since getSimpleName
        // reports the runtime class.
        return getClass().getSimpleName() + "[id " + shapeID + ", type " + shapeType + "]";
    }

    @Override
    public IClientData getClientData() {
        return (IClientData) getObjectProperty(CLIENT_DATA);
    }

    @Override
    public void setClientData(IClientData data) {
        put(CLIENT_DATA, data);
    }

    @Override
    public IShape getResolveParent() {
        return resolveParent;
    }

    @Override
    public void setResolveParent(IShape parent) {
        this.resolveParent = parent;
    }

    /**
     * @return adjust value 0..9, or null when unset
     */
    public Integer getAdjustValue(int index) {
        // Reads the key ADJUST_KEYS[index]. An index outside that array throws
        // ArrayIndexOutOfBoundsException, and the cast expects an Integer to have been stored.
        return (Integer) getObjectProperty(ADJUST_KEYS[index]);
    }

    /** @return true if the adjust value of the index was put on this shape */
    public boolean isDefined_AdjustValue(int index) {
        return isDefined(ADJUST_KEYS[index]);
    }

    public void setAdjustValue(int index, Integer value) {
        // Uses the same key table as getAdjustValue, so the same index range applies.
        put(ADJUST_KEYS[index], value);
    }

    /**
     * Kept as a plain field rather than in the property map, like the identity fields at the top.
     */
    private IShape resolveParent;

    @Override
    public void setCoordinateSpace(CoordinateSpace space) {
        // Stored under a literal key rather than a declared constant, so any reader must use the
        // same string.
        put("coordinateSpace", space);
    }

    @Override
    public void setEffectList(EffectList effects) {
        // EFFECT_LIST and CLIENT_DATA are not declared in this class, so they come from a
        // supertype.
        put(EFFECT_LIST, effects);
    }
}
