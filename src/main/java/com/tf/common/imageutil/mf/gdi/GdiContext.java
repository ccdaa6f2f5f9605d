/*
 * Holds the drawing state used while playing back a metafile: window and viewport rectangles, a
 * world transform, a map mode, the current pen, brush and font, text and fill modes, and the
 * objects that records refer to by handle. transformPoint, toDeviceWidth, toDeviceHeight and
 * transformRect turn logical coordinates into device coordinates by applying the world transform
 * and then a map-mode rule. The `scaled` flag, fixed at construction, selects one of two
 * pipelines: the scaled one also runs through mapExtent, referenceExtent and a static scaleFactor
 * and then stretches unitRect onto pageRect, while the unscaled one uses dpi or the
 * window-to-viewport ratio. The same flag decides whether objects live in a handle map or in
 * objectTable, which stays null until setObjectCount is called. saveState pushes a snapshot onto
 * stateStack and restoreState copies one back; subclasses supply the pen, brush, font and context
 * factories.
 */
package com.tf.common.imageutil.mf.gdi;

import com.tf.common.imageutil.mf.data.Dim;
import com.tf.common.imageutil.mf.data.ObjectStyle;
import com.tf.common.imageutil.mf.data.Point;
import com.tf.common.imageutil.mf.data.Rect;
import com.tf.common.imageutil.mf.data.Transform;

import java.util.HashMap;
import java.util.Stack;

public abstract class GdiContext {
    /**
     * Static, so one value is shared by every instance; it is set from the first qualifying point
     * in scaled map mode 8 and divides scaled coordinates and default-mode lengths from then on.
     */
    private static int       scaleFactor = 1;
    public int               state;
    /**
     * Handle-indexed object storage in unscaled mode, and for negative handles in scaled mode; it
     * must be created with setObjectCount before addObject or storeObject use it.
     */
    public GdiObject[]       objectTable;
    /* map modes: 1 text, 2 lometric, 3 himetric, 4 loenglish, 5 hienglish,
     * 6 twips, 7 isotropic, 8 anisotropic */
    public int               mapMode     = 8;
    /**
     * Target rectangle of the scaled pipeline: coordinates measured against unitRect are stretched
     * into it.
     */
    private Rect             pageRect    = new Rect(0f, 0f, 100f, 100f);
    /**
     * Set by setClipRect; once useLogicalRect is true it replaces the window as the divisor in
     * unscaled width and height conversions.
     */
    private Rect             logicalRect = new Rect(0f, 0f, 100f, 100f);
    public Rect              window      = new Rect(0f, 0f, 1f, 1f);
    public Rect              viewport    = new Rect(0f, 0f, 1f, 1f);
    /**
     * Source rectangle of the scaled pipeline; with the default unit square a scaled x of 0.5
     * lands at pageRect.left + 0.5 * pageRect.width().
     */
    public Rect              unitRect    = new Rect(0f, 0f, 1f, 1f);

    // set default pen, brush and font
    public GdiObject         pen         = createPen(0, 1.0, ObjectStyle.BLACK);
    public GdiObject         brush       = createBrush(ObjectStyle.WHITE);
    private GdiObject        font        = createFont(12, 0, 0, 400, false, false, false, 1, (byte) 32, "SansSerif");

