/*
 * Holds a relationship name and target URI in public mutable fields, next to an importer
 * reference.
 */
package com.tf.show.filter.xml.slideimport;

import java.net.URI;

/**
 * A named relationship target.
 */
final class PartRelation
{
	final PptxShowImporter context;

    public String name;
    public URI target;

    PartRelation(PptxShowImporter context, String name, URI target) {
    	this.context = context;
        this.name   = name;
        this.target = target;
    }
}
