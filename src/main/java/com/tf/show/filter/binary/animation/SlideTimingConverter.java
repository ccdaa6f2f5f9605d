/*
 * Converts a slide's binary animation tag records into the SlideTiming document model: a tree of
 * time nodes (tnLst) and, when present, a paragraph build list (bldLst). The constructor finds the
 * "___PPT10" tag under child 5000 of the slide container and hands its first time-node-bearing
 * BinaryTagData to readTimeNode. readTimeNode recurses through the tree, turning each node into a
 * seq, one behavior kind (set, anim, animClr, animEffect, animMotion, animRot, animScale, cmd), a
 * media node or a plain par. It then attaches conditions, iteration, timing attributes, attribute
 * lists, children and sub nodes to that node. All behavior readers share readCommonBehavior, which
 * wraps the node's cTn and resolves shape, paragraph and slide targets. The media identity map and
 * color scheme given to the constructor are kept in fields for the media and color readers.
 */
package com.tf.show.filter.binary.animation;

import com.tf.drawing.IShape;
import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MRecord;
import com.tf.show.doc.Slide;
import com.tf.show.doc.SlideTiming;
import com.tf.show.doc.anim.AnimPercentage;
import com.tf.show.doc.anim.AnimTime;
import com.tf.show.doc.anim.CTBuildList;
import com.tf.show.doc.anim.CTEmbeddedWAVAudioFile;
import com.tf.show.doc.anim.CTEmpty;
import com.tf.show.doc.anim.CTIndexRange;
import com.tf.show.doc.anim.CTSlideTiming;
import com.tf.show.doc.anim.CTTLAnimVariant;
import com.tf.show.doc.anim.CTTLAnimateBehavior;
import com.tf.show.doc.anim.CTTLAnimateColorBehavior;
import com.tf.show.doc.anim.CTTLAnimateEffectBehavior;
import com.tf.show.doc.anim.CTTLAnimateMotionBehavior;
import com.tf.show.doc.anim.CTTLAnimateRotationBehavior;
import com.tf.show.doc.anim.CTTLAnimateScaleBehavior;
import com.tf.show.doc.anim.CTTLBehaviorAttributeNameList;
import com.tf.show.doc.anim.CTTLBuildParagraph;
import com.tf.show.doc.anim.CTTLByAnimateColorTransform;
import com.tf.show.doc.anim.CTTLByHslColorTransform;
import com.tf.show.doc.anim.CTTLByRgbColorTransform;
import com.tf.show.doc.anim.CTTLCommandBehavior;
import com.tf.show.doc.anim.CTTLCommonBehaviorData;
import com.tf.show.doc.anim.CTTLCommonMediaNodeData;
import com.tf.show.doc.anim.CTTLCommonTimeNodeData;
import com.tf.show.doc.anim.CTTLIterateData;
import com.tf.show.doc.anim.CTTLIterateIntervalPercentage;
import com.tf.show.doc.anim.CTTLIterateIntervalTime;
import com.tf.show.doc.anim.CTTLMediaNodeAudio;
import com.tf.show.doc.anim.CTTLMediaNodeVideo;
import com.tf.show.doc.anim.CTTLPoint;
import com.tf.show.doc.anim.CTTLSetBehavior;
import com.tf.show.doc.anim.CTTLShapeTargetElement;
import com.tf.show.doc.anim.CTTLTextTargetElement;
import com.tf.show.doc.anim.CTTLTimeAnimateValue;
import com.tf.show.doc.anim.CTTLTimeAnimateValueList;
import com.tf.show.doc.anim.CTTLTimeCondition;
import com.tf.show.doc.anim.CTTLTimeConditionList;
import com.tf.show.doc.anim.CTTLTimeNodeParallel;
import com.tf.show.doc.anim.CTTLTimeNodeSequence;
import com.tf.show.doc.anim.CTTLTimeTargetElement;
import com.tf.show.doc.anim.CTTLTriggerRuntimeNode;
import com.tf.show.doc.anim.CTTLTriggerTimeNodeID;
import com.tf.show.doc.anim.CTTimeNodeList;
import com.tf.show.doc.anim.CustomElement;
import com.tf.show.doc.anim.DocElement;
import com.tf.show.doc.anim.STIterateType;
import com.tf.show.doc.anim.STRelationshipId;
import com.tf.show.doc.anim.STTLAnimateBehaviorCalcMode;
import com.tf.show.doc.anim.STTLAnimateBehaviorValueType;
import com.tf.show.doc.anim.STTLAnimateColorDirection;
import com.tf.show.doc.anim.STTLAnimateColorSpace;
import com.tf.show.doc.anim.STTLAnimateEffectTransition;
import com.tf.show.doc.anim.STTLAnimateMotionBehaviorOrigin;
import com.tf.show.doc.anim.STTLAnimateMotionPathEditMode;
import com.tf.show.doc.anim.STTLBehaviorAccumulateType;
import com.tf.show.doc.anim.STTLBehaviorAdditiveType;
import com.tf.show.doc.anim.STTLBehaviorTransformType;
import com.tf.show.doc.anim.STTLCommandType;
import com.tf.show.doc.anim.STTLNextActionType;
import com.tf.show.doc.anim.STTLParaBuildType;
import com.tf.show.doc.anim.STTLTimeNodeFillType;
import com.tf.show.doc.anim.STTLTimeNodeMasterRelation;
import com.tf.show.doc.anim.STTLTimeNodePresetClassType;
import com.tf.show.doc.anim.STTLTimeNodeRestartType;
import com.tf.show.doc.anim.STTLTimeNodeType;
import com.tf.show.doc.anim.STTLTriggerEvent;
import com.tf.show.doc.anim.STTLTriggerRuntimeNode;
import com.tf.show.doc.anim.StringElement;
import com.tf.show.doc.binaryrecord.BinaryTagData;
import com.tf.show.doc.binaryrecord.CString;
import com.tf.show.doc.media.MediaData;
import com.tf.show.doc.text.TextElement;
import com.tf.show.doc.drawingmodel.ShowClientTextbox;
import com.tf.show.filter.binary.record.ColorSchemeAtom;
import com.tf.show.filter.binary.record.anim.BRAnimVariant;
import com.tf.show.filter.binary.record.anim.BRAnimateBehavior;
import com.tf.show.filter.binary.record.anim.BRAnimateBehaviorAttributes;
import com.tf.show.filter.binary.record.anim.BRAnimateColorBehavior;
import com.tf.show.filter.binary.record.anim.BRAnimateColorBehaviorAttributes;
import com.tf.show.filter.binary.record.anim.BRAnimateEffectBehavior;
import com.tf.show.filter.binary.record.anim.BRAnimateEffectBehaviorAttributes;
import com.tf.show.filter.binary.record.anim.BRAnimateMotionBehavior;
import com.tf.show.filter.binary.record.anim.BRAnimateRotationBehavior;
import com.tf.show.filter.binary.record.anim.BRAnimateRotationBehaviorAttributes;
import com.tf.show.filter.binary.record.anim.BRAnimateScaleBehavior;
import com.tf.show.filter.binary.record.anim.BRAnimateScaleBehaviorAttributes;
import com.tf.show.filter.binary.record.anim.BRAttributeList;
import com.tf.show.filter.binary.record.anim.BRBehaviorAttributeNameList;
import com.tf.show.filter.binary.record.anim.BRBuildAttributes;
import com.tf.show.filter.binary.record.anim.BRBuildList;
import com.tf.show.filter.binary.record.anim.BRBuildParagraph;
import com.tf.show.filter.binary.record.anim.BRBuildParagraphAttributes;
import com.tf.show.filter.binary.record.anim.BRCommandBehavior;
import com.tf.show.filter.binary.record.anim.BRCommandBehaviorAttributes;
import com.tf.show.filter.binary.record.anim.BRCommonBehaviorData;
import com.tf.show.filter.binary.record.anim.BRCommonBehaviorDataAttributes;
import com.tf.show.filter.binary.record.anim.BRCommonTimeNodeData;
import com.tf.show.filter.binary.record.anim.BRIterateData;
import com.tf.show.filter.binary.record.anim.BRSequenceAttributes;
import com.tf.show.filter.binary.record.anim.BRSetBehavior;
import com.tf.show.filter.binary.record.anim.BRShapeTarget;
import com.tf.show.filter.binary.record.anim.BRSlideTarget;
import com.tf.show.filter.binary.record.anim.BRSubTimeNode;
import com.tf.show.filter.binary.record.anim.BRTimeAnimateValue;
import com.tf.show.filter.binary.record.anim.BRTimeAnimateValueList;
import com.tf.show.filter.binary.record.anim.BRTimeCondition;
import com.tf.show.filter.binary.record.anim.BRTimeConditionAttributes;
import com.tf.show.filter.binary.record.anim.BRTimeNode;
import com.tf.show.filter.binary.record.anim.BRTimeTargetElement;
import com.tf.show.filter.binary.record.anim.BRTimingAttributes;

import java.util.List;
import java.util.Map;

/**
 * This class is to read slide timing record
 */
public final class SlideTimingConverter {

    /**
     * Holds the result; the constructor always assigns its element, which carries tnLst and bldLst
     * only when they were found.
     */
    SlideTiming                     timing;
    /**
     * Set to true by readTimeNodeList or readBuildList once a tag carrying a time node has been
     * read; it stays false for a slide without one, and same-package code can read it after
     * construction.
     */
    boolean                         timingFound = false;
    boolean                         dirty       = false;

    /**
     * The slide's drawing container; readTimeNodeList and readBuildList each search it for child
     * 5000 on their own.
     */
    private MContainer              container;
    /**
     * Maps a media reference id to its MediaData; readMediaTarget looks a sound target's shape id
     * up here to fill the sound name and the built-in flag.
     */
    private Map<Integer, MediaData> identityMap;
    /**
     * Passed to AnimVariantUtil.fillColorElement when building the from and to colors of color
     * animations.
     */
    private ColorSchemeAtom         colorScheme;

    /**
     * The fields must be assigned before the two readers run, because both use container and the
     * behavior readers use identityMap and colorScheme. The time node list is read before the
     * build list, and the build list is appended only when a time node list exists, so a bldLst
     * never appears without a tnLst and always follows it.
     */
    public SlideTimingConverter( MContainer container, Slide slide, Map<Integer, MediaData> imap,
                                 ColorSchemeAtom colorScheme ) {
        this.container = container;
        this.identityMap = imap;
        this.colorScheme = colorScheme;

        timing = new SlideTiming();
        CTTimeNodeList timeNode = readTimeNodeList( slide );
        CTBuildList buildNode = readBuildList();

        // A new timing element is created only when the fresh SlideTiming has none; when no time
        // node list is found the element stays childless but is still assigned.
        CTSlideTiming timingElem = timing.element;
        if ( timingElem == null ) {
            timingElem = new CTSlideTiming( "timing" );
        }
        if ( timeNode != null ) {
            timingElem.appendChildNode( timeNode );
            if ( buildNode != null ) {
                timingElem.appendChildNode( buildNode );
            }
        }
        timing.element = timingElem;
    }

