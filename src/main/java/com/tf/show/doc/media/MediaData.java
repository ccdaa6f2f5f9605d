package com.tf.show.doc.media;

import java.io.IOException;

import com.tf.common.framework.context.DocumentContext;

/**
 * A sound or movie of the presentation: its name, bytes and whether it is embedded or built in.
 */
public class MediaData {

    /** The id the media store gave it. */
    public Integer id;

    public String name;

    /** The file extension of the media (".wav"), or null. */
    public String extension;

    public boolean embedded;

    /** Not one of the built-in sounds, or a built-in one stored with its own data. */
    public boolean standalone;

    /** The built-in sound's id (Sounds.getId), or null. */
    public Integer builtInId;

    private byte[] data;

    /**
     * Keeps the media's bytes (read in the given document context).
     */
    public void setData(DocumentContext context, byte[] bytes) throws IOException {
        // Missing bytes fail with an IOException naming the media, rather than leaving data null.
        if (bytes == null) {
            throw new IOException("no media data for " + name);
        }
        // A copy is kept, so later changes to the caller's array do not reach the media.
        this.data = bytes.clone();
    }

    public byte[] getData() {
        return data;
    }
}
