package com.tf.show.doc.external;

import java.net.URI;

import com.tf.show.doc.anim.CTHyperlink;

/**
 * A hyperlink of the presentation.
 */
public class ExternalHyperlinkObject extends ExternalObject {

    public final CTHyperlink hyperlink;

    public ExternalHyperlinkObject(CTHyperlink hyperlink) {
        this.hyperlink = hyperlink;
    }

    /**
     * A link to the target (a linked media file).
     */
    public ExternalHyperlinkObject(URI target) {
        // The target is kept as the link's custom object, which isEmpty tests.
        this(new CTHyperlink("hlinkClick"));
        hyperlink.setCustomObject(target);
    }

    /**
     * @return true when the link has neither a target nor an action nor a sound
     */
    public boolean isEmpty() {
        // A null hyperlink also counts as empty.
        return hyperlink == null || (hyperlink.getCustomObject() == null && hyperlink.getAction() == null
                && hyperlink.getHyperlinkSound() == null);
    }
}
