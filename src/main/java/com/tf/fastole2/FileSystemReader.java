package com.tf.fastole2;

import com.thinkfree.io.DocumentSession;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * An helper class that facilitates reading the ole file system.
 * 
 */
public final class FileSystemReader {

    /**
     * The header with general information on the file system.
     */
    private OleHeader header;

    /**
     * The File allocation table. This table contains references to the subsequent blocks of a file or stream. The beginning is
     * defined by the directory.
     */
    private com.tf.common.collection.IntList fat;

    /**
     * The mini FAT is the same as the FAT, just that it's applies to small files (files smaller than
     * <code>MiniStreamCutoffSize</code>). This array contains the links to the subsequent mini sectors.
     */
    private com.tf.common.collection.IntList miniFat;

    /**
     * The file offsets of the mini sectors, in the order of the mini FAT.
     */
    private com.tf.common.collection.IntList miniStreamSectors;

    /**
     * The file handle of the file this system is being read from.
     */
    private RandomAccessFile file = null;

    /**
     * The root entry. This is the starting point for all other entries in this file system.
     */
    private DirectoryEntry rootEntry;

    /** The session the streams' sub-binaries make their temporary files in. */
    private final DocumentSession session;

    FileSystemReader(DocumentSession session) {
        this.session = session;
    }

    /**
     * Determines the offset in file of the given sector.
     * @param sectorIndex
     *   The index of the sector to be located.
     * @return
     *   The offset of the respective sector in bytes.
     */
    private int sectorOffset(int sectorIndex) {
        int sectorSize = 1 << header.sectorShift;
        return sectorSize + sectorIndex * sectorSize;
    }

    /**
     * Collects the whole chain of sector indices starting from the given index in a list in forward order.
     * @param startIndex
     *   The index of the block where the chain starts.
     * @param indices
     *   Either the FAT or the mini FAT containing the data respectively.
     * @return
     *   The ordered list of sector indices.
     */
    private static com.tf.common.collection.IntList collectChain(int startIndex, com.tf.common.collection.IntList indices) {
        com.tf.common.collection.IntList list = new com.tf.common.collection.IntList(5);

        int maxTraversal = indices.size;
        int next = startIndex;
        for (int i = 0; i < maxTraversal; i++) {
            if (next == -2) {
                // we've reached the end
                break;
            }

            // check for an infinite loop
            boolean exist_flag = false;
            if (list.size > 0) {
                for (int k = 0; k < list.size; k++) {
                    if (list.values[k] == next) {
                        exist_flag = true;
                        break;
                    }
                }
            }
            if (exist_flag) {
                throw new RuntimeException("cann't insert a duplicate sector index");
            }

            // link
            list.add(next);

            // get the subsequent block
            int index = next;
            next = valueAt(indices, index);
        }

        return list;
    }

    /**
     * Gets the value at the given index of the list, rejecting indices outside of the list.
     */
    private static int valueAt(com.tf.common.collection.IntList list, int index) {
        if (index < 0 || index >= list.size) {
            throw new RuntimeException("Sector index out of range: " + index);
        }
        return list.values[index];
    }