    // default position
    public Point             position    = new Point(0f, 0f);
    public int               polyFillMode = 1;
    public int               bkMode      = 1;
    public int               drawMode    = 2;
    public ObjectStyle       textAlign   = ObjectStyle.WHITE;
    public ObjectStyle       stretchMode = ObjectStyle.BLACK;
    public int               textSpacing = 0;
    public int               textJustify = 1;
    public int               textSize    = 13;
    protected Object         userObject  = null;
    boolean                  dirty       = false;
    public ObjectStyle       rasterOp    = ObjectStyle.GRAY;
    public int               selectedIndex = -1;
    private int              originX     = -1;
    private int              originY     = -1;
    /**
     * Raw map from Integer handle to object, used only when scaled.
     */
    private HashMap          objectMap   = new HashMap();
    /**
     * One stack is shared between this context and every snapshot, because saveState hands the
     * same reference to each copy.
     */
    public Stack             stateStack  = new Stack();
    private boolean          scaled      = false;
    public int               dpi         = 165;
    /**
     * Affine world transform, applied first to every point as the row vector (x, y, 1) times the
     * matrix whose last row is (dx, dy).
     */
    public Transform         transform   = new Transform(1f, 0f, 0f, 1f, 0f, 0f);
    private Dim              pageExtent  = new Dim(100, 100);
    private Dim              deviceExtent = new Dim(1, 1);
    private boolean          flipX       = true;
    private boolean          flipY       = true;
    private Dim              referenceExtent = new Dim(1, 1);
    /**
     * In the scaled pipeline coordinates are multiplied by mapExtent * 100 / referenceExtent;
     * mapExtent 200 with referenceExtent 100 gives a factor of 200.
     */
    private Dim              mapExtent   = new Dim(1, 1);
    private boolean          useLogicalRect = false;
    /**
     * Per-instance guard so scaleFactor is derived only once per context.
     */
    private boolean          scaleComputed = false;
    /**
     * Lazily filled stock objects; only indices 0 to 8 are ever created, so the other slots stay
     * null.
     */
    private GdiObject[]      objectCache;

    public GdiContext() {
        this(165);
    }

    /**
     * @param dpi
     *            -1 keeps the default
     */
    public GdiContext(int dpi) {
        if (dpi != -1)
            this.dpi = dpi;
        // Sixteen slots cover the nine stock objects that getStockObject can build.
        this.objectCache = new GdiObject[16];
    }

    public GdiContext(int dpi, boolean scaled) {
        this(dpi);
        // Assigned after the delegated constructor, so the object-storage and coordinate code use
        // this value from the start.
        this.scaled = scaled;
    }

    private static ObjectStyle copyStyle(ObjectStyle o) {
        // A new instance is built from the value so a saved state does not share an ObjectStyle
        // with the live context.
        ObjectStyle n = new ObjectStyle(o.getValue());
        return n;
    }

    private static Rect copyRect(Rect rect) {
        Rect n = new Rect(rect);
        return n;
    }

    /**
     * Returns the cached object for an index or builds it on first use; out-of-range indices and 9
     * to 15 give null, and for those the build is retried on every call because the slot stays
     * empty.
     */
    private GdiObject getStockObject(int index) {
        GdiObject obj;
        if (index < 0 || index >= objectCache.length) {
            return null;
        }
        if (objectCache[index] != null) {
            obj = objectCache[index];
        } else {
            switch (index) {
            	case 0:
            	    // white brush
            	    objectCache[index] = createBrush(ObjectStyle.WHITE);
            	    break;
            	case 1:
            	    // light gray brush
            	    objectCache[index] = createBrush(ObjectStyle.LIGHT_GRAY);
            	    break;
            	case 2:
            	    // gray brush
            	    objectCache[index] = createBrush(ObjectStyle.GRAY);
            	    break;
            	case 3:
            	    // dark gray brush
            	    objectCache[index] = createBrush(ObjectStyle.DARK_GRAY);
            	    break;
            	case 4:
            	    // black brush
            	    objectCache[index] = createBrush(ObjectStyle.BLACK);
            	    break;
            	case 5:
            	    // null brush
            	    objectCache[index] = createBrush((ObjectStyle)null);
            	    break;
            	case 6:
            	    // white pen
            	    objectCache[index] = createPen(0, 1.0, ObjectStyle.WHITE);
            	    break;
            	case 7:
            	    // black pen
            	    objectCache[index] = createPen(0, 1.0, ObjectStyle.BLACK);
            	    break;
            	case 8:
            	    // null pen
            	    objectCache[index] = createPen(5, 0.0, ObjectStyle.WHITE);
            	    break;
            	default:
            	    break;
            }
            obj = this.objectCache[index];
        }
        return obj;
    }

