package com.tf.fastole2;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays out a compound file: gives each stream its sectors (or mini sectors), builds the FAT, mini FAT and DIFAT,
 * fills in the header, and lists the blocks to write in file order.
 */
final class LayoutBuilder {

    /** The FAT entry of a sector that holds the FAT. */
    private static final int FAT_SECTOR = -3;

    /** The FAT entry of a sector that holds the DIFAT. */
    private static final int DIFAT_SECTOR = -4;

    /** The end of a chain. */
    private static final int END_OF_CHAIN = -2;

    /** The number of directory entries. */
    int count;

    /** The blocks, in file order. */
    final List blocks = new ArrayList();

    private final OleHeader header;

    LayoutBuilder(OleHeader header) {
        this.header = header;
    }

    /**
     * Lays out the entries.
     * @param entries
     *   All entries in SID order, the Root Entry first.
     */
    void build(List entries) {
        // A sector shift of 9 gives 512-byte sectors; a mini sector shift of 6 gives 64 bytes.
        int sectorSize = 1 << header.sectorShift;
        int miniSectorSize = 1 << header.miniSectorShift;
        com.tf.common.collection.IntList fat = new com.tf.common.collection.IntList(128);
        com.tf.common.collection.IntList miniFat = new com.tf.common.collection.IntList(128);
        List streams = new ArrayList();
        List miniStreams = new ArrayList();

        // streams under the cutoff size go to the mini stream, the others to sectors of their own
        for (int i = 0; i < entries.size(); i++) {
            if (entries.get(i) instanceof TreeStreamEntry) {
                TreeStreamEntry stream = (TreeStreamEntry) entries.get(i);
                DirectoryEntry de = stream.getDirectoryEntry();
                de.size = stream.binary.getSize();
                // An empty stream takes no sector and no mini sector.
                if (de.size == 0) {
                    de.startSector = END_OF_CHAIN;
                } else if (de.size < header.miniStreamCutoff) {
                    // Mini chains are handed out in the same order as miniStreams, so each start
                    // matches its place in the mini stream.
                    de.startSector = chain(miniFat, de.size, miniSectorSize);
                    miniStreams.add(stream.binary);
                } else {
                    de.startSector = chain(fat, de.size, sectorSize);
                    streams.add(stream.binary);
                }
            }
        }

        // Each chain call must run in the same order as its block is added, since a sector's FAT
        // index is its position after the header sector.
        blocks.add(new HeaderBlock(header, sectorSize - 512));
        if (!streams.isEmpty()) {
            blocks.add(new StreamBlock(streams, sectorSize, 0));
        }

        // the mini stream belongs to the Root Entry
        DirectoryEntry root = ((TreeEntry) entries.get(0)).getDirectoryEntry();
        // The mini stream is whole mini sectors: 3 mini sectors make 192 bytes.
        root.size = miniFat.size * miniSectorSize;
        root.startSector = END_OF_CHAIN;
        // With no small streams there is neither mini stream nor mini FAT, and their starts stay
        // at end of chain.
        if (root.size > 0) {
            root.startSector = chain(fat, root.size, sectorSize);
            blocks.add(new StreamBlock(miniStreams, miniSectorSize, padding(root.size, sectorSize)));

            // Four bytes per mini FAT index: 200 mini sectors need 800 bytes, two 512-byte
            // sectors.
            header.firstMiniFatSector = chain(fat, miniFat.size * 4, sectorSize);
            header.miniFatCount = sectors(miniFat.size * 4, sectorSize);
            blocks.add(new IndexBlock("mini FAT", miniFat, padding(miniFat.size * 4, sectorSize)));
        }

        // count must be set before build; each directory entry takes 128 bytes, four to a 512-byte
        // sector.
        header.firstDirectorySector = chain(fat, count * 128, sectorSize);
        blocks.add(new DirectoryChainBlock(entries, padding(count * 128, sectorSize)));

        // the FAT covers all sectors, its own and the DIFAT's included
        int indicesPerSector = sectorSize / 4;
        int dataSectors = fat.size;
        int fatCount = 0;
        int difatCount = 0;
        while (true) {
            // FAT and DIFAT sectors need FAT entries too, so repeat until the counts stop
            // changing: 128 data sectors of 128 indices need 1, then 2 FAT sectors, then stay at
            // 2.
            int neededFat = sectors(dataSectors + fatCount + difatCount, indicesPerSector);
            int neededDifat = neededFat > OleHeader.HEADER_DIFAT_COUNT
                    ? sectors(neededFat - OleHeader.HEADER_DIFAT_COUNT, indicesPerSector - 1) : 0;
            if (neededFat == fatCount && neededDifat == difatCount) {
                break;
            }
            fatCount = neededFat;
            difatCount = neededDifat;
        }

        // FAT sectors follow all data sectors, and the DIFAT sectors follow them.
        int firstFatSector = fat.size;
        for (int i = 0; i < fatCount; i++) {
            fat.add(FAT_SECTOR);
        }
        int firstDifatSector = fat.size;
        for (int i = 0; i < difatCount; i++) {
            fat.add(DIFAT_SECTOR);
        }
        header.fatCount = fatCount;
        // Only the first 109 FAT sectors are listed in the header; the rest go in DIFAT sectors.
        for (int i = 0; i < fatCount && i < OleHeader.HEADER_DIFAT_COUNT; i++) {
            header.difat[i] = firstFatSector + i;
        }
        // The padding marks the FAT's unused slots free: 130 entries in 2 sectors of 128 leave 126
        // * 4 = 504 bytes.
        blocks.add(new IndexBlock("FAT", fat, fatCount * sectorSize - fat.size * 4));

        if (difatCount > 0) {
            // each DIFAT sector lists further FAT sectors and ends with the index of the next DIFAT sector
            com.tf.common.collection.IntList difat = new com.tf.common.collection.IntList(difatCount * indicesPerSector);
            int fatIndex = OleHeader.HEADER_DIFAT_COUNT;
            for (int i = 0; i < difatCount; i++) {
                for (int j = 0; j < indicesPerSector - 1; j++) {
                    // Slots past the last FAT sector are -1.
                    difat.add(fatIndex < fatCount ? firstFatSector + fatIndex++ : -1);
                }
                difat.add(i == difatCount - 1 ? END_OF_CHAIN : firstDifatSector + i + 1);
            }
            header.firstDifatSector = firstDifatSector;
            header.difatCount = difatCount;
            // No padding: the DIFAT fills whole sectors exactly.
            blocks.add(new IndexBlock("DIFAT", difat, 0));
        }
    }

    /** Appends a chain long enough for <code>size</code> bytes to the table and returns its first index. */
    private static int chain(com.tf.common.collection.IntList table, int size, int unit) {
        int first = table.size;
        int count = sectors(size, unit);
        // Each index points to the next and the last ends the chain: 3 sectors from index 5 give
        // 6, 7, -2.
        for (int i = 1; i < count; i++) {
            table.add(first + i);
        }
        table.add(END_OF_CHAIN);
        return first;
    }

    private static int sectors(int size, int unit) {
        // Rounds up: 513 bytes in 512-byte sectors is 2.
        return (size + unit - 1) / unit;
    }

    private static int padding(int size, int unit) {
        // 513 bytes in 512-byte sectors leave 511 bytes of padding.
        return sectors(size, unit) * unit - size;
    }
}