    /**
     * Loads the FAT by processing the DIF array. The index may span multiple blocks.
     */
    private void loadFat() {
        // The number of blocks (sectors) the FAT consists of
        int fatCount = header.fatCount;

        // The index of FAT blocks
        int[] fatNumbers = header.difat;

        // The number of DIF sectors
        int difatCount = header.difatCount;

        if (fatCount <= 0) {
            throw new RuntimeException("Illegal block count; minimum count is 1, got " + fatCount + " instead");
        }

        // List of the FAT blocks
        com.tf.common.collection.IntList blockList = new com.tf.common.collection.IntList(127);

        {
            // The total number of indices we have processed
            int indexCount = 0;

            {
                // The actual count to be processed from the index (at most the full content)
                int indicesToProcess = Math.min(fatCount, fatNumbers.length);

                int i = 0;
                while (i < indicesToProcess) {
                    blockList.add(fatNumbers[i]);
                    ++i;
                }

                // Set the amount of processed indices
                indexCount = i;
            }

            // If we have exceeded the capacity within the index, begin processing the DIF array
            if (indexCount < fatCount) {
                // The number of the first block (sector) of the DIF array
                int blockNumber = header.firstDifatSector;

                // Check if the file is truncated or corrupted
                if (blockNumber < 0) {
                    throw new RuntimeException("FAT count exceeds limit, yet DIF index indicates no valid entries");
                }

                int blockSize = 1 << header.sectorShift;

                // The number of indices per sector. The last 4 bytes of a DIF sector link to the next DIF sector.
                int indicesPerSector = (blockSize / 4) - 1;

                // The offset of the link to the next DIF sector.
                int lastDifatBlockEntryIndex = (indicesPerSector * 4);

                // A pre-allocated buffer for the sector we read from DIF
                byte[] buffer = new byte[blockSize];

                // Loop over all linked blocks and process the indices
                int i = 0;
                while (i < difatCount) {
                    // Check how many indices should be processed from the current block
                    int indicesToProcess = Math.min(fatCount - indexCount, indicesPerSector);

                    // Read the sector
                    LittleEndian.readAt(file, sectorOffset(blockNumber), buffer, 0, blockSize);

                    // Make room for the indices of this sector
                    blockList.ensureCapacity(blockList.size + indicesToProcess);

                    int j = 0;
                    int k = 0;
                    while (j < indicesToProcess) {
                        blockList.add(LittleEndian.readInt(buffer, k));
                        k += 4;
                        j++;
                        indexCount++;
                    }

                    // Load the next block(sector) number
                    blockNumber = LittleEndian.readInt(buffer, lastDifatBlockEntryIndex);

                    if (blockNumber == -2) {
                        // we've reached the end
                        break;
                    }

                    i++;
                }
            }

            if (indexCount != fatCount) {
                throw new RuntimeException("Could not find all blocks");
            }
        }

        // Load all the linked lists from the blocks that we have collected
        loadSectorIndices(blockList, fat);
    }

    /**
     * Loads sector indices from a list of blocks.
     * @param blockList
     *   The list of blocks to load from.
     * @param indexTable
     *   The table to append these links to.
     */
    private void loadSectorIndices(com.tf.common.collection.IntList blockList, com.tf.common.collection.IntList indexTable) {
        int blockSize = 1 << header.sectorShift;

        // Calculate the number of indices that we can read from each block
        int indicesPerBlock = blockSize / 4;

        int blockCount = blockList.size;

        byte[] buffer = new byte[blockSize];

        // Iterate over a list of block numbers and load their data
        int i = 0;
        while (i < blockCount) {
            // The block number
            int blockNumber = blockList.values[i];

            // The block offset
            int offset = sectorOffset(blockNumber);

            // Read the blocks data
            LittleEndian.readAt(file, offset, buffer, 0, blockSize);

            indexTable.ensureCapacity(indexTable.size + indicesPerBlock);

            int j = 0;
            int k = 0;
            while (j < indicesPerBlock) {
                // Get the next link
                int nextIndex = LittleEndian.readInt(buffer, k);
                k += 4;

                // Set it
                indexTable.add(nextIndex);

                ++j;
            }

            ++i;
        }
    }