    /**
     * @param width
     * @return
     */
    public final double toDeviceWidth(double width) {
        // Scales the transform's x-axis vector by the width and takes its length, so rotation does
        // not shrink the result; sqrt drops the sign, which is then restored from the input, e.g.
        // m11 0, m12 2, width -3 gives 6 and then -6.
        double wx = transform.m11 * width;
        double wy = transform.m12 * width;
        double tempWidth = Math.sqrt(wx * wx + wy * wy);
        
        if (width < 0d) {
            tempWidth *= -1d;
        }
        
        double device;
        // Modes 2, 4 and 5 multiply by a fixed factor and mode 3 keeps the value; every other mode
        // goes through the window-to-viewport ratio, the map/reference extent ratio and
        // scaleFactor, and the result is then stretched from unitRect onto pageRect.
        if (this.scaled) {
            if (window.width() != 0) {
                switch (mapMode) {
                case 1:
                    tempWidth = tempWidth * mapExtent.width * 100.0 / referenceExtent.width;
                    break;
                case 2:
                    tempWidth = tempWidth * 10.0;
                    break;
                case 3:
                    break;
                case 4:
                    tempWidth = tempWidth * 25.4;
                    break;
                case 5:
                    tempWidth = tempWidth * 2.54;
                    break;
                default:
                    // Example: length 10, window width 100 and viewport width 50 give 5; with
                    // mapExtent 200, referenceExtent 100 and scaleFactor 1 this becomes 1000.
                    tempWidth = tempWidth / window.width() * viewport.width();
                    tempWidth = tempWidth * mapExtent.width * 100.0 / referenceExtent.width / scaleFactor;
                    break;
                }
                device = tempWidth / unitRect.width() * pageRect.width();
            } else {
                // A zero-width window yields 0 instead of dividing by zero.
                device = 0d;
            }
        } else {
            // This branch uses the raw width rather than tempWidth, so the world transform is not
            // applied here; both the window and logicalRect must have nonzero width even when only
            // one is the divisor.
            boolean nonZeroExtent = ((window.width() != 0) && logicalRect.width() != 0);
            
            if (nonZeroExtent) {
                if (!this.useLogicalRect) {
                    // Example: viewport width 200, window width 100 and width 10 give 20.
                    device = viewport.width() * width / window.width();
                } else {
                    device = viewport.width() * width / logicalRect.width();
                }
            } else {
                device = 0d;
            }
        }
        return device;
    }

