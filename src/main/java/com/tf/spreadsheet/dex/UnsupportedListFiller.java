package com.tf.spreadsheet.dex;

import com.tf.common.framework.context.UnsupportedFeature;

import java.util.List;

/**
 * Something that collects the features of a file it could not keep: those that only lose
 * detail, and the critical ones.
 */
public interface UnsupportedListFiller {

    /**
     * Features that only lose detail go here; critical ones go to fillCriticalUnsupportedList
     * instead.
     */
    void fillUnsupportedList(UnsupportedFeature feature);

    void fillCriticalUnsupportedList(UnsupportedFeature feature);

    List<UnsupportedFeature> getUnsupportedList();

    List<UnsupportedFeature> getCriticalUnsupportedList();
}
