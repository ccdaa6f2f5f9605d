package com.tf.common.openxml.types;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The content types of an OPC package, as read from [Content_Types].xml: Override entries by part
 * name and Default entries by extension. Both are matched without regard to case.
 */
public class ContentTypes {

    private final Map<String, String> overrides = new HashMap<>();
    private final Map<String, String> defaults = new HashMap<>();

    public void addOverride(String partName, String contentType) {
        // Keys are normalized, so "xl/Workbook.xml" and "/xl/workbook.xml" share one entry, and a
        // later call replaces the earlier type.
        overrides.put(key(partName), contentType);
    }

    public void addDefault(String extension, String contentType) {
        defaults.put(extension.toLowerCase(Locale.ROOT), contentType);
    }

    /**
     * The content type of a part ("/xl/workbook.xml"; the leading '/' is optional): its Override,
     * else the Default for its extension, else null.
     */
    public String getContentType(String partName) {
        if (partName == null) {
            return null;
        }
        String type = overrides.get(key(partName));
        if (type != null) {
            return type;
        }
        int slash = partName.lastIndexOf('/');
        int dot = partName.lastIndexOf('.');
        // The dot must come after the last slash and must not be the last character. "/a.b/file"
        // and "/file." have no extension.
        if (dot > slash && dot < partName.length() - 1) {
            return defaults.get(partName.substring(dot + 1).toLowerCase(Locale.ROOT));
        }
        return null;
    }

    /** The content type of a part as {@link #getContentType(String)} finds it, or null. */
    public ContentType get(String partName) {
        String type = getContentType(partName);
        // A stored type that is not "type/subtype" throws here, not null.
        return type == null ? null : new ContentType(type);
    }

    private static String key(String partName) {
        int i = 0;
        // Leading slashes are skipped, so "a", "/a" and "//a" all key as "/a".
        while (i < partName.length() - 1 && partName.charAt(i) == '/') {
            i++;
        }
        return ("/" + partName.substring(i)).toLowerCase(Locale.ROOT);
    }
}
