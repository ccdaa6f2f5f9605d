/*
 * Builds a tree of animation document elements from SAX events, choosing each child's class by
 * reflection from Information annotations on static constant fields of its parent's class.
 * beginRoot clears the stack, applies the root's attributes and pushes it. startElement creates
 * the child, named after its tag, applies converted attribute values and pushes it. endElement
 * pops a matching element, appends it to the new top, and attaches the importer's pending color or
 * a registered embedded sound. beginRoot must run before children, because startElement creates
 * nothing without a parent.
 */
package com.tf.show.filter.xml.slideimport;

import com.tf.base.TFLog;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.show.doc.anim.AnimPercentage;
import com.tf.show.doc.anim.AnimTime;
import com.tf.show.doc.anim.CTEmbeddedWAVAudioFile;
import com.tf.show.doc.anim.CustomElement;
import com.tf.show.doc.anim.DocElement;
import com.tf.show.doc.anim.Information;
import com.tf.show.doc.anim.STRelationshipId;
import com.tf.show.doc.anim.StringElement;
import com.tf.show.filter.drawingml.importer.ShapeContext;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Stack;

import org.xml.sax.Attributes;

/**
 * This is the root action for handling animation tags.
 */
public final class AnimationHandler extends TagHandler {

	// /////////////////////////////////////////////////////////////////////////
	// Static

	private static Object convertValue(String valStr, Class cls) throws Exception {
		// Starts as the raw text, so a target of Object passes every branch and keeps the string
		// unchanged.
		Object valObj = valStr;

		if (cls.isEnum()) {
			// /////////////////////////////////////////////////////////////////////////
			// enum

			Method fromVal = cls.getDeclaredMethod("fromValue", String.class);
			// Enum types convert through their static fromValue(String) factory; if the method is
			// missing, the exception reaches applyAttributes, which logs it and skips the
			// attribute.
			valObj = fromVal.invoke(null, valStr);

		} else if (String.class.equals(cls)) {
			// /////////////////////////////////////////////////////////////////////////
			// primitive

			valObj = valStr;

		} else if (Integer.class.equals(cls)) {
			// A malformed number throws NumberFormatException here, which the caller logs before
			// going on to the next attribute.
			valObj = new Integer(valStr);

		} else if (Short.class.equals(cls)) {
			valObj = new Short(valStr);

		} else if (Long.class.equals(cls)) {
			valObj = new Long(valStr);

		} else if (Float.class.equals(cls)) {
			valObj = new Float(valStr);

		} else if (Double.class.equals(cls)) {
			valObj = new Double(valStr);

		} else if (Boolean.class.equals(cls)) {
			// Only the exact strings "1" and "true" give true; "0", "false", "TRUE" and anything
			// else give false.
			valObj = new Boolean(
					"1".equals(valStr) || "true".equals(valStr));

		} else if (BigInteger.class.equals(cls)) {
			valObj = new BigInteger(valStr);

		} else if (BigDecimal.class.equals(cls)) {
			valObj = new BigDecimal(valStr);

		} else if (Byte.class.equals(cls)) {
			valObj = new Byte(valStr);
			// /////////////////////////////////////////////////////////////////////////
			// schema base

		} else if (AnimTime.class.equals(cls)) {
			valObj = new AnimTime(valStr);

		} else if (AnimPercentage.class.equals(cls)) {
			valObj = AnimPercentage.valueOf(valStr);

		} else if (Date.class.equals(cls)) {
			// Uses the default pattern and locale of SimpleDateFormat.
			SimpleDateFormat df = new SimpleDateFormat();

			try {
				valObj = df.parse(valStr);
			} catch (ParseException e) {
				// Text that cannot be parsed yields the current time instead of an error.
				valObj = new Date();
			}
			// /////////////////////////////////////////////////////////////////////////
			// Relationship

		} else if (STRelationshipId.class.equals(cls)) {
			valObj = new STRelationshipId(valStr);

		} else if (!Object.class.equals(cls)) {
			// Unknown target types get no value.
			valObj = null;
		}

		return valObj;
	}

