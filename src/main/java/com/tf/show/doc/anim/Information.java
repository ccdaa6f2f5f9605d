package com.tf.show.doc.anim;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * On a DocElement's name constant: the class (fully qualified) an element of that name is read into, or
 * the class an attribute of that name is converted to.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Information {

    String value();
}
