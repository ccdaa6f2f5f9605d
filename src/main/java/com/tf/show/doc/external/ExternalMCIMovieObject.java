package com.tf.show.doc.external;

/**
 * A linked movie of a .ppt (ExMCIMovieContainer, ExAviMovieContainer): its file name.
 */
public class ExternalMCIMovieObject extends ExternalObject {

    public final String fileName;

    /**
     * The name is stored as given; null is not rejected.
     */
    public ExternalMCIMovieObject(String fileName) {
        this.fileName = fileName;
    }
}
