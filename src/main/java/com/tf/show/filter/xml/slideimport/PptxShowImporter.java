package com.tf.show.filter.xml.slideimport;

import com.tf.base.TFLog;
import com.tf.common.imageutil.TFPicture;
import com.tf.drawing.BlipFormat;
import com.tf.drawing.ChildBounds;
import com.tf.drawing.ColorSchemeKey;
import com.tf.drawing.DefaultShape;
import com.tf.drawing.FillFormat;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.Rule;
import com.tf.drawing.SolverContainer;
import com.tf.drawing.StyleRef;
import com.tf.drawing.StyleType;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.FloatRectangularBounds;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTAngle;
import com.tf.show.common.StorageHandlerFactory;
import com.tf.show.doc.Layout;
import com.tf.show.doc.Master;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.doc.SlideShowSettings;
import com.tf.show.doc.drawingmodel.PlaceholderProperty;
import com.tf.show.doc.drawingmodel.ShowAutoShape;
import com.tf.show.doc.drawingmodel.ShowClientData;
import com.tf.show.doc.drawingmodel.ShowClientTextbox;
import com.tf.show.doc.drawingmodel.ShowMediaShape;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.table.TableCell;
import com.tf.show.doc.table.TableElement;
import com.tf.show.doc.table.TextBody;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.thinkfree.io.RoBinary;

