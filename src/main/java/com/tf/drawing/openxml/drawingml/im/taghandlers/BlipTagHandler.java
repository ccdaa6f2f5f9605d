package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.BlipManager;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.BlipFormatContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedPercentage;

import org.xml.sax.Attributes;

/**
 * Reads a:blip: the picture of its r:embed relationship is stored through the context's blip
 * manager, and {@link #blipContext} holds the picture index (and the alpha of alphaModFix).
 */
public class BlipTagHandler extends DrawingMLTagHandler {

    static final String REL_NS = "http://schemas.openxmlformats.org/officeDocument/2006/relationships";

    /** The picture read; toBlipFormat() gives null when there is none. */
    public BlipFormatContext blipContext = new BlipFormatContext();

    public BlipTagHandler(DrawingMLImportContext context) {
        super(context);
    }

    @Override
    public void start(String localName, Attributes attributes) {
        String embed = attributes.getValue(REL_NS, "embed");
        if (embed == null) {
            // This fallback is for a parser without namespace processing, where only the prefixed
            // qualified name matches.
            embed = attributes.getValue("r:embed");
        }
        // A missing or empty r:embed stores nothing, and embedId stays unset.
        if (embed == null || embed.isEmpty()) {
            return;
        }
        blipContext.embedId = embed;
        // Without a context or blip manager, the id is kept but no picture index is set.
        BlipManager store = (context != null) ? context.getBlipManager() : null;
        if (store != null) {
            int index = store.addBlip(embed);
            // A negative index means no picture was stored, so pictureIndex is left unset.
            if (index >= 0) {
                blipContext.pictureIndex = Integer.valueOf(index);
            }
        }
    }

    @Override
    protected DrawingMLTagHandler createHandler(String localName) {
        // Only alphaModFix is read; other blip children are skipped.
        return "alphaModFix".equals(localName) ? new AlphaHandler(context) : null;
    }

    /**
     * Returns the relationship id of the picture, or null.
     */
    @Override
    public Object getObject() {
        return blipContext.embedId;
    }

    /** a:alphaModFix: the picture's opacity. */
    private final class AlphaHandler extends DrawingMLTagHandler {

        AlphaHandler(DrawingMLImportContext context) {
            super(context);
        }

        @Override
        public void start(String localName, Attributes attributes) {
            DrawingMLSTPositiveFixedPercentage amt =
                    DrawingMLSTPositiveFixedPercentage.parse(attributes.getValue("amt"));
            if (amt != null) {
                // AlphaHandler is an inner class, so it writes into this handler's blipContext. An
                // unparsable amt leaves alpha unset.
                blipContext.alpha = Double.valueOf(amt.getRatio());
            }
        }
    }
}
