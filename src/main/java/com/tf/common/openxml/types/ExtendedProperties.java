package com.tf.common.openxml.types;

/**
 * The extended (application) properties of a package (docProps/app.xml). Unset strings are null,
 * unset counts 0.
 */
public class ExtendedProperties {
    public String application;
    public String appVersion;
    public String company;
    public String manager;
    public String template;
    public String hyperlinkBase;
    /** Pages, the page count. */
    public int pageCount;
    /**
     * Counts are ints, so an absent element and a written 0 look the same.
     */
    public int words;
    public int characters;
    public int lines;
    public int paragraphs;
    public int totalTime;
    public int docSecurity;
    public String presentationFormat;
    public int slides;
    public int notes;
    public int hiddenSlides;
    public int multimediaClips;
    public int charactersWithSpaces;
    /**
     * Flags default to false, so an absent element and a written false look the same.
     */
    public boolean scaleCrop;
    public boolean linksUpToDate;
    public boolean sharedDoc;
    public boolean hyperlinksChanged;
    /** The document's own version (no element of app.xml's schema sets it; null unless a producer's does). */
    public String documentVersion;
}
