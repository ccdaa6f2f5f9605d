/*
 * A read-only binary over one OLE stream, whose bytes a VirtualStream gathers from a chain of
 * sectors. Reads, size and input streams go to that VirtualStream, or to clonedBinary when that
 * field is set. A sub-range is copied out to a temporary file created in the document session.
 */
package com.tf.fastole2;

import com.thinkfree.io.DocumentSession;
import com.thinkfree.io.FileRoBinary;
import com.thinkfree.io.Flushable;
import com.thinkfree.io.RoBinary;
import com.thinkfree.io.StreamUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class TFRoBinary extends RoBinary implements Flushable {

    private DocumentSession documentSession;

    private boolean isCopy;
    
    private RoBinary clonedBinary;

    private VirtualStream virtualStream;

    public TFRoBinary(VirtualStream virtualStream, DocumentSession documentSession) {
        this.virtualStream = virtualStream;
        this.documentSession = documentSession;
    }

    /**
     * Creates a session temp file, seeks a fresh input stream to offset, and copies length bytes
     * into the file. It returns a file-backed binary, or prints the stack trace and returns null
     * on any Throwable. Both streams are closed in the finally block either way.
     */
    private FileRoBinary copyToFile(DocumentSession tfSession, int offset, int length) {
        File file;
        InputStream in = null;
        FileOutputStream fos = null;
        try {
            file = tfSession.createTempFile();
            in = getInputStream();
            fos = new FileOutputStream(file);
            // This relies on getInputStream returning a Seekable stream; without the seek, the
            // copy would start at byte 0 instead of offset.
            com.tf.io.Seekable castStream = (com.tf.io.Seekable) in;
            castStream.seek(offset);
            StreamUtils.copy(in, fos, length);
            return RoBinary.fromFile(file);
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            StreamUtils.closeQuietly(in);
            StreamUtils.closeQuietly(fos);
        }
        return null;
    }

    /* (non-Javadoc)
     * @see com.thinkfree.io.RoBinary#readByte(int)
     */
    @Override
    public final byte readByte(int position) {
        if (clonedBinary == null) {
            return virtualStream.readByte(position);
        } else {
            return clonedBinary.readByte(position);
        }
    }

    /* (non-Javadoc)
     * @see com.thinkfree.io.Flushable#flush()
     */
    @Override
    public final void flush() {
        // This calls the static VirtualStream.flush, not a method on this instance's stream.
        VirtualStream.flush();
    }

    /* (non-Javadoc)
     * @see com.thinkfree.io.RoBinary#readBytes(int, int)
     */
    @Override
    public final byte[] readBytes(int position, int length) {
        byte[] result = null;
        // A length of zero or less returns null rather than an empty array.
        if (length > 0) {
            if (clonedBinary == null) {
                result = new byte[length];
                virtualStream.read(position, result, 0, length);
            } else {
                result = clonedBinary.getBytes();
            }
        }
        return result;
    }

    /**
     * The result is a separate temp-file copy rather than a view, and it is null when the copy
     * fails.
     */
    public final RoBinary subBinary(int position, int length) {
        return copyToFile(documentSession, position, length);
    }

    /* (non-Javadoc)
     * @see com.thinkfree.io.RoBinary#getInputStream()
     */
    @Override
    public final InputStream getInputStream() {
        InputStream inputStream = null;
        if (clonedBinary == null) {
            // Each call builds a new stream over the same VirtualStream, so copyToFile can close
            // its own stream.
            inputStream = new VirtualInputStream(virtualStream);
        } else {
            inputStream = clonedBinary.getInputStream();
        }
        return inputStream;
    }

    public final byte[] toByteArray() {
        return getBytes();
    }

    /* (non-Javadoc)
     * @see com.thinkfree.io.RoBinary#getSize()
     */
    @Override
    public final int getSize() {
        if (clonedBinary == null) {
            return virtualStream.getSize();
        } else {
            return clonedBinary.getSize();
        }
    }

    public final boolean isCopy() {
        return isCopy;
    }

}