    /** Transform a point in logical coordinates to device coordinates. 
     * @param point Logical point to transform.
     * @return Transformed point.
     */
    public final Point transformPoint(Point point){
        // The passed point is overwritten with the result and returned.
        double x = point.x;
        double y = point.y;

        // apply the world transform
        double xl = transform.m11 * x + transform.m21 * y + transform.dx;
        double yl = x * transform.m12 + y * transform.m22 + transform.dy;

        // Scaled pipeline: each map mode gives intermediate coordinates xd, yd, which are then
        // placed on pageRect.
        if (this.scaled) {
            double xd;
            double yd;
            switch (mapMode) {
            	case 1:
            	    xd = (xl - window.left) * mapExtent.width * 100.0 / referenceExtent.width;
            	    yd = (yl - window.top) * mapExtent.height * 100.0 / referenceExtent.height;
            	    break;
            	case 2:
            	    xd = ((xl - window.left) * 10.0) + viewport.left;
            	    // In modes 2 to 5, y is measured downward from window.top, which flips the
            	    // vertical axis.
            	    yd = ((window.top - yl) * 10.0) + viewport.top;
            	    break;
            	case 3:
            	    xd = xl - window.left + viewport.left;
            	    yd = window.top - yl + viewport.top;
            	    break;
            	case 4:
            	    xd = ((xl - window.left) * 25.4) + viewport.left;
            	    yd = ((window.top - yl) * 25.4) + viewport.top;
            	    break;
            	case 5:
            	    xd = ((xl - window.left) * 2.54) + viewport.left;
            	    yd = ((window.top - yl) * 2.54) + viewport.top;
            	    break;
            	case 8: {
            	    // the scale factor is taken once from the first point beyond the window width
            	    if ((window.width() != 1f) && (xl > window.width()) && !scaleComputed) {
            	        // Integer truncation, e.g. window width 1000 and a first x of 2500 give 2;
            	        // the default window width of 1 never triggers this.
            	        scaleFactor = (int) (xl / window.width());
            	        scaleComputed = true;
            	    }
            	
            	    // Maps window to viewport, then applies the extent ratio and divides by the
            	    // shared scaleFactor.
            	    double vx = ((xl - window.left) * (viewport.width() / window.width())) + viewport.left;
            	    double vy = ((yl - window.top) * (viewport.height() / window.height())) + viewport.top;
            	    xd = vx * mapExtent.width * 100.0 / referenceExtent.width / scaleFactor;
            	    yd = vy * mapExtent.height * 100.0 / referenceExtent.height / scaleFactor;
            	    break;
            	}
            	default:
            	    xd = ((xl - window.left) / window.width() * viewport.width() + viewport.left) * mapExtent.width * 100.0 / referenceExtent.width;
            	    yd = ((yl - window.top) / window.height() * viewport.height() + viewport.top) * mapExtent.height * 100.0 / referenceExtent.height;
            	    break;
            }
            // Normalises against unitRect and stretches into pageRect; e.g. xd 0.5 with unitRect
            // 0..1 and pageRect 0..100 gives 50.
            double px = (xd - unitRect.left) / unitRect.width() * pageRect.width() + pageRect.left;
            double py = (yd - unitRect.top) / unitRect.height() * pageRect.height() + pageRect.top;
            // Negative results are stored as their absolute value.
            point.x = (float) (px < 0.0 ? -px : px);
            point.y = (float) (py < 0.0 ? -py : py);
    	} else {
            // Unscaled pipeline: the metric and English modes convert logical units to pixels with
            // dpi divided by the units per inch; e.g. mode 2, an offset of 254 and dpi 165 give
            // 165 pixels past viewport.left.
            double xd;
            double yd;
            switch (mapMode) {
            	case 2:
            	    // Scaled at 0.1mm
            	    xd = this.viewport.left + (((xl - window.left) * dpi) / 254.0);
            	    yd = this.viewport.top + (((yl - window.top) * dpi) / 254.0);
            	    break;
            	case 3:
            	    // Scaled at 0.01mm
            	    xd = this.viewport.left + (((xl - window.left) * dpi) / 2540.0);
            	    yd = this.viewport.top + (((yl - window.top) * dpi) / 2540.0);
            	    break;
            	case 4:
            	    // Scaled at 0.01inch
            	    xd = this.viewport.left + (((xl - window.left) * dpi) / 100.0);
            	    yd = this.viewport.top + (((yl - window.top) * dpi) / 100.0);
            	    break;
            	case 5:
            	    // Scaled at 0.001inch
            	    xd = this.viewport.left + (((xl - window.left) * dpi) / 1000.0);
            	    yd = this.viewport.top + (((yl - window.top) * dpi) / 1000.0);
            	    break;
            	case 6:
            	    // Scaled at 1440th inch
            	    xd = this.viewport.left + (((xl - window.left) * dpi) / 1440.0);
            	    yd = this.viewport.top + (((yl - window.top) * dpi) / 1440.0);
            	    break;
            	case 7:
            	    // Modes 7 and 8 delegate to the length converters; their unscaled branch uses
            	    // the raw length, so the world transform is applied only once.
            	    xd = this.viewport.left + toDeviceWidth(xl - window.left);
            	    yd = this.viewport.top + toDeviceHeight(yl - window.top);
            	    break;
            	case 8:
            	    xd = this.viewport.left + toDeviceWidth((xl - window.left));
            	    yd = this.viewport.top + toDeviceHeight((yl - window.top));
            	    break;
            	default:
            	    // Mode 1 and unknown modes copy logical offsets one to one into the viewport.
            	    xd = this.viewport.left + xl - this.window.left;
            	    yd = yl + this.viewport.top - this.window.top;
            	    break;
            }
            point.x = (float)xd;
            point.y = (float)yd;
    	}

    return point;
}

    /**
     * @param startingRect
     * @return
     */
    public final Rect transformRect(Rect startingRect) {
        // The top-left corner is mapped as a point, including the origin offsets, while width and
        // height only go through the length converters.
        Point startingPoint = transformPoint(new Point(startingRect.left, startingRect.top));

        Rect rect = new Rect(startingPoint.x, startingPoint.y,
                        startingPoint.x + ((float)toDeviceWidth(startingRect.width())),
                        startingPoint.y + ((float)toDeviceHeight(startingRect.height())));

        return rect;
    }

