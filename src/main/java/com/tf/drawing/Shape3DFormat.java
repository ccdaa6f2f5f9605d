package com.tf.drawing;

/**
 * The 3-D look of a shape (DrawingML sp3d): bevels, contour, extrusion, depth and material. Sizes
 * in EMU.
 */
public class Shape3DFormat extends Format {

    private static final String BEVEL_TOP_TYPE = "bevelTopType";
    private static final String BEVEL_TOP_WIDTH = "bevelTopWidth";
    private static final String BEVEL_TOP_HEIGHT = "bevelTopHeight";
    private static final String BEVEL_BOTTOM_TYPE = "bevelBottomType";
    private static final String BEVEL_BOTTOM_WIDTH = "bevelBottomWidth";
    private static final String BEVEL_BOTTOM_HEIGHT = "bevelBottomHeight";
    private static final String CONTOUR_WIDTH = "contourWidth";
    private static final String EXTRUSION_HEIGHT = "extrusionHeight";
    private static final String Z = "z";
    private static final String MATERIAL = "material";

    public Shape3DFormat() {
        super(false);
    }

    public Shape3DFormat(boolean constant) {
        super(constant);
    }

    /**
     * @return the top bevel preset ("circle", "relaxedInset"...), or null for none
     */
    public String getBevelTopType() {
        // Null means no top bevel. Its width and height read 0 when unset.
        return getString(BEVEL_TOP_TYPE);
    }

    public void setBevelTopType(String type) {
        put(BEVEL_TOP_TYPE, type);
    }

    public long getBevelTopWidth() {
        return getLong(BEVEL_TOP_WIDTH, 0L);
    }

    public void setBevelTopWidth(long emu) {
        put(BEVEL_TOP_WIDTH, Long.valueOf(emu));
    }

    public long getBevelTopHeight() {
        return getLong(BEVEL_TOP_HEIGHT, 0L);
    }

    public void setBevelTopHeight(long emu) {
        put(BEVEL_TOP_HEIGHT, Long.valueOf(emu));
    }

    public String getBevelBottomType() {
        // Null means no bottom bevel. Its width and height read 0 when unset.
        return getString(BEVEL_BOTTOM_TYPE);
    }

    public void setBevelBottomType(String type) {
        put(BEVEL_BOTTOM_TYPE, type);
    }

    public long getBevelBottomWidth() {
        return getLong(BEVEL_BOTTOM_WIDTH, 0L);
    }

    public void setBevelBottomWidth(long emu) {
        put(BEVEL_BOTTOM_WIDTH, Long.valueOf(emu));
    }

    public long getBevelBottomHeight() {
        return getLong(BEVEL_BOTTOM_HEIGHT, 0L);
    }

    public void setBevelBottomHeight(long emu) {
        put(BEVEL_BOTTOM_HEIGHT, Long.valueOf(emu));
    }

    public long getContourWidth() {
        return getLong(CONTOUR_WIDTH, 0L);
    }

    public void setContourWidth(long emu) {
        put(CONTOUR_WIDTH, Long.valueOf(emu));
    }

    public long getExtrusionHeight() {
        return getLong(EXTRUSION_HEIGHT, 0L);
    }

    public void setExtrusionHeight(long emu) {
        put(EXTRUSION_HEIGHT, Long.valueOf(emu));
    }

    /**
     * @return depth of the shape's front face
     */
    public long getZ() {
        // 0 when unset, the same as the bevel, contour and extrusion sizes.
        return getLong(Z, 0L);
    }

    public void setZ(long emu) {
        put(Z, Long.valueOf(emu));
    }

    /**
     * @return the preset material ("warmMatte", "plastic"...), or null
     */
    public String getMaterial() {
        // Null when unset; there is no default material.
        return getString(MATERIAL);
    }

    public void setMaterial(String material) {
        put(MATERIAL, material);
    }

    /** The extrusion colour. */
    public void setColor(MSOColor color) {
        // Stored under a literal key that has no getter here. Readers must use the same literal.
        put("shape3DColor", color);
    }

    /** The extrusion colour as a plain 0xRRGGBB value, without colour operations. */
    public void setColorValue(int rgb) {
        // Goes through MSOColor(int), so the top byte is dropped: 0xFF336699 is stored as RGB
        // 0x336699.
        setColor(new MSOColor(rgb));
    }

    /** The extensions (a:extLst) of the 3-D properties. */
    public void setExtensions(java.util.List<ExtensionEntry> extensions) {
        // Stored under a key with no getter here, as the list given.
        put("shape3DExtensions", extensions);
    }
}
