package com.tf.fastole2;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.thinkfree.io.DocumentSession;
import com.thinkfree.io.RoBinary;
import com.thinkfree.ole.Entry;
import com.thinkfree.ole.IOleFileSystem;
import com.thinkfree.ole.PropertySet;
import com.thinkfree.ole.StorageEntry;
import com.thinkfree.ole.StreamEntry;
import com.thinkfree.ole.WritableOleFileSystem;
import com.thinkfree.ole.WritableStorageEntry;

import org.apache.poi.hpsf.PropertySetFactory;
import org.apache.poi.hpsf.SummaryInformation;
import org.apache.poi.poifs.filesystem.DirectoryEntry;
import org.apache.poi.poifs.filesystem.DirectoryNode;
import org.apache.poi.poifs.filesystem.DocumentEntry;
import org.apache.poi.poifs.filesystem.DocumentInputStream;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Random;

class TFOleFsFactoryTest {

    @TempDir
    File dir;

    private static byte[] bytes(int size, int seed) {
        byte[] data = new byte[size];
        new Random(seed).nextBytes(data);
        return data;
    }

    /** Streams of 0 bytes, in the mini stream, at the cutoff, over several runs; a nested storage; 40 entries. */
    private static POIFSFileSystem sample() throws Exception {
        POIFSFileSystem fs = new POIFSFileSystem();
        DirectoryNode root = fs.getRoot();
        root.createDocument("Empty", new ByteArrayInputStream(new byte[0]));
        root.createDocument("Small", new ByteArrayInputStream(bytes(100, 1)));
        root.createDocument("Cutoff", new ByteArrayInputStream(bytes(4096, 2)));
        root.createDocument("Workbook", new ByteArrayInputStream(bytes(100_000, 3)));
        DirectoryEntry objects = root.createDirectory("ObjectPool");
        DirectoryEntry inner = objects.createDirectory("_1234");
        inner.createDocument("\u0001Ole", new ByteArrayInputStream(bytes(20, 4)));
        inner.createDocument("Contents", new ByteArrayInputStream(bytes(5000, 5)));
        for (int i = 0; i < 33; i++) {
            objects.createDocument("S" + i, new ByteArrayInputStream(bytes(i * 37, 10 + i)));
        }
        return fs;
    }

    private File write(POIFSFileSystem fs) throws Exception {
        File file = File.createTempFile("ole", ".bin", dir);
        try (OutputStream out = new FileOutputStream(file)) {
            fs.writeFilesystem(out);
        }
        return file;
    }

    private static IOleFileSystem open(File file) throws IOException {
        return new TFOleFsFactory().openFileSystem(RoBinary.fromFile(file), new DocumentSession(file.toURI(), null));
    }

    /** Checks that our storage holds exactly POI's entries, with the same bytes. */
    private static void assertSameTree(DirectoryEntry expected, StorageEntry actual) throws Exception {
        assertEquals(expected.getEntryCount(), ((DirectoryStorage) actual).entries.size(), expected.getName());
        for (org.apache.poi.poifs.filesystem.Entry poiEntry : expected) {
            Entry entry = actual.getEntry(poiEntry.getName());
            assertNotNull(entry, poiEntry.getName());
            assertEquals(poiEntry.isDocumentEntry(), entry.isStream(), poiEntry.getName());
            if (poiEntry.isDirectoryEntry()) {
                assertSameTree((DirectoryEntry) poiEntry, (StorageEntry) entry);
            } else {
                byte[] data;
                try (DocumentInputStream in = new DocumentInputStream((DocumentEntry) poiEntry)) {
                    data = in.readAllBytes();
                }
                try (InputStream in = ((StreamEntry) entry).createInputStream()) {
                    assertArrayEquals(data, in.readAllBytes(), poiEntry.getName());
                }
                RoBinary binary = ((TreeStreamEntry) entry).binary;
                assertEquals(data.length, binary.getSize());
                assertArrayEquals(data, binary.getBytes(), poiEntry.getName());
                if (data.length > 0) {
                    int middle = data.length / 2;
                    assertEquals(data[middle], binary.readByte(middle));
                    assertArrayEquals(java.util.Arrays.copyOfRange(data, middle, data.length),
                            binary.readBytes(middle, data.length - middle));
                }
            }
        }
    }