    private void buildEntries(FileSource fs, DirectoryEntry directoryEntry, DirectoryStorage rootEntry) {
        List children = directoryEntry.children;

        int count = children.size();
        for (int i = 0; i < count; ++i) {
            DirectoryEntry child = (DirectoryEntry) children.get(i);

            TreeEntry entry = null;

            if (child.type == 1 /* storage */) {
                entry = new DirectoryStorage(child, rootEntry);
                buildEntries(fs, child, (DirectoryStorage) entry);
            } else {
                com.tf.common.collection.IntList sectorIndices = new com.tf.common.collection.IntList(5);

                int sectorIndex = child.startSector;
                int streamSize = child.size;

                int input;
                int sectorSize;
                // Select the correct FAT based on the size of the stream
                if (streamSize < header.miniStreamCutoff) {
                    // Compute the mini sector size based on it's shift
                    int miniSectorSize = (1 << header.miniSectorShift);

                    // Compute the number of mini sectors this chain has
                    int miniSectorCount = (streamSize / miniSectorSize) + ((streamSize % miniSectorSize) == 0 ? 0 : 1);

                    // Follow the chain in the mini FAT and store the sector offsets
                    input = sectorIndex;
                    for (int j = 0; j < miniSectorCount && input != -2; ++j) {
                        sectorIndices.add(valueAt(miniStreamSectors, input));
                        input = valueAt(miniFat, input);
                    }
                    sectorSize = miniSectorSize;
                } else {
                    // Compute the sector size based on it's shift
                    int regularSectorSize = 1 << header.sectorShift;

                    // Compute the number of sectors in the stream
                    int sectorCount = (streamSize / regularSectorSize) + ((streamSize % regularSectorSize) == 0 ? 0 : 1);

                    // Follow the chain in the FAT and store the sector offsets
                    input = sectorIndex;
                    for (int j = 0; j < sectorCount && input != -2; ++j) {
                        sectorIndices.add(sectorOffset(input));
                        input = valueAt(fat, input);
                    }
                    sectorSize = regularSectorSize;
                }

                if (sectorIndices.values.length > sectorIndices.size) {
                    int[] newTable = new int[sectorIndices.size];
                    int len = newTable.length;
                    if (len != 0) {
                        if (sectorIndices.size > 0) {
                            System.arraycopy(sectorIndices.values, 0, newTable, 0, len);
                        } else {
                            throw new ArrayIndexOutOfBoundsException(0);
                        }
                    }
                    sectorIndices.values = newTable;
                }

                // Create an Input stream for this chain of sectors
                VirtualStream stream = new VirtualStream(fs, sectorSize, sectorIndices, 2, child.name, streamSize);
                TFRoBinary inputStream = new TFRoBinary(stream, session);

                entry = new TreeStreamEntry(child, rootEntry, inputStream);
            }

            rootEntry.addEntry(entry);
        }
    }

    private void linkChildren(List entries, DirectoryEntry root) {
        linkChildren(entries, root, new boolean[entries.size()]);
    }

    private void linkChildren(List entries, DirectoryEntry root, boolean[] visited) {
        int childIndex = root.child;
        if (childIndex != -1) {
            // traverse the sibling tree without recursion
            Stack workStack = new Stack();
            DirectoryEntry entry = directoryEntryAt(entries, childIndex, visited);
            workStack.push(entry);
            do {
                entry = (DirectoryEntry) workStack.pop();
                root.addChild(entry);
                if (entry.type == 1 /* storage */) {
                    linkChildren(entries, entry, visited);
                }

                // left child
                childIndex = entry.left;
                if (childIndex != -1) {
                    workStack.push(directoryEntryAt(entries, childIndex, visited));
                }
                // right child
                childIndex = entry.right;
                if (childIndex != -1) {
                    workStack.push(directoryEntryAt(entries, childIndex, visited));
                }
            } while (!workStack.empty());
        }
    }

    /**
     * Gets the directory entry at the given index; each entry may be linked only once.
     */
    private static DirectoryEntry directoryEntryAt(List entries, int index, boolean[] visited) {
        if (index < 0 || index >= entries.size() || visited[index]) {
            throw new RuntimeException("Invalid directory entry link: " + index);
        }
        DirectoryEntry entry = (DirectoryEntry) entries.get(index);
        if (entry == null) {
            throw new RuntimeException("Invalid directory entry link: " + index);
        }
        visited[index] = true;
        return entry;
    }

