package com.tf.common.framework.context;

/**
 * A feature of a document that a filter met but does not import. Filters collect these so the
 * application can tell the user what was left out. (One name for what was also called
 * UnsupportedFeatures and UnsupportedItemWrapper.)
 */
public enum UnsupportedFeature {
    /**
     * Kept in alphabetical order. Nothing in the shown code depends on the order, so a new
     * constant can go in by name.
     */
    BACKGROUND,
    BACKGROUND_IMAGE,
    BIFF7_FORMAT,
    BRIGHTNESS_CONTRAST,
    CONSOLIDATION,
    CUSTOM_VIEW,
    DATA_VALIDATION,
    DUOTONE,
    ENCRYPTION,
    HEADER_FOOTER_PICTURE,
    OLE_OBJECTS,
    PHONETIC_GUIDE,
    PROTECTED_RANGE,
    PROTECTED_RANGE_PASSWORD,
    SCENARIO,
    SHAPE_TYPE,
    SHARED_FEATURE,
    SHARED_WORKBOOK,
    /** A SmartArt diagram shown without its drawing part. */
    SMART_ART,
    STRUCTURE_PROTECTION,
    TABLE_FEATURE
}
