package com.tf.show.filter.event;

/**
 * Receives the load events of a presentation reader.
 */
public interface LoadListener {

    /**
     * Called for each loaded slide. onStatusChanged gets the start and end events.
     */
    void onSlideLoaded(LoadEvent event);

    void onStatusChanged(LoadEvent event);
}