	/**
	 * Returns the first static field whose value equals the constant, or null; this maps an
	 * element or attribute name to the constant carrying its Information annotation.
	 */
	private static Field findConstantField(Class cls, Object constant) {
		Field[] cfields = cls.getDeclaredFields();
		for (Field cf : cfields) {
			int mod = cf.getModifiers();
			if (Modifier.isStatic(mod)) {
				// The original accessibility is saved so the finally block can restore it after
				// private constants are read.
				boolean accessible = cf.isAccessible();

				try {
					cf.setAccessible(true);
					Object aval = cf.get(null);
					// Constants holding null never match, even when the searched value is null.
					if (aval != null && aval.equals(constant)) {
						return cf;
					}
				} catch (IllegalArgumentException e) {
					// ignorable
				} catch (IllegalAccessException e) {
					// ignorable
				} finally {
					cf.setAccessible(accessible);
				}
			}
		}

		return null;
	}

	/**
	 * Splits annotation text into a class name followed by optional attribute names: "a.B<x, y>"
	 * gives {"a.B", "x", "y"}. Text without that form is returned as one part, and a missing field
	 * or annotation gives an empty array.
	 */
	private static String[] getInformationParts(Class parentCls,
			String elemNm) {

		Field elemField = findConstantField(parentCls, elemNm);
		String[] parts = null;

		if (elemField != null) {
			Information info = elemField.getAnnotation(Information.class);

			if (info != null) {
				String infoVal = info.value();

				int fromIdx = infoVal.indexOf('<');
				int toIdx = infoVal.lastIndexOf('>');

				// A '<' at index 0 or text after the last '>' makes the whole value a single class
				// name.
				if (fromIdx > 0 && toIdx == infoVal.length() - 1) {
					String classNm = infoVal.substring(0, fromIdx);
					String atrNmStr = infoVal.substring(fromIdx + 1, toIdx);
					String[] atrNms = atrNmStr.split(",");

					parts = new String[atrNms.length + 1];
					parts[0] = classNm;

					for (int i = 0; i < atrNms.length; ++i) {
						parts[i + 1] = atrNms[i].trim();
					}

				} else {
					parts = new String[1];
					parts[0] = infoVal;
				}
			}
		}

		return parts != null ? parts : new String[0];
	}

	/**
	 * Each attribute is converted to the class named by its annotation, or stored as plain text
	 * when none exists. A failure is logged per attribute, so one bad value does not drop the
	 * rest.
	 */
	private static void applyAttributes(DocElement elem, Attributes atts) {

		for (int i = 0; atts != null && i < atts.getLength(); i++) {
			String attName = atts.getLocalName(i);
			String valStr = atts.getValue(i);

			try {
				// Attribute annotations are looked up on the element's own class, while element
				// annotations come from the parent's class.
				String[] infoParts = getInformationParts(elem.getClass(), attName);

				if (infoParts.length != 0) {
					elem.setAttributeValue(attName, convertValue(valStr, Class.forName(infoParts[0])));

				} else {
					elem.setAttributeValue(attName, valStr);
				}

			} catch (Exception ex) {
				ex.printStackTrace();
				TFLog.debug(TFLog.Category.SHOW, "Failed to put attribute '" + attName + "="+valStr+"' to '" + elem.getName() + "(" + elem.getClass() + ")'.");
			}
		}
	}

