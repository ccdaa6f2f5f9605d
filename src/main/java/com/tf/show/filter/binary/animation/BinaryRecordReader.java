/*
 * Builds an in-memory tree of binary records from a stream that holds them back to back, each as
 * an 8-byte header followed by its body. readRecord is given a header the caller has already read
 * and creates the matching record object. For a container it then reads each child's header itself
 * and recurses. For an atom it reads the body and, for the animation atom classes it knows,
 * decodes it into typed fields through parseFields. The calls share no state but the stream
 * position, so every body must be consumed in order for the next header to line up, and failures
 * leave through sneakyThrow unchanged.
 */
package com.tf.show.filter.binary.animation;

import com.tf.show.filter.ShowFilterException;
import com.tf.show.filter.binary.record.anim.BRAnimVariant;
import com.tf.show.filter.binary.record.anim.BRAnimateBehaviorAttributes;
import com.tf.show.filter.binary.record.anim.BRAnimateColorBehaviorAttributes;
import com.tf.show.filter.binary.record.anim.BRAnimateEffectBehaviorAttributes;
import com.tf.show.filter.binary.record.anim.BRAnimateMotionBehaviorAttributes;
import com.tf.show.filter.binary.record.anim.BRAnimateRotationBehaviorAttributes;
import com.tf.show.filter.binary.record.anim.BRAnimateScaleBehaviorAttributes;
import com.tf.show.filter.binary.record.anim.BRBuildAttributes;
import com.tf.show.filter.binary.record.anim.BRBuildParagraphAttributes;
import com.tf.show.filter.binary.record.anim.BRCommandBehaviorAttributes;
import com.tf.show.filter.binary.record.anim.BRCommonBehaviorDataAttributes;
import com.tf.show.filter.binary.record.anim.BRCommonTimeNodeData;
import com.tf.show.filter.binary.record.anim.BRHashCodeAtom;
import com.tf.show.filter.binary.record.anim.BRIterateData;
import com.tf.show.filter.binary.record.anim.BRSequenceAttributes;
import com.tf.show.filter.binary.record.anim.BRSetBehaviorAttributes;
import com.tf.show.filter.binary.record.anim.BRShapeTarget;
import com.tf.show.filter.binary.record.anim.BRSlideTarget;
import com.tf.show.filter.binary.record.anim.BRTimeAnimateValue;
import com.tf.show.filter.binary.record.anim.BRTimeConditionAttributes;
import com.tf.show.filter.binary.record.anim.BRTimingAttributes;

import java.io.InputStream;

/**
 * The BinaryRecordReader contains static utility methods for reading 
 * Binary Records from streams.
 */
final class BinaryRecordReader {

