package com.tf.common.openxml.types;

/**
 * The document's properties as written in its core (docProps/core.xml) and extended
 * (docProps/app.xml) properties; dates are W3CDTF text. Unset values are null.
 */
public class DocumentProperties {
    /** dc:creator. */
    public String author;
    /** cp:lastModifiedBy. */
    public String lastAuthor;
    public String revision;
    public String title;
    public String subject;
    public String keywords;
    public String category;
    public String description;
    public String contentStatus;
    public String created;
    public String modified;
    public String lastPrinted;
    /** Company of app.xml. */
    public String company;
    /** PresentationFormat of app.xml. */
    public String presentationFormat;
    /** Template of app.xml. */
    public String templatePath;
    /** The .ppt target of the presentation (an unsigned number); a .pptx package does not name one. */
    public String presentationTarget;

    /**
     * The properties as text from the package's parsed core and extended properties (either may be
     * null); dates as W3CDTF text.
     */
    public static DocumentProperties of(CoreProperties core, ExtendedProperties app) {
        // Fields with no source stay null. presentationTarget is never set here.
        DocumentProperties properties = new DocumentProperties();
        if (core != null) {
            properties.author = core.creator;
            properties.lastAuthor = core.lastModifiedBy;
            properties.revision = core.revision;
            properties.title = core.title;
            properties.subject = core.subject;
            // CoreProperties keeps cp:keywords under this name.
            properties.keywords = core.categories;
            properties.category = core.category;
            properties.description = core.description;
            properties.contentStatus = core.contentStatus;
            // Dates become ISO-8601 UTC text, e.g. "2024-05-01T10:20:30Z". The fraction appears
            // only when non-zero, e.g. "…30.500Z".
            properties.created = toText(core.created);
            properties.modified = toText(core.modified);
            properties.lastPrinted = toText(core.lastPrinted);
        }
        // Only company, presentation format and template are taken from app.xml.
        if (app != null) {
            properties.company = app.company;
            properties.presentationFormat = app.presentationFormat;
            properties.templatePath = app.template;
        }
        return properties;
    }

    private static String toText(java.util.Date date) {
        // The original zone offset is not kept; every date is written in UTC with a trailing Z.
        return date == null ? null : date.toInstant().toString();
    }
}