	/**
	 * Returns null on any failure, including an empty annotation lookup, where reading
	 * infoParts[0] throws and is caught. The class must have a public constructor taking the tag
	 * name.
	 */
	private static DocElement createElement(String elemNm, DocElement parentElem, Attributes atts) {

		DocElement elemObj = null;
		String[] infoParts;

		try {
			// Here the annotation key is the value of the "type" attribute, but the tag name is
			// still what the new element receives.
			if (elemNm.equals("hncExtTransition")) {
				// The element class is looked up by the "type" attribute.
				String elemVal = atts.getValue("type");
				infoParts = getInformationParts(parentElem.getClass(), elemVal);

			} else {
				infoParts = getInformationParts(parentElem.getClass(), elemNm);
			}

			Class<?> cls = Class.forName(infoParts[0]);
			Constructor con = cls.getConstructor(String.class);
			elemObj = (DocElement)con.newInstance(elemNm);

		} catch (Exception ex) {
			ex.printStackTrace();
			TFLog.debug(TFLog.Category.SHOW, "Failed to create element object for '" + elemNm + "' in '" + parentElem.getName() + "'.");
		}

		return elemObj;
	}

	// /////////////////////////////////////////////////////////////////////////
	// Members

	Stack<DocElement> elementStack = new Stack<DocElement>();

	// /////////////////////////////////////////////////////////////////////////
	// Constructor

	public AnimationHandler(PptxShowImporter importer) {
		super(importer, null);
	}

	// /////////////////////////////////////////////////////////////////////////
	// Methods

	public final DocElement currentElement() {
		return !elementStack.isEmpty() ? elementStack.peek() : null;
	}

	public final void beginRoot(DocElement rootElem, Attributes atts) {
		// Discards elements left from an earlier tree whose tags were not balanced.
		elementStack.clear();
		applyAttributes(rootElem, atts);
		pushElement(rootElem);
	}

	private void pushElement(DocElement elemObj) {
		elementStack.push(elemObj);
	}

	@Override
	public final void startElement(String qName, Attributes attributes) {

		DocElement elem = null;
		// Without a parent, or if creation fails, nothing is pushed, so the matching end tag sees
		// a top with another name and leaves the stack alone.
		DocElement parent = currentElement();

		if (parent != null) {
			elem = createElement(qName, parent, attributes);
		}

		if (elem != null) {
			applyAttributes(elem, attributes);
			pushElement(elem);
		}
	}

	@Override
	public final void endElement(String qName) {

		DocElement elem = currentElement();
		if (elem != null) {
			// Only a top whose name equals the closing tag is popped; end tags of elements that
			// were never created fall through.
			if (elem.getName().equals(qName)) {

				DocElement childElem = null;
				
				if (!elementStack.isEmpty()) {
					childElem = elementStack.pop();
				}
				
				elem = childElem;
				
				// After the pop, the new top is the parent; the root has no parent and stays with
				// the caller that passed it in.
				DocElement parentElem = currentElement();
				if (parentElem != null) {
					parentElem.appendChildNode(childElem);
				}
				
				if (elem instanceof CustomElement) {
					
					CustomElement customElem = (CustomElement)elem;
					
					ShapeContext drawingContext = super.importer.drawingHandler;
					DrawingMLMSOColor customObj = drawingContext.color;
					
					// The color is taken out of the shared drawing context so a later custom
					// element does not receive it again; without one, custom becomes null.
					if (customObj != null) {
						drawingContext.color = null;
					}
					customElem.custom = customObj;
					
				} else if (elem instanceof CTEmbeddedWAVAudioFile) {
					
					CTEmbeddedWAVAudioFile wavElem = (CTEmbeddedWAVAudioFile) elem;
					// The sound is registered with the importer, and whatever that returns is kept
					// as the element's custom object.
					wavElem.setCustomObject(EmbeddedSoundLoader.registerEmbeddedSound(super.importer, wavElem));
				}
			}

		} else {
			TFLog.debug(TFLog.Category.SHOW, "AnimationTagAction.end(): Cannot find element for '" + qName + "'.");
		}
	}

	@Override
	public final void characters(char[] ch, int start, int length) {
		
		DocElement elem = currentElement();
		// Text goes only to a StringElement at the top; character data inside any other element is
		// dropped.
		if (elem instanceof StringElement) {
			
			String val = new String(ch, start, length);
			elem.setTextContent(val);
		}
	}
}
