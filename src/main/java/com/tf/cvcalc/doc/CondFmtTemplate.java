package com.tf.cvcalc.doc;

/**
 * The settings of a rule built from a template (top 10, above average, text, time period): the
 * rule's {@link CFRule#templateParams}.
 */
public abstract class CondFmtTemplate {
}
