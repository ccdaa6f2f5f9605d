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
}
