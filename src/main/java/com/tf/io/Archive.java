package com.tf.io;

import com.thinkfree.io.DocumentSession;
import com.thinkfree.io.FileRoBinary;
import com.thinkfree.io.RoBinary;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * A zip package (an OOXML document) whose entries are read by part name. A file is read through
 * {@link ZipFile}; any other binary is read once and its entries kept in memory.
 * <p>
 * Names given to {@link #hasEntry}, {@link #getInputStream} and {@link #getBytes} are part names: a
 * leading '/' is optional, "." and ".." segments are resolved, percent escapes are decoded when the
 * raw name is not found, and a name that differs only in case still matches (part names are
 * case-insensitive in OPC).
 */
public final class Archive implements Closeable {

    private final DocumentSession session;
    /** Open zip file, or null when the entries are held in memory. */
    private final ZipFile zipFile;
    /** Entry name -> bytes, for in-memory archives. */
    private final Map<String, byte[]> memoryEntries;
    /** Entry name as stored -> itself, keyed also by the lower-case name for case-insensitive lookup. */
    private final Map<String, String> names = new LinkedHashMap<>();
    /**
     * Maps the lower-cased normalized name to the stored name, and is consulted only after an
     * exact match in names fails.
     */
    private final Map<String, String> lowerCaseNames = new LinkedHashMap<>();

    private Archive(ZipFile zipFile, Map<String, byte[]> memoryEntries, DocumentSession session) {
        this.zipFile = zipFile;
        this.memoryEntries = memoryEntries;
        this.session = session;
        if (zipFile != null) {
            for (java.util.Enumeration<? extends ZipEntry> e = zipFile.entries(); e.hasMoreElements();) {
                ZipEntry entry = e.nextElement();
                // Directory entries are left out here and in memory, so lookups and getEntryNames
                // see only files.
                if (!entry.isDirectory()) {
                    addName(entry.getName());
                }
            }
        } else {
            for (String name : memoryEntries.keySet()) {
                addName(name);
            }
        }
    }

    private void addName(String stored) {
        String key = normalize(stored);
        // When two stored names normalize to the same key, the first in zip order wins for both
        // exact and case-insensitive lookup.
        names.putIfAbsent(key, stored);
        lowerCaseNames.putIfAbsent(key.toLowerCase(Locale.ROOT), stored);
    }

    /**
     * Opens the zip package held by {@code data}.
     *
     * @throws IOException when the data is not a readable zip archive
     */
    public static Archive open(RoBinary data, DocumentSession session) throws IOException {
        if (data == null) {
            throw new IOException("no data to open as an archive");
        }
        // A file-backed binary is read in place through ZipFile rather than loaded into memory.
        if (data instanceof FileRoBinary) {
            return open(((FileRoBinary) data).getFile(), session);
        }
        Map<String, byte[]> entries = new LinkedHashMap<>();
        // Any entry counts, folders included. A stream that yields no entry at all is treated as
        // not a zip.
        boolean any = false;
        try (ZipInputStream in = new ZipInputStream(data.getInputStream())) {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                any = true;
                if (!entry.isDirectory()) {
                    // A repeated name keeps the last entry's bytes. readAll wraps read errors
                    // unchecked, and the catch below turns them back into the declared
                    // IOException.
                    entries.put(entry.getName(), readAll(in));
                }
            }
        } catch (UncheckedIOException e) {
            throw e.getCause();
        }
        if (!any) {
            throw new IOException("not a zip archive");
        }
        return new Archive(null, entries, session);
    }

    /**
     * Opens the zip package in {@code file}.
     *
     * @throws IOException when the file cannot be read as a zip archive
     */
    public static Archive open(File file, DocumentSession session) throws IOException {
        // The ZipFile stays open until close().
        return new Archive(new ZipFile(file), null, session);
    }

    /**
     * The directory the package was extracted to, or null: an archive reads its zip file in place or
     * holds the entries in memory.
     */
    public String getTempPath() {
        return null;
    }

    public DocumentSession getSession() {
        return session;
    }

    /** The names of all file entries, as stored in the zip. */
    public List<String> getEntryNames() {
        // A snapshot in first-seen order. Stored names that share a normalized key appear once, as
        // the first of them.
        return Collections.unmodifiableList(new ArrayList<>(names.values()));
    }

    /** True when the package has an entry for the part name. */
    public boolean hasEntry(String name) {
        return lookup(name) != null;
    }

    /**
     * A stream over the entry's bytes, or null when the package has no such entry. The caller
     * closes the stream.
     *
     * @throws UncheckedIOException when the entry cannot be read
     */
    public InputStream getInputStream(String name) {
        String stored = lookup(name);
        if (stored == null) {
            return null;
        }
        if (zipFile == null) {
            // The stream reads the held array itself, so callers only read through it.
            return new ByteArrayInputStream(memoryEntries.get(stored));
        }
        try {
            return zipFile.getInputStream(zipFile.getEntry(stored));
        } catch (IOException e) {
            // Read failures surface unchecked, which keeps the signature free of IOException.
            throw new UncheckedIOException(e);
        }
    }

    /** The entry's bytes, or null when the package has no such entry. */
    public byte[] getBytes(String name) {
        String stored = lookup(name);
        if (stored == null) {
            return null;
        }
        if (zipFile == null) {
            // Cloned so that a caller editing the result leaves the held entry unchanged.
            return memoryEntries.get(stored).clone();
        }
        try (InputStream in = zipFile.getInputStream(zipFile.getEntry(stored))) {
            return readAll(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The entry's bytes as a binary, or null when the package has no such entry. */
    public RoBinary getBinary(String name) {
        byte[] bytes = getBytes(name);
        return bytes == null ? null : RoBinary.fromBytes(bytes);
    }

    @Override
    public void close() throws IOException {
        if (zipFile != null) {
            zipFile.close();
        }
    }

    /** The stored entry name for a part name, or null. */
    private String lookup(String name) {
        // A null name matches nothing rather than failing in normalize.
        if (name == null) {
            return null;
        }
        String key = normalize(name);
        String stored = names.get(key);
        if (stored == null) {
            // Case-insensitive fallback, because OPC part names ignore case.
            stored = lowerCaseNames.get(key.toLowerCase(Locale.ROOT));
        }
        // Decoding is tried only after both raw lookups fail, so a stored name that really
        // contains '%' is still found as written. Example: "xl/media/a%20b.png" finds a stored
        // "xl/media/a b.png".
        if (stored == null && key.indexOf('%') >= 0) {
            // The decoded name is not normalized again, so an escaped ".." stays a literal
            // segment.
            String decoded = decode(key);
            stored = names.get(decoded);
            if (stored == null) {
                stored = lowerCaseNames.get(decoded.toLowerCase(Locale.ROOT));
            }
        }
        return stored;
    }

    /**
     * The entry name for a part name: backslashes become '/', a leading '/' is dropped and "." and
     * ".." segments are resolved. For example "/xl/worksheets/../comments1.xml" gives
     * "xl/comments1.xml". A ".." above the root is dropped.
     */
    public static String normalize(String name) {
        // Backslashes are turned into '/' first so that Windows-style names split on the same
        // separator.
        String s = name.replace('\\', '/');
        Deque<String> segments = new ArrayDeque<>();
        for (String segment : s.split("/", -1)) {
            // Empty segments from a leading, doubled or trailing '/' are skipped.
            if (segment.isEmpty() || segment.equals(".")) {
                continue;
            }
            if (segment.equals("..")) {
                // A ".." at the root has nothing to remove: "../a" gives "a".
                if (!segments.isEmpty()) {
                    segments.removeLast();
                }
                continue;
            }
            segments.addLast(segment);
        }
        String joined = String.join("/", segments);
        // A folder name keeps its trailing '/'.
        if (s.endsWith("/") && !joined.isEmpty()) {
            joined += "/";
        }
        return joined;
    }

    private static String decode(String name) {
        try {
            // '+' is escaped first because URLDecoder reads it as a space. A malformed escape such
            // as "%zz" makes decode throw, and the name is then returned unchanged.
            return URLDecoder.decode(name.replace("+", "%2B"), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return name;
        }
    }

    /**
     * Errors are wrapped unchecked so the method fits callers that declare no IOException; open()
     * unwraps them.
     */
    private static byte[] readAll(InputStream in) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The whole entry is read into memory in 8 KiB chunks.
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
