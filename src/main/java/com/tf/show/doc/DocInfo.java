/*
 * Holds a presentation's core and extended properties as plain fields that readers fill through
 * setters and a few getters read back. Every field is a reference type, so each starts null and
 * stays null until its setter runs; a null from a getter means the property was never given.
 * Setters store what they get as is, with no checks, trimming or copying, and a later call
 * replaces the earlier value.
 */
package com.tf.show.doc;

import java.math.BigInteger;
import java.util.Date;

/**
 * The document properties of a presentation (core and extended properties).
 */
public class DocInfo {

    /**
     * Text properties keep the string exactly as passed; an empty string and null stay distinct,
     * and passing null clears a value set before.
     */
    private String author;
    private String lastAuthor;
    private String revision;
    private String title;
    private String subject;
    private String company;
    private String keywords;
    private String presentationFormat;
    private String category;
    private String description;
    private String contentStatus;
    private String application;
    private String appVersion;
    private String hyperlinkBase;
    private String template;
    private String manager;
    private String templatePath;
    /**
     * Counts and flags are boxed so that a property missing from the document stays null instead
     * of reading as 0 or false.
     */
    private Integer presentationTarget;
    /**
     * The dates are kept by reference, so changing a Date after handing it to a setter also
     * changes the value held here.
     */
    private Date created;
    private Date modified;
    private Date lastPrinted;
    private Integer pages;
    private Integer words;
    private Integer paragraphs;
    private Integer notes;
    private Integer hiddenSlides;
    private Integer multimediaClips;
    private Integer characters;
    private Integer lines;
    private Integer charactersWithSpaces;
    private Integer slides;
    private Integer docSecurity;
    private Boolean scaleCrop;
    private Boolean linksUpToDate;
    private Boolean sharedDoc;
    private Boolean hyperlinksChanged;
    /**
     * BigInteger holds the value without an int or long range limit, so a large total is stored
     * without overflow.
     */
    private BigInteger totalTime;
    private String documentVersion;

    public void setAuthor(String author) {
        // A second call overwrites the first, so when several sources give an author, the last one
        // set wins.
        this.author = author;
    }

    public String getAuthor() {
        // Null when setAuthor was never called or was called with null.
        return author;
    }

    public void setLastAuthor(String lastAuthor) {
        this.lastAuthor = lastAuthor;
    }

    public void setRevision(String revision) {
        this.revision = revision;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getCompany() {
        return company;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public void setPresentationFormat(String presentationFormat) {
        this.presentationFormat = presentationFormat;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setContentStatus(String contentStatus) {
        this.contentStatus = contentStatus;
    }

    public void setApplication(String application) {
        this.application = application;
    }

    public String getApplication() {
        return application;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setHyperlinkBase(String hyperlinkBase) {
        this.hyperlinkBase = hyperlinkBase;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    public void setTemplatePath(String templatePath) {
        this.templatePath = templatePath;
    }

    public void setPresentationTarget(Integer presentationTarget) {
        this.presentationTarget = presentationTarget;
    }

    public void setManager(String manager) {
        this.manager = manager;
    }

    public void setCreated(Date created) {
        this.created = created;
    }

    /**
     * Returns the same Date object that was set, not a copy, so a caller that modifies it also
     * changes this document's value.
     */
    public Date getCreated() {
        return created;
    }

    public void setModified(Date modified) {
        this.modified = modified;
    }

    public void setLastPrinted(Date lastPrinted) {
        this.lastPrinted = lastPrinted;
    }

    public void setPages(Integer pages) {
        this.pages = pages;
    }

    public void setWords(Integer words) {
        this.words = words;
    }

    public void setParagraphs(Integer paragraphs) {
        this.paragraphs = paragraphs;
    }

    public void setNotes(Integer notes) {
        this.notes = notes;
    }

    public void setHiddenSlides(Integer hiddenSlides) {
        this.hiddenSlides = hiddenSlides;
    }

    public void setMultimediaClips(Integer multimediaClips) {
        this.multimediaClips = multimediaClips;
    }

    public void setCharacters(Integer characters) {
        this.characters = characters;
    }

    public void setLines(Integer lines) {
        this.lines = lines;
    }

    public void setCharactersWithSpaces(Integer charactersWithSpaces) {
        this.charactersWithSpaces = charactersWithSpaces;
    }

    public void setSlides(Integer slides) {
        // The stored count is whatever the caller passes; nothing checks it against the slides
        // actually read.
        this.slides = slides;
    }

    /**
     * Boxed: unboxing a null into an int throws NullPointerException, so check for null before
     * using the count as a number.
     */
    public Integer getSlides() {
        return slides;
    }

    public void setDocumentVersion(String documentVersion) {
        // Stored as text, so a value such as "16.0000" keeps its exact form without numeric
        // parsing.
        this.documentVersion = documentVersion;
    }

    public void setDocSecurity(Integer docSecurity) {
        this.docSecurity = docSecurity;
    }

    public void setScaleCrop(Boolean scaleCrop) {
        this.scaleCrop = scaleCrop;
    }

    public void setLinksUpToDate(Boolean linksUpToDate) {
        this.linksUpToDate = linksUpToDate;
    }

    public void setSharedDoc(Boolean sharedDoc) {
        this.sharedDoc = sharedDoc;
    }

    public void setHyperlinksChanged(Boolean hyperlinksChanged) {
        this.hyperlinksChanged = hyperlinksChanged;
    }

    public void setTotalTime(BigInteger totalTime) {
        // Null clears the value, like the other setters.
        this.totalTime = totalTime;
    }
}