    /**
     * Reads the directory entries from the FAT.
     */
    private void readDirectory() {
        // get chain of sectors for root storage
        com.tf.common.collection.IntList sectorList = collectChain(header.firstDirectorySector, fat);

        List entryList = new ArrayList();

        int sectorCount = sectorList.size;

        int blockSize = 1 << header.sectorShift;

        // Calculate the number of directory entries
        int entryCount = blockSize / 128;

        int SID = 0;
        for (int i = 0; i < sectorCount; ++i) {
            // The block number
            int blockNumber = sectorList.values[i];

            int offset = sectorOffset(blockNumber);

            for (int j = 0; j < entryCount; ++j) {
                // Get the directory entry from the file
                byte[] buffer = new byte[128];

                LittleEndian.readAt(file, offset, buffer, 0, 128);

                DirectoryEntry child = new DirectoryEntry();
                child.parse(buffer);

                switch (child.type) {
                case 5: /* root */
                    rootEntry = child;
                case 1: /* storage */
                case 2: /* stream */
                    entryList.add(child);
                    break;
                default:
                    // ignore
                    entryList.add(null);
                    break;
                }

                offset += 128;

                if (com.tf.base.Debug.isEnabled()) {
                    StringBuilder sb = new StringBuilder();

                    sb.append("[FileSystemReader] SID: ").append(SID++);
                    sb.append(", Type: ").append(typeName(child.type));
                    sb.append(", Name: ").append(child.name);
                    sb.append(", Size: ").append(child.size);
                    sb.append(", Color: ").append(colorName(child.color));
                    sb.append(", ClsID: ").append(child.clsid.toString());
                    com.tf.base.Debug.log(sb.toString());
                }
            }
        }

        linkChildren(entryList, rootEntry);

    }

    private static String typeName(int type) {
        switch (type) {
        case 0:
            return "Invalid";
        case 1:
            return "Directory";
        case 2:
            return "Stream";
        case 3:
            return "Lockbytes";
        case 4:
            return "Property";
        case 5:
            return "Root";
        default:
            return null;
        }
    }

    private static String colorName(int color) {
        switch (color) {
        case 0:
            return "Red";
        case 1:
            return "Black";
        default:
            return "Ignore";
        }
    }

    /**
     * Reads the mini FAT.
     */
    private void readMiniFat() {
        // get chain of sectors for whole Mini Stream
        com.tf.common.collection.IntList sectorList = collectChain(rootEntry.startSector, fat);

        int miniSectorSize = 1 << header.miniSectorShift;
        int minisPerSector = (1 << header.sectorShift) / miniSectorSize;

        // loop over all sectors and fill Ministream Sectors table (mapping between Mini-FAT index and file offset).
        int sectorCount = sectorList.size;

        for (int i = 0; i < sectorCount; i++) {
            int sectorIndex = sectorList.values[i];
            int offset = sectorOffset(sectorIndex);
            for (int j = 0; j < minisPerSector; j++) {
                miniStreamSectors.add(offset);
                offset += miniSectorSize;
            }
        }

        // Mini-FAT
        com.tf.common.collection.IntList minifatList = collectChain(header.firstMiniFatSector, fat);

        // loop over whole FAT and fill the Mini-FAT
        loadSectorIndices(minifatList, miniFat);
    }

