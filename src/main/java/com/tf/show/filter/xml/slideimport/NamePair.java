/*
 * Two strings used together as a key. equals compares both strings, and hashCode XORs their
 * hashes, counting a null as zero.
 */
package com.tf.show.filter.xml.slideimport;

/**
 * A pair of names used as a key.
 */
final class NamePair
{
	final PptxShowImporter context;
    String first;
    String second; 
    
    NamePair(PptxShowImporter context, String el, String nm)
    {
    	this.context = context;
        first = el;
        second = nm;
    }

    @Override
    public final boolean equals(Object aThat)
    {
        return (aThat instanceof NamePair
        		&& first.equals(((NamePair)aThat).first)
        		&& second.equals(((NamePair)aThat).second))
               ? true : super.equals(aThat);
    }

    @Override
    public final int hashCode()
    {
        // XOR is symmetric, so ("a", "b") and ("b", "a") hash alike while still being unequal.
        return (first  == null ? 0 : first.hashCode()) ^
               (second == null ? 0 : second.hashCode());
    }
}
