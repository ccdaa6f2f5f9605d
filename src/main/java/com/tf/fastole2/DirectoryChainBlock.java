package com.tf.fastole2;

import java.io.OutputStream;
import java.util.List;

/**
 * Helper class that represents a chain of directory entries.
 * 
 */
final class DirectoryChainBlock extends PaddedBlock {

    /** The entries contained in this block */
    private List entries;

    /**
     * Initializes a new instance.
     * @param entryList
     *   The entries, followed by the padding bytes.
     * @param padding
     *   The actual padding count in bytes.
     */
    DirectoryChainBlock(List entryList, int padding) {
        // padding is the number of zero bytes written after the last entry; dump reports it in
        // 128-byte entry slots.
        super(padding);
        this.entries = entryList;
    }

    @Override
    public final void dump() {
        // Each directory entry takes 128 bytes, so padding / 128 is the number of unused entry
        // slots: 256 padding bytes show as 2.
        System.out.println("[DirectoryChainBlock] chain count : " + entries.size() + ", unused: " + padding / 128 + "(padding bytes: "
                + padding + ")");

        int count = entries.size();
        for (int i = 0; i < count; i += 1) {
            TreeEntry entry = (TreeEntry) this.entries.get(i);
            DirectoryEntry de = entry.getDirectoryEntry();
            if (de.name == "Root Entry") {
                System.out.println("\tSID[" + de.sid + "] " + de.name + ", start index: " + de.startSector + ", size: " + de.size);
            } else {
                System.out.println("\tSID[" + de.sid + "] " + de.name);
            }
        }
    }

    @Override
    public final void writeEntries(OutputStream out) {
        try {
            int count = entries.size();
            for (int i = 0; i < count; i++) {
                TreeEntry entry = (TreeEntry) this.entries.get(i);
                DirectoryEntry de = entry.getDirectoryEntry();

                // Every entry is written as exactly 128 bytes, with each field at a fixed offset
                // in this buffer.
                byte[] buffer = new byte[128/* directory Entry size */];

                int index = 0;
                int jindex = 0;
                char[] name = de.name.toCharArray();

                // directory entry name field max character. (counting terminate character)
                int MAX_NAME = 32;
                // At most 31 characters are written so that the 32nd slot always holds the
                // terminating zero; a 40-character name is cut to 31.
                int min = Math.min(name.length, MAX_NAME - 1);

                // write name
                for (index = 0; index < min; index++, jindex += 2) {
                    LittleEndian.writeShort(buffer, jindex, (short) name[index]);
                }

                // Zero-fills the rest of the 64-byte name area, which also writes the terminator.
                for (; index < MAX_NAME; index++, jindex += 2) {
                    LittleEndian.writeShort(buffer, jindex, (short) 0x0000);
                }

                // write name size
                short namesize = (short) ((min + 1/* terminate character 1 */) * 2);
                // The size is in bytes and counts the terminator: a 10-character name gives (10 +
                // 1) * 2 = 22.
                LittleEndian.writeShort(buffer, 64, namesize);

                // write type
                int j = 66/* name size 2 */;
                buffer[j] = de.type;
                j += 1/* type length 1 */;

                // write color
                buffer[j] = de.color;
                j += 1/* color length 1 */;

                // write dir id
                LittleEndian.writeInt(buffer, j, de.left);
                j += 4/* dir id size */;
                LittleEndian.writeInt(buffer, j, de.right);
                j += 4/* dir id size */;
                LittleEndian.writeInt(buffer, j, de.child);
                j += 4/* dir id size */;

                // write clsid
                de.clsid.write(buffer, j);
                j += 16/* clsid size */;

                // write userflag
                int userflag = 0;
                // User flags and both timestamps are always written as zero.
                LittleEndian.writeInt(buffer, j, userflag);
                j += 4/* userflag size */;

                // write ntfs
                long ntfsCreateTime = 0;
                LittleEndian.writeLong(buffer, j, ntfsCreateTime);
                j += 8/* create time size */;
                long ntfsModifyTime = 0;
                LittleEndian.writeLong(buffer, j, ntfsModifyTime);
                j += 8/* modify time size */;
                // write start sect id
                LittleEndian.writeInt(buffer, j, de.startSector);
                j += 4/* sect id size */;
                LittleEndian.writeInt(buffer, j, de.size);
                j += 4/* size size */;
                // j is 124 here, so this fills the last 4 bytes of the 128-byte entry.
                LittleEndian.writeHighInt(buffer, j, 0);

                out.write(buffer, 0, buffer.length);
            }
            // Padding is written once, after all entries, as zero bytes.
            writePadding(out, (byte) 0);
        } catch (Exception e) {
            e.printStackTrace();
            // sneakyThrow never returns normally; the throw keyword only lets Java accept that
            // this path ends, so checked exceptions pass through undeclared.
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
