package com.tf.fastole2;

import org.apache.poi.hpsf.ClassID;

import java.util.ArrayList;
import java.util.List;

/**
 * A 128-byte directory entry of a compound file: a storage, a stream or the Root Entry.
 */
final class DirectoryEntry {

    /** The entry's name (at most 31 characters). */
    String name;

    /** 1 storage, 2 stream, 5 root; 0 unused. */
    byte type;

    /** 0 red, 1 black. */
    byte color;

    /** The stream size in bytes; for the Root Entry, the size of the mini stream. */
    int size;

    /** The SIDs of the left and right siblings and of the child that roots the children's tree; -1 for none. */
    int left;
    int right;
    int child;

    /** The first sector of the stream (a mini sector for streams under the cutoff size). */
    int startSector;

    /** The index of this entry in the directory. */
    int sid;

    ClassID clsid;

    /** The entries below a storage, once linked. */
    List children = new ArrayList();

    /** Reads the entry from its 128 bytes. */
    void parse(byte[] data) {
        // The length counts bytes including the terminating null, capped at the 64-byte name area,
        // so a name has at most 31 characters.
        int nameLength = Math.min(LittleEndian.readUnsignedShort(data, 64), 64);
        // Two bytes per UTF-16 unit, less the terminator: a length of 10 gives 4 characters, and 0
        // or 2 give an empty name.
        char[] chars = new char[Math.max(nameLength / 2 - 1, 0)];
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) LittleEndian.readUnsignedShort(data, i * 2);
        }
        name = new String(chars);
        // Type and colour are read as signed bytes; the values used here are all small and
        // positive.
        type = data[66];
        color = data[67];
        left = LittleEndian.readInt(data, 68);
        right = LittleEndian.readInt(data, 72);
        child = LittleEndian.readInt(data, 76);
        // The class id takes the 16 bytes from offset 80.
        clsid = new ClassID(data, 80);
        startSector = LittleEndian.readInt(data, 116);
        size = LittleEndian.readInt(data, 120);
    }

    void addChild(DirectoryEntry entry) {
        children.add(entry);
    }
}
