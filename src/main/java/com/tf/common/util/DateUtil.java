package com.tf.common.util;

import java.text.ParseException;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeParseException;
import java.util.Date;

/**
 * Dates of the document properties.
 */
public final class DateUtil {

    private DateUtil() {
    }

    /**
     * A W3CDTF date: "2024-05-01T10:20:30Z", with an offset, without a zone (UTC), or a plain date.
     *
     * @throws ParseException when the text is none of these
     */
    public static Date parse(String s) throws ParseException {
        try {
            // The forms are tried from most to least specific, starting with an instant in UTC
            // ("…Z").
            return Date.from(Instant.parse(s));
        } catch (DateTimeParseException e) {
            // try the other forms
        }
        try {
            // This form handles an offset such as "+02:00".
            return Date.from(OffsetDateTime.parse(s).toInstant());
        } catch (DateTimeParseException e) {
            // try the other forms
        }
        try {
            // A date-time without a zone is taken as UTC. Seconds may be omitted, as in
            // "2024-05-01T10:20".
            return Date.from(LocalDateTime.parse(s).toInstant(ZoneOffset.UTC));
        } catch (DateTimeParseException e) {
            // try the other forms
        }
        try {
            // A plain date becomes midnight UTC.
            return Date.from(LocalDate.parse(s).atStartOfDay().toInstant(ZoneOffset.UTC));
        } catch (DateTimeParseException e) {
            // The error index comes from this last, plain-date attempt only.
            throw new ParseException(s, e.getErrorIndex());
        }
    }
}
