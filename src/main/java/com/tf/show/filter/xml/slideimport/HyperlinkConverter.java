/*
 * Converts a parsed DrawingML hyperlink into the show's hyperlink model and registers it with the
 * document. createHyperlink copies each optional field that is present, resolves the relationship
 * id against the current part to choose a custom target object, and copies any attached sound.
 * registerHyperlink then adds the result as an external object and loads its embedded sound. The
 * importer is passed to both so they can reach the current part, the slide ids and the show
 * document.
 */
package com.tf.show.filter.xml.slideimport;

import com.tf.base.TFLog;
import com.tf.common.openxml.types.Relationship;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTEmbeddedWAVAudioFile;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTHyperlink;
import com.tf.show.doc.anim.CTEmbeddedWAVAudioFile;
import com.tf.show.doc.anim.CTHyperlink;
import com.tf.show.doc.anim.STRelationshipId;
import com.tf.show.doc.external.ExternalHyperlinkObject;

import java.net.URI;
import java.net.URISyntaxException;

public final class HyperlinkConverter {

    /**
     * Builds a new link tagged with showUniqueId; null fields of p_base are skipped, so the new
     * link keeps whatever values CTHyperlink starts with.
     */
    public static CTHyperlink createHyperlink(PptxShowImporter importer,
            final DrawingMLCTHyperlink p_base, final String showUniqueId) {
        final CTHyperlink showHLink = new CTHyperlink(showUniqueId);

        final String action = p_base.action;
        if (action != null) {
            showHLink.setAction(action);
        }

        final String tooltip = p_base.tooltip;
        if (tooltip != null) {
            showHLink.setTooltip(tooltip);
        }

        final String tgtFrame = p_base.tgtFrame;
        if (tgtFrame != null) {
            showHLink.setTargetFrame(tgtFrame);
        }

        final String invalidUrl = p_base.invalidUrl;
        if (invalidUrl != null) {
            showHLink.setInvalidURL(invalidUrl);
        }

        final Boolean history = p_base.history;
        if (history != null) {
            showHLink.setAddToHistory(history);
        }

        final Boolean highlightClick = p_base.highlightClick;
        if (highlightClick != null) {
            showHLink.setHighlightClick(highlightClick);
        }

        final Boolean endSnd = p_base.endSnd;
        if (endSnd != null) {
            showHLink.setEndSounds(endSnd);
        }

        final STRelationshipId rid = p_base.rid;
        if (rid != null) {
            // The id is copied into a new STRelationshipId rather than shared with p_base, then
            // read back from the link for the lookup.
            showHLink.setTargetRelationshipID(new STRelationshipId(rid.value));

            final STRelationshipId stRelId = showHLink.getTargetRelationshipID();
            if (stRelId != null) {
                final Relationship pkgRel = importer.getHandler().getCurrentPart()
                        .getRelationship(stRelId.value);
                // An id with no relationship in the current part leaves the custom object unset.
                if (pkgRel != null) {
                    final URI relType = pkgRel.type;
                    URI customObj = null;
                    // Only two relationship types yield a target: a hyperlink relationship uses
                    // its target URI as is, while a slide relationship becomes a presentation URI
                    // naming the slide's unique id. Any other type stores null as the custom
                    // object.
                    if (RelConstants.hyperlinkRel.equals(relType)) {
                        customObj = pkgRel.target;
                    } else if (RelConstants.slideRel.equals(relType)) {
                        try {
                            String slideName = importer.getSlideId(stRelId.value);
                            //
                            // The unique slide ID.
                            //
                            customObj = new URI("presentation://slide?id=" + slideName);
                        } catch (final URISyntaxException e) {
                            TFLog.debug(TFLog.Category.SHOW, e.getMessage(), e);
                        }
                    }
                    showHLink.setCustomObject(customObj);
                }
            }
        }

        final DrawingMLCTEmbeddedWAVAudioFile snd = p_base.snd;
        if (snd != null) {
            // The sound element is always named snd; unlike the hyperlink fields above, name and
            // builtIn are copied even when null.
            final CTEmbeddedWAVAudioFile embWAVFile = new CTEmbeddedWAVAudioFile("snd");

            final String name = snd.name;
            embWAVFile.setSoundName(name);

            final Boolean builtIn = snd.builtIn;
            embWAVFile.setRecognizedBuiltInSound(builtIn);

            final STRelationshipId rembed = snd.rembed;
            if (rembed != null) {
                embWAVFile.setTargetAudioRelationshipID(new STRelationshipId(rembed.value));
            }
            showHLink.setHyperlinkSound(embWAVFile);
        }

        return showHLink;
    }

    /**
     * Returns the index the document assigns to the new external object, or -2 when the link is
     * empty, in which case nothing is added and no sound is loaded.
     */
    public static Integer registerHyperlink(PptxShowImporter importer, final CTHyperlink hyperlink) {
        Integer linkIdx = null;
        final ExternalHyperlinkObject extHLinkObj = new ExternalHyperlinkObject(hyperlink);
        if (extHLinkObj.isEmpty() == false) {
            linkIdx = importer.getShowDoc().addExternalObject(extHLinkObj);

            final CTEmbeddedWAVAudioFile snd = hyperlink.getHyperlinkSound();
            if (snd != null) {
                // The sound is registered only after the link itself, and the loader's result is
                // kept on the sound as its custom object.
                snd.setCustomObject(EmbeddedSoundLoader.registerEmbeddedSound(importer, snd));
            }
        } else {
            linkIdx = -2;
        }
        return linkIdx;
    }

}
