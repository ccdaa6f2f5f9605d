package com.tf.show.doc.anim;

/**
 * A sound embedded in the package (p:snd, p:sndTgt; CT_EmbeddedWAVAudioFile): its relationship, name,
 * whether it is a built-in sound, and the id the presentation registered it under.
 */
public class CTEmbeddedWAVAudioFile extends DocElement {

    @Information("com.tf.show.doc.anim.STRelationshipId")
    public static final String EMBED = "embed";

    public static final String NAME = "name";

    @Information("java.lang.Boolean")
    public static final String BUILT_IN = "builtIn";

    /**
     * Kept in a field, not an attribute, so it is not among the values stored under embed, name or
     * builtIn.
     */
    private Integer customObject;

    public CTEmbeddedWAVAudioFile(String name) {
        super(name);
    }

    public STRelationshipId getTargetAudioRelationshipID() {
        // The cast throws ClassCastException if anything but an STRelationshipId was stored under
        // embed.
        return (STRelationshipId) getAttributeValue(EMBED);
    }

    public void setTargetAudioRelationshipID(STRelationshipId id) {
        setAttributeValue(EMBED, id);
    }

    public String getSoundName() {
        return (String) getAttributeValue(NAME);
    }

    public void setSoundName(String soundName) {
        setAttributeValue(NAME, soundName);
    }

    /**
     * Boxed; unboxing a null result throws NullPointerException.
     */
    public Boolean getRecognizedBuiltInSound() {
        return (Boolean) getAttributeValue(BUILT_IN);
    }

    public void setRecognizedBuiltInSound(Boolean builtIn) {
        setAttributeValue(BUILT_IN, builtIn);
    }

    /**
     * @return the sound's id in the presentation's media store, or null
     */
    public Integer getCustomObject() {
        return customObject;
    }

    public void setCustomObject(Integer mediaId) {
        this.customObject = mediaId;
    }
}
