package com.tf.cvcalc.doc.exception;

/**
 * The file is encrypted and no password was given: the caller asks for one and tries again.
 */
public class CVPasswordCheckException extends RuntimeException {
}
