package com.tf.cvcalc.filter;

import java.util.ArrayList;

/**
 * CVSVTokenizer splits a delimited source string into tokens,
 * honoring double-quoted fields.
 *
 */
public class CVSVTokenizer extends CVSVMark {
	/**
	 * Holds the tokens in source order. Empty fields between adjacent delimiters are kept, but a
	 * trailing empty field is not added.
	 */
	private ArrayList m_tokenList;
	/**
	 * public constructor.
	 */	
	public CVSVTokenizer(String szSource, String szDelimiter) {
		super();
		m_tokenList = new ArrayList();
		tokenize(szSource, szDelimiter);
	}
	
	/**
	 * method for internal List operations
	 */
	private void addElement(String el) {
		m_tokenList.add(el);
	}

	private void tokenize(String szSource, String szDelimiter) {
		int nEnter, nComma;
		int nDoubleQuotation;
		int nOffset = -1;

		// nEnter is computed but not read again.
		nEnter = szSource.indexOf(szDelimiter);
		nDoubleQuotation = szSource.indexOf(DOUBLE_QUOTATION_MARK_S);
		while (true)
		{
			int stringStart, stringEnd;
			// Scan for double quotations
			nComma = szSource.indexOf(szDelimiter, nOffset + 1); // ',' => nDelimiter
			// With no delimiter left and no quote opening the field, the remainder becomes the
			// last token, unless it is empty.
			if (nComma == -1 && nDoubleQuotation != nOffset + 1)
			{
				// not found
				if (nOffset + 1 < szSource.length())
				{
					int nOffset2 = nOffset + 1;
					addElement(szSource.substring(nOffset2, szSource.length()));
				}
				break;
			}
			else if (nDoubleQuotation == nOffset + 1)
			{
			    // quoted field; two succeeding double quotes stand for one
				stringStart = 0;
				stringEnd = 0;
				StringBuffer szPureString = null;
				nOffset++;

				// The loop repeats only while the char at nDoubleQuotation is a quote, so doubled
				// quotes join segments. A quote followed by other text ends the field.
				while (nDoubleQuotation < szSource.length() &&
					szSource.charAt(nDoubleQuotation) == DOUBLE_QUOTATION_MARK_C &&
					stringEnd != -1)
				{
					stringStart = nDoubleQuotation + 1;
					stringEnd = szSource.indexOf(DOUBLE_QUOTATION_MARK_S, stringStart);
					if (stringEnd != -1)
					{
						if (szPureString != null) 
							szPureString.append(DOUBLE_QUOTATION_MARK_S);
						else
							szPureString = new StringBuffer();
						nOffset++;
						szPureString.append(szSource.substring(nOffset, stringEnd));
						nOffset = stringEnd + 1;
						nDoubleQuotation = stringEnd + 1;
					}
					else
					{
						// An unclosed quote takes the rest of the source as the field.
						if (szPureString == null)
							szPureString = new StringBuffer();
						szPureString.append(szSource.substring(nOffset + 1, szSource.length()));
						nDoubleQuotation = szSource.length();
					}
				}
				// Text between the closing quote and the next delimiter belongs to the same field.
				int nNext = szSource.indexOf(szDelimiter, nDoubleQuotation);
				nNext = (nNext == -1) ? szSource.length() : nNext;
				if (szPureString != null)
				{
				    // push
					addElement(szPureString.append(szSource.substring(nDoubleQuotation, nNext)).toString());
				}
				nOffset = nNext;
			}
			else
			{
				nOffset++;
				int nElemOffset1 = nOffset;
				// push token element
				addElement(szSource.substring(nElemOffset1, nComma));
				nOffset = nComma;
			}
			
			// Scan for next double quotations
			nDoubleQuotation = szSource.indexOf(DOUBLE_QUOTATION_MARK_S, nOffset + 1);
		}
	}

	public final int countTokens() {
		return m_tokenList.size();
	}
    
	public final Object[] getTokens() {
		return m_tokenList.toArray();
	}
}
