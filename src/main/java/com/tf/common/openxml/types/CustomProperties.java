package com.tf.common.openxml.types;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The custom properties of a package (docProps/custom.xml), by name in document order. Values are
 * String, Boolean, Integer, Long, Double or java.util.Date by their vt: type.
 */
public class CustomProperties {
    /**
     * The LinkedHashMap keeps document order. A repeated name replaces the value but keeps its
     * first place.
     */
    public final Map<String, Object> properties = new LinkedHashMap<>();
}
