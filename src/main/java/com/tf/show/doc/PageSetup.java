package com.tf.show.doc;

import java.awt.Dimension;

/**
 * The slide size (in master units, 576 per inch), its preset type, the orientation of notes and
 * handouts and the number of the first slide.
 */
public class PageSetup {

    /** Preset sizes (landscape) of types 0 on-screen 4:3, 1 letter, 2 A4, 3 35 mm, 4 overhead, 5 banner. */
    private static final Dimension[] PRESETS = {
        new Dimension(5760, 4320), new Dimension(5760, 4320), new Dimension(6240, 4320),
        new Dimension(6480, 4320), new Dimension(5760, 4320), new Dimension(4608, 576)
    };

    public Integer _nFirstSlideNumber;

    public boolean _bOtherViewsPortrait = true;

    private int type;

    /**
     * A copy of the preset, so setSize on it never alters PRESETS.
     */
    private final Dimension size = new Dimension(PRESETS[0]);

    private boolean portrait;

    /**
     * Sets a preset type (0..5) and its size in the given orientation.
     */
    public void setType(int type, boolean portrait, boolean notify) {
        // type must be 0..5. Any other value throws ArrayIndexOutOfBoundsException before any
        // field changes.
        Dimension d = PRESETS[type];
        this.type = type;
        this.portrait = portrait;
        // Portrait swaps the preset sides: type 2 gives 6240 x 4320 in landscape and 4320 x 6240
        // in portrait.
        size.setSize(portrait ? d.height : d.width, portrait ? d.width : d.height);
    }

    /**
     * Sets a type with an explicit size (6 custom, 7 A3).
     */
    public void setTypeAndSize(int type, Dimension slideSize, boolean notify) {
        this.type = type;
        // Orientation follows the size; a square size counts as landscape.
        this.portrait = slideSize.width < slideSize.height;
        size.setSize(slideSize);
    }

    public int getType() {
        return type;
    }

    public Dimension getSize() {
        // A copy, so callers cannot change the slide size through it.
        return new Dimension(size);
    }

    public boolean isPortrait() {
        return portrait;
    }
}