    @Test
    void opensWhatPoiWrites() throws Exception {
        File file = write(sample());
        DocumentSession session = new DocumentSession(file.toURI(), null);

        IOleFileSystem ole = new TFOleFsFactory().openFileSystem(RoBinary.fromFile(file), session);

        assertSame(ole, session.getAttribute("session.importFileSystem"));
        try (POIFSFileSystem poi = new POIFSFileSystem(file, true)) {
            assertSameTree(poi.getRoot(), ole.getRoot());
        }
        assertEquals(1 + 4 + 1 + 1 + 2 + 33, ((DirectoryStorage) ole.getRoot()).getCount());

        RoBinary part = ((TFRoBinary) ((TreeStreamEntry) ole.getRoot().getEntry("Workbook")).binary).subBinary(1000, 500);
        assertArrayEquals(java.util.Arrays.copyOfRange(bytes(100_000, 3), 1000, 1500), part.getBytes());
    }

    @Test
    void opensFileWithDifatSectors() throws Exception {
        // more than 109 FAT sectors (109 * 128 * 512 bytes) need DIFAT sectors
        POIFSFileSystem fs = new POIFSFileSystem();
        fs.getRoot().createDocument("Big", new ByteArrayInputStream(bytes(7_400_000, 6)));
        fs.getRoot().createDocument("Small", new ByteArrayInputStream(bytes(300, 7)));
        File file = write(fs);
        byte[] raw = Files.readAllBytes(file.toPath());
        assertTrue(org.apache.poi.util.LittleEndian.getInt(raw, 72) > 0, "DIFAT sectors in use");

        IOleFileSystem ole = open(file);

        try (POIFSFileSystem poi = new POIFSFileSystem(file, true)) {
            assertSameTree(poi.getRoot(), ole.getRoot());
        }
    }

    @Test
    void threadsReadStreamsAtOnce() throws Exception {
        POIFSFileSystem fs = new POIFSFileSystem();
        byte[][] data = {bytes(200_000, 8), bytes(150_000, 9)};
        fs.getRoot().createDocument("A", new ByteArrayInputStream(data[0]));
        fs.getRoot().createDocument("B", new ByteArrayInputStream(data[1]));
        File file = write(fs);
        DocumentSession session = new DocumentSession(file.toURI(), null);
        StorageEntry root = new TFOleFsFactory().openFileSystem(RoBinary.fromFile(file), session).getRoot();
        RoBinary[] binaries = {((TreeStreamEntry) root.getEntry("A")).binary, ((TreeStreamEntry) root.getEntry("B")).binary};

        boolean[] ok = new boolean[4];
        Thread[] threads = new Thread[4];
        for (int t = 0; t < threads.length; t++) {
            int id = t;
            threads[t] = new Thread(() -> {
                Random random = new Random(id);
                boolean same = true;
                for (int i = 0; i < 300 && same; i++) {
                    int which = random.nextInt(2);
                    int position = random.nextInt(data[which].length - 2000);
                    same = java.util.Arrays.equals(java.util.Arrays.copyOfRange(data[which], position, position + 2000),
                            binaries[which].readBytes(position, 2000));
                }
                ok[id] = same;
            });
            threads[t].start();
        }
        for (Thread thread : threads) {
            thread.join();
        }
        assertArrayEquals(new boolean[] {true, true, true, true}, ok);

        // the reader's handle and one of each thread, all closed with the session
        assertEquals(5, openHandles(file));
        session.dispose();
        assertEquals(0, openHandles(file));
    }

    /** This process's open handles on a file, as Linux lists them. */
    private static long openHandles(File file) throws IOException {
        java.nio.file.Path path = file.toPath().toRealPath();
        try (java.util.stream.Stream<java.nio.file.Path> fds = Files.list(java.nio.file.Paths.get("/proc/self/fd"))) {
            return fds.filter(fd -> {
                try {
                    return Files.readSymbolicLink(fd).equals(path);
                } catch (IOException e) {
                    return false;
                }
            }).count();
        }
    }