    protected abstract GdiBrush createBrush(ObjectStyle color);

    protected abstract GdiFont createFont(int penWidth, int pitchAndFamily, int height,
                                          int weight, boolean italic, boolean underline,
                                          boolean strikeout, int decorationFlag, byte charSet, String face);

    protected abstract GdiPen createPen(int style, double width, ObjectStyle color);
    
    protected abstract GdiContext createContext(int dpi);
    
    public abstract Object copyUserObject(Object obj);

    public final void saveState() {
        // The snapshot comes from the subclass factory; its field initialisers build default
        // objects that the lines below replace.
        GdiContext gc = createContext(this.dpi);

        gc.polyFillMode = this.polyFillMode;
        gc.drawMode = this.drawMode;
        gc.dpi = this.dpi;
        gc.bkMode = this.bkMode;
        gc.textSize = this.textSize;
        gc.textSpacing = this.textSpacing;
        gc.textJustify = this.textJustify;

        gc.selectedIndex = this.selectedIndex;
        gc.setOrigin(this.originX, this.originY);
        gc.mapMode = this.mapMode;

        // Stack and object table are shared rather than copied, so objects added after a save
        // remain visible after a restore.
        gc.stateStack = this.stateStack;
        gc.objectTable = this.objectTable;

        // deep copy
        Point p = this.position;
        // Position, window, viewport, transform, styles, font, brush and pen get fresh instances
        // so later edits to the live context leave the snapshot unchanged; pageRect, logicalRect,
        // unitRect, the extents and the scaled flag are not assigned here.
        gc.position = new Point(p.x, p.y);
        gc.window = copyRect(this.window);
        gc.viewport = copyRect(this.viewport);
        Transform t = this.transform;
        gc.transform = new Transform(t.m11, t.m12, t.m21, t.m22, t.dx, t.dy);

        // deep copy
        gc.textAlign = copyStyle(this.textAlign);
        gc.stretchMode = copyStyle(this.stretchMode);
        gc.setFont((GdiObject) font.clone());
        gc.brush = (GdiObject) this.brush.clone();
        gc.pen = (GdiObject) this.pen.clone();

        gc.setUserObject(copyUserObject(this.userObject));

        this.stateStack.push(gc);
    }

    public final void setWindowOrigin(double x, double y) {
        // Moves the window so its left and top become x and y while keeping its size.
        window.translate((float)x - window.left, (float)y - window.top);
    }
    
    public final void scaleWindowExtent(double xNum, double xDenom, 
                                        double yNum, double yDenom) {
        // Scales the width about the left edge, e.g. width 100 with 3/2 becomes 150; a zero result
        // leaves that edge unchanged.
        double nX = window.width() * xNum / xDenom;
        if (nX != 0) 
            window.right = (float)nX + window.left;
        
        double nY = (window.height() * yNum / yDenom);
        if (nY != 0d)
            window.bottom = (float)nY + window.top;
    }

    /**
     * @param width
     * @param height
     */
    public final void setOrigin(int width, int height) {
        this.originX = width;
        this.originY = height;
    }

    /**
     * In scaled mode a non-negative handle is the map key, and a negative one falls back to the
     * first free table slot; in unscaled mode the handle is ignored and the first free slot is
     * used.
     */
    public final void storeObject(int handle, GdiObject obj) {
        if (this.scaled) {
            if (handle < 0)
                addObject(obj);
            else
                this.objectMap.put(new Integer(handle), obj);
        } else {
            this.addObject(obj);
        }
    }

    /**
     * @param pageDim
     */
    public final void setPageExtent(Dim pageDim) {
        pageExtent = pageDim;
    }

