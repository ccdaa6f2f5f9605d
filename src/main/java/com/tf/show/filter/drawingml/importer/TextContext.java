/*
 * Accumulates a shape's text during parsing, with sparse per-offset tables for character types and
 * attributes and a list of run ranges. beginText must be called first, because appendChar drops
 * characters until collecting is on. addCharInfo then records a run from runStart to the current
 * text length.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.common.i18n.CharClassifier;
import com.tf.common.util.algo.SparseArray;
import com.tf.show.doc.text.AttributeSetCache;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.filter.xml.slideimport.AttributeParser;

import java.util.ArrayList;

public final class TextContext
{
  final ShapeContext owner;

  public StringBuilder text;
  public int attrIndex;

  /**
   * Offset in text where the current run begins; addCharInfo measures the run length from here.
   */
  public int runStart;
  /**
   * Key under which appendChar records the type of the appended character.
   */
  public int textOffset;

  public SparseArray charAttrs;
  public SparseArray fieldAttrs;
  public ArrayList runs;
  public SparseArray paragraphAttrs;
  public SparseArray charTypes;
  int lastCharType;

  public StringBuilder pendingText;
  /**
   * collecting gates appendChar, and inField forces character types to be recorded.
   */
  boolean collecting, inField;

  public TextContext(ShapeContext owner)
  {
    this.owner = owner;

    text = new StringBuilder();
    attrIndex = 0;
    runStart = 0;
    textOffset = 0;
    charAttrs = new SparseArray();
    fieldAttrs = new SparseArray();
    runs = new ArrayList();
    paragraphAttrs = new SparseArray();
    charTypes = new SparseArray();
    lastCharType = -1;
    pendingText = null;
    collecting = false;
    inField = false;
  }

  // 5 for blanks, 1 for classes 1 and 5, 3 for class 6, 0 for everything else
  static int charType(char c)
  {
    // Starts at 1, which classes 1 and 5 keep by leaving the switch without assigning.
    int charType = 1;

    // Space and tab are tested before CharClassifier, so they get 5 whatever class it would
    // report.
    if (c == ' ' || c == '\t')
    {
      charType = 5;
    }
    else
    {
      switch (CharClassifier.classify(c))
      {
        case 1:
        case 5:
        {
          break;
        }
        case 6:
        {
          charType = 3;
          break;
        }
        default:
        {
          charType = 0;
        }
      }
    }

    return charType;
  }

  public final int getLength()
  {
    return text != null ? text.length() : 0;
  }

  public final void appendChar(char c, boolean addCharType)
  {
    if (TextContext.this.collecting)
    {
      int charType = charType(c);
      if (AttributeParser.DEBUG)
      {
        System.err.println(" +++++++ isField ? " + TextContext.this.inField);
        System.err.println(" +++++++ start in appendText A offset : " +
            TextContext.this.textOffset + "[" + String.valueOf(c) + "]");
        System.err.println("         >>>>>>>>>>>>>> addCharTypeList A offset : " +
            TextContext.this.textOffset + " :: charType " + charType);
      }

      // Types are stored only on request or inside a field, but lastCharType tracks every
      // collected character.
      if (addCharType || TextContext.this.inField)
      {
        TextContext.this.charTypes.put(TextContext.this.textOffset, charType);
      }

      TextContext.this.lastCharType = charType;
      TextContext.this.text.append(c);
    }
  }

  public final void addCharInfo(SimpleAttributeSet attributes)
  {
    TextRunRange runRange = new TextRunRange(this);

    runRange.start = TextContext.this.runStart;
    // For example, runStart 4 and a text length of 10 give a run of 6 characters at offset 4;
    // runStart is not moved here.
    runRange.length = TextContext.this.text.length() - TextContext.this.runStart;

    if (attributes != null)
    {
      // Attributes are copied into a set from AttributeSetCache; with null attributes the run has
      // no attribute set.
      runRange.attributes = AttributeSetCache.obtain();
      runRange.attributes.putAll(attributes);
    }

    if (AttributeParser.DEBUG)
    {
      System.err.println(" [[ addCharInfo attr offset : " + TextContext.this.runStart + " length ..." + runRange.length);
    }

    TextContext.this.runs.add(runRange);
  }
  
  public final void beginText(boolean inField)
  {
    TextContext.this.collecting = true;
    TextContext.this.inField = inField;
  }
}
