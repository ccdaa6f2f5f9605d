package com.tf.show.doc;

import java.awt.Color;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import com.tf.drawing.ColorMap;
import com.tf.drawing.ColorScheme;
import com.tf.drawing.ColorSchemeKey;
import com.tf.drawing.DrawingContainer;
import com.tf.drawing.IShape;
import com.tf.drawing.ShapeContainer;
import com.tf.drawing.ShapeList;
import com.tf.drawing.SolverContainer;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.DrawingMLTheme;
import com.tf.show.doc.drawingmodel.ShowAutoShape;

/**
 * A slide: its shapes, background, layout link, colour map, timing and transition. Masters and layouts
 * are slides too. Scheme colours resolve through the colour map (the master's when the slide has none)
 * and the theme of the slide's master.
 */
public class Slide implements ShapeContainer {

    public ShowDoc showDoc;

    public int slideId;

    /** True while a slide read slide by slide has not been filled yet. */
    public boolean empty;

    /** The slide's position in the source file, -1 when unknown. */
    public int sourceIndex = -1;

    public SlideTiming timing;

    public SlideLayoutType layoutType;

    private final DrawingContainer shapes = new DrawingContainer(this, ShowAutoShape::new);

    private final SolverContainer solverContainer = new SolverContainer();

    private ShowAutoShape background;

    private String name;

    private int layoutId;

    private int masterId;

    private ColorMap colorMap;

    private ColorScheme colorScheme;

    private boolean colorMapInherited;

    /**
     * A new slide follows its master's shapes, background and scheme, is visible and blank.
     */
    private boolean followMasterShapes = true;

    private boolean followMasterBackground = true;

    private boolean followMasterScheme = true;

    private boolean visible = true;

    private boolean blank = true;

    private boolean modified;

    /** Nothing shown until a header/footer record says otherwise; the .ppt converter reads a layout's without a check. */
    private ShowHeaderFooter headerFooter = new ShowHeaderFooter();

    private URI themeUri;

    private URI notesUri;

    private SlideTransition transition;

    private Notes notes;

    private final List<SlideComment> comments = new ArrayList<SlideComment>();

    public Slide(ShowDoc showDoc) {
        this.showDoc = showDoc;
    }

    public boolean isMaster() {
        return false;
    }

    public boolean isLayout() {
        return false;
    }

    /**
     * Creates a shape for this slide without adding it (see DrawingContainer.createShape).
     */
    public IShape createShape(int shapeType, boolean child, boolean openXml) {
        IShape shape = shapes.createShape(shapeType, child, openXml);
        // Child shapes get no container here; only top-level shapes point at the slide.
        if (!child) {
            shape.setContainer(this);
        }
        return shape;
    }

    /**
     * @return a new shape id of this slide: 1, 2, 3...
     */
    public long newShapeId() {
        return shapes.nextShapeId();
    }

    public void addShape(IShape shape) {
        shapes.addShape(shape);
        // A container already set, for example by createShape, is kept.
        if (shape.getContainer() == null) {
            shape.setContainer(this);
        }
    }

    public boolean removeShape(IShape shape) {
        return shapes.removeShape(shape);
    }

    /**
     * @return the top-level shapes
     */
    public ShapeList getShapeList() {
        return shapes;
    }

    public SolverContainer getSolverContainer() {
        return solverContainer;
    }

    /**
     * @return the background shape, created on first use
     */
    public ShowAutoShape getBackground() {
        if (background == null) {
            // Built lazily, so a slide gets a background shape only when asked; setting null makes
            // the next call build a fresh one.
            background = new ShowAutoShape(1);
            background.setContainer(this);
        }
        return background;
    }

    public void setBackground(ShowAutoShape background) {
        this.background = background;
    }

    /**
     * Marks the shapes as changed after the slide was filled (placeholders resolved).
     */
    public void refresh() {
        // Unlike relayout, this also clears the empty flag.
        empty = false;
        modified = true;
    }

    /**
     * Lays the shapes out again on the slide's master and layout: marks them changed and records the
     * slide in its document's id map as laid out. An empty slide stays empty.
     */
    public void relayout() {
        // Leaves the empty flag as it is; only refresh or finishLoading clear it.
        modified = true;
        showDoc.getDrawingIDMap().add(this);
    }

    /**
     * Called when the whole document is read: the slide is no longer empty.
     */
    public void finishLoading() {
        empty = false;
    }