    /**
     * Returns the bldLst for the first BinaryTagData in the "___PPT10" tag that has both a time
     * node and a build list, or null when there is no tag container, no such tag data, or the
     * build list record has no children. Each BRBuildParagraph child becomes one bldP carrying
     * shape id, group id, build type, level and background flags.
     */
    private CTBuildList readBuildList() {
        // tag container holding the binary animation data
        MContainer buildListData = (MContainer)container.findChild( 5000 );
        if ( buildListData == null ) {
            return null;
        }
        MRecord[] buildListDataArray = buildListData.getChildren();
        // The "___PPT10" tag is examined (the first record when none is named so), and it must be a
        // container.
        if ( buildListDataArray == null || !( buildListDataArray[ppt10Tag( buildListDataArray )] instanceof MContainer ) ) {
            return null;
        }
        // ppt10Tag is called again on the same unchanged array, so it yields the same index the
        // check above examined.
        MRecord[] childs = ( (MContainer)buildListDataArray[ppt10Tag( buildListDataArray )] ).getChildren();
        CTBuildList buildList = null;
        // Within the tag, a CString child whose text is not "___PPT10" stops the scan and the
        // method returns null; BinaryTagData children are the candidates; records of any other
        // kind are passed over.
        for ( MRecord elem : childs ) {
            if ( elem instanceof CString ) {
                if ( !( (CString)elem ).text.equals( "___PPT10" ) ) {
                    break;
                }
            } else if ( elem instanceof BinaryTagData ) {
                BinaryTagData buildData = (BinaryTagData)elem;
                // A build list is built only from a tag that also carries a time node. It is built
                // from the first such tag only.
                // a time node without a BuildList (only pictures animated) has no bldLst
                if ( buildData.getTimeNode() != null && buildData.buildList != null ) {
                    BRBuildList buildListRecord = buildData.buildList;
                    buildList = new CTBuildList( "bldLst" );

                    // Only BRBuildParagraph children become bldP elements; other children of the
                    // build list record add nothing.
                    for ( BinaryRecord buildListChild : (List<BinaryRecord>)buildListRecord.getChildren() ) {
                        if ( buildListChild instanceof BRBuildParagraph ) {
                            BRBuildParagraph bldpRec = (BRBuildParagraph)buildListChild;
                            CTTLBuildParagraph bldpElem = new CTTLBuildParagraph( "bldP" );
                            for ( BinaryRecord bldPChild : (List<BinaryRecord>)bldpRec.getChildren() ) {
                                // A bldP can receive its shape id and group id from a
                                // BRBuildAttributes child and its build settings from a
                                // BRBuildParagraphAttributes child, in whatever order they appear.
                                if ( bldPChild instanceof BRBuildAttributes ) {
                                    BRBuildAttributes buildAttr = (BRBuildAttributes)bldPChild;
                                    bldpElem.setShapeID( buildAttr.tgtID.value.longValue() );
                                    bldpElem.setGroupID( buildAttr.groupID.value.longValue() );
                                } else if ( bldPChild instanceof BRBuildParagraphAttributes ) {
                                    BRBuildParagraphAttributes bldPAttr = (BRBuildParagraphAttributes)bldPChild;
                                    BinaryField.SInt buildType = bldPAttr.buildType;
                                    // The binary build type is used directly as an index into
                                    // STTLParaBuildType.values(), so the record's numbering has to
                                    // match the enum's declaration order and the value has to lie
                                    // within the enum's range.
                                    bldpElem.setBuildTypes( STTLParaBuildType.values()[buildType.getFieldValue().intValue()] );
                                    // The build level is copied only when the build type equals
                                    // PARAGRAPH's ordinal; for any other build type it is left
                                    // unset.
                                    if ( buildType != null
                                         && ( buildType.value.intValue() == STTLParaBuildType.PARAGRAPH.ordinal() ) ) {
                                        bldpElem.setBuildLevel( bldPAttr.buildLevel.value );
                                    }
                                    // Only the byte value 1 turns on background animation; every
                                    // other value instead sets the auto-update animation
                                    // background flag to false and leaves animateBackground
                                    // untouched.
                                    if ( bldPAttr.animateBackground.getFieldValue().byteValue() == 1 ) {
                                        bldpElem.setAnimateBackground( true );
                                    } else {
                                        bldpElem.setAutoUpdateAnimationBackground( false );
                                    }
                                }
                            }
                            buildList.add( bldpElem );
                        }
                    }
                    // timingFound is set even when the result turns out null; a build list record
                    // with children but none of them BRBuildParagraph still yields an empty,
                    // non-null bldLst.
                    timingFound = true;
                    return buildListRecord.getChildren().size() == 0 ? null : buildList;
                }
            }
        }
        return null;
    }

