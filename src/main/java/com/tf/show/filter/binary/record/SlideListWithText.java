/*
 * Groups the children of a slide list record. processChildren gives each SlidePersistAtom (type
 * 1011) one group, and splits each group again at every TextHeaderAtom (type 3999). The result is
 * one list of containers per persist atom; getSlideRecords returns these lists by position, and
 * getSlideCount counts them. getPersistAtom finds the n-th persist atom by scanning the children.
 * clone copies selected children and rebuilds the groups with processChildren.
 */
package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MHeader;
import com.tf.drawing.filter.MRecord;
import com.tf.show.filter.binary.util.RecordFactory;

import java.util.ArrayList;

/**
 * <p>
 * A ListWithText record contains a collection of slide atom type groupings. This record type is also
 * used to list notes, but that is a different process.
 * </p>
 */
public class SlideListWithText extends MContainer {

    /**
     * Holds one ArrayList of MContainers per persist atom, in child order. Only processChildren
     * fills it, and it appends, so each call adds further entries.
     */
    private ArrayList _slideList = new ArrayList();

    public SlideListWithText(MHeader header) {
        super(header);
    }

    /**
     * divide the records into lists, each starting at a TextHeaderAtom
     */
    private static ArrayList splitSlides(MContainer _container) {
        // Each output container holds a TextHeaderAtom and the records after it, up to the next
        // header. The input must start with a header, because a record before the first header
        // indexes alternate at -1 and throws. For children T, S, T the result is two containers,
        // {T, S} and {T}.
        ArrayList result = new ArrayList();
        int count = 0;

        int j = -1;

        MRecord[] records = _container.getChildren();

        for (int i = 0; i < _container.getChildCount(); i++) {
            if (records[i].getRecordType() == 3999) {
                count++;
            }
        }

        // An empty container returns an empty list; the counting loop above has already run and
        // found no headers.
        if (_container.getChildCount() == 0) {
            return result;
        }

        int counter = -1;
        // alternate[n] counts the records that follow the n-th header. Its size is the child
        // count, which is at least the number of headers.
        int[] alternate = new int[_container.getChildCount()];

        for (int i = 0; i < _container.getChildCount(); i++) {
            if (records[i].getRecordType() == 3999) {
                counter++;
                alternate[counter] = 0;
            } else {
                alternate[counter]++;
            }
        }

        // j walks the children in order, taking first the header and then its alternate[i]
        // followers.
        for (int i = 0; i < count; i++) {
            j++;
            MContainer container = new MContainer(new MHeader());
            container.addChild(records[j]);

            for (int k = 0; k < alternate[i]; k++) {
                j++;
                container.addChild(records[j]);
            }
            result.add(container);
        }

        return result;
    }

    /**
     * returns the text record groups of this Master/Slide
     */
    public final ArrayList getSlideRecords(int slideIndex) {
        return (ArrayList) _slideList.get(slideIndex);
    }

    /**
     * Returns the index-th child of type 1011, counting only persist atoms, or null when there are
     * fewer. For children P, T, P, index 1 returns the second P.
     */
    public final SlidePersistAtom getPersistAtom(int index) {
        int count = getChildCount();
        for (int i = 0, j = 0; i < count; i++) {
            if (children[i].getRecordType() == 1011) {
                if (j++ == index) {
                    return (SlidePersistAtom) children[i];
                }
            }
        }
        return null;
    }

    @Override
    public final void processChildren() {

        // The first child must be a persist atom, because any record before it would index
        // alternate at -1 and throw. j skips each persist atom, so the atoms themselves are not
        // copied into the groups. For children P1, T, S, T, P2, T the groups are {T, S, T} and
        // {T}. splitSlides turns them into {T, S}, {T} and {T}, so getSlideCount returns 2.
        int itemCount = 0;
        for (int i = 0; i < getChildCount(); i++) {
            if (children[i].getRecordType() == 1011) {
                itemCount++;
            }
        }
        int[] alternate = new int[itemCount];
        int counter = -1;
        for (int i = 0; i < getChildCount(); i++) {
            if (children[i].getRecordType() == 1011) {
                counter++;
                alternate[counter] = 0;
            } else {
                alternate[counter]++;
            }
        }

        ArrayList result = new ArrayList();
        int j = -1;
        for (int i = 0; i < itemCount; i++) {
            MContainer container = new MContainer(new MHeader());
            j++;
            for (int k = 0; k < alternate[i]; k++) {
                j++;
                container.addChild(children[j]);
            }
            result.add(container);
        }

        for (int i = 0; i < result.size(); i++) {
            ArrayList list = splitSlides((MContainer) result.get(i));
            _slideList.add(list);
        }
    }

    @Override
    public Object clone() {
        // Only persist atoms, text headers and StyleTextPropAtoms (types 1011, 3999, 4001) are
        // cloned into the new record, and other child types are left out. processChildren then
        // rebuilds the groups from the cloned children.
        SlideListWithText newRec = (SlideListWithText)RecordFactory.createRecord(4080);
        for (int i = 0; i < getChildCount(); i++) {
            switch (children[i].getRecordType()) {
                case 1011:
                    SlidePersistAtom slideAtom = (SlidePersistAtom) children[i];
                    newRec.addChild((SlidePersistAtom) slideAtom.clone());
                    break;
                case 3999:
                    TextHeaderAtom textHeader = (TextHeaderAtom) children[i];
                    newRec.addChild((TextHeaderAtom) textHeader.clone());
                    break;
                case 4001:
                    StyleTextPropAtom styleProp = (StyleTextPropAtom) children[i];
                    newRec.addChild((StyleTextPropAtom) styleProp.clone());
                    break;
            }
        }
        newRec.processChildren();
        return newRec;
    }

    public final int getSlideCount() {
        // Counts the persist atoms grouped by processChildren, so the result is 0 until
        // processChildren has run.
        return _slideList.size();
    }
}
