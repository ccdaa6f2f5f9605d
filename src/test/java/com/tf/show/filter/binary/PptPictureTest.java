/*
 * Builds .ppt decks in memory with POI, each placing one picture on one or more slides and
 * optionally overwriting the size field of the drawing group's BSE records, then reads them into a
 * ShowDoc through PptFixtures.read and checks the picture store. The shared-picture test expects
 * both shapes to resolve to one store index, with one entry, a reference count of 2 and the
 * original bytes. The oversized-size test expects a placeholder entry with format -1 and no data
 * that still counts its one reference.
 */
package com.tf.show.filter.binary;

import static org.junit.jupiter.api.Assertions.*;

import com.tf.drawing.DrawingPictureStore;
import com.tf.show.doc.ShowDoc;

import org.apache.poi.ddf.EscherBSERecord;
import org.apache.poi.ddf.EscherContainerRecord;
import org.apache.poi.ddf.EscherRecord;
import org.apache.poi.hslf.usermodel.HSLFPictureData;
import org.apache.poi.hslf.usermodel.HSLFSlideShow;
import org.apache.poi.sl.usermodel.PictureData.PictureType;
import org.junit.jupiter.api.Test;

/** The pictures of a .ppt in the picture store. */
class PptPictureTest {

    /**
     * These bytes go to addPicture and are compared byte for byte with what the store hands back
     * after the round trip.
     */
    private static final byte[] PNG = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 1, 2, 3};

    /** A deck whose one picture is used by {@code shapes} shapes; a BSE size other than 0 is written as given. */
    private static ShowDoc read(int shapes, int bseSize) throws Exception {
        HSLFSlideShow ppt = new HSLFSlideShow();
        HSLFPictureData picture = ppt.addPicture(PNG, PictureType.PNG);
        // Each pass adds a new slide holding one picture shape that points at the same picture
        // data, so shapes = 2 gives slides 0 and 1 with one shape each.
        for (int i = 0; i < shapes; i++) {
            ppt.createSlide().createPicture(picture);
        }
        // The double loop visits every grandchild of the drawing group container, which holds the
        // BSE records, and only casts and rewrites them when bseSize is not 0.
        EscherContainerRecord dgg = ppt.getDocumentRecord().getPPDrawingGroup().getDggContainer();
        for (EscherRecord store : dgg.getChildRecords()) {
            for (EscherRecord bse : store.getChildRecords()) {
                if (bseSize != 0) {
                    ((EscherBSERecord) bse).setSize(bseSize);
                }
            }
        }
        return PptFixtures.read(ppt);
    }

    @Test
    void sharedPictureIsOneEntryWithTwoReferences() throws Exception {
        ShowDoc doc = read(2, 0);
        // Slide 1's index is compared with slide 0's, so both shapes must map to the same store
        // entry.
        int index = doc.getSlide(1).getShapeList().getShape(0).getBlipFormat().getImageIndex();
        assertEquals(index, doc.getSlide(0).getShapeList().getShape(0).getBlipFormat().getImageIndex());
        DrawingPictureStore store = doc.getPictureStore();
        assertEquals(1, store.getPictureCount());
        assertEquals(2, store.getRefCount(index));
        assertArrayEquals(PNG, store.getPicture(index).getData().getBytes());
    }

    @Test
    void sizePastTheStreamGivesPlaceholder() throws Exception {
        // A BSE size of 100000 is far beyond the 11 picture bytes actually written.
        ShowDoc doc = read(1, 100000);
        int index = doc.getSlide(0).getShapeList().getShape(0).getBlipFormat().getImageIndex();
        DrawingPictureStore store = doc.getPictureStore();
        assertEquals(-1, store.getPicture(index).getFormat());
        assertNull(store.getPicture(index).getData());
        assertEquals(1, store.getRefCount(index));
    }
}
