package com.thinkfree.ole;

import com.thinkfree.io.RoBinary;

import org.apache.poi.hpsf.NoPropertySetStreamException;
import org.apache.poi.hpsf.WritingNotSupportedException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

/**
 * A property set stream (such as "\u0005SummaryInformation"), read and written by Apache POI.
 */
public class PropertySet extends org.apache.poi.hpsf.PropertySet {

    /** Reads a property set from its stream. */
    public PropertySet(InputStream in) throws NoPropertySetStreamException, IOException {
        super(in);
    }

    /** The bytes of the property set stream. */
    public RoBinary createRoBinary() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            write(out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (WritingNotSupportedException e) {
            throw new IllegalStateException(e);
        }
        return RoBinary.fromBytes(out.toByteArray());
    }

    @Override
    public Object getProperty(int id) {
        return super.getProperty(id);
    }
}
