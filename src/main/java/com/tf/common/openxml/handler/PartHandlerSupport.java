package com.tf.common.openxml.handler;

import com.tf.common.openxml.XmlParsers;
import com.tf.common.util.DateUtil;
import com.tf.io.Archive;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.util.Date;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * What the package-property handlers share: opening a part of the archive and collecting the text
 * of simple elements.
 */
abstract class PartHandlerSupport extends DefaultHandler {

    /** Text of the element being read. */
    protected final StringBuilder text = new StringBuilder();

    /**
     * Parses the part {@code partName} of {@code archive} with this handler.
     *
     * @throws IOException when the part is missing or cannot be read
     */
    protected void parsePart(Archive archive, String partName) throws SAXException, IOException {
        // A missing part comes back as null from the archive; it is reported here as an
        // IOException naming the part.
        InputStream in = archive.getInputStream(partName);
        if (in == null) {
            throw new IOException("part not found: " + partName);
        }
        XmlParsers.parse(in, this);
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        // A parser may deliver one element's text in several chunks, so chunks are appended until
        // takeText() reads and clears the buffer.
        text.append(ch, start, length);
    }

    /** The collected text, trimmed, and the buffer cleared; null when empty. */
    protected String takeText() {
        String s = text.toString().trim();
        // The buffer is cleared on every call, so the next element starts from empty text.
        text.setLength(0);
        return s.isEmpty() ? null : s;
    }

    /** A W3CDTF date (see {@link DateUtil#parse}); null when unreadable. */
    static Date parseDate(String s) {
        if (s == null) {
            return null;
        }
        try {
            return DateUtil.parse(s);
        } catch (ParseException e) {
            // An unreadable date becomes null, so one bad date does not fail the whole part.
            return null;
        }
    }
}
