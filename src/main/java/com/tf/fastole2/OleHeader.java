package com.tf.fastole2;

import org.apache.poi.hpsf.ClassID;

/**
 * The fields of the 512-byte header of a compound file.
 */
final class OleHeader {

    /** The number of FAT sector indices held in the header itself. */
    static final int HEADER_DIFAT_COUNT = 109;

    ClassID classId;
    int minorVersion;
    int majorVersion;
    int byteOrder;
    int sectorShift;
    int miniSectorShift;
    int directoryCount;
    int fatCount;
    int firstDirectorySector;
    int miniStreamCutoff;
    int firstMiniFatSector;
    int miniFatCount;
    int firstDifatSector;
    int difatCount;

    /** The first 109 FAT sector indices. */
    int[] difat;

    /** A header for a new file of version 3: 512-byte sectors, 64-byte mini sectors, no sectors yet. */
    static OleHeader create() {
        OleHeader header = new OleHeader();
        header.classId = new ClassID();
        // Minor version 0x3E with major version 3 goes with 512-byte sectors.
        header.minorVersion = 0x3E;
        header.majorVersion = 3;
        // 0xFFFE marks little-endian byte order.
        header.byteOrder = 0xFFFE;
        header.sectorShift = 9;
        header.miniSectorShift = 6;
        header.miniStreamCutoff = 4096;
        // -2 is end of chain: no directory, mini FAT or DIFAT sectors yet.
        header.firstDirectorySector = -2;
        header.firstMiniFatSector = -2;
        header.firstDifatSector = -2;
        header.difat = new int[HEADER_DIFAT_COUNT];
        // -1 marks the header's FAT slots as unused.
        java.util.Arrays.fill(header.difat, -1);
        return header;
    }

    /** Reads the 109 FAT sector indices at offset 76 of the header. */
    static int[] readDifat(byte[] header) {
        int[] difat = new int[HEADER_DIFAT_COUNT];
        for (int i = 0; i < difat.length; i++) {
            // The last index ends at byte 512, so the array must hold the whole header.
            difat[i] = LittleEndian.readInt(header, 76 + i * 4);
        }
        return difat;
    }
}
