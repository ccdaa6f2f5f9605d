package com.tf.common.openxml.handler;

import com.tf.common.openxml.XmlParsers;
import com.tf.io.Archive;

import java.io.IOException;
import java.io.InputStream;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeParseException;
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
        InputStream in = archive.getInputStream(partName);
        if (in == null) {
            throw new IOException("part not found: " + partName);
        }
        XmlParsers.parse(in, this);
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        text.append(ch, start, length);
    }

    /** The collected text, trimmed, and the buffer cleared; null when empty. */
    protected String takeText() {
        String s = text.toString().trim();
        text.setLength(0);
        return s.isEmpty() ? null : s;
    }

    /** A W3CDTF date ("2024-05-01T10:20:30Z", with offset, without zone = UTC, or a plain date); null when unreadable. */
    static Date parseDate(String s) {
        if (s == null) {
            return null;
        }
        try {
            return Date.from(Instant.parse(s));
        } catch (DateTimeParseException e) {
            // try the other forms
        }
        try {
            return Date.from(OffsetDateTime.parse(s).toInstant());
        } catch (DateTimeParseException e) {
            // try the other forms
        }
        try {
            return Date.from(LocalDateTime.parse(s).toInstant(ZoneOffset.UTC));
        } catch (DateTimeParseException e) {
            // try the other forms
        }
        try {
            return Date.from(LocalDate.parse(s).atStartOfDay().toInstant(ZoneOffset.UTC));
        } catch (DateTimeParseException e) {
            return null;
        }
    }
}
