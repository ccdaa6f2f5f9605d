package com.tf.cvcalc.doc;

/**
 * The settings of a rule whose template needs none (blanks, errors, duplicates, an expression).
 */
public class DefaultTemplate extends CondFmtTemplate {
}
