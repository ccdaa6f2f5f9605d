package com.tf.spreadsheet.filter;

/**
 * A part of a document that a filter could not keep; the filters here report none yet.
 */
public class DynamicLoss {
}
