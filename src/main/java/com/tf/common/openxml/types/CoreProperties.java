package com.tf.common.openxml.types;

import java.util.Date;

/**
 * The core properties of a package (docProps/core.xml). Unset values are null.
 */
public class CoreProperties {
    /**
     * DocumentProperties.of copies every field except identifier, language, version and pages.
     */
    public String title;
    public String subject;
    public String creator;
    /** cp:keywords. */
    public String categories;
    public String description;
    public String lastModifiedBy;
    public String category;
    public String contentStatus;
    public String revision;
    public String identifier;
    public String language;
    public String version;
    /** Page count when a producer writes one here; normally null. */
    public String pages;
    public Date created;
    public Date modified;
    public Date lastPrinted;
}