	/**
	 *  Read two bytes, in little endian order, from the stream as an unsigned value.
	 * 
	 * @param in  The stream to read from
	 * @return  The unsigned short read from the stream
	 * @throws ShowFilterException if the end of the stream is reached
	 */
	private static int readLittleEndianShort(InputStream in) {
    	// Any IOException from read, or the end-of-stream ShowFilterException below, leaves
    	// through the catch and sneakyThrow unchanged, so this method needs no throws clause.
    	try{
	        // read returns 0 to 255 for a byte and -1 at end of stream; the first byte read is the
	        // low-order one.
	        int b1 = in.read();
	        int b2 = in.read();
	        
	        // Any -1 sets the sign bit of the OR, so one test catches end of stream on either
	        // read, including when only the second byte is missing.
	        if ((b1 | b2) < 0){
	            throw new ShowFilterException(1006);
	        }
	        // Little-endian assembly: bytes 0x34 then 0x12 give 0x34 + 0x1200 = 0x1234, that is
	        // 4660; the result always lies in 0 to 65535 because both bytes are non-negative by
	        // this point.
	        return ((b1 << 0) + (b2 << 8));
        } catch (Throwable thrown) {
        	throw sneakyThrow(thrown);
        }
    	}
	
    
	 /**
     * Reads a record from the input stream. The input stream must currently be
     * located just after the 8 - byte header described by <code>header</code>.
     * Containers get their children read recursively; atoms get their body
     * read and, for the known animation atoms, parsed into fields.
     * 
     * @param in The InputStream from which the data is read.
     * @param header The header of the record to read.
     * @return The record of whichever type this method was called for.
     * @throws ShowFilterException If the end of the stream is reached while
     *            reading a child record header, or if the stream holds fewer
     *            bytes than an atom body declares.
     */
    static BinaryRecord readRecord(InputStream in, BinaryRecordHeader header){

    	// Everything thrown below is rethrown as it is by the catch at the end. This includes
    	// exceptions from the recursive child reads and errors such as running out of memory for a
    	// body buffer.
    	try{
	        BinaryRecord record = null;
	        // fromId yields null for a type id with no known record class; such records fall back
	        // to the generic container or atom classes below.
	        BinaryRecordType recordType = BinaryRecordType.fromId(header.type);
	
	        // Containers derive from Record
	        if (recordType != null) {
	        	// For a known type the created object decides container versus atom through its
	        	// own isContainer, not through the header, and the atom subclasses tested further
	        	// down come from here.
	        	record = BinaryRecordType.createRecord(recordType, header);
	        } else {
	        	if(header.isContainer()) {
	        		record = new BinaryContainer(header);
	        	} else {
	        		record = new BinaryAtom(header);
	        	}
	        }
	
	        // Both paths leave the stream just past this record's body when the declared lengths
	        // are consistent, which is what lets the parent read the next sibling header.
	        if (record.isContainer()) {
	            BinaryContainer recContainer = (BinaryContainer)record;
	            
	            // len is this container's body length from its header. The loop ends once the
	            // children's header-plus-body sizes add up to at least len, so a child whose
	            // declared size runs past the end is still read in full. For example, a body of 24
	            // holding two children with 4-byte bodies ends after 12 + 12 = 24.
	            long len = recContainer.getLength();
	            BinaryRecord child;
	            // each child occupies its 8-byte header plus its body
	            for (int readCount = 0; readCount < len; readCount += 8 + child
	                .getLength()){
	
	                int verAndInstance = 0;
	                int type = 0;
	                long length = 0;
	
	                // The child header is read field by field here, 8 bytes in all: a 16-bit
	                // version/instance word, a 16-bit type and a 32-bit length, each
	                // little-endian.
	                verAndInstance = readLittleEndianShort(in);
	                type = readLittleEndianShort(in);
	                // The four length bytes are combined the same way as the 16-bit fields,
	                // low-order byte first.
	                int b1 = in.read();
	                int b2 = in.read();
	                int b3 = in.read();
	                int b4 = in.read();
	                
	                int unsignedLen = 0;
	                // End of stream on any of the four reads makes the OR negative and aborts with
	                // the same error as a short header word.
	                if ((b1 | b2 | b3 | b4) < 0) {
	                    throw new ShowFilterException(1006);
	                } else {
	                    // Example: bytes 10 00 00 00 give 16. With a top byte of 0x80 or more, b4
	                    // << 24 reaches the sign bit and the int comes out negative.
	                    unsignedLen = ((b1 << 0) + (b2 << 8) + (b3 << 16) + (b4 << 24));
	                }
	                if (unsignedLen >= 0){
	                    length = unsignedLen;
	                } else{
	                    // A negative int is replaced by its magnitude, computed in long
	                    // arithmetic: ~x + 1L is -x without int overflow. So bytes 00 00 00 80
	                    // (Integer.MIN_VALUE) give 2147483648, and bytes FF FF FF FF (-1) give 1.
	                    length = ~unsignedLen + 1L;
	                }
	
	
	
	                // The recursive call consumes the child's whole body, descendants included,
	                // before returning, so the next iteration starts on the following sibling's
	                // header. The word is split into its low 4 bits and its upper 12 bits, so
	                // 0x1234 gives 4 and 0x123 (291). Masking the type with 0xffff changes
	                // nothing, since the two-byte read never exceeds 65535.
	                child = readRecord(in, new BinaryRecordHeader(
	                				(verAndInstance & 0x000f),
	                				(verAndInstance & 0xfff0) >> 4,
	                				(type & 0xffff), length));
	                // Children are added in the order they appear in the stream.
	                recContainer.addChild(child);
	
	            }
	
	        } else {
	        	// A record that is not a container must be a BinaryAtom here, otherwise this cast
	        	// throws ClassCastException.
	        	BinaryAtom atom = (BinaryAtom) record;
	        	long len = atom.getLength();
	        	// A zero-length atom reads nothing and its fields stay unset. A body longer than
	        	// Integer.MAX_VALUE cannot fit in a Java array, so it is neither checked nor read,
	        	// and the stream is not moved past it.
	        	if(len > 0 && len <= Integer.MAX_VALUE){
			            // available() reports how many bytes can be read without blocking. A body
			            // larger than that count is rejected with the end-of-stream error even if
			            // more data would arrive later.
			            if (in.available() < len){
			                throw new ShowFilterException(1006);
			            }
			            // The body is read even when the atom matches none of the branches below.
			            // The buffer is local and is not stored, so for such atoms the read only
			            // moves the stream onto the next record.
			            byte[] buf = new byte[(int) len];
			            in.read(buf);
		
			            // Each branch decodes a fixed list of field types from the start of buf
			            // via parseFields and assigns the results by position, so the type array
			            // order must match the assignment order. Bytes after the last listed field
			            // are ignored. Branches are tested top to bottom and the first instanceof
			            // match wins, so a subclass placed after its superclass here would get the
			            // superclass's layout.
			            FieldEntry[] temp;
			            // atom filters for atoms that have subrec data that's small (the internal AnimAtoms)
			            if (atom instanceof BRShapeTarget) {
			            	BRShapeTarget shapeTarget = (BRShapeTarget) atom;
			            	// The casts below depend on this array: temp[2] is a UINT and is cast
			            	// to BinaryField.UInt, while the other four are SInt. Changing one
			            	// without the other throws ClassCastException.
			            	temp = parseFields(new BinaryRecordUtilities.FieldType[]{BinaryRecordUtilities.FieldType.SINT,
			            			BinaryRecordUtilities.FieldType.SINT, BinaryRecordUtilities.FieldType.UINT,
			            			BinaryRecordUtilities.FieldType.SINT, BinaryRecordUtilities.FieldType.SINT}, buf);
			            	shapeTarget.type = (BinaryField.SInt) temp[0].value;
			            	shapeTarget.refType = (BinaryField.SInt) temp[1].value;
			            	shapeTarget.shapeID = (BinaryField.UInt) temp[2].value;
			            	shapeTarget.data0 = (BinaryField.SInt) temp[3].value;
			            	shapeTarget.data1 = (BinaryField.SInt) temp[4].value;
			            } else if (atom instanceof BRHashCodeAtom) {
			            	// Single-field atoms like this one and the next decode only the first
			            	// field of the body.
			            	temp = parseFields(new BinaryRecordUtilities.FieldType[]{BinaryRecordUtilities.FieldType.SINT}, buf);
			            	((BRHashCodeAtom) atom).value = (BinaryField.SInt) temp[0].value;
			            } else if (atom instanceof BRSlideTarget) {
			            	temp = parseFields(new BinaryRecordUtilities.FieldType[]{BinaryRecordUtilities.FieldType.SINT}, buf);
			            	((BRSlideTarget) atom).value = (BinaryField.SInt) temp[0].value;
			            } else if (atom instanceof BRBuildAttributes) {
			            	BRBuildAttributes buildAttributes = (BRBuildAttributes) atom;
		            		temp = parseFields(new BinaryRecordUtilities.FieldType[]{BinaryRecordUtilities.FieldType.SINT,
		            				BinaryRecordUtilities.FieldType.SINT, BinaryRecordUtilities.FieldType.SINT,
		            				BinaryRecordUtilities.FieldType.SINT}, buf);
		            		buildAttributes.type = (BinaryField.SInt) temp[0].value;
		            		buildAttributes.groupID = (BinaryField.SInt) temp[1].value;
		            		buildAttributes.tgtID = (BinaryField.SInt) temp[2].value;
		            		buildAttributes.flags = (BinaryField.SInt) temp[3].value;
			            } else if (atom instanceof BRBuildParagraphAttributes) {
			            	BRBuildParagraphAttributes buildParagraphAttributes = (BRBuildParagraphAttributes) atom;
			            	// Mixed widths: an SINT and a UINT come first, then four BYTE fields
			            	// and a final SINT. Each field starts where the previous one's size
			            	// ends, so tlIndex is read at the sum of the six earlier sizes.
			            	temp = parseFields(new BinaryRecordUtilities.FieldType[]{BinaryRecordUtilities.FieldType.SINT, 
			            			BinaryRecordUtilities.FieldType.UINT, BinaryRecordUtilities.FieldType.BYTE,  
			            			BinaryRecordUtilities.FieldType.BYTE, BinaryRecordUtilities.FieldType.BYTE,  
			            			BinaryRecordUtilities.FieldType.BYTE, BinaryRecordUtilities.FieldType.SINT}, buf);
			            	buildParagraphAttributes.buildType = (BinaryField.SInt) temp[0].value;
			            	buildParagraphAttributes.buildLevel = (BinaryField.UInt) temp[1].value;
			            	buildParagraphAttributes.sequence = (BinaryField.Byte) temp[2].value;
			            	buildParagraphAttributes.reverse = (BinaryField.Byte) temp[3].value;
			            	buildParagraphAttributes.animateBackground = (BinaryField.Byte) temp[4].value;
			            	buildParagraphAttributes.reverseFlag = (BinaryField.Byte) temp[5].value;
			            	buildParagraphAttributes.tlIndex = (BinaryField.SInt) temp[6].value;
			            } else if (atom instanceof BRCommonTimeNodeData) {
			            	BRCommonTimeNodeData commonTimeNodeData = (BRCommonTimeNodeData) atom;
			            	// TIME sits seventh in the list, so duration is temp[6] and
			            	// propertiesSet is the trailing SINT at temp[7].
			            	temp = parseFields(new BinaryRecordUtilities.FieldType[]{BinaryRecordUtilities.FieldType.SINT, 
			            			BinaryRecordUtilities.FieldType.SINT, BinaryRecordUtilities.FieldType.SINT,  
			            			BinaryRecordUtilities.FieldType.SINT, BinaryRecordUtilities.FieldType.SINT,  
			            			BinaryRecordUtilities.FieldType.SINT, BinaryRecordUtilities.FieldType.TIME, 
			            			BinaryRecordUtilities.FieldType.SINT}, buf);
			            	commonTimeNodeData.masterID = (BinaryField.SInt) temp[0].value;
			            	commonTimeNodeData.restartType = (BinaryField.SInt) temp[1].value;
			            	commonTimeNodeData.nodeType = (BinaryField.SInt) temp[2].value;
			            	commonTimeNodeData.fillType = (BinaryField.SInt) temp[3].value;
			            	commonTimeNodeData.syncBehavior = (BinaryField.SInt) temp[4].value;
			            	commonTimeNodeData.fSyncMaster = (BinaryField.SInt) temp[5].value;
			            	commonTimeNodeData.duration = (BinaryField.Time) temp[6].value;
			            	commonTimeNodeData.propertiesSet = (BinaryField.SInt) temp[7].value;
			            } else if (atom instanceof BRTimeConditionAttributes) {
			            	BRTimeConditionAttributes timeConditionAttributes = (BRTimeConditionAttributes) atom;
			            	temp = parseFields(new BinaryRecordUtilities.FieldType[]{BinaryRecordUtilities.FieldType.SINT,
			            			BinaryRecordUtilities.FieldType.SINT, BinaryRecordUtilities.FieldType.SINT, 
			            			BinaryRecordUtilities.FieldType.TIME}, buf);
			            	timeConditionAttributes.type = (BinaryField.SInt) temp[0].value;
			            	timeConditionAttributes.event = (BinaryField.SInt) temp[1].value;
			            	timeConditionAttributes.triggerNode = (BinaryField.SInt) temp[2].value;
			            	timeConditionAttributes.delay = (BinaryField.Time) temp[3].value;
			            } else if (atom instanceof BRTimingAttributes) {
			            	BRTimingAttributes timingAttributes = (BRTimingAttributes) atom;
			            	temp = parseFields(new BinaryRecordUtilities.FieldType[]{ BinaryRecordUtilities.FieldType.SINT,
			            			BinaryRecordUtilities.FieldType.FLOAT}, buf);
			            	timingAttributes.name = (BinaryField.SInt) temp[0].value;
			            	timingAttributes.value = (BinaryField.Float) temp[1].value;
			            } else if (atom instanceof BRCommonBehaviorDataAttributes) {
			            	BRCommonBehaviorDataAttributes commonBehaviorDataAttributes = (BRCommonBehaviorDataAttributes) atom;
			            	temp = parseFields(new BinaryRecordUtilities.FieldType[]{ BinaryRecordUtilities.FieldType.SINT,
			            			BinaryRecordUtilities.FieldType.SINT, BinaryRecordUtilities.FieldType.SINT, 
			            			BinaryRecordUtilities.FieldType.SINT}, buf);
			            	commonBehaviorDataAttributes.propertyFlags = (BinaryField.SInt) temp[0].value;
			            	commonBehaviorDataAttributes.additive = (BinaryField.SInt) temp[1].value;
			            	commonBehaviorDataAttributes.accumulate = (BinaryField.SInt) temp[2].value;
			            	commonBehaviorDataAttributes.transformType = (BinaryField.SInt) temp[3].value;
			            } else if (atom instanceof BRAnimateBehaviorAttributes) {
			            	BRAnimateBehaviorAttributes animateBehaviorAttributes = (BRAnimateBehaviorAttributes) atom;
			            	temp = parseFields(new BinaryRecordUtilities.FieldType[]{ BinaryRecordUtilities.FieldType.SINT,
			            			BinaryRecordUtilities.FieldType.SINT, BinaryRecordUtilities.FieldType.SINT}, buf);
			            	animateBehaviorAttributes.calculationMode = (BinaryField.SInt) temp[0].value;
			            	animateBehaviorAttributes.additive = (BinaryField.SInt) temp[1].value;
			            	animateBehaviorAttributes.valueType = (BinaryField.SInt) temp[2].value;
			            } else if (atom instanceof BRAnimateColorBehaviorAttributes) {
			            	BRAnimateColorBehaviorAttributes animateColorBehaviorAttributes = (BRAnimateColorBehaviorAttributes) atom;
			            	// A FLAGSET comes first, and the three COLOR fields follow it in by,
			            	// from, to order, matching temp[1] to temp[3].
			            	temp = parseFields(new BinaryRecordUtilities.FieldType[]{ BinaryRecordUtilities.FieldType.FLAGSET,
			            			BinaryRecordUtilities.FieldType.COLOR, BinaryRecordUtilities.FieldType.COLOR, 
			            			BinaryRecordUtilities.FieldType.COLOR}, buf);
			            	animateColorBehaviorAttributes.flags = (BinaryField.FlagSet) temp[0].value;
			            	animateColorBehaviorAttributes.by = (BinaryField.Color) temp[1].value;
			            	animateColorBehaviorAttributes.from = (BinaryField.Color) temp[2].value;
			            	animateColorBehaviorAttributes.to = (BinaryField.Color) temp[3].value;
			            } else if (atom instanceof BRAnimateEffectBehaviorAttributes) {
			            	BRAnimateEffectBehaviorAttributes animateEffectBehaviorAttributes = (BRAnimateEffectBehaviorAttributes) atom;
			            	temp = parseFields(new BinaryRecordUtilities.FieldType[]{ BinaryRecordUtilities.FieldType.SINT,
			            			BinaryRecordUtilities.FieldType.SINT}, buf);
			            	animateEffectBehaviorAttributes.effectFlags = (BinaryField.SInt) temp[0].value;
			            	animateEffectBehaviorAttributes.transition = (BinaryField.SInt) temp[1].value;
			            } else if (atom instanceof BRAnimateMotionBehaviorAttributes) {
			            	BRAnimateMotionBehaviorAttributes animateMotionBehaviorAttributes = (BRAnimateMotionBehaviorAttributes) atom;
			            	temp = parseFields(new BinaryRecordUtilities.FieldType[]{ BinaryRecordUtilities.FieldType.SINT,
			            			BinaryRecordUtilities.FieldType.SINT, BinaryRecordUtilities.FieldType.SINT, 
			            			BinaryRecordUtilities.FieldType.SINT, BinaryRecordUtilities.FieldType.SINT,
					            	BinaryRecordUtilities.FieldType.SINT, BinaryRecordUtilities.FieldType.SINT, 
					            	BinaryRecordUtilities.FieldType.SINT}, buf);
			            	animateMotionBehaviorAttributes.fromX = (BinaryField.SInt) temp[0].value;
			            	animateMotionBehaviorAttributes.fromY = (BinaryField.SInt) temp[1].value;
			            	animateMotionBehaviorAttributes.byX = (BinaryField.SInt) temp[2].value;
			            	animateMotionBehaviorAttributes.byY = (BinaryField.SInt) temp[3].value;
			            	animateMotionBehaviorAttributes.toX = (BinaryField.SInt) temp[4].value;
			            	animateMotionBehaviorAttributes.toY = (BinaryField.SInt) temp[5].value;
			            	animateMotionBehaviorAttributes.rotation = (BinaryField.SInt) temp[6].value;
			            	animateMotionBehaviorAttributes.origin = (BinaryField.SInt) temp[7].value;
			            } else if (atom instanceof BRAnimateScaleBehaviorAttributes) {
			            	BRAnimateScaleBehaviorAttributes animateScaleBehaviorAttributes = (BRAnimateScaleBehaviorAttributes) atom;
			            	// This follows the same FLAGSET-then-three-values pattern as the color
			            	// branch, but with POINT fields and a trailing SINT; the rotation
			            	// branch below repeats it with FLOAT fields.
			            	temp = parseFields(new BinaryRecordUtilities.FieldType[]{ BinaryRecordUtilities.FieldType.FLAGSET,
			            			BinaryRecordUtilities.FieldType.POINT, BinaryRecordUtilities.FieldType.POINT, 
			            			BinaryRecordUtilities.FieldType.POINT, BinaryRecordUtilities.FieldType.SINT}, buf);
			            	animateScaleBehaviorAttributes.flags = (BinaryField.FlagSet) temp[0].value;
			            	animateScaleBehaviorAttributes.by = (BinaryField.Point) temp[1].value;
			            	animateScaleBehaviorAttributes.from = (BinaryField.Point) temp[2].value;
			            	animateScaleBehaviorAttributes.to = (BinaryField.Point) temp[3].value;
			            	animateScaleBehaviorAttributes.zoomContents = (BinaryField.SInt) temp[4].value;
			            } else if (atom instanceof BRAnimateRotationBehaviorAttributes) {
			            	BRAnimateRotationBehaviorAttributes animateRotationBehaviorAttributes = (BRAnimateRotationBehaviorAttributes) atom;
			            	temp = parseFields(new BinaryRecordUtilities.FieldType[]{ BinaryRecordUtilities.FieldType.FLAGSET,
			            			BinaryRecordUtilities.FieldType.FLOAT, BinaryRecordUtilities.FieldType.FLOAT, 
						            BinaryRecordUtilities.FieldType.FLOAT, BinaryRecordUtilities.FieldType.SINT}, buf);
			            	animateRotationBehaviorAttributes.flags = (BinaryField.FlagSet) temp[0].value;
			            	animateRotationBehaviorAttributes.by = (BinaryField.Float) temp[1].value;
			            	animateRotationBehaviorAttributes.from = (BinaryField.Float) temp[2].value;
			            	animateRotationBehaviorAttributes.to = (BinaryField.Float) temp[3].value;
			            	animateRotationBehaviorAttributes.rotationOffset = (BinaryField.SInt) temp[4].value;
			            } else if (atom instanceof BRSetBehaviorAttributes) {
			            	BRSetBehaviorAttributes setBehaviorAttributes = (BRSetBehaviorAttributes) atom;
			            	temp = parseFields(new BinaryRecordUtilities.FieldType[]{ BinaryRecordUtilities.FieldType.SINT,
			            			BinaryRecordUtilities.FieldType.SINT}, buf);
			            	setBehaviorAttributes.attributeType = (BinaryField.SInt) temp[0].value;
			            	setBehaviorAttributes.attributeValue = (BinaryField.SInt) temp[1].value;
			            } else if (atom instanceof BRCommandBehaviorAttributes) {
			            	BRCommandBehaviorAttributes commandBehaviorAttributes = (BRCommandBehaviorAttributes) atom;
			            	temp = parseFields(new BinaryRecordUtilities.FieldType[]{ BinaryRecordUtilities.FieldType.FLAGSET,
			            			BinaryRecordUtilities.FieldType.UINT}, buf);
			            	commandBehaviorAttributes.propertiesUsed = (BinaryField.FlagSet) temp[0].value;
			            	commandBehaviorAttributes.commandType = (BinaryField.UInt) temp[1].value;
			            } else if (atom instanceof BRIterateData) {
			            	BRIterateData iterateData = (BRIterateData) atom;
			            	temp = parseFields(new BinaryRecordUtilities.FieldType[]{ BinaryRecordUtilities.FieldType.FLOAT,
			            			BinaryRecordUtilities.FieldType.SINT, BinaryRecordUtilities.FieldType.SINT, 
			            			BinaryRecordUtilities.FieldType.SINT, BinaryRecordUtilities.FieldType.SINT}, buf);
			            	iterateData.interval = (BinaryField.Float) temp[0].value;
			            	iterateData.type = (BinaryField.SInt) temp[1].value;
			            	iterateData.direction = (BinaryField.SInt) temp[2].value;
			            	iterateData.intervalType = (BinaryField.SInt) temp[3].value;
			            	iterateData.iterateFlags = (BinaryField.SInt) temp[4].value;
			            } else if (atom instanceof BRSequenceAttributes) {
			            	BRSequenceAttributes sequenceAttributes = (BRSequenceAttributes) atom;
			            	// BOOL is the first field here, so nextAction starts right after the
			            	// Bool's size rather than at a fixed offset.
			            	temp = parseFields(new BinaryRecordUtilities.FieldType[]{ BinaryRecordUtilities.FieldType.BOOL,
			            			BinaryRecordUtilities.FieldType.SINT, BinaryRecordUtilities.FieldType.SINT,
			            			BinaryRecordUtilities.FieldType.SINT, BinaryRecordUtilities.FieldType.SINT}, buf);
			            	sequenceAttributes.concurrent = (BinaryField.Bool) temp[0].value;
			            	sequenceAttributes.nextAction = (BinaryField.SInt) temp[1].value;
			            	sequenceAttributes.prevAction = (BinaryField.SInt) temp[2].value;
			            	sequenceAttributes.focusNode = (BinaryField.SInt) temp[3].value;
			            	sequenceAttributes.flags = (BinaryField.SInt) temp[4].value;
			            } else if (atom instanceof BRAnimVariant) {
		            		BRAnimVariant animVariant = (BRAnimVariant) atom;
		            		// The BYTEARRAY field starts after the BYTE type field; how many bytes
		            		// it covers is decided by FieldFactory, not here.
		            		temp = parseFields(new BinaryRecordUtilities.FieldType[]{ BinaryRecordUtilities.FieldType.BYTE,
		            				BinaryRecordUtilities.FieldType.BYTEARRAY}, buf);
		            		animVariant.type = (BinaryField.Byte) temp[0].value;
		            		animVariant.value = (BinaryField.ByteArray) temp[1].value;
			            } else if (atom instanceof BRTimeAnimateValue) {
			            	BRTimeAnimateValue timeAnimateValue = (BRTimeAnimateValue) atom;
			            	// Atoms of any other class get past this chain with their body read
			            	// and nothing decoded.
			            	temp = parseFields(new BinaryRecordUtilities.FieldType[]{BinaryRecordUtilities.FieldType.UINT}, buf);
			            	timeAnimateValue.time = (BinaryField.UInt) temp[0].value;
			            }
	        	}
	        }
	
	        // This return serves both paths; a container already holds every child read above.
	        return record;
	
    	} catch (Throwable thrown) {
    		// Reached with anything thrown in the try, including exceptions that deeper recursive
    		// calls already rethrew. The throw keyword only satisfies the compiler, since
    		// sneakyThrow never returns normally.
    		throw sneakyThrow(thrown);
    	}
    }
    
