package com.tf.spreadsheet.doc.util;

/**
 * Helpers for the "/"-separated paths of package parts ("xl/drawings/drawing1.xml").
 */
public final class PathUtil {

    private PathUtil() {
    }

    /** The last segment of a path: "xl/drawings/drawing1.xml" gives "drawing1.xml". */
    public static String getFileName(String path) {
        // With no "/", lastIndexOf gives -1, so the whole path comes back. A path ending in "/"
        // gives "".
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** The folder of a path with its trailing "/": "xl/drawings/drawing1.xml" gives "xl/drawings/"; "a.xml" gives "". */
    public static String getParentPath(String path) {
        return path.substring(0, path.lastIndexOf('/') + 1);
    }
}