import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class PptxShowImporter
  implements com.tf.common.openxml.NsHandler, com.tf.drawing.openxml.drawingml.defaultImpl.im.DrawingMLImportContext,
	com.tf.drawing.openxml.drawingml.im.chart.ChartImportContext, com.tf.drawing.openxml.vml.im.VmlImportListener {
  /**
   * Shared starting value for shape ids; nextShapeId does not read it and counts from its own
   * field instead.
   */
  public static int defaultShapeId = 10000;
  public com.tf.show.filter.drawingml.importer.ShapeContext drawingHandler;
  public SlideShowSettings settings;
  /**
   * Incremented once per created Slide and reported through getSlideCounter.
   */
  int slideCounter;
  /**
   * Master ids are counted up from the start set in the constructor: addMaster pre-increments,
   * while startMakeSlideList post-increments.
   */
  int masterCounter;
  /**
   * Numeric id of the slide being parsed; parseSlides and getSlideRelId set it before createSlide
   * copies it into the new Slide.
   */
  int slideIndex;
  int layoutCounter;
  /**
   * Maps an element's local name to the TagHandler for it; one handler instance may serve many
   * names.
   */
  HashMap handlers;
  PptxHandler handler;
  private ArrayList shapes;
  private DefaultStyledDocument textDocument;
  private com.tf.drawing.openxml.drawingml.im.DrawingMLListener drawingListener;
  /**
   * State of the shape being read; replaced by attachShape for every new shape and cleared by
   * clearShapeState.
   */
  private ShapeProps shapeState;
  private boolean inAlternateContent;
  public boolean slideFlag;
  public Slide currentSlide;
  public boolean choiceAccepted;
  public boolean inTable;
  private boolean pendingStyle;
  /**
   * ShapeProps of the group shapes that are still open, innermost on top; getCurrentContainer
   * reads the top entry.
   */
  private Stack shapeStack;
  /**
   * Local name of the element whose start was seen last; end resets it to null, so only text that
   * comes before the first child's end is dispatched.
   */
  private String currentTag;
  private AnimationHandler timingHandler;
  private TableHandler tableHandler;
  /**
   * Slide id string to relationship id, filled by addSlide and read by parseSlides and
   * getSlideRelId.
   */
  HashMap relIdBySlideId;
  /**
   * Slide ids in the order addSlide received them; parseSlides walks the slides in this order.
   */
  ArrayList slideIds;
  /**
   * Slide id to resolved part URI, the reverse of nameByUri.
   */
  HashMap uriByName;
  private HashMap nameByUri;
  /**
   * Layout part URI to its relation id and base URI, kept in insertion order so that position
   * matches the order of layouts added to the document.
   */
  private LinkedHashMap layoutUris;
  /**
   * Master part URI to relation id, in insertion order; getMaster and parseMastersBefore rely on
   * this order.
   */
  private LinkedHashMap masterUris;
  /**
   * Layouts and masters that have already been parsed are recorded here with their index; a URI
   * that has no entry is still unparsed.
   */
  private HashMap layoutIndexes;
  private HashMap masterIndexes;
  private List pendingShapes;
  private String layoutUri;
  private int shapeIdCounter;
  public boolean parsingDiagramData;
  public boolean parsingDiagramColors;
  public boolean parsingDiagramLayout;
  private boolean deferredMode;
  private NamePair currentCd;
  /**
   * First rotation seen for each diagram name pair, keyed by NamePair, consumed by
   * finishAutoShape.
   */
  private HashMap cdRotations;
  public String currentLayout;
  public String currentName;
  /**
   * Name pair for each diagram name, stored under currentName by putNamePair and looked up under
   * currentLayout by finishAutoShape.
   */
  private HashMap cdEntries;
  /**
   * Style label to scheme color name, used to recolor text for pyramid layouts.
   */
  private HashMap textRelations;

  /**
   * Sets up empty state and fills the handler map: registerHandlers runs first, then the
   * presentation-properties, timing and media entries, and a later put for the same name replaces
   * an earlier one.
   */
  public PptxShowImporter(PptxHandler paramPptxHandler)
  {
	this.handlers = new HashMap();
	this.slideFlag = false;
	this.currentSlide = null;
	this.slideCounter = this.layoutCounter = 0;
	this.slideIndex = -1;
	// Master ids start at -2147483647, so those taken by startMakeSlideList begin at that value.
	this.masterCounter = -2147483647;

	this.inAlternateContent = false;

	this.choiceAccepted = false;

	this.pendingStyle = false;

	this.inTable = false;
	this.shapeStack = new Stack();
	this.currentTag = null;
	this.timingHandler = new AnimationHandler(this);
	this.tableHandler = new TableHandler(this);

	this.relIdBySlideId = new HashMap();
	this.slideIds = new ArrayList();
	this.uriByName = new HashMap();

	this.nameByUri = new HashMap();
	this.layoutUris = new LinkedHashMap();
	this.masterUris = new LinkedHashMap();
	this.layoutIndexes = new HashMap();
	this.masterIndexes = new HashMap();
	this.pendingShapes = new ArrayList();
	this.layoutUri = null;
	// nextShapeId pre-increments, so the first id it hands out is 10001.
	this.shapeIdCounter = 10000;
	this.parsingDiagramData = false;
	this.parsingDiagramColors = false;

	this.deferredMode = false;

	this.currentCd = null;
	this.cdRotations = new HashMap();
	this.currentLayout = null;
	this.currentName = null;
	this.cdEntries = new HashMap();
	this.textRelations = new HashMap();

	this.handler = paramPptxHandler;
	registerHandlers();

	this.handlers.put("sldAll", new ShowPropertiesAllSlidesHandler(this));
	this.handlers.put("sldRg", new ShowPropertiesSlideRangeHandler(this));
	this.handlers.put("custShow", new CustomShowListHandler(this));
	this.handlers.put("custShowLst", new CustomShowListItemHandler(this));
	// A single AnimationHandler serves every timing element, and it receives the element's name in
	// each call to tell them apart.
	this.handlers.put("anim", this.timingHandler);
	this.handlers.put("animClr", this.timingHandler);
	this.handlers.put("animEffect", this.timingHandler);
	this.handlers.put("animMotion", this.timingHandler);
	this.handlers.put("animRot", this.timingHandler);
	this.handlers.put("animScale", this.timingHandler);
	this.handlers.put("attrName", this.timingHandler);
	this.handlers.put("attrNameLst", this.timingHandler);
	this.handlers.put("audio", this.timingHandler);
	this.handlers.put("bldAsOne", this.timingHandler);
	this.handlers.put("bldDgm", this.timingHandler);
	this.handlers.put("bldGraphic", this.timingHandler);
	this.handlers.put("bldLst", this.timingHandler);
	this.handlers.put("bldOleChart", this.timingHandler);
	this.handlers.put("bldP", this.timingHandler);
	this.handlers.put("bldSub", this.timingHandler);
	this.handlers.put("blinds", this.timingHandler);
	this.handlers.put("boolVal", this.timingHandler);
	this.handlers.put("by", this.timingHandler);
	this.handlers.put("cBhvr", this.timingHandler);
	this.handlers.put("charRg", this.timingHandler);
	this.handlers.put("checker", this.timingHandler);
	this.handlers.put("childTnLst", this.timingHandler);
	this.handlers.put("circle", this.timingHandler);
	this.handlers.put("clrVal", this.timingHandler);
	this.handlers.put("cmd", this.timingHandler);
	this.handlers.put("cMediaNode", this.timingHandler);
	this.handlers.put("comb", this.timingHandler);
	this.handlers.put("cond", this.timingHandler);
	this.handlers.put("cover", this.timingHandler);
	this.handlers.put("cTn", this.timingHandler);
	this.handlers.put("cut", this.timingHandler);
	this.handlers.put("diamond", this.timingHandler);
	this.handlers.put("dissolve", this.timingHandler);
	this.handlers.put("endCondLst", this.timingHandler);
	this.handlers.put("endSnd", this.timingHandler);
	this.handlers.put("endSync", this.timingHandler);
	this.handlers.put("excl", this.timingHandler);
	this.handlers.put("fade", this.timingHandler);
	this.handlers.put("fltVal", this.timingHandler);
	this.handlers.put("from", this.timingHandler);
	this.handlers.put("graphicEl", this.timingHandler);
	this.handlers.put("hsl", this.timingHandler);
	this.handlers.put("inkTgt", this.timingHandler);
	this.handlers.put("intVal", this.timingHandler);
	this.handlers.put("iterate", this.timingHandler);
	this.handlers.put("newsflash", this.timingHandler);
	this.handlers.put("nextCondLst", this.timingHandler);
	this.handlers.put("oleChartEl", this.timingHandler);
	this.handlers.put("par", this.timingHandler);
	this.handlers.put("plus", this.timingHandler);
	this.handlers.put("prevCondLst", this.timingHandler);
	this.handlers.put("pRg", this.timingHandler);
	this.handlers.put("progress", this.timingHandler);
	this.handlers.put("pull", this.timingHandler);
	this.handlers.put("push", this.timingHandler);
	this.handlers.put("random", this.timingHandler);
	this.handlers.put("randomBar", this.timingHandler);
	this.handlers.put("rCtr", this.timingHandler);
	this.handlers.put("rgb", this.timingHandler);
	this.handlers.put("ripple", this.timingHandler);
	this.handlers.put("flash", this.timingHandler);
	this.handlers.put("flip", this.timingHandler);
	this.handlers.put("honeycomb", this.timingHandler);
	this.handlers.put("glitter", this.timingHandler);
	this.handlers.put("vortex", this.timingHandler);
	this.handlers.put("shred", this.timingHandler);
	this.handlers.put("switch", this.timingHandler);
	this.handlers.put("gallery", this.timingHandler);
	this.handlers.put("prism", this.timingHandler);
	this.handlers.put("reveal", this.timingHandler);
	this.handlers.put("doors", this.timingHandler);
	this.handlers.put("warp", this.timingHandler);
	this.handlers.put("pan", this.timingHandler);
	this.handlers.put("ferris", this.timingHandler);
	this.handlers.put("conveyor", this.timingHandler);
	this.handlers.put("window", this.timingHandler);
	this.handlers.put("flythrough", this.timingHandler);
	this.handlers.put("rtn", this.timingHandler);
	this.handlers.put("seq", this.timingHandler);
	this.handlers.put("set", this.timingHandler);
	this.handlers.put("sldTgt", this.timingHandler);
	this.handlers.put("snd", this.timingHandler);
	this.handlers.put("sndAc", this.timingHandler);
	this.handlers.put("sndTgt", this.timingHandler);
	this.handlers.put("split", this.timingHandler);
	this.handlers.put("spTgt", this.timingHandler);
	this.handlers.put("stCondLst", this.timingHandler);
	this.handlers.put("strips", this.timingHandler);
	this.handlers.put("strVal", this.timingHandler);
	this.handlers.put("stSnd", this.timingHandler);
	this.handlers.put("subSp", this.timingHandler);
	this.handlers.put("subTnLst", this.timingHandler);
	this.handlers.put("tav", this.timingHandler);
	this.handlers.put("tavLst", this.timingHandler);
	this.handlers.put("tgtEl", this.timingHandler);
	this.handlers.put("tmAbs", this.timingHandler);
	this.handlers.put("tmPct", this.timingHandler);
	this.handlers.put("tmpl", this.timingHandler);
	this.handlers.put("tmplLst", this.timingHandler);
	this.handlers.put("tn", this.timingHandler);
	this.handlers.put("tnLst", this.timingHandler);
	this.handlers.put("to", this.timingHandler);
	this.handlers.put("txEl", this.timingHandler);
	this.handlers.put("val", this.timingHandler);
	this.handlers.put("video", this.timingHandler);
	this.handlers.put("wedge", this.timingHandler);
	this.handlers.put("wheel", this.timingHandler);
	this.handlers.put("wheelReverse", this.timingHandler);
	this.handlers.put("wipe", this.timingHandler);
	this.handlers.put("zoom", this.timingHandler);
	this.handlers.put("hncExtTransition", this.timingHandler);

	// Media relation elements each get their own handler instance.
	this.handlers.put("videoFile", new MediaRelationshipHandler(this));
	this.handlers.put("audioFile", new AudioMediaHandler(this));
	this.handlers.put("wavAudioFile", new MediaEmbedHandler(this));
  }

  /**
   * Makes the shape current by wrapping it in fresh ShapeProps, then adds it to the innermost open
   * group or else the current slide. Group shapes are pushed so that later shapes nest inside them
   * until endGroupShape pops the group.
   */
  private void attachShape(IShape paramIShape) {
	this.shapeState = new ShapeProps(this, paramIShape);
	// The container must be read before a group is pushed; otherwise a new group would become its
	// own container.
	com.tf.drawing.ShapeContainer locall = getCurrentContainer();

	paramIShape.setContainer(locall);
	if ((locall instanceof GroupShape))
	  ((GroupShape)locall).addChild(paramIShape);
	else if ((locall instanceof Slide)) {
	  ((Slide)locall).addShape(paramIShape);
	}
	if ((paramIShape instanceof GroupShape))
	  this.shapeStack.push(this.shapeState);
  }

  /**
   * Resolves the handler for a local name. The context stack's next-to-top entry is the parent
   * element, and names with no mapping return null, which callers treat as ignore.
   */
  private TagHandler findHandler(String paramString)
  {
	// a "bg" element inside an animation target belongs to the timing handler
	if (paramString.equals("bg")) {
	  Stack localStack = this.handler.getContextStack();
	  if ((localStack.size() >= 2) && (((String)localStack.get(localStack.size() - 2)).equals("spTgt")))
	  {
		return this.timingHandler;
	  }
	}

	return (TagHandler)this.handlers.get(paramString);
  }

  /**
   * Requires currentSlide to be set; a slide counts as normal only when it is neither a master nor
   * a layout.
   */
  public final boolean isNormalSlide()
  {
	return (!this.currentSlide.isMaster()) && (!this.currentSlide.isLayout());
  }
  public final boolean isLayout() {
	return this.currentSlide.isLayout();
  }

  public final boolean hasTextDocument() {
	return this.textDocument != null;
  }

  /**
   * Completes the current auto shape at the end of its element: it drops an empty text box, gives
   * non-placeholders explicit empty fill and line, and when ShapeProps carries separate text
   * bounds it moves the text into a second shape grouped with the original. Placeholders skip the
   * fill and line defaults so that they keep whatever they inherit.
   */
  public final void finishAutoShape() {
	ShapeProps localShapeProps = this.shapeState;
	ShowAutoShape shape = (ShowAutoShape)getCurrentShape();

	if ((com.tf.show.util.ShowShapeUtil.hasTextbox(shape)) && (!com.tf.show.util.ShowShapeUtil.hasText(shape))) {
	  shape.setClientTextbox(null);
	}

	if (!com.tf.show.util.ShowShapeUtil.isPlaceholder(shape)) {
	  // A fill is forced off only when the shape has neither its own fill nor a fill style
	  // reference, so theme-styled shapes keep their look.
	  if ((!shape.isDefined(IShape.FILL_FORMAT)) && (shape.getStyleRef(StyleType.FILL) == null)) {
		FillFormat localFillFormat1 = new FillFormat();
		localFillFormat1.setFilled(false);
		shape.setFillFormat(localFillFormat1);
	  }
	  // The line is hidden when there is no line style reference and the shape's line is missing
	  // or empty.
	  if ((shape.getStyleRef(StyleType.LINE) == null) && ((!shape.isDefined(IShape.LINE_FORMAT)) || (shape.getLineFormat().isEmpty()))) {
		LineFormat localLineFormat1 = new LineFormat();
		localLineFormat1.setVisible(false);
		shape.setLineFormat(localLineFormat1);
	  }

	}

	// a separate text bounds means the text is split off into its own shape, grouped with the original
	com.tf.drawing.IBounds textBounds = localShapeProps.textBounds;
	if (textBounds != null)
	{
	  com.tf.drawing.ShapeContainer container = getCurrentContainer();
	  // The text shape is created by the same container that holds the original shape, but it is
	  // not yet added to it; the group built below adds it.
	  ShowAutoShape textShape = (ShowAutoShape)container.createShape(1, false, false);
	  com.tf.common.openxml.types.ExtendedProperties appProps = this.handler.getViewProps();
	  // i != 0 when the file was saved by an application with a major version above 12
	  int i;
	  if (appProps.appVersion != null) {
		int versionDot = appProps.appVersion.indexOf(46);
		// For example, an application version of "14.0000" gives 14, which is above 12, so i
		// becomes 1; "12.0000" gives 0.
		i = Integer.valueOf(appProps.appVersion.substring(0, versionDot)).intValue() > 12 ? 1 : 0;
	  }
	  else {
		i = 0;
	  }
	  // The pair's second name serves as the style label for looking up text colors.
	  NamePair presNames = (NamePair)this.cdEntries.get(this.currentLayout);

	  StyleRef fillRef = shape.getStyleRef(StyleType.FILL);
	  if (fillRef != null) {
		textShape.addStyleRef(StyleType.FILL, fillRef);
	  }
	  StyleRef lineRef = shape.getStyleRef(StyleType.LINE);
	  if (lineRef != null) {
		textShape.addStyleRef(StyleType.LINE, lineRef);
	  }
	  StyleRef effectRef = shape.getStyleRef(StyleType.EFFECT);
	  if (effectRef != null) {
		textShape.addStyleRef(StyleType.EFFECT, effectRef);
	  }
	  StyleRef fontRef = shape.getStyleRef(StyleType.FONT_REF);
	  if (fontRef != null) {
		// fontColor is the color object of the original shape's own font reference, so the
		// recoloring below changes it on both shapes.
		DrawingMLMSOColor fontColor = (DrawingMLMSOColor) fontRef.color;
		String styleLabel = presNames != null ? presNames.second : null;
		if (styleLabel != null) {
		  String textColor = (String)this.textRelations.get(styleLabel);
		  // Only the pyramid1 and pyramid3 layouts recolor text; the label's color is tried first,
		  // then the color stored under "revTx".
		  if ((this.layoutUri.indexOf("urn:microsoft.com/office/officeart/2005/8/layout/pyramid1") == 0) || (this.layoutUri.indexOf("urn:microsoft.com/office/officeart/2005/8/layout/pyramid3") == 0))
		  {
			if (textColor == null) {
			  textColor = (String)this.textRelations.get("revTx");
			}
			if (textColor != null) {
			  if (fontColor.type != 8) {
				fontColor.type = 8;
			  }
			  // The font color is switched to type 8 and given the index of the named scheme
			  // color.
			  fontColor.value = ColorSchemeKey.forName(textColor).getIndex();
			}
		  }
		}

		textShape.addStyleRef(StyleType.FONT_REF, fontRef);
	  }

	  // The text shape has no fill and no line, so only its text shows over the original shape.
	  FillFormat localFillFormat2 = new FillFormat();
	  localFillFormat2.setFilled(false);
	  textShape.setFillFormat(localFillFormat2);
	  LineFormat localLineFormat2 = new LineFormat();
	  localLineFormat2.setVisible(false);
	  textShape.setLineFormat(localLineFormat2);
	  textShape.setTextFormat(shape.getTextFormat());

	  com.tf.drawing.IBounds shapeBounds = shape.getBounds();
	  // When the text bounds are the same as the shape bounds, the text shape takes the shape's
	  // text box rectangle under the shape's transform instead.
	  if (shapeBounds.equals(textBounds))
	  {
		textBounds = new RectangularBounds(shape.getTextboxRect().toRectangle(shape, com.tf.show.util.ShowDrawingUtil.getTransform(shape)));
	  }
	  textShape.setBounds(textBounds);
	  textShape.setClientTextbox(shape.getClientTextbox());

	  // The text now lives only on the text shape, so the original does not draw it a second time.
	  shape.setClientTextbox(null);

	  // A shape flipped on exactly one axis turns the other way; for example, 30 degrees with only
	  // flipH set becomes 330.
	  double shapeAngle = shape.getRotation();
	  if (shapeAngle != 0.0D) {
		boolean flipH = shape.isFlipH();
		boolean flipV = shape.isFlipV();
		if (flipH ^ flipV) {
		  shapeAngle = 360.0D - shapeAngle;
		}
	  }
	  // j marks layouts whose text shape is turned upright; it is worked out only for files where
	  // i is 0.
	  int j = 0;
	  if (i == 0) {
		// vList5 qualifies only when its first paragraph is vertical text, and matrix1 qualifies
		// unless the container holds exactly 5 shapes.
		if (this.layoutUri.indexOf("urn:microsoft.com/office/officeart/2005/8/layout/vList5") == 0)
		{
		  DefaultStyledDocument localDefaultStyledDocument1 = com.tf.show.doc.text.TextUtil.getDocument(textShape);
		  if ((localDefaultStyledDocument1 != null) && (com.tf.show.doc.text.TextAttributeUtil.isVerticalText(localDefaultStyledDocument1.getParagraphElement(0).getAttributes())))
			j = 1;
		}
		else if (this.layoutUri.indexOf("urn:microsoft.com/office/officeart/2005/8/layout/hList6") == 0)
		{
		  j = 1;
		}
		else if (this.layoutUri.indexOf("urn:microsoft.com/office/officeart/2005/8/layout/chevron2") == 0)
		{
		  j = 1;
		}
		else if (this.layoutUri.indexOf("urn:microsoft.com/office/officeart/2005/8/layout/matrix1") == 0) {
		  if (container.getShapeList().getShapeCount() != 5) {
			j = 1;
		  }
		}
		else if (this.layoutUri.indexOf("urn:microsoft.com/office/officeart/2005/8/layout/arrow5") == 0) {
		  j = 1;
		}

		// these layouts keep vertical text: turn the text rectangle by 270 degrees around its center
		if (j != 0)
		{
		  Rectangle localRectangle4 = shape.getTextboxRect().toRectangle(shape, com.tf.show.util.ShowDrawingUtil.getTransform(shape));

		  // For example, a 100 by 40 rectangle at (0,0), centered on (50,20), turns into a 40 by
		  // 100 rectangle at (30,-30) with the same center.
		  AffineTransform localAffineTransform1 = AffineTransform.getRotateInstance(Math.toRadians(270.0D), localRectangle4.getCenterX(), localRectangle4.getCenterY());
		  Rectangle localRectangle5 = localAffineTransform1.createTransformedShape(localRectangle4).getBounds();
		  RectangularBounds localRectangularBounds1 = new RectangularBounds(localRectangle5);
		  textShape.setBounds(localRectangularBounds1);
		}
	  }

	  // A new group takes the original shape's place in its container, and shapeState now points
	  // at the group, so getCurrentShape returns the group from here on.
	  GroupShape group = new GroupShape();
	  group.setContainer(container);

	  localShapeProps.shape = group;

	  if ((container instanceof GroupShape)) {
		((GroupShape)container).removeChild(shape);
		((GroupShape)container).addChild(group);
	  }
	  else if ((container instanceof Slide)) {
		((Slide)container).removeShape(shape);
		((Slide)container).addShape(group);
	  }

	  // The original shape is added before the text shape, so it sits underneath.
	  group.addChild(shape);
	  group.addChild(textShape);
	  group.setBounds(shapeBounds);

	  // The cast requires the original shape's bounds to be RectangularBounds.
	  Rectangle localRectangle6 = ((RectangularBounds)shapeBounds).toRectangle();

	  int k = group.getChildCount();
	  // a child without rectangular bounds reuses the last rectangle found
	  java.awt.geom.Rectangle2D localy = null;
	  for (int m = 0; m < k; m++) {
		IShape localIShape3 = group.getChild(m);
		com.tf.drawing.IBounds locali3 = localIShape3.getBounds();
		if ((locali3 instanceof RectangularBounds))
		  localy = ((RectangularBounds)locali3).toRectangle().getBounds2D();
		// Every child's bounds become child coordinates relative to the group rectangle, which is
		// the original shape's own rectangle.
		localIShape3.setBounds(new ChildBounds(com.tf.drawing.util.DrawingUtils.toChildRect(localRectangle6, localy)));
	  }

	  shape.setContainer(group);
	  textShape.setContainer(group);

	  // textRotation holds a raw angle; -1 means none was read, and the rotation block below is
	  // then skipped.
	  double textRotation = localShapeProps.textRotation;
	  Boolean localFlipH = localShapeProps.textFlipH;
	  Boolean localFlipV = localShapeProps.textFlipV;

	  textShape.setFlipH(false);
	  textShape.setFlipV(false);
	  boolean textFlipH = localFlipH != null ? localFlipH.booleanValue() : false;
	  boolean textFlipV = localFlipV != null ? localFlipV.booleanValue() : false;
	  if (textRotation != -1.0D) {
		double textAngle;
		if (textRotation == 0.0D) {
		  textAngle = 0.0D;
		}
		else
		  textAngle = textRotation / DrawingMLSTAngle.UNITS_PER_DEGREE;

		// For files where i is not 0, the angles add up: a text angle of 30 on a shape at 45 gives
		// 75.
		if (i != 0)
		  textShape.setRotation(textAngle + shapeAngle);
		else if (textAngle != shapeAngle)
		{
		  // For example, a text angle of 30 with only flipH set becomes 330 from the xor, then 180
		  // - 330 = -150, and since flipV is off the rotation set is -150.
		  if (textFlipV ^ textFlipH) {
			textAngle = 360.0D - textAngle;
		  }
		  if (textFlipH) {
			textAngle = 180.0D - textAngle;
		  }
		  textShape.setRotation(textFlipV ? -textAngle : textAngle);
		}
		else {
		  // When text and shape angles match, the group carries the rotation and both children are
		  // reset to 0; an unrotated shape flipped vertically gives the group 180.
		  if ((shapeAngle == 0.0D) && (shape.isFlipV())) {
			shapeAngle = 180.0D - shapeAngle;
		  }
		  group.setRotation(shapeAngle);
		  shape.setRotation(0.0D);
		  textShape.setRotation(0.0D);
		}
	  }
	  // For files where i is 0, a diagram rotation is subtracted from the text shape: either the
	  // stored one for the name pair, with a fallback to the pair with an empty second name, or a
	  // default for the layout.
	  if (i == 0) {
		Integer storedRotation = null;
		if ((this.currentLayout != null) && (presNames != null)) {
		  storedRotation = (Integer)this.cdRotations.get(presNames);
		  if (storedRotation == null) {
			NamePair presNameOnly = new NamePair(this, presNames.first, "");
			storedRotation = (Integer)this.cdRotations.get(presNameOnly);
		  }
		}
		if (storedRotation != null) {
		  // For example, a text rotation of 90 with a stored rotation of 90 gives 0.
		  textShape.setRotation(textShape.getRotation() - storedRotation.intValue());
		}
		else
		{
		  // default text rotation by layout and number of shapes in the container
		  if (this.layoutUri.indexOf("urn:microsoft.com/office/officeart/2005/8/layout/arrow5") == 0)
		  {
			// The count includes the new group, which stands in place of the original shape; for
			// arrow5 with 2 shapes, 90 is subtracted, and counts not listed leave the rotation
			// alone.
			switch (container.getShapeList().getShapeCount()) {
			case 5:
			  storedRotation = Integer.valueOf(-90);
			  break;
			case 2:
			  storedRotation = Integer.valueOf(90);
			  break;
			case 3:
			case 4:
			  storedRotation = Integer.valueOf(180);
			}
		  }
		  else if (this.layoutUri.indexOf("urn:microsoft.com/office/officeart/2005/8/layout/arrow1") == 0)
		  {
			switch (container.getShapeList().getShapeCount()) {
			case 5:
			  storedRotation = Integer.valueOf(-90);
			  break;
			case 2:
			  storedRotation = Integer.valueOf(90);
			  break;
			case 3:
			case 4:
			  storedRotation = Integer.valueOf(180);
			}
		  }
		  else if (this.layoutUri.indexOf("urn:microsoft.com/office/officeart/2005/8/layout/cycle4") == 0)
		  {
			switch (container.getShapeList().getShapeCount()) {
			case 6:
			  storedRotation = Integer.valueOf(90);
			  break;
			case 7:
			  storedRotation = Integer.valueOf(180);
			  break;
			case 8:
			  storedRotation = Integer.valueOf(270);
			}
		  }
		  else if (this.layoutUri.indexOf("urn:microsoft.com/office/officeart/2005/8/layout/matrix1") == 0)
		  {
			switch (container.getShapeList().getShapeCount()) {
			case 1:
			  storedRotation = Integer.valueOf(270);
			  break;
			case 3:
			  storedRotation = Integer.valueOf(180);
			  break;
			case 4:
			  storedRotation = Integer.valueOf(90);
			}
		  }
		  if (storedRotation != null) {
			textShape.setRotation(textShape.getRotation() - storedRotation.intValue());
		  }
		}
	  }
	}
  }

  /**
   * Builds a connector rule from the current shape's id and the start and end shape ids and
   * connection sites recorded in its ShapeProps, and adds it to the current slide's solver
   * container. It requires a current slide and a current shape.
   */
  public final void addConnectorRule() {
	ShapeProps localShapeProps = this.shapeState;
	SolverContainer localSolverContainer = this.currentSlide.getSolverContainer();
	Rule.ConnectorRule localConnectorRule = new Rule.ConnectorRule(0);

	localConnectorRule.connectorID = localShapeProps.shape.getShapeID();
	int i = localShapeProps.startShapeId; int j = localShapeProps.endShapeId;
	localConnectorRule.shapeIDA = i; localConnectorRule.connectionSiteIDA = localShapeProps.startSiteIndex;
	localConnectorRule.shapeIDB = j; localConnectorRule.connectionSiteIDB = localShapeProps.endSiteIndex;

	localSolverContainer.addRule(localConnectorRule);
  }
  public final boolean isInTable() {
	return this.inTable;
  }

  public final boolean isInTableProperties() {
	// Checks the whole context stack, so it is true anywhere beneath table or cell properties and
	// not only as the direct parent.
	return (this.handler.getContextStack().contains("tcPr")) || (this.handler.getContextStack().contains("tblPr"));
  }

  /**
   * Parses every registered layout that has no recorded index yet, in registration order. Each one
   * is parsed with the base URI saved by addLayout pushed onto the base URI stack, so its relative
   * part names resolve, and that URI is popped afterwards.
   */
  public void parseRemainingLayouts() {
	URI localURI1 = RelConstants.slideLayoutRel;
	com.tf.common.openxml.types.ContentType locall = RelConstants.slideLayoutType;

	for (Iterator localIterator = this.layoutUris.keySet().iterator(); localIterator.hasNext(); ) {
	  URI localURI2 = (URI)localIterator.next();
	  if (!this.layoutIndexes.containsKey(localURI2)) {
		PartRelation localPartRelation = (PartRelation)this.layoutUris.get(localURI2);
		String relId = localPartRelation.name;
		URI localURI3 = localPartRelation.target;

		this.handler.getBaseUriStack().push(localURI3);
		this.handler.parsePart(relId, localURI1, locall);
		if (!this.handler.getBaseUriStack().isEmpty())
		  this.handler.getBaseUriStack().pop();
	  }
	}
  }

  public final int getSlideCount() {
	return this.slideIds.size();
  }
  public final List getPendingShapes() {
	return this.pendingShapes;
  }

  /**
   * Applies text styles to every shape of the current master, nested shapes included: placeholders
   * use their mapped text type with the master as source, and other shapes use type 7 with the
   * document as source. It requires currentSlide to be a Master.
   */
  public final void applyMasterTextStyles() {
	Master localMaster = (Master)this.currentSlide;
	com.tf.drawing.ShapeList localn = com.tf.drawing.util.DrawingUtils.flattenShapes(localMaster.getShapeList());
	for (int i = 0; i < localn.getShapeCount(); i++) {
	  IShape localIShape1 = localn.getShape(i);
	  com.tf.show.doc.PresentationDoc localStyleSource = null;
	  int j = 0;
	  if (com.tf.show.util.ShowShapeUtil.isPlaceholder(localIShape1)) {
		j = com.tf.show.util.ShowShapeUtil.getPlaceholderType(localIShape1);
		j = com.tf.show.doc.text.TextTypeMapper.toTextType(j);
		localStyleSource = localMaster;
	  }
	  else {
		localStyleSource = this.handler.getShowDoc();
		j = 7;
	  }
	  DefaultStyledDocument localDefaultStyledDocument = com.tf.show.doc.text.TextUtil.getDocument(localIShape1);
	  if (localDefaultStyledDocument != null)
		localDefaultStyledDocument.applyStyles(j, localStyleSource, this.handler.getShowDoc(), false);
	}
  }

  /**
   * Restyles the current text document with type 6 from the master found for the current slide; a
   * text document must exist.
   */
  public final void applyMasterStyleToText() {
	Master localMaster = com.tf.show.util.MasterUtil.findMaster(this.handler.getShowDoc(), this.currentSlide);
	this.textDocument.applyStyles(6, localMaster, this.handler.getShowDoc(), false);
  }

  /**
   * Sets up the current text document's styles: a placeholder uses its placeholder type with the
   * slide's master as source, and any other shape uses type 0 with the document. applyStyles then
   * runs with the document itself as source, so the initialised styles are applied to its own
   * text.
   */
  public final void applyPlaceholderTextStyle()
  {
	DefaultStyledDocument localDefaultStyledDocument = this.textDocument;
	IShape localIShape = getCurrentShape();
	int i;
	com.tf.show.doc.PresentationDoc localStyleSource;

	if (com.tf.show.util.ShowShapeUtil.isPlaceholder(localIShape)) {
	  i = com.tf.show.util.ShowShapeUtil.getPlaceholderType(localIShape);
	  localStyleSource = com.tf.show.util.MasterUtil.findMaster(this.handler.getShowDoc(), this.currentSlide);
	}
	else {
	  localStyleSource = this.handler.getShowDoc();
	  i = 0;
	}
	com.tf.show.doc.text.TextUtil.initStyles(localDefaultStyledDocument, localStyleSource, this.handler.getShowDoc(), i);
	localDefaultStyledDocument.applyStyles(com.tf.show.doc.text.TextTypeMapper.toTextType(i), localDefaultStyledDocument, this.handler.getShowDoc(), false);
  }

  public final void applySlideTextStyles()
  {
	Slide localSlide = this.currentSlide;
	com.tf.drawing.ShapeList localn = com.tf.drawing.util.DrawingUtils.flattenShapes(localSlide.getShapeList());
	// the style source carries over to the next shape when no matching placeholder is found
	com.tf.show.doc.PresentationDoc localStyleSource = null;
	for (int i = 0; i < localn.getShapeCount(); i++) {
	  IShape localIShape1 = localn.getShape(i);
	  DefaultStyledDocument localDefaultStyledDocument1 = com.tf.show.doc.text.TextUtil.getDocument(localIShape1);
	  int j = 0;
	  if (com.tf.show.util.ShowShapeUtil.isPlaceholder(localIShape1)) {
		j = com.tf.show.util.ShowShapeUtil.getPlaceholderType(localIShape1);
		j = com.tf.show.doc.text.TextTypeMapper.toTextType(j);
		// A placeholder is styled from the text document of the matching placeholder on the
		// slide's layout.
		IShape localIShape2 = com.tf.show.util.ShowShapeUtil.findMatchingPlaceholder(this.handler.getShowDoc().getLayout(localSlide), localIShape1);
		if (localIShape2 != null)
		  localStyleSource = com.tf.show.doc.text.TextUtil.getDocument(localIShape2);
	  }
	  else {
		localStyleSource = this.handler.getShowDoc();
		j = 7;
	  }
	  // Shapes without text, and placeholders seen before any source has been set, are skipped.
	  if ((localDefaultStyledDocument1 != null) && (localStyleSource != null))
		localDefaultStyledDocument1.applyStyles(j, localStyleSource, this.handler.getShowDoc(), false);
	}
  }

  public final ArrayList getShapes()
  {
	return this.shapes;
  }

  /**
   * Each call returns a new id one above the last: 10001, 10002 and so on.
   */
  public final int nextShapeId() {
	this.shapeIdCounter += 1;
	return this.shapeIdCounter;
  }

  /**
   * Drops the diagram data used by finishAutoShape so that it does not carry over to the next
   * diagram.
   */
  public final void clearDiagramState() {
	this.textRelations.clear();

	this.cdRotations.clear();
	this.cdEntries.clear();
	this.currentCd = null;
  }

  public final boolean isDeferredMode() {
	return this.deferredMode;
  }

  /**
   * Width of the current shape, or 0 when its bounds are not rectangular.
   */
  @Override
  public final int getShapeWidth() {
	IShape localIShape = getCurrentShape();
	com.tf.drawing.IBounds locali = localIShape.getBounds();
	if ((locali instanceof RectangularBounds)) {
	  RectangularBounds localRectangularBounds = (RectangularBounds)locali;
	  return localRectangularBounds.getWidth();
	}
	return 0;
  }

  /**
   * Creates a media shape with the given id and makes it the current shape inside the current
   * container.
   */
  public final DefaultShape createMediaShape(long paramLong)
  {
	ShowMediaShape localShowMediaShape = new ShowMediaShape();
	localShowMediaShape.setShapeID(paramLong);

	attachShape(localShowMediaShape);
	return localShowMediaShape;
  }

  /**
   * Starts a new current slide for the part being parsed: 0 creates a Slide with the id in
   * slideIndex, 1 a Layout with the next layout id, and 2 a Master with the next master id. Any
   * other value leaves currentSlide unchanged.
   */
  public final void startMakeSlideList(int paramInt)
  {
	if (com.tf.base.Debug.isEnabled()) {
	  TFLog.info(TFLog.Category.SHOW, " startMakeSlideList state is ( 0:slide 1:layout 2:master ) " + paramInt);
	}

	switch (paramInt) {
	case 0:
	  createSlide();
	  break;
	case 1:
	  this.currentSlide = new Layout(this.handler.getShowDoc());
	  this.currentSlide.slideId = (++this.layoutCounter);
	  break;
	case 2:
	  this.currentSlide = new Master(this.handler.getShowDoc());
	  this.currentSlide.slideId = (this.masterCounter++);
	}
  }

  /**
   * Stores the picture in the document's picture store and points the current shape's blip at the
   * returned index, changing the shape's type to 75. The document is marked as having a picture
   * the first time only.
   */
  @Override
  public void setShapePicture(TFPicture paramTFPicture)
  {
	int i = this.handler.getShowDoc().getPictureStore().addPicture(paramTFPicture);

	BlipFormat localBlipFormat = new BlipFormat();
	localBlipFormat.setImageIndex(i);

	getCurrentShape().setBlipFormat(localBlipFormat);
	getCurrentShape().setShapeType(75);

	com.tf.common.framework.context.DocumentContext localh = this.handler.getShowDoc().getDocumentContext();
	if (localh.contains(com.tf.common.framework.context.DocumentFeature.HAS_PICTURE)) {
	  return;
	}
	localh.add(com.tf.common.framework.context.DocumentFeature.HAS_PICTURE);
  }

  public final void replaceShape(IShape paramIShape)
  {
	IShape localIShape = this.shapeState.shape;
	this.shapeState.shape = paramIShape;
	com.tf.drawing.ShapeContainer locall = getCurrentContainer();

	paramIShape.setContainer(locall);
	paramIShape.setShapeID(localIShape.getShapeID());
	// The new shape is added before the old one is removed, and it takes the old shape's place and
	// id as the current shape.
	if ((locall instanceof GroupShape)) {
	  ((GroupShape)locall).addChild(paramIShape);
	  ((GroupShape)locall).removeChild(localIShape);
	} else if ((locall instanceof Slide)) {
	  ((Slide)locall).addShape(paramIShape);
	  ((Slide)locall).removeShape(localIShape);
	}
  }

  /**
   * Stores imported drawing data under the URI on top of the base URI stack, which is the part
   * being parsed.
   */
  public final void putPartData(com.tf.drawing.openxml.drawingml.defaultImpl.im.ImportedDrawing paramPartData) {
	URI localURI = (URI)this.handler.getBaseUriStack().peek();
	ShowDoc localShowDoc = this.handler.getShowDoc();
	localShowDoc.putPartData(localURI, paramPartData);
  }

  public final void setDrawingListener(com.tf.drawing.openxml.drawingml.im.DrawingMLListener paramListener) {
	this.drawingListener = paramListener;
  }

  /**
   * Swaps the current shape on currentSlide for the table, keeping its id, bounds and placeholder
   * property. The shape is removed from currentSlide itself, so this expects a shape that sits
   * directly on the slide.
   */
  public final void replaceWithTable(ShowTableShape paramShowTableShape) {
	IShape localIShape = getCurrentShape();
	com.tf.drawing.IBounds locali = localIShape.getBounds();
	PlaceholderProperty localPlaceholderProperty = com.tf.show.util.ShowShapeUtil.getPlaceholderProperty(localIShape);

	Slide localSlide = this.currentSlide;
	long l = localIShape.getShapeID();

	localSlide.removeShape(localIShape);

	paramShowTableShape.setShapeID(l);
	localSlide.addShape(paramShowTableShape);

	paramShowTableShape.setContainer(localSlide);

	paramShowTableShape.setBounds(locali);

	if (localPlaceholderProperty != null) {
	  // Client data is created only when the table has none, and then it receives the placeholder
	  // property.
	  ShowClientData localShowClientData = (ShowClientData)paramShowTableShape.getObjectProperty(IShape.CLIENT_DATA);
	  if (localShowClientData == null)
	  {
		localShowClientData = new ShowClientData();
		paramShowTableShape.setClientData(localShowClientData);
	  }
	  localShowClientData.phProp = localPlaceholderProperty;
	}
  }
  /**
   * Stores a rotation under the current name pair only when that pair has none yet, so the first
   * value read wins.
   */
  public final void putDiagramRotation(Integer paramInteger) {
	if (!this.cdRotations.containsKey(this.currentCd))
	  this.cdRotations.put(this.currentCd, paramInteger);
  }

  /**
   * Records a layout relation met while reading a master: its resolved URI maps to the relation id
   * and the current base URI for parseRemainingLayouts. An empty Layout with the next id is added
   * as a template, so template order follows registration order.
   */
  public final void addLayout(String paramString)
  {
	PptxHandler localPptxHandler = this.handler;
	URI localURI1 = RelConstants.slideLayoutRel;
	com.tf.common.openxml.types.ContentType locall = RelConstants.slideLayoutType;
	URI localURI2 = localPptxHandler.resolvePartName(paramString);

	URI localURI3 = (URI)this.handler.getBaseUriStack().peek();
	this.layoutUris.put(localURI2, new PartRelation(this, paramString, localURI3));

	Layout localLayout = new Layout(this.handler.getShowDoc());
	localLayout.slideId = (++this.layoutCounter);
	this.handler.getShowDoc().addTemplate(localLayout);
  }

  /**
   * Records a master relation under its resolved URI and adds an empty Master with the next master
   * id as a template, with its masterID set when one is given.
   */
  public final void addMaster(String paramString1, String masterID) {
	LinkedHashMap localLinkedHashMap = this.masterUris;
	PptxHandler localPptxHandler = this.handler;
	URI localURI1 = RelConstants.slideMasterRel;
	com.tf.common.openxml.types.ContentType locall = RelConstants.slideMasterType;

	URI localURI2 = localPptxHandler.resolvePartName(paramString1);
	localLinkedHashMap.put(localURI2, paramString1);

	Master localMaster = new Master(this.handler.getShowDoc());
	localMaster.slideId = (++this.masterCounter);
	if (masterID != null)
	  localMaster.masterID = masterID;
	this.handler.getShowDoc().addTemplate(localMaster);
  }

  /**
   * Walks masterUris in registration order and parses each master that comes before the given one
   * and has not been parsed yet, stopping at the given one. Each parse runs with the first element
   * of the base URI stack pushed on top, and it is popped afterwards.
   */
  public final void parseMastersBefore(URI paramURI) {
	URI localURI1 = RelConstants.slideMasterRel;
	com.tf.common.openxml.types.ContentType locall = RelConstants.slideMasterType;

	// parse the masters listed before the given one that are not parsed yet
	Set<URI> localSet = this.masterUris.keySet();
	for (URI localURI2 : localSet) {
	  if ((!paramURI.equals(localURI2)) && (!this.masterIndexes.containsKey(localURI2))) {
		String relId = (String)this.masterUris.get(localURI2);
		URI localURI3 = (URI)this.handler.getBaseUriStack().firstElement();
		this.handler.getBaseUriStack().push(localURI3);
		this.handler.parsePart(relId, localURI1, locall);
		if (!this.handler.getBaseUriStack().isEmpty())
		  this.handler.getBaseUriStack().pop();
		continue;
	  }
	  if (paramURI.equals(localURI2))
		break;
	}
  }

  public final void putMasterIndex(URI paramURI, Integer paramInteger) {
	this.masterIndexes.put(paramURI, paramInteger);
  }
  public final void clearPendingStyle(boolean paramBoolean) {
	this.pendingStyle = false;
  }

  public int addBlip(TFPicture paramTFPicture)
  {
	return 0;
  }

  /**
   * Loads the related binary from the current part, detects its format and adds it to the picture
   * store, registering the relation target for the new index. A missing resource raises
   * SAXException, and every throwable is passed on unchanged through sneakyThrow, although the
   * method declares none.
   */
  public int addBlip(String paramString) {
	try {
	  com.tf.common.openxml.types.PackagePartUri locali = this.handler.getCurrentPart();
	  com.thinkfree.io.DocumentSession locale = com.tf.common.framework.context.ContextHelper.getSession(this.handler.getShowDoc());
	  RoBinary localRoBinary = this.handler.getPackageReader().binaryLoader.load(locali, paramString, locale);
	  if (localRoBinary == null) {
		throw new SAXException("resouce not found");
	  }
	  int j = TFPicture.detectFormat(localRoBinary);

	  int i = this.handler.getShowDoc().getPictureStore().addPicture(new TFPicture(localRoBinary, j));

	  com.tf.common.openxml.types.Relationship localh = locali.getRelationship(paramString);
	  if (localh != null) {
		com.tf.show.common.image.ImageSourceRegistry.register(i, localh.target, false);
	  }
	  return i;
	} catch (Throwable localThrowable) {
	  throw sneakyThrow(localThrowable);
	}
  }

  public void addTextbox() {
  }

  /**
   * Height of the current shape, or 0 when its bounds are not rectangular.
   */
  @Override
  public final int getShapeHeight() { IShape localIShape = getCurrentShape();
	com.tf.drawing.IBounds locali = localIShape.getBounds();
	if ((locali instanceof RectangularBounds)) {
	  RectangularBounds localRectangularBounds = (RectangularBounds)locali;
	  return localRectangularBounds.getHeight();
	}
	return 0; }

  /**
   * Creates a shape of the given type through the current slide and attaches it to the innermost
   * open group or the slide.
   */
  public final DefaultShape createShape(int paramInt)
  {
	DefaultShape localDefaultShape = (DefaultShape)this.currentSlide.createShape(paramInt, false, false);
	attachShape(localDefaultShape);
	return localDefaultShape;
  }

  /**
   * Finds the position of the URI in masterUris' insertion order and returns the document's master
   * at the same position, which matches because addMaster adds templates in the same order. It
   * returns null when no master is registered.
   */
  public final Master getMaster(URI paramURI)
  {
	Set localSet = this.masterUris.keySet();
	Iterator localIterator = localSet.iterator();
	int i = -1;
	while (localIterator.hasNext()) {
	  i++;
	  URI localURI = (URI)localIterator.next();
	  if (paramURI.equals(localURI)) {
		break;
	  }
	}
	if (i != -1) {
	  List localList = this.handler.getShowDoc().getMasters();
	  return (Master)localList.get(i);
	}
	return null;
  }

  /**
   * Resolves a relation name to a part URI and returns the slide id that addSlide stored for it,
   * or null when the name does not resolve.
   */
  public final String getSlideId(String paramString) {
	PptxHandler localPptxHandler = this.handler;
	URI localURI1 = RelConstants.slideRel;
	com.tf.common.openxml.types.ContentType locall = RelConstants.slideType;
	URI localURI2 = localPptxHandler.resolvePartName(paramString);
	if (localURI2 == null) {
	  return null;
	}
	return (String)this.nameByUri.get(localURI2);
  }

  /**
   * Looks among the top-level shapes collected by endShape for the first one whose linked or
   * alternate linked id equals the given id. Its blip, shape type, line and fill are copied to the
   * current shape, and the match is then removed, so it can be used only once.
   */
  public final void applyLegacyShape(long paramLong)
  {
	if (this.shapes == null) {
	  return;
	}
	for (int i = 0; i < this.shapes.size(); i++) {
	  IShape localIShape = (IShape)this.shapes.get(i);
	  if (((localIShape.isDefined(IShape.LINKED_SHAPE_ID)) && (localIShape.getObjectProperty(IShape.LINKED_SHAPE_ID).equals(paramLong))) || ((localIShape.isDefined(IShape.ALT_LINKED_SHAPE_ID)) && (localIShape.getObjectProperty(IShape.ALT_LINKED_SHAPE_ID).equals(paramLong))))
	  {
		BlipFormat localBlipFormat = localIShape.getBlipFormat();
		getCurrentShape().setBlipFormat(localBlipFormat);
		getCurrentShape().setShapeType(localIShape.getShapeType());

		if (localIShape.isDefined(IShape.LINE_FORMAT)) {
		  LineFormat localLineFormat1 = localIShape.getLineFormat();
		  // A line or fill whose visibility is not defined is set to off before copying, so the
		  // copy does not fall back to a default.
		  if (!localLineFormat1.isDefined(LineFormat.VISIBLE))
			localLineFormat1.setVisible(false);
		  getCurrentShape().setLineFormat(localLineFormat1);
		}

		if (localIShape.isDefined(IShape.FILL_FORMAT)) {
		  FillFormat localFillFormat1 = localIShape.getFillFormat();
		  if (!localFillFormat1.isDefined(FillFormat.FILLED))
			localFillFormat1.setFilled(false);
		  getCurrentShape().setFillFormat(localFillFormat1);
		}

		this.shapes.remove(localIShape);
		break;
	  }
	}
  }
  /**
   * Registers a slide: it keeps the order of ids and maps id to relation id, URI to id, and id to
   * URI, so both directions can be looked up later.
   */
  public final void addSlide(String paramString1, String paramString2) {
	this.slideIds.add(paramString1);
	this.relIdBySlideId.put(paramString1, paramString2);

	PptxHandler localPptxHandler = this.handler;
	URI localURI1 = RelConstants.slideRel;
	com.tf.common.openxml.types.ContentType locall = RelConstants.slideType;

	URI localURI2 = localPptxHandler.resolvePartName(paramString2);
	this.nameByUri.put(localURI2, paramString1);
	this.uriByName.put(paramString1, localURI2);
  }

  public final void putLayoutIndex(URI paramURI, Integer paramInteger) {
	this.layoutIndexes.put(paramURI, paramInteger);
  }
  public final void setInAlternateContent(boolean paramBoolean) {
	this.inAlternateContent = paramBoolean;
  }
  /**
   * Finds the position of the URI in layoutUris' insertion order and returns the document's layout
   * at the same position, which lines up with the templates that addLayout added in the same
   * order.
   */
  public final Layout getLayout(URI paramURI) {
	Set localSet = this.layoutUris.keySet();
	Iterator localIterator = localSet.iterator();
	int i = -1;
	while (localIterator.hasNext()) {
	  i++;
	  URI localURI = (URI)localIterator.next();
	  if (paramURI.equals(localURI)) {
		break;
	  }
	}
	if (i != -1) {
	  List localList = this.handler.getShowDoc().getLayouts();
	  return (Layout)localList.get(i);
	}
	return null;
  }
  /**
   * Returns the text document for the current shape. Inside a table, each call creates a new
   * table-type document styled from the master and attaches it to the current cell as a text body
   * named after the current tag. Otherwise a document is created and wrapped in a client text box
   * only when none exists yet.
   */
  public final DefaultStyledDocument createTextDocument(boolean paramBoolean) {
	if (this.inTable) {
	  this.textDocument = new DefaultStyledDocument();
	  this.textDocument.setDocumentType(4);

	  com.tf.drawing.ShapeContainer locall1 = getCurrentShape().getContainer();
	  Master localMaster = com.tf.show.util.MasterUtil.findMaster(this.handler.getShowDoc(), locall1);
	  this.textDocument.applyStyles(6, localMaster, this.handler.getShowDoc(), false);
	  this.textDocument.setShape(getCurrentShape());

	  TableElement localTableElement = this.tableHandler.getCurrentElement();
	  if ((localTableElement instanceof TableCell)) {
		TableCell localTableCell = (TableCell)localTableElement;
		TextBody localTextBody = new TextBody(this.currentTag);
		localTextBody.doc = this.textDocument;
		localTableCell.setTextBody(localTextBody);
	  }
	}
	else if (!hasTextDocument()) {
	  ShowDoc localShowDoc = this.handler.getShowDoc();
	  this.textDocument = com.tf.show.util.ShowDrawingUtil.createTextDocument(paramBoolean);
	  this.textDocument.setShape(getCurrentShape());
	  ShowClientTextbox localShowClientTextbox = new ShowClientTextbox(this.textDocument);
	  getCurrentShape().setClientTextbox(localShowClientTextbox);
	}
	return this.textDocument;
  }

  /**
   * Also stores the index in slideIndex, so a slide created afterwards takes it as its id; for
   * example, index 256 looks up the key "256".
   */
  public final String getSlideRelId(int paramInt) {
	this.slideIndex = paramInt;
	// Relationship ids are keyed by the slide id string, so the index is turned into a string for
	// the lookup.
	return (String)this.relIdBySlideId.get("" + this.slideIndex);
  }

  /**
   * Maps presentation, slide, shape, table and diagram element names to their handlers; the table
   * handler and the diagram color handler are each shared by several names.
   */
  void registerHandlers() {
	this.handlers.put("id", new IdHandler(this));
	this.handlers.put("r:id", new RelIdHandler(this));
	this.handlers.put("bold", new BoldHandler(this));
	this.handlers.put("boldItalic", new BoldItalicHandler(this));
	this.handlers.put("browse", new ShowPropertiesBrowseHandler(this));
	this.handlers.put("clrMru", new ColorMruHandler(this));
	this.handlers.put("defaultTextStyle", new DefaultTextStyleHandler(this));
	this.handlers.put("embeddedFont", new EmbeddedFontItemHandler(this));
	this.handlers.put("embeddedFontLst", new PresentationHandler(this));
	this.handlers.put("font", new EmbeddedFontHandler(this));
	this.handlers.put("handoutMasterId", new HandoutMasterIdListHandler(this));
	this.handlers.put("handoutMasterIdLst", new PresentationStartHandler(this));
	this.handlers.put("htmlPubPr", new PresentationPropertiesHandler(this));
	this.handlers.put("italic", new ItalicHandler(this));
	this.handlers.put("kinsoku", new KinsokuHandler(this));
	this.handlers.put("kiosk", new ShowPropertiesHandler(this));
	this.handlers.put("modifyVerifier", new PresentationRootHandler(this));
	this.handlers.put("notesMasterId", new NotesMasterIdListHandler(this));
	this.handlers.put("notesMasterIdLst", new PresentationEndHandler(this));
	this.handlers.put("notesSz", new PresentationSizeHandler(this));
	this.handlers.put("penClr", new PenColorHandler(this));
	this.handlers.put("photoAlbum", new PhotoAlbumHandler(this));
	this.handlers.put("present", new ShowTypeHandler(this));

	this.handlers.put("presentation", new PresentationLoadHandler(this));
	this.handlers.put("presentationPr", new PresentationPropertiesRootHandler(this));
	this.handlers.put("prnPr", new PresentationPrHandler(this));
	this.handlers.put("regular", new RegularHandler(this));
	this.handlers.put("showPr", new ShowSettingsHandler(this));
	this.handlers.put("sldId", new SlideIdListHandler(this));
	this.handlers.put("sldIdLst", new SlideIdLstHandler(this));
	this.handlers.put("sldMasterId", new SlideMasterIdListHandler(this));
	this.handlers.put("sldMasterIdLst", new PresentationEmptyHandler(this));
	this.handlers.put("sldSz", new SlideSizeHandler(this));
	this.handlers.put("smartTags", new PresentationDefaultHandler(this));
	this.handlers.put("webPr", new WebPropertiesHandler(this));

	// This is the default handler for "bg"; findHandler passes "bg" to the timing handler instead
	// when it sits inside an animation target.
	this.handlers.put("bg", new CommonSlideDataHandler(this));
	this.handlers.put("bgPr", new BackgroundHandler(this));
	this.handlers.put("clrMap", new ColorMapHandler(this));
	this.handlers.put("cNvPr", new ShapeNonVisualHandler(this));
	this.handlers.put("cSld", new SlideNameHandler(this));
	this.handlers.put("cxnSp", new ConnectorShapeHandler(this));
	this.handlers.put("graphicFrame", new GroupShapeTreeHandler(this));
	this.handlers.put("grpSp", new ShapeTreeHandler(this));
	this.handlers.put("grpSpPr", new ShapeTreeStartHandler(this));
	this.handlers.put("hf", new HeaderFooterHandler(this));
	this.handlers.put("nvPr", new NonVisualPropsHandler(this));
	this.handlers.put("oleObj", new ShapeIdHandler(this));
	this.handlers.put("ph", new PlaceholderNvPrHandler(this));
	this.handlers.put("pic", new GroupShapeHandler(this));
	this.handlers.put("sld", new SlideElementHandler(this));
	this.handlers.put("sldLayout", new SlideLayoutHandler(this));
	this.handlers.put("sldLayoutId", new SlideLayoutIdListHandler(this));
	this.handlers.put("sldMaster", new SlideMasterHandler(this));
	this.handlers.put("sp", new ShapeHandler(this));
	this.handlers.put("timing", new SlideTimingHandler(this));
	this.handlers.put("transition", new SlideTransitionHandler(this));

	this.handlers.put("AlternateContent", new AlternateContentHandler(this));
	this.handlers.put("Choice", new RequiresHandler(this));
	this.handlers.put("txBody", new TextBodyHandler(this));
	this.handlers.put("txStyles", new SlideMasterEndHandler(this));
	this.handlers.put("overrideClrMapping", new ColorMapOverrideHandler(this));
	this.handlers.put("grpFill", new BackgroundFillHandler(this));
	this.handlers.put("tbl", new TableShapeHandler(this));
	this.handlers.put("tblPr", this.tableHandler);
	this.handlers.put("tableStyleId", this.tableHandler);
	this.handlers.put("tblGrid", this.tableHandler);
	this.handlers.put("gridCol", this.tableHandler);
	this.handlers.put("tr", this.tableHandler);
	this.handlers.put("tc", this.tableHandler);
	this.handlers.put("tcPr", this.tableHandler);
	this.handlers.put("relIds", new GraphicDataHandler(this));

	this.handlers.put("layoutDef", new UniqueIdHandler(this));
	this.handlers.put("layoutNode", new DiagramLayoutNodeHandler(this));

	this.handlers.put("shape", new RotationHandler(this));

	this.handlers.put("prSet", new DiagramPresNameHandler(this));
	this.handlers.put("pt", new ModelIdHandler(this));

	DiagramColorHandler localDiagramColorHandler = new DiagramColorHandler(this);
	this.handlers.put("styleLbl", localDiagramColorHandler);
	this.handlers.put("txFillClrLst", localDiagramColorHandler);
	this.handlers.put("schemeClr", localDiagramColorHandler);
  }

  public final void setLayoutUri(String paramString) {
	this.layoutUri = paramString;
  }

  /**
   * Sets the name pair under which putDiagramRotation stores rotations.
   */
  public final void setCurrentNamePair(String paramString1, String paramString2) {
	this.currentCd = new NamePair(this, paramString1, paramString2);
  }

  /**
   * Routes text to the handler of the currently open element; text that arrives after a child
   * element has ended is not routed, because end clears currentTag.
   */
  @Override
  public void charactersForNsHandler(char[] paramArrayOfChar, int paramInt1, int paramInt2)
  {
	if (this.currentTag != null) {
	  TagHandler localTagHandler = findHandler(this.currentTag);
	  if (localTagHandler != null)
		localTagHandler.characters(paramArrayOfChar, paramInt1, paramInt2);
	  else
		TFLog.warn(TFLog.Category.SHOW, " no mapped action !!! " + this.currentTag);
	}
  }

  /**
   * Ignores the group and wraps the rectangle in plain rectangular bounds.
   */
  public com.tf.drawing.IBounds createBounds(Rectangle paramRectangle, GroupShape paramGroupShape)
  {
	return new RectangularBounds(paramRectangle);
  }
  public final Integer getMasterIndex(URI paramURI) {
	return (Integer)this.masterIndexes.get(paramURI);
  }

  /**
   * The new slide takes the id already set in slideIndex, so parseSlides or getSlideRelId must run
   * first.
   */
  void createSlide()
  {
	this.currentSlide = new Slide(this.handler.getShowDoc());
	this.currentSlide.slideId = this.slideIndex;
	this.slideCounter += 1;
  }

  /**
   * Stored under currentName, which must be set beforehand; a second pair for the same name
   * replaces the first.
   */
  public final void putNamePair(String paramString1, String paramString2)
  {
	this.cdEntries.put(this.currentName, new NamePair(this, paramString1, paramString2));
  }

  /**
   * Leaving deferred mode drops the current name pair, so no later rotation is stored under it.
   */
  public final void setDeferredMode(boolean paramBoolean) {
	this.deferredMode = paramBoolean;
	if (!paramBoolean)
	  this.currentCd = null;
  }

  public final Integer getLayoutIndex(URI paramURI) {
	return (Integer)this.layoutIndexes.get(paramURI);
  }

  public final void putTextRelation(String paramString1, String paramString2) {
	this.textRelations.put(paramString1, paramString2);
  }

  /**
   * Parses the registered slides in order; the storage factory is initialised once with the slide
   * count. Each slide's numeric id is set into slideIndex before its part is parsed, so the Slide
   * created during that parse gets it. Running out of memory stops the loop and returns false, and
   * the remaining slides are not parsed.
   */
  public boolean parseSlides() {
	if (!StorageHandlerFactory.isInitialized()) {
	  StorageHandlerFactory.initialize(this.slideIds.size());
	}
	for (int i = 0; i < this.slideIds.size(); i++) {
	  try {
		String slideId = (String)this.slideIds.get(i);
		// Slide ids are parsed as integers, so a non-numeric id throws
		// NumberFormatException.
		this.slideIndex = Integer.valueOf(slideId).intValue();
		String relId = (String)this.relIdBySlideId.get(slideId);

		this.handler.parsePart(relId, RelConstants.slideRel, RelConstants.slideType);
	  } catch (OutOfMemoryError localOutOfMemoryError) {
		localOutOfMemoryError.printStackTrace(); return false;
	  }
	}
	return true;
  }

  /**
   * Lets the element's handler finish, then clears currentTag so that no further text is routed to
   * that element.
   */
  @Override
  public void end(String paramString1, String paramString2)
  {
	TagHandler localTagHandler = findHandler(paramString2);
	if (localTagHandler != null)
	  localTagHandler.end(paramString2);
	this.currentTag = null;
  }

  /**
   * Collects top-level shapes, those that are not children of a group, into the list that
   * applyLegacyShape searches; the list is created the first time a shape ends.
   */
  public void endShape(IShape paramIShape)
  {
	if (this.shapes == null) {
	  this.shapes = new ArrayList();
	}

	if ((paramIShape != null) && (!paramIShape.isChild()))
	{
	  this.shapes.add(paramIShape);
	}
  }

  /**
   * Resolves the target of the current part's first relationship of the given type, or returns
   * null when there is none.
   */
  public final URI getRelationTarget(URI paramURI) {
	com.tf.common.openxml.types.PackagePartUri locali = this.handler.getCurrentPart();
	com.tf.common.openxml.types.Relationship[] arrayOfh = locali.getRelationshipsByType(paramURI);
	if (arrayOfh != null) {
	  return arrayOfh[0].resolveTarget(locali);
	}
	return null;
  }

  /**
   * Parses, in registration order, every master that has no recorded index yet. Unlike
   * parseMastersBefore, it pushes no base URI, so parsing uses whatever is on the stack.
   */
  public void parseRemainingMasters()
  {
	URI localURI1 = RelConstants.slideMasterRel;
	com.tf.common.openxml.types.ContentType locall = RelConstants.slideMasterType;

	Set<URI> localSet = this.masterUris.keySet();
	for (URI localURI2 : localSet)
	  if (!this.masterIndexes.containsKey(localURI2)) {
		String relId = (String)this.masterUris.get(localURI2);
		this.handler.parsePart(relId, localURI1, locall);
	  }
  }

  /**
   * Releases the handler and the handler map; any later call that reads handler fails, so this
   * must come last.
   */
  public void dispose()
  {
	this.handler = null;
	this.handlers.clear();
	this.timingHandler = null;
	this.tableHandler = null;
  }

  /**
   * Renders the pattern to a picture and adds it to the store, so each call adds a new picture and
   * returns its index.
   */
  public int getImageIndexFromPatternIndex(int paramInt)
  {
	TFPicture localTFPicture = new com.tf.xcom.filleffect.PatternImage(paramInt, null, null).toPicture();
	return this.handler.getShowDoc().getPictureStore().addPicture(localTFPicture);
  }

  /**
   * Loads the image behind a relation id of the current part and returns its picture-store index.
   * It returns 0 when the relation is missing, is not an image relation, has an unknown format, or
   * when loading throws, which is logged. When the document has no session, a new one is created,
   * and it is disposed if nothing was loaded.
   */
  public int registerImage(String paramString)
  {
	int i = 0;
	com.thinkfree.io.DocumentSession locale = null;
	boolean bool = false;

	com.tf.common.openxml.types.PackagePartUri locali = this.handler.getCurrentPart();
	com.tf.common.openxml.types.Relationship localh = locali.getRelationship(paramString);
	try {
	  if ((localh == null) || (!localh.type.equals(RelConstants.imageRel))) {
		return 0;
	  }

	  locale = com.tf.common.framework.context.ContextHelper.getSession(this.handler.getShowDoc());
	  if (locale == null) {
		bool = true;
		locale = com.thinkfree.io.DocumentSession.create(System.currentTimeMillis());
	  }
	  RoBinary localRoBinary = this.handler.getPackageReader().binaryLoader.load(locali, paramString, locale);

	  if (localRoBinary != null) {
		int j = TFPicture.detectFormat(localRoBinary);

		if (j == TFPicture.FORMAT_UNKNOWN) return i;

		TFPicture localTFPicture = new TFPicture(localRoBinary, j);
		int k = this.handler.getShowDoc().getPictureStore().addPicture(localTFPicture);
		com.tf.show.common.image.ImageSourceRegistry.register(k, localh.target, false);
		i = k;
	  } else if (bool) {
		locale.dispose();
	  }
	}
	catch (Throwable localThrowable)
	{
	  TFLog.warn(TFLog.Category.SHOW, localThrowable.getMessage(), localThrowable);
	}

	return i;
  }

  public final PptxHandler getHandler() {
	return this.handler;
  }
  public final AnimationHandler getTimingHandler() {
	return this.timingHandler;
  }
  public final TableHandler getTableHandler() {
	return this.tableHandler;
  }
  public final ShowDoc getShowDoc() {
	return this.handler.getShowDoc();
  }
  public final boolean isInAlternateContent() {
	return this.inAlternateContent;
  }
  public final void clearCurrentSlide() {
	this.currentSlide = null;
  }
  public final int getSlideCounter() {
	return this.slideCounter;
  }
  /**
   * Creates a group and makes it both the current shape and the innermost open container.
   */
  public final DefaultShape createGroupShape() {
	GroupShape localGroupShape = new GroupShape();
	attachShape(localGroupShape);
	return localGroupShape;
  }

  /**
   * Shapes go into the innermost open group, or into the current slide when no group is open.
   */
  public final com.tf.drawing.ShapeContainer getCurrentContainer() {
	Object localObject = (GroupShape)peekGroupShape();
	return (com.tf.drawing.ShapeContainer)(localObject == null ? this.currentSlide : localObject);
  }

  /**
   * Closes the innermost group: its stored fill and blip are applied, and each child's bounds
   * become ChildBounds relative to the group rectangle kept in its ShapeProps. A child whose
   * bounds are not FloatRectangularBounds passes null as its rectangle.
   */
  public final void endGroupShape() {
	ShapeProps localShapeProps = peekGroupState();
	GroupShape localGroupShape = (GroupShape)localShapeProps.shape;
	if (localShapeProps.fill != null)
	  localGroupShape.setFillFormat(localShapeProps.fill);
	if (localShapeProps.blip != null)
	  localGroupShape.setBlipFormat(localShapeProps.blip);
	java.awt.geom.Rectangle2D.Double localz1 = peekGroupState().bounds;

	int i = localGroupShape.getChildCount();
	for (int j = 0; j < i; j++) {
	  IShape localIShape = localGroupShape.getChild(j);
	  java.awt.geom.Rectangle2D localy = null;
	  if ((localIShape.getBounds() instanceof FloatRectangularBounds)) {
		localy = ((FloatRectangularBounds)localIShape.getBounds()).getFloatRect();
	  }
	  localIShape.setBounds(new ChildBounds(com.tf.drawing.util.DrawingUtils.toChildRect(localz1, localy)));
	}

	// The group's state is popped only after its children are converted, since its bounds are read
	// from the top of the stack.
	this.shapeStack.pop();
  }

  public final ShapeProps peekGroupState() {
	return this.shapeStack.isEmpty() ? null : (ShapeProps)this.shapeStack.peek();
  }

  public final IShape peekGroupShape() {
	return this.shapeStack.isEmpty() ? null : ((ShapeProps)this.shapeStack.peek()).shape;
  }

  /**
   * Records the element as the current tag before dispatching, so text that follows goes to the
   * same handler.
   */
  @Override
  public void start(String paramString1, String paramString2, Attributes paramAttributes)
  {
	this.currentTag = paramString2;
	TagHandler localTagHandler = findHandler(paramString2);
	if (localTagHandler != null)
	  localTagHandler.start(paramString2, paramAttributes);
  }

  public void startShape(IShape paramIShape, int paramInt)
  {
  }

  public final ShapeProps getShapeState() {
	return this.shapeState;
  }

  /**
   * Leaves the shape state in place, so the next createTextDocument outside a table creates a new
   * document for the same shape.
   */
  public final void clearTextDocument() {
	this.textDocument = null;
  }

  public final void clearShapeState() {
	this.textDocument = null;
	this.shapeState = null;
  }

  public final IShape getCurrentShape() {
	return this.shapeState != null ? this.shapeState.shape : null;
  }

  /** @return true if the shape being read is a placeholder */
  public final boolean isPlaceholder() {
	return com.tf.show.util.ShowShapeUtil.isPlaceholder(getCurrentShape());
  }

  public final DefaultStyledDocument getTextDocument()
  {
	return this.textDocument;
  }

  /**
   * Links each placeholder on the current layout to the master placeholder that its type maps to,
   * and takes the master's shape type unless that type is 1. currentSlide is cleared at the end,
   * so the layout must be finished by then.
   */
  public final void resolveLayoutPlaceholders() {
	Layout localLayout = (Layout)this.currentSlide;

	Master localMaster1 = this.handler.getShowDoc().getMaster(localLayout);
	com.tf.drawing.ShapeList localn = localLayout.getShapeList();
	for (int i = 0; i < localn.getShapeCount(); i++) {
	  IShape localIShape1 = localn.getShape(i);
	  if (com.tf.show.util.ShowShapeUtil.isPlaceholder(localIShape1)) {
		int j = com.tf.show.util.ShowShapeUtil.getPlaceholderType(localIShape1);
		// The master holds title, body, date, footer and number placeholders: a centred title
		// follows the title, a subtitle and the content types (obj, tbl, clipArt, media, pic) the body.
		int k = j == 7 ? 1 : (j == 8 || j == 9 || j == 11 || j == 12 || j == 14 || j == 16) ? 2 : j;
		IShape localIShape2 = com.tf.show.util.ShowShapeUtil.findPlaceholder(localMaster1, k);

		if (localIShape2 != null) {
		  localIShape1.setResolveParent(localIShape2);
		  if (localIShape2.getShapeType() != 1)
			localIShape1.setShapeType(localIShape2.getShapeType());
		}
	  }
	}
	this.currentSlide = null;
  }

  public final boolean isMaster() {
	return this.currentSlide.isMaster();
  }

  // rethrows a checked exception without declaring it
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
	throw (T) thrown;
  }

}