    /**
     * @param dev2Logic
     * @param op
     *            1 identity, 2 left multiply, 3 right multiply, otherwise set
     */
    public final void setTransform(Transform dev2Logic, int op) {
        // Op 2 computes dev2Logic times the current transform and op 3 the current transform times
        // dev2Logic, as 3x3 affine matrices; any other op stores the given reference directly.
        switch (op) {
        case 1:
            transform = new Transform(1f, 0f, 0f, 1f, 0f, 0f);
            break;
        case 2:
        case 3:
            Transform left  = (op == 2) ? dev2Logic : this.transform;
            Transform right = (op == 2) ? this.transform : dev2Logic;

            float v11 = left.m11 * right.m11 + left.m12 * right.m21;
            float v12 = left.m11 * right.m12 + left.m12 * right.m22;
            float v21 = left.m21 * right.m11 + left.m22 * right.m21;
            float v22 = left.m21 * right.m12 + left.m22 * right.m22;
            // Translation row: the left translation goes through the right matrix, then the right
            // translation is added.
            float v31 = left.dx * right.m11 + left.dy * right.m21 + right.dx;
            float v32 = left.dx * right.m12 + left.dy * right.m22 + right.dy;
            
            this.transform = new Transform(v11, v12, v21, v22, v31, v32);
            break;
        default:
            this.transform = dev2Logic;
            break;
        }
    }

    /**
     * @param font
     */
    public final void setFont(GdiObject font) {
        // A null font is ignored, so the current font stays selected.
        if (font != null) {
            this.font = font;
        }
    }

    /**
     * Mirrors toDeviceWidth using the transform's y-axis vector (m21, m22) and the heights of the
     * window, viewport, unitRect and pageRect.
     */
    public final double toDeviceHeight(double len) {
        double hx = transform.m21 * len;
        double hy = transform.m22 * len;
        
        double height = Math.sqrt(hx * hx + hy * hy);
        
        if (len < 0d) {
            height *= -1d;
        }
        
        if (this.scaled) {
            double drawHeight;
            if (this.window.height() != 0) {
                switch (mapMode) {
                	case 1:
                	    height = height * mapExtent.height * 100.0 / referenceExtent.height;
                	    break;
                	case 2:
                	    height = height * 10.0;
                	    break;
                	case 3:
                	    break;
                	case 4:
                	    height = height * 25.4;
                	    break;
                	case 5:
                	    height = height * 2.54;
                	    break;
                	default:
                	    height = height / this.window.height() * this.viewport.height();
                	    height = height * mapExtent.height * 100.0 / referenceExtent.height / scaleFactor;
                	    break;
                }
                drawHeight = height / unitRect.height() * pageRect.height();
            } else {
                drawHeight = 0d;
            }
            return drawHeight;
            
        } else {
            // When the window or logicalRect has zero height the result is 0.
            boolean nonZeroExtent = ((window.height() != 0) && logicalRect.height() != 0);
            double posHeight = 0d;
    
            if (nonZeroExtent) {
                if (!this.useLogicalRect) {
                    posHeight = this.viewport.height() * len / this.window.height();
                } else {
                    posHeight = this.viewport.height() * len / logicalRect.height();
                }
            }
            return posHeight;
        }

    }

    /**
     * @param object
     * @return the slot the object was put in, or the table length if it is full
     */
    public final int addObject(GdiObject object) {
        int i = 0;
        
        // Takes the first empty slot; when the table is full nothing is stored and the table
        // length is returned, and a null table throws NullPointerException.
        for (i = 0; i < objectTable.length; i++) {
            if (objectTable[i] == null) {
                objectTable[i] = object;
                break;
            }
        }
        return i;
    }

    /**
     * @return
     */
    public final Rect getPageRect() {
        return pageRect;
    }

    public final void offsetWindowExtent(double width, double height) {
        // Sets the window width and height relative to left and top rather than scaling them; zero
        // keeps that edge, and in scaled mode only modes 7 and 8 apply it.
        if (scaled) {
            switch(mapMode) {
            	case 7:
            	case 8:
            	    if (width != 0) {
            	        window.right = window.left + (float)width;
            	    }
            	    
            	    if (height != 0) {
            	        window.bottom = window.top + (float)height;
            	    }
            	    
            	    break;
            	default:
            	    break;
            }   
        } else {
            if (width != 0) {
                window.right = window.left + (float)width;
            }
            
            if (height != 0) {
                window.bottom = window.top + (float)height;
            }
            
        }
    }

