/*
 * Holds the mutable state that element handlers share while importing one DrawingML shape:
 * geometry, fill, line, effect, 3D and text formatting. It also holds the pending color, override
 * color and color operation that color handlers build up and that fill, glow and blip handlers
 * read and reset. Many handlers create a field at their start element and consume and null it at
 * their end element. consumeAlpha turns the pending operation into an alpha value, and
 * copyColorWithOperation detaches a color with extra operations.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.BlipFormat;
import com.tf.drawing.CoordinateSpace;
import com.tf.drawing.EffectList;
import com.tf.drawing.FillFormat;
import com.tf.drawing.LineFormat;
import com.tf.drawing.Scene3DFormat;
import com.tf.drawing.Shape3DFormat;
import com.tf.drawing.TextFormat;
import com.tf.drawing.color.operations.FloatColor;
import com.tf.drawing.color.operations.GroupColorOperation;
import com.tf.drawing.color.operations.IColorOperation;
import com.tf.drawing.gradientmodel.GradientProperty;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.FloatRectangularBounds;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGeomRect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTHyperlink;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGOfficeArtExtensionList;
import com.tf.show.doc.text.SimpleAttributeSet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

public final class ShapeContext
{
  public static int LIMIT = 1000;

  public FloatRectangularBounds bounds;
  public CoordinateSpace coordinateSpace;
  public Collection adjustValues;
  public Collection geometryGuides;
  public Collection textRects;
  public Collection connectionSites;
  public DrawingMLCTPath2DList pathList;
  public DrawingMLCTPath2D currentPath;
  public DrawingMLCTGeomRect geomRect;
  public BlipFormat blipFormat;
  public FillFormat fillFormat;
  public LineFormat lineFormat;
  /**
   * This is the pending color that consumers read at their end element and then set back to null.
   */
  public DrawingMLMSOColor color;

  /**
   * Takes priority over color in the tint and grayscale handlers, and becomes base color 0 in
   * BlipFillHandler.
   */
  public DrawingMLMSOColor colorOverride;
  
  public GradientProperty gradient;
  public EffectList effectList;
  public Scene3DFormat scene3D;
  public Shape3DFormat shape3D;
  public TextFormat textFormat;
  
  public SimpleAttributeSet textAttributes;
  public SimpleAttributeSet runAttributes;
  
  public DrawingMLCTHyperlink hyperlink;
  public HashMap properties;
  public ArrayList items;
  /**
   * Pending operations, such as alpha steps from ColorPercentHandler, that are applied when a
   * color or alpha is consumed.
   */
  public GroupColorOperation colorOperation;

  public DrawingMLEGOfficeArtExtensionList extensionList;
  public TextContext textContext;

  public ShapeContext()
  {
    bounds = null;
    coordinateSpace = null;
    adjustValues = null;
    geometryGuides = null;
    textRects = null;
    connectionSites = null;
    
    pathList = null;
    currentPath = null;
    geomRect = null;

    blipFormat = null;
    fillFormat = null;
    lineFormat = null;
    color = null;
    colorOverride = null;
    
    gradient = null;
    effectList = null;
    scene3D = null;
    shape3D = null;
    textFormat = null;
    
    textAttributes = null;
    runAttributes = null;
    
    hyperlink = null;
    properties = null;
    items = null;
    colorOperation = null;
    extensionList = null;

    // Each shape context gets its own TextContext linked back to it; all other fields start null.
    textContext = new TextContext(this);
  }

  // Applies the pending color operation to opaque black, clears it and
  // returns the resulting alpha in the range 0..255.
  public final int consumeAlpha()
  {
    // Starting from opaque black, an operation that leaves alpha at 0.5 yields (int) 127.5 = 127,
    // and no operation yields 255.
    FloatColor alpha = new FloatColor(0, 0, 0, 1);
    if (colorOperation != null)
    {
      colorOperation.apply(alpha);
    }
    
    // Cleared even when already null, so one pending operation feeds at most one consumer.
    colorOperation = null;
    return (int) (alpha.alpha * 255);
  }
  
  public static DrawingMLMSOColor copyColorWithOperation(DrawingMLMSOColor color, GroupColorOperation operation)
  {
    DrawingMLMSOColor copiedColor = null;
    if (color != null)
    {
      // A null color returns null. Otherwise a new color is built from it, with its operation
      // group copied via copy() and each extra operation appended via cloneOperation().
      copiedColor = new DrawingMLMSOColor(color);

      GroupColorOperation colorOperation = color.getOperations();
      colorOperation = colorOperation.copy();

      if (operation != null)
      {
        for (Iterator<IColorOperation> iter = operation.getOperations().iterator(); iter.hasNext();)
        {
          colorOperation.add(iter.next().cloneOperation());
        }
      }
      
      copiedColor.setOperation(colorOperation);
    }
    
    return copiedColor;
  }
}
