/*
 * Stores the slide-show options as fields, each setter simply replacing one value with no checks
 * between them. A new instance describes a speaker-run show of all slides that does not loop, with
 * narration, animation and saved timings on.
 */
package com.tf.show.doc;

/**
 * How the slide show runs (p:showPr): type, slides shown, loop, timings.
 */
public class SlideShowSettings {

    /** Presented by a speaker (DEFAULT), browsed in a window, or at a kiosk. */
    public enum ShowType {
        DEFAULT, BROWSE, KIOSK
    }

    /** All slides, a range, or a custom show. */
    public enum SlideListChoice {
        ALL, RANGE, CUSTOM_SHOW
    }

    private ShowType showType = ShowType.DEFAULT;

    private SlideListChoice slideListChoice = SlideListChoice.ALL;

    /**
     * Boxed so that null can mean the option was not given, unlike the primitive flags further
     * down, which always hold true or false.
     */
    private Integer customShowId;

    private Integer startSlide;

    private Integer endSlide;

    /**
     * Stays null until setRestartTime is called; null is also accepted by the setter and clears a
     * value set before.
     */
    private Long restartTime;

    private Boolean showScrollbar;

    /**
     * False by default, so a show loops only after setLoop(true); the three flags below default to
     * true instead.
     */
    private boolean loop;

    private boolean showNarration = true;

    private boolean showAnimation = true;

    private boolean useTimings = true;

    public ShowType getShowType() {
        return showType;
    }

    public void setShowType(ShowType showType) {
        this.showType = showType;
    }

    public SlideListChoice getSlideListChoice() {
        return slideListChoice;
    }

    public void setSlideListChoice(SlideListChoice slideListChoice) {
        this.slideListChoice = slideListChoice;
    }

    public void setCustomShowId(Integer customShowId) {
        this.customShowId = customShowId;
    }

    public void setStartSlide(Integer startSlide) {
        this.startSlide = startSlide;
    }

    public void setEndSlide(Integer endSlide) {
        this.endSlide = endSlide;
    }

    /** @param restartTime kiosk restart time in milliseconds */
    public void setRestartTime(Long restartTime) {
        this.restartTime = restartTime;
    }

    public void setShowScrollbar(Boolean showScrollbar) {
        this.showScrollbar = showScrollbar;
    }

    public boolean isLoop() {
        return loop;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public void setShowNarration(boolean showNarration) {
        this.showNarration = showNarration;
    }

    public void setShowAnimation(boolean showAnimation) {
        this.showAnimation = showAnimation;
    }

    public void setUseTimings(boolean useTimings) {
        this.useTimings = useTimings;
    }
}