    public final void scaleViewportExtent(double xNum, double xDenom, 
            									  double yNum, double yDenom) {
        // Unlike scaleWindowExtent, a zero result is applied too.
        this.viewport.right = this.viewport.left + (float)(this.viewport.width()*xNum/xDenom); 
        this.viewport.bottom = this.viewport.top + (float)(this.viewport.height()*yNum/yDenom);
    }

    /**
     * @param n
     *            -1 restores the last saved state
     */
    public final void restoreState(int n) {
        // An empty stack leaves the state untouched.
        if (!this.stateStack.empty()) {
            GdiContext src = null;
            
            if (n == -1) {
                src = (GdiContext)this.stateStack.pop();
            } else {
                // Any other n is made positive and read as a position from the stack bottom; e.g.
                // size 4 and n -2 restore entry 2 and remove entries 3 and 2; an n at or beyond
                // the size just pops the top.
                n = Math.abs(n);
                if (n < stateStack.size()) {
                    src = (GdiContext)this.stateStack.get(n);
                    // Drops the state at n and all above it, from the top down.
                    for (int i = this.stateStack.size() - 1; i >= n; i--) {
                        this.stateStack.remove(i);
                    }
                } else {
                    src = (GdiContext)this.stateStack.pop();
                }
            }

            if (src != null) {
                // The snapshot's objects are taken by reference, not copied; pageRect, logicalRect
                // and the extents are not restored.
                this.polyFillMode = src.polyFillMode;
                this.textAlign = src.textAlign;
                this.drawMode = src.drawMode;
                this.brush = src.brush;
                this.setUserObject(src.userObject);
                this.position = src.position;
                this.stateStack = src.stateStack;
                this.dpi = src.dpi;

                this.setFont(src.font);
                this.objectTable = src.objectTable;
                this.mapMode = src.mapMode;
                this.pen = src.pen;
                this.bkMode = src.bkMode;
                this.textSize = src.textSize;
                this.textSpacing = src.textSpacing;
                this.stretchMode = src.stretchMode;

                this.window = src.window;
                this.viewport = src.viewport;
                this.textJustify = src.textJustify;
                this.selectedIndex = src.selectedIndex;
                this.setOrigin(src.originX, src.originY);
                this.transform = src.transform;
            }
        }
    }

    /**
     * @param dim
     */
    public final void setDeviceExtent(Dim dim) {
        deviceExtent = dim;
    }

    public final void setPosition(Point point) {
        this.position = point;
    }

    public final void setUserObject(Object obj) {
        if (obj != null) {
            this.userObject = obj;
        } else {
            this.userObject = null;
        }
    }

    public final GdiObject getFont() {
        return this.font;
    }

    /**
     * Shifts the window by the given amounts, keeping its size, and writes the call to standard
     * error.
     */
    public final void addWindowOrg2(double width, double height) {
        System.err.printf("offsetWindowOrg(%f, %f)", width, height);
        window.translate((float)width, (float)height);
    }

    public final void setClipRect(double x, double y, double width, double height) {

        // Stores the clip as logicalRect, which later width and height conversions divide by.
        logicalRect = new Rect((float)x, (float)y, (float)(x + width), (float)(y + height));

        // check flip
        if (x < 0) {
            // The flip flags are only ever cleared here, never set back.
            flipX = false;
        }

        if (y < 0) {
            flipY = false;
        }

        // Unscaled, window and viewport become the same rectangle, so the window-to-viewport ratio
        // is 1.
        if (!this.scaled) {
            setWindowOrigin(x,y);
            offsetWindowExtent(width, height);
            moveViewportOrigin(x,y);
            offsetViewportExtent(width, height);
        }

        useLogicalRect = true;
    }

    /**
     * @param handle
     */
    public final void removeObject(int handle) {
        // Unscaled handles outside the table are ignored.
        if (this.scaled) {
            this.objectMap.remove(new Integer(handle));
        } else if (handle >= 0 && handle < objectTable.length) {
            this.objectTable[handle] = null;
        }
    }

    /**
     * @param referenceDims
     */
    public final void setReferenceExtent(Dim referenceDims) {
        referenceExtent = referenceDims;
    }

