package com.tf.cvcalc.filter.biff;

import com.thinkfree.io.RoBinary;
import com.thinkfree.io.StreamUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;

/**
 * The OfficeArt drawing group of a workbook (pictures and drawing defaults): the data of MSODRAWINGGROUP
 * and its CONTINUE records, joined in a temporary file of the session's temporary store, as it
 * holds every picture of the workbook.
 */
public class MsoDrawingGroup {

    private final File tempStore;

    private File file;

    private OutputStream out;

    /**
     * Bytes added so far, as counted by addByte.
     */
    private int size;

    /**
     * @param tempStore the directory the temporary file goes to
     */
    public MsoDrawingGroup(File tempStore) {
        this.tempStore = tempStore;
    }

    public void addByte(byte[] buf, int offset, int length) {
        try {
            if (out == null) {
                // The file is created on the first add, so a group with no data leaves no file.
                file = File.createTempFile("dgg", ".tmp", tempStore);
                // Nothing here deletes the file sooner; it is removed when the JVM exits.
                file.deleteOnExit();
                out = new BufferedOutputStream(new FileOutputStream(file));
            }
            out.write(buf, offset, length);
            size += length;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int getSize() {
        return size;
    }

    /** The joined data; no more data is added after this. */
    public RoBinary getBinary() {
        // With no data added, no file exists and an empty binary is returned.
        if (file == null) {
            return RoBinary.fromBytes(new byte[0]);
        }
        try {
            out.flush();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } finally {
            // The stream is closed even if the flush fails.
            StreamUtils.closeQuietly(out);
        }
        return RoBinary.fromFile(file);
    }
}
