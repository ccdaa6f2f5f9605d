package com.tf.spreadsheet.doc;

import java.util.Date;

/**
 * The document properties of a book: the core (title, author, dates, ...) and extended (company,
 * manager, pages) properties of its file. Unset properties are null.
 */
public class DocumentProperty {

    private String title;
    private String subject;
    private String creator;
    private String lastModifiedBy;
    private String description;
    private String category;
    /**
     * categories holds the keywords (see getCategories), while BIFF summary keywords go to the
     * separate keywords field below.
     */
    private String categories;
    /**
     * Dates are stored and returned as the same objects, so changing a Date passed in or got back
     * changes the property.
     */
    private Date created;
    private Date modified;
    private Date lastPrinted;
    /**
     * pages comes from the core properties and pageCount from the extended ones. Each setter
     * touches only its own field.
     */
    private Integer pages;
    private String company;
    private String manager;
    /**
     * Integer rather than int, so null can mean unset, apart from a count of zero.
     */
    private Integer pageCount;

    /** The title. */
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** The subject. */
    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    /** The author. */
    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    /** Who saved the document last. */
    public String getLastModifiedBy() {
        return lastModifiedBy;
    }

    public void setLastModifiedBy(String lastModifiedBy) {
        this.lastModifiedBy = lastModifiedBy;
    }

    /** The comments. */
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /** The category. */
    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /** The keywords. */
    public String getCategories() {
        return categories;
    }

    public void setCategories(String categories) {
        this.categories = categories;
    }

    /** When the document was made. */
    public Date getCreated() {
        return created;
    }

    public void setCreated(Date created) {
        this.created = created;
    }

    /** When it was saved last. */
    public Date getModified() {
        return modified;
    }

    public void setModified(Date modified) {
        this.modified = modified;
    }

    /** When it was printed last. */
    public Date getLastPrinted() {
        return lastPrinted;
    }

    public void setLastPrinted(Date lastPrinted) {
        this.lastPrinted = lastPrinted;
    }

    /** The page count of the core properties. */
    public Integer getPages() {
        return pages;
    }

    public void setPages(Integer pages) {
        this.pages = pages;
    }

    /** The company. */
    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    /** The manager. */
    public String getManager() {
        return manager;
    }

    public void setManager(String manager) {
        this.manager = manager;
    }

    /** The page count of the extended properties. */
    public Integer getPageCount() {
        return pageCount;
    }

    public void setPageCount(Integer pageCount) {
        this.pageCount = pageCount;
    }

    // summary information only a BIFF file holds
    private String keywords;
    /**
     * These are filled only for a BIFF file and have no getters in this class.
     */
    private String revision;
    private Integer hiddenCount;

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public void setRevision(String revision) {
        this.revision = revision;
    }

    public void setHiddenCount(Integer hiddenCount) {
        this.hiddenCount = hiddenCount;
    }
}
