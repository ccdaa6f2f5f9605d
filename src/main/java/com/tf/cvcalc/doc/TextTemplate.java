package com.tf.cvcalc.doc;

/**
 * The settings of a text rule: the text and how a cell's text is tested against it (0 contains,
 * 1 does not contain, 2 begins with, 3 ends with).
 */
public class TextTemplate extends CondFmtTemplate {

    public String text;

    /**
     * Expected to be one of 0 to 3 above; the value is not checked here.
     */
    public int method;

    public TextTemplate(int method) {
        this.method = method;
    }
}
