/*
 * Holds the relationship type URIs and namespace strings of SpreadsheetML packages as static
 * constants. XMLPartImporter compares each element's namespace with NS_MARKUP_COMPATIBILITY to
 * handle mc:AlternateContent, and counts four of these namespaces as understood when it checks an
 * mc:Choice Requires list. Relationship types are absolute URIs, the form in which a relIdOrType
 * argument containing ':' is looked up.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import java.net.URI;

/**
 * Relationship types and namespaces of SpreadsheetML packages.
 */
public final class XlsxConstants {

    /**
     * Private so the class is never instantiated; it only carries static constants.
     */
    private XlsxConstants() {
    }

    /**
     * Prefix of the officeDocument relationship types: each type below is this prefix plus its
     * short name, so TYPE_CHART is the prefix followed by "chart".
     */
    private static final String REL = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/";
    private static final String PKG_REL = "http://schemas.openxmlformats.org/package/2006/relationships/";

    /** The main document (the workbook part) of the package. */
    public static final URI TYPE_DOCUMENT = URI.create(REL + "officeDocument");
    /** A sheet's DrawingML drawing part. */
    public static final URI TYPE_SPREADSHEETDRAWING = URI.create(REL + "drawing");
    public static final URI TYPE_WORKSHEET = URI.create(REL + "worksheet");
    public static final URI TYPE_CHARTSHEET = URI.create(REL + "chartsheet");
    public static final URI TYPE_STYLES = URI.create(REL + "styles");
    public static final URI TYPE_SHARED_STRINGS = URI.create(REL + "sharedStrings");
    public static final URI TYPE_THEME = URI.create(REL + "theme");
    public static final URI TYPE_COMMENTS = URI.create(REL + "comments");
    public static final URI TYPE_VML_DRAWING = URI.create(REL + "vmlDrawing");
    public static final URI TYPE_EXTERNAL_LINK = URI.create(REL + "externalLink");
    public static final URI TYPE_CHART = URI.create(REL + "chart");
    public static final URI TYPE_CHART_USER_SHAPES = URI.create(REL + "chartUserShapes");
    public static final URI TYPE_IMAGE = URI.create(REL + "image");
    public static final URI TYPE_HYPERLINK = URI.create(REL + "hyperlink");
    /**
     * Core properties are a package-level relationship, so only this type takes PKG_REL; the
     * extended and custom property types below stay under REL.
     */
    public static final URI TYPE_CORE_PROPERTIES = URI.create(PKG_REL + "metadata/core-properties");
    public static final URI TYPE_EXTENDED_PROPERTIES = URI.create(REL + "extended-properties");
    public static final URI TYPE_CUSTOM_PROPERTIES = URI.create(REL + "custom-properties");

    /** Namespace of the package relationships part. */
    public static final String NS_RELATIONSHIPS_PART = "http://schemas.openxmlformats.org/package/2006/relationships";
    /** Namespace of r:id and the other relationship attributes. */
    public static final String NS_RELATIONSHIPS = "http://schemas.openxmlformats.org/officeDocument/2006/relationships";
    /** SpreadsheetML main namespace. */
    public static final String NS_SPREADSHEETML = "http://schemas.openxmlformats.org/spreadsheetml/2006/main";
    /** DrawingML main namespace. */
    public static final String NS_DRAWINGML = "http://schemas.openxmlformats.org/drawingml/2006/main";
    /** Markup compatibility namespace (mc:AlternateContent). */
    public static final String NS_MARKUP_COMPATIBILITY = "http://schemas.openxmlformats.org/markup-compatibility/2006";
}
