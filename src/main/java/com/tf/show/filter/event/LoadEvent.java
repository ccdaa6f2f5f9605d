/*
 * A load progress notice with public fields; the first constructor serves document-wide status
 * changes and leaves slide null and slideIndex at -1.
 */
package com.tf.show.filter.event;

import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;

/**
 * A load progress event: status 5 start, 3 slide loaded, 2 and 4 end of loading.
 */
public class LoadEvent {

    public int status;

    public int slideCount;

    public int flags;

    public ShowDoc doc;

    public Slide slide;

    public int slideIndex = -1;

    public LoadEvent(int status, ShowDoc doc) {
        this.status = status;
        this.doc = doc;
    }

    public LoadEvent(int status, Slide slide, int slideIndex) {
        this.status = status;
        this.slide = slide;
        this.slideIndex = slideIndex;
        // The document comes from the slide, so a null slide leaves it null.
        this.doc = slide != null ? slide.showDoc : null;
    }
}
