package com.tf.drawing.openxml.drawingml.defaultImpl;

import org.apache.poi.sl.usermodel.ShapeType;

/**
 * Shape types of the DrawingML preset geometries, from POI's table: a preset with a binary shape
 * type gives it; one without gives a custom-geometry type that remembers the preset.
 */
public final class PresetShapeTypes {

    /** Custom-geometry types are this base plus the preset's OOXML id. */
    private static final int CUSTOM = 1000;

    private PresetShapeTypes() {
    }

    /** The shape type of a preset name, 0 for an unknown name. */
    public static int getShapeType(String prst) {
        for (ShapeType t : ShapeType.values()) {
            // Linear scan of every POI type on each call; entries without an OOXML id are skipped.
            if (t.ooxmlId > 0 && t.getOoxmlName().equals(prst)) {
                // E.g. a preset with no native id and OOXML id 5 gives 1005, and getAdjustValue
                // turns 1005 back into 5.
                return t.nativeId > 0 ? t.nativeId : CUSTOM + t.ooxmlId;
            }
        }
        return 0;
    }

    /** True for a preset that has no binary shape type. */
    public static boolean isCustomGeometry(int shapeType) {
        return shapeType > CUSTOM;
    }

    /** The OOXML id of a custom-geometry preset, -1 for other types. */
    public static int getAdjustValue(int shapeType) {
        return isCustomGeometry(shapeType) ? shapeType - CUSTOM : -1;
    }
}
