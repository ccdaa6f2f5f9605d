package com.tf.cvcalc.doc;

import com.tf.spreadsheet.doc.CellRange;

import java.util.ArrayList;
import java.util.List;

/**
 * A hyperlink of a sheet's cells: to a place in the book ({@link #LOCATION_MODE}), a web or
 * mail address ({@link #WEB_MODE}) or a file ({@link #FILE_MODE}).
 */
public class CVHyperlink {

    /** A link to a file. */
    public static final int FILE_MODE = 21;

    /** A link to a web page or a mail address. */
    public static final int WEB_MODE = 23;

    /** A link to a place in the book. */
    public static final int LOCATION_MODE = 28;

    /** Whether the address is a web or mail address. */
    public boolean isWebLink;

    /** The text shown when the pointer rests on the link, or null. */
    public String tooltip;

    /**
     * Range and mode are fixed at construction; only the other fields change.
     */
    private final CellRange range;
    private final int mode;
    private String location;
    private String label;
    private String address;
    /**
     * Sparse: levels never set hold null.
     */
    private final List<String> paths = new ArrayList<>();
    private String fileName;
    private boolean fileUrl;

    public CVHyperlink(CellRange range, int mode) {
        this.range = range;
        this.mode = mode;
    }

    /** The cells the link is on. */
    public CellRange getRange() {
        return range;
    }

    /** {@link #FILE_MODE}, {@link #WEB_MODE} or {@link #LOCATION_MODE}. */
    public int getMode() {
        return mode;
    }

    /** The place in the book ("Sheet2!A1", a name), or null. */
    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    /** The text shown for the link. */
    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /** The web or mail address, or null. */
    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /** The path of a linked file at a level (0 the path as given). */
    public String getPathAt(int index) {
        // An index past the end gives null, but a negative index throws.
        return index < paths.size() ? paths.get(index) : null;
    }

    public void setPathAt(int index, String path) {
        // Pads with nulls so the slot exists: setPathAt(3, p) on an empty list gives [null, null,
        // null, p]. A negative index throws at set.
        while (paths.size() <= index) {
            paths.add(null);
        }
        paths.set(index, path);
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /** Whether the file was given as a file: URL. */
    public boolean isFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(boolean fileUrl) {
        this.fileUrl = fileUrl;
    }
}