    DirectoryStorage readFileSystem(FileSource fs) throws IOException {
        try {
            com.tf.base.measure.TimeMeasure m = null;
            if (com.tf.base.Debug.isEnabled()) {
                m = new com.tf.base.measure.TimeMeasure("FileSystemReader/readFileSystem");
                m.start();
            }

            long currentTime = System.currentTimeMillis();

            this.file = fs.getPerThreadData().file;

            if (com.tf.base.Debug.isEnabled()) {
                com.tf.base.Debug.log("[FileSystemReader] open random access file: " + (System.currentTimeMillis() - currentTime) +  " ms");
            }

            int fileSize = (int) file.length();
            if (com.tf.base.Debug.isEnabled()) {
                com.tf.base.Debug.log("[FileSystemReader] File size: " + fileSize + " Bytes");
            }

            if (fileSize < 512) {
                throw new RuntimeException("The current compound file is too small!!");
            }

            // read header
            byte[] header = new byte[512];
            LittleEndian.readAt(file, 0, header, 0, 512);

            OleHeader oleHeader = new OleHeader();

            long value = LittleEndian.readLong(header, 0);
            if (value != -2226271756974174256L) {
                throw new IllegalStateException("Invalid header signature; read " + value + ", expected -2226271756974174256");
            }

            // verify byte order
            int byteOrder = LittleEndian.readUnsignedShort(header, 28);
            if (byteOrder != 0xFFFE) {
                throw new IllegalStateException("OleFileSystem doesn't support the current byte ordering!!");
            }

            // resolve block size (sector shift)
            int sectorShift = LittleEndian.readUnsignedShort(header, 30);
            if ((sectorShift != 12) && (sectorShift != 9)) {
                throw new IllegalStateException("The sector shift field has invalid value!!");
            }

            // resolve block size (mini sector shift)
            int miniSectorShift = LittleEndian.readUnsignedShort(header, 32);
            if (miniSectorShift != 6) {
                throw new IllegalStateException("The mini-sector shift field has invalid value!!");
            }

            oleHeader.classId = new org.apache.poi.hpsf.ClassID(header, 8);
            oleHeader.minorVersion = LittleEndian.readUnsignedShort(header, 24);
            oleHeader.majorVersion = LittleEndian.readUnsignedShort(header, 26);

            oleHeader.byteOrder = byteOrder;
            oleHeader.sectorShift = sectorShift;
            oleHeader.miniSectorShift = miniSectorShift;

            oleHeader.fatCount = LittleEndian.readInt(header, 44);

            oleHeader.directoryCount = LittleEndian.readInt(header, 40);

            // get the first sector id of the directory
            oleHeader.firstDirectorySector = LittleEndian.readInt(header, 48);

            oleHeader.miniStreamCutoff = LittleEndian.readInt(header, 56);

            // get the block ID for accessing the mini-FAT
            oleHeader.firstMiniFatSector = LittleEndian.readInt(header, 60);

            // get the length of the MiniFAT chain in sectors
            oleHeader.miniFatCount = LittleEndian.readInt(header, 64);

            // get the first sector id of the DIF storage
            oleHeader.firstDifatSector = LittleEndian.readInt(header, 68);

            // get the number of sectors for the DIF storage
            oleHeader.difatCount = LittleEndian.readInt(header, 72);

            oleHeader.difat = OleHeader.readDifat(header);

            if (com.tf.base.Debug.isEnabled()) {
                com.tf.base.Debug.log("[FileSystemReader] Sector Size: " + (1 << oleHeader.sectorShift));
            }

            this.header = oleHeader;

            // verify enough sectors exist for the FAT and header.
            if (fileSize < ((1 << this.header.sectorShift) * 3)) {
                throw new RuntimeException("The current compound file is too small!!");
            }

            fat = new com.tf.common.collection.IntList(5);
            miniFat = new com.tf.common.collection.IntList(5);
            miniStreamSectors = new com.tf.common.collection.IntList(5);

            if (com.tf.base.Debug.isEnabled()) {
                com.tf.base.Debug.log("[FileSystemReader] initialize reader: " + (System.currentTimeMillis() - currentTime) + " ms");
            }

            loadFat();

            if (com.tf.base.Debug.isEnabled()) {
                com.tf.base.Debug.log("[FileSystemReader] parse FAT(include DIF): " + (System.currentTimeMillis() - currentTime) + " ms");
            }

            readDirectory();

            if (com.tf.base.Debug.isEnabled()) {
                com.tf.base.Debug.log("[FileSystemReader] parse Directory Sector: " + (System.currentTimeMillis() - currentTime) + " ms");
            }

            readMiniFat();

            if (com.tf.base.Debug.isEnabled()) {
                com.tf.base.Debug.log("[FileSystemReader] parse mini-FAT: " + (System.currentTimeMillis() - currentTime) + " ms");
            }

            DirectoryStorage root = new DirectoryStorage(rootEntry, null);
            buildEntries(fs, rootEntry, root);

            if (com.tf.base.Debug.isEnabled()) {
                com.tf.base.Debug.log("[FileSystemReader] create Entries: " + (System.currentTimeMillis() - currentTime) + " ms");
            }

            // release memory
            fat = null;
            miniFat = null;
            miniStreamSectors = null;

            if (com.tf.base.Debug.isEnabled()) {
                m.stop();
            }

            return root;
        } catch (RuntimeException e) {
            // A malformed or truncated file fails the reading; the caller gets the cause.
            throw new IOException("Not a readable compound file: " + e.getMessage(), e);
        }
    }
}