    /**
     * @param handle
     *            with the high bit set, the index of a stock object
     * @return the object, or null if the handle is out of range
     */
    public final GdiObject getObject(int handle) {
        GdiObject obj;
        // A set high bit marks a stock object whose index is in the low bits; e.g. 0x80000004
        // gives the black brush.
        if ((handle & 0x80000000) == Integer.MIN_VALUE) {
            obj = getStockObject(0x7fffffff & handle);
        } else if (this.scaled) {
            obj = (GdiObject) this.objectMap.get(new Integer(handle));
            if (obj == null) {
                // unknown handles fall back to the black pen
                obj = getStockObject(7);
                this.objectMap.put(new Integer(handle), obj);
            }
        } else if (handle >= 0 && handle < objectTable.length) {
            if (objectTable[handle] == null) {
                // An empty slot is filled with the stock black pen, so an in-range handle never
                // yields null.
                objectTable[handle] = getStockObject(7);
            }
            obj = objectTable[handle];
        } else {
            obj = null;
        }
        return obj;
    }

    public final Object getUserObject() {
        return userObject;
    }

    public final void moveViewportOrigin(double x, double y) {
        // Absolute move of the viewport's top-left corner, keeping its size; setViewportOrigin
        // below shifts it by an offset instead.
        this.viewport.translate((float)x - this.viewport.left, (float)y - this.viewport.top);
    }

    public final void setPageRect(double x, double y, double width, double height) {
        pageRect = new Rect((float)x, (float)y, (float)(x + width), (float)(y + height));

        // Unscaled, viewport and window are both set to the page rectangle.
        if (!this.scaled) {
            moveViewportOrigin(x, y);
            offsetViewportExtent(width, height);
            setWindowOrigin(x, y);
            offsetWindowExtent(width, height);
        }
    }
    
    public final void setMapExtent(Dim mapDim) {
        mapExtent = mapDim;
    }

    /**
     * @return the angle of font
     */
    public final double getFontAngle() {
        if (this.font != null) {
            return ((GdiFont) this.font).getAngle();
        }
        return 0.0;
    }

    public final Rect transformRectCoords(double left, double top, double right, double bottom) {
        Rect rect = new Rect((float)left, (float)top, (float)right, (float)bottom);
        return transformRect(rect);
    }
    
    public final void offsetViewportExtent(double dx, double dy) {
        if (scaled) {
            switch(mapMode) {
            	case 7:
            	case 8:
            	    if (dx != 0) {
            	        viewport.right = viewport.left + (float)dx;
            	    }
            	    
            	    if (dy != 0) {
            	        viewport.bottom = viewport.top + (float)dy;
            	    }
            	    
            	    break;
            	default:
            	    break;
            }   
        } else {
            if (dx != 0) 
                viewport.right = viewport.left + (float)dx;
            if (dy != 0) 
                viewport.bottom = viewport.top + (float)dy;
        }
    }

    public final void setObjectCount(int size) {
        // Replaces the table, dropping every object stored before.
        this.objectTable = new GdiObject[size];
    }

    /**
     * Empties objects, the handle map and saved states and resets window and viewport to the unit
     * square; the transform, pen, brush, font and the table size are kept.
     */
    public final void reset() {
        if (objectTable != null) {
            for (int i = 0; i < objectTable.length; i++) {
                 objectTable[i] = null;
            }
        }
        
        if (this.objectMap != null) {
            this.objectMap.clear();
        }
        
        this.stateStack.clear();
        
        window = new Rect(0f, 0f, 1f, 1f);
        viewport = new Rect(0f, 0f, 1f, 1f);
        userObject = null;
        if (scaled) {
            mapMode = 1;
        }
    }

    public final void setViewportOrigin(double x, double y) {
        viewport.translate((float)x, (float)y);
    }

    public final void moveTo(double x, double y) {
        // Updates the existing Point in place, so any holder of the Point given to setPosition
        // sees the move.
        Point p = this.position;
        p.x = (float)x;
        p.y = (float)y;
    }

    public final boolean isScaled() {
        return scaled;
    }
}
