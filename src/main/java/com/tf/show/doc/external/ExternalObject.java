package com.tf.show.doc.external;

/**
 * Something a presentation refers to outside its slides: a hyperlink, a sound, a movie.
 */
public abstract class ExternalObject {
}
