/*
 * Reads the "Current User", "PowerPoint Document" and optional "Pictures" streams of an OLE .ppt,
 * then follows the UserEditAtom chain to build the persist directory and loads the Document
 * container. Everything is read in the constructor, so `getDocument` and the `readRecord`
 * overloads only work on a fully built directory. `readRecord` maps a persist id to a record
 * offset in `data`, and returns the record only when it has the requested type.
 */
package com.tf.show.filter.binary.animation;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MHeader;
import com.tf.drawing.filter.MRecord;
import com.tf.show.filter.binary.record.Document;
import com.tf.show.filter.binary.record.PContainer;
import com.tf.show.filter.binary.record.SlideListWithText;
import com.tf.show.filter.binary.record.SlidePersistAtom;
import com.tf.show.filter.binary.util.RecordFactory;
import com.thinkfree.ole.Entry;
import com.thinkfree.ole.IOleFileSystem;
import com.thinkfree.ole.StorageEntry;
import com.thinkfree.ole.StreamEntry;
import com.thinkfree.io.RoBinary;
import org.apache.poi.util.LittleEndian;

/**
 * The streams of a .ppt file: "Current User" leads to the last UserEditAtom, whose chain of
 * persist directories maps persist ids to records of the "PowerPoint Document" stream.
 */
public class BinaryParseSource {

    /** The "Pictures" stream (the blips), or null. */
    public RoBinary binaryStream;

    /** The "PowerPoint Document" stream. */
    public RoBinary binaryData;

    /** The persist directory, newest edit first wins; one entry per persist id. */
    public final Vector<PersistEntry> entries = new Vector<PersistEntry>();

    /**
     * Raw bytes of the "PowerPoint Document" stream; every persist offset and edit offset indexes
     * into this array.
     */
    private final byte[] data;

    private final int docPersistId;

    private Document document;

    public BinaryParseSource(IOleFileSystem fs) throws IOException {
        StorageEntry root = fs.getRoot();
        byte[] user = readStream(root, "Current User");
        data = readStream(root, "PowerPoint Document");
        // The edit offset is read at bytes 16 to 19 of the user stream, so at least 20 bytes are
        // required.
        if (user == null || data == null || user.length < 20) {
            throw new IOException("not a PowerPoint 97-2003 file");
        }
        byte[] pictures = readStream(root, "Pictures");
        binaryStream = pictures != null ? RoBinary.fromBytes(pictures) : null;
        binaryData = RoBinary.fromBytes(data);

        // CurrentUserAtom: header, size, headerToken, offsetToCurrentEdit
        long edit = LittleEndian.getInt(user, 16) & 0xFFFFFFFFL;
        // -1 marks that no edit has supplied the document reference yet.
        int docRef = -1;
        // An edit offset of 0 ends the chain. The edit+36 bound keeps the fields read at pos+16,
        // +20 and +24 inside the stream, and the guard stops a cyclic chain after 1000 edits.
        for (int guard = 0; edit > 0 && edit + 36 <= data.length && guard < 1000; guard++) {
            int pos = (int) edit;
            if (MHeader.read(data, pos).getRecordType() != 4085) {
                throw new IOException("no UserEditAtom at " + pos);
            }
            // The chain starts at the newest edit, so only that edit's document reference is kept.
            if (docRef < 0) {
                docRef = LittleEndian.getInt(data, pos + 24);
            }
            // Edits are visited newest first, and readPersistDirectory skips ids it already holds,
            // so the newest offset of each id wins.
            readPersistDirectory(LittleEndian.getInt(data, pos + 20));
            // Read as unsigned so that a high-bit offset does not turn negative.
            edit = LittleEndian.getInt(data, pos + 16) & 0xFFFFFFFFL;
        }
        docPersistId = docRef;
        // Yields null, and thus the IOException below, when the id is missing or its record is not
        // of type 1000.
        document = (Document) readRecord(docPersistId, 0, 1000);
        if (document == null) {
            throw new IOException("no Document container");
        }
        document.setStorage(root);
    }

    /**
     * Each block is one word with the first id in its low 20 bits and a count in its high 12 bits,
     * then count offsets; for example 0x00300005 covers ids 5, 6 and 7. The end bound is clamped
     * to the stream length.
     */
    private void readPersistDirectory(int pos) {
        MHeader h = MHeader.read(data, pos);
        int end = Math.min(data.length, pos + 8 + h.getLength());
        for (int p = pos + 8; p + 4 <= end;) {
            int word = LittleEndian.getInt(data, p);
            int id = word & 0xFFFFF;
            int count = word >>> 20;
            p += 4;
            for (int i = 0; i < count && p + 4 <= end; i++, p += 4) {
                // Skips an id already filled by a newer edit.
                if (find(id + i) == null) {
                    int offset = LittleEndian.getInt(data, p);
                    // An offset outside the stream gets type -1, which no readRecord type request
                    // matches.
                    int type = offset >= 0 && offset + 8 <= data.length
                            ? MHeader.read(data, offset).getRecordType() : -1;
                    entries.add(new PersistEntry(id + i, offset, type));
                }
            }
        }
    }

    /**
     * Linear scan, so building the directory costs time quadratic in the number of entries.
     */
    private PersistEntry find(int persistId) {
        for (PersistEntry pe : entries) {
            if (pe.persistId == persistId) {
                return pe;
            }
        }
        return null;
    }

    public Document getDocument() {
        return document;
    }

    /** The record of the persist entry. */
    public MRecord readEntry(PersistEntry pe) throws IOException {
        // Rejects offsets that leave no room for an 8-byte header before handing them to
        // RecordFactory.
        if (pe.offset < 0 || pe.offset + 8 > data.length) {
            throw new IOException("persist " + pe.persistId + " out of the stream");
        }
        return RecordFactory.readRecord(data, pe.offset);
    }

    /**
     * The container of type {@code type} stored under {@code persistId}, its {@code _nId} set to
     * {@code id}; null when the persist id holds no such record.
     */
    public MContainer readRecord(int persistId, int id, int type) throws IOException {
        PersistEntry pe = find(persistId);
        // The type check lets callers probe one persist id for several record types, as
        // readMainContainer does with 1016.
        if (pe == null || pe.recordType != type) {
            return null;
        }
        MRecord record = readEntry(pe);
        // Only PContainer records receive the id; other containers are returned unchanged.
        if (record instanceof PContainer) {
            ((PContainer) record)._nId = id;
        }
        return record instanceof MContainer ? (MContainer) record : null;
    }

    public MContainer readRecord(SlidePersistAtom spa, int type) throws IOException {
        // The slide id of the persist atom becomes the container's id.
        return readRecord(spa.psrReference, spa.slideId, type);
    }

    /** The main master: the first MainMaster (1016) of the master list. */
    public MContainer readMainContainer() throws IOException {
        SlideListWithText masters = document.getMasterList();
        for (int i = 0; masters != null && i < masters.getSlideCount(); i++) {
            SlidePersistAtom spa = masters.getPersistAtom(i);
            MContainer master = readRecord(spa, 1016);
            if (master != null) {
                return master;
            }
        }
        return null;
    }

    private static byte[] readStream(StorageEntry root, String name) throws IOException {
        // Returns null for a missing root, a missing entry or a storage, so optional streams such
        // as "Pictures" are simply absent.
        Entry entry = root != null ? root.getEntry(name) : null;
        if (!(entry instanceof StreamEntry)) {
            return null;
        }
        try (InputStream in = ((StreamEntry) entry).createInputStream()) {
            return in.readAllBytes();
        }
    }
}
