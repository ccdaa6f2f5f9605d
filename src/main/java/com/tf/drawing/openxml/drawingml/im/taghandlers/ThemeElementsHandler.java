/*
 * Reads theme XML into a single DrawingMLTheme. Every nested handler receives the same theme
 * object and writes into it, so schemes read at any depth end up in one result. createHandler
 * sends themeElements back to this class and dispatches clrScheme, fontScheme and fmtScheme to
 * their own handlers; any other child gets a plain DrawingMLTagHandler. Colours are resolved to
 * java.awt.Color by toAwtColor, typefaces are stored per face or per script, and each style-list
 * entry is passed to the theme's add methods as it ends.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.IShape;
import com.tf.drawing.MSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.DrawingMLTheme;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ColorContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.EffectFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ThemeFontFace;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSRgbColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSystemColor;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import java.awt.Color;

import org.xml.sax.Attributes;

/**
 * Reads the parts of a theme into a DrawingMLTheme: a:themeElements (or the children of a
 * theme override), a:clrScheme, a:fontScheme and a:fmtScheme with its fill, line, effect and
 * background fill style lists. Unknown children are read past.
 */
class ThemeElementsHandler extends DrawingMLTagHandler {

    /**
     * Each subclass constructor passes in a new DrawingMLTheme; the field is protected so those
     * subclasses can return it.
     */
    protected final DrawingMLTheme theme;

    ThemeElementsHandler(DrawingMLImportContext context, DrawingMLTheme theme) {
        super(context);
        this.theme = theme;
    }

    @Override
    protected DrawingMLTagHandler createHandler(String localName) {
        if ("themeElements".equals(localName)) {
            return new ThemeElementsHandler(context, theme);
        } else if ("clrScheme".equals(localName)) {
            return new ColorSchemeHandler(context, theme);
        } else if ("fontScheme".equals(localName)) {
            return new FontSchemeHandler(context, theme);
        } else if ("fmtScheme".equals(localName)) {
            return new FormatSchemeHandler(context, theme);
        }
        return new DrawingMLTagHandler(context);
    }

    /**
     * Returns the colour a theme colour slot gives, without transforms of the slot's own.
     */
    static Color toAwtColor(DrawingMLCTColor ct) {
        // An sRGB slot with a value and a system colour with lastClr are read directly. Any other
        // colour goes through ColorHolderTagHandler.toColorContext and MSOColor.toColor with no
        // shape, and the result is null when no step yields a colour.
        if (ct instanceof DrawingMLCTSRgbColor && ((DrawingMLCTSRgbColor) ct).getVal() != null) {
            return ((DrawingMLCTSRgbColor) ct).getVal().getColor();
        }
        if (ct instanceof DrawingMLCTSystemColor && ((DrawingMLCTSystemColor) ct).lastClr != null) {
            return ((DrawingMLCTSystemColor) ct).lastClr.getColor();
        }
        ColorContext c = ColorHolderTagHandler.toColorContext(ct);
        MSOColor color = (c != null) ? c.getColor() : null;
        return (color != null) ? color.toColor((IShape) null) : null;
    }

    /** a:clrScheme: the twelve colour slots. */
    static final class ColorSchemeHandler extends DrawingMLTagHandler {

        private final DrawingMLTheme theme;

        ColorSchemeHandler(DrawingMLImportContext context, DrawingMLTheme theme) {
            super(context);
            this.theme = theme;
        }

        @Override
        protected DrawingMLTagHandler createHandler(String localName) {
            // Every child, extLst included, gets a ColorHolderTagHandler, so the cast in
            // notifyElementEnd fits; extLst is filtered out there instead.
            return new ColorHolderTagHandler(context);
        }

        @Override
        public void notifyElementEnd(String localName, DrawingMLTagHandler child) {
            Color color = toAwtColor(((ColorHolderTagHandler) child).getColor());
            // The element name (dk1, accent1 and so on) is the slot key; a slot whose colour
            // resolves to null is not set.
            if (color != null && !"extLst".equals(localName)) {
                theme.setColor(localName, color);
            }
        }
    }

    /** a:fontScheme: the major and minor fonts. */
    static final class FontSchemeHandler extends DrawingMLTagHandler {

        private final DrawingMLTheme theme;

        FontSchemeHandler(DrawingMLImportContext context, DrawingMLTheme theme) {
            super(context);
            this.theme = theme;
        }

        @Override
        protected DrawingMLTagHandler createHandler(String localName) {
            if ("majorFont".equals(localName)) {
                return new FontCollectionHandler(context, theme, true);
            } else if ("minorFont".equals(localName)) {
                return new FontCollectionHandler(context, theme, false);
            }
            return new DrawingMLTagHandler(context);
        }
    }

    /** a:majorFont or a:minorFont: latin, ea and cs typefaces and per-script fonts. */
    static final class FontCollectionHandler extends DrawingMLTagHandler {

        private final DrawingMLTheme theme;

        /**
         * True for majorFont and false for minorFont; it chooses which set of theme fonts
         * FontHandler writes to.
         */
        private final boolean major;

        FontCollectionHandler(DrawingMLImportContext context, DrawingMLTheme theme, boolean major) {
            super(context);
            this.theme = theme;
            this.major = major;
        }

