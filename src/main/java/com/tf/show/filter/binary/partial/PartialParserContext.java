package com.tf.show.filter.binary.partial;

import com.tf.show.filter.binary.animation.DocumentRecordConverter;

/**
 * The record converter of the lazy parser: the same conversions, driven slide by slide.
 */
public class PartialParserContext extends DocumentRecordConverter {

    public PartialParserContext(PartialPptParser parser) {
        // Adds nothing of its own; every conversion comes from the superclass.
        super(parser);
    }
}
