/*
 * Turns the record tree of a binary presentation into the ShowDoc model. loadDocument reads the
 * document-wide records into the ShowDoc: page size, named shows, external objects, fonts and
 * default text formats, media, the drawing group, the slide list with hyperlink tooltips and
 * comment authors, slide-show settings, header/footer, and the notes master and main master
 * containers. convertMasterTextStyles, convertSlide and loadNotes then fill each master, layout or
 * slide. convertSlide converts the shapes first and then calls loadSlideBlips to pull the pictures
 * they reference from the picture stream. convertMasterTextStyles reads
 * showDocument.fontCollection, which loadDocument assigns, and convertSlide resolves layouts
 * through the masters and layouts already known to the shared BasePptParser context. Style atoms
 * are consumed as a stream through getIntValue, so each reader takes fields in the order of their
 * flag bits and must read even the fields it drops.
 */
package com.tf.show.filter.binary.animation;

import com.tf.base.Debug;
import com.tf.base.TFLog;
import com.tf.base.measure.TimeMeasure;
import com.tf.common.filter.crypto.CryptoContext;
import com.tf.common.filter.crypto.CryptoManager;
import com.tf.common.font.FontCharsetUtil;
import com.tf.common.font.FontInfo;
import com.tf.common.font.FontUtil;
import com.tf.common.framework.context.DocumentContext;
import com.tf.common.framework.context.DocumentFeature;
import com.tf.common.framework.context.ContextHelper;
import com.tf.common.imageutil.TFPicture;
import com.tf.drawing.ColorMap;
import com.tf.drawing.ColorScheme;
import com.tf.drawing.ColorSchemeKey;
import com.tf.drawing.DrawingPictureStore;
import com.tf.drawing.FillFormat;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.MSOColor;
import com.tf.drawing.ShapeList;
import com.tf.drawing.TextFormat;
import com.tf.drawing.filter.DrawingFilterUtil;
import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MHeader;
import com.tf.drawing.filter.MRecord;
import com.tf.drawing.filter.MsofReader;
import com.tf.drawing.filter.record.MsofbtBSE;
import com.tf.drawing.filter.record.MsofbtBlip;
import com.tf.drawing.filter.record.MsofbtDgg;
import com.tf.drawing.filter.record.MsofbtOPT;
import com.tf.drawing.util.DrawingUtils;
import com.tf.drawing.util.ShapeTypeUtil;
import com.tf.io.PositionedInputStream;
import com.tf.show.common.StorageHandlerFactory;
import com.tf.show.doc.CDuplicate;
import com.tf.show.doc.Layout;
import com.tf.show.doc.Master;
import com.tf.show.doc.CustomShow;
import com.tf.show.doc.Notes;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.ShowHeaderFooter;
import com.tf.show.doc.Slide;
import com.tf.show.doc.SlideComment;
import com.tf.show.doc.SlideLayoutType;
import com.tf.show.doc.SlideShowSettings;
import com.tf.show.doc.SlideTransition;
import com.tf.show.doc.PresentationDoc;
import com.tf.show.doc.anim.CTCornerDirectionTransition;
import com.tf.show.doc.anim.CTEightDirectionTransition;
import com.tf.show.doc.anim.CTEmpty;
import com.tf.show.doc.anim.CTHyperlink;
import com.tf.show.doc.anim.CTInOutTransition;
import com.tf.show.doc.anim.CTOptionalBlackTransition;
import com.tf.show.doc.anim.CTOrientationTransition;
import com.tf.show.doc.anim.CTSideDirectionTransition;
import com.tf.show.doc.anim.CTSplitTransition;
import com.tf.show.doc.anim.CTWheelTransition;
import com.tf.show.doc.anim.DocElement;
import com.tf.show.doc.anim.STDirection;
import com.tf.show.doc.anim.STTransitionCornerDirectionType;
import com.tf.show.doc.anim.STTransitionEightDirectionType;
import com.tf.show.doc.anim.STTransitionInOutDirectionType;
import com.tf.show.doc.anim.STTransitionSideDirectionType;
import com.tf.show.doc.anim.STTransitionSpeed;
import com.tf.show.doc.binaryrecord.BinaryTagData;
import com.tf.show.doc.binaryrecord.CString;
import com.tf.show.doc.binaryrecord.ExBulletInfoAtom;
import com.tf.show.doc.binaryrecord.ExOleObjStg;
import com.tf.show.doc.binaryrecord.FontCollection;
import com.tf.show.doc.binaryrecord.HeadersFootersAtom;
import com.tf.show.doc.binaryrecord.OEExInfoAtom;
import com.tf.show.doc.binaryrecord.SSDocInfoAtom;
import com.tf.show.doc.binaryrecord.SSlideInfoAtom;
import com.tf.show.doc.drawingmodel.ShowClientData;
import com.tf.show.doc.drawingmodel.ShowClientTextbox;
import com.tf.show.doc.drawingmodel.ShowMediaShape;
import com.tf.show.doc.external.ExternalEmbeddedWavAudioObject;
import com.tf.show.doc.external.ExternalHyperlinkObject;
import com.tf.show.doc.external.ExternalMCIMovieObject;
import com.tf.show.doc.external.ExternalMIDIAudioObject;
import com.tf.show.doc.external.ExternalOLEObject;
import com.tf.show.doc.external.ExternalObject;
import com.tf.show.doc.media.MediaData;
import com.tf.show.doc.media.MediaType;
import com.tf.show.doc.media.Sounds;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.table.TableCell;
import com.tf.show.doc.table.context.TableFillContext;
import com.tf.show.doc.table.style.TableStyle;
import com.tf.show.doc.table.style.TableStyleHandler;
import com.tf.show.doc.table.style.factory.TableStyleFactory;
import com.tf.show.doc.table.style.factory.TableStyleIDList;
import com.tf.show.doc.text.AttributeSetCache;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.FieldData;
import com.tf.show.doc.text.ParagraphFormat;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.doc.text.TabSet;
import com.tf.show.doc.text.TabStop;
import com.tf.show.doc.text.TextElement;
import com.tf.show.doc.text.TextAttributeUtil;
import com.tf.show.doc.text.TextStyleLevel;
import com.tf.show.doc.text.TextUtil;
import com.tf.show.filter.ShowDefaults;
import com.tf.show.filter.binary.record.ColorSchemeAtom;
import com.tf.show.filter.binary.record.CommentAtom;
import com.tf.show.filter.binary.record.CommentIndexAtom;
import com.tf.show.filter.binary.record.Document;
import com.tf.show.filter.binary.record.DocumentAtom;
import com.tf.show.filter.binary.record.ExHyperlinkAtom;
import com.tf.show.filter.binary.record.ExHyperlinkFlags;
import com.tf.show.filter.binary.record.ExMediaAtom;
import com.tf.show.filter.binary.record.ExObjList;
import com.tf.show.filter.binary.record.ExOleObjAtom;
import com.tf.show.filter.binary.record.ExWavAudioEmbeddedAtom;
import com.tf.show.filter.binary.record.ImageBulletDataAtom;
import com.tf.show.filter.binary.record.MainMaster;
import com.tf.show.filter.binary.record.NamedShowSlides;
import com.tf.show.filter.binary.record.OEPlaceholderAtom;
import com.tf.show.filter.binary.record.PContainer;
import com.tf.show.filter.binary.record.SlideAtom;
import com.tf.show.filter.binary.record.SlidePersistAtom;
import com.tf.show.filter.binary.record.SoundData;
import com.tf.show.filter.binary.util.RecordFactory;
import com.tf.show.util.MasterUtil;
import com.tf.show.util.ShowPlaceholderUtil;
import com.tf.show.util.ShowShapeUtil;
import com.tf.show.util.ShowSlideUtil;
import com.tf.show.util.ShowTimeUtil;
import com.tf.show.util.UnitConverter;
import com.thinkfree.io.MSPartialRoBinary;
import com.thinkfree.io.MemoryStream;
import com.thinkfree.io.RoBinary;
import com.thinkfree.io.StreamUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DocumentRecordConverter {

    /**
     * The parser that owns this converter. Conversion gets the text and shape converters, the
     * stream source for partial picture reads, the current ShowDoc and the layout registry
     * (findLayout, isRegistered, register, registerLayout, registerSlide) through it.
     */
    protected BasePptParser context;

    /**
     * Timer for the whole of convertSlide. It exists only when debugging is enabled at class load,
     * so every use is guarded by a null check.
     */
    private static TimeMeasure slideMeasure = Debug.isEnabled() ? new TimeMeasure("DocumentRecordConverter.initSlide") : null;
    /**
     * Timer for the shape-list part of convertSlide (shape conversion, picture loading, feature
     * and table-style pass). Like the slide timer, it is null unless debugging is enabled.
     */
    private static TimeMeasure drawingListMeasure = Debug.isEnabled() ? new TimeMeasure("DocumentRecordConverter.initDrawingList") : null;

    public DocumentRecordConverter(BasePptParser context) {
        this.context = context;
    }

    /**
     * Finds the record referenced by the external object store with the given name.
     */
    private static MRecord findNamedRecord(MContainer root, String name) {

        // Only the direct children of root are scanned, and the loop does not stop at a match. If
        // several 5002 containers carry the same name, the result comes from the last one. The
        // result is null for a null root, when nothing matches, or when the matching container has
        // no 5003 child.
        MRecord result = null;

        if (root != null) {
            MRecord[] records = root.getChildren();
            int count = root.getChildCount();

            for (int i = 0; i < count; ++i) {
                // Each 5002 child is cast to a container. Its CString child (4026) holds the name
                // that is compared with the argument, case-sensitively through equals.
                if (records[i].getRecordType() == 5002) {
                    MContainer childContainer = (MContainer) records[i];

                    CString cstring = (CString) childContainer.findChild(4026);

                    if (cstring != null && cstring.text != null) {
                        if (cstring.text.equals(name)) {
                            result = childContainer.findChild(5003);
                        }
                    }
                }
            }
        }

        return result;
    }

    /**
     * Walks a group recursively and, for every leaf shape, loads the pictures referenced by its
     * blip format, its fill and its line pattern. Nested groups recurse with the same arguments,
     * and isBackground is only passed down. An index of zero or less means no picture, and an
     * index without a BSE entry in the document is skipped.
     */
    private void convertGroupBlips(GroupShape group, Document document, InputStream input,
            DrawingPictureStore store, boolean isBackground) {
        int count = group.getShapeList().getShapeCount();
        for (int i = 0; i < count; i++) {
            IShape shape = group.getShapeList().getShape(i);
            if (shape instanceof GroupShape) {
                convertGroupBlips((GroupShape) shape, document, input, store, isBackground);
            } else {
                // A leaf can reference up to three pictures, and the same index may come up more
                // than once in a slide. loadBlip caches the parsed blip on the BSE entry, so only
                // the first call for an index reads the stream.
                int blipIndex = shape.getBlipFormat().getImageIndex();
                if (blipIndex > 0) {
                    MsofbtBSE blipRecord = document.getBlipEntry(blipIndex);
                    if (blipRecord != null) {
                        loadBlip(store, blipRecord, input, blipIndex);
                    }
                }

                blipIndex = shape.getFillFormat().getImageIndex();
                if (blipIndex > 0) {
                    MsofbtBSE blipRecord = document.getBlipEntry(blipIndex);
                    if (blipRecord != null) {
                        loadBlip(store, blipRecord, input, blipIndex);
                    }
                }

                blipIndex = shape.getLineFormat().getPatternIndex();
                if (blipIndex > 0) {
                    MsofbtBSE blipRecord = document.getBlipEntry(blipIndex);
                    if (blipRecord != null) {
                        loadBlip(store, blipRecord, input, blipIndex);
                    }
                }
            }
        }
    }

    /**
     * Reads one text master style atom into the level formats of textStyles. The atom holds a
     * level count, then for each level its paragraph properties followed by its character
     * properties, all consumed in stream order. The paragraph reader must run before the character
     * reader because that is their order in the atom.
     */
    private void convertTextRuns(MAtom styleAtom, PresentationDoc textStyles, FontCollection collection) {

        // The instance selects the target style (the model's ids): 0 maps to 1 (title), 4 to 6
        // (other), 5 to 4 (subtitle), 6 to 3 (centred title), 7 and 8 to 5 (half and quarter
        // body), and every other value maps to 2 (body).
        int level = 1;
        int styleType = styleAtom.getHeader().getInstance();
        int count = styleAtom.getIntValue();

        switch (styleType) {
        case 0:
            break;
        case 4:
            level = 6;
            break;
        case 5:
            level = 4;
            break;
        case 6:
            level = 3;
            break;
        case 7:
            level = 5;
            break;
        case 8:
            level = 5;
            break;
        default:
            level = 2;
            break;
        }

        ParagraphFormat lastFmt = null;
        try {
            for (int index = 0; index < count; ++index) {
                // Instances 6, 5, 7 and 8 each carry an extra leading value per level, which is
                // read and dropped. lastFmt is then set to the same level of another style: style
                // 1 for instance 6, style 2 for the others. The level inherits from it below
                // instead of from its own previous level.
                if (styleType == 6) {
                    styleAtom.getIntValue(); // skipped
                    lastFmt = textStyles.getLevelFormat(1, index);
                } else if (styleType == 5) {
                    styleAtom.getIntValue(); // skipped
                    lastFmt = textStyles.getLevelFormat(2, index);
                } else if (styleType == 7) {
                    styleAtom.getIntValue(); // skipped
                    lastFmt = textStyles.getLevelFormat(2, index);
                } else if (styleType == 8) {
                    styleAtom.getIntValue(); // skipped
                    lastFmt = textStyles.getLevelFormat(2, index);
                }

                // Gets the format slot for this style and level and applies the atom's values onto
                // it in place. For instances outside 5 to 8, lastFmt is the previous level of this
                // style, so level n inherits from level n-1 (for example, level 2 from level 1).
                ParagraphFormat paraFmt = textStyles.getLevelFormat(level, index, null);
                styleAtom.getHeader().getInstance();

                applyCharacterProperties(styleAtom, paraFmt);
                applyCharacterFontProperties(styleAtom, paraFmt, collection);

                // Inheritance runs after the atom's own values are applied, so values read from
                // the atom stay and only the missing ones come from lastFmt. On the first level of
                // instances outside 5 to 8, lastFmt is still null and nothing is inherited.
                if (lastFmt != null) {
                    paraFmt.inherit(lastFmt);
                }

                lastFmt = paraFmt;
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            TFLog.debug(TFLog.Category.FILTER, e.getMessage(), e);
        }

        // fill the remaining levels from the last one with an increasing left margin
        if (styleType != 0 && styleType != 6) {
            // Levels count through 8 are created from the last level, each with its left margin
            // 720 larger than the previous one. For example, with count 5 and a last margin of
            // 1440, levels 5, 6, 7 and 8 get 2160, 2880, 3600 and 4320. Instances 0 and 6 get no
            // fill-in, and a count of 9 or more makes the loop do nothing.
            for (int index = count; index < 9; ++index) {
                ParagraphFormat paraFmt = textStyles.getLevelFormat(level, index, lastFmt);
                paraFmt.inherit(lastFmt);

                int indent = TextAttributeUtil.getMarginLeft(lastFmt);
                TextAttributeUtil.setMarginLeft(paraFmt, indent + 720);

                lastFmt = paraFmt;
            }
        }
    }

    /**
     * Despite its name, this reads the paragraph-property fields of a style run: bullets,
     * alignment, spacing, margins, tabs, line-break rules and direction. They are written into
     * attrKey in the order of their flag bits. A field whose bit is set must always be consumed,
     * even when the model does not keep it, or every later value in the atom shifts.
     */
    private void applyCharacterProperties(MAtom styleAtom, SimpleAttributeSet attrKey) {

        int flags = styleAtom.getFlags();
        // Any of the low four bits means one value precedes the other fields. RecordUtil.setFlags
        // decodes that value together with the flag mask. With none of those bits set, nothing is
        // read for it.
        int maskProps = (flags & 0xf);
        int fontNo = 0;

        if (maskProps != 0) {
            fontNo = styleAtom.getIntValue();
            RecordUtil.setFlags(attrKey, flags, fontNo);
        }

        // The fields follow [MS-PPT] TextPFException: bulletChar 0x80, bulletFontRef 0x10 and
        // bulletSize 0x40 (read past: the model keeps neither), bulletColor 0x20, ...
        if (RecordUtil.hasFlag(flags, 128)) {
            TextAttributeUtil.setBulletChar(attrKey, (char) styleAtom.getIntValue());
        }

        if (RecordUtil.hasFlag(flags, 16)) {
            styleAtom.getIntValue();
        }

        if (RecordUtil.hasFlag(flags, 64)) {
            styleAtom.getIntValue();
        }

        // The bullet colour is read as raw bytes through RecordFactory.readColorValue rather than
        // getIntValue. Its result is stored as an MSOColor.
        int color = 0;
        if (RecordUtil.hasFlag(flags, 32)) {
            color = (int) RecordFactory.readColorValue(styleAtom.getBytes());
            TextAttributeUtil.setBulletColor(attrKey, new MSOColor(color));
        }

        if (RecordUtil.hasFlag(flags, 2048)) {
            int alignFlag = styleAtom.getIntValue();
            TextAttributeUtil.setAlignment(attrKey, alignFlag);
        }

        if (RecordUtil.hasFlag(flags, 4096)) {
            TextAttributeUtil.setLineSpacing(attrKey, styleAtom.getIntValue());
        }

        if (RecordUtil.hasFlag(flags, 8192)) {
            TextAttributeUtil.setSpaceBefore(attrKey, styleAtom.getIntValue());
        }

        if (RecordUtil.hasFlag(flags, 16384)) {
            TextAttributeUtil.setSpaceAfter(attrKey, styleAtom.getIntValue());
        }

        // temp holds the left margin in master units so that the indent read next can be made
        // relative to it. Integer.MIN_VALUE marks that this run carried no margin.
        int temp = Integer.MIN_VALUE;
        if (RecordUtil.hasFlag(flags, 256)) { // leftMargin 0x100 comes before indent 0x400
            temp = UnitConverter.toMasterUnits((long) styleAtom.getIntValue());
            TextAttributeUtil.setMarginLeft(attrKey, temp);
        }

        // The stored value is an absolute first-line position, and it becomes an indent relative
        // to the margin. For example, a converted margin of 720 with a converted indent of 360
        // gives -360, a hanging first line. When the same run carries no margin, both indent and
        // margin are set to 0 instead.
        if (RecordUtil.hasFlag(flags, 1024)) {
            int indent = UnitConverter.toMasterUnits((long) styleAtom.getIntValue());

            if (temp != Integer.MIN_VALUE) {
                TextAttributeUtil.setIndent(attrKey, indent - temp);
            } else {
                TextAttributeUtil.setIndent(attrKey, 0);
                TextAttributeUtil.setMarginLeft(attrKey, 0);
            }
        }

        // The default tab width is converted to master units like the margins, through the same
        // long-based UnitConverter call.
        if (RecordUtil.hasFlag(flags, 32768)) {
            int tabSize = styleAtom.getIntValue();
            TextAttributeUtil.setDefaultTab(attrKey, UnitConverter.toMasterUnits((long) tabSize));
        }

        // A tab list is a count followed by a position and an alignment for each stop, with
        // positions converted to master units. A count of 0 or less stores no tab set and reads no
        // pairs; a negative count consumes no further values.
        if (RecordUtil.hasFlag(flags, 1048576)) {
            final int tabStopCount = styleAtom.getIntValue();

            if (tabStopCount > 0) {
                ArrayList<TabStop> tabStops = new ArrayList<TabStop>();

                for (int i = 0; i < tabStopCount; ++i) {
                    final int position = styleAtom.getIntValue();
                    final int alignment = styleAtom.getIntValue();

                    tabStops.add(new TabStop(UnitConverter.toMasterUnits((long) position), alignment));
                }

                TextAttributeUtil.setTabSet(attrKey, new TabSet(tabStops));
            }
        }

        // Bit 0x10000 carries one value that the paragraph side does not keep. It is read only to
        // keep the following fields aligned.
        if (RecordUtil.hasFlag(flags, 65536)) {
            styleAtom.getIntValue();
        }

        // Any of the three bits means a single shared int follows: bit 1 charWrap, bit 2 wordWrap
        // (East Asian rules), bit 4 overflow (hanging punctuation), each set to true or false.
        if (RecordUtil.hasFlag(flags, 131072) || RecordUtil.hasFlag(flags, 262144)
                || RecordUtil.hasFlag(flags, 524288)) {
            // Only one value is read, however many of the three bits are set. Each of its three
            // low bits then sets or clears one line-break option, so bits missing from the value
            // switch that option off. For example, a value of 5 turns on Latin breaking and
            // hanging punctuation and turns off East Asian breaking.
            int wordFlag = styleAtom.getIntValue();

            if ((wordFlag & 1) == 1) {
                TextAttributeUtil.setLatinLineBreak(attrKey, true);
            } else {
                TextAttributeUtil.setLatinLineBreak(attrKey, false);
            }

            if ((wordFlag & 2) == 2) {
                TextAttributeUtil.setEastAsianLineBreak(attrKey, true);
            } else {
                TextAttributeUtil.setEastAsianLineBreak(attrKey, false);
            }

            if ((wordFlag & 4) == 4) {
                TextAttributeUtil.setHangingPunctuation(attrKey, true);
            } else {
                TextAttributeUtil.setHangingPunctuation(attrKey, false);
            }
        }

        if (RecordUtil.hasFlag(flags, 2097152)) {
            TextAttributeUtil.setRtl(attrKey, styleAtom.getIntValue()); // textDirection
        }
    }

    /**
     * Reads the character-property fields of a style run in flag-bit order into attrKey: style
     * flags, fonts, size, colour and one dropped value. As with the paragraph reader, any field
     * whose bit is set is consumed whether or not it is stored.
     */
    private static void applyCharacterFontProperties(MAtom styleAtom, SimpleAttributeSet attrKey,
            FontCollection fontCollection) {

        int flags = styleAtom.getFlags();
        int maskProps = (flags & 0xff);
        int fontSize = 0;
        int fontNo = 0;

        // A set bit in the low byte, or bit 0x400, means a style-flags value comes first.
        // RecordUtil.setFontFlags applies it to the font style attributes, together with the mask.
        if (maskProps != 0 || RecordUtil.hasFlag(flags, 1024)) {
            fontSize = styleAtom.getIntValue();
            RecordUtil.setFontFlags(attrKey, flags, fontSize);
        }

        if (RecordUtil.hasFlag(flags, 65536)) {
            TextAttributeUtil.setLatinFontId(attrKey, styleAtom.getIntValue());
        }

        if (RecordUtil.hasFlag(flags, 2097152)) {
            // This is the East Asian font. The font at that index in the collection is kept if
            // FontUtil reports a Japanese, Korean or Chinese charset for it. Otherwise the
            // collection's default font index for the default language replaces it. fontCollection
            // must be non-null whenever this bit is set.
            fontNo = styleAtom.getIntValue();

            FontInfo fontInfo = FontUtil.getFontInfo(fontCollection.getFontName(fontNo));
            boolean isJapan = FontCharsetUtil.isJapanese(fontInfo);
            boolean isKorean = FontCharsetUtil.isKorean(fontInfo);
            boolean isSChinese = FontCharsetUtil.isSimplifiedChinese(fontInfo);
            boolean isTChinese = FontCharsetUtil.isTraditionalChinese(fontInfo);

            if (isJapan || isKorean || isSChinese || isTChinese) {
                TextAttributeUtil.setEastAsianFontId(attrKey, fontNo);
            } else {
                FontCollection coll = fontCollection;
                TextAttributeUtil.setEastAsianFontId(attrKey, coll.getDefaultFontIndex(ShowSlideUtil.getDefaultLanguage()));
            }
        }

        if (RecordUtil.hasFlag(flags, 4194304)) {
            styleAtom.getIntValue(); // ansiFontRef: the model keeps none
        }

        if (RecordUtil.hasFlag(flags, 8388608)) {
            TextAttributeUtil.setSymbolFontId(attrKey, styleAtom.getIntValue());
        }

        // The size is read as an int and stored as a float, with no unit conversion.
        if (RecordUtil.hasFlag(flags, 131072)) {
            TextAttributeUtil.setFontSize(attrKey, (float) styleAtom.getIntValue());
        }

        if (RecordUtil.hasFlag(flags, 262144)) {
            // The text colour is read as raw bytes and stored as a solid fill on the run, not as a
            // plain colour attribute.
            int temp = (int) RecordFactory.readColorValue(styleAtom.getBytes());

            FillFormat fillFormat = new FillFormat();
            fillFormat.setColor(new MSOColor(temp));
            TextAttributeUtil.setFill(attrKey, fillFormat);
        }

        if (RecordUtil.hasFlag(flags, 524288)) {
            styleAtom.getIntValue(); // position (super/subscript): the model keeps none
        }
    }

    /**
     * Registers the picture of one BSE entry in the store under index. On first use, the blip
     * record is parsed from the picture stream and cached on the BSE, so later calls for the same
     * entry only register it again. Any exception is logged and swallowed, so a damaged picture
     * does not stop the slide from converting.
     */
    private void loadBlip(DrawingPictureStore store, MsofbtBSE bse, InputStream input, int index) {
        try {
            // A BSE with size 0, or a call without a picture stream, ends in the else branch.
            // There a placeholder is registered with format -1, no name and reference count 1.
            if (bse.getSize() != 0 && input != null) {
                // If the stream ends before the end of this blip's data, a placeholder is
                // registered and nothing is parsed.
                if (((PositionedInputStream) input).getPosition() + input.available()
                        < (long) bse.getDelayOffset() + bse.getSize()) {
                    store.registerPicture(index, -1, null, 1);
                    return;
                }

                MsofbtBlip blip = bse._blip;
                if (blip == null) {
                    ((PositionedInputStream) input).seek(bse.getDelayOffset());
                    // The record's own length wins over a shorter BSE size (POI writes the size of
                    // the picture's data plus 8).
                    byte[] head = input.readNBytes(8);
                    ((PositionedInputStream) input).seek(bse.getDelayOffset());
                    // The record's own length is the header's length plus 8 for the header itself.
                    // For example, a BSE size of 1000 and a header length of 1200 give 1208. If
                    // fewer than 8 bytes could be read, the BSE size alone is used.
                    long size = Math.max(bse.getSize(), head.length == 8 ? 8L + MHeader.read(head, 0).getLength() : 0);

                    RoBinary binary;
                    InputStream is;
                    // An in-memory stream is copied into a byte array after checking that size
                    // fits in what remains; a failing check registers the placeholder instead. Any
                    // other stream is read through an MSPartialRoBinary window of size bytes over
                    // the source binary, starting at the stream's base offset.
                    if (input instanceof MemoryStream) {
                        if (size < 0 || size > input.available()) {
                            store.registerPicture(index, -1, null, 1);
                            return;
                        }
                        byte[] bytes = new byte[(int) size];
                        input.read(bytes);
                        binary = RoBinary.fromBytes(bytes);
                        is = binary.getInputStream();
                    } else {
                        int start = (int) ((PositionedInputStream) input).getBaseOffset();
                        RoBinary partialBinary = context.getStreamSource().binaryData;
                        binary = new MSPartialRoBinary(partialBinary, start, (int) size);
                        is = binary.getInputStream();
                    }

                    // The reader gets the window's stream and binary plus the filter context. When
                    // the current crypto context has feature 2 enabled, the record is read with
                    // readRecord(0); otherwise it is read with readNext.
                    MsofReader msofReader = new MsofReader(is, binary, context.filterContext);
                    MRecord record;
                    CryptoContext cenc = CryptoManager.getCryptoContext();
                    if (cenc != null && cenc.isEnabled(2)) {
                        record = msofReader.readRecord(0);
                    } else {
                        record = msofReader.readNext();
                    }
                    // Only a blip record is cached and stored, and the store receives its image
                    // bytes under index. Anything else leaves blip null, so this index is not
                    // registered further by this call.
                    if (record instanceof MsofbtBlip) {
                        blip = (MsofbtBlip) record;
                        bse._blip = blip;
                        // the model keeps the picture's bytes, once per blip
                        store.putPicture(index, TFPicture.fromBytes(blip.getImageData()));
                    }
                    StreamUtils.closeQuietly(is);
                }

                // The format, file name and reference count come from the cached or newly read
                // blip and from its BSE entry.
                if (blip != null) {
                    store.registerPicture(index, blip.getFormat(), bse.getFileName(), bse.getRefCount());
                }
            } else {
                store.registerPicture(index, -1, null, 1);
            }
        } catch (Exception e) {
            TFLog.debug(TFLog.Category.FILTER, e.getMessage(), e);
        }
    }

    /**
     * Reads comment authors from the ___PPT10 tagged container inside the given list. Each 12004
     * child becomes a CDuplicate built from its name string and from its CommentIndexAtom's colour
     * index and index seed.
     */
    private void loadComments(ShowDoc showDocument, MContainer rootContainer) {

        MContainer authorContainer = (MContainer) findNamedRecord(rootContainer, "___PPT10");

        if (authorContainer != null) {
            try {
                MRecord[] authors = authorContainer.getChildren();
                // idx counts only author records, so authors are stored as 0, 1, 2 in file order.
                // Because it starts at 0 on every call, a later call for another list overwrites
                // the earlier ones with the same numbers.
                int idx = 0;

                for (int i = 0; i < authorContainer.getChildCount(); ++i) {
                    if (authors[i].getRecordType() == 12004) {
                        MContainer ca = (MContainer) authors[i];

                        CString name = (CString) ca.findChild(4026);
                        CommentIndexAtom cia = (CommentIndexAtom) ca.findChild(12005);

                        // An author without its name or index atom throws, which ends the whole
                        // loop. Authors stored before that stay in the document.
                        CDuplicate duplicate = new CDuplicate(name.text, cia.colorIndex, cia.commentIndexSeed);

                        showDocument.putCommentAuthor(idx++, duplicate);
                    }
                }
            } catch (Exception e) {
                TFLog.debug(TFLog.Category.FILTER, e.getMessage(), e);
            }
        }
    }

    /**
     * Registers the external object described by one media container. It collects the object id
     * (4100), file name (4026) and embedded wave atom (4115) found among the container's own
     * children. Each nested container is handled by a recursive call with the same mediaType, so
     * values inside it do not reach this level. If a level holds several records of one kind, the
     * last one wins.
     */
    private void loadMediaObjects(ShowDoc showDocument, MContainer mediaContainer, int mediaType) {

        MRecord[] records = mediaContainer.getChildren();

        Long objectId = null;
        String fileName = null;
        ExWavAudioEmbeddedAtom embededWav = null;

        for (MRecord record : records) {
            if (record != null) {

                if (record instanceof MContainer) {
                    loadMediaObjects(showDocument, (MContainer) record, mediaType);
                }

                if (record.getRecordType() == 4100) {
                    objectId = ((ExMediaAtom) record).exObjId;
                } else if (record.getRecordType() == 4026) {
                    fileName = ((CString) record).text;
                } else if (record.getRecordType() == 4115) {
                    embededWav = (ExWavAudioEmbeddedAtom) record;
                }
            }
        }

        // An object is created only when there is an id and either a file name or an embedded wave
        // atom.
        if (objectId != null && (fileName != null || embededWav != null)) {

            if (fileName != null) {
                // A file name is normalised to the platform separator when it has a slash after
                // its first character, and a separator is prefixed if it is missing. For example,
                // on a backslash platform "media/a.avi" becomes "\media\a.avi", while "/a.avi"
                // only gains the leading separator.
                if (fileName.indexOf("/") > 0) {
                    fileName = fileName.replace("/", File.separator);
                }

                if (!fileName.startsWith(File.separator)) {
                    fileName = File.separator + fileName;
                }
            }

            ExternalObject link = null;

            // 4074, 4102 and 4103 become movie objects, and 4109, 4110 and 4112 become MIDI audio,
            // both built from the file name. 4111 becomes an embedded wave only when its atom is
            // present, using its sound id and length. Any other type registers nothing.
            switch (mediaType) {
            case 4074:
            case 4102:
            case 4103:
                link = new ExternalMCIMovieObject(fileName);
                break;
            case 4109:
            case 4110:
            case 4112:
                link = new ExternalMIDIAudioObject(fileName);
                break;
            case 4111:
                if (embededWav != null) {
                    link = new ExternalEmbeddedWavAudioObject(embededWav.soundID, embededWav.soundLength);
                }
                break;
            default:
                link = null;
            }

            if (link != null) {
                showDocument.putExternalObject(objectId.intValue(), link);
            }
        }
    }

    /**
     * Registers one OLE object. Its atom (4035) supplies the object id, the storage reference and
     * the subtype. The storage is found by scanning the parser's persist entries for that
     * reference with record type 4113, and the first hit is read.
     */
    private static void loadOleObject(ShowDoc showDocument, MContainer oleContainer, BinaryParseSource parser) {

        ExOleObjAtom oleAtom = (ExOleObjAtom) oleContainer.findChild(4035);

        ExOleObjStg oleStg = null;

        if (oleAtom != null) {
            int index = 0;
            int objStgId = oleAtom.objStgDataRef;
            int type = oleAtom.subType;

            boolean isEmbed = false;

            if (type == 4) {// 4 is embed
                isEmbed = true;
            }

            // A reference of -1 means there is no storage to look up. A read failure is logged. In
            // both cases oleStg stays null and nothing is registered.
            if (objStgId != -1) {
                try {
                    for (index = 0; index < parser.entries.size(); ++index) {
                        PersistEntry pe = parser.entries.elementAt(index);

                        if (pe.persistId == objStgId && pe.recordType == 4113) {
                            oleStg = (ExOleObjStg) parser.readEntry(pe);
                            oleStg.objStgDataRef = objStgId;
                            break;
                        }
                    }
                } catch (IOException e) {
                    TFLog.debug(TFLog.Category.FILTER, e.getMessage(), e);
                }
            }

            // Only objects whose storage was read are registered. The document's feature set then
            // records that embedded or linked OLE content is present, adding each feature only
            // once.
            if (oleStg != null) {
                int objectId = oleAtom.objID;
                ExternalOLEObject oleObj = new ExternalOLEObject(oleContainer, oleStg);
                showDocument.putExternalObject(objectId, oleObj);

                DocumentContext features = showDocument.getDocumentContext();
                if (isEmbed) {
                    if (!features.contains(DocumentFeature.OLE_EMBED)) {
                        features.add(DocumentFeature.OLE_EMBED);
                    }
                } else {
                    if (!features.contains(DocumentFeature.OLE_LINK)) {
                        features.add(DocumentFeature.OLE_LINK);
                    }
                }
            }
        }
    }

    /**
     * Applies the bullet record of one text body. It looks for an OEExInfoAtom (4015) whose slide
     * id and text index match, and whose header instance equals the paragraphIndex argument, with
     * an ExBulletInfoAtom (4012) directly after it among the siblings. The first such pair is
     * applied with the document's bullet pictures, and the search stops there.
     */
    private static void applyBulletInfo(BinaryTagData binaryTagData, int slideId, int paragraphIndex, int textType, DefaultStyledDocument document, ShowDoc showDocument) {
        MContainer root = binaryTagData.getBulletRoot();

        if (root != null) {
            MRecord[] records = root.getChildren();

            for (int index = 0; index < root.getChildCount(); ++index) {
                if (records[index].getRecordType() == 4015) {
                    OEExInfoAtom atom = (OEExInfoAtom) records[index];

                    if (atom.slideId == slideId && atom.textIndex == textType
                            && atom.getHeader().getInstance() == paragraphIndex) {
                        // A matching info atom that is not directly followed by a 4012 record is
                        // skipped, and the scan goes on to later children.
                        if (index + 1 < root.getChildCount() && records[index + 1].getRecordType() == 4012) {
                            RecordUtil.applyBulletInfo(document, (ExBulletInfoAtom) records[index + 1], binaryTagData.getBulletPictures(), showDocument);
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Converts each text container of a slide into a DefaultStyledDocument, keeping the list
     * order. The position i in the list serves as the text body index when bullet data is matched.
     */
    public final ArrayList convertTextBodies(int slideID, ArrayList texts, ShowDoc showDocument, BinaryParseSource parser) {

        Document document = parser.getDocument();

        ArrayList result = new ArrayList();

        for (int i = 0; i < texts.size(); ++i) {
            MContainer recordContainer = (MContainer) texts.get(i);
            boolean withBullet = false;

            // Bullet data is looked up only for a real slide id (not -1) and only when the
            // document has a bullet tag record.
            if (slideID != -1 && i != -1) {
                BinaryTagData tagData = document.getExBulletData();

                if (tagData != null)
                    withBullet = tagData.hasBullet(slideID, i, RecordUtil.getTextType(recordContainer));
            }

            // hasBullet only tells the text converter whether the body uses bullets at all. The
            // actual bullet attributes are applied after conversion by applyBulletInfo, which
            // writes into the finished document.
            DefaultStyledDocument newDoc = context.getTextConverter().convert(recordContainer, null, withBullet);

            // The text type is taken from the container both here and in the bullet lookups, so
            // the document type and the bullet matching always agree.
            newDoc.setDocumentType(RecordUtil.getTextType(recordContainer));

            // apply actual bullet info.
            if (slideID != -1 && i != -1) {
                BinaryTagData tagData = document.getExBulletData();

                if (tagData != null)
                    applyBulletInfo(tagData, slideID, i, RecordUtil.getTextType(recordContainer), newDoc, showDocument);
            }

            result.add(newDoc);
        }

        // The converter's paragraphs field is replaced with this list, so it reflects only the
        // most recent call.
        context.getTextConverter().paragraphs = result;

        return result;
    }

    /**
     * Fills a master's text styles from the 4003 style atoms of the main master. For each
     * converted style it then reads the matching bullet extension atom from getStyleAtom, which
     * holds picture bullets and auto-numbering. Finally it makes sure the other-text style (6) has
     * nine levels.
     */
    protected final void convertMasterTextStyles(ShowDoc showDocument, Master master, MainMaster mainMaster, MContainer override) {

        MRecord[] records = mainMaster.getChildren();

        for (int i = 0; i < mainMaster.getChildCount(); ++i) {
            if (records[i].getRecordType() == 4003) {
                MAtom styleAtom = (MAtom) records[i];

                int styleType = styleAtom.getHeader().getInstance();

                boolean isGrouper = false;

                // Only instances 0, 1, 5, 6, 7 and 8 are converted here, and atoms with any other
                // instance are skipped.
                switch (styleType) {
                case 0:
                case 1:
                case 5:
                case 6:
                case 7:
                case 8:
                    isGrouper = true;
                    break;
                }

                if (isGrouper) {
                    int level = TextStyleLevel.convertFromParser(styleType);

                    // styles already defined in the master are kept
                    if (styleType == 0 || styleType == 1 || styleType == 4) {
                        // For instances 0 and 1, a master that already has level 0 of the target
                        // style keeps it, and the atom is skipped, bullet extensions included.
                        if (master.getParagraphFormat(level, 0) != null)
                            continue;
                    }

                    // convertTextRuns needs showDocument.fontCollection for East Asian fonts,
                    // which loadDocument assigns. That is why masters are converted after the
                    // document has been loaded.
                    convertTextRuns(styleAtom, master, showDocument.fontCollection);

                    MAtom bulletAtom = mainMaster.getStyleAtom(styleType);

                    if (bulletAtom != null) {
                        // The extension atom is also consumed as a stream: a level count, then for
                        // each level its flags followed by the fields they announce.
                        int bulletCount = bulletAtom.getIntValue();

                        for (int level2 = 0; level2 < bulletCount; ++level2) {
                            ParagraphFormat paraFormat = master.getParagraphFormat(TextStyleLevel.convertFromParser(styleType), level2);

                            int flags = bulletAtom.getFlags();

                            // A picture bullet is an index into the children of the override
                            // container, which must be image bullet atoms. The picture is stored
                            // at index + 1, so index 0 becomes picture 1, and the paragraph is
                            // marked to use it. An out-of-range index or a missing override
                            // changes nothing, though the index has still been consumed.
                            if (RecordUtil.hasFlag(flags, 8388608)) {
                                int bulletPicIdx = bulletAtom.getIntValue();

                                if (bulletPicIdx >= 0 && override != null && bulletPicIdx < override.getChildCount()) {
                                    ImageBulletDataAtom bulletPicture = (ImageBulletDataAtom) override.getChildren()[bulletPicIdx];

                                    int type = DrawingFilterUtil.convertWinType(bulletPicture.winType);

                                    RoBinary binary = bulletPicture.getImageData().getBinary();
                                    showDocument.getPictureStore().addPicture(bulletPicIdx + 1, type, binary, 1);

                                    TextAttributeUtil.setPictureBullet(paraFormat, true);
                                    TextAttributeUtil.setBulletPictureIndex(paraFormat, bulletPicIdx + 1);
                                }
                            }

                            int bulletCharValue = -1;
                            if (RecordUtil.hasFlag(flags, 16777216)) {
                                // The scheme value turns on the bullet and auto-numbering when its
                                // low two bits equal 1 or when it is 0. For example, 5 (binary
                                // 101) turns them on and 2 does not. The scheme is stored in every
                                // case where the flag is set, including -1.
                                bulletCharValue = bulletAtom.getFlags();

                                if (bulletCharValue != -1) {
                                    if ((bulletCharValue & 0x03) == 1 || bulletCharValue == 0) {
                                        TextAttributeUtil.setHasBullet(paraFormat, true);
                                        TextAttributeUtil.setAutoNumberBullet(paraFormat, true);
                                    }
                                }

                                // [MS-PPT] TextPFException9: bulletAutoNumberScheme
                                TextAttributeUtil.setAutoNumberScheme(paraFormat, bulletCharValue);
                            }

                            if (RecordUtil.hasFlag(flags, 33554432)) {
                                int bulletsize = bulletAtom.getIntValue();
                                // fBulletHasAutoNumber
                                TextAttributeUtil.setAutoNumberBullet(paraFormat, bulletsize != 0);
                            }

                            bulletAtom.getFlags();
                        }
                    }
                }
            }
        }

        // If no atom produced level 0 of style 6, all nine levels are created. Each level is
        // chained to the previous one and copied from the same level of the built-in default
        // master.
        if (master.getParagraphFormat(6, 0) == null) {
            Master defaultMaster = ShowDefaults.getDefaultMaster(null);
            ParagraphFormat lastFmt = null;
            for (int i = 0; i < 9; ++i) {
                lastFmt = master.createParagraphFormat(6, i, lastFmt);
                lastFmt.apply(defaultMaster.getParagraphFormat(6, i));
            }
        }
    }

    /**
     * Loads every picture that the slide's top-level shapes, table cells and background reference.
     * It reads through one input stream on the parser's picture stream, which is closed at the
     * end. It also marks media shapes as audio or video from the external objects loadDocument
     * registered.
     */
    public void loadSlideBlips(ShowDoc showDocument, Slide slide, BinaryParseSource parser) {

        Document document = parser.getDocument();
        RoBinary blipStream = parser.binaryStream;
        // Get Picture stream.
        InputStream inputBlip = null;
        // Without a picture stream, input stays null, and loadBlip then only registers
        // placeholders for the entries it is given.
        if (blipStream != null) {
            inputBlip = blipStream.getInputStream();
        }

        DrawingPictureStore store = showDocument.getPictureStore();
        int shapeCount = slide.getShapeList().getShapeCount();
        boolean isBackground = slide.isMaster();

        for (int i = 0; i < shapeCount; i++) {
            IShape shape = slide.getShapeList().getShape(i);

            if (shape instanceof GroupShape) {
                convertGroupBlips((GroupShape) shape, document, inputBlip, store, isBackground);
            } else if (shape instanceof ShowTableShape) {
                ShowTableShape table = (ShowTableShape) shape;

                // Only cells filled with a picture, a texture or a pattern reference a blip. Null
                // cells, cells without a fill context and other fill types are skipped.
                for (int r = 0; r < table.getRowCount(); r++) {
                    for (int c = 0; c < table.getColumnCount(); c++) {
                        TableCell cell = table.getCell(r, c);
                        TableFillContext fillCtx = cell != null ? cell.getProperties().getFillContext() : null;
                        if (fillCtx != null && (fillCtx.fillType == TableFillContext.FillType.PictureFill
                                || fillCtx.fillType == TableFillContext.FillType.TextureFill
                                || fillCtx.fillType == TableFillContext.FillType.PatternFill)) {
                            int blipIndex = fillCtx.getBlipIndex();
                            if (blipIndex > 0) {
                                MsofbtBSE blipRecord = document.getBlipEntry(blipIndex);
                                if (blipRecord != null) {
                                    loadBlip(store, blipRecord, inputBlip, blipIndex);
                                }
                            }
                        }
                    }
                }

            } else {
                int blipIndex = shape.getBlipFormat().getImageIndex();

                if (blipIndex > 0) {
                    MsofbtBSE blipRecord = document.getBlipEntry(blipIndex);
                    if (blipRecord != null) {
                        loadBlip(store, blipRecord, inputBlip, blipIndex);
                    }
                }

                blipIndex = shape.getFillFormat().getImageIndex();
                if (blipIndex > 0) {
                    MsofbtBSE blipRecord = document.getBlipEntry(blipIndex);
                    if (blipRecord != null) {
                        loadBlip(store, blipRecord, inputBlip, blipIndex);
                    }
                }

                // A line pattern picture is loaded the same way as the other two. When the shape
                // has none, a non-zero dash style is reset to 0.
                blipIndex = shape.getLineFormat().getPatternIndex();
                if (blipIndex > 0) {
                    MsofbtBSE blipRecord = document.getBlipEntry(blipIndex);
                    if (blipRecord != null) {
                        loadBlip(store, blipRecord, inputBlip, blipIndex);
                    }
                } else {
                    if (shape.getLineFormat().getDashStyle() != 0) {
                        shape.getLineFormat().setDashStyle(0);
                    }
                }
            }

            // Media shapes are set to audio when their object is MIDI or an embedded wave, and to
            // video when it is a movie. Any other object, or a missing one, leaves the media type
            // unchanged.
            if (shape instanceof ShowMediaShape) {
                ShowMediaShape media = (ShowMediaShape) shape;
                int mediaId = media.getExternalObjectIndex();
                ExternalObject link = showDocument.getExternalObject(mediaId);
                if (link instanceof ExternalMIDIAudioObject || link instanceof ExternalEmbeddedWavAudioObject) {
                    media.setMediaType(MediaType.AUDIO);
                } else if (link instanceof ExternalMCIMovieObject) {
                    media.setMediaType(MediaType.VIDEO);
                }
            }
        }

        // Deal with background blip
        IShape backgroundShape = slide.getBackground();
        if (backgroundShape != null) {
            IShape shape = backgroundShape;
            // The background is checked only when its fill format is defined. Its picture is
            // loaded when the BSE entry has data, or when slide.hasBackground() is false.
            if (shape.isDefined(IShape.FILL_FORMAT)) {
                int blipIndex = shape.getFillFormat().getImageIndex();
                if (blipIndex > 0) {
                    MsofbtBSE blipRecord = document.getBlipEntry(blipIndex);
                    if (blipRecord != null) {
                        if (blipRecord.getSize() != 0 || !slide.hasBackground()) {
                            loadBlip(store, blipRecord, inputBlip, blipIndex);
                        }
                    }
                }
            }
        }

        StreamUtils.closeQuietly(inputBlip);
    }

    /**
     * Converts one slide, layout or master container into slide, in a fixed order: id and colour
     * scheme, slide atom flags, layout resolution for normal slides, transition, shapes and
     * pictures, document features and table styles, timing, header/footer placeholders, comments,
     * and master header/footer flags. Later steps read what earlier ones set; for example, the
     * header/footer pass finds placeholders among the shapes converted just before it.
     */
    public final void convertSlide(ShowDoc showDocument, Slide slide, BinaryParseSource parser, MContainer slideContainer) {

        if (slideMeasure != null) {
            slideMeasure.start();
        }

        // Only persisted containers carry an id. For any other container, slideId keeps the value
        // it already had.
        if (slideContainer instanceof PContainer)
            slide.slideId = ((PContainer) slideContainer)._nId;

        // A layout's own master id is saved here because setMasterId below overwrites it with the
        // slide atom's value. It is restored after layout resolution.
        int tempID = -1;
        if (slide.isLayout()) {
            tempID = slide.getMasterId();
        }

        // The slide's colour scheme (2032): background, text, shadow, title text, fill, accent,
        // hyperlink and followed hyperlink, on the theme slots bg1, tx1, bg2, tx2... stand for.
        MRecord schemeRecord = slideContainer.findChild(2032);
        if (schemeRecord instanceof ColorSchemeAtom) {
            ColorScheme scheme = new ColorScheme();
            // Scheme entry i of the atom goes to the theme key that SCHEME_KEYS[i] maps to, so the
            // order of that array decides which colour becomes which slot.
            for (int i = 0; i < BinaryTextConverter.SCHEME_KEYS.length; i++) {
                scheme.setColor(BinaryTextConverter.SCHEME_KEYS[i].map(), ((ColorSchemeAtom) schemeRecord).getColor(i));
            }
            slide.setColorScheme(scheme);
        }

        // The slide atom is required for every container passed in. It supplies the master id and
        // the three follow-master flags.
        SlideAtom slideAtom = (SlideAtom) slideContainer.findChild(1007);

        int masterId = slideAtom.masterId;
        int notesId = slideAtom.notesId;
        boolean includeMaster = slideAtom.isFollowMasterObjects();
        boolean includeBackground = slideAtom.isFollowMasterScheme();
        boolean includeHeader = slideAtom.isFollowMasterBackground();

        slide.setMasterId(masterId);
        slide.setFollowMasterShapes(includeMaster);
        slide.setFollowMasterScheme(includeBackground);
        slide.setFollowMasterBackground(includeHeader);

        Layout layout = null;
        if (!slide.isLayout() && !slide.isMaster()) {

            ShowDoc document = context.getDocument();

            // the atom holds 1-based master and layout numbers
            MRecord rec = slideContainer.findChild(1058);
            // Each of the two numbers comes from a getFlags call minus 1, so a stored 1 selects
            // index 0 of the document's masters or of that master's layout ids. A number out of
            // range leaves layout null, and the geometry-based search below runs instead.
            if (rec != null) {
                MAtom placeholderAtom = (MAtom) rec;
                int masterNumber = placeholderAtom.getFlags() - 1;
                int layoutNumber = placeholderAtom.getFlags() - 1;
                ArrayList masterIds = document.getMasters();
                if (masterNumber >= 0 && masterNumber < masterIds.size()) {
                    ArrayList layoutIds = document.getLayoutIds((Master) masterIds.get(masterNumber));
                    if (layoutNumber >= 0 && layoutNumber < layoutIds.size()) {
                        layout = context.findLayout((Master) masterIds.get(masterNumber),
                                ((Integer) layoutIds.get(layoutNumber)).intValue());
                    }
                }
            }

            // When the atom gives no usable layout, a layout type is derived from the slide atom's
            // geometry and placeholder ids, and the master's first layout of that type is used. If
            // the master has none, one is created from defaults.
            if (layout == null) {
                Master master = document.getMaster(slide.getMasterId());
                if (master != null) {
                    int Geom = slideAtom.Geom;
                    short[] PlaceHolderId = slideAtom.PlaceHolderId;
                    SlideLayoutType type;
                    // map the binary layout geometry and placeholders to a layout type
                    switch (Geom) {
                    case 0:
                        type = SlideLayoutType.TITLE;
                        break;
                    case 1:
                        if (PlaceHolderId[1] == 0x12) {
                            type = SlideLayoutType.VERT_TX;
                        } else if (PlaceHolderId[1] == 0x15) {
                            type = SlideLayoutType.TBL;
                        } else {
                            type = SlideLayoutType.OBJ;
                        }
                        break;
                    case 7:
                        type = SlideLayoutType.TITLE_ONLY;
                        break;
                    case 8:
                        if (PlaceHolderId[1] == 14) {
                            if (PlaceHolderId[2] == 0x16) {
                                type = SlideLayoutType.TX_AND_CLIP_ART;
                            } else if (PlaceHolderId[2] == 0x18) {
                                type = SlideLayoutType.TX_AND_MEDIA;
                            } else if (PlaceHolderId[2] == 14) {
                                type = SlideLayoutType.TWO_OBJ;
                            } else {
                                type = SlideLayoutType.TX_AND_OBJ;
                            }
                        } else if (PlaceHolderId[1] == 0x16) {
                            if (PlaceHolderId[2] == 0x12) {
                                type = SlideLayoutType.CLIP_ART_AND_VERT_TX;
                            } else {
                                type = SlideLayoutType.CLIP_ART_AND_TX;
                            }
                        } else if (PlaceHolderId[1] == 0x18) {
                            type = SlideLayoutType.MEDIA_AND_TX;
                        } else if (PlaceHolderId[2] == 14) {
                            type = SlideLayoutType.OBJ_AND_TX;
                        } else {
                            type = SlideLayoutType.TWO_OBJ;
                        }
                        break;
                    case 9:
                        if (PlaceHolderId[1] == 14) {
                            type = SlideLayoutType.TX_OVER_OBJ;
                        } else {
                            type = SlideLayoutType.OBJ_OVER_TX;
                        }
                        break;
                    case 10:
                        if (PlaceHolderId[1] == 14) {
                            type = SlideLayoutType.TX_AND_TWO_OBJ;
                        } else {
                            type = SlideLayoutType.OBJ_AND_TWO_OBJ;
                        }
                        break;
                    case 11:
                        if (PlaceHolderId[3] == 14) {
                            type = SlideLayoutType.TWO_OBJ_AND_TX;
                        } else {
                            type = SlideLayoutType.TWO_OBJ_AND_OBJ;
                        }
                        break;
                    case 13:
                        type = SlideLayoutType.TWO_OBJ_OVER_TX;
                        break;
                    case 14:
                        type = SlideLayoutType.FOUR_OBJ;
                        break;
                    case 15:
                        type = SlideLayoutType.OBJ_ONLY;
                        break;
                    case 17:
                        type = SlideLayoutType.VERT_TITLE_AND_TX;
                        break;
                    case 18:
                        type = SlideLayoutType.VERT_TITLE_AND_TX_OVER_CHART;
                        break;
                    default:
                        type = SlideLayoutType.BLANK;
                        break;
                    }

                    ArrayList layoutIds = document.getLayoutIds(master);
                    // Layouts are compared by layoutType in the master's layout order. A mismatch
                    // resets layout to null, so it stays null when nothing matches.
                    for (Iterator iterator = layoutIds.iterator(); iterator.hasNext();) {
                        Integer layoutId = (Integer) iterator.next();
                        layout = context.findLayout(master, layoutId.intValue());
                        if (layout.layoutType == type) {
                            break;
                        } else {
                            layout = null;
                        }
                    }
                    // A missing layout is created for the master and marked modified, registering
                    // the master first if needed. It is inserted in the document's layout list
                    // right after the master's last layout, or at position 0 when the master has
                    // none; for example, if that last layout sits at position 4, the new one goes
                    // to 5.
                    if (layout == null) {
                        if (!context.isRegistered((Slide) master)) {
                            context.register(master);
                        }
                        layout = ShowDefaults.createLayout(type, master);
                        layout.setModified(true);
                        int index = 0;
                        if (layoutIds.size() > 0) {
                            Layout last = context.findLayout(master, ((Integer) layoutIds.get(layoutIds
                                    .size() - 1)).intValue());
                            index = document.getLayouts().indexOf(last) + 1;
                        }
                        document.getLayouts().add(index, layout);
                        context.registerSlide(3, layout, document
                                .getLayouts().size() - 1);
                    }
                } else {
                    // Without a master for the slide's master id, the context's layout for that id
                    // is used.
                    layout = context.getLayout(slide.getMasterId());
                }
            }

            // The chosen layout is registered once before its slideId is stored as the slide's
            // layout id.
            if (!context.isRegistered((Slide) layout)) {
                context.registerLayout(layout);
            }
            // A normal slide's master id is replaced by its layout's id (the model's layout id).
            slide.setLayoutId(layout.slideId);

        }

        if (slide.isLayout()) {
            slide.setMasterId(tempID);
        }

        // Transition settings come from the 1017 atom. Without it, the slide's transition and
        // visibility are left unchanged.
        SSlideInfoAtom transitionAtom = (SSlideInfoAtom) slideContainer.findChild(1017);

        if (transitionAtom != null) {
            SlideTransition transition = new SlideTransition();

            int method = transitionAtom._method;
            int direction = transitionAtom._direction;

            DocElement subtype = null;

            // The method selects the effect and the direction refines it, and a direction that is
            // not listed keeps the effect's default. For example, method 4 with direction 3 is a
            // cover moving down. Method 0 with direction 2, and any method not listed, leave the
            // effect null.
            switch (method) {
            case 0:
                if (direction != 2) {
                    CTOptionalBlackTransition cutTransition = new CTOptionalBlackTransition("cut");

                    if (direction == 1) {
                        cutTransition.setThroughBlack(true);
                    }

                    subtype = cutTransition;
                }
                break;

            case 1:
                subtype = new CTEmpty("random");
                break;

            case 2:
                // Blinds turn vertical on direction 0, while checker, random bar and comb turn
                // vertical on direction 1.
                CTOrientationTransition horizonatlTransition = new CTOrientationTransition("blinds");
                if (direction == 0) {
                    horizonatlTransition.setDirection(STDirection.VERTICAL);
                }

                subtype = horizonatlTransition;
                break;

            case 3:
                CTOrientationTransition verticalTransition = new CTOrientationTransition("checker");
                if (direction == 1) {
                    verticalTransition.setDirection(STDirection.VERTICAL);
                }

                subtype = verticalTransition;
                break;

            case 4:
                CTEightDirectionTransition coverTransition = new CTEightDirectionTransition("cover");

                switch (direction) {
                case 1:
                    coverTransition.setDirection(STTransitionEightDirectionType.UP);
                    break;
                case 2:
                    coverTransition.setDirection(STTransitionEightDirectionType.RIGHT);
                    break;
                case 3:
                    coverTransition.setDirection(STTransitionEightDirectionType.DOWN);
                    break;
                case 4:
                    coverTransition.setDirection(STTransitionEightDirectionType.LEFT_UP);
                    break;
                case 5:
                    coverTransition.setDirection(STTransitionEightDirectionType.RIGHT_UP);
                    break;
                case 6:
                    coverTransition.setDirection(STTransitionEightDirectionType.LEFT_DOWN);
                    break;
                case 7:
                    coverTransition.setDirection(STTransitionEightDirectionType.RIGHT_DOWN);
                    break;
                }

                subtype = coverTransition;
                break;

            case 5:
                subtype = new CTEmpty("dissolve");
                break;

            case 6:
                // Method 6 is a fade through black, while method 23 is a fade without that
                // setting.
                CTOptionalBlackTransition fade = new CTOptionalBlackTransition("fade");
                fade.setThroughBlack(true);
                subtype = fade;
                break;

            case 7:
                CTEightDirectionTransition uncoverTransition = new CTEightDirectionTransition("pull");

                switch (direction) {
                case 1:
                    uncoverTransition.setDirection(STTransitionEightDirectionType.UP);
                    break;
                case 2:
                    uncoverTransition.setDirection(STTransitionEightDirectionType.RIGHT);
                    break;
                case 3:
                    uncoverTransition.setDirection(STTransitionEightDirectionType.DOWN);
                    break;
                case 4:
                    uncoverTransition.setDirection(STTransitionEightDirectionType.LEFT_UP);
                    break;
                case 5:
                    uncoverTransition.setDirection(STTransitionEightDirectionType.RIGHT_UP);
                    break;
                case 6:
                    uncoverTransition.setDirection(STTransitionEightDirectionType.LEFT_DOWN);
                    break;
                case 7:
                    uncoverTransition.setDirection(STTransitionEightDirectionType.RIGHT_DOWN);
                    break;
                }

                subtype = uncoverTransition;
                break;

            case 8:
                CTOrientationTransition randomBar = new CTOrientationTransition("randomBar");

                if (direction == 1) {
                    randomBar.setDirection(STDirection.VERTICAL);
                }

                subtype = randomBar;
                break;

            case 9:
                // Strips only set a direction for 5, 6 and 7. Other directions keep the default
                // corner.
                CTCornerDirectionTransition strips = new CTCornerDirectionTransition("strips");
                switch (direction) {
                case 5:
                    strips.setDirection(STTransitionCornerDirectionType.RIGHT_UP);
                    break;
                case 6:
                    strips.setDirection(STTransitionCornerDirectionType.LEFT_DOWN);
                    break;
                case 7:
                    strips.setDirection(STTransitionCornerDirectionType.RIGHT_DOWN);
                    break;
                }

                subtype = strips;
                break;

            case 10:
                // Wipe sets up, right or down for directions 1 to 3, and direction 0 keeps the
                // default. Push, further down, also maps direction 0, to left.
                CTSideDirectionTransition wipe = new CTSideDirectionTransition("wipe");
                switch (direction) {
                case 1:
                    wipe.setDirection(STTransitionSideDirectionType.UP);
                    break;
                case 2:
                    wipe.setDirection(STTransitionSideDirectionType.RIGHT);
                    break;
                case 3:
                    wipe.setDirection(STTransitionSideDirectionType.DOWN);
                    break;
                }

                subtype = wipe;
                break;

            case 11:
                CTInOutTransition zoom = new CTInOutTransition("zoom");
                if (direction == 1) {
                    zoom.setDirection(STTransitionInOutDirectionType.IN);
                }

                subtype = zoom;
                break;

            case 13:
                // Split directions act like two bits: 1 sets an inward direction, 2 sets vertical
                // orientation, and 3 sets both.
                CTSplitTransition split = new CTSplitTransition("split");
                switch (direction) {
                case 1:
                    split.setDirection(STTransitionInOutDirectionType.IN);
                    break;
                case 2:
                    split.setOrientation(STDirection.VERTICAL);
                    break;
                case 3:
                    split.setDirection(STTransitionInOutDirectionType.IN);
                    split.setOrientation(STDirection.VERTICAL);
                    break;
                }

                subtype = split;
                break;

            case 17:
                subtype = new CTEmpty("diamond");
                break;

            case 18:
                subtype = new CTEmpty("plus");
                break;

            case 19:
                subtype = new CTEmpty("wedge");
                break;

            case 20:
                CTSideDirectionTransition push = new CTSideDirectionTransition("push");
                switch (direction) {
                case 0:
                    push.setDirection(STTransitionSideDirectionType.LEFT);
                    break;
                case 1:
                    push.setDirection(STTransitionSideDirectionType.UP);
                    break;
                case 2:
                    push.setDirection(STTransitionSideDirectionType.RIGHT);
                    break;
                case 3:
                    push.setDirection(STTransitionSideDirectionType.DOWN);
                    break;
                }

                subtype = push;
                break;

            case 21:
                CTOrientationTransition combHorizontal = new CTOrientationTransition("comb");
                if (direction == 1) {
                    combHorizontal.setDirection(STDirection.VERTICAL);
                }

                subtype = combHorizontal;
                break;

            case 22:
                subtype = new CTEmpty("newsflash");
                break;

            case 23:
                subtype = new CTOptionalBlackTransition("fade");
                break;

            case 26:
                CTWheelTransition wheel = new CTWheelTransition("wheel");

                // The wheel's spoke count equals the direction for 1, 2, 3 and 8. Other values
                // keep the default count.
                switch (direction) {
                case 1:
                    wheel.setSpokes(1L);
                    break;
                case 2:
                    wheel.setSpokes(2L);
                    break;
                case 3:
                    wheel.setSpokes(3L);
                    break;
                case 8:
                    wheel.setSpokes(8L);
                    break;
                }

                subtype = wheel;
                break;

            case 27:
                subtype = new CTEmpty("circle");
                break;

            default:
                break;
            }

            transition.setEffect(subtype);

            STTransitionSpeed speed = null;

            // Speed 0 is slow and 1 is medium. Every other value, including negatives, is fast.
            switch (transitionAtom.m_effectSpeed) {
            case 0:
                speed = STTransitionSpeed.SLOW;
                break;
            case 1:
                speed = STTransitionSpeed.MEDIUM;
                break;
            default:
                speed = STTransitionSpeed.FAST;
                break;
            }

            transition.setSpeed(speed);

            boolean soundStopPrevious = transitionAtom.isStopSound();
            transition.setStopPreviousSound(Boolean.valueOf(soundStopPrevious));

            // An advance time is set only for auto-advance, taking m_slideTime unchanged.
            // Otherwise the transition has no advance time.
            if (transitionAtom.isAutoAdvance()) {
                long advanceTime = transitionAtom.m_slideTime;
                transition.setAdvanceTime(Long.valueOf(advanceTime));
            }

            slide.setTransition(transition);

            // Visibility is set only here, from the hidden flag, so a slide without a transition
            // atom keeps its current visibility.
            if (transitionAtom.isHidden()) {
                slide.setVisible(false);
            } else {
                slide.setVisible(true);
            }
        }

        if (drawingListMeasure != null) {
            drawingListMeasure.start();
        }

        // Shapes are read from the drawing container (61442) inside the 1036 container, and both
        // must exist. Pictures are loaded after that because loadSlideBlips walks the shapes just
        // converted.
        MContainer openObject = (MContainer) slideContainer.findChild(1036);
        MContainer mdf = (MContainer) openObject.findChild(61442);
        context.getShapeConverter().convertShapes(mdf, slide);

        loadSlideBlips(showDocument, slide, parser);

        // record drawing features and apply default styles to table shapes
        ShapeList tree = slide.getShapeList();
        int shapeCount = tree.getShapeCount();
        // Marks the document as containing drawing objects when any top-level shape is a block
        // shape, or when a flattened group contains one. Groups are flattened only while the
        // feature is still missing.
        for (int i = 0; i < shapeCount; i++) {
            IShape shape = tree.getShape(i);
            if (ShapeTypeUtil.isBlockShape(shape.getShapeType())) {
                final DocumentContext features = showDocument.getDocumentContext();
                if (!features.contains(DocumentFeature.DRAWING_OBJECT)) {
                    features.add(DocumentFeature.DRAWING_OBJECT);
                }
            }

            if (shape instanceof GroupShape && !showDocument.getDocumentContext().contains(DocumentFeature.DRAWING_OBJECT)) {
                // check if the group has any block shape.
                boolean found = false;
                ShapeList children = DrawingUtils.flattenShapes(((GroupShape) shape).getShapeList());
                for (int j = 0; j < children.getShapeCount() && !found; j++) {
                    if (ShapeTypeUtil.isBlockShape(children.getShape(j).getShapeType())) {
                        found = true;
                    }
                }

                if (found) {
                    showDocument.getDocumentContext().add(DocumentFeature.DRAWING_OBJECT);
                }
            }

            // Each table's style is looked up by its style id against the slide's master and added
            // to the document's table style list. TableStyleHandler then applies the styles to the
            // table.
            if (shape instanceof ShowTableShape) {
                ShowTableShape table = (ShowTableShape) shape;

                Master master = MasterUtil.findMaster(showDocument, slide);
                TableStyleIDList tsidl = TableStyleIDList.getTableStyleID(table.getTableProperties().styleId);
                TableStyle basicStyle = TableStyleFactory
                        .createTableStyle(this.getClass().getClassLoader(), tsidl,
                                master);
                showDocument.getTableStyleList().addTableStyle(tsidl, basicStyle);

                TableStyleHandler.applyAllStyle(table);
            }
        }

        if (drawingListMeasure != null) {
            drawingListMeasure.stop();
        }

        // The slide's theme colours, resolved through its colour map, are packed into a
        // ColorSchemeAtom in the order bg1, tx1, bg2, tx2, accent1, accent2, hlink, followed
        // hlink. The timing converter uses it together with the media map.
        ColorScheme colorScheme = slide.getColorScheme();
        ColorMap colorMap = slide.getColorMap();

        java.util.Map<Integer, MediaData> slideMapping = showDocument.mediaMap;

        Color[] colors = new Color[] {
                colorScheme.getColor(colorMap
                        .get(ColorSchemeKey.BG1)),
                colorScheme.getColor(colorMap
                        .get(ColorSchemeKey.TX1)),
                colorScheme.getColor(colorMap
                        .get(ColorSchemeKey.BG2)),
                colorScheme.getColor(colorMap
                        .get(ColorSchemeKey.TX2)),
                colorScheme.getColor(colorMap
                        .get(ColorSchemeKey.ACCENT1)),
                colorScheme.getColor(colorMap
                        .get(ColorSchemeKey.ACCENT2)),
                colorScheme.getColor(colorMap
                        .get(ColorSchemeKey.HLINK)),
                colorScheme.getColor(colorMap
                        .get(ColorSchemeKey.FOL_HLINK)) };

        ColorSchemeAtom colorSchemeAtom = new ColorSchemeAtom(colors);

        SlideTimingConverter stc = new SlideTimingConverter(slideContainer, slide,
                slideMapping, colorSchemeAtom);

        // A timing found in the container is used, and when it is dirty its element is also
        // logged. Without one, a default timing built from the slide is set.
        if (stc.timingFound) {
            if (stc.dirty) {
                if (stc.timing != null) {
                    TFLog.info(TFLog.Category.FILTER, stc.timing.element.toString());
                }
            }

            slide.timing = stc.timing;
        }

        if (!stc.timingFound) {
            slide.timing = new DefaultSlideTiming(slide).timing;
        }

        // Header & Footer text
        MContainer notesHeaderFooterContainer = null;

        Document document = parser.getDocument();
        MRecord[] records = document.getChildren();
        // The last document-level 4057 container with instance 3 is kept as the fallback source
        // for header/footer values.
        for (int i = 0; i < document.getChildCount(); ++i) {
            notesHeaderFooterContainer = ((records[i].getRecordType() == 4057) && (records[i]
                    .getHeader().getInstance() == 3)) ? (MContainer) records[i] : notesHeaderFooterContainer;
        }

        String time = null;
        String userString = null;
        boolean textEnabled = false;
        int dateType = 0;

        records = slideContainer.getChildren();
        ShowHeaderFooter headerFooterInfo = null;

        // The slide's own 4057 container with instance 0 takes precedence. Its date format id,
        // fixed date text (string instance 0) and footer text (instance 2) are read, and the
        // footer text also sets textEnabled. If there are several such containers, the last one
        // wins.
        for (int i = 0; i < slideContainer.getChildCount(); ++i) {
            if ((records[i].getRecordType() == 4057)
                    && (records[i].getHeader().getInstance() == 0)) {
                MContainer headerFooter = (MContainer) records[i];

                headerFooterInfo = new ShowHeaderFooter(headerFooter);
                slide.setHeaderFooter(headerFooterInfo);

                for (int j = 0; j < headerFooter.getChildCount(); ++j) {
                    MRecord record = headerFooter.getChildren()[j];

                    if (record instanceof HeadersFootersAtom) {
                        HeadersFootersAtom headerFoot = (HeadersFootersAtom) record;
                        dateType = headerFoot._dateFormatId;
                    } else if (record instanceof CString) {
                        int instance = record.getHeader().getInstance();

                        switch (instance) {
                        case 0:
                            time = ((CString) record).text;
                            break;
                        case 2:
                            userString = ((CString) record).text;
                            textEnabled = true;
                            headerFooterInfo.footerString = userString;
                            break;
                        }
                    }
                }
            }
        }

        // Without the slide's own container, the document-level one supplies the same values, with
        // date format ids above 12 reset to 0 (for example, 15 becomes 0). textEnabled stays false
        // in that case. With neither container, an empty ShowHeaderFooter is used.
        if (headerFooterInfo == null) {
            if (notesHeaderFooterContainer != null) {
                headerFooterInfo = new ShowHeaderFooter(notesHeaderFooterContainer);

                for (int i = 0; i < notesHeaderFooterContainer.getChildCount(); ++i) {
                    MRecord record = notesHeaderFooterContainer.getChildren()[i];

                    if (record instanceof HeadersFootersAtom) {
                        HeadersFootersAtom headerFoot = (HeadersFootersAtom) record;
                        dateType = headerFoot._dateFormatId;

                        if (dateType > 12) {
                            dateType = 0;
                        }
                    } else if (record instanceof CString) {
                        int instance = record.getHeader().getInstance();

                        switch (instance) {
                        case 0:
                            time = ((CString) record).text;
                            break;
                        case 2:
                            userString = ((CString) record).text;
                            headerFooterInfo.footerString = userString;
                            break;
                        }
                    }
                }
            } else {
                headerFooterInfo = new ShowHeaderFooter();
            }
        }

        if (!headerFooterInfo.dateVisible) {
            if (headerFooterInfo.todayDateVisible) {
                IShape drawingBase = ShowShapeUtil.findPlaceholder(slide, 3);

                if (drawingBase != null) {
                    ShowClientTextbox clientData = (ShowClientTextbox) drawingBase.getClientTextbox();

                    DefaultStyledDocument dsd = clientData.getDocument();

                    for (int i = 0; i < dsd.getLength(); ++i) {
                        TextElement element = dsd.getCharacterElement(i);
                        SimpleAttributeSet para = element.getAttributes();

                        FieldData fieldData = TextAttributeUtil.getFieldData(para);

                        if (fieldData != null) {
                            SimpleAttributeSet attrSet = AttributeSetCache.obtainCopy(para);

                            int fieldDataType = fieldData.type;

                            if (fieldDataType == 4088 || fieldDataType == 4087) {
                                if (dateType != 0) {
                                    FieldData newFieldData = new FieldData(4087, fieldData.dateType);
                                    TextAttributeUtil.setFieldData(attrSet, newFieldData);
                                }

                                break;
                            }

                            para.putAll(attrSet);
                        }
                    }
                }
            }
        }

        // Header and footer placeholders are processed unless the slide's layout is its master's
        // own layout, or the slide is a hidden normal slide.
        Slide theSlide = slide;
        ShowDoc theDocument = theSlide.showDoc;
        boolean processHeaderFooter = true;
        if (!theDocument.getLayouts().isEmpty() && !theSlide.isMaster()
                && !theSlide.isLayout()) {
            Layout theLayout = theDocument.getLayout(theSlide);
            Master master = theDocument.getMaster(theLayout);
            Layout masterLayout = master != null ? theDocument.getLayout(master) : null;
            if (theLayout == masterLayout) {
                processHeaderFooter = false;
            }
        }

        if (!slide.isMaster() && !slide.isLayout()
                && !slide.isVisible()) {
            processHeaderFooter = false;
        }

        if (processHeaderFooter) {
            if (headerFooterInfo.dateVisible) {
                IShape dateStamp = null;

                // User date: a normal slide copies the layout's date placeholder (3) when the
                // layout's one has text and a user date, or when the slide has its own date text.
                // That text then replaces the copy's content.
                if (headerFooterInfo.userDateVisible) {
                    if (!slide.isMaster() && !slide.isLayout()) {
                        Layout slideLayout = theDocument.getLayout(theSlide);
                        IShape diBase = ShowShapeUtil.findPlaceholder(slideLayout, 3);

                        if (diBase != null) {
                            boolean overridingDate = false;

                            if (time != null && time.length() > 0) {
                                overridingDate = true;
                            }

                            int textLength = TextUtil.getDocument(diBase).getLength();

                            if ((textLength > 0 && slideLayout.getHeaderFooter().userDateVisible)
                                    || overridingDate) {
                                dateStamp = ShowPlaceholderUtil.copyPlaceholder(slide, 3);
                            }

                            if (overridingDate) {
                                ShowClientTextbox clientData = (ShowClientTextbox) dateStamp.getClientTextbox();
                                DefaultStyledDocument textDocument = clientData.getDocument();
                                TextUtil.replaceText(textDocument, textDocument, 0, textDocument.getLength(), time,
                                        null);
                            }
                        }
                    } else {
                        // A master or layout edits its own date placeholder instead: its own date
                        // text replaces the content. Without such text, a leading date field (4087
                        // or 4088) is deleted, and the date is hidden if nothing is left.
                        IShape shape = ShowShapeUtil.findPlaceholder(slide, 3);

                        if (shape != null) {
                            ShowClientTextbox clientData = (ShowClientTextbox) shape.getClientTextbox();
                            DefaultStyledDocument textDocument = clientData.getDocument();

                            if (time != null && time.length() > 0) {
                                TextUtil.replaceText(textDocument, textDocument, 0, textDocument.getLength(), time,
                                        null);
                            } else {
                                TextElement para = textDocument.getCharacterElement(0);

                                if (para != null) {
                                    FieldData fieldData = TextAttributeUtil.getFieldData(para.getAttributes());

                                    if (fieldData != null) {
                                        int fieldDataType = fieldData.type;

                                        if (fieldDataType == 4088
                                                || fieldDataType == 4087) {
                                            TextUtil.replaceText(textDocument, textDocument, para.getStartOffset(),
                                                    para.getEndOffset() - para.getStartOffset(), "", null);
                                        }
                                    }
                                }

                                if (textDocument.getLength() <= 0) {
                                    headerFooterInfo.dateVisible = false;
                                }
                            }
                        }
                    }
                } else {
                    // Automatic date: a normal slide copies the layout's date placeholder. If the
                    // layout's one is empty, a "*" carrying a 4087 field with the header/footer
                    // date format is inserted into the copy.
                    IShape di = null;

                    if (!slide.isMaster() && !slide.isLayout()) {
                        IShape diBase = ShowShapeUtil.findPlaceholder(theDocument.getLayout(theSlide), 3);

                        if (diBase != null) {
                            di = ShowPlaceholderUtil.copyPlaceholder(slide, 3);

                            if (TextUtil.getDocument(diBase).getLength() <= 0) {
                                DefaultStyledDocument targetDoc = TextUtil.getDocument(di);
                                SimpleAttributeSet attrSet = AttributeSetCache.obtain();
                                FieldData newFieldData = new FieldData(4087, dateType);
                                TextAttributeUtil.setFieldData(attrSet, newFieldData);
                                TextUtil.replaceText(targetDoc, targetDoc, 0, 0, "*", attrSet);
                            }
                        }
                    } else {
                        di = ShowShapeUtil.findPlaceholder(slide, 3);
                    }

                    if (di != null) {
                        DefaultStyledDocument textDocument = TextUtil
                                .getDocument(di);
                        boolean hasDateTimeField = false;

                        for (int i = 0; i < textDocument.getLength(); ++i) {
                            FieldData fieldData = TextAttributeUtil.getFieldData(textDocument.getCharacterElement(i).getAttributes());

                            if (fieldData == null) {
                                continue;
                            }

                            int fieldDataType = fieldData.type;

                            if (fieldDataType == 4088
                                    || fieldDataType == 4087) {
                                hasDateTimeField = true;
                                break;
                            }
                        }

                        // When the placeholder holds a date field, TextUtil.updateDateFields is
                        // run for the slide with the header/footer date format. Otherwise the date
                        // switches to a hidden user date.
                        if (hasDateTimeField) {
                            TextUtil.updateDateFields(slide, dateType, -1);
                        } else {
                            headerFooterInfo.dateVisible = false;
                            headerFooterInfo.userDateVisible = true;
                        }
                    }
                }
            }

            // replace the "*" markers with the footer text
            ShapeList shapeTree = slide.getShapeList();
            for (int pos = 0; pos < shapeTree.getShapeCount(); ++pos) {
                IShape shape = shapeTree.getShape(pos);
                // FOOTER_FIELD_INDEX holds the character offset of a "*" footer marker. If that
                // character is still "*", it is replaced by the footer text, or removed when there
                // is none; for example, offset 3 in "abc*" gives "abc" followed by the footer. The
                // property is cleared in either case.
                Object objRecId = shape.getObjectProperty(IShape.FOOTER_FIELD_INDEX);

                if (objRecId != null) {
                    Integer recId = (Integer) objRecId;
                    DefaultStyledDocument textDocument = TextUtil.getDocument(shape);
                    String text = textDocument.getText();
                    // An offset at or past the end of the text gives null, so no replacement is
                    // made.
                    String str = recId.intValue() < text.length() ? text.substring(recId.intValue(), recId.intValue() + 1)
                            : null;

                    if (str != null && str.equals("*")) {
                        // the footer text takes the attributes of the "*" run
                        TextUtil.replaceText(textDocument, textDocument, recId.intValue(), 1,
                                userString != null ? userString : "", null);
                    }

                    shape.remove(IShape.FOOTER_FIELD_INDEX);
                }
            }

            if (headerFooterInfo.footerVisible) {
                IShape footerShape = null;

                // A normal slide copies the layout's footer placeholder (5) when that one has
                // text, or when the slide's own header/footer container gave it footer text.
                if (!slide.isMaster() && !slide.isLayout()) {
                    IShape footerBaseShape = ShowShapeUtil.findPlaceholder(theDocument.getLayout(theSlide), 5);

                    if (footerBaseShape != null) {
                        DefaultStyledDocument textDocument = TextUtil
                                .getDocument(footerBaseShape);

                        boolean overridingFooter = false;

                        if (userString != null && userString.length() > 0) {
                            overridingFooter = true;
                        }

                        if (textDocument.getLength() > 0
                                || overridingFooter && textEnabled) {
                            footerShape = ShowPlaceholderUtil.copyPlaceholder(slide, 5);
                        }

                        if (footerShape != null) {
                            // The copied footer is rewritten from the slide's footer text. If the
                            // layout's owner has no footer string, the text replaces everything.
                            // If the owner's string differs from the slide's, it is swapped inside
                            // the layout placeholder's text; for example, "Page - Old" with string
                            // "Old" and slide text "New" becomes "Page - New". Pattern.quote and
                            // quoteReplacement make both strings literal.
                            if (overridingFooter) {
                                ShowClientTextbox clientData = (ShowClientTextbox) footerShape
                                        .getClientTextbox();
                                textDocument = clientData.getDocument();
                                Slide layoutSlide = ShowSlideUtil
                                        .getOwnerSlide(footerBaseShape);

                                if (layoutSlide != null) {
                                    String layoutUserString = layoutSlide
                                            .getHeaderFooter().footerString;

                                    if (layoutUserString == null
                                            || layoutUserString.length() <= 0) {
                                        TextUtil.replaceText(textDocument, textDocument, 0,
                                                textDocument.getLength(), userString, null);
                                    } else {
                                        if (!layoutUserString.equals(userString)) {
                                            DefaultStyledDocument masterTextDocument = TextUtil
                                                    .getDocument(footerBaseShape);
                                            String masterTextString = masterTextDocument.getText();
                                            String newString = null;

                                            if (!masterTextString
                                                    .equals(layoutUserString)) {
                                                newString = masterTextString
                                                        .replaceFirst(
                                                                Pattern.quote(layoutUserString),
                                                                Matcher.quoteReplacement(userString));
                                            } else {
                                                newString = userString;
                                            }

                                            TextUtil.replaceText(textDocument, textDocument, 0,
                                                    textDocument.getLength(), newString, null);
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // A master or layout hides the footer when its placeholder has no text. A
                    // placeholder without a text box is removed from the shape list and the footer
                    // hidden.
                    IShape footerBaseShape = ShowShapeUtil.findPlaceholder(slide, 5);

                    if (footerBaseShape != null) {
                        ShowClientTextbox clientData = (ShowClientTextbox) footerBaseShape
                                .getClientTextbox();
                        if (clientData != null) {
                            DefaultStyledDocument textDocument = clientData
                                    .getDocument();

                            String str = textDocument.getText();

                            if (str == null || str.length() <= 0) {
                                headerFooterInfo.footerVisible = false;
                            }
                        } else {
                            ShapeList theTree = slide.getShapeList();
                            theTree.removeShape(footerBaseShape);
                            headerFooterInfo.footerVisible = false;
                        }
                    }
                }
            }

            // A normal slide copies the slide-number placeholder (4) only when the layout's one
            // has text.
            if (headerFooterInfo.slideNumberVisible) {
                if (!slide.isMaster() && !slide.isLayout()) {
                    IShape snBase = ShowShapeUtil.findPlaceholder(theDocument.getLayout(theSlide), 4);

                    if (snBase != null) {
                        DefaultStyledDocument snBaseTextDocument = TextUtil
                                .getDocument(snBase);

                        if (snBaseTextDocument.getLength() > 0) {
                            ShowPlaceholderUtil.copyPlaceholder(slide, 4);
                        }
                    }
                }
            }

            // A shape with PLACEHOLDER_REF names a placeholder type. If a shape of that type has a
            // resolve parent, the referring shape drops its placeholder properties and gets an
            // invisible line, unless its line visibility is already defined. A constant line
            // format is replaced by a new one before it is changed, and the reference is removed
            // in every case.
            for (int pos = 0; pos < shapeTree.getShapeCount(); ++pos) {
                IShape shape = shapeTree.getShape(pos);
                if (shape.isDefined(IShape.PLACEHOLDER_REF)) {
                    Integer val = (Integer) shape
                            .getObjectProperty(IShape.PLACEHOLDER_REF);

                    for (int p = 0; p < shapeTree.getShapeCount(); ++p) {
                        IShape s = shapeTree.getShape(p);
                        if (ShowShapeUtil.getPlaceholderType(s) == val
                                .intValue()) {
                            if (s.getResolveParent() != null) {
                                ((ShowClientData) shape
                                        .getClientData()).phProp = null;

                                LineFormat lineFormat = shape.getLineFormat();

                                if (lineFormat.isConstant()) {
                                    lineFormat = new LineFormat();
                                }

                                if (!lineFormat.isDefined(LineFormat.VISIBLE)) {
                                    lineFormat.setVisible(false);
                                    shape.setLineFormat(lineFormat);
                                }

                                break;
                            }
                        }
                    }

                    shape.remove(IShape.PLACEHOLDER_REF);
                }
            }

            // Only masters store the computed header/footer here. Other slides keep whatever was
            // set from their own container.
            if (slide.isMaster()) {
                slide.setHeaderFooter(headerFooterInfo);
            }
        }

        if (slideContainer instanceof PContainer)
            slide.slideId = ((PContainer) slideContainer)._nId;

        // Comments of a normal slide: each 12000 record under the slide's ___PPT10 tag gives
        // strings by instance (0 author name, 1 text, 2 initials) and a CommentAtom holding index,
        // time and position.
        if (!slide.isMaster() && !slide.isLayout()) {
            MContainer commentContainer = (MContainer) slideContainer
                    .findChild(5000);

            if (commentContainer != null) {
                MContainer authorContainer = (MContainer) findNamedRecord(commentContainer,
                        "___PPT10");

                if (authorContainer != null) {
                    try {
                        MRecord[] commentRecords = authorContainer.getChildren();

                        for (int i = 0; i < authorContainer.getChildCount(); ++i) {
                            if (commentRecords[i].getRecordType() == 12000) {
                                MContainer ca = (MContainer) commentRecords[i];

                                String[] name = { null, null, null };

                                CommentAtom commentAtom = null;

                                MRecord[] rs = ca.getChildren();

                                for (int j = 0; j < ca.getChildCount(); ++j) {
                                    switch (rs[j].getRecordType()) {
                                    case 4026:
                                        // CString atom
                                        CString cs = (CString) rs[j];
                                        int idx = rs[j].getHeader().getInstance();
                                        if (idx >= 0 && idx < name.length) {
                                            name[idx] = cs.text;
                                        }
                                        break;
                                    case 12001:
                                        // Comment atom
                                        commentAtom = (CommentAtom) rs[j];
                                        break;
                                    }
                                }

                                // The author is matched by name among those loadComments stored.
                                // The author's initials are set from this comment while they are
                                // still null, even when the comment has no initials string.
                                int authorID = showDocument.findCommentAuthor(name[0]);
                                SlideComment comment = new SlideComment(slide, authorID,
                                        commentAtom.commentIndex);

                                comment.setDate(ShowTimeUtil.toDate(commentAtom.year, commentAtom.month,
                                        commentAtom.day, commentAtom.hour, commentAtom.minute, commentAtom.second,
                                        commentAtom.milliseconds));
                                // The comment position is converted to master units like the other
                                // coordinates.
                                int posx = UnitConverter.toMasterUnits((long) commentAtom.x);
                                int posy = UnitConverter.toMasterUnits((long) commentAtom.y);
                                comment.position = new Point(posx, posy);
                                comment.setText(name[1]);
                                slide.addComment(comment);

                                CDuplicate dup = showDocument.getCommentAuthor(authorID);
                                if (dup != null && dup.initials == null) {
                                    dup.initials = name[2];
                                }
                            }
                        }
                    } catch (Exception e) {
                        // A comment without its CommentAtom throws, and the exception is only
                        // logged. Comments added before it stay, and the rest of this slide's
                        // comments are skipped.
                        TFLog.debug(TFLog.Category.FILTER, e.getMessage(), e);
                    }
                }
            }
        }

        // Masters read flags from the 5003 children of 5002 containers in their 5000 list. The
        // 12010 atom may set preserve. The first data byte of the 1060 atom shows the date with
        // bit 0x1, the footer with 0x2 and the slide number with 0x8.
        if (slide.isMaster()) {
            Master aMaster = (Master) slide;

            MContainer glist = (MContainer) slideContainer
                    .findChild(5000);

            if (glist != null) {

                MRecord[] listRecords = glist.getChildren();

                for (int i = 0; i < glist.getChildCount(); ++i) {
                    if (listRecords[i].getRecordType() == 5002) {
                        MContainer ca = (MContainer) listRecords[i];

                        MRecord[] recs = ca.getChildren();

                        for (int j = 0; j < ca.getChildCount(); ++j) {
                            if (recs[j].getRecordType() == 5003) {
                                MContainer xp = (MContainer) recs[j];

                                // Slide Visible
                                MAtom al = (MAtom) xp.findChild(12010);

                                // Bit 1 of the 12010 atom (SlideFlags10, fPreserveMaster) keeps
                                // the master.
                                if (al != null && ((al.getFlags() & 0x0001) == 0x0001)) {
                                    aMaster.setPreserve(true);
                                }

                                // Date and Time & Footer
                                al = (MAtom) xp.findChild(1060);
                                if (al != null) {
                                    int flag = al.getData()[0];
                                    ShowHeaderFooter headerFooter = new ShowHeaderFooter();
                                    // A shown date is automatic (today) when the master's date
                                    // placeholder contains a 4087 or 4088 field, and a user date
                                    // otherwise. Without a date placeholder, the date stays hidden
                                    // even though its bit is set.
                                    if ((flag & 0x00000001) == 0x00000001) {
                                        IShape di = ShowShapeUtil.findPlaceholder((Slide) aMaster, 3);
                                        if (di != null) {
                                            headerFooter.dateVisible = true;
                                            headerFooter.userDateVisible = true;

                                            ShowClientTextbox scl = (ShowClientTextbox) di.getClientTextbox();
                                            DefaultStyledDocument ds = scl.getDocument();
                                            FieldData fd;

                                            for (int k = 0; k < ds.getLength(); k++) {
                                                fd = TextAttributeUtil.getFieldData(ds.getCharacterElement(k).getAttributes());

                                                if (fd != null) {
                                                    int type = fd.type;
                                                    if (type == 4087
                                                            || type == 4088) {
                                                        headerFooter.todayDateVisible = true;
                                                        headerFooter.userDateVisible = false;
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    if ((flag & 0x00000002) == 0x00000002) {
                                        headerFooter.footerVisible = true;
                                    }
                                    if ((flag & 0x00000008) == 0x00000008) {
                                        headerFooter.slideNumberVisible = true;
                                    }
                                    // The footer text of the master's previous header/footer is
                                    // carried over, because the new object replaces it completely.
                                    ShowHeaderFooter hf = aMaster.getHeaderFooter();
                                    if (hf != null && hf.footerString != null) {
                                        headerFooter.footerString = hf.footerString;
                                    }
                                    aMaster.setHeaderFooter(headerFooter);
                                }
                            }
                        }
                    }
                }
            }
        }

        if (slideMeasure != null) {
            slideMeasure.stop();
        }
    }

    /**
     * Reads the document-wide records into showDocument in an order that later steps depend on.
     * External objects come before the hyperlink tooltips and media shapes that look them up,
     * custom shows before the slide-show settings search them by name, and the font collection
     * before the default text styles. It also stores the slide, master, notes master and main
     * master containers for later conversion.
     */
    protected final void loadDocument(ShowDoc showDocument, BinaryParseSource parser) {

        Document document = parser.getDocument();

        // The shared storage handler is set from this parser only if it has not been initialised
        // yet. Otherwise it keeps its earlier binary and storage.
        if (!StorageHandlerFactory.isInitialized()) {
            StorageHandlerFactory.setBinary(parser.binaryStream);
            StorageHandlerFactory.setStorage(parser.getDocument()
                    .getStorage());
        }

        // Set Page Settings
        DocumentAtom documentAtom = (DocumentAtom) document
                .findChild(1001);

        double width = documentAtom.slideSize.x;
        double height = documentAtom.slideSize.y;
        short paperSize = documentAtom.slideSizeType;
        // Portrait is decided from the notes page size, not the slide size. Notes wider than tall
        // give landscape, and equal sides count as portrait.
        boolean isPortrait = (documentAtom.noteSize.x > documentAtom.noteSize.y) ? false : true;

        Dimension size = new Dimension(UnitConverter.toMasterUnits((long) width),
                UnitConverter.toMasterUnits((long) height));

        // If 4:3 ratio set as a Screen4x3
        if (((width == 8064) && (height == 6048)) || ((width == 6048) && (height == 8064))) {
            paperSize = (short) 7;
        }

        showDocument.getPageSetup().setTypeAndSize(paperSize, size, false);
        showDocument.getPageSetup()._bOtherViewsPortrait = isPortrait;

        // Set first slide number
        showDocument.getPageSetup()._nFirstSlideNumber = Integer.valueOf(documentAtom.firstSlideNum);

        showDocument.setOmitTitlePlaceholders(documentAtom.omitTitlePlace);

        showDocument.setRightToLeft(documentAtom.rightToLeft);

        // Get Named Slide Show
        MRecord showListRecord = document
                .findChild(1040);

        // Each named show (1041) needs both a name and a slide-id list. It is stored under the
        // next id starting at 1, so the third valid show gets id 3; if several strings or lists
        // occur, the last one wins.
        if (showListRecord != null && showListRecord instanceof MContainer) {
            MRecord[] showListRecords = ((MContainer) showListRecord).getChildren();

            for (MRecord show : showListRecords) {
                if (show != null) {
                    if (show instanceof MContainer && show.getRecordType() == 1041) {
                        MRecord[] showRecords = ((MContainer) show).getChildren();

                        String showName = null;
                        Integer[] slideIds = null;

                        for (MRecord record : showRecords) {
                            if (record instanceof CString) {
                                showName = ((CString) record).text;
                            } else if (record instanceof NamedShowSlides) {
                                slideIds = ((NamedShowSlides) record).slideIDs;
                            }
                        }

                        if (showName != null && slideIds != null) {
                            showDocument.addCustomShow(showDocument.getCustomShows().size() + 1, new CustomShow(showName, slideIds));
                        }
                    }

                }
            }
        }

        // External Objects
        Document externalObjectsDocument = parser.getDocument();
        // External objects are registered by id here so that slides, media shapes and the
        // hyperlink tooltips read below can find them.
        if (externalObjectsDocument.findChild(1033) != null) {
            ExObjList objectList = (ExObjList) externalObjectsDocument.findChild(1033);
            MRecord[] childrenRecords = objectList.getChildren();
            for (MRecord child : childrenRecords) {
                if (child != null) {
                    switch (child.getRecordType()) {
                    case 4044:
                        loadOleObject(showDocument, (MContainer) child, parser);
                        break;
                    case 4055:
                        MContainer mediaContainer = (MContainer) child;

                        ExHyperlinkAtom exHyperlinkAtom = (ExHyperlinkAtom) mediaContainer
                                .findChild(4051);

                        // Hyperlink strings are kept by instance 0 to 3. A missing or malformed
                        // target throws inside the try, which leaves the hyperlink without a
                        // target, and the object is still registered under its id.
                        if (exHyperlinkAtom != null) {
                            Integer objId = exHyperlinkAtom.ObjectID;
                            String[] items = { null, null, null, null };
                            MRecord[] hyperlinkRecords = mediaContainer.getChildren();

                            for (MRecord r : hyperlinkRecords) {
                                if (r != null && r.getRecordType() == 4026) {
                                    int index = r.getHeader().getInstance();
                                    if (index >= 0 && index < items.length) {
                                        items[index] = ((CString) r).text;
                                    }
                                }
                            }

                            CTHyperlink ctHyperlink = new CTHyperlink("hlinkClick");
                            try {
                                // string instance 1 is the target
                                ctHyperlink.setCustomObject(new java.net.URI(items[1]));
                            } catch (Exception e) {
                                TFLog.debug(TFLog.Category.FILTER, e.getMessage(), e);
                            }
                            showDocument.putExternalObject(objId, new ExternalHyperlinkObject(ctHyperlink));
                        }

                        break;
                    case 4074:
                    case 4102:
                    case 4103:
                    case 4109:
                    case 4110:
                    case 4112:
                        loadMediaObjects(showDocument, (MContainer) child, child.getRecordType());
                        break;
                    case 4111:
                        loadMediaObjects(showDocument, (MContainer) child, child.getRecordType());
                        break;
                    }
                }
            }
        }

        // Get Showdocument information
        MContainer formatTextInfoRecord = (MContainer) document
                .findChild(1010);

        // A clone of the font collection record is stored on the document. Both the 1010 container
        // and its 2005 child are required.
        showDocument.fontCollection = (FontCollection) ((FontCollection) formatTextInfoRecord
                .findChild(2005)).clone();

        SimpleAttributeSet characterFormat = AttributeSetCache.obtain();

        MAtom textCharFormatAtom = (MAtom) formatTextInfoRecord
                .findChild(4004);

        // The document's default character attributes come from the 4004 atom, read with the
        // character reader and the collection just stored.
        if (textCharFormatAtom != null) {
            applyCharacterFontProperties(textCharFormatAtom, characterFormat, showDocument.fontCollection);
        }

        showDocument.setDefaultTextAttributes(characterFormat);

        // Paragraph Info
        SimpleAttributeSet paragraphFormat = AttributeSetCache.obtain();

        MAtom textParaFormatAtom = (MAtom) formatTextInfoRecord
                .findChild(4005);

        if (textParaFormatAtom != null) {
            textParaFormatAtom.setInstance(2);

            // The default paragraph attributes come from the 4005 atom, whose instance is set to 2
            // before it is read with the paragraph reader.
            applyCharacterProperties(textParaFormatAtom, paragraphFormat);
        }

        showDocument.setDefaultParagraphAttributes(paragraphFormat);

        SimpleAttributeSet bulletFormat = AttributeSetCache.obtain();

        MAtom bulletFormatAtom = (MAtom) formatTextInfoRecord
                .findChild(4009);

        if (bulletFormatAtom != null) {
            // The default bullet format is stored only when the 4009 atom exists.
            RecordUtil.applyBulletAtom(bulletFormatAtom, bulletFormat, 0);

            showDocument.setDefaultBulletFormat(bulletFormat);
        }

        // The document's own level formats are read from the 4003 atom, which must be present.
        convertTextRuns((MAtom) formatTextInfoRecord.findChild(4003), showDocument, showDocument.fontCollection);

        // The 4003 atom (instance 4, other) holds the document's level formats.
        ParagraphFormat paraDocument = showDocument.getLevelFormat(6, 0);

        // Level 0 of style 6 fills in bold, italic, Latin font, underline and size for the default
        // character attributes, and alignment for the default paragraph attributes. This happens
        // only where the 4004 and 4005 atoms set nothing, so values from those atoms win.
        if (!characterFormat.containsKey(TextAttributeUtil.BOLD) && TextAttributeUtil.isBold(paraDocument)) {
            TextAttributeUtil.setBold(characterFormat, true);
        }

        if (!characterFormat.containsKey(TextAttributeUtil.ITALIC) && TextAttributeUtil.isItalic(paraDocument)) {
            TextAttributeUtil.setItalic(characterFormat, true);
        }

        if (!characterFormat.containsKey(TextAttributeUtil.LATIN_FONT_ID)
                && paraDocument.getValue(TextAttributeUtil.LATIN_FONT_ID) != null) {
            TextAttributeUtil.setLatinFontId(characterFormat, TextAttributeUtil.getLatinFontId(paraDocument));
        }

        if (!characterFormat.containsKey(TextAttributeUtil.UNDERLINE)
                && Boolean.TRUE.equals(paraDocument.getValue(TextAttributeUtil.UNDERLINE))) {
            TextAttributeUtil.setUnderline(characterFormat, true);
        }

        if (!characterFormat.containsKey(TextAttributeUtil.FONT_SIZE)
                && paraDocument.getValue(TextAttributeUtil.FONT_SIZE) != null) {
            TextAttributeUtil.setFontSize(characterFormat, TextAttributeUtil.getFontSize(paraDocument));
        }

        if (!paragraphFormat.containsKey(TextAttributeUtil.ALIGNMENT)
                && paraDocument.getValue(TextAttributeUtil.ALIGNMENT) instanceof Integer) {
            TextAttributeUtil.setAlignment(paragraphFormat,
                    (Integer) paraDocument.getValue(TextAttributeUtil.ALIGNMENT));
        }

        // Each 2022 media container gives name, extension, id and built-in id from its strings by
        // instance 0 to 3. The id strings are parsed with Integer.valueOf.
        MContainer mediasRecord = (MContainer) document.findChild(2020);

        if (mediasRecord != null) {
            MRecord[] mediaArray = mediasRecord.getChildren();

            java.util.Map<Integer, MediaData> mediaMap = new java.util.HashMap<Integer, MediaData>();

            for (MRecord mediaContainer : mediaArray) {
                if (mediaContainer != null && mediaContainer.getRecordType() == 2022) {
                    MRecord[] mediaContainerChildren = ((MContainer) mediaContainer).getChildren();

                    MediaData mediaData = new MediaData();

                    for (MRecord mediaDataRecord : mediaContainerChildren) {
                        if (mediaDataRecord != null) {
                            if (mediaDataRecord instanceof CString) {
                                CString aStr = (CString) mediaDataRecord;

                                switch (aStr.getHeader().getInstance()) {
                                case 0:
                                    mediaData.name = aStr.text;
                                    break;
                                case 1:
                                    mediaData.extension = aStr.text;
                                    break;
                                case 2:
                                    mediaData.id = Integer.valueOf(aStr.text);
                                    break;
                                case 3:
                                    mediaData.builtInId = Integer.valueOf(aStr.text);
                                    break;
                                }
                            }
                        }
                    }

                    // A medium is marked embedded when Sounds.find gives nothing for its name, or
                    // when it has a built-in id.
                    String sound = Sounds.find(mediaData.name);

                    if ((sound == null) || (mediaData.builtInId != null)) {
                        mediaData.embedded = true;
                    }

                    MRecord mediaDataRecord2 = ((MContainer) mediaContainer).findChild(2023);

                    if (mediaDataRecord2 != null) {
                        try {
                            mediaData.setData(ContextHelper.getContext(showDocument),
                                    ((SoundData) mediaDataRecord2).soundBinary.getBytes());
                        } catch (IOException e) {
                            TFLog.debug(TFLog.Category.FILTER, e.getMessage(), e);
                        }
                        // Only media with a 2023 data record enter the map, keyed by id, and a
                        // later entry with the same id replaces an earlier one. The document's map
                        // is replaced only when the 2020 record exists.
                        mediaMap.put(mediaData.id, mediaData);
                    }
                }
            }
            showDocument.mediaMap = mediaMap;
        }

        // Get Drawing information
        MContainer drawingContainer = (MContainer) ((MContainer) document
                .findChild(1035)).findChild(61440);

        // The drawing group (shape id clusters, BLIP store) for the shapes read later.
        context.getShapeConverter().getRecordConverter().setDrawingGroup(drawingContainer);

        MRecord[] childrenRecords = drawingContainer.getChildren();

        int propertyIndex = 0;
        MsofbtOPT properties = null;

        // Children are scanned until the first OPT record. DGG records met before it are
        // converted, and any after it are not reached.
        for (propertyIndex = 0; propertyIndex < drawingContainer.getChildCount(); propertyIndex++) {
            if (childrenRecords[propertyIndex] instanceof MsofbtOPT) {
                properties = (MsofbtOPT) childrenRecords[propertyIndex];
                break;
            } else if (childrenRecords[propertyIndex] instanceof MsofbtDgg) {
                MsofbtDgg msofbtDgg = (MsofbtDgg) childrenRecords[propertyIndex];
                context.getShapeConverter().getDrawingFilter().convertDgg(msofbtDgg, showDocument);
            }
        }

        // The OPT properties become the document's master shape defaults, and the default text
        // style entry is then removed from its text format.
        if (properties != null) {
            IShape master = showDocument.getMasterShape();

            ShapeOptionConverter.convertOpt(properties, master, context.filterContext);

            if (master.getTextFormat() != null) {
                master.getTextFormat().remove(TextFormat.DEFAULT_STYLE);
            }
        }

        // Get Slide Data Reference Directly; the list record (2000) is optional
        MContainer slideList = (MContainer) document.findChild(2000);

        MRecord[] slideListArray = slideList != null ? slideList.getChildren() : null;

        // In the optional slide list, 1018 containers with version 15 become the master list (the
        // last one wins), and those with version 31 are added as slide containers in order. 5000
        // lists supply hyperlink tooltips and comment authors.
        for (int i = 0; slideList != null && i < slideList.getChildCount(); ++i) {
            if (slideListArray[i].getRecordType() == 1018) {
                if (slideListArray[i].getHeader().getVersion() == 15) {
                    showDocument.masterListContainer = (MContainer) slideListArray[i];
                } else if (slideListArray[i].getHeader().getVersion() == 31) {
                    showDocument.addSlideContainer((MContainer) slideListArray[i]);
                }
            } else if (slideListArray[i].getRecordType() == 5000) {
                MRecord[] recs = ((MContainer) slideListArray[i]).getChildren();

                // hyperlinks
                for (int idx = 0; idx < recs.length; ++idx) {
                    // The path 5002, 5003, 4068 leads to hyperlink details. The 4051 atom's object
                    // id selects a hyperlink registered earlier, and a 4026 string becomes its
                    // tooltip. A tooltip is set only when both are found.
                    if (recs[idx] != null
                            && recs[idx].getRecordType() == 5002) {
                        MRecord[] recs2 = ((MContainer) recs[idx]).getChildren();

                        for (int idx2 = 0; idx2 < recs2.length; ++idx2) {
                            if (recs2[idx2] != null
                                    && recs2[idx2].getRecordType() == 5003) {
                                MRecord[] recs3 = ((MContainer) recs2[idx2]).getChildren();

                                for (int idx3 = 0; idx3 < recs3.length; ++idx3) {
                                    if (recs3[idx3] != null && recs3[idx3].getRecordType() == 4068) {
                                        MRecord[] recs4 = ((MContainer) recs3[idx3]).getChildren();

                                        ExternalHyperlinkObject link = null;
                                        String tooltip = null;

                                        for (MRecord record : recs4) {
                                            if (record == null) {
                                                continue;
                                            }

                                            if (record.getRecordType() == 4051) {
                                                ExHyperlinkAtom exHyperlink = (ExHyperlinkAtom) record;
                                                Integer objectId = exHyperlink.ObjectID;
                                                ExternalObject theLink = showDocument
                                                        .getExternalObject(objectId);

                                                if (theLink instanceof ExternalHyperlinkObject) {
                                                    link = (ExternalHyperlinkObject) theLink;
                                                }
                                            } else if (record.getRecordType() == 4026) {
                                                tooltip = ((CString) record).text;
                                            } else if (record.getRecordType() == 4120) {
                                                long exHyperlinkTarget = ((ExHyperlinkFlags) record).flags;
                                            }
                                        }

                                        if (link != null && tooltip != null) {
                                            link.hyperlink.setTooltip(tooltip);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // Every 5000 list is also searched for comment authors, and each search numbers
                // its authors from 0 again.
                loadComments(showDocument, (MContainer) slideListArray[i]);
            }
        }

        // Get SlideShowDocInfo
        SSDocInfoAtom showDocInfo = (SSDocInfoAtom) document
                .findChild(1025);

        // Browse mode takes precedence over kiosk, and the scrollbar is set only in browse mode.
        // Narration and animation are stored as the inverse of their off flags.
        if (showDocInfo != null) {
            SlideShowSettings showDoc = showDocument.getSlideShowSettings();

            SlideShowSettings.ShowType showType = null;

            if (showDocInfo.isBrowsedByIndividual()) {
                showType = SlideShowSettings.ShowType.BROWSE;
                if (showDocInfo.isScrollbarHidden()) {
                    showDoc.setShowScrollbar(Boolean.FALSE);
                } else {
                    showDoc.setShowScrollbar(Boolean.TRUE);
                }
            } else if (showDocInfo.isKiosk()) {
                showType = SlideShowSettings.ShowType.KIOSK;
            } else {
                showType = SlideShowSettings.ShowType.DEFAULT;
            }
            showDoc.setShowType(showType);

            showDoc.setLoop(Boolean.valueOf(showDocInfo.isLoop()));
            showDoc.setShowNarration(Boolean.valueOf(!showDocInfo.isNarrationOff()));
            showDoc.setShowAnimation(!showDocInfo.isAnimationOff());

            if (showDocInfo.isSlideRange()) {
                // A range stores its start and end slides; a custom show or all slides stores only
                // the choice.
                showDoc.setSlideListChoice(SlideShowSettings.SlideListChoice.RANGE);

                showDoc.setStartSlide(Integer.valueOf(showDocInfo.startSlide));
                showDoc.setEndSlide(Integer.valueOf(showDocInfo.endSlide));
            } else if (showDocInfo.isCustomShow()) {
                showDoc.setSlideListChoice(SlideShowSettings.SlideListChoice.CUSTOM_SHOW);
            } else {
                showDoc.setSlideListChoice(SlideShowSettings.SlideListChoice.ALL);
            }

            // The named show selects the first custom show whose name starts with it, in the map's
            // iteration order.
            String namedShow = showDocInfo.namedShow.trim();

            if (namedShow != null && namedShow.length() > 0) {
                Iterator itr = showDocument.getCustomShows().keySet().iterator();

                while (itr.hasNext()) {
                    Integer id = (Integer) itr.next();

                    if (showDocument.getCustomShows().get(id).name.startsWith(namedShow)) {
                        showDoc.setCustomShowId(id);
                        break;
                    }
                }
            }

            showDoc.setUseTimings(showDocInfo.isUseTimings());
            showDocument.setPenColor(new MSOColor((int) showDocInfo.penColor));
        }

        // Get HeaderFooter
        MRecord[] docChildren = document.getChildren();
        // Document-level 4057 containers: instance 3 sets a new header/footer that shows today's
        // date, and instance 4 is kept as the notes header/footer container.
        for (int i = 0; i < document.getChildCount(); ++i) {
            if (docChildren[i].getRecordType() == 4057) {
                if (docChildren[i].getHeader().getInstance() == 3) {
                    ShowHeaderFooter headerFooterInfo = new ShowHeaderFooter();

                    headerFooterInfo.todayDateVisible = true;
                    showDocument.setHeaderFooter(headerFooterInfo);
                } else if (docChildren[i].getHeader().getInstance() == 4) {
                    showDocument.notesHeaderFooter = (MContainer) docChildren[i];
                }
            }
        }

        DocumentAtom theAtom = (DocumentAtom) document.findChild(1001);

        // A notes master persist id of 0 means there is none. Otherwise the persist entries are
        // scanned for that id with record type 1008. A read failure, or an id of -1 after the int
        // cast, leaves the container null.
        long longPersistID = theAtom.notesMasterPersist;
        if (longPersistID != 0) {
            MContainer notesMasterContainer = null;
            try {
                int idx = 0;
                int persistIdSeed = (int) longPersistID;
                if (persistIdSeed != -1) {
                    for (idx = 0; idx < parser.entries.size(); ++idx) {
                        PersistEntry pe = parser.entries.elementAt(idx);

                        if (pe.persistId == persistIdSeed
                                && pe.recordType == 1008) {
                            notesMasterContainer = (MContainer) parser.readEntry(pe);
                            break;
                        }
                    }
                }
            } catch (IOException e) {
                TFLog.debug(TFLog.Category.FILTER, e.getMessage(), e);
                notesMasterContainer = null;
            }

            showDocument.notesMasterContainer = notesMasterContainer;
        }

        MContainer mainMasterContainer = null;

        try {
            // A failure to read the main master is logged and leaves the document without one.
            mainMasterContainer = parser.readMainContainer();
        } catch (IOException e) {
            TFLog.debug(TFLog.Category.FILTER, e.getMessage(), e);
        }
        if (mainMasterContainer != null) {
            showDocument.setMainMaster(mainMasterContainer);
        }
    }

    /**
     * Finds the notes of a slide through the notes id in its slide atom, looking it up among the
     * SlidePersistAtoms of the document's note list, and reads that 1008 container. The text of
     * its body placeholder becomes the slide's Notes.
     */
    public final void loadNotes(Slide slide, MContainer mainContainer, BinaryParseSource parser) {

        SlideAtom slideAtom = (SlideAtom) mainContainer.findChild(1007);
        MContainer notesContainer = null;

        try {
            int notesId = slideAtom.notesId;

            Document document = parser.getDocument();

            if (document.getNoteList() != null) {
                MRecord[] refs = document.getNoteList().getChildren();

                for (int i = 0; i < document.getNoteList().getChildCount(); ++i) {
                    if (refs[i] instanceof SlidePersistAtom) {
                        SlidePersistAtom ref = (SlidePersistAtom) refs[i];

                        if (ref.slideId == notesId) {
                            notesContainer = parser.readRecord(ref.psrReference, notesId, 1008);
                            break;
                        }
                    }
                }
            }
        } catch (IOException e) {
            TFLog.debug(TFLog.Category.FILTER, e.getMessage(), e);
            notesContainer = null;
        }

        // With no note list, no matching entry or a read failure, the slide gets no Notes object.
        if (notesContainer == null) {
            return;
        }

        Notes notes = new Notes(slide.showDoc);
        // The drawing path 1036, 61442, 61443 is required. Each child of the last container is
        // cast to a container whose 61457 child may hold its placeholder atom.
        MContainer notesSlideRecords = (MContainer) notesContainer.findChild(1036);

        MContainer notesSlideRecords1 = (MContainer) notesSlideRecords.findChild(61442);

        MContainer notesOfficeArt = (MContainer) notesSlideRecords1
                .findChild(61443);

        MRecord[] notesSlideRecordArrays = notesOfficeArt.getChildren();

        for (int i = 0; i < notesOfficeArt.getChildCount(); ++i) {
            MContainer notesPhProTags = (MContainer) notesSlideRecordArrays[i];

            MContainer placeHolderAtom = (MContainer) notesPhProTags
                    .findChild(61457);

            if (placeHolderAtom != null) {
                OEPlaceholderAtom placeholder = (OEPlaceholderAtom) placeHolderAtom
                        .findChild(3011);

                // the notes body placeholder carries the notes text
                if (placeholder != null && placeholder.placeholderID == 0xC) {
                    MContainer notesRecProgTags = (MContainer) notesPhProTags
                            .findChild(61453);

                    if (notesRecProgTags != null) {
                        notes.setText(RecordUtil.getTextContainer(notesRecProgTags));
                    }
                }
            }
        }

        // A Notes object is set even when no body placeholder text was found.
        slide.setNotes(notes);
    }
}
