/*
 * Reads a luminance modulation val and stores it as a fraction in lumMod on the registry's current
 * context. It does so only when the element two levels up is fill, or is a solidFill inside fill;
 * otherwise the element is skipped.
 */
package com.tf.show.filter.xml.slideimport;

import org.xml.sax.Attributes;

final class LuminanceModulationHandler extends ChildHandler {

	public LuminanceModulationHandler(String targetTag,
			ChildHandler parentChildHandler, ElementRegistry registry) {
		super(targetTag, parentChildHandler, registry);
	}

	@Override
	public final void startElement(Attributes attrs) {
		String val = attrs.getValue("val");
		Float t = Float.valueOf(val);
		// Values count in thousandths of a percent, so 50000 becomes 0.5; a missing or non-numeric
		// val throws before any check.
		Float percent = t / 100000.0F;
        
		// The ancestor names decide whether the value is kept: two levels up, and for solidFill,
		// three.
		String upperElementName = parent.parent.name;
		if(upperElementName.equals("solidFill")) {
			if(parent.parent.parent.name.equals("fill")) {
				registry.getCurrentContext().lumMod = percent;
			} else {
				skip();
			}
		} else if(upperElementName.equals("fill")) {
			registry.getCurrentContext().lumMod = percent;
		} else {
			skip();
		}
	}

}
