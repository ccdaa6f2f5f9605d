package com.tf.common.openxml.types;

/**
 * The TargetMode of a relationship (OPC ST_TargetMode): the target is a part of the package
 * (Internal) or lies outside it (External).
 */
public enum ST_TargetMode {
    /**
     * Relationship treats only EXTERNAL as external; any other value, including null, counts as
     * internal.
     */
    INTERNAL,
    EXTERNAL
}
