package com.tf.drawing;

/**
 * A drawing shape: identity, type, placement, container, formats and free properties. The format
 * getters never return null; a shape without its own format gets a new one with the defaults.
 */
public interface IShape {

    /** Boolean property: the text of the shape is locked. */
    String LOCKS_TEXT = "locksText";

    /** Object property: the DrawingML sp3d element read for the shape, not yet turned into a format. */
    String SP3D = "sp3d";

    /** Boolean property of a fill format: the shape takes its group's fill. */
    String USE_GROUP_FILL = "useGroupFill";

    /** Integer property: how the bounds are measured (3 = ratios of a chart area). */
    String BOUNDS_TYPE = "boundsType";

    /** Rectangle property: the bounds in pixels of the anchor area (chart user shapes). */
    String ANCHOR_RECTANGLE = "anchorRectangle";

    /** Boolean property: the bounds were read from the shape's OOXML (kept inside a binary file). */
    String ORIGINAL_BOUNDS = "originalBounds";

    /** Boolean property: the shape was read from an OOXML graphic frame. */
    String GRAPHIC_FRAME = "graphicFrame";

    /**
     * Boolean property of the shape a group's tertiary options describe: the group is a talking
     * group, one shape standing for the group (see RecordConverter#convertExOpt).
     */
    String TALKING_GROUP = "talkingGroup";

    /**
     * The id that ConnectorRule stores in shapeIDA and shapeIDB to glue a connector to this shape.
     */
    long getShapeID();

    void setShapeID(long id);

    /**
     * @return the OfficeArt shape type (0 not primitive, 1 rectangle, 75 picture frame, 201 host
     *         control, 136.. WordArt)
     */
    int getShapeType();

    /**
     * Where the type as read differs, it is kept under SHAPE_TYPE.
     */
    void setShapeType(int type);

    /**
     * Callers test the returned kind with instanceof; RectangularBounds holds a plain rectangle.
     */
    IBounds getBounds();

    void setBounds(IBounds bounds);

    /**
     * May be null. GroupShape and MSOColor.toColor treat a null container as none, and scheme
     * colours then fall back to the default theme.
     */
    ShapeContainer getContainer();

    void setContainer(ShapeContainer container);

    /**
     * @return true if the shape is a member of a group
     */
    boolean isChild();

    /**
     * A getter never returns null. The setters replace the whole format rather than merging
     * properties into it.
     */
    FillFormat getFillFormat();

    void setFillFormat(FillFormat format);

    LineFormat getLineFormat();

    void setLineFormat(LineFormat format);

    OuterShadowFormat getOuterShadowFormat();

    void setOuterShadowFormat(OuterShadowFormat format);

    TextFormat getTextFormat();

    void setTextFormat(TextFormat format);

    BlipFormat getBlipFormat();

    void setBlipFormat(BlipFormat format);

    /**
     * @return the WordArt format, or null if the shape is no WordArt
     */
    GeoTextFormat getGeoTextFormat();

    /**
     * Null here means the shape is no WordArt.
     */
    void setGeoTextFormat(GeoTextFormat format);

    /**
     * @return the 3-D format, or null if the shape has none
     */
    Shape3DFormat getShape3DFormat();

    /**
     * Null here means no 3-D format. A DrawingML sp3d not yet turned into a format is kept under
     * SP3D.
     */
    void setShape3DFormat(Shape3DFormat format);

    /**
     * @return the host application's text box of the shape (e.g. a spreadsheet ClientTextbox), or null
     */
    Object getClientTextbox();

    void setClientTextbox(Object textbox);

    /**
     * @return the rotation in degrees, clockwise
     */
    double getRotation();

    /**
     * The raw rotation. The rotation as shown, with flips taken into account, is kept under
     * ADJUSTED_ROTATION.
     */
    void setRotation(double degrees);

    /**
     * Flips change what ADJUSTED_ROTATION holds, but not the value getRotation returns.
     */
    boolean isFlipH();

    void setFlipH(boolean flip);

    boolean isFlipV();

    void setFlipV(boolean flip);

    boolean isHidden();

    void setHidden(boolean hidden);

    boolean isLockAspectRatio();

    void setLockAspectRatio(boolean lock);

    /** @see Format#put(String, Object) */
    void put(String key, Object value);

    /** @see Format#getObjectProperty(String) */
    Object getObjectProperty(String key);

    /** @see Format#isDefined(String) */
    boolean isDefined(String key);

    /** @see Format#remove(String) */
    void remove(String key);

    /** @see Format#setBooleanProperty(String, boolean) */
    void setBooleanProperty(String key, boolean value);

    /** @see Format#getBooleanProperty(String) */
    boolean getBooleanProperty(String key);

    /** Integer property (.ppt): the offset of the "*" the footer text replaces in the shape's text. */
    String FOOTER_FIELD_INDEX = "footerFieldIndex";
    /** Integer property (.ppt): the type of the header or footer placeholder the shape stands for. */
    String PLACEHOLDER_REF = "placeholderRef";

    /** Keys of the formats and of the presentation-side properties (see the accessors). */
    String FILL_FORMAT = "fillFormat";
    String LINE_FORMAT = "lineFormat";
    String CLIENT_DATA = "clientData";
    /** The id of the legacy (VML) shape a shape stands for, and its alternate id. */
    String LINKED_SHAPE_ID = "linkedShapeId";
    /**
     * The alternate id of the legacy (VML) shape, kept beside LINKED_SHAPE_ID.
     */
    String ALT_LINKED_SHAPE_ID = "altLinkedShapeId";
    String USER_DRAWN = "userDrawn";
    /** Keys of adjust values 0..9. */
    String[] ADJUST_KEYS = {"adjust1", "adjust2", "adjust3", "adjust4", "adjust5", "adjust6", "adjust7",
        "adjust8", "adjust9", "adjust10"};

    /** @return the host's data on the shape (e.g. a slide placeholder), or null */
    IClientData getClientData();

    void setClientData(IClientData data);

    /** @return the shape this one inherits its unset properties from (a layout or master placeholder) */
    IShape getResolveParent();

    /**
     * Unset properties are looked up on this parent, for example a layout or master placeholder.
     */
    void setResolveParent(IShape parent);

    /** @see Format#putAllFrom(Format) */
    void putAllFrom(Format other);

    /** Double property: the rotation in whole degrees as shown, flips taken into account. */
    String ADJUSTED_ROTATION = "adjustedRotation";
    /** Integer property: the DrawingML preset a custom-geometry shape was made from. */
    String ADJUST_VALUE = "adjustValue";
    /** Integer property: the shape type as read, where it differs from getShapeType. */
    String SHAPE_TYPE = "shapeType";
    /** EffectList property: the DrawingML effects. */
    String EFFECT_LIST = "effectList";

    /**
     * Index 0..9 maps to key ADJUST_KEYS[index], so index 0 is "adjust1" and index 9 is
     * "adjust10".
     */
    Integer getAdjustValue(int index);

    void setAdjustValue(int index, Integer value);

    /** The coordinate space of a custom geometry. */
    void setCoordinateSpace(CoordinateSpace space);

    void setEffectList(EffectList effects);

    /** Short property of a spreadsheet host control: the BIFF object type (OBJ ot) it was read from. */
    String HOST_CONTROL_KIND = "hostControlKind";

    /** Boolean property: the shape is ink (pen strokes from a legacy drawing). */
    String INK_TYPE = "inkType";

    /**
     * Reads INK_TYPE through the shape's own boolean properties, so implementations need not
     * override it.
     */
    default boolean isInkType() {
        return getBooleanProperty(INK_TYPE);
    }
}