    /**
     * The index of the "___PPT10" tag among the children of the slide's ProgTags (5000): any child,
     * not only the first (a string tag or a "___PPT9" tag may come first); 0 when none is named so.
     */
    private static int ppt10Tag( MRecord[] tags ) {
        // A child matches when it is a container whose child 4026 is a CString reading "___PPT10";
        // the first match wins. For children [string tag, "___PPT9" container, "___PPT10"
        // container] the result is 2.
        for ( int i = 0; i < tags.length; i++ ) {
            if ( tags[i] instanceof MContainer && ( (MContainer)tags[i] ).findChild( 4026 ) instanceof CString
                 && ( (CString)( (MContainer)tags[i] ).findChild( 4026 ) ).text.equals( "___PPT10" ) ) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Builds the cBhvr element shared by every behavior reader. The given cTn is attached first;
     * then flagged additive, accumulate and transform settings, the target element, the attribute
     * name list and the runtime context follow. When one time node holds several behavior records,
     * the same cTn object is passed in for each of them.
     */
    private CTTLCommonBehaviorData readCommonBehavior( Slide slide, BRCommonBehaviorData comBehaviorRec,
                                                       CTTLCommonTimeNodeData cTimeNode ) {
        CTTLCommonBehaviorData cBehavior = new CTTLCommonBehaviorData( "cBhvr" );
        cBehavior.appendChildNode( cTimeNode );

        BRCommonBehaviorDataAttributes comBehaviorData = comBehaviorRec.getAttributes();
        if ( comBehaviorData != null ) {
            // Bit 0 gates additive, bit 1 accumulate and bit 3 transform type; bit 2 is not read
            // here. For flags 9 (bits 0 and 3) only additive and transform type are set.
            int propertiesFlag = comBehaviorData.propertyFlags.getFieldValue();
            if ( AnimVariantUtil.isFlagSet( propertiesFlag, 0 ) ) {
                // Additive values 0 to 4 map to base, sum, replace, multiply and none; any other
                // value leaves additive unset.
                switch ( comBehaviorData.additive.getFieldValue() ) {
                    case 0:
                        cBehavior.setAdditive( STTLBehaviorAdditiveType.BASE );
                        break;
                    case 1:
                        cBehavior.setAdditive( STTLBehaviorAdditiveType.SUM );
                        break;
                    case 2:
                        cBehavior.setAdditive( STTLBehaviorAdditiveType.REPLACE );
                        break;
                    case 3:
                        cBehavior.setAdditive( STTLBehaviorAdditiveType.MULTIPLY );
                        break;
                    case 4:
                        cBehavior.setAdditive( STTLBehaviorAdditiveType.NONE );
                }
            }
            if ( AnimVariantUtil.isFlagSet( propertiesFlag, 1 ) ) {
                // Only accumulate values 0 and 1 are mapped; other values leave it unset, as
                // transform values other than 0 and 1 do below.
                switch ( comBehaviorData.accumulate.getFieldValue() ) {
                    case 0:
                        cBehavior.setAccumulate( STTLBehaviorAccumulateType.NONE );
                        break;
                    case 1:
                        cBehavior.setAccumulate( STTLBehaviorAccumulateType.ALWAYS );
                        break;
                }
            }
            if ( AnimVariantUtil.isFlagSet( propertiesFlag, 3 ) ) {
                switch ( comBehaviorData.transformType.getFieldValue() ) {
                    case 0:
                        cBehavior.setTransformType( STTLBehaviorTransformType.POINT );
                        break;
                    case 1:
                        cBehavior.setTransformType( STTLBehaviorTransformType.IMAGE );
                }
            }
        }
        BRTimeTargetElement comBehTgtRec = comBehaviorRec.getTargetElement();
        if ( comBehTgtRec != null ) {
            CTTLTimeTargetElement timeTargetElement = new CTTLTimeTargetElement( "tgtEl" );
            // Each BRShapeTarget under the target record yields its own spTgt, which is handed to
            // setShapeTarget in record order.
            List<BRShapeTarget> refs = (List<BRShapeTarget>)( comBehTgtRec.findAllChildren( BRShapeTarget.class ) );
            for ( BRShapeTarget ref : refs ) {
                CTTLShapeTargetElement shapeElem = new CTTLShapeTargetElement( "spTgt" );

                Long shapeID = ref.shapeID.getFieldValue();
                shapeElem.setShapeID( shapeID );

                // A text sub-target is built only when neither data field is -1; -1 in either
                // leaves a plain shape target.
                if ( ref.data0.value.intValue() != -1
                     && ref.data1.value.intValue() != -1 ) {
                    // For type 2, data0 and data1 are character offsets compared with the start
                    // and end offsets of the shape's paragraphs to find a paragraph index range.
                    // With paragraphs spanning 0–10, 10–25 and 25–40, offsets 10 and 40 match
                    // paragraph 1's start, then the inner loop finds paragraph 2's end, giving pRg
                    // 1 to 2.
                    if ( ref.type.value == BinaryField.SInt.of( 2 ).value ) {
                        long index0 = ref.data0.value.intValue();
                        long index1 = ref.data1.value.intValue();
                        // With no slide, or no shape with this id in the slide's shape list, no
                        // txEl is produced and only the shape id is kept.
                        if ( slide != null ) {
                            IShape shape = slide.getShapeList().getShape( shapeID.longValue() );
                            if ( shape != null ) {
                                TextElement paras = ( (ShowClientTextbox)shape.getClientTextbox() ).getDocument().getParagraphs();
                                for ( int i = 0; i < paras.getElementCount(); ++i ) {
                                    TextElement para = paras.getElement( i );
                                    int index_t0 = para.getStartOffset();
                                    int index_t1 = para.getEndOffset();

                                    // Only a paragraph whose start offset equals data0 opens a
                                    // range; if none matches, no text element is attached.
                                    if ( index_t0 == index0 ) {
                                        CTTLTextTargetElement textElem = new CTTLTextTargetElement( "txEl" );
                                        CTIndexRange pRgElem = new CTIndexRange( "pRg" );
                                        pRgElem.setStart( new Long( i ) );
                                        // When the same paragraph also ends at data1, the range is
                                        // that single paragraph, e.g. start 1 and end 1.
                                        if ( index_t1 == index1 ) {
                                            pRgElem.setEnd( new Long( i ) );
                                            textElem.setParagraphTextRange( pRgElem );
                                            shapeElem.setTextElement( textElem );
                                            break;
                                        } else {
                                            // The search for the end paragraph continues from the
                                            // start paragraph itself; if no paragraph ends exactly
                                            // at data1, the pRg is never attached, and the outer
                                            // loop ends either way.
                                            for ( ; i < paras.getElementCount(); ++i ) {
                                                if ( paras.getElement( i ).getEndOffset() == index1 ) {
                                                    pRgElem.setEnd( new Long( i ) );
                                                    textElem.setParagraphTextRange( pRgElem );
                                                    shapeElem.setTextElement( textElem );
                                                    break;
                                                }
                                            }
                                            break;
                                        }
                                    }
                                }
                            }
                        }

                    } else if ( ref.type.value == BinaryField.SInt.of( 8 ).value ) {
                        CTTLTextTargetElement textElem = new CTTLTextTargetElement( "txEl" );
                        CTIndexRange ranElem = new CTIndexRange( "charRg" );
                        ranElem.setStart( 4294967295l );
                        ranElem.setEnd( 4294967295l );
                        textElem.setCharacterRange( ranElem );
                        shapeElem.setTextElement( textElem );
                    }
                }
                timeTargetElement.setShapeTarget( shapeElem );
            }

            // Any BRSlideTarget child adds an empty sldTgt to the same target element, alongside
            // whatever shape targets were set.
            if ( comBehTgtRec.findAllChildren( BRSlideTarget.class ).size() > 0 ) {
                timeTargetElement.setSlideTarget( new CTEmpty( "sldTgt" ) );
            }
            cBehavior.setTargetElement( timeTargetElement );
        }

        BRBehaviorAttributeNameList attrList = comBehaviorRec.getAttributeNameList();
        if ( attrList != null ) {
            CTTLBehaviorAttributeNameList attrNameList = new CTTLBehaviorAttributeNameList( "attrNameLst" );
            // Each attribute name is cast to String, so every variant in this list has to convert
            // to a String value.
            for ( BRAnimVariant attr : attrList.getAttributeNames() ) {
                Object attrName = AnimVariantUtil.getValue( attr );
                StringElement stringElem = new StringElement( "attrName" );
                stringElem.setTextContent( (String)attrName );
                attrNameList.add( stringElem );
            }
            cBehavior.setAttributeNameList( attrNameList );
        }

        BRAttributeList attList = comBehaviorRec.getAttributeList();
        if ( attList != null ) {
            // Only a String-valued variant with instance 2 becomes the runtime context; each match
            // calls setRuntimeContext again in list order.
            for ( BRAnimVariant att : attList.getVariants() ) {
                Object attValue = AnimVariantUtil.getValue( att );
                if ( attValue != null && ( attValue instanceof String ) && att.getInstance() == 2 ) {
                    cBehavior.setRuntimeContext( (String)attValue );
                }
            }
        }

        return cBehavior;
    }

    /**
     * Returns null when the record is null; otherwise builds a cTn from the property flags. Bit 0
     * gates fill, bit 1 restart and bit 4 duration. When talSubTimeNode is true (as for sub time
     * nodes) the node is instead marked as next-click with after-effect, and the duration bit is
     * ignored.
     */
    private static CTTLCommonTimeNodeData readCommonTimeNode( BRCommonTimeNodeData ctnDataRec,
                                                              boolean talSubTimeNode ) {
        CTTLCommonTimeNodeData ctnData = null;
        if ( ctnDataRec != null ) {
            ctnData = new CTTLCommonTimeNodeData( "cTn" );
            int FLAG_FILLTYPE = ctnDataRec.propertiesSet.getFieldValue();

            if ( AnimVariantUtil.isFlagSet( FLAG_FILLTYPE, 0 ) ) {
                STTLTimeNodeFillType fillType = null;
                // Fill values 1 to 4 map to remove, freeze, hold and transition; 0 or any other
                // value leaves fill unset.
                switch ( ctnDataRec.fillType.getFieldValue() ) {
                    case 1:
                        fillType = STTLTimeNodeFillType.REMOVE;
                        break;
                    case 2:
                        fillType = STTLTimeNodeFillType.FREEZE;
                        break;
                    case 3:
                        fillType = STTLTimeNodeFillType.HOLD;
                        break;
                    case 4:
                        fillType = STTLTimeNodeFillType.TRANSITION;
                        break;
                }
                if ( fillType != null ) {
                    ctnData.setFill( fillType );
                }
            }

            if ( AnimVariantUtil.isFlagSet( FLAG_FILLTYPE, 1 ) ) {
                STTLTimeNodeRestartType restartType = null;
                // Restart values 1 and 3 both map to never; a value outside 0 to 3 leaves
                // restartType null, and that null is still passed to setRestart.
                switch ( ctnDataRec.restartType.getFieldValue() ) {
                    case 0:
                        restartType = STTLTimeNodeRestartType.ALWAYS;
                        break;
                    case 1:
                    case 3:
                        restartType = STTLTimeNodeRestartType.NEVER;
                        break;
                    case 2:
                        restartType = STTLTimeNodeRestartType.WHEN_NOT_ACTIVE;
                        break;
                }
                ctnData.setRestart( restartType );
            }
            if ( talSubTimeNode ) {
                ctnData.setMasterRelation( STTLTimeNodeMasterRelation.NEXT_CLICK );
                ctnData.setAfterEffect( true );
            } else if ( AnimVariantUtil.isFlagSet( FLAG_FILLTYPE, 4 ) ) {
                // A negative duration becomes "indefinite", zero leaves dur unset, and a positive
                // one is used as is, e.g. 500 becomes dur 500.
                long duration = ctnDataRec.duration.getFieldValue();
                if ( duration < 0 ) {
                    ctnData.setDuration( new AnimTime( "indefinite" ) );
                } else if ( duration > 0 ) {
                    ctnData.setDuration( new AnimTime( (int)duration ) );
                }
            }
        }
        return ctnData;
    }

    /**
     * Uses the same tag search as readBuildList and converts the root time node of the first
     * BinaryTagData that has one into a new tnLst; returns null when there is no tag container, no
     * such data, or the scan stops at a foreign tag name.
     */
    private CTTimeNodeList readTimeNodeList( Slide slide ) {
        // tag container holding the binary animation data
        MContainer timingData = (MContainer)container.findChild( 5000 );
        if ( timingData == null ) {
            return null;
        }
        MRecord[] timingDataArry = timingData.getChildren();
        if ( timingDataArry == null || !( timingDataArry[ppt10Tag( timingDataArry )] instanceof MContainer ) ) {
            return null;
        }
        MRecord[] childs = ( (MContainer)timingDataArry[ppt10Tag( timingDataArry )] ).getChildren();
        CTTimeNodeList tnLst = null;
        for ( MRecord elem : childs ) {
            if ( elem instanceof CString ) {
                if ( !( (CString)elem ).text.equals( "___PPT10" ) ) {
                    break;
                }
            } else if ( elem instanceof BinaryTagData ) {
                BinaryTagData timeNode = (BinaryTagData)elem;
                if ( timeNode.getTimeNode() != null ) {
                    BRTimeNode rootTimeNodeRecord = timeNode.getTimeNode();
                    tnLst = new CTTimeNodeList( "tnLst" );
                    // readTimeNode appends the converted root directly into tnLst and recurses
                    // into its children from there.
                    readTimeNode( slide, rootTimeNodeRecord, tnLst );
                    timingFound = true;
                    return tnLst;
                }
            }
        }
        return null;
    }

    /**
     * Converts one binary time node and appends the result to tnList. A node with sequence
     * attributes becomes a seq; otherwise the first behavior kind found, in a fixed order, decides
     * the element, falling back to a media node or a par. Timing attributes, the attribute list,
     * child nodes and sub time nodes are then added to the same cTn.
     */
    private void readTimeNode( Slide slide, BRTimeNode timeNode, CTTimeNodeList tnList ) {
        // Stays false, so this node's cTn is read without the sub-node defaults; sub time nodes
        // below pass its negation, true.
        boolean isJustTiming = false;
        CTTimeNodeList ctList = null;

        CTTLCommonTimeNodeData commonTimeNode = readCommonTimeNode( timeNode.getCommonTimeNodeData(), isJustTiming );

        if ( timeNode.getSequenceAttributes() != null ) { // sequence only.
            BRSequenceAttributes bRSequenceAtr = timeNode.getSequenceAttributes();
            CTTLTimeNodeSequence sequence = null;
            // This null check always succeeds because the enclosing branch already required
            // sequence attributes.
            if ( bRSequenceAtr != null ) {
                sequence = new CTTLTimeNodeSequence( "seq" );
                sequence.setConcurrent( bRSequenceAtr.concurrent.getFieldValue().booleanValue() );

                STTLNextActionType stNextAction = null;
                // Next action 0 and 1 map to none and seek; other values leave it unset.
                switch ( bRSequenceAtr.nextAction.getFieldValue() ) {
                    case 0:
                        stNextAction = STTLNextActionType.NONE;
                        break;
                    case 1:
                        stNextAction = STTLNextActionType.SEEK;
                        break;
                }
                if ( stNextAction != null ) {
                    sequence.setNextAction( stNextAction );
                }
            }
            // The seq is appended to the list first and the cTn becomes its child, so the seq is
            // the element that receives the conditions below.
            tnList.appendChildNode( sequence );
            sequence.appendChildNode( commonTimeNode );

            // Conditions are read against the seq rather than the cTn; readTimeConditions then
            // places start conditions and endSync on the seq's cTn child.
            readTimeNodeConditions( timeNode, sequence );

        } else { // sequence is not exist.
            // Only the first behavior kind present, in the order set, anim, animClr, animEffect,
            // animMotion, animRot, animScale, cmd, is converted; a node holding both set and anim
            // records yields only set elements.
            if ( timeNode.findAllChildren( BRSetBehavior.class ).size() > 0 ) {
                readSetBehaviors( slide, timeNode.findAllChildren( BRSetBehavior.class ), tnList, commonTimeNode );

            } else if ( timeNode.findAllChildren( BRAnimateBehavior.class ).size() > 0 ) {
                readAnimateBehaviors( slide, timeNode.findAllChildren( BRAnimateBehavior.class ), tnList,
                    commonTimeNode );

            } else if ( timeNode.findAllChildren( BRAnimateColorBehavior.class ).size() > 0 ) {
                readAnimateColorBehaviors( slide, timeNode.findAllChildren( BRAnimateColorBehavior.class ), tnList,
                    commonTimeNode );

            } else if ( timeNode.findAllChildren( BRAnimateEffectBehavior.class ).size() > 0 ) {
                readAnimateEffectBehaviors( slide, timeNode.findAllChildren( BRAnimateEffectBehavior.class ), tnList,
                    commonTimeNode );

            } else if ( timeNode.findAllChildren( BRAnimateMotionBehavior.class ).size() > 0 ) {
                readAnimateMotionBehaviors( slide, timeNode.findAllChildren( BRAnimateMotionBehavior.class ), tnList,
                    commonTimeNode );
            } else if ( timeNode.findAllChildren( BRAnimateRotationBehavior.class ).size() > 0 ) {
                readAnimateRotationBehaviors( slide, timeNode.findAllChildren( BRAnimateRotationBehavior.class ),
                    tnList, commonTimeNode );

            } else if ( timeNode.findAllChildren( BRAnimateScaleBehavior.class ).size() > 0 ) {
                readAnimateScaleBehaviors( slide, timeNode.findAllChildren( BRAnimateScaleBehavior.class ), tnList,
                    commonTimeNode );

            } else if ( timeNode.findAllChildren( BRCommandBehavior.class ).size() > 0 ) {
                readCommandBehaviors( slide, timeNode.findAllChildren( BRCommandBehavior.class ), tnList,
                    commonTimeNode );

            } else {
                // A node with no behavior records becomes an audio or video node when its target
                // is media, and otherwise a par that simply wraps the cTn.
                if ( !readMediaTarget( timeNode, tnList, commonTimeNode ) ) {
                    CTTLTimeNodeParallel parallel = new CTTLTimeNodeParallel( "par" );
                    tnList.add( parallel );
                    parallel.appendChildNode( commonTimeNode );
                }
            }
            // In these branches the conditions attach to the cTn itself rather than to a wrapper.
            readTimeNodeConditions( timeNode, commonTimeNode );
        }

        // Timing attribute names 0 to 5 each set one cTn value from the float; other names are
        // ignored.
        List<BRTimingAttributes> timingAttrs = timeNode.getTimingAttributes();
        if ( timingAttrs != null && timingAttrs.size() > 0 ) {
            for ( BRTimingAttributes timing : timingAttrs ) {
                Float oValue = timing.value.getFieldValue();
                switch ( timing.name.getFieldValue() ) {
                    case 0: // repeatCount
                        // A repeat count at or above AnimTime.INDEFINITE's value becomes
                        // indefinite; otherwise it is scaled by 1000, so 2.5 becomes 2500.
                        if ( oValue.longValue() >= AnimTime.INDEFINITE.value() ) {
                            commonTimeNode.setRepeatCount( AnimTime.INDEFINITE );
                        } else {
                            commonTimeNode.setRepeatCount( AnimTime.valueOf( (long)( oValue * 1000 ) ) );
                        }
                        break;
                    case 1: // repeatDuration
                        // The repeat duration is truncated to a whole number, so 1500.7 becomes
                        // 1500.
                        commonTimeNode.setRepeatDuration( AnimTime.valueOf( oValue.longValue() ) );
                        break;
                    case 2: // speed
                        // Speed is scaled by 100000, so 1.5 becomes 150000.
                        commonTimeNode.setSpeed( AnimPercentage.valueOf( (int)( 100000 * oValue ) ) );
                        break;
                    case 3: // accel
                        // Acceleration and deceleration use the same scale, so 0.25 becomes 25000;
                        // zero or negative results are not written.
                        int accel = (int)( 100000 * oValue );
                        if ( accel > 0 )
                            commonTimeNode.setAcceleration( AnimPercentage.valueOf( accel ) );
                        break;
                    case 4: // decel
                        int decel = (int)( 100000 * oValue );
                        if ( decel > 0 )
                            commonTimeNode.setDeceleration( AnimPercentage.valueOf( decel ) );
                        break;
                    case 5: // autoRev
                        // Auto reverse is set only for the exact value 1; any other value leaves
                        // it unset.
                        if ( oValue.floatValue() == 1 )
                            commonTimeNode.setAutoReverse( true );
                        break;
                }
            }
        }
        // readAttributeList reads this list without a null check, so the time node has to carry
        // one.
        BRAttributeList timeNodeAttr = timeNode.getTimeNodeAttributeList();
        readAttributeList( timeNodeAttr, commonTimeNode );

        // The first non-null child creates a single childTnLst under this cTn, and every following
        // child is converted into that same list in record order.
        List<BRTimeNode> children = timeNode.getChildTimeNodes();
        for ( BRTimeNode child : children ) {
            if ( child != null ) {
                if ( ctList == null ) {
                    ctList = new CTTimeNodeList( "childTnLst" );
                    commonTimeNode.appendChildNode( ctList );
                    readTimeNode( slide, child, ctList );
                } else {
                    readTimeNode( slide, child, ctList );
                }
            }
        }

        // Each sub time node record gets a new subTnLst handed to setSubTimeNodeList on this
        // node's cTn.
        List<BRSubTimeNode> subEffectRec = timeNode.findAllChildren( BRSubTimeNode.class );
        for ( BRSubTimeNode subTnRec : subEffectRec ) {
            if ( subTnRec != null ) {
                CTTimeNodeList ctListSub = new CTTimeNodeList( "subTnLst" );
                commonTimeNode.setSubTimeNodeList( ctListSub );

                // A sub record without common time node data leaves its subTnLst empty.
                BRCommonTimeNodeData ctnDataRec = (BRCommonTimeNodeData)subTnRec.findChild( BRCommonTimeNodeData.class );
                if ( ctnDataRec != null ) {
                    CTTLCommonTimeNodeData subCommon = readCommonTimeNode( ctnDataRec, !isJustTiming );
                    // Sub nodes use the same dispatch order as the main branch, but sub conditions
                    // are read only in the command branch and in the media/par fallback.
                    if ( subTnRec.findAllChildren( BRSetBehavior.class ).size() > 0 ) {
                        readSetBehaviors( slide, subTnRec.findAllChildren( BRSetBehavior.class ), ctListSub, subCommon );

                    } else if ( subTnRec.findAllChildren( BRAnimateBehavior.class ).size() > 0 ) {
                        readAnimateBehaviors( slide, subTnRec.findAllChildren( BRAnimateBehavior.class ), ctListSub,
                            subCommon );

                    } else if ( subTnRec.findAllChildren( BRAnimateColorBehavior.class ).size() > 0 ) {
                        readAnimateColorBehaviors( slide, subTnRec.findAllChildren( BRAnimateColorBehavior.class ),
                            ctListSub, subCommon );

                    } else if ( subTnRec.findAllChildren( BRAnimateEffectBehavior.class ).size() > 0 ) {
                        readAnimateEffectBehaviors( slide, subTnRec.findAllChildren( BRAnimateEffectBehavior.class ),
                            ctListSub, subCommon );

                    } else if ( subTnRec.findAllChildren( BRAnimateMotionBehavior.class ).size() > 0 ) {
                        readAnimateMotionBehaviors( slide, subTnRec.findAllChildren( BRAnimateMotionBehavior.class ),
                            ctListSub, subCommon );

                    } else if ( subTnRec.findAllChildren( BRAnimateRotationBehavior.class ).size() > 0 ) {
                        readAnimateRotationBehaviors( slide, subTnRec.findAllChildren( BRAnimateRotationBehavior.class ),
                            ctListSub, subCommon );

                    } else if ( subTnRec.findAllChildren( BRAnimateScaleBehavior.class ).size() > 0 ) {
                        readAnimateScaleBehaviors( slide, subTnRec.findAllChildren( BRAnimateScaleBehavior.class ),
                            ctListSub, subCommon );

                    } else if ( subTnRec.findAllChildren( BRCommandBehavior.class ).size() > 0 ) {
                        readCommandBehaviors( slide, subTnRec.findAllChildren( BRCommandBehavior.class ), ctListSub,
                            subCommon );
                        readSubTimeNodeConditions( subTnRec, subCommon );

                    } else {
                        if ( !readMediaTarget( subTnRec, ctListSub, subCommon ) ) {
                            CTTLTimeNodeParallel parallel = new CTTLTimeNodeParallel( "par" );
                            ctListSub.add( parallel );
                            parallel.appendChildNode( subCommon );
                        }
                        readSubTimeNodeConditions( subTnRec, subCommon );
                    }
                }
            }
        }
    }

    /**
     * Converts each non-null record into an anim element appended to ctList. Calc mode and value
     * type come from the attributes, by, from and to from string variants, cBhvr from
     * readCommonBehavior, and the key frames from the time animate value list.
     */
    private void readAnimateBehaviors( Slide slide, List<BRAnimateBehavior> animateBehaviorRecs,
                                       CTTimeNodeList ctList, CTTLCommonTimeNodeData commonTimeNode ) {

        for ( BRAnimateBehavior animateBehaviorRec : animateBehaviorRecs ) {
            if ( animateBehaviorRec != null ) {
                CTTLAnimateBehavior animation = new CTTLAnimateBehavior( "anim" );

                BRAnimateBehaviorAttributes behavior = animateBehaviorRec.getAttributes();
                STTLAnimateBehaviorCalcMode calcMode = null;
                // Calc mode values 0 to 2 map to discrete, linear and formula, and value types 0
                // to 2 to string, number and color; other values leave the attribute unset.
                switch ( behavior.calculationMode.getFieldValue() ) {
                    case 0:
                        calcMode = STTLAnimateBehaviorCalcMode.DISCRETE;
                        break;
                    case 1:
                        calcMode = STTLAnimateBehaviorCalcMode.LINEAR;
                        break;
                    case 2:
                        calcMode = STTLAnimateBehaviorCalcMode.FORMULA;
                        break;
                }
                if ( calcMode != null ) {
                    animation.setAttributeValue( "calcmode", calcMode );
                }

                STTLAnimateBehaviorValueType type = null;
                switch ( behavior.valueType.getFieldValue() ) {
                    case 0:
                        type = STTLAnimateBehaviorValueType.STRING;
                        break;
                    case 1:
                        type = STTLAnimateBehaviorValueType.NUMBER;
                        break;
                    case 2:
                        type = STTLAnimateBehaviorValueType.COLOR;
                        break;
                }
                if ( type != null ) {
                    animation.setAttributeValue( "valueType", type );
                }
                List<BinaryRecord> childRec = animateBehaviorRec.getChildren();

                for ( BinaryRecord elem : childRec ) {
                    if ( elem instanceof BRAnimVariant ) {
                        // Non-empty string variants directly under the record set by, from and to
                        // for instances 1, 2 and 3; variants with other instances or empty text
                        // are skipped.
                        Object value = AnimVariantUtil.getValue( BinaryField.String.class, (BRAnimVariant)elem );
                        if ( value != null ) {
                            String strValue = value.toString();
                            if ( !strValue.equals( "" ) ) {
                                switch ( ( (BRAnimVariant)elem ).getInstance() ) {
                                    case 1:
                                        animation.setBy( strValue );
                                        break;
                                    case 2:
                                        animation.setFrom( strValue );
                                        break;
                                    case 3:
                                        animation.setTo( strValue );
                                        break;
                                }
                            }
                        }
                    }
                }

                BRCommonBehaviorData commonBehabior = animateBehaviorRec.getCommonBehaviorData();
                if ( commonBehabior != null ) {
                    CTTLCommonBehaviorData cBehavior = readCommonBehavior( slide, commonBehabior, commonTimeNode );
                    animation.setBehaviorData( cBehavior );
                }

                BRTimeAnimateValueList tvalueList = animateBehaviorRec.getTimeAnimateValueList();
                if ( tvalueList != null ) {
                    CTTLTimeAnimateValueList tavList = new CTTLTimeAnimateValueList( "tavLst" );
                    List<BinaryRecord> tavRecs = tvalueList.getChildren();
                    for ( int i = 0; i < tavRecs.size(); i++ ) {
                        BinaryRecord tavRec = tavRecs.get( i );
                        if ( tavRec instanceof BRTimeAnimateValue ) {
                            BRTimeAnimateValue timeAnimaValue = (BRTimeAnimateValue)tavRec;
                            CTTLTimeAnimateValue tav = new CTTLTimeAnimateValue( "tav" );
                            // The key frame time is multiplied by 100, so a stored 500 becomes
                            // 50000.
                            tav.setTime( timeAnimaValue.time.getFieldValue().intValue() * 100 );

                            // A list of [tav t=0, variant 0, variant 1, tav t=1000, variant 0]
                            // yields two tav elements: the first with a value and a formula, the
                            // second with a value. Advancing i past each consumed variant keeps
                            // the outer loop from reading it again.
                            if ( i + 1 < tavRecs.size() ) {

                                // consume the variants that belong to this value, up to the next one
                                while ( i + 1 < tavRecs.size() ) {
                                    tavRec = tavRecs.get( i + 1 );
                                    if ( tavRec instanceof BRTimeAnimateValue ) {
                                        break;
                                    }
                                    if ( tavRec instanceof BRAnimVariant ) {
                                        // Instance 0 holds the key frame value and instance 1 its
                                        // formula; an empty formula is not written.
                                        if ( ( (BRAnimVariant)tavRec ).getInstance() == 0 ) {
                                            CTTLAnimVariant val = AnimVariantUtil.toAnimVariant( (BRAnimVariant)tavRec,
                                                "val" );
                                            if ( val != null ) {
                                                tav.setValue( val );
                                            }
                                        } else if ( ( (BRAnimVariant)tavRec ).getInstance() == 1 ) {
                                            Object formula = AnimVariantUtil.getValue( BinaryField.String.class,
                                                (BRAnimVariant)tavRec );
                                            if ( !formula.equals( "" ) ) {
                                                tav.setFormula( formula.toString() );
                                            }
                                        }
                                        i++;
                                    }
                                }
                            }

                            tavList.add( tav );
                        }
                    }
                    animation.setTimeAnimateValueList( tavList );
                }

                ctList.appendChildNode( animation );
            }
        }
    }

    /**
     * Each variant's instance selects which cTn attribute it sets, and the value is cast to the
     * type that case expects: Integer for display and node type, Float for volume. The media cases
     * act only when the cTn's parent is a cMediaNode, and full screen looks one level higher for a
     * video node; otherwise they do nothing.
     */
    private static void readAttributeList( BRAttributeList bRAttributeList, CTTLCommonTimeNodeData ctnData ) {
        List<BRAnimVariant> list = bRAttributeList.getVariants();
        for ( int i = 0; i < list.size(); i++ ) {
            BRAnimVariant brAnim = list.get( i );
            Object value = AnimVariantUtil.getValue( brAnim );
            switch ( brAnim.getInstance() ) {
                case 2:
                    // A display value of 0 sets display to true and any other value sets it to
                    // false.
                    if ( ( (Integer)value ).intValue() == 0 ) { // display
                        ctnData.setDisplay( true );
                    } else {
                        ctnData.setDisplay( false );
                    }
                    break;
                case 5:
                    // Instance 5 sets the same-click master relation whatever the value holds.
                    ctnData.setMasterRelation( STTLTimeNodeMasterRelation.SAME_CLICK ); // masterRel
                    break;
                case 9:
                    // Preset id and subtype are parsed from the value's string form, so the value
                    // has to print as an integer.
                    ctnData.setPresetID( Integer.valueOf( value.toString() ) );
                    break;
                case 10:
                    ctnData.setPresetSubtype( Integer.valueOf( value.toString() ) );
                    break;

                case 11: // preset class
                {
                    STTLTimeNodePresetClassType presetClass = null;
                    // Preset class 0 and any value outside 1 to 6 leave the class unset.
                    switch ( Integer.valueOf( value.toString() ) ) {
                        case 0:
                            presetClass = null;
                            break;
                        case 1:
                            presetClass = STTLTimeNodePresetClassType.ENTRANCE;
                            break;
                        case 2:
                            presetClass = STTLTimeNodePresetClassType.EXIT;
                            break;
                        case 3:
                            presetClass = STTLTimeNodePresetClassType.EMPHASIS;
                            break;
                        case 4:
                            presetClass = STTLTimeNodePresetClassType.PATH;
                            break;
                        case 5:
                            presetClass = STTLTimeNodePresetClassType.VERB;
                            break;
                        case 6:
                            presetClass = STTLTimeNodePresetClassType.MEDIA_CALL;
                            break;
                    }
                    if ( presetClass != null ) {
                        ctnData.setPresetClass( presetClass );
                    }
                }
                    break;

                case 16:
                    ctnData.setTimeFilter( value.toString() );
                    break;
                case 17:
                    ctnData.setEventFilter( value.toString() );
                    break;
                case 18:
                    DocElement modelTn = ctnData.getParentNode();
                    if ( modelTn instanceof CTTLCommonMediaNodeData ) {
                        // Show-when-stopped is true for the value "0" and false for anything else.
                        if ( value.toString().equals( "0" ) ) {
                            ( (CTTLCommonMediaNodeData)modelTn ).setShowWhenStopped( true );
                        } else {
                            ( (CTTLCommonMediaNodeData)modelTn ).setShowWhenStopped( false );
                        }
                    }

                    break;
                case 19:
                    if ( value instanceof Integer ) {
                        ctnData.setGroupID( ( (Integer)value ).intValue() );
                    }
                    break;
                case 20: // node type
                {
                    STTLTimeNodeType nodeType = null;
                    // Node type 0 and any value outside 1 to 9 leave the node type unset.
                    switch ( (Integer)value ) {
                        case 0:
                            nodeType = null;
                            break;
                        case 1:
                            nodeType = STTLTimeNodeType.CLICK_EFFECT;
                            break;
                        case 2:
                            nodeType = STTLTimeNodeType.WITH_EFFECT;
                            break;
                        case 3:
                            nodeType = STTLTimeNodeType.AFTER_EFFECT;
                            break;
                        case 4:
                            nodeType = STTLTimeNodeType.MAIN_SEQUENCE;
                            break;
                        case 5:
                            nodeType = STTLTimeNodeType.INTERACTIVE_SEQUENCE;
                            break;
                        case 6:
                            nodeType = STTLTimeNodeType.CLICK_PARAGRAPH;
                            break;
                        case 7:
                            nodeType = STTLTimeNodeType.WITH_GROUP;
                            break;
                        case 8:
                            nodeType = STTLTimeNodeType.AFTER_GROUP;
                            break;
                        case 9:
                            nodeType = STTLTimeNodeType.TIMING_ROOT;
                            break;
                    }
                    if ( nodeType != null ) {
                        ctnData.setNodeType( nodeType );
                    }
                }
                    break;

                case 22: // media volume
                    DocElement modelTnAudio = ctnData.getParentNode();
                    if ( modelTnAudio instanceof CTTLCommonMediaNodeData ) {
                        ( (CTTLCommonMediaNodeData)modelTnAudio ).setVolume( AnimPercentage.valueOf( ( (Float)value ).floatValue() ) );
                    }
                    break;
                case 23: // media mute
                    DocElement modelTnMute = ctnData.getParentNode();
                    if ( modelTnMute instanceof CTTLCommonMediaNodeData ) {
                        // Mute is false only for the value "0" and true for anything else.
                        if ( value.toString().equals( "0" ) ) {
                            ( (CTTLCommonMediaNodeData)modelTnMute ).setMute( false );
                        } else {
                            ( (CTTLCommonMediaNodeData)modelTnMute ).setMute( true );
                        }
                    }
                    break;
                case 26: // full screen
                    // Goes from the cTn through its cMediaNode to the video element that
                    // readMediaTarget created.
                    DocElement modelTnFull = ctnData.getParentNode().getParentNode();
                    if ( modelTnFull instanceof CTTLMediaNodeVideo ) {
                        if ( value.toString().equals( "0" ) ) {
                            ( (CTTLMediaNodeVideo)modelTnFull ).setFullScreen( false );
                        } else {
                            ( (CTTLMediaNodeVideo)modelTnFull ).setFullScreen( true );
                        }
                    }
                    break;
                default:
                    // Unlisted instances are skipped and the loop moves on to the next variant.
                    continue;
            }
        }
    }

    /**
     * Sub time nodes take their conditions from their BRTimeCondition children, while time nodes
     * use getTimeConditions; in both, condition lists are added before the iterate elements.
     */
    private void readSubTimeNodeConditions( BRSubTimeNode bRSubTNRec, DocElement subCommonTimeNode ) {
        readTimeConditions( bRSubTNRec.findAllChildren( BRTimeCondition.class ), subCommonTimeNode );
        readIterateData( bRSubTNRec.findAllChildren( BRIterateData.class ), subCommonTimeNode );
    }

    private void readTimeNodeConditions( BRTimeNode timeNode, DocElement timeNodeData ) {
        readTimeConditions( timeNode.getTimeConditions(), timeNodeData );
        readIterateData( timeNode.findAllChildren( BRIterateData.class ), timeNodeData );
    }

    /**
     * Each record appends one iterate element. Bit 0 gates the direction (0 means backwards), bit
     * 1 the iterate type, and the interval is written only when bits 2 and 3 are both set, as
     * tmAbs for interval type 0 or tmPct for type 1.
     */
    private static void readIterateData( List<BRIterateData> bRIterDataRecs, DocElement timeNodeData ) {
        if ( bRIterDataRecs.size() == 0 ) {
            return;
        }
        for ( BRIterateData brIterDataRec : bRIterDataRecs ) {
            CTTLIterateData iterData = new CTTLIterateData( "iterate" );
            if ( AnimVariantUtil.isFlagSet( brIterDataRec.iterateFlags.getFieldValue(), 0 ) ) {
                if ( brIterDataRec.direction.getFieldValue() == 0 ) {
                    iterData.setBackwards( true );
                }
            }
            if ( AnimVariantUtil.isFlagSet( brIterDataRec.iterateFlags.getFieldValue(), 1 ) ) {
                // Iterate types 0 to 2 map to element, word and letter; other values leave the
                // type unset.
                switch ( brIterDataRec.type.getFieldValue() ) {
                    case 0:
                        iterData.setIterateType( STIterateType.ELEMENT );
                        break;
                    case 1:
                        iterData.setIterateType( STIterateType.WORD );
                        break;
                    case 2:
                        iterData.setIterateType( STIterateType.LETTER );
                        break;
                }
            }

            Float interval = null;
            if ( AnimVariantUtil.isFlagSet( brIterDataRec.iterateFlags.getFieldValue(), 2 ) ) {
                interval = brIterDataRec.interval.getFieldValue();
            }

            if ( AnimVariantUtil.isFlagSet( brIterDataRec.iterateFlags.getFieldValue(), 3 ) ) {
                if ( interval != null ) {
                    if ( brIterDataRec.intervalType.getFieldValue() == 0 ) {
                        CTTLIterateIntervalTime tmAbs = new CTTLIterateIntervalTime( "tmAbs" );
                        // An absolute interval is scaled by 1000, so 0.5 becomes 500.
                        tmAbs.setTime( AnimTime.valueOf( (long)( (float)interval * 1000 ) ) );
                        iterData.setTimeAbsolute( tmAbs );
                    } else if ( brIterDataRec.intervalType.getFieldValue() == 1 ) {
                        CTTLIterateIntervalPercentage tmPct = new CTTLIterateIntervalPercentage( "tmPct" );
                        // A percentage interval is divided by 100, so 50 becomes 0.5 before
                        // AnimPercentage.valueOf.
                        tmPct.setValue( AnimPercentage.valueOf( ( (float)interval ) / 100 ) );
                        iterData.setTimePercentage( tmPct );
                    }
                }
            }
            timeNodeData.appendChildNode( iterData );
        }
    }

    /**
     * Returns true only when the record's target is a shape target of type 3 (audio) or 4 (video).
     * In that case it appends an audio or video node whose cMediaNode wraps the given cTn, reads
     * the attribute lists, and targets either a sound by reference id or a shape.
     */
    private boolean readMediaTarget( BinaryContainer commonTimeNodeRec, CTTimeNodeList ctList, DocElement cTNData ) {
        BinaryRecord timeTargetRec = commonTimeNodeRec.findChildByType( BinaryRecordType.TIME_TARGET_ELEMENT );
        boolean isMedia = false;

        if ( timeTargetRec != null ) {
            BinaryRecord shapeTargetRec = ( (BRTimeTargetElement)timeTargetRec ).findChildByType( BinaryRecordType.SHAPE_TARGET );
            // A missing target, or one that is not a BRShapeTarget, makes the caller fall back to
            // a par.
            if ( shapeTargetRec == null || !( shapeTargetRec instanceof BRShapeTarget ) ) {
                return isMedia;
            }
            BRShapeTarget br = ( (BRShapeTarget)shapeTargetRec );

            CTTLCommonMediaNodeData cMediaNode = null;
            switch ( br.type.getFieldValue() ) {
                case 3:
                    CTTLMediaNodeAudio mediaAudio = new CTTLMediaNodeAudio( "audio" );
                    cMediaNode = new CTTLCommonMediaNodeData( "cMediaNode" );
                    mediaAudio.setMediaNodeData( cMediaNode );
                    ctList.add( mediaAudio );
                    cMediaNode.appendChildNode( cTNData );
                    isMedia = true;
                    break;
                case 4:
                    CTTLMediaNodeVideo mediaVideo = new CTTLMediaNodeVideo( "video" );
                    cMediaNode = new CTTLCommonMediaNodeData( "cMediaNode" );
                    mediaVideo.setMediaNodeData( cMediaNode );
                    ctList.add( mediaVideo );
                    cMediaNode.appendChildNode( cTNData );
                    isMedia = true;
                    break;
            }
            if ( cMediaNode != null ) {
                // The cTn is attached to the cMediaNode before these lists are read, so the media
                // cases in readAttributeList find it as the cTn's parent.
                List<BRAttributeList> listAttrs = commonTimeNodeRec.findAllChildren( BRAttributeList.class );
                for ( BRAttributeList attr : listAttrs ) {
                    readAttributeList( attr, (CTTLCommonTimeNodeData)cTNData );
                }

                CTTLTimeTargetElement timeTarget = new CTTLTimeTargetElement( "tgtEl" );

                BRShapeTarget sTarget = (BRShapeTarget)shapeTargetRec;

                // Reference type 2 means a sound target: the shape id, e.g. 7, becomes
                // relationship id "7" and the custom object 7, and it is also the key looked up in
                // identityMap.
                if ( sTarget.refType.getFieldValue().intValue() == 2 ) {
                    Long sourceRefID = sTarget.shapeID.getFieldValue();
                    MediaData media = identityMap.get( sourceRefID.intValue() );
                    CTEmbeddedWAVAudioFile sndTgt = new CTEmbeddedWAVAudioFile( "sndTgt" );
                    timeTarget.setSoundTarget( sndTgt );
                    sndTgt.setTargetAudioRelationshipID( new STRelationshipId( sourceRefID.toString() ) );

                    sndTgt.setCustomObject( Integer.valueOf( sourceRefID.toString() ) );
                    // Without a matching MediaData the sound name and built-in flag stay unset; a
                    // MediaData with a builtInId marks the sound as a recognized built-in sound.
                    if ( media != null ) {
                        sndTgt.setSoundName( media.name );
                        if ( media.builtInId != null ) {
                            sndTgt.setRecognizedBuiltInSound( true );
                        }
                    }
                } else {
                    CTTLShapeTargetElement targetShape = new CTTLShapeTargetElement( "spTgt" );
                    timeTarget.setShapeTarget( targetShape );
                    targetShape.setShapeID( sTarget.shapeID.getFieldValue() );
                }
                cMediaNode.setTargetElement( timeTarget );
            }
        }
        return isMedia;
    }

    /**
     * Converts each non-null record into an animClr appended to ctList. Flag bit 3 picks the color
     * space and bit 4 the direction; bits 0, 1 and 2 gate by, from and to.
     */
    private void readAnimateColorBehaviors( Slide slide, List<BRAnimateColorBehavior> animateBehaviorRecs,
                                            CTTimeNodeList ctList, CTTLCommonTimeNodeData commonTimeNode ) {

        for ( BRAnimateColorBehavior animateBehaviorRec : animateBehaviorRecs ) {
            if ( animateBehaviorRec != null ) {
                CTTLAnimateColorBehavior animateColor = new CTTLAnimateColorBehavior( "animClr" );

                BRAnimateColorBehaviorAttributes animAttr = animateBehaviorRec.getAttributes();

                STTLAnimateColorSpace colorSpace = null;
                // Bit 3 selects HSL, otherwise RGB, so a color space is always set; bit 4 likewise
                // always sets clockwise or counter-clockwise.
                if ( AnimVariantUtil.isFlagSet( animAttr.flags.getFieldValue(), 3 ) ) {
                    colorSpace = STTLAnimateColorSpace.HSL;
                } else {
                    colorSpace = STTLAnimateColorSpace.RGB;
                }
                if ( colorSpace != null ) {
                    animateColor.setColorSpace( colorSpace );
                }

                if ( AnimVariantUtil.isFlagSet( animAttr.flags.getFieldValue(), 4 ) ) {
                    animateColor.setDirection( STTLAnimateColorDirection.CLOCKWISE );
                } else {
                    animateColor.setDirection( STTLAnimateColorDirection.COUNTER_CLOCKWISE );
                }

                BRCommonBehaviorData commonBehabior = animateBehaviorRec.getCommonBehaviorData();
                if ( commonBehabior != null ) {
                    CTTLCommonBehaviorData cBehavior = readCommonBehavior( slide, commonBehabior, commonTimeNode );
                    animateColor.setBehaviorData( cBehavior );
                }

                ColorSchemeAtom cs = colorScheme;
                int flags = animAttr.flags.getFieldValue();

                if ( AnimVariantUtil.isFlagSet( flags, 0 ) ) {
                    CTTLByAnimateColorTransform by = new CTTLByAnimateColorTransform( "by" );
                    Integer[] colorData = animAttr.by.getFieldValue();

                    // The first entry of the by data picks the model: 0 writes RGB components
                    // unscaled, 1 writes HSL with hue times 84705 and saturation and lightness
                    // times 392, so a hue of 10 becomes 847050 and a saturation of 255 becomes
                    // 99960. Any other model leaves the by element empty.
                    switch ( colorData[0] ) {
                        case 0:
                            CTTLByRgbColorTransform rgb = new CTTLByRgbColorTransform( "rgb" );

                            rgb.setRed( AnimPercentage.valueOf( colorData[1].intValue() ) );
                            rgb.setGreen( AnimPercentage.valueOf( colorData[2].intValue() ) );
                            rgb.setBlue( AnimPercentage.valueOf( colorData[3].intValue() ) );
                            by.setRGB( rgb );
                            break;

                        case 1:
                            CTTLByHslColorTransform hsl = new CTTLByHslColorTransform( "hsl" );
                            hsl.setHue( colorData[1].intValue() * 84705 );
                            hsl.setSaturation( AnimPercentage.valueOf( colorData[2].intValue() * 392 ) );
                            hsl.setLightness( AnimPercentage.valueOf( colorData[3].intValue() * 392 ) );
                            by.setHSL( hsl );
                            break;

                    }
                    animateColor.setBy( by );
                }

                if ( AnimVariantUtil.isFlagSet( flags, 1 ) ) {
                    CustomElement from = new CustomElement( "from" );
                    animateColor.setFrom( from );
                    Integer[] colorData = animAttr.from.getFieldValue();
                    // From and to colors are filled from their data and the slide's color scheme
                    // by the shared helper.
                    AnimVariantUtil.fillColorElement( colorData, from, cs );
                }

                if ( AnimVariantUtil.isFlagSet( flags, 2 ) ) {
                    CustomElement to = new CustomElement( "to" );
                    animateColor.setTo( to );
                    Integer[] colorData = animAttr.to.getFieldValue();
                    AnimVariantUtil.fillColorElement( colorData, to, cs );
                }

                ctList.appendChildNode( animateColor );
            }
        }
    }

    /**
     * Converts each condition record that has attributes into a cond and files it by the record's
     * instance: start, end, next, prev or endsync. Condition type 1 adds a target element, 2 a
     * time node id and 3 a runtime trigger node; the event and delay are set for every type.
     */
    private static void readTimeConditions( List<BRTimeCondition> bRTimeCondRecs, DocElement timingNode ) {
        if ( bRTimeCondRecs.size() == 0 ) {
            return;
        }

        for ( BRTimeCondition timeCondRec : bRTimeCondRecs ) {
            BRTimeConditionAttributes condAttr = timeCondRec.getAttributes();

            if ( condAttr != null ) {
                CTTLTimeCondition cond = new CTTLTimeCondition( "cond" );
                switch ( condAttr.type.getFieldValue() ) {
                    case 1:
                        BRTimeTargetElement timeTgtRec = timeCondRec.getTargetElement();

                        if ( timeTgtRec != null ) {
                            // When both a slide target and shape targets are present, the shape
                            // target's element is set second, and only the first shape target
                            // record is used.
                            if ( timeTgtRec.findAllChildren( BRSlideTarget.class ).size() > 0 ) {
                                CTTLTimeTargetElement targetElement = new CTTLTimeTargetElement( "tgtEl" );
                                CTEmpty empty = new CTEmpty( "sldTgt" );
                                targetElement.setSlideTarget( empty );
                                cond.setTargetElement( targetElement );
                            }

                            List<BRShapeTarget> shapeRecs = timeTgtRec.findAllChildren( BRShapeTarget.class );
                            if ( shapeRecs.size() > 0 ) {
                                BRShapeTarget shape = shapeRecs.get( 0 );
                                CTTLTimeTargetElement targetElement = new CTTLTimeTargetElement( "tgtEl" );
                                CTTLShapeTargetElement shapeTarget = new CTTLShapeTargetElement( "spTgt" );
                                shapeTarget.setShapeID( shape.shapeID.value );
                                targetElement.setShapeTarget( shapeTarget );
                                cond.setTargetElement( targetElement );
                            }
                        }
                        break;
                    case 2:
                        Integer conditionTriggerNode = condAttr.triggerNode.getFieldValue();
                        if ( conditionTriggerNode != null ) {
                            CTTLTriggerTimeNodeID timeNode = new CTTLTriggerTimeNodeID( "tn" );
                            timeNode.setValue( conditionTriggerNode.longValue() );
                            cond.setTimeNode( timeNode );
                        }
                        break;
                    case 3:
                        // The runtime trigger reads the same triggerNode field as type 2, mapping
                        // 0, 1 and 2 to first, last and all; other values attach no rtn.
                        Integer conditionTriggerRunTimeNode = condAttr.triggerNode.getFieldValue();
                        if ( conditionTriggerRunTimeNode != null ) {
                            CTTLTriggerRuntimeNode rtn = new CTTLTriggerRuntimeNode( "rtn" );

                            STTLTriggerRuntimeNode t = null;
                            switch ( conditionTriggerRunTimeNode ) {
                                case 0:
                                    t = STTLTriggerRuntimeNode.FIRST;
                                    break;
                                case 1:
                                    t = STTLTriggerRuntimeNode.LAST;
                                    break;
                                case 2:
                                    t = STTLTriggerRuntimeNode.ALL;
                                    break;
                            }

                            if ( t != null ) {
                                rtn.setValue( t );
                                cond.setRuntimeTriggerNode( rtn );
                            }
                        }
                        break;
                }

                STTLTriggerEvent tEvent = null;
                // Event values 1 to 11 are mapped; 0 or any other value leaves the trigger event
                // unset.
                switch ( condAttr.event.getFieldValue() ) {
                    case 1:
                        tEvent = STTLTriggerEvent.ON_BEGIN;
                        break;
                    case 2:
                        tEvent = STTLTriggerEvent.ON_END;
                        break;
                    case 3:
                        tEvent = STTLTriggerEvent.BEGIN;
                        break;
                    case 4:
                        tEvent = STTLTriggerEvent.END;
                        break;
                    case 5:
                        tEvent = STTLTriggerEvent.ON_CLICK;
                        break;
                    case 6:
                        tEvent = STTLTriggerEvent.ON_DOUBLE_CLICK;
                        break;
                    case 7:
                        tEvent = STTLTriggerEvent.ON_MOUSE_OVER;
                        break;
                    case 8:
                        tEvent = STTLTriggerEvent.ON_MOUSE_OUT;
                        break;
                    case 9:
                        tEvent = STTLTriggerEvent.ON_NEXT;
                        break;
                    case 10:
                        tEvent = STTLTriggerEvent.ON_PREVIOUS;
                        break;
                    case 11:
                        tEvent = STTLTriggerEvent.ON_STOP_AUDIO;
                        break;
                }

                if ( tEvent != null ) {
                    cond.setTriggerEvent( tEvent );
                }

                Long delay = condAttr.delay.getFieldValue();
                // A negative delay becomes "indefinite"; otherwise the delay is used as an int, so
                // 0 gives a delay of 0.
                if ( delay < 0 ) {
                    cond.setTriggerDelay( new AnimTime( "indefinite" ) );
                } else {
                    cond.setTriggerDelay( new AnimTime( delay.intValue() ) );
                }

                CTTLTimeConditionList condList;
                switch ( timeCondRec.getInstance() ) {
                    case 1: // start
                        // When the node has no stCondLst child yet, a node with no children gets
                        // the new list directly, while a node with children puts it under each
                        // CTTLCommonTimeNodeData child; that is how a seq's start conditions reach
                        // its cTn.
                        if ( timingNode.getChildNodes( "stCondLst" ).size() == 0 ) {
                            condList = new CTTLTimeConditionList( "stCondLst" );
                            condList.add( cond );
                            List<DocElement> CTN = timingNode.getChildNodes();
                            if ( CTN.size() == 0 ) {
                                timingNode.appendChildNode( condList );
                            } else {
                                for ( DocElement ctnElem : CTN ) {
                                    if ( ctnElem instanceof CTTLCommonTimeNodeData ) {
                                        ctnElem.appendChildNode( condList );
                                    }
                                }
                            }
                        } else {
                            condList = (CTTLTimeConditionList)timingNode.getChildNodes( "stCondLst" ).get( 0 );
                            condList.add( cond );
                        }
                        break;
                    case 2: // end
                        if ( timingNode.getChildNodes( "endCondLst" ).size() == 0 ) {
                            condList = new CTTLTimeConditionList( "endCondLst" );
                            condList.add( cond );
                            timingNode.appendChildNode( condList );
                        } else {
                            condList = (CTTLTimeConditionList)timingNode.getChildNodes( "endCondLst" ).get( 0 );
                            condList.add( cond );
                        }
                        break;
                    case 3: // next
                        if ( timingNode.getChildNodes( "nextCondLst" ).size() == 0 ) {
                            condList = new CTTLTimeConditionList( "nextCondLst" );
                            condList.add( cond );
                            timingNode.appendChildNode( condList );
                        } else {
                            condList = (CTTLTimeConditionList)timingNode.getChildNodes( "nextCondLst" ).get( 0 );
                            condList.add( cond );
                        }
                        break;
                    case 4: // prev
                        // A prev condition list has to come before the next condition list, so an
                        // existing nextCondLst is taken out and the first one is appended again
                        // after prevCondLst.
                        List<DocElement> nextListNode = null;
                        if ( timingNode.getChildNodes( "nextCondLst" ).size() > 0 ) {
                            nextListNode = timingNode.getChildNodes( "nextCondLst" );
                            timingNode.removeChildNode( "nextCondLst" );
                        }
                        if ( timingNode.getChildNodes( "prevCondLst" ).size() == 0 ) {
                            condList = new CTTLTimeConditionList( "prevCondLst" );
                            condList.add( cond );
                            timingNode.appendChildNode( condList );
                        } else {
                            condList = (CTTLTimeConditionList)timingNode.getChildNodes( "prevCondLst" ).get( 0 );
                            condList.add( cond );
                        }
                        if ( nextListNode != null ) {
                            timingNode.appendChildNode( nextListNode.get( 0 ) );
                        }
                        break;
                    case 5: // endsync
                        // The endSync copies the event and delay of the cond built above and is
                        // attached only to CTTLCommonTimeNodeData children, so a node without such
                        // children gets no endSync.
                        CTTLTimeCondition endsync = new CTTLTimeCondition( "endSync" );
                        STTLTriggerEvent catchEvent = cond.getTriggerEvent();
                        AnimTime catchTime = cond.getTriggerDelay();
                        endsync.setTriggerEvent( catchEvent );
                        endsync.setTriggerDelay( catchTime );
                        List<DocElement> list = timingNode.getChildNodes();
                        for ( DocElement ctnElem : list ) {
                            if ( ctnElem instanceof CTTLCommonTimeNodeData ) {
                                ctnElem.appendChildNode( endsync );
                            }
                        }
                }
            }
        }
    }

    /**
     * Converts each non-null record into an animEffect appended to ctList. Flag bit 0 gates the
     * transition and bit 2 the progress. The property list comes from the common behavior's
     * attribute list, and the filter and runtime context from variants directly under the record.
     */
    private void readAnimateEffectBehaviors( Slide slide, List<BRAnimateEffectBehavior> animateBehaviorRecs,
                                             CTTimeNodeList ctList, CTTLCommonTimeNodeData commonTimeNode ) {
        for ( BRAnimateEffectBehavior animateBehaviorRec : animateBehaviorRecs ) {
            if ( animateBehaviorRec != null ) {
                CTTLAnimateEffectBehavior animation = new CTTLAnimateEffectBehavior( "animEffect" );

                BRAnimateEffectBehaviorAttributes behavior = animateBehaviorRec.getAttributes();
                if ( AnimVariantUtil.isFlagSet( behavior.effectFlags.getFieldValue(), 0 ) ) {
                    // Transition values 0 to 2 map to in, out and none; other values leave it
                    // unset.
                    switch ( behavior.transition.getFieldValue() ) {
                        case 0:
                            animation.setTransition( STTLAnimateEffectTransition.IN );
                            break;
                        case 1:
                            animation.setTransition( STTLAnimateEffectTransition.OUT );
                            break;
                        case 2:
                            animation.setTransition( STTLAnimateEffectTransition.NONE );
                            break;
                    }
                }

                if ( AnimVariantUtil.isFlagSet( behavior.effectFlags.getFieldValue(), 2 ) ) {
                    BRAnimVariant progRec = animateBehaviorRec.getProgress();
                    animation.setProgress( AnimVariantUtil.toAnimVariant( progRec, "progress" ) );
                }

                BRCommonBehaviorData commonBehRec = animateBehaviorRec.getCommonBehaviorData();
                if ( commonBehRec != null ) {
                    CTTLCommonBehaviorData commonBeh = readCommonBehavior( slide, commonBehRec, commonTimeNode );
                    animation.setBehaviorData( commonBeh );

                    BRAttributeList listAttrs = commonBehRec.getAttributeList();
                    if ( listAttrs != null ) {
                        for ( BRAnimVariant variant : listAttrs.getVariants() ) {
                            Object attrValue = AnimVariantUtil.getValue( variant );
                            // Only a String-valued variant with instance 1 becomes the property
                            // list.
                            if ( attrValue != null && ( attrValue instanceof String ) && variant.getInstance() == 1 ) {
                                animation.setPropertyList( (String)attrValue );
                            }
                        }
                    }
                }

                List<BinaryRecord> refs = animateBehaviorRec.getChildren();
                for ( BinaryRecord ref : refs ) {
                    if ( ref != null && ( ref instanceof BRAnimVariant ) ) {
                        // The runtime context here is written into the cBhvr set above, so it
                        // relies on the record having common behavior data.
                        if ( ref.getInstance() == 1 ) { // filter data.
                            Object filter = AnimVariantUtil.getValue( (BRAnimVariant)ref );
                            if ( filter != null && filter instanceof String ) {
                                animation.setFilter( (String)filter );
                            }
                        } else if ( ref.getInstance() == 3 ) { // runtime context.
                            Object obj = AnimVariantUtil.getValue( (BRAnimVariant)ref );
                            if ( obj != null && obj instanceof String ) {
                                animation.getBehaviorData().setRuntimeContext( (String)obj );
                            }
                        }
                    }
                }
                ctList.appendChildNode( animation );
            }
        }
    }

    /**
     * Converts each non-null record into an animMotion appended to ctList; origin 1 and 2 map to
     * parent and layout, and 0 or any other value leaves it unset. The path edit mode is always
     * relative, and the path is set only when its variant yields a String.
     */
    private void readAnimateMotionBehaviors( Slide slide, List<BRAnimateMotionBehavior> animateBehaviorRecs,
                                             CTTimeNodeList ctList, CTTLCommonTimeNodeData commonTimeNode ) {
        for ( BRAnimateMotionBehavior animateBehaviorRec : animateBehaviorRecs ) {
            if ( animateBehaviorRec != null ) {
                CTTLAnimateMotionBehavior animation = new CTTLAnimateMotionBehavior( "animMotion" );

                STTLAnimateMotionBehaviorOrigin origin = null;
                switch ( animateBehaviorRec.getAttributes().origin.getFieldValue() ) {
                    case 0:
                        origin = null;
                        break;
                    case 1:
                        origin = STTLAnimateMotionBehaviorOrigin.PARENT;
                        break;
                    case 2:
                        origin = STTLAnimateMotionBehaviorOrigin.LAYOUT;
                        break;
                }
                if ( origin != null ) {
                    animation.setOrigin( origin );
                }

                animation.setPathEditMode( STTLAnimateMotionPathEditMode.RELATIVE );
                BRCommonBehaviorData commonBehRec = (BRCommonBehaviorData)animateBehaviorRec.findChild( BRCommonBehaviorData.class );
                if ( commonBehRec != null ) {
                    CTTLCommonBehaviorData commonBeh = readCommonBehavior( slide, commonBehRec, commonTimeNode );
                    animation.setBehaviorData( commonBeh );
                }

                Object path = AnimVariantUtil.getValue( animateBehaviorRec.getPath() );
                if ( path instanceof String ) {
                    animation.setPath( (String)path );
                }
                ctList.appendChildNode( animation );
            }
        }
    }

    /**
     * Converts each non-null record into an animRot appended to ctList, with flag bits 0, 1 and 2
     * gating by, from and to. Each value is multiplied by 60000, so 90 becomes 5400000 and -45
     * becomes -2700000.
     */
    private void readAnimateRotationBehaviors( Slide slide, List<BRAnimateRotationBehavior> animateBehaviorRecs,
                                               CTTimeNodeList ctList, CTTLCommonTimeNodeData commonTimeNode ) {

        for ( BRAnimateRotationBehavior animateBehaviorRec : animateBehaviorRecs ) {
            if ( animateBehaviorRec != null ) {
                CTTLAnimateRotationBehavior animation = new CTTLAnimateRotationBehavior( "animRot" );

                BRAnimateRotationBehaviorAttributes animRotationAttr = animateBehaviorRec.getAttributes();
                Integer flag = animRotationAttr.flags.getFieldValue();

                if ( AnimVariantUtil.isFlagSet( flag, 0 ) ) {
                    animation.setBy( animRotationAttr.by.getFieldValue().intValue() * 60000 );
                }

                if ( AnimVariantUtil.isFlagSet( flag, 1 ) ) {
                    animation.setFrom( animRotationAttr.from.getFieldValue().intValue() * 60000 );
                }

                if ( AnimVariantUtil.isFlagSet( flag, 2 ) ) {
                    animation.setTo( animRotationAttr.to.getFieldValue().intValue() * 60000 );
                }

                flag.intValue();

                BRCommonBehaviorData commonBehRec = animateBehaviorRec.getCommonBehaviorData();
                if ( commonBehRec != null ) {
                    CTTLCommonBehaviorData commonBeh = readCommonBehavior( slide, commonBehRec, commonTimeNode );
                    animation.setBehaviorData( commonBeh );
                }
                ctList.appendChildNode( animation );
            }
        }
    }

    /**
     * Converts each non-null record into a cmd appended to ctList. Bit 1 of propertiesUsed gates
     * the command type, with 0 to 2 mapped to event, call and verb. The command string is always
     * read, so the record has to carry a command variant.
     */
    private void readCommandBehaviors( Slide slide, List<BRCommandBehavior> animateBehaviorRecs,
                                       CTTimeNodeList ctList, CTTLCommonTimeNodeData commonTimeNode ) {
        for ( BRCommandBehavior animateBehaviorRec : animateBehaviorRecs ) {
            if ( animateBehaviorRec != null ) {
                CTTLCommandBehavior animation = new CTTLCommandBehavior( "cmd" );
                BRCommandBehaviorAttributes cmdAttr = animateBehaviorRec.getAttributes();
                cmdAttr.propertiesUsed.isSet( 0 );
                if ( cmdAttr.propertiesUsed.isSet( 1 ) ) {
                    STTLCommandType cmdType = null;
                    switch ( cmdAttr.commandType.value.intValue() ) {
                        case 0:
                            cmdType = STTLCommandType.EVENT;
                            break;
                        case 1:
                            cmdType = STTLCommandType.CALL;
                            break;
                        case 2:
                            cmdType = STTLCommandType.VERB;
                            break;
                    }
                    if ( cmdType != null ) {
                        animation.setCommandType( cmdType );
                    }
                }
                animation.setCommand( AnimVariantUtil.getValue( BinaryField.String.class, animateBehaviorRec.getCommand() ).toString() );

                BRCommonBehaviorData commonBehRec = animateBehaviorRec.getCommonBehaviorData();
                if ( commonBehRec != null ) {
                    CTTLCommonBehaviorData commonBeh = readCommonBehavior( slide, commonBehRec, commonTimeNode );
                    animation.setBehaviorData( commonBeh );
                }
                ctList.appendChildNode( animation );
            }
        }
    }

    /**
     * Converts each non-null record into an animScale appended to ctList, with cBhvr added before
     * the points. Flag bits 0, 1 and 2 gate by, from and to; each coordinate is divided by 100
     * before AnimPercentage.valueOf, so 150.0 becomes 1.5.
     */
    private void readAnimateScaleBehaviors( Slide slide, List<BRAnimateScaleBehavior> animateBehaviorRecs,
                                            CTTimeNodeList ctList, CTTLCommonTimeNodeData commonTimeNode ) {
        for ( BRAnimateScaleBehavior animateBehaviorRec : animateBehaviorRecs ) {
            if ( animateBehaviorRec != null ) {
                CTTLAnimateScaleBehavior animation = new CTTLAnimateScaleBehavior( "animScale" );
                BRAnimateScaleBehaviorAttributes animRotationAttr = animateBehaviorRec.getAttributes();

                BRCommonBehaviorData commonBehRec = animateBehaviorRec.getCommonBehaviorData();
                if ( commonBehRec != null ) {
                    CTTLCommonBehaviorData commonBeh = readCommonBehavior( slide, commonBehRec, commonTimeNode );
                    animation.setBehaviorData( commonBeh );
                }

                Integer flag = animRotationAttr.flags.getFieldValue();
                if ( AnimVariantUtil.isFlagSet( flag, 0 ) ) {
                    CTTLPoint by = new CTTLPoint( "by" );
                    Float[] value = animRotationAttr.by.getFieldValue();
                    by.setX( AnimPercentage.valueOf( value[0] / 100 ) );
                    by.setY( AnimPercentage.valueOf( value[1] / 100 ) );
                    animation.setBy( by );
                }

                if ( AnimVariantUtil.isFlagSet( flag, 1 ) ) {
                    CTTLPoint from = new CTTLPoint( "from" );
                    Float[] value = animRotationAttr.from.getFieldValue();
                    from.setX( AnimPercentage.valueOf( value[0] / 100 ) );
                    from.setY( AnimPercentage.valueOf( value[1] / 100 ) );
                    animation.setFrom( from );
                }

                if ( AnimVariantUtil.isFlagSet( flag, 2 ) ) {
                    CTTLPoint to = new CTTLPoint( "to" );
                    Float[] value = animRotationAttr.to.getFieldValue();
                    to.setX( AnimPercentage.valueOf( value[0] / 100 ) );
                    to.setY( AnimPercentage.valueOf( value[1] / 100 ) );
                    animation.setTo( to );
                }

                // When bit 3 is set, zoom content is written as false whatever the field holds;
                // when it is clear, nothing is written.
                if ( AnimVariantUtil.isFlagSet( flag, 3 ) ) {
                    animRotationAttr.zoomContents.getFieldValue().intValue();
                    animation.setZoomContent( Boolean.FALSE );
                }
                ctList.appendChildNode( animation );
            }
        }
    }

    /**
     * Converts each non-null record into a set element appended to ctList, with cBhvr from
     * readCommonBehavior and the to value converted from the record's to variant; the to value is
     * set even when the record carries no common behavior data.
     */
    private void readSetBehaviors( Slide slide, List<BRSetBehavior> animateBehaviorRecs, CTTimeNodeList ctList,
                                   CTTLCommonTimeNodeData commonTimeNode ) {
        for ( BRSetBehavior animateBehaviorRec : animateBehaviorRecs ) {
            if ( animateBehaviorRec != null ) {
                CTTLSetBehavior animation = new CTTLSetBehavior( "set" );
                animateBehaviorRec.getAttributes();

                BRCommonBehaviorData commonBehRec = animateBehaviorRec.getCommonBehaviorData();
                if ( commonBehRec != null ) {
                    CTTLCommonBehaviorData commonBeh = readCommonBehavior( slide, commonBehRec, commonTimeNode );
                    animation.setBehaviorData( commonBeh );
                }

                BRAnimVariant to = animateBehaviorRec.getTo();
                CTTLAnimVariant target = AnimVariantUtil.toAnimVariant( to, "to" );
                animation.setTo( target );

                ctList.appendChildNode( animation );
            }
        }
    }
}
