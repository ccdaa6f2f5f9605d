package com.tf.drawing;

/**
 * Data a host application keeps on a shape (a presentation placeholder, hyperlinks).
 */
public interface IClientData {
}