    @Override
    public Color getSchemeColor(int index) {
        ColorSchemeKey key = ColorSchemeKey.fromIndex(index);
        DrawingMLTheme theme = showDoc != null ? showDoc.getTheme(getThemeId()) : null;
        // Any missing link (unknown index, no document, theme or theme scheme) gives null, so
        // callers must handle null.
        if (key == null || theme == null || theme.getColorScheme() == null) {
            return null;
        }
        // The index becomes a key, the key maps through the colour map (the master's when
        // inherited), and the theme scheme gives the colour.
        return theme.getColorScheme().getColor(getColorMap().get(key));
    }

    /**
     * @return the slide's own colour map, or its master's when it has none or inherits it; the default
     *         one (bg1 lt1, tx1 dk1...) when neither has one
     */
    public ColorMap getColorMap() {
        // A master always uses its own map. An inherited map is skipped even when set. With no
        // master found, the slide's own map is used.
        if ((colorMap == null || colorMapInherited) && !isMaster() && showDoc != null) {
            Master master = showDoc.getMaster(this);
            if (master != null) {
                return master.getColorMap();
            }
        }
        // The default map is new on each call and not stored, so changes to it are lost.
        return colorMap != null ? colorMap : new ColorMap();
    }

    /**
     * @return the slide's own colour scheme (.ppt), else its theme's, else an empty one
     */
    public ColorScheme getColorScheme() {
        DrawingMLTheme theme = showDoc != null ? showDoc.getTheme(getThemeId()) : null;
        // A scheme set on the slide wins over its theme's.
        if (colorScheme == null && theme != null && theme.getColorScheme() != null) {
            return theme.getColorScheme();
        }
        // A new empty scheme on each call when neither exists; it is not stored.
        return colorScheme != null ? colorScheme : new ColorScheme();
    }

    public void setColorScheme(ColorScheme colorScheme) {
        this.colorScheme = colorScheme;
    }

    public void setColorMap(ColorMap colorMap) {
        this.colorMap = colorMap;
    }

    public void setColorMapInherited(boolean inherited) {
        this.colorMapInherited = inherited;
    }

    /**
     * @return the theme part of the slide's master (of the slide itself for a master)
     */
    public URI getThemeId() {
        // For a master the lookup stops here, since its own getThemeId does not go up again; no
        // master found gives null.
        if (themeUri == null && !isMaster() && showDoc != null) {
            Master master = showDoc.getMaster(this);
            return master != null ? master.getThemeId() : null;
        }
        return themeUri;
    }

    public void setThemeUri(URI themeUri) {
        this.themeUri = themeUri;
    }

    public URI getNotesUri() {
        return notesUri;
    }

    public void setNotesUri(URI notesUri) {
        this.notesUri = notesUri;
    }

    public String getName() {
        return name;
    }

    public boolean hasName() {
        return name != null;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getLayoutId() {
        return layoutId;
    }

    public void setLayoutId(int layoutId) {
        this.layoutId = layoutId;
    }

    public int getMasterId() {
        return masterId;
    }

    public void setMasterId(int masterId) {
        this.masterId = masterId;
    }

    public boolean isFollowMasterShapes() {
        return followMasterShapes;
    }

    public void setFollowMasterShapes(boolean follow) {
        this.followMasterShapes = follow;
    }

    public void setFollowMasterBackground(boolean follow) {
        this.followMasterBackground = follow;
    }

    /** True when the slide has a background of its own (it doesn't follow its master's). */
    public boolean hasBackground() {
        // False for a new slide, which follows its master's background.
        return !followMasterBackground;
    }

    public void setFollowMasterScheme(boolean follow) {
        this.followMasterScheme = follow;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setBlank(boolean blank) {
        this.blank = blank;
    }

    public void setModified(boolean modified) {
        this.modified = modified;
    }

    public ShowHeaderFooter getHeaderFooter() {
        return headerFooter;
    }

    public void setHeaderFooter(ShowHeaderFooter headerFooter) {
        this.headerFooter = headerFooter;
    }

    public SlideTransition getTransition() {
        return transition;
    }

    public void setTransition(SlideTransition transition) {
        this.transition = transition;
    }

    /**
     * @return the slide's notes page, or null
     */
    public Notes getNotes() {
        return notes;
    }

    public void setNotes(Notes notes) {
        this.notes = notes;
    }

    public void addComment(SlideComment comment) {
        comments.add(comment);
    }

    public List<SlideComment> getComments() {
        // The slide's own list, so changes made through it change the slide.
        return comments;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + slideId + "]";
    }
}