    /**
     * Parses record fields
     * @param types    a list of types that the fields are of
     * @param buf  a buffer that contains the data that will be used to construct the fields
     * @return the parsed fields, one per entry of <code>types</code>
     */
    private static FieldEntry[] parseFields(BinaryRecordUtilities.FieldType[] types, byte[] buf) {
    	// offset is where the next field starts in buf, and it grows by each created field's size.
    	// Field i therefore begins at the sum of the sizes of fields 0 to i-1; for types {SINT,
    	// SINT, SINT, TIME}, the TIME field starts at the three SINT sizes added together.
    	int offset = 0;
    	// ret has one entry per requested type, in the same order, which readRecord relies on when
    	// it indexes temp.
    	FieldEntry[] ret = new FieldEntry[types.length];
    	for(int i=0; i<types.length; i++) {
    		// A FieldType constant without a case here would leave ret[i] null, and the offset
    		// step below would then throw NullPointerException.
    		switch(types[i]){
    			case BOOL:
    				ret[i] = FieldFactory.create(BinaryField.Bool.class, buf, offset);
    				break;
    			case BYTE:
    				ret[i] = FieldFactory.create(BinaryField.Byte.class, buf, offset);
    				break;
    			case SINT:
    				ret[i] = FieldFactory.create(BinaryField.SInt.class, buf, offset);
    				break;
    			case UINT:
    				ret[i] = FieldFactory.create(BinaryField.UInt.class, buf, offset);
    				break;
    			case LONG:
    				ret[i] = FieldFactory.create(BinaryField.Long.class, buf, offset);
    				break;
    			case FLOAT:
    				ret[i] = FieldFactory.create(BinaryField.Float.class, buf, offset);
    				break;
    			case STRING:
    				ret[i] = FieldFactory.create(BinaryField.String.class, buf, offset);
    				break;
    			case TIME:
    				ret[i] = FieldFactory.create(BinaryField.Time.class, buf, offset);
    				break;
    			case POINT:
    				ret[i] = FieldFactory.create(BinaryField.Point.class, buf, offset);
    				break;
    			case COLOR:
    				ret[i] = FieldFactory.create(BinaryField.Color.class, buf, offset);
    				break;
    			case FLAGSET:
    				ret[i] = FieldFactory.create(BinaryField.FlagSet.class, buf, offset);
    				break;
    			case BYTEARRAY:
    				ret[i] = FieldFactory.create(BinaryField.ByteArray.class, buf, offset);
    				break;
    		}
    		// Increase the offset by the size of the field, which should be the number of bytes it takes up
    		// in the byte[] that is passed in.
    		offset += ret[i].size;
    	}
		// Every slot is filled here, since each iteration assigns ret[i] before reading its size.
		return ret;
    }

    /**
     * Rethrows any throwable, checked or not, without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    	// T is inferred as RuntimeException at each call, and a cast to a type variable is
    	// unchecked and erased. The original throwable, checked or not, is therefore thrown
    	// unchanged without wrapping. The declared RuntimeException return type lets callers write
    	// throw sneakyThrow(...) so the compiler treats the path as ending; no value is ever
    	// returned.
    	throw (T) thrown;
    }
} // end BinaryRecordReader class