        @Override
        protected DrawingMLTagHandler createHandler(String localName) {
            return new FontHandler(context);
        }

        /** a:latin, a:ea, a:cs and a:font. */
        private final class FontHandler extends DrawingMLTagHandler {

            FontHandler(DrawingMLImportContext context) {
                super(context);
            }

            @Override
            public void start(String localName, Attributes attributes) {
                String typeface = attributes.getValue("typeface");
                // With no typeface nothing is stored, whether the element is a face font or a
                // script font.
                if (typeface == null) {
                    return;
                }
                // A font entry is keyed by its script, for example script "Jpan" with its
                // typeface; a font without a script is dropped.
                if ("font".equals(localName)) {
                    String script = attributes.getValue("script");
                    if (script != null) {
                        if (major) {
                            theme.addMajorScriptFont(script, typeface);
                        } else {
                            theme.addMinorScriptFont(script, typeface);
                        }
                    }
                    return;
                }
                // latin, ea and cs map through ThemeFontFace.fromName; a name it answers with null
                // is ignored.
                ThemeFontFace face = ThemeFontFace.fromName(localName);
                if (face == null) {
                    return;
                }
                if (major) {
                    theme.setMajorFont(face, typeface);
                } else {
                    theme.setMinorFont(face, typeface);
                }
            }
        }
    }

    /** a:fmtScheme: the style lists of the style matrix. */
    static final class FormatSchemeHandler extends DrawingMLTagHandler {

        private final DrawingMLTheme theme;

        FormatSchemeHandler(DrawingMLImportContext context, DrawingMLTheme theme) {
            super(context);
            this.theme = theme;
        }

        @Override
        protected DrawingMLTagHandler createHandler(String localName) {
            // All four lists share one handler class; start records which list this is.
            if ("fillStyleLst".equals(localName) || "lnStyleLst".equals(localName)
                    || "effectStyleLst".equals(localName) || "bgFillStyleLst".equals(localName)) {
                return new StyleListHandler(context, theme);
            }
            return new DrawingMLTagHandler(context);
        }
    }

    /** One style list: fills, lines, or effect styles, in index order from 1. */
    static final class StyleListHandler extends DrawingMLTagHandler {

        private final DrawingMLTheme theme;

        /**
         * The list's element name, set in start; notifyElementEnd reads it to send bgFillStyleLst
         * fills to the background list.
         */
        private String list;

        StyleListHandler(DrawingMLImportContext context, DrawingMLTheme theme) {
            super(context);
            this.theme = theme;
        }

        @Override
        public void start(String localName, Attributes attributes) {
            list = localName;
        }

        @Override
        protected DrawingMLTagHandler createHandler(String localName) {
            // Known fills are tried first. grpFill then gets a bare FillTagHandler, so a group
            // fill is still passed to the theme as one fill entry.
            FillTagHandler fill = FillTagHandler.create(localName, context);
            if (fill != null) {
                return fill;
            }
            if ("grpFill".equals(localName)) {
                return new FillTagHandler(context);
            } else if ("ln".equals(localName)) {
                return new LnTagHandler(context);
            } else if ("effectStyle".equals(localName)) {
                return new EffectStyleHandler(context);
            }
            return new DrawingMLTagHandler(context);
        }

        @Override
        public void notifyElementEnd(String localName, DrawingMLTagHandler child) {
            // A fill in any list other than bgFillStyleLst goes to addFillStyle; ln and
            // effectStyle children are routed by handler class alone.
            if (child instanceof FillTagHandler) {
                if ("bgFillStyleLst".equals(list)) {
                    theme.addBackgroundFillStyle(((FillTagHandler) child).fillContext);
                } else {
                    theme.addFillStyle(((FillTagHandler) child).fillContext);
                }
            } else if (child instanceof LnTagHandler) {
                theme.addLineStyle(((LnTagHandler) child).lineContext);
            } else if (child instanceof EffectStyleHandler) {
                theme.addEffectStyle(((EffectStyleHandler) child).effect);
            }
        }
    }

    /** a:effectStyle: its effect list's shadow. */
    static final class EffectStyleHandler extends DrawingMLTagHandler {

        /**
         * Read by StyleListHandler after the element ends; the effect is added even when no shadow
         * was found.
         */
        final EffectFormatContext effect = new EffectFormatContext();

        EffectStyleHandler(DrawingMLImportContext context) {
            super(context);
        }

        @Override
        protected DrawingMLTagHandler createHandler(String localName) {
            if ("effectLst".equals(localName)) {
                return new EffectListTagHandler(context);
            }
            return new DrawingMLTagHandler(context);
        }

        @Override
        public void notifyElementEnd(String localName, DrawingMLTagHandler child) {
            if (child instanceof EffectListTagHandler) {
                EffectListTagHandler list = (EffectListTagHandler) child;
                // An effect list without a shadow leaves shadowFormatContext unset, but the effect
                // style is still passed to addEffectStyle.
                if (list.shadowContext != null && list.shadowContext.shadow != null) {
                    effect.shadowFormatContext = list.shadowContext;
                }
            }
        }
    }
}
