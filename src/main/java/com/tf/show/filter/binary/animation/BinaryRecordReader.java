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
    	try{
	        int b1 = in.read();
	        int b2 = in.read();
	        
	        if ((b1 | b2) < 0){
	            throw new ShowFilterException(1006);
	        }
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

    	try{
	        BinaryRecord record = null;
	        BinaryRecordType recordType = BinaryRecordType.fromId(header.type);
	
	        // Containers derive from Record
	        if (recordType != null) {
	        	record = BinaryRecordType.createRecord(recordType, header);
	        } else {
	        	if(header.isContainer()) {
	        		record = new BinaryContainer(header);
	        	} else {
	        		record = new BinaryAtom(header);
	        	}
	        }
	
	        if (record.isContainer()) {
	            BinaryContainer recContainer = (BinaryContainer)record;
	            
	            long len = recContainer.getLength();
	            BinaryRecord child;
	            // each child occupies its 8-byte header plus its body
	            for (int readCount = 0; readCount < len; readCount += 8 + child
	                .getLength()){
	
	                int verAndInstance = 0;
	                int type = 0;
	                long length = 0;
	
	                verAndInstance = readLittleEndianShort(in);
	                type = readLittleEndianShort(in);
	                int b1 = in.read();
	                int b2 = in.read();
	                int b3 = in.read();
	                int b4 = in.read();
	                
	                int unsignedLen = 0;
	                if ((b1 | b2 | b3 | b4) < 0) {
	                    throw new ShowFilterException(1006);
	                } else {
	                    unsignedLen = ((b1 << 0) + (b2 << 8) + (b3 << 16) + (b4 << 24));
	                }
	                if (unsignedLen >= 0){
	                    length = unsignedLen;
	                } else{
	                    length = ~unsignedLen + 1L;
	                }
	
	
	
	                child = readRecord(in, new BinaryRecordHeader(
	                				(verAndInstance & 0x000f),
	                				(verAndInstance & 0xfff0) >> 4,
	                				(type & 0xffff), length));
	                recContainer.addChild(child);
	
	            }
	
	        } else {
	        	BinaryAtom atom = (BinaryAtom) record;
	        	long len = atom.getLength();
	        	if(len > 0 && len <= Integer.MAX_VALUE){
			            if (in.available() < len){
			                throw new ShowFilterException(1006);
			            }
			            byte[] buf = new byte[(int) len];
			            in.read(buf);
		
			            FieldEntry[] temp;
			            // atom filters for atoms that have subrec data that's small (the internal AnimAtoms)
			            if (atom instanceof BRShapeTarget) {
			            	BRShapeTarget atom2 = (BRShapeTarget) atom;
			            	temp = parseFields(new BinaryRecordUtilities.FieldType[]{BinaryRecordUtilities.FieldType.SINT,
			            			BinaryRecordUtilities.FieldType.SINT, BinaryRecordUtilities.FieldType.UINT,
			            			BinaryRecordUtilities.FieldType.SINT, BinaryRecordUtilities.FieldType.SINT}, buf);
			            	atom2.type = (BinaryField.SInt) temp[0].value;
			            	atom2.refType = (BinaryField.SInt) temp[1].value;
			            	atom2.shapeID = (BinaryField.UInt) temp[2].value;
			            	atom2.data0 = (BinaryField.SInt) temp[3].value;
			            	atom2.data1 = (BinaryField.SInt) temp[4].value;
			            } else if (atom instanceof BRHashCodeAtom) {
			            	temp = parseFields(new BinaryRecordUtilities.FieldType[]{BinaryRecordUtilities.FieldType.SINT}, buf);
			            	((BRHashCodeAtom) atom).value = (BinaryField.SInt) temp[0].value;
			            } else if (atom instanceof BRSlideTarget) {
			            	temp = parseFields(new BinaryRecordUtilities.FieldType[]{BinaryRecordUtilities.FieldType.SINT}, buf);
			            	((BRSlideTarget) atom).value = (BinaryField.SInt) temp[0].value;
			            } else if (atom instanceof BRBuildAttributes) {
			            	BRBuildAttributes atom2 = (BRBuildAttributes) atom;
		            		temp = parseFields(new BinaryRecordUtilities.FieldType[]{BinaryRecordUtilities.FieldType.SINT,
		            				BinaryRecordUtilities.FieldType.SINT, BinaryRecordUtilities.FieldType.SINT,
		            				BinaryRecordUtilities.FieldType.SINT}, buf);
		            		atom2.type = (BinaryField.SInt) temp[0].value;
		            		atom2.groupID = (BinaryField.SInt) temp[1].value;
		            		atom2.tgtID = (BinaryField.SInt) temp[2].value;
		            		atom2.flags = (BinaryField.SInt) temp[3].value;
			            } else if (atom instanceof BRBuildParagraphAttributes) {
			            	BRBuildParagraphAttributes atom2 = (BRBuildParagraphAttributes) atom;
			            	temp = parseFields(new BinaryRecordUtilities.FieldType[]{BinaryRecordUtilities.FieldType.SINT, 
			            			BinaryRecordUtilities.FieldType.UINT, BinaryRecordUtilities.FieldType.BYTE,  
			            			BinaryRecordUtilities.FieldType.BYTE, BinaryRecordUtilities.FieldType.BYTE,  
			            			BinaryRecordUtilities.FieldType.BYTE, BinaryRecordUtilities.FieldType.SINT}, buf);
			            	atom2.buildType = (BinaryField.SInt) temp[0].value;
			            	atom2.buildLevel = (BinaryField.UInt) temp[1].value;
			            	atom2.sequence = (BinaryField.Byte) temp[2].value;
			            	atom2.reverse = (BinaryField.Byte) temp[3].value;
			            	atom2.animateBackground = (BinaryField.Byte) temp[4].value;
			            	atom2.reverseFlag = (BinaryField.Byte) temp[5].value;
			            	atom2.tlIndex = (BinaryField.SInt) temp[6].value;
			            } else if (atom instanceof BRCommonTimeNodeData) {
			            	BRCommonTimeNodeData atom2 = (BRCommonTimeNodeData) atom;
			            	temp = parseFields(new BinaryRecordUtilities.FieldType[]{BinaryRecordUtilities.FieldType.SINT, 
			            			BinaryRecordUtilities.FieldType.SINT, BinaryRecordUtilities.FieldType.SINT,  
			            			BinaryRecordUtilities.FieldType.SINT, BinaryRecordUtilities.FieldType.SINT,  
			            			BinaryRecordUtilities.FieldType.SINT, BinaryRecordUtilities.FieldType.TIME, 
			            			BinaryRecordUtilities.FieldType.SINT}, buf);
			            	atom2.masterID = (BinaryField.SInt) temp[0].value;
			            	atom2.restartType = (BinaryField.SInt) temp[1].value;
			            	atom2.nodeType = (BinaryField.SInt) temp[2].value;
			            	atom2.fillType = (BinaryField.SInt) temp[3].value;
			            	atom2.syncBehavior = (BinaryField.SInt) temp[4].value;
			            	atom2.fSyncMaster = (BinaryField.SInt) temp[5].value;
			            	atom2.duration = (BinaryField.Time) temp[6].value;
			            	atom2.propertiesSet = (BinaryField.SInt) temp[7].value;
			            } else if (atom instanceof BRTimeConditionAttributes) {
			            	BRTimeConditionAttributes atom2 = (BRTimeConditionAttributes) atom;
			            	temp = parseFields(new BinaryRecordUtilities.FieldType[]{BinaryRecordUtilities.FieldType.SINT,
			            			BinaryRecordUtilities.FieldType.SINT, BinaryRecordUtilities.FieldType.SINT, 
			            			BinaryRecordUtilities.FieldType.TIME}, buf);
			            	atom2.type = (BinaryField.SInt) temp[0].value;
			            	atom2.event = (BinaryField.SInt) temp[1].value;
			            	atom2.triggerNode = (BinaryField.SInt) temp[2].value;
			            	atom2.delay = (BinaryField.Time) temp[3].value;
			            } else if (atom instanceof BRTimingAttributes) {
			            	BRTimingAttributes atom2 = (BRTimingAttributes) atom;
			            	temp = parseFields(new BinaryRecordUtilities.FieldType[]{ BinaryRecordUtilities.FieldType.SINT,
			            			BinaryRecordUtilities.FieldType.FLOAT}, buf);
			            	atom2.name = (BinaryField.SInt) temp[0].value;
			            	atom2.value = (BinaryField.Float) temp[1].value;
			            } else if (atom instanceof BRCommonBehaviorDataAttributes) {
			            	BRCommonBehaviorDataAttributes atom2 = (BRCommonBehaviorDataAttributes) atom;
			            	temp = parseFields(new BinaryRecordUtilities.FieldType[]{ BinaryRecordUtilities.FieldType.SINT,
			            			BinaryRecordUtilities.FieldType.SINT, BinaryRecordUtilities.FieldType.SINT, 
			            			BinaryRecordUtilities.FieldType.SINT}, buf);
			            	atom2.propertyFlags = (BinaryField.SInt) temp[0].value;
			            	atom2.additive = (BinaryField.SInt) temp[1].value;
			            	atom2.accumulate = (BinaryField.SInt) temp[2].value;
			            	atom2.transformType = (BinaryField.SInt) temp[3].value;
			            } else if (atom instanceof BRAnimateBehaviorAttributes) {
			            	BRAnimateBehaviorAttributes atom2 = (BRAnimateBehaviorAttributes) atom;
			            	temp = parseFields(new BinaryRecordUtilities.FieldType[]{ BinaryRecordUtilities.FieldType.SINT,
			            			BinaryRecordUtilities.FieldType.SINT, BinaryRecordUtilities.FieldType.SINT}, buf);
			            	atom2.calculationMode = (BinaryField.SInt) temp[0].value;
			            	atom2.additive = (BinaryField.SInt) temp[1].value;
			            	atom2.valueType = (BinaryField.SInt) temp[2].value;
			            } else if (atom instanceof BRAnimateColorBehaviorAttributes) {
			            	BRAnimateColorBehaviorAttributes atom2 = (BRAnimateColorBehaviorAttributes) atom;
			            	temp = parseFields(new BinaryRecordUtilities.FieldType[]{ BinaryRecordUtilities.FieldType.FLAGSET,
			            			BinaryRecordUtilities.FieldType.COLOR, BinaryRecordUtilities.FieldType.COLOR, 
			            			BinaryRecordUtilities.FieldType.COLOR}, buf);
			            	atom2.flags = (BinaryField.FlagSet) temp[0].value;
			            	atom2.by = (BinaryField.Color) temp[1].value;
			            	atom2.from = (BinaryField.Color) temp[2].value;
			            	atom2.to = (BinaryField.Color) temp[3].value;
			            } else if (atom instanceof BRAnimateEffectBehaviorAttributes) {
			            	BRAnimateEffectBehaviorAttributes atom2 = (BRAnimateEffectBehaviorAttributes) atom;
			            	temp = parseFields(new BinaryRecordUtilities.FieldType[]{ BinaryRecordUtilities.FieldType.SINT,
			            			BinaryRecordUtilities.FieldType.SINT}, buf);
			            	atom2.effectFlags = (BinaryField.SInt) temp[0].value;
			            	atom2.transition = (BinaryField.SInt) temp[1].value;
			            } else if (atom instanceof BRAnimateMotionBehaviorAttributes) {
			            	BRAnimateMotionBehaviorAttributes atom2 = (BRAnimateMotionBehaviorAttributes) atom;
			            	temp = parseFields(new BinaryRecordUtilities.FieldType[]{ BinaryRecordUtilities.FieldType.SINT,
			            			BinaryRecordUtilities.FieldType.SINT, BinaryRecordUtilities.FieldType.SINT, 
			            			BinaryRecordUtilities.FieldType.SINT, BinaryRecordUtilities.FieldType.SINT,
					            	BinaryRecordUtilities.FieldType.SINT, BinaryRecordUtilities.FieldType.SINT, 
					            	BinaryRecordUtilities.FieldType.SINT}, buf);
			            	atom2.fromX = (BinaryField.SInt) temp[0].value;
			            	atom2.fromY = (BinaryField.SInt) temp[1].value;
			            	atom2.byX = (BinaryField.SInt) temp[2].value;
			            	atom2.byY = (BinaryField.SInt) temp[3].value;
			            	atom2.toX = (BinaryField.SInt) temp[4].value;
			            	atom2.toY = (BinaryField.SInt) temp[5].value;
			            	atom2.rotation = (BinaryField.SInt) temp[6].value;
			            	atom2.origin = (BinaryField.SInt) temp[7].value;
			            } else if (atom instanceof BRAnimateScaleBehaviorAttributes) {
			            	BRAnimateScaleBehaviorAttributes atom2 = (BRAnimateScaleBehaviorAttributes) atom;
			            	temp = parseFields(new BinaryRecordUtilities.FieldType[]{ BinaryRecordUtilities.FieldType.FLAGSET,
			            			BinaryRecordUtilities.FieldType.POINT, BinaryRecordUtilities.FieldType.POINT, 
			            			BinaryRecordUtilities.FieldType.POINT, BinaryRecordUtilities.FieldType.SINT}, buf);
			            	atom2.flags = (BinaryField.FlagSet) temp[0].value;
			            	atom2.by = (BinaryField.Point) temp[1].value;
			            	atom2.from = (BinaryField.Point) temp[2].value;
			            	atom2.to = (BinaryField.Point) temp[3].value;
			            	atom2.zoomContents = (BinaryField.SInt) temp[4].value;
			            } else if (atom instanceof BRAnimateRotationBehaviorAttributes) {
			            	BRAnimateRotationBehaviorAttributes atom2 = (BRAnimateRotationBehaviorAttributes) atom;
			            	temp = parseFields(new BinaryRecordUtilities.FieldType[]{ BinaryRecordUtilities.FieldType.FLAGSET,
			            			BinaryRecordUtilities.FieldType.FLOAT, BinaryRecordUtilities.FieldType.FLOAT, 
						            BinaryRecordUtilities.FieldType.FLOAT, BinaryRecordUtilities.FieldType.SINT}, buf);
			            	atom2.flags = (BinaryField.FlagSet) temp[0].value;
			            	atom2.by = (BinaryField.Float) temp[1].value;
			            	atom2.from = (BinaryField.Float) temp[2].value;
			            	atom2.to = (BinaryField.Float) temp[3].value;
			            	atom2.rotationOffset = (BinaryField.SInt) temp[4].value;
			            } else if (atom instanceof BRSetBehaviorAttributes) {
			            	BRSetBehaviorAttributes atom2 = (BRSetBehaviorAttributes) atom;
			            	temp = parseFields(new BinaryRecordUtilities.FieldType[]{ BinaryRecordUtilities.FieldType.SINT,
			            			BinaryRecordUtilities.FieldType.SINT}, buf);
			            	atom2.attributeType = (BinaryField.SInt) temp[0].value;
			            	atom2.attributeValue = (BinaryField.SInt) temp[1].value;
			            } else if (atom instanceof BRCommandBehaviorAttributes) {
			            	BRCommandBehaviorAttributes atom2 = (BRCommandBehaviorAttributes) atom;
			            	temp = parseFields(new BinaryRecordUtilities.FieldType[]{ BinaryRecordUtilities.FieldType.FLAGSET,
			            			BinaryRecordUtilities.FieldType.UINT}, buf);
			            	atom2.propertiesUsed = (BinaryField.FlagSet) temp[0].value;
			            	atom2.commandType = (BinaryField.UInt) temp[1].value;
			            } else if (atom instanceof BRIterateData) {
			            	BRIterateData atom2 = (BRIterateData) atom;
			            	temp = parseFields(new BinaryRecordUtilities.FieldType[]{ BinaryRecordUtilities.FieldType.FLOAT,
			            			BinaryRecordUtilities.FieldType.SINT, BinaryRecordUtilities.FieldType.SINT, 
			            			BinaryRecordUtilities.FieldType.SINT, BinaryRecordUtilities.FieldType.SINT}, buf);
			            	atom2.interval = (BinaryField.Float) temp[0].value;
			            	atom2.type = (BinaryField.SInt) temp[1].value;
			            	atom2.direction = (BinaryField.SInt) temp[2].value;
			            	atom2.intervalType = (BinaryField.SInt) temp[3].value;
			            	atom2.iterateFlags = (BinaryField.SInt) temp[4].value;
			            } else if (atom instanceof BRSequenceAttributes) {
			            	BRSequenceAttributes atom2 = (BRSequenceAttributes) atom;
			            	temp = parseFields(new BinaryRecordUtilities.FieldType[]{ BinaryRecordUtilities.FieldType.BOOL,
			            			BinaryRecordUtilities.FieldType.SINT, BinaryRecordUtilities.FieldType.SINT,
			            			BinaryRecordUtilities.FieldType.SINT, BinaryRecordUtilities.FieldType.SINT}, buf);
			            	atom2.concurrent = (BinaryField.Bool) temp[0].value;
			            	atom2.nextAction = (BinaryField.SInt) temp[1].value;
			            	atom2.prevAction = (BinaryField.SInt) temp[2].value;
			            	atom2.focusNode = (BinaryField.SInt) temp[3].value;
			            	atom2.flags = (BinaryField.SInt) temp[4].value;
			            } else if (atom instanceof BRAnimVariant) {
		            		BRAnimVariant atom2 = (BRAnimVariant) atom;
		            		temp = parseFields(new BinaryRecordUtilities.FieldType[]{ BinaryRecordUtilities.FieldType.BYTE,
		            				BinaryRecordUtilities.FieldType.BYTEARRAY}, buf);
		            		atom2.type = (BinaryField.Byte) temp[0].value;
		            		atom2.value = (BinaryField.ByteArray) temp[1].value;
			            } else if (atom instanceof BRTimeAnimateValue) {
			            	BRTimeAnimateValue atom2 = (BRTimeAnimateValue) atom;
			            	temp = parseFields(new BinaryRecordUtilities.FieldType[]{BinaryRecordUtilities.FieldType.UINT}, buf);
			            	atom2.time = (BinaryField.UInt) temp[0].value;
			            }
	        	}
	        }
	
	        return record;
	
    	} catch (Throwable thrown) {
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
    	int offset = 0;
    	FieldEntry[] ret = new FieldEntry[types.length];
    	for(int i=0; i<types.length; i++) {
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
		return ret;
    }

    /**
     * Rethrows any throwable, checked or not, without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    	throw (T) thrown;
    }
} // end BinaryRecordReader class
