package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MHeader;
import com.tf.drawing.filter.MRecord;
import com.tf.drawing.filter.record.MsofbtBSE;
import com.tf.show.doc.binaryrecord.BinaryTagData;
import com.tf.show.doc.binaryrecord.ProgBinaryTag;

/**
 * The domain object which is corresponded to Document record. Document record represents document
 * as its name. At ppt97 the entire document is captured with master slides, slides, notes, and
 * etc in one unified list. This list is of ListWithText type which contains a collection of slide
 * atom type groupings.
 */
public class Document extends MContainer {

    private SlideListWithText m_masterList = null; // master(master/layout) list
    private SlideListWithText m_slideList = null; // slide list
    private SlideListWithText _noteList = null;
    private MContainer m_imageBulletCollection = null;
    private BinaryTagData _exBulletData = null;

    public Document(MHeader header) {
        super(header);
    }

    private MContainer getBlipStore() {
        // Walks record types 1035, 61440 and 61441 in turn; throws if either outer container is
        // missing, so the null check in callers covers only the last step.
        MContainer drawingGroup = (MContainer) findChild(1035);
        MContainer dggContainer = (MContainer) drawingGroup.findChild(61440);
        return (MContainer) dggContainer.findChild(61441);
    }
    
    /**
     * Gets numbered BlipEntry
     * 
     * @return BlipEntry
     */
    public final MsofbtBSE getBlipEntry(int id) {
        MContainer blipStore = getBlipStore();
        if (blipStore != null) {
            MRecord[] children = blipStore.getChildren();
            int counter = 0;
            for (int i = 0; i < blipStore.getChildCount(); i++) {
                if (children[i] instanceof MsofbtBSE) {
                    counter++;
                    if (counter == id) {
                        return (MsofbtBSE)children[i];
                    }
                }
            }
            return null;
        }
        return null;
    }
    
    @Override
    public final void processChildren() {
        for (int i = 0; i < getChildCount(); i++) {

            // All three lists are SlideListWithText records of type 4080, told apart by the header
            // recInstance: 1 masters, 0 slides, 2 notes. A later record with the same instance
            // replaces an earlier one.
            if (children[i].getRecordType() == 4080) {
                if (children[i].getHeader().getInstance() == 1)
                    m_masterList = (SlideListWithText) children[i];
                else if (children[i].getHeader().getInstance() == 0) {
                    m_slideList = (SlideListWithText) children[i];
                } else if (children[i].getHeader().getInstance() == 2) {
                    _noteList = (SlideListWithText) children[i];
                }
            }
        }
    }
    
    public final SlideListWithText getMasterList() {
        return m_masterList;
    }
    
    public final SlideListWithText getSlideList() {
        return this.m_slideList;
    }
    
    public final SlideListWithText getNoteList() {
        return _noteList;
    }

    /**
     * Returns the number of images of this document.
     */
    public final int getBlipCount() {
        int counter = 0;
        MContainer blipStore = getBlipStore();
        if (blipStore != null) {
            MRecord[] children = blipStore.getChildren();
            for (int i = 0; i < blipStore.getChildCount(); i++) {
                if (children[i] instanceof MsofbtBSE) {
                    counter++;
                }
            }
        }
        return counter;
    }

    /**
     * Returns the number of slides of this document.
     */
    public final int getSlideCount() {
        // A document without a slide list reports 0 slides instead of failing.
        return m_slideList != null ? m_slideList.getSlideCount() : 0;
    }

    public final BinaryTagData getExBulletData() {
        if (_exBulletData != null) {
            return _exBulletData;
        }

        // A missing 2000 record or 5000 list returns null.
        MContainer documentContainer = (MContainer) findChild(2000);
        if (documentContainer == null) {
            return null;
        }
        MContainer list = (MContainer) documentContainer.findChild(5000);
        if (list == null) {
            return null;
        }

        MRecord[] c = list.getChildren();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (c[i].getRecordType() == 5002) {
                ProgBinaryTag binTag = (ProgBinaryTag) c[i];
                if (binTag.hasData()) {
                    /*
                     * Here we cache the BinaryTagData of only one ProgBinaryTag. In other
                     * words, we suppose there is only one ProgBinaryTag record in a document.
                     */
                    _exBulletData = binTag.getData();
                    // The first tag with data is cached, so later calls return it without
                    // searching again; a null result is not cached and the search repeats.
                    return _exBulletData;
                }
            }
        }
        return null;
    }

    public final MContainer getImageBulletCollection() {
        if (m_imageBulletCollection != null) {
            return m_imageBulletCollection;
        }

        BinaryTagData exBulletData = getExBulletData();
        if (exBulletData == null) {
            return null;
        }
        // Cached after the first successful lookup; null stays uncached.
        m_imageBulletCollection = exBulletData.getBulletPictures();
        return m_imageBulletCollection;
    }

    /** The compound file's root storage the document was read from (embedded OLE objects). */
    private com.thinkfree.ole.StorageEntry storage;

    public final com.thinkfree.ole.StorageEntry getStorage() {
        return storage;
    }

    public final void setStorage(com.thinkfree.ole.StorageEntry storage) {
        this.storage = storage;
    }
}
