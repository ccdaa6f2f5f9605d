/*
 * Holds one hyperlink as keyed attributes and one sound child on the shared element base, plus a
 * resolved target URI kept in a plain field outside that keyed store. Typed setters write the
 * relationship id, action, tooltip, frame, invalid URL and three Boolean flags under the string
 * keys declared here. The getters read back the id, action and sound by the same keys, with a
 * cast. The resolved target is set and read only through setCustomObject and getCustomObject.
 */
package com.tf.show.doc.anim;

import java.net.URI;

/**
 * A hyperlink of a shape or a run (a:hlinkClick, a:hlinkHover; CT_Hyperlink): its relationship,
 * attributes and sound, and the target it resolved to (an external URI, or presentation://slide?id=N).
 */
public class CTHyperlink extends DocElement {

    /**
     * Each key is an attribute or child name, and the annotation pairs it with the fully qualified
     * name of its value type.
     */
    @Information("com.tf.show.doc.anim.STRelationshipId")
    public static final String ID = "id";

    public static final String ACTION = "action";

    public static final String TOOLTIP = "tooltip";

    public static final String TGT_FRAME = "tgtFrame";

    public static final String INVALID_URL = "invalidUrl";

    @Information("java.lang.Boolean")
    public static final String HISTORY = "history";

    @Information("java.lang.Boolean")
    public static final String HIGHLIGHT_CLICK = "highlightClick";

    @Information("java.lang.Boolean")
    public static final String END_SND = "endSnd";

    @Information("com.tf.show.doc.anim.CTEmbeddedWAVAudioFile")
    public static final String SND = "snd";

    /**
     * Stays null until setCustomObject is called; nothing in this class derives it from the
     * relationship id or the action.
     */
    private URI customObject;

    public CTHyperlink(String name) {
        super(name);
    }

    /**
     * Casts the value stored under ID, so anything other than an STRelationshipId stored under
     * that key makes this throw ClassCastException.
     */
    public STRelationshipId getTargetRelationshipID() {
        return (STRelationshipId) getAttributeValue(ID);
    }

    public void setTargetRelationshipID(STRelationshipId id) {
        setAttributeValue(ID, id);
    }

    public String getAction() {
        return (String) getAttributeValue(ACTION);
    }

    public void setAction(String action) {
        setAttributeValue(ACTION, action);
    }

    public void setTooltip(String tooltip) {
        setAttributeValue(TOOLTIP, tooltip);
    }

    public void setTargetFrame(String frame) {
        setAttributeValue(TGT_FRAME, frame);
    }

    public void setInvalidURL(String url) {
        setAttributeValue(INVALID_URL, url);
    }

    public void setAddToHistory(Boolean history) {
        setAttributeValue(HISTORY, history);
    }

    public void setHighlightClick(Boolean highlight) {
        setAttributeValue(HIGHLIGHT_CLICK, highlight);
    }

    public void setEndSounds(Boolean endSounds) {
        setAttributeValue(END_SND, endSounds);
    }

    /**
     * Reads the child under SND; the cast fails if a child of another type was stored under that
     * key.
     */
    public CTEmbeddedWAVAudioFile getHyperlinkSound() {
        return (CTEmbeddedWAVAudioFile) getChild(SND);
    }

    public void setHyperlinkSound(CTEmbeddedWAVAudioFile sound) {
        setChild(SND, sound);
    }

    /**
     * @return the target the link resolved to, or null
     */
    public URI getCustomObject() {
        return customObject;
    }

    /**
     * Only assigns the field; the keyed attributes, including the relationship id, are left as
     * they are.
     */
    public void setCustomObject(URI target) {
        this.customObject = target;
    }
}