    @Test
    void unreadableFilesFailToOpen() throws Exception {
        File tiny = new File(dir, "tiny");
        Files.write(tiny.toPath(), bytes(300, 11));
        assertThrows(IOException.class, () -> open(tiny));

        byte[] raw = Files.readAllBytes(write(sample()).toPath());
        byte[] badSignature = raw.clone();
        badSignature[0] = 0;
        File bad = new File(dir, "bad");
        Files.write(bad.toPath(), badSignature);
        assertThrows(IOException.class, () -> open(bad));

        // the directory chain loops back to its first sector
        int sector = org.apache.poi.util.LittleEndian.getInt(raw, 48);
        int first = sector;
        while (true) {
            int fatEntry = 512 + org.apache.poi.util.LittleEndian.getInt(raw, 76 + sector / 128 * 4) * 512 + sector % 128 * 4;
            if (org.apache.poi.util.LittleEndian.getInt(raw, fatEntry) == -2) {
                org.apache.poi.util.LittleEndian.putInt(raw, fatEntry, first);
                break;
            }
            sector = org.apache.poi.util.LittleEndian.getInt(raw, fatEntry);
        }
        File loop = new File(dir, "loop");
        Files.write(loop.toPath(), raw);
        assertThrows(IOException.class, () -> open(loop));
    }

    private static byte[] writeTo(WritableOleFileSystem fs) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        fs.writeTo(out);
        return out.toByteArray();
    }

    private void assertBothReadersSee(byte[] written, StorageEntry root) throws Exception {
        File file = File.createTempFile("written", ".bin", dir);
        Files.write(file.toPath(), written);
        try (POIFSFileSystem poi = new POIFSFileSystem(file, true)) {
            assertSameTree(poi.getRoot(), root);
            assertSameTree(poi.getRoot(), open(file).getRoot());
        }
    }

    @Test
    void writesWhatPoiReads() throws Exception {
        StorageEntry source = open(write(sample())).getRoot();
        SummaryInformation summary = PropertySetFactory.newSummaryInformation();
        summary.setTitle("Quarterly figures");

        WritableOleFileSystem fs = new TFOleFsFactory().createWritableOleFileSystem();
        WritableStorageEntry root = (WritableStorageEntry) fs.getRoot();
        root.addStreamEntry("Book", RoBinary.fromBytes(bytes(70_000, 12)));
        root.addStreamEntry("Tiny", RoBinary.fromBytes(bytes(100, 13)));
        root.addStreamEntry("Exact", RoBinary.fromBytes(bytes(4096, 14)));
        root.addStreamEntry("Nothing", RoBinary.fromBytes(new byte[0]));
        root.copyStreamFrom((StreamEntry) source.getEntry("Workbook"));
        root.copyStorageFrom((StorageEntry) source.getEntry("ObjectPool"));
        fs.addPropertySet(SummaryInformation.DEFAULT_STREAM_NAME, new PropertySet(summary.toInputStream()));
        byte[] written = writeTo(fs);

        assertBothReadersSee(written, root);
        try (POIFSFileSystem poi = new POIFSFileSystem(new ByteArrayInputStream(written))) {
            SummaryInformation read = (SummaryInformation) PropertySetFactory.create(poi.getRoot(),
                    SummaryInformation.DEFAULT_STREAM_NAME);
            assertEquals("Quarterly figures", read.getTitle());
        }
    }

    @Test
    void writesFileWithDifatSectors() throws Exception {
        WritableOleFileSystem fs = new TFOleFsFactory().createWritableOleFileSystem();
        WritableStorageEntry root = (WritableStorageEntry) fs.getRoot();
        root.addStreamEntry("Big", RoBinary.fromBytes(bytes(7_400_000, 15)));
        root.addStreamEntry("Small", RoBinary.fromBytes(bytes(300, 16)));
        byte[] written = writeTo(fs);
        assertTrue(org.apache.poi.util.LittleEndian.getInt(written, 72) > 0, "DIFAT sectors in use");

        assertBothReadersSee(written, root);
    }
}
