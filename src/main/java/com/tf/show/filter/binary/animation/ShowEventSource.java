/*
 * Base for loaders that report progress to a list of LoadListener objects. fireEvent and
 * fireSlideEvent build a LoadEvent stamped with getEventFlags(), and dispatchEvent calls each
 * listener based on the event's status.
 */
package com.tf.show.filter.binary.animation;

import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.filter.event.LoadEvent;
import com.tf.show.filter.event.LoadListener;

import java.util.List;

public abstract class ShowEventSource {

    /**
     * Null until setListeners is called. While it stays null, every fire call is a no-op. The list
     * belongs to the caller and is not copied.
     */
    protected List listeners = null;

    protected ShowDoc doc = null;

    public ShowEventSource(ShowDoc doc) {
        super();
        this.doc = doc;
    }

    private void dispatchEvent(LoadEvent event) {

        if (listeners != null) {
            // Locks on the caller's list itself, so code that also synchronizes on that list
            // cannot change it during a dispatch. The size is read once under the lock.
            synchronized (listeners) {
                int size = listeners.size();

                for (int i = 0; i < size; i++) {
                    LoadListener listener = (LoadListener) listeners.get(i);

                    // type 3 is the slide event
                    switch (event.status) {
                        // Dispatch depends only on status: a status of 3 calls onSlideLoaded, and
                        // every other status calls onStatusChanged.
                        case 3:
                            listener.onSlideLoaded(event);
                            break;
                        default:
                            listener.onStatusChanged(event);
                    }
                }
            }
        }
    }

    protected final void fireSlideEvent(int iType, Slide s, int from) {

        // Always built with status 3, so this event goes to onSlideLoaded.
        LoadEvent evt = new LoadEvent(3, s, from);
        evt.flags = getEventFlags();

        dispatchEvent(evt);
    }

    public final void setListeners(List l) {
        this.listeners = l;
    }

    /**
     * Fires simple event.. with no values.
     * 
     * @param iType
     *            Event Type.
     */
    protected final void fireEvent(int iType) {
        LoadEvent evt = new LoadEvent(iType, doc);
        evt.flags = getEventFlags();
        dispatchEvent(evt);
    }

    /**
     * Overridable. By default it reads the flags from doc, so doc must be non-null by the time any
     * event is fired.
     */
    protected int getEventFlags() {
        return doc.getFlags();
    }

    public final ShowDoc getDocument() {

        return this.doc;
    }
}
