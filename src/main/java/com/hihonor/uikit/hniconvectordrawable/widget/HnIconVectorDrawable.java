/*
 * Draws a layered vector icon in one of two ways: by forwarding to a platform VectorDrawable
 * subclass created through reflection, or, when that class cannot be loaded, by parsing the vector
 * XML itself and painting it through a cached bitmap. The constructor tries to build the delegate.
 * Public methods check vectorDrawable first and otherwise work on the VectorState, whose tree of
 * Group, FullPath and ClipPath nodes is built by inflateChildren and indexed by name in
 * namedNodes. Layers are groups named firstLayer, secondLayer and thirdLayer, reached by ids 1 to
 * 3, and their direct path children receive colour, alpha, state colours and gradients. Inflation
 * first follows an optional iconSrc reference and picks a bold or regular variant, then parses the
 * vector root.
 */
package com.hihonor.uikit.hniconvectordrawable.widget;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.util.ArrayMap;
import android.util.AttributeSet;
import android.util.Xml;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.PathParser;
import androidx.core.graphics.drawable.DrawableCompat;

import com.hihonor.uikit.hnlogger.widget.HnLogger;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Layered icon vector drawable that delegates to the system implementation when it is available.
 */
public class HnIconVectorDrawable extends Drawable {
    /**
     * NO_VALUE_A is the default given to resource id and dimension lookups, so a returned -1 means
     * the attribute was absent; parseSize reads with NO_VALUE_A and compares with NO_VALUE_B, so
     * both must keep the same value.
     */
    private static final int NO_VALUE_A = -1;
    private static final int NO_VALUE_B = -1;
    private static final int NO_VALUE_C = -1;
    private static final int NO_VALUE_D = -1;
    private static final int NO_VALUE_E = -1;
    /**
     * Marks a missing layer alpha: parseLayerAlpha skips any layer whose attribute reads back as
     * -1, so an explicit alpha of -1 cannot be told apart from no attribute.
     */
    private static final float NO_VALUE_FLOAT = -1.0f;
    private static final float ONE_FLOAT = 1;
    private static final boolean DEFAULT_FLAG = false;
    private static final float NO_VALUE_FLOAT_I = -1.0f;
    private static final int LAYER_NONE = 0;
    private static final int LAYER_FIRST = 1;
    private static final int LAYER_SECOND = 2;
    /**
     * Array positions and attribute indexes used by the three-layer arrays; where these constants
     * appear as switch cases (tint mode, line cap, line join), their numeric values decide the
     * mapping.
     */
    private static final int FIRST_INDEX = 0;
    private static final int SECOND_INDEX = 1;
    private static final int THIRD_INDEX = 2;
    private static final int FOURTH_INDEX = 3;
    private static final int FIFTH_INDEX = 5;
    private static final int NINTH_INDEX = 9;
    private static final int FOURTEENTH_INDEX = 14;
    private static final int FIFTEENTH_INDEX = 15;
    private static final int SIXTEENTH_INDEX = 16;
    private static final int NINTH_INDEX_V = 9;
    private static final int FIRST_INDEX_W = 1;
    private static final int SECOND_INDEX_X = 2;
    private static final int THIRD_INDEX_Y = 3;
    private static final int THIRD_INDEX_Z = 3;
    /**
     * Per-side limit for the local cache bitmap; larger scaled bounds are clamped and the smaller
     * bitmap is then stretched over the bounds when blitted.
     */
    private static final int MAX_BITMAP_SIZE = 2048;
    static final String LOG_TAG = "HnIconDrawable";
    private static final String TAG_CLIP_PATH = "clip-path";
    private static final String TAG_GROUP = "group";
    private static final String TAG_PATH = "path";
    /**
     * Group names that layerName maps layer ids to; ids 1, 2 and 3 reach the three layers and any
     * other id resolves to the default name, which only matches a group actually named that way.
     */
    private static final String LAYER_DEFAULT_NAME = "default";
    private static final String LAYER_FIRST_NAME = "firstLayer";
    private static final String LAYER_SECOND_NAME = "secondLayer";
    private static final String LAYER_THIRD_NAME = "thirdLayer";
    /**
     * Class loaded in initVectorDrawable; it must be a VectorDrawable subclass with a declared
     * no-argument constructor, and its declared methods are later looked up by name through
     * findMethod.
     */
    private static final String UTILS_CLASS_NAME = "com.hihonor.android.widget.HnIconVectorDrawableUtils";
    private static final String INVOCATION_ERROR_NAME = "InvocationTargetException";
    private static final String ILLEGAL_ACCESS_NAME = "IllegalAccessException";
    /**
     * Class whose static isNeedBoldDrawable method decides, in isBoldTextEnabled, whether the bold
     * icon variant is chosen.
     */
    private static final String TYPEFACE_CLASS_NAME = "android.graphics.fonts.HwTypefaceEx";
    private static final String CLASS_NOT_FOUND_NAME = "ClassNotFoundException";
    private static final String NO_SUCH_METHOD_NAME = "NoSuchMethodException";
    private static final String INSTANTIATION_NAME = "InstantiationException";
    private static final int NO_VALUE_Z = -1;
    /**
     * Default colours for layers one to three; parseLayerColors applies a layer colour only when
     * the attribute value differs from the entry at the same position here.
     */
    public static final int[] DEFAULT_COLOR_VALUE = {0xffcccccc, 0xff7f7f7f, 0xff4d4d4d};
    static final PorterDuff.Mode DEFAULT_TINT_MODE = PorterDuff.Mode.SRC_IN;
    /**
     * When non-null, takes precedence over tintFilter in the local draw path.
     */
    private ColorFilter colorFilter;
    /**
     * Delegate created by reflection; null when its class or constructor is unavailable, which
     * sends every method down the local VectorState path.
     */
    private VectorDrawable vectorDrawable;
    /**
     * Tint colour for the current drawable state, rebuilt when the tint list changes, when the
     * drawable state changes and at the end of vector inflation; null when tint list or mode is
     * missing.
     */
    private PorterDuffColorFilter tintFilter;
    private VectorState state;
    /**
     * Guards mutate so the shared state is copied at most once per drawable.
     */
    private boolean mutated;
    /**
     * Chooses how draw treats the bitmap cache: false renders the tree on every draw, true renders
     * only when isCacheValid reports a change.
     */
    private boolean forceRedraw = DEFAULT_FLAG;
    /**
     * Scratch objects reused by the local draw path so each frame allocates no matrix, array or
     * rect.
     */
    private final float[] matrixValues = new float[9];
    private final Matrix tempMatrix = new Matrix();
    private final Rect tempBounds = new Rect();

    @Override
    public void setColorFilter(@Nullable ColorFilter filter) {
    }

    /**
     * The empty state is created before the delegate attempt, so the local path always has a root
     * group to fall back on.
     */
    public HnIconVectorDrawable() {
        state = new VectorState();
        initVectorDrawable();
    }

    /**
     * Opens the declared no-argument constructor of the class named by UTILS_CLASS_NAME, makes it
     * accessible and instantiates it. Each reflective failure is logged and leaves vectorDrawable
     * null, so construction never throws on these errors and the drawable renders locally instead.
     */
    private void initVectorDrawable() {
        Class<?> cls = null;
        try {
            cls = Class.forName(UTILS_CLASS_NAME);
            Constructor<?> construct = cls.getDeclaredConstructor();
            construct.setAccessible(true);
            vectorDrawable = (VectorDrawable) construct.newInstance();
        } catch (ClassNotFoundException e) {
            HnLogger.error(LOG_TAG, CLASS_NOT_FOUND_NAME);
        } catch (InstantiationException e) {
            HnLogger.error(LOG_TAG, INSTANTIATION_NAME);
        } catch (InvocationTargetException e) {
            HnLogger.error(LOG_TAG, "init hnicon error:" + INVOCATION_ERROR_NAME);
        } catch (NoSuchMethodException e) {
            HnLogger.error(LOG_TAG, "init hnicon error:" + NO_SUCH_METHOD_NAME);
        } catch (IllegalAccessException e) {
            HnLogger.error(LOG_TAG, "init hnicon error:" + ILLEGAL_ACCESS_NAME);
        }
    }

    /**
     * Invokes the static isNeedBoldDrawable with a null receiver through reflection. Any lookup or
     * invocation failure is logged and yields false, so a platform lacking that class always gets
     * the regular icon.
     */
    private boolean isBoldTextEnabled() {
        boolean result = false;
        try {
            Class<?> cls = Class.forName(TYPEFACE_CLASS_NAME);
            Method method = cls.getDeclaredMethod("isNeedBoldDrawable");
            Object invoke = method.invoke(null);
            result = (Boolean) invoke;
        } catch (IllegalAccessException e) {
            HnLogger.error(LOG_TAG, "isTextBold error:" + ILLEGAL_ACCESS_NAME);
        } catch (InvocationTargetException e) {
            HnLogger.error(LOG_TAG, "isTextBold error:" + INVOCATION_ERROR_NAME);
        } catch (ClassNotFoundException e) {
            HnLogger.error(LOG_TAG, "isTextBold error:" + CLASS_NOT_FOUND_NAME);
        } catch (NoSuchMethodException e) {
            HnLogger.error(LOG_TAG, "isTextBold error:" + NO_SUCH_METHOD_NAME);
        }
        return result;
    }

    /**
     * Applies the tint attribute only when present, so an absent attribute leaves a tint already
     * read from the vector root in place.
     */
    private void parseTint(TypedArray a) {
        if (a != null) {
            ColorStateList value = a.getColorStateList(R.styleable.HnIconVectorDrawable_tint);
            if (value != null) {
                setTintList(value);
            }
        }
    }

    /**
     * Opens the XML resource, skips prolog events to the first start tag and inflates from that
     * element with the given theme. Parse and I/O errors, including a document with no start tag,
     * are logged and turn into a null return rather than an exception.
     */
    @Nullable
    public static HnIconVectorDrawable create(@NonNull Resources resources, @DrawableRes int id,
                                              @Nullable Resources.Theme theme) {
        try {
            XmlPullParser parser = resources.getXml(id);
            AttributeSet attrs = Xml.asAttributeSet(parser);
            int type;
            // The loop body is empty because the condition itself advances the parser past
            // document start, comments and text until a start tag or the document end.
            while ((type = parser.next()) != XmlPullParser.START_TAG
                    && type != XmlPullParser.END_DOCUMENT) {
            }
            if (type != XmlPullParser.START_TAG) {
                throw new XmlPullParserException("No start tag found");
            }
            return createFromXmlInner(resources, parser, attrs, theme);
        } catch (XmlPullParserException | IOException e) {
            HnLogger.error(LOG_TAG, "parser error");
        }
        return null;
    }

    /**
     * The new instance makes its own delegate attempt before inflating, so whether the platform or
     * the local path parses the XML is decided here; exceptions propagate to the caller.
     */
    @SuppressLint("NewApi")
    public static HnIconVectorDrawable createFromXmlInner(Resources resources, XmlPullParser parser, AttributeSet attrs,
                                                          Resources.Theme theme) throws XmlPullParserException,
            IOException {
        final HnIconVectorDrawable drawable = new HnIconVectorDrawable();
        drawable.inflate(resources, parser, attrs, theme);
        return drawable;
    }

    /**
     * Reads the width attribute in pixels and, when present, rescales the icon with its aspect
     * ratio kept, through setIconDrawableSize.
     */
    private void parseSize(TypedArray a) {
        if (a != null) {
            int value = a.getDimensionPixelSize(R.styleable.HnIconVectorDrawable_width, NO_VALUE_A);
            if (value != NO_VALUE_B) {
                setIconDrawableSize(value);
            }
        }
    }

    /**
     * Always writes the mirroring flag, defaulting to false when the attribute is missing, so it
     * overrides any value taken from the inner vector element.
     */
    private void parseAutoMirrored(TypedArray a) {
        if (a != null) {
            setAutoMirrored(a.getBoolean(R.styleable.HnIconVectorDrawable_autoMirrored, DEFAULT_FLAG));
        }
    }

    /**
     * obtain TypedArray
     *
     * @param res   Resources
     * @param theme Theme
     * @param set   AttributeSet
     * @param attrs attrs
     * @return TypedArray
     */
    protected static TypedArray obtainAttributes(Resources res, Resources.Theme theme, AttributeSet set, int[] attrs) {
        // Without a theme, attributes are resolved against the resources only and theme references
        // stay unresolved; with a theme, no default style attribute or style resource is applied
        // (both 0).
        if (theme == null) {
            return res.obtainAttributes(set, attrs);
        }
        return theme.obtainStyledAttributes(set, attrs, 0, 0);
    }

    @Override
    public boolean canApplyTheme() {
        if (vectorDrawable != null) {
            DrawableCompat.canApplyTheme(vectorDrawable);
        }
        return DEFAULT_FLAG;
    }

    /**
     * Prefers the delegate's drawIconDrawable, passing whether the layout direction is RTL, and
     * uses the delegate's plain draw when that method is not declared. If the reflective call
     * throws, control continues into the local bitmap path below.
     */
    @Override
    public void draw(Canvas canvas) {
        if (vectorDrawable != null) {
            Method method = findMethod("drawIconDrawable");
            if (method == null) {
                vectorDrawable.draw(canvas);
                return;
            }
            try {
                boolean layoutRtl = getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
                method.invoke(vectorDrawable, canvas, layoutRtl);
                return;
            } catch (IllegalAccessException e) {
                HnLogger.error(LOG_TAG, "draw error:" + ILLEGAL_ACCESS_NAME);
            } catch (InvocationTargetException e) {
                HnLogger.error(LOG_TAG, "draw error:" + INVOCATION_ERROR_NAME);
            }
        }
        // Local path: empty or inverted bounds draw nothing.
        copyBounds(tempBounds);
        if (tempBounds.width() <= 0 || tempBounds.height() <= 0) {
            return;
        }
        // Reads the canvas scale so the bitmap matches device pixels; in the matrix value array,
        // positions 0 and 4 are the x and y scale and positions 1 and 3 the skews.
        canvas.getMatrix(tempMatrix);
        tempMatrix.getValues(matrixValues);
        float canvasScaleX = Math.abs(matrixValues[0]);
        float canvasScaleY = Math.abs(matrixValues[4]);
        float canvasSkewX = Math.abs(matrixValues[FIRST_INDEX_W]);
        float canvasSkewY = Math.abs(matrixValues[THIRD_INDEX_Y]);
        // Under any skew the diagonal terms are not pure scale factors, so the bitmap falls back
        // to the plain bounds size.
        if (canvasSkewX != 0.0f || canvasSkewY != 0.0f) {
            canvasScaleX = ONE_FLOAT;
            canvasScaleY = ONE_FLOAT;
        }
        // Example: 48x48 bounds on a canvas scaled by 2 give a 96x96 bitmap; 1500x1500 bounds at
        // scale 2 would give 3000 and are clamped to 2048, then stretched back over the bounds.
        int scaledWidth = (int) (tempBounds.width() * canvasScaleX);
        int scaledHeight = (int) (tempBounds.height() * canvasScaleY);
        scaledWidth = Math.min(MAX_BITMAP_SIZE, scaledWidth);
        scaledHeight = Math.min(MAX_BITMAP_SIZE, scaledHeight);

        // A small canvas scale can truncate a non-empty size to 0, and a zero-sized bitmap cannot
        // be created.
        if (scaledWidth <= 0 || scaledHeight <= 0) {
            return;
        }
        // The canvas is moved to the bounds origin, and for RTL it is mirrored around the bounds
        // width, between a save and its restore. tempBounds is then moved to (0,0) so the cached
        // bitmap lands exactly on the bounds in this shifted space.
        final int restoreCount = canvas.save();
        canvas.translate(tempBounds.left, tempBounds.top);
        boolean layoutRtl = isRtl();
        if (layoutRtl) {
            canvas.translate(tempBounds.width(), 0);
            canvas.scale(-ONE_FLOAT, ONE_FLOAT);
        }
        tempBounds.offsetTo(0, 0);
        // ensureBitmap reallocates and marks the cache dirty whenever the size changes, so it must
        // run before the validity check below.
        state.ensureBitmap(scaledWidth, scaledHeight);
        // With forceRedraw false the tree is rendered every frame; otherwise only when the tint,
        // mode, mirroring, alpha or dirty flag changed since the last snapshot, which
        // snapshotCache then records.
        if (!forceRedraw) {
            state.drawToBitmap(scaledWidth, scaledHeight);
        } else {
            if (!state.isCacheValid()) {
                state.drawToBitmap(scaledWidth, scaledHeight);
                state.snapshotCache();
            }
        }
        // Filters are applied while blitting the cached bitmap, not while rendering it, so a tint
        // change does not require new path geometry.
        final ColorFilter colorFilter = (this.colorFilter == null ? tintFilter : this.colorFilter);
        // Blits into the zero-origin bounds; restoreToCount then undoes the translate and any
        // mirroring.
        state.drawCached(canvas, colorFilter, tempBounds);
        canvas.restoreToCount(restoreCount);
    }

    @Override
    public int getAlpha() {
        // The local path does not report the state's baseAlpha here; it logs and returns 0.
        if (vectorDrawable != null) {
            return vectorDrawable.getAlpha();
        }
        HnLogger.error(LOG_TAG, "getAlpha : fwHnIconDrawable is null, return 0");
        return 0;
    }

    @Override
    public int getChangingConfigurations() {
        // Locally combines this drawable's own mask with the configurations gathered from every
        // node during inflation.
        if (vectorDrawable != null) {
            return vectorDrawable.getChangingConfigurations();
        }
        return super.getChangingConfigurations() | state.getChangingConfigurations();
    }

    @Nullable
    @Override
    public ConstantState getConstantState() {
        // Returns null while delegating, so callers cannot clone through the constant state.
        // Drawables created from the returned state use the VectorState constructor, which makes
        // no delegate attempt and therefore always renders locally.
        if (vectorDrawable != null) {
            return null;
        }
        state.changingConfigs = getChangingConfigurations();
        return state;
    }

    /**
     * get HnIcon ConstantState
     *
     * @return HnIcon ConstantState
     */
    public ConstantState getHnConstantState() {
        // Unlike getConstantState, hands out the delegate's own constant state when a delegate
        // exists.
        if (vectorDrawable != null) {
            return vectorDrawable.getConstantState();
        }
        return state;
    }

    /**
     * get layer count
     * @return layer count
     */
    public int getIconLayerCount() {
        // Asks the delegate through reflection, treating a null result as 0. Locally it counts
        // named groups in namedNodes: unnamed groups are not counted, and the root entry, which
        // maps to the state rather than a Group, is skipped.
        if (vectorDrawable != null) {
            Method method = findMethod("getIconLayerCount");
            if (method != null) {
                try {
                    Object layerCount = method.invoke(vectorDrawable);
                    if (layerCount == null) {
                        return 0;
                    }
                    return (Integer) layerCount;
                } catch (IllegalAccessException e) {
                    HnLogger.error(LOG_TAG, "getLayerCount error:" + ILLEGAL_ACCESS_NAME);
                } catch (InvocationTargetException e) {
                    HnLogger.error(LOG_TAG, "getLayerCount error:" + INVOCATION_ERROR_NAME);
                }
            }
        }
        int count = 0;
        for (Map.Entry<String, Object> entry : state.namedNodes.entrySet()) {
            if (entry.getValue() instanceof Group) {
                count++;
            }
        }
        return count;
    }

    @Override
    public int getIntrinsicHeight() {
        // Locally the size is the vector's width or height dimension, possibly rescaled by
        // setIconDrawableSize, truncated to an int.
        if (vectorDrawable != null) {
            return vectorDrawable.getIntrinsicHeight();
        }
        return (int) state.baseHeight;
    }

    @Override
    public int getIntrinsicWidth() {
        if (vectorDrawable != null) {
            return vectorDrawable.getIntrinsicWidth();
        }
        return (int) state.baseWidth;
    }

    @Override
    public int getOpacity() {
        // Locally reported as translucent regardless of content.
        if (vectorDrawable != null) {
            return vectorDrawable.getOpacity();
        }
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * inflate HnIconVectorDrawable
     *
     * @param res    Resources
     * @param parser XmlPullParser
     * @param attrs  AttributeSet
     * @throws XmlPullParserException XmlPullParserException
     * @throws IOException            IOException
     */
    @Override
    public void inflate(Resources res, XmlPullParser parser, AttributeSet attrs) throws XmlPullParserException,
            IOException {
        // With a delegate the platform parses the element directly and the iconSrc, bold and layer
        // attributes handled by the four-argument overload are not read here.
        if (vectorDrawable != null) {
            vectorDrawable.inflate(res, parser, attrs);
            return;
        }
        inflate(res, parser, attrs, null);
    }

    @Override
    public void invalidateSelf() {
        // While delegating, only the delegate is invalidated, so this drawable's own callback is
        // not notified by this call.
        if (vectorDrawable != null) {
            vectorDrawable.invalidateSelf();
            return;
        }
        super.invalidateSelf();
    }

    @Override
    public boolean isAutoMirrored() {
        if (vectorDrawable != null) {
            return DrawableCompat.isAutoMirrored(vectorDrawable);
        }
        return state.autoMirrored;
    }

    @Override
    public boolean isStateful() {
        // Locally stateful when a named group has a path whose fill or stroke colour is stateful,
        // or when the tint list varies by state.
        if (vectorDrawable != null) {
            return vectorDrawable.isStateful();
        }
        if (state == null) {
            return super.isStateful();
        }
        boolean isStateful = state.hasStatefulGroup();

        ColorStateList stateList;
        if (!isStateful && (stateList = state.tintList) != null && stateList.isStateful()) {
            isStateful = true;
        }
        return super.isStateful() || isStateful;
    }

    @Override
    public Drawable mutate() {
        // With a delegate, returns the delegate's mutated drawable rather than this object, after
        // giving it this drawable's callback so its invalidations reach the same view.
        if (vectorDrawable != null) {
            Drawable drawable = vectorDrawable.mutate();
            drawable.setCallback(this.getCallback());
            return drawable;
        }
        // Copies the state once; the copy rebuilds the node tree and its namedNodes, so later
        // layer edits do not reach other drawables that still share the original state.
        if (!mutated && super.mutate() == this) {
            state = new VectorState(state);
            mutated = true;
        }
        return this;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        // The local path reads bounds directly in draw, so only the delegate needs them pushed.
        if (vectorDrawable != null) {
            vectorDrawable.setBounds(bounds);
        }
    }

    @Override
    public boolean onLayoutDirectionChanged(int layoutDirection) {
        if (vectorDrawable != null) {
            return vectorDrawable.setLayoutDirection(layoutDirection);
        }
        return super.onLayoutDirectionChanged(layoutDirection);
    }

    @Override
    protected boolean onStateChange(int[] stateSet) {
        if (vectorDrawable != null) {
            return vectorDrawable.setState(stateSet);
        }
        // Whenever both tint list and mode exist, the filter is rebuilt for the new state and a
        // change is reported even if the resolved colour is unchanged.
        boolean changed = DEFAULT_FLAG;
        if (state.tintList != null && state.tintMode != null) {
            tintFilter = createTintFilter(state.tintList, state.tintMode);
            invalidateSelf();
            changed = true;
        }
        // Path colours are updated only when some named group is stateful; updateState also marks
        // the cache dirty on any change.
        if (state.hasStatefulGroup() && state.updateState(stateSet)) {
            invalidateSelf();
            changed = true;
        }
        return changed;
    }

    @Override
    public void scheduleSelf(Runnable what, long when) {
        if (vectorDrawable != null) {
            vectorDrawable.scheduleSelf(what, when);
            return;
        }
        super.scheduleSelf(what, when);
    }

    @Override
    public void setAlpha(int alpha) {
        if (vectorDrawable != null) {
            vectorDrawable.setAlpha(alpha);
            return;
        }
        // Alpha is stored as a fraction and converted back to 0..255: 255 becomes 1.0 and then 255
        // again.
        state.setAlphaFloat(alpha / VectorState.ALPHA_SCALE_FLOAT);
        invalidateSelf();
    }

    @Override
    public void setAutoMirrored(boolean mirrored) {
        if (vectorDrawable != null) {
            vectorDrawable.setAutoMirrored(mirrored);
            return;
        }
        state.autoMirrored = mirrored;
    }

    /**
     * set HnIconDrawable size
     *
     * @param size IconDrawable size
     */
    public void setIconDrawableSize(int size) {
        // With a delegate, a missing declared method makes this a silent no-op. Locally the width
        // becomes size and the height is scaled by the same ratio: 24x32 with size 48 gives ratio
        // 2 and a 48x64 icon.
        if (vectorDrawable != null) {
            Method method = findMethod("setIconDrawableSize");
            if (method == null) {
                return;
            }
            try {
                method.invoke(vectorDrawable, size);
            } catch (IllegalAccessException e) {
                HnLogger.error(LOG_TAG, "setIconDrawableSize error:" + ILLEGAL_ACCESS_NAME);
            } catch (InvocationTargetException e) {
                HnLogger.error(LOG_TAG, "setIconDrawableSize error:" + INVOCATION_ERROR_NAME);
            }
        } else {
            float expectedWidth = state.baseWidth;
            float expectedHeight = state.baseHeight;
            // A zero base width would divide by zero in the ratio, so nothing changes.
            if (expectedWidth == 0.0f) {
                return;
            }
            state.baseWidth = size;
            float ratio = (float) size / expectedWidth;
            state.baseHeight = ratio * expectedHeight;
        }
    }

    /**
     * set alpha of a layer
     *
     * @param alpha      Float alpha
     * @param drawableId Integer drawableId
     */
    public void setLayerAlpha(float alpha, int drawableId) {
        // The delegate is tried first; when the method is missing or the call throws, the local
        // tree is changed instead.
        if (vectorDrawable != null) {
            Method method = findMethod("setLayerAlpha");
            if (method != null) {
                try {
                    method.invoke(vectorDrawable, alpha, drawableId);
                    return;
                } catch (IllegalAccessException e) {
                    HnLogger.error(LOG_TAG, "setLayerAlpha error:" + ILLEGAL_ACCESS_NAME);
                } catch (InvocationTargetException e) {
                    HnLogger.error(LOG_TAG, "setLayerAlpha error:" + INVOCATION_ERROR_NAME);
                }
            }
        }
        // Only direct FullPath children of the layer group change; nested groups and clip paths
        // are skipped, and an unknown layer name does nothing.
        String layerName = layerName(drawableId);
        Group group = (Group) state.namedNodes.get(layerName);
        if (group == null) {
            return;
        }
        ArrayList<BaseNode> children = group.children;
        for (int i = 0; i < children.size(); i++) {
            Object obj = children.get(i);
            if (obj instanceof FullPath) {
                FullPath path = (FullPath) obj;
                path.setFillAlpha(alpha);
            }
        }
    }

    /**
     * set color of a layer
     *
     * @param color      int color
     * @param drawableId Integer drawableId
     */
    public void setLayerColor(int color, int drawableId) {
        // Same lookup and fallback as setLayerAlpha; locally each direct path's existing fill
        // colour object is set to the colour in place.
        if (vectorDrawable != null) {
            Method method = findMethod("setLayerColor");
            if (method != null) {
                try {
                    method.invoke(vectorDrawable, color, drawableId);
                    return;
                } catch (IllegalAccessException e) {
                    HnLogger.error(LOG_TAG, "setLayerColor error:" + ILLEGAL_ACCESS_NAME);
                } catch (InvocationTargetException e) {
                    HnLogger.error(LOG_TAG, "setLayerColor error:" + INVOCATION_ERROR_NAME);
                }
            }
        }
        String layerName = layerName(drawableId);
        Group group = (Group) state.namedNodes.get(layerName);
        if (group == null) {
            return;
        }
        ArrayList<BaseNode> children = group.children;
        for (int i = 0; i < children.size(); i++) {
            Object obj = children.get(i);
            if (obj instanceof FullPath) {
                FullPath path = (FullPath) obj;
                path.setFillColor(color);
            }
        }
    }

    /**
     * set state color of a layer
     *
     * @param stateList  ColorStateList stateList
     * @param drawableId Integer drawableId
     */
    public void setLayerStateColor(ColorStateList stateList, int drawableId) {
        // Same lookup and fallback as setLayerAlpha; locally each direct path's fill colour object
        // is given the state list, so the layer's colour can then follow drawable state changes.
        if (vectorDrawable != null) {
            Method method = findMethod("setLayerStateColor");
            if (method != null) {
                try {
                    method.invoke(vectorDrawable, stateList, drawableId);
                    return;
                } catch (IllegalAccessException e) {
                    HnLogger.error(LOG_TAG, "setLayerStateColor error:" + ILLEGAL_ACCESS_NAME);
                } catch (InvocationTargetException e) {
                    HnLogger.error(LOG_TAG, "setLayerStateColor error:" + INVOCATION_ERROR_NAME);
                }
            }
        }
        String layerName = layerName(drawableId);
        Group group = (Group) state.namedNodes.get(layerName);
        if (group == null) {
            return;
        }
        ArrayList<BaseNode> children = group.children;
        for (int i = 0; i < children.size(); i++) {
            Object obj = children.get(i);
            if (obj instanceof FullPath) {
                FullPath path = (FullPath) obj;
                path.setFillColorStateList(stateList);
            }
        }
    }

    public void setMirrored(boolean isMirror) {
        // Goes through the delegate's declared setAutoMirrored found by name; unlike
        // setAutoMirrored, if that class does not declare it, nothing happens.
        if (vectorDrawable != null) {
            Method method = findMethod("setAutoMirrored");
            if (method == null) {
                return;
            }
            try {
                method.invoke(vectorDrawable, isMirror);
            } catch (IllegalAccessException e) {
                HnLogger.error(LOG_TAG, "setMirrored error:" + ILLEGAL_ACCESS_NAME);
            } catch (InvocationTargetException e) {
                HnLogger.error(LOG_TAG, "setMirrored error:" + INVOCATION_ERROR_NAME);
            }
        } else {
            setAutoMirrored(isMirror);
        }
    }

    @Override
    public void setTintList(ColorStateList tint) {
        if (vectorDrawable != null) {
            vectorDrawable.setTintList(tint);
            return;
        }
        // Compared by reference, so passing the same list again neither rebuilds the filter nor
        // invalidates.
        if (state.tintList != tint) {
            state.tintList = tint;
            tintFilter = createTintFilter(tint, state.tintMode);
            invalidateSelf();
        }
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        if (vectorDrawable != null) {
            return vectorDrawable.setVisible(visible, restart);
        }
        return super.setVisible(visible, restart);
    }

    @Override
    public void unscheduleSelf(Runnable what) {
        if (vectorDrawable != null) {
            vectorDrawable.unscheduleSelf(what);
            return;
        }
        super.unscheduleSelf(what);
    }

    private boolean isRtl() {
        // Mirroring needs both the autoMirrored flag and an RTL layout direction; either alone
        // draws unmirrored.
        return isAutoMirrored() && DrawableCompat.getLayoutDirection(this) == View.LAYOUT_DIRECTION_RTL;
    }

    @Override
    public void inflate(Resources res, XmlPullParser parser, AttributeSet attrs,
                        Resources.Theme theme) throws XmlPullParserException, IOException {
        // An iconSrc reference sends inflation through that resource and then applies this
        // element's layer attributes on top; without it the current element is inflated with bold
        // selection allowed. The TypedArray is recycled in finally, after inflateIconResource has
        // read everything it needs from it.
        TypedArray a = obtainAttributes(res, theme, attrs, R.styleable.HnIconVectorDrawable);
        try {
            int id = a.getResourceId(R.styleable.HnIconVectorDrawable_iconSrc, NO_VALUE_A);
            if (id != NO_VALUE_A) {
                inflateIconResource(res, id, a, theme);
            } else {
                inflateWithBold(res, parser, attrs, theme, true);
            }
        } finally {
            a.recycle();
        }
    }

    /**
     * Shares the given state without copying and makes no delegate attempt, so this instance
     * always draws locally; the tint filter is built from the shared tint list and mode.
     */
    public HnIconVectorDrawable(@NonNull VectorState state) {
        this.state = state;
        tintFilter = createTintFilter(state.tintList, state.tintMode);
    }

    /**
     * Layer i+1 gets colors[i]; a colour equal to its DEFAULT_COLOR_VALUE entry is skipped, so
     * setting a layer explicitly to its default colour changes nothing.
     */
    private void parseLayerColors(TypedArray a) {
        final int[] colors = new int[3];
        if (a != null) {
            colors[FIRST_INDEX] = a.getColor(
                R.styleable.HnIconVectorDrawable_firstLayerColor, DEFAULT_COLOR_VALUE[FIRST_INDEX]);
            colors[SECOND_INDEX] = a.getColor(
                R.styleable.HnIconVectorDrawable_secondLayerColor, DEFAULT_COLOR_VALUE[SECOND_INDEX]);
            colors[THIRD_INDEX] = a.getColor(
                R.styleable.HnIconVectorDrawable_thirdLayerColor, DEFAULT_COLOR_VALUE[THIRD_INDEX]);
        }
        for (int i = 0; i < 3; i++) {
            if (colors[i] != DEFAULT_COLOR_VALUE[i]) {
                setLayerColor(colors[i], i + 1);
            }
        }
    }

    /**
     * Searches only methods declared on the delegate's runtime class, not inherited ones, and
     * matches by name alone, taking the first match in the order getDeclaredMethods returns. The
     * match is made accessible so non-public methods can be invoked; null means not found. Callers
     * check vectorDrawable first, since it is dereferenced here.
     */
    private Method findMethod(String methodName) {
        Class<?> cls = vectorDrawable.getClass();
        Method[] methods = cls.getDeclaredMethods();
        Method tempMethod = null;
        for (Method method : methods) {
            if (method.getName().equals(methodName)) {
                tempMethod = method;
                break;
            }
        }
        if (tempMethod != null) {
            tempMethod.setAccessible(true);
        }
        return tempMethod;
    }

    /**
     * Passes the TypedArray, attribute index and layer id to the delegate; on a missing method or
     * a failed call it falls back to the local tree. The fallback reads all three layer gradient
     * attributes, not only the one named by index.
     */
    private void applyLayerGradient(TypedArray a, int index, int position,
                                    Resources.Theme theme) {
        if (vectorDrawable != null) {
            Method method = findMethod("setLayerGradientColor");
            if (method != null) {
                try {
                    method.invoke(vectorDrawable, a, index, position);
                    return;
                } catch (IllegalAccessException e) {
                    HnLogger.error(LOG_TAG, ILLEGAL_ACCESS_NAME, e);
                } catch (InvocationTargetException e) {
                    HnLogger.error(LOG_TAG, INVOCATION_ERROR_NAME, e);
                }
            }
        }
        // fall back to applying the gradients on the local layer tree
        inflateLayerGradients(a, theme);
    }

    /**
     * Each layer attribute holding a resource id is inflated into an HnComplexColorCompat with the
     * theme and set as the fill of that layer's direct paths; layer i+1 uses position i.
     */
    private void inflateLayerGradients(TypedArray a, Resources.Theme theme) {
        final int[] layerGradientColorIds = new int[3];
        if (a != null) {
            layerGradientColorIds[FIRST_INDEX] = a.getResourceId(
                R.styleable.HnIconVectorDrawable_firstLayerGradientColor, NO_VALUE_A);
            layerGradientColorIds[SECOND_INDEX] = a.getResourceId(
                R.styleable.HnIconVectorDrawable_secondLayerGradientColor, NO_VALUE_A);
            layerGradientColorIds[THIRD_INDEX] = a.getResourceId(
                R.styleable.HnIconVectorDrawable_thirdLayerGradientColor, NO_VALUE_A);
        }
        for (int i = 0; i < 3; i++) {
            if (a != null && layerGradientColorIds[i] != NO_VALUE_A) {
                setLayerComplexColor(HnComplexColorCompat.inflate(
                    a.getResources(), layerGradientColorIds[i], theme), i + 1);
            }
        }
    }

    /**
     * The same colour object is stored on every path of the layer, so a later change to it shows
     * on all of them.
     */
    private void setLayerComplexColor(HnComplexColorCompat complexColor, int layerId) {
        String layerName = layerName(layerId);
        Group group = (Group) state.namedNodes.get(layerName);
        if (group == null) {
            return;
        }
        ArrayList<BaseNode> children = group.children;
        for (int i = 0; i < children.size(); i++) {
            Object obj = children.get(i);
            if (obj instanceof FullPath) {
                FullPath path = (FullPath) obj;
                path.setFillComplexColor(complexColor);
            }
        }
    }

    /**
     * Walks the XML below the current element with a stack of open groups, so each path, clip path
     * or group attaches to the innermost open group. Named nodes are indexed in namedNodes, a
     * later duplicate name replacing the earlier one, and each node's changing configurations are
     * OR-ed into the state.
     */
    private void inflateChildren(Resources res, XmlPullParser parser, AttributeSet attrs,
                                 Resources.Theme theme) throws XmlPullParserException, IOException {
        final VectorState state = this.state;
        final ArrayDeque<Group> groupStack = new ArrayDeque<Group>();
        groupStack.push(state.rootGroup);
        int eventType = parser.getEventType();
        // Example: with the parser on a root element at depth 1, innerDepth is 2; its children sit
        // at depth 2 or deeper, and the loop stops at the root's own end tag, which is reported at
        // depth 1.
        final int innerDepth = parser.getDepth() + 1;
        while (eventType != XmlPullParser.END_DOCUMENT
                && (parser.getDepth() >= innerDepth
                || eventType != XmlPullParser.END_TAG)) {
            if (eventType == XmlPullParser.START_TAG) {
                final String tagName = parser.getName();
                final Group currentGroup = groupStack.peek();
                if (TAG_PATH.equals(tagName)) {
                    final FullPath path = new FullPath();
                    path.inflate(res, attrs, theme, parser);
                    if (currentGroup != null) {
                        currentGroup.children.add(path);
                    }
                    if (path.getName() != null) {
                        state.namedNodes.put(path.getName(), path);
                    }
                    state.changingConfigs |= path.changingConfigs;
                } else if (TAG_CLIP_PATH.equals(tagName)) {
                    final ClipPath path = new ClipPath();
                    path.inflate(res, attrs, theme, parser);
                    if (currentGroup != null) {
                        currentGroup.children.add(path);
                    }
                    if (path.getName() != null) {
                        state.namedNodes.put(path.getName(), path);
                    }
                    state.changingConfigs |= path.changingConfigs;
                } else if (TAG_GROUP.equals(tagName)) {
                    final Group newChildGroup = new Group();
                    newChildGroup.inflate(res, attrs, theme, parser);
                    if (currentGroup != null) {
                        currentGroup.children.add(newChildGroup);
                    }
                    groupStack.push(newChildGroup);
                    if (newChildGroup.getGroupName() != null) {
                        state.namedNodes.put(newChildGroup.getGroupName(), newChildGroup);
                    }
                    state.changingConfigs |= newChildGroup.changingConfigs;
                }
            } else if (eventType == XmlPullParser.END_TAG) {
                final String tagName = parser.getName();
                // Only group end tags pop; path elements never push, so the stack follows group
                // nesting exactly.
                if (TAG_GROUP.equals(tagName)) {
                    groupStack.pop();
                }
            }
            eventType = parser.next();
        }
    }

    private void inflateVectorRoot(Resources res, XmlPullParser parser, AttributeSet attrs,
                                   Resources.Theme theme) throws XmlPullParserException, IOException {
        // Parses vector attributes, then the child tree, and only then builds the tint filter from
        // the tint just read. Marking the cache dirty makes the next draw render the new tree.
        if (vectorDrawable != null) {
            vectorDrawable.inflate(res, parser, attrs, theme);
            return;
        }
        final VectorState state = this.state;
        final TypedArray a = obtainAttributes(res, theme, attrs, HnDrawableResources.STYLEABLE_VECTOR);
        parseVectorAttributes(a, parser, theme);
        a.recycle();
        state.changingConfigs = getChangingConfigurations();
        state.cacheDirty = true;
        inflateChildren(res, parser, attrs, theme);
        tintFilter = createTintFilter(state.tintList, state.tintMode);
    }

    private void inflateWithBold(Resources res, XmlPullParser parser, AttributeSet attrs, Resources.Theme theme,
                                 boolean boldIcon) throws XmlPullParserException, IOException {
        // Chooses iconBold when bold is both allowed and enabled, iconRegular otherwise, and
        // inflates that resource; if the chosen variant is absent, the current element itself is
        // inflated as a vector. So with bold needed and only iconRegular given, the regular id is
        // not used.
        final TypedArray a = obtainAttributes(res, theme, attrs, R.styleable.HnIconVectorDrawable);
        if (a == null) {
            inflateVectorRoot(res, parser, attrs, theme);
            return;
        }
        boolean needBold = boldIcon && isBoldTextEnabled();
        int idNormal = a.getResourceId(R.styleable.HnIconVectorDrawable_iconRegular, NO_VALUE_A);
        int idBold = a.getResourceId(R.styleable.HnIconVectorDrawable_iconBold, NO_VALUE_A);
        a.recycle();
        if (needBold && idBold != NO_VALUE_A) {
            inflateResource(res, theme, idBold);
        } else if (!needBold && idNormal != NO_VALUE_A) {
            inflateResource(res, theme, idNormal);
        } else {
            inflateVectorRoot(res, parser, attrs, theme);
        }
    }

    /**
     * Opens the referenced XML, advances to its root start tag and inflates it as a vector; a file
     * with no start tag throws. The parameter carries either the bold or the regular id.
     */
    private void inflateResource(Resources res, Resources.Theme theme,
                                 int idBold) throws XmlPullParserException, IOException {
        XmlPullParser parser = res.getXml(idBold);
        AttributeSet attrs = Xml.asAttributeSet(parser);
        int type;
        while ((type = parser.next()) != XmlPullParser.START_TAG
                && type != XmlPullParser.END_DOCUMENT) {
        }
        if (type != XmlPullParser.START_TAG) {
            throw new XmlPullParserException("No start tag found");
        }
        inflateVectorRoot(res, parser, attrs, theme);
    }

    /**
     * Inflates the iconSrc resource, then applies layer colours, alphas, mirroring, size, tint and
     * gradients from the outer attributes in that order, so they override the inner vector's
     * values. boldIcon defaults to true. A missing start tag is only logged and inflation
     * continues from where the parser stopped; a parse or I/O error skips every remaining
     * attribute step.
     */
    private void inflateIconResource(Resources res, int id, TypedArray path,
                                     Resources.Theme theme) {
        try {
            boolean boldIcon = path.getBoolean(R.styleable.HnIconVectorDrawable_boldIcon, true);
            final XmlPullParser parser = res.getXml(id);
            final AttributeSet attrs = Xml.asAttributeSet(parser);
            int type;
            while ((type = parser.next()) != XmlPullParser.START_TAG
                    && type != XmlPullParser.END_DOCUMENT) {
            }
            if (type != XmlPullParser.START_TAG) {
                HnLogger.error(LOG_TAG, "No start tag found in create drawable");
            }
            inflateWithBold(res, parser, attrs, theme, boldIcon);
            parseLayerColors(path);
            parseLayerAlpha(path);
            parseAutoMirrored(path);
            parseSize(path);
            parseTint(path);
            parseLayerGradients(path, theme);
        } catch (XmlPullParserException | IOException e) {
            HnLogger.error(LOG_TAG, "XmlPullParserException | IOException");
        }
    }

    /**
     * Layer i+1 gets alphas[i] when its attribute is present; the value is passed through
     * unchanged as a fraction, with no clamping.
     */
    private void parseLayerAlpha(TypedArray a) {
        float[] alphas = new float[3];
        if (a != null) {
            alphas[FIRST_INDEX] =
                a.getFloat(R.styleable.HnIconVectorDrawable_firstLayerAlpha, NO_VALUE_FLOAT);
            alphas[SECOND_INDEX] =
                a.getFloat(R.styleable.HnIconVectorDrawable_secondLayerAlpha, NO_VALUE_FLOAT);
            alphas[THIRD_INDEX] =
                a.getFloat(R.styleable.HnIconVectorDrawable_thirdLayerAlpha, NO_VALUE_FLOAT);
        }
        for (int i = 0; i < 3; i++) {
            if (alphas[i] != NO_VALUE_FLOAT) {
                setLayerAlpha(alphas[i], i + 1);
            }
        }
    }

    /**
     * Collects the three gradient attribute indexes and hands each to applyLayerGradient with
     * layer ids 1 to 3 in order.
     */
    private void parseLayerGradients(TypedArray a, Resources.Theme theme) {
        int[] gradients = new int[3];
        if (a != null) {
            gradients[FIRST_INDEX] = R.styleable.HnIconVectorDrawable_firstLayerGradientColor;
            gradients[SECOND_INDEX] = R.styleable.HnIconVectorDrawable_secondLayerGradientColor;
            gradients[THIRD_INDEX] = R.styleable.HnIconVectorDrawable_thirdLayerGradientColor;
        }
        for (int i = 0; i < 3; i++) {
            applyLayerGradient(a, gradients[i], i + 1, theme);
        }
    }

    /**
     * Resolves the tint colour for the drawable's current state, transparent when the list has no
     * entry for it; null when tint or mode is missing, which leaves draw without a filter.
     */
    PorterDuffColorFilter createTintFilter(ColorStateList tint, PorterDuff.Mode tintMode) {
        if (tint == null || tintMode == null) {
            return null;
        }
        final int color = tint.getColorForState(getState(), Color.TRANSPARENT);
        return new PorterDuffColorFilter(color, tintMode);
    }

    /**
     * Scales only the alpha channel and keeps RGB: 0xFF336699 with 0.5 gives alpha 127 (truncated
     * from 127.5), so 0x7F336699.
     */
    static int modifyAlpha(@ColorInt int color, float alphaMod) {
        return (color & 0x00FFFFFF) | ((int) (Color.alpha(color) * alphaMod) << 24);
    }

    /**
     * Maps the platform tintMode attribute values 3, 5, 9, 14, 15 and 16 to PorterDuff modes; any
     * other value, including the -1 read when the attribute is absent, returns defaultMode.
     */
    public static PorterDuff.Mode parseTintMode(int value, PorterDuff.Mode defaultMode) {
        switch (value) {
            case THIRD_INDEX_Y:
                return PorterDuff.Mode.SRC_OVER;
            case FIFTH_INDEX:
                return PorterDuff.Mode.SRC_IN;
            case NINTH_INDEX_V:
                return PorterDuff.Mode.SRC_ATOP;
            case FOURTEENTH_INDEX:
                return PorterDuff.Mode.MULTIPLY;
            case FIFTEENTH_INDEX:
                return PorterDuff.Mode.SCREEN;
            case SIXTEENTH_INDEX:
                return PorterDuff.Mode.ADD;
            default:
                return defaultMode;
        }
    }

    private void parseVectorAttributes(TypedArray a, XmlPullParser parser, Resources.Theme theme) {
        // Reads the vector element's attributes by index into
        // HnDrawableResources.STYLEABLE_VECTOR, with the state's current value as default for
        // each, so a missing attribute keeps what is there.
        final VectorState state = this.state;
        state.tintMode = parseTintMode(HnTypedArrayUtils.getNamedInt(a, parser, "tintMode", 6, -1),
                PorterDuff.Mode.SRC_IN);
        // A missing tint leaves an earlier tint list in place.
        final ColorStateList tint = a.getColorStateList(1);
        if (tint != null) {
            state.tintList = tint;
        }
        state.autoMirrored = HnTypedArrayUtils.getNamedBoolean(a, parser, "autoMirrored", 5, state.autoMirrored);
        state.viewportWidth = HnTypedArrayUtils.getNamedFloat(a, parser, "viewportWidth", 7, state.viewportWidth);
        state.viewportHeight = HnTypedArrayUtils.getNamedFloat(a, parser, "viewportHeight", 8,
                state.viewportHeight);
        // Viewport and size checks only log, so a zero viewport is still used later as a divisor
        // in drawPath.
        if (state.viewportWidth <= 0.0f) {
            HnLogger.error(LOG_TAG, a.getPositionDescription() + "<vector> tag requires viewportWidth > 0");
        } else if (state.viewportHeight <= 0.0f) {
            HnLogger.error(LOG_TAG, a.getPositionDescription() + "<vector> tag requires viewportHeight > 0");
        }
        state.baseWidth = a.getDimension(3, state.baseWidth);
        state.baseHeight = a.getDimension(2, state.baseHeight);
        if (state.baseWidth <= 0.0f) {
            HnLogger.error(LOG_TAG, a.getPositionDescription() + "<vector> tag requires width > 0");
        } else if (state.baseHeight <= 0.0f) {
            HnLogger.error(LOG_TAG, a.getPositionDescription() + "<vector> tag requires height > 0");
        }
        state.setAlphaFloat(HnTypedArrayUtils.getNamedFloat(a, parser, "alpha", 4, state.getAlphaFloat()));
        // A root name is registered in namedNodes mapped to the state itself, not a Group, so
        // lookups that cast to Group must not use that name.
        final String name = a.getString(0);
        if (name != null) {
            state.rootName = name;
            state.namedNodes.put(name, state);
        }
    }

    private String layerName(int layerId) {
        switch (layerId) {
            case 1:
                return LAYER_FIRST_NAME;
            case 2:
                return LAYER_SECOND_NAME;
            case 3:
                return LAYER_THIRD_NAME;
            default:
                return LAYER_DEFAULT_NAME;
        }
    }

    /**
     * Holds the data behind local rendering: the node tree, size and viewport, tint, base alpha,
     * reusable paints and paths, and the bitmap cache with the snapshot values isCacheValid
     * compares against. One instance may back several drawables until mutate copies it.
     */
    private class VectorState extends ConstantState {
        private static final float ALPHA_SCALE_FLOAT = 255.0f;
        private static final int ALPHA_MAX = 255;
        Group rootGroup;
        float baseWidth = 0.0f;
        float baseHeight = 0.0f;
        float viewportWidth = 0.0f;
        float viewportHeight = 0.0f;
        /**
         * Ranges 0 to 255; any value below 255 makes getCachePaint return a paint that applies it.
         */
        int baseAlpha = ALPHA_MAX;
        Paint fillPaint;
        Paint strokePaint;
        int changingConfigs;
        PorterDuff.Mode tintMode = DEFAULT_TINT_MODE;
        ColorStateList tintList = null;
        String rootName = null;
        /**
         * Maps names to groups, paths, or this state for the root name; layer lookups, layer
         * counting and state updates all read it.
         */
        final ArrayMap<String, Object> namedNodes = new ArrayMap<String, Object>();
        private final Matrix rootMatrix = new Matrix();
        private final Matrix renderMatrix = new Matrix();
        private Path renderPath;
        private Path renderClipPath;
        private PathMeasure pathMeasure;
        /**
         * Rendered tree at the current scaled size, created lazily by ensureBitmap.
         */
        Bitmap cacheBitmap;
        int[] cacheTint;
        PorterDuff.Mode cachedTintMode;
        ColorStateList cachedTintList;
        /**
         * Snapshot of the tint, mode, alpha and mirroring the cache was last rendered with; set by
         * snapshotCache.
         */
        int cachedAlpha;
        boolean cachedAutoMirrored;
        Paint bitmapPaint;
        boolean autoMirrored;
        boolean cacheDirty;

        /**
         * Starts with an empty root group and scratch paths; paints and the bitmap are created
         * lazily on first use.
         */
        VectorState() {
            rootGroup = new Group();
            renderPath = new Path();
            renderClipPath = new Path();
        }

        private boolean isTranslucent() {
            return getBaseAlpha() < ALPHA_MAX;
        }

        /**
         * Must run after a redraw so later values are compared against those the bitmap was
         * rendered with.
         */
        private void snapshotCache() {
            cachedTintList = tintList;
            cachedTintMode = tintMode;
            cachedAlpha = getBaseAlpha();
            cachedAutoMirrored = autoMirrored;
            cacheDirty = false;
        }

        /**
         * get base alpha
         *
         * @return base alpha
         */
        public int getBaseAlpha() {
            return baseAlpha;
        }

        /**
         * judge group stateful
         *
         * @return stateful
         */
        public boolean hasStatefulGroup() {
            // Only groups present in namedNodes are checked, and each group only looks at its
            // direct paths.
            boolean hasStatefulGroup = DEFAULT_FLAG;
            for (Map.Entry<String, Object> entry : namedNodes.entrySet()) {
                if (entry.getValue() instanceof Group) {
                    final Group g = (Group) entry.getValue();
                    hasStatefulGroup = hasStatefulGroup | g.isStateful();
                }
            }
            return hasStatefulGroup;
        }

        @Override
        public int getChangingConfigurations() {
            return changingConfigs;
        }

        @NonNull
        @Override
        public Drawable newDrawable() {
            // Both newDrawable overloads ignore any Resources and share this state with the new
            // drawable.
            return new HnIconVectorDrawable(this);
        }

        private void drawToBitmap(int w, int h) {
            // Clears the bitmap and renders with no filter; tint and alpha are applied when
            // drawCached blits it.
            cacheBitmap.eraseColor(Color.TRANSPARENT);
            final Canvas tmpCanvas = new Canvas(cacheBitmap);
            draw(tmpCanvas, w, h, null);
        }

        @NonNull
        @Override
        public Drawable newDrawable(Resources res) {
            return new HnIconVectorDrawable(this);
        }

        /**
         * set base alpha
         *
         * @param alpha base alpha
         */
        public void setBaseAlpha(int alpha) {
            baseAlpha = alpha;
        }

        /**
         * get alpha float
         *
         * @return alpha float
         */
        public float getAlphaFloat() {
            return getBaseAlpha() / ALPHA_SCALE_FLOAT;
        }

        private void ensureBitmap(int w, int h) {
            // A size change reallocates the bitmap and marks the cache dirty, so stale content at
            // the old size is never reused.
            if (cacheBitmap == null || !isCacheSize(w, h)) {
                cacheBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                cacheDirty = true;
            }
        }

        public void setAlphaFloat(float alpha) {
            // Truncates rather than rounds: 0.5 becomes 127.
            setBaseAlpha((int) (alpha * ALPHA_SCALE_FLOAT));
        }

        private void drawGroup(Group group, Matrix parentMatrix, Canvas canvas, int w,
                               int h, ColorFilter filter) {
            // Combines the parent's matrix with this group's local one, so descendants map into
            // viewport space with the group's own transform applied first.
            group.pivotMatrix.set(parentMatrix);
            group.pivotMatrix.preConcat(group.localMatrix);
            // The save and restore confine clip-path clips to this group; a clip applies to the
            // siblings drawn after it, not to those before.
            canvas.save();
            for (int i = 0; i < group.children.size(); i++) {
                final BaseNode node = group.children.get(i);
                if (node instanceof Group) {
                    final Group childGroup = (Group) node;
                    drawGroup(childGroup, group.pivotMatrix, canvas, w, h, filter);
                } else if (node instanceof BasePath) {
                    drawPath(group, (BasePath) node, canvas, w, h, filter);
                }
            }
            canvas.restore();
        }

        VectorState(VectorState copy) {
            // Copies paints and paths and deep-copies the tree through the Group copy constructor,
            // which fills this state's namedNodes. The bitmap cache and snapshot are not copied,
            // so the copy renders afresh on first draw.
            if (copy != null) {
                changingConfigs = copy.changingConfigs;
                if (copy.strokePaint != null) {
                    strokePaint = new Paint(copy.strokePaint);
                }
                if (copy.fillPaint != null) {
                    fillPaint = new Paint(copy.fillPaint);
                }
                tintList = copy.tintList;
                tintMode = copy.tintMode;
                autoMirrored = copy.autoMirrored;
                rootGroup = new Group(copy.rootGroup, namedNodes);
                renderPath = new Path(copy.renderPath);
                renderClipPath = new Path(copy.renderClipPath);
                baseWidth = copy.baseWidth;
                baseHeight = copy.baseHeight;
                viewportWidth = copy.viewportWidth;
                viewportHeight = copy.viewportHeight;
                changingConfigs = copy.changingConfigs;
                baseAlpha = copy.baseAlpha;
                rootName = copy.rootName;
                if (copy.rootName != null) {
                    namedNodes.put(copy.rootName, this);
                }
            }
        }

        public void draw(Canvas canvas, int w, int h, ColorFilter filter) {
            final Matrix rootMatrix = this.rootMatrix;
            drawGroup(rootGroup, rootMatrix, canvas, w, h, filter);
        }

        private void drawPath(Group group, BasePath basePath, Canvas canvas, int w,
                              int h, ColorFilter filter) {
            // Maps viewport units to bitmap pixels: a 24-unit viewport drawn into 96 pixels gives
            // scale 4.
            final float scaleX = w / viewportWidth;
            final float scaleY = h / viewportHeight;
            final Matrix groupMatrix = group.pivotMatrix;
            renderMatrix.set(groupMatrix);
            renderMatrix.postScale(scaleX, scaleY);
            final float minScale = computeScale(groupMatrix);
            // A group matrix that collapses area, such as a zero scale, yields minScale 0 and the
            // path is skipped.
            if (minScale == 0.0f) {
                return;
            }
            basePath.toPath(renderPath);
            final Path path = renderPath;
            // renderClipPath is reused: as the canvas clip for clip paths, and as the transformed
            // geometry that is filled and stroked for full paths.
            renderClipPath.reset();
            if (basePath.isClipPath()) {
                renderClipPath.setFillType(basePath.fillType == BasePath.FILL_TYPE_WINDING
                        ? Path.FillType.WINDING
                        : Path.FillType.EVEN_ODD);
                renderClipPath.addPath(path, renderMatrix);
                canvas.clipPath(renderClipPath);
            } else {
                final FullPath fullPath = (FullPath) basePath;
                // Example: start 0.6, end 1.0 and offset 0.2 give 0.8 and 0.2 after the modulo; on
                // a path of length 100 that is 80 and 20, and since start exceeds end the segments
                // 80..100 and 0..20 are joined.
                if (fullPath.trimPathStart != 0 || fullPath.trimPathEnd != ONE_FLOAT) {
                    float start = (fullPath.trimPathStart + fullPath.trimPathOffset) % ONE_FLOAT;
                    float end = (fullPath.trimPathEnd + fullPath.trimPathOffset) % ONE_FLOAT;
                    if (pathMeasure == null) {
                        pathMeasure = new PathMeasure();
                    }
                    pathMeasure.setPath(renderPath, DEFAULT_FLAG);
                    final float len = pathMeasure.getLength();
                    start = start * len;
                    end = end * len;
                    path.reset();
                    if (start > end) {
                        pathMeasure.getSegment(start, len, path, true);
                        pathMeasure.getSegment(0.0f, end, path, true);
                    } else {
                        pathMeasure.getSegment(start, end, path, true);
                    }
                    path.rLineTo(0.0f, 0.0f);
                }
                renderClipPath.addPath(path, renderMatrix);
                if (fullPath.fillColor.willDraw()) {
                    fillPath(fullPath, canvas, filter);
                }
                if (fullPath.strokeColor.willDraw()) {
                    final Paint strokePaint = strokePath(fullPath, filter, scaleX, scaleY, minScale);
                    canvas.drawPath(renderClipPath, strokePaint);
                }
            }
        }

        private void fillPath(FullPath fullPath, Canvas canvas, ColorFilter filter) {
            // Gradients keep their own colours and take the fill alpha on the paint, with their
            // local matrix set to renderMatrix; solid colours have the alpha folded into the
            // colour and paint alpha reset to 255.
            final HnComplexColorCompat fillColor = fullPath.fillColor;
            if (fillPaint == null) {
                fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                fillPaint.setStyle(Paint.Style.FILL);
            }
            final Paint fillPaint = this.fillPaint;
            if (fillColor.isGradient()) {
                final Shader shader = fillColor.getShader();
                shader.setLocalMatrix(renderMatrix);
                fillPaint.setShader(shader);
                fillPaint.setAlpha(Math.round(fullPath.fillAlpha * ALPHA_SCALE_FLOAT));
            } else {
                fillPaint.setShader(null);
                fillPaint.setAlpha(ALPHA_MAX);
                final int color = fillColor.getColor();
                fillPaint.setColor(modifyAlpha(color, fullPath.fillAlpha));
            }
            fillPaint.setColorFilter(filter);
            final Path fillPath = renderClipPath;
            // fillType 0 means winding and any other value even-odd.
            fillPath.setFillType(fullPath.fillType == 0 ? Path.FillType.WINDING : Path.FillType.EVEN_ODD);
            canvas.drawPath(fillPath, fillPaint);
        }

        private Paint strokePath(FullPath fullPath, ColorFilter filter,
                                 float scaleX, float scaleY, float minScale) {
            // A null cap or join leaves whatever the previous path set on the shared stroke paint.
            final HnComplexColorCompat strokeColor = fullPath.strokeColor;
            if (strokePaint == null) {
                strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                strokePaint.setStyle(Paint.Style.STROKE);
            }
            final Paint strokePaint = this.strokePaint;
            if (fullPath.strokeLineJoin != null) {
                strokePaint.setStrokeJoin(fullPath.strokeLineJoin);
            }
            if (fullPath.strokeLineCap != null) {
                strokePaint.setStrokeCap(fullPath.strokeLineCap);
            }
            strokePaint.setStrokeMiter(fullPath.strokeMiterLimit);
            if (strokeColor.isGradient()) {
                final Shader shader = strokeColor.getShader();
                shader.setLocalMatrix(renderMatrix);
                strokePaint.setShader(shader);
                strokePaint.setAlpha(Math.round(fullPath.strokeAlpha * ALPHA_SCALE_FLOAT));
            } else {
                strokePaint.setShader(null);
                strokePaint.setAlpha(ALPHA_MAX);
                final int color = strokeColor.getColor();
                strokePaint.setColor(modifyAlpha(color, fullPath.strokeAlpha));
            }
            strokePaint.setColorFilter(filter);
            // Example: stroke width 2, identity group matrices (minScale 1) and axis scales 4 and
            // 3 give 2 * 1 * 3 = 6 pixels.
            final float finalScale = minScale * Math.min(scaleX, scaleY);
            final float strokeWidth = fullPath.strokeWidth * finalScale;
            strokePaint.setStrokeWidth(strokeWidth);
            return strokePaint;
        }

        public void drawCached(Canvas canvas, ColorFilter filter, Rect originalBounds) {
            // Stretches the whole bitmap over the bounds, which matters when the bitmap size was
            // clamped or the canvas was scaled.
            final Paint cachePaint = getCachePaint(filter);
            canvas.drawBitmap(cacheBitmap, null, originalBounds, cachePaint);
        }

        private Paint getCachePaint(ColorFilter filter) {
            // Opaque drawing without a filter returns null, so drawBitmap uses its default paint.
            if (!isTranslucent() && filter == null) {
                return null;
            }
            if (bitmapPaint == null) {
                bitmapPaint = new Paint();
                bitmapPaint.setFilterBitmap(true);
            }
            bitmapPaint.setAlpha(getBaseAlpha());
            bitmapPaint.setColorFilter(filter);
            return bitmapPaint;
        }

        private boolean isCacheSize(int width, int height) {
            return width == cacheBitmap.getWidth() && height == cacheBitmap.getHeight();
        }

        private boolean isCacheValid() {
            // The tint list is compared by reference, so an equal but different list counts as a
            // change.
            return !cacheDirty
                    && cachedTintList == tintList
                    && cachedTintMode == tintMode
                    && cachedAutoMirrored == autoMirrored
                    && cachedAlpha == getBaseAlpha();
        }

        /**
         * update group state
         *
         * @param stateSet stateSet
         * @return updated or not
         */
        public boolean updateState(int[] stateSet) {
            // Passes the state set to every named group's direct paths; any reported change marks
            // the cache dirty so the bitmap is redrawn.
            boolean isStateChanged = DEFAULT_FLAG;
            for (Map.Entry<String, Object> entry : namedNodes.entrySet()) {
                if (entry.getValue() instanceof Group) {
                    final Group g = (Group) entry.getValue();
                    isStateChanged |= g.onStateChanged(stateSet);
                }
            }
            cacheDirty |= isStateChanged;
            return isStateChanged;
        }

        private float computeScale(Matrix groupStackedMatrix) {
            // Maps unit vectors (0,1) and (1,0) through the matrix and returns the area scale
            // divided by the larger axis length. Example: x scale 2 and y scale 3 map them to
            // (0,3) and (2,0); lengths 3 and 2, cross product -6, so 6 / 3 = 2.
            float[] unitVectors = new float[]{ 0.0f, ONE_FLOAT, ONE_FLOAT, 0.0f };
            groupStackedMatrix.mapVectors(unitVectors);
            float scaleX = (float) Math.hypot(unitVectors[FIRST_INDEX], unitVectors[SECOND_INDEX]);
            float scaleY = (float) Math.hypot(unitVectors[SECOND_INDEX_X], unitVectors[THIRD_INDEX_Y]);
            float crossProduct = crossProduct(unitVectors[FIRST_INDEX], unitVectors[SECOND_INDEX],
                    unitVectors[SECOND_INDEX_X], unitVectors[THIRD_INDEX_Y]);
            float maxScale = Math.max(scaleX, scaleY);
            float minScale = 0.0f;
            if (maxScale > 0.0f) {
                minScale = Math.abs(crossProduct) / maxScale;
            }
            return minScale;
        }

        private float crossProduct(float x1, float y1, float x2, float y2) {
            return x1 * y2 - y1 * x2;
        }
    }

    /**
     * Node with ordered children and a transform built from pivot, scale, rotation and
     * translation; pivotMatrix holds the combined matrix while drawing.
     */
    public static class Group extends BaseNode {
        final Matrix pivotMatrix;
        final ArrayList<BaseNode> children;

        final Matrix localMatrix;
        float rotation = 0.0f;
        private float pivotX = 0.0f;
        private float pivotY = 0.0f;
        private float scaleX = ONE_FLOAT;
        private float scaleY = ONE_FLOAT;
        private float translateX = 0.0f;
        private float translateY = 0.0f;
        private int[] themeAttrs;
        private String groupName = null;
        int changingConfigs;

        /**
         * Deep-copies children, registering each named group and path into targetsMap. A child
         * that is neither group, full path nor clip path throws IllegalStateException.
         */
        Group(Group copy, ArrayMap<String, Object> targetsMap) {
            super();
            pivotMatrix = new Matrix();
            children = new ArrayList<BaseNode>();
            localMatrix = new Matrix();
            rotation = copy.rotation;
            pivotX = copy.pivotX;
            pivotY = copy.pivotY;
            scaleX = copy.scaleX;
            scaleY = copy.scaleY;
            translateX = copy.translateX;
            translateY = copy.translateY;
            themeAttrs = copy.themeAttrs;
            groupName = copy.groupName;
            changingConfigs = copy.changingConfigs;
            if (groupName != null) {
                targetsMap.put(groupName, this);
            }
            localMatrix.set(copy.localMatrix);
            final ArrayList<BaseNode> children = copy.children;
            for (int i = 0; i < children.size(); i++) {
                final BaseNode copyNode = children.get(i);
                if (copyNode instanceof Group) {
                    final Group copyGroup = (Group) copyNode;
                    this.children.add(new Group(copyGroup, targetsMap));
                } else {
                    BasePath newPath = null;
                    if (copyNode instanceof FullPath) {
                        newPath = new FullPath((FullPath) copyNode);
                    } else if (copyNode instanceof ClipPath) {
                        newPath = new ClipPath((ClipPath) copyNode);
                    } else {
                        throw new IllegalStateException("Unknown object in the tree!");
                    }
                    this.children.add(newPath);
                    if (newPath.name != null) {
                        targetsMap.put(newPath.name, newPath);
                    }
                }
            }
        }

        /**
         * Reads by index into HnDrawableResources.STYLEABLE_GROUP with current values as defaults,
         * then rebuilds localMatrix, which must follow any change to these fields.
         */
        private void parseGroupAttributes(TypedArray a, XmlPullParser parser) {
            themeAttrs = null;
            rotation = HnTypedArrayUtils.getNamedFloat(a, parser, "rotation",
                    5, rotation);
            pivotX = a.getFloat(1, pivotX);
            pivotY = a.getFloat(2, pivotY);
            scaleX = HnTypedArrayUtils.getNamedFloat(a, parser, "scaleX",
                    3, scaleX);
            scaleY = HnTypedArrayUtils.getNamedFloat(a, parser, "scaleY",
                    4, scaleY);
            translateX = HnTypedArrayUtils.getNamedFloat(a, parser, "translateX",
                    6, translateX);
            translateY = HnTypedArrayUtils.getNamedFloat(a, parser, "translateY",
                    7, translateY);
            final String groupName = a.getString(FIRST_INDEX);
            if (groupName != null) {
                this.groupName = groupName;
            }
            updateLocalMatrix();
        }

        /**
         * get group name
         *
         * @return groupName
         */
        public String getGroupName() {
            return groupName;
        }

        /**
         * get local matrix
         *
         * @return local matrix
         */
        public Matrix getLocalMatrix() {
            return localMatrix;
        }

        /**
         * get rotation value
         *
         * @return rotation value
         */
        public float getRotation() {
            return rotation;
        }

        /**
         * parse attrs
         *
         * @param res    resources
         * @param attrs  tag element attrs
         * @param theme  theme of configuration
         * @param parser parser
         */
        public void inflate(Resources res, AttributeSet attrs, Resources.Theme theme,
                            XmlPullParser parser) {
            TypedArray a = HnTypedArrayUtils.obtainAttributes(res, theme, attrs, HnDrawableResources.STYLEABLE_GROUP);
            parseGroupAttributes(a, parser);
            a.recycle();
        }

        @Override
        public boolean isStateful() {
            // Only direct FullPath children count; a stateful path inside a nested group does not
            // make this group stateful.
            for (int i = 0; i < children.size(); i++) {
                BaseNode child = children.get(i);
                if (child instanceof FullPath && ((FullPath) child).isStateful()) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public boolean onStateChanged(int[] stateSet) {
            boolean isStateChanged = DEFAULT_FLAG;
            for (int i = 0; i < children.size(); i++) {
                BaseNode child = children.get(i);
                if (child instanceof FullPath) {
                    FullPath childFullPath = (FullPath) child;
                    isStateChanged |= childFullPath.onStateChanged(stateSet);
                }
            }
            return isStateChanged;
        }

        private void updateLocalMatrix() {
            // Example: pivot (12,12) and rotation 90 move (24,12) to (12,0), rotate it to (0,12),
            // then shift it to (12,24).
            localMatrix.reset();
            localMatrix.postTranslate(-pivotX, -pivotY);
            localMatrix.postScale(scaleX, scaleY);
            localMatrix.postRotate(rotation, 0.0f, 0.0f);
            localMatrix.postTranslate(translateX + pivotX, translateY + pivotY);
        }

        Group() {
            super();
            pivotMatrix = new Matrix();
            children = new ArrayList<BaseNode>();
            localMatrix = new Matrix();
        }
    }

    /**
     * Shared name, path data and fill type for full and clip paths; fillType 0 means winding.
     */
    private static class BasePath extends BaseNode {
        protected static final int FILL_TYPE_WINDING = 0;
        protected PathParser.PathDataNode[] pathData = null;
        String name;
        int changingConfigs;
        int fillType = FILL_TYPE_WINDING;

        /**
         * toPath
         *
         * @param path path
         */
        public void toPath(Path path) {
            // Resets first, so null path data yields an empty path.
            path.reset();
            if (pathData != null) {
                PathParser.PathDataNode.nodesToPath(pathData, path);
            }
        }

        /**
         * get path data
         *
         * @return path data
         */
        public PathParser.PathDataNode[] getPathData() {
            return pathData;
        }

        /**
         * get name
         *
         * @return name
         */
        public String getName() {
            return name;
        }

        @Override
        public boolean onStateChanged(int[] stateSet) {
            return super.onStateChanged(stateSet);
        }

        BasePath() {
            super();
        }

        BasePath(BasePath copy) {
            super();
            name = copy.name;
            changingConfigs = copy.changingConfigs;
            pathData = PathParser.deepCopyNodes(copy.pathData);
        }

        /**
         * set path data
         *
         * @param pathData path data
         */
        public void setPathData(PathParser.PathDataNode[] pathData) {
            // Nodes with the same structure are updated in place; otherwise the array is replaced
            // by a deep copy, so the caller's array is never stored.
            if (!PathParser.canMorph(this.pathData, pathData)) {
                this.pathData = PathParser.deepCopyNodes(pathData);
            } else {
                PathParser.updateNodes(this.pathData, pathData);
            }
        }

        /**
         * apply theme
         *
         * @param t theme
         */
        public void applyTheme(Resources.Theme t) {
        }

        /**
         * check whether theme attributes are present
         *
         * @return whether theme attributes are present
         */
        public boolean hasVertices() {
            return DEFAULT_FLAG;
        }

        /**
         * judge clip path
         *
         * @return clip path
         */
        public boolean isClipPath() {
            return DEFAULT_FLAG;
        }
    }

    private static class ClipPath extends BasePath {
        ClipPath() {
            super();
        }

        private void parseClipAttributes(TypedArray a, XmlPullParser parser) {
            final String pathName = a.getString(FIRST_INDEX);
            if (pathName != null) {
                name = pathName;
            }
            final String pathDataString = a.getString(SECOND_INDEX);
            if (pathDataString != null) {
                pathData = PathParser.createNodesFromPathData(pathDataString);
            }
            fillType = HnTypedArrayUtils.getNamedInt(a, parser, "fillType", SECOND_INDEX_X,
                    FILL_TYPE_WINDING);
        }

        /**
         * parse attrs
         *
         * @param res    resources
         * @param attrs  tag element attrs
         * @param theme  theme of configuration
         * @param parser parser
         */
        @SuppressLint("RestrictedApi")
        public void inflate(Resources res, AttributeSet attrs, Resources.Theme theme,
                            XmlPullParser parser) {
            // Without pathData the element is not read at all, so name and fill type keep their
            // defaults and it clips to an empty path.
            final boolean hasPathData = HnTypedArrayUtils.hasAttribute(parser, "pathData");
            if (!hasPathData) {
                return;
            }
            final TypedArray a = HnTypedArrayUtils.obtainAttributes(res, theme, attrs,
                    HnDrawableResources.STYLEABLE_CLIP_PATH);
            parseClipAttributes(a, parser);
            a.recycle();
        }

        ClipPath(ClipPath copy) {
            super(copy);
        }

        @Override
        public boolean isClipPath() {
            return true;
        }
    }

    /**
     * Drawable path with fill and stroke colours, alphas, a trim range and stroke style.
     */
    private static class FullPath extends BasePath {
        private int[] themeAttrs;
        HnComplexColorCompat strokeColor;
        float strokeWidth = 0.0f;
        float strokeAlpha = ONE_FLOAT;
        HnComplexColorCompat fillColor;
        float fillAlpha = ONE_FLOAT;
        float trimPathStart = 0.0f;
        float trimPathEnd = ONE_FLOAT;
        float trimPathOffset = 0.0f;
        Paint.Cap strokeLineCap = Paint.Cap.BUTT;
        Paint.Join strokeLineJoin = Paint.Join.MITER;
        /**
         * Initial miter limit is 4.
         */
        float strokeMiterLimit = ATTR_COUNT;
        private static final int ATTR_COUNT = 4;

        FullPath() {
            super();
        }

        private Paint.Cap parseLineCap(int id, Paint.Cap defValue) {
            // 0, 1 and 2 map to butt, round and square; the -1 read for a missing attribute keeps
            // defValue.
            switch (id) {
                case FIRST_INDEX:
                    return Paint.Cap.BUTT;
                case SECOND_INDEX:
                    return Paint.Cap.ROUND;
                case SECOND_INDEX_X:
                    return Paint.Cap.SQUARE;
                default:
                    return defValue;
            }
        }

        private Paint.Join parseLineJoin(int id, Paint.Join defValue) {
            // 0, 1 and 2 map to miter, round and bevel; other values, including -1, keep defValue.
            switch (id) {
                case FIRST_INDEX:
                    return Paint.Join.MITER;
                case SECOND_INDEX:
                    return Paint.Join.ROUND;
                case SECOND_INDEX_X:
                    return Paint.Join.BEVEL;
                default:
                    return defValue;
            }
        }

        /**
         * set strokeColor
         *
         * @param color stroke color
         */
        void setStrokeColor(int color) {
            strokeColor.setColor(color);
        }

        /**
         * set strokeWidth
         *
         * @param width stroke width
         */
        void setStrokeWidth(float width) {
            strokeWidth = width;
        }

        /**
         * set trimPathEnd
         *
         * @param end trim path end
         */
        void setTrimPathEnd(float end) {
            trimPathEnd = end;
        }

        /**
         * get fill alpha
         *
         * @return fill alpha
         */
        float getFillAlpha() {
            return fillAlpha;
        }

        /**
         * get fill color
         *
         * @return fill color
         */
        int getFillColor() {
            return fillColor.getColor();
        }

        /**
         * get stroke alpha
         *
         * @return stroke alpha
         */
        float getStrokeAlpha() {
            return strokeAlpha;
        }

        /**
         * get stroke color
         *
         * @return stroke color
         */
        @ColorInt
        int getStrokeColor() {
            return strokeColor.getColor();
        }

        /**
         * get stroke width
         *
         * @return stroke width
         */
        float getStrokeWidth() {
            return strokeWidth;
        }

        /**
         * get trim path end
         *
         * @return trim path end
         */
        float getTrimPathEnd() {
            return trimPathEnd;
        }

        /**
         * get trim path offset
         *
         * @return trim path offset
         */
        float getTrimPathOffset() {
            return trimPathOffset;
        }

        /**
         * get trim path start
         *
         * @return trim path start
         */
        float getTrimPathStart() {
            return trimPathStart;
        }

        /**
         * parse attrs
         *
         * @param res    resources
         * @param attrs  tag element attrs
         * @param theme  theme of configuration
         * @param parser parser
         */
        public void inflate(Resources res, AttributeSet attrs, Resources.Theme theme,
                            XmlPullParser parser) {
            final TypedArray a = HnTypedArrayUtils.obtainAttributes(res, theme, attrs,
                    HnDrawableResources.STYLEABLE_PATH);
            parseFullPathAttributes(a, parser, theme);
            a.recycle();
        }

        @Override
        public boolean isStateful() {
            // Stateful when either the fill or the stroke colour varies by state.
            return fillColor.isStateful() || strokeColor.isStateful();
        }

        @Override
        public boolean onStateChanged(int[] stateSet) {
            boolean isStateChanged = DEFAULT_FLAG;
            // Both colours are always updated; the compound OR does not stop after the first
            // change.
            isStateChanged |= fillColor.onStateChanged(stateSet);
            isStateChanged |= strokeColor.onStateChanged(stateSet);
            return isStateChanged;
        }

        /**
         * set stroke alpha
         *
         * @param alpha stroke alpha
         */
        void setStrokeAlpha(float alpha) {
            strokeAlpha = alpha;
        }

        /**
         * set trim path offset
         *
         * @param trimPathOffset trim path offset
         */
        void setTrimPathOffset(float trimPathOffset) {
            this.trimPathOffset = trimPathOffset;
        }

        /**
         * set trim path start
         *
         * @param trimPathStart trim path start
         */
        void setTrimPathStart(float trimPathStart) {
            this.trimPathStart = trimPathStart;
        }

        /**
         * set stroke color list
         *
         * @param colorStateList color state list
         */
        public void setStrokeColorStateList(ColorStateList colorStateList) {
            strokeColor.serColorStateList(colorStateList);
        }

        /**
         * has Vertices method
         *
         * @return hasVertices
         */
        @Override
        public boolean hasVertices() {
            return themeAttrs != null;
        }

        private void parseFullPathAttributes(TypedArray a, XmlPullParser parser, Resources.Theme theme) {
            themeAttrs = null;
            // Without pathData the method returns before reading any attribute, so every field
            // keeps its initial value.
            final boolean hasPathData = HnTypedArrayUtils.hasAttribute(parser, "pathData");
            if (!hasPathData) {
                return;
            }
            final String pathName = a.getString(FIRST_INDEX);
            if (pathName != null) {
                name = pathName;
            }
            final String pathString = a.getString(SECOND_INDEX_X);
            if (pathString != null) {
                pathData = PathParser.createNodesFromPathData(pathString);
            }
            fillColor = HnTypedArrayUtils.getNamedComplexColor(a, parser, 0, 1, "fillColor");
            fillAlpha = HnTypedArrayUtils.getNamedFloat(a, parser, "fillAlpha",
                    12, fillAlpha);
            strokeLineCap = parseLineCap(
                    HnTypedArrayUtils.getNamedInt(a, parser, "strokeLineCap",
                            8, -1), strokeLineCap);
            strokeLineJoin = parseLineJoin(
                    HnTypedArrayUtils.getNamedInt(a, parser, "strokeLineJoin",
                            NINTH_INDEX, -1), strokeLineJoin);
            strokeMiterLimit = HnTypedArrayUtils.getNamedFloat(a, parser, "strokeMiterLimit",
                    10, strokeMiterLimit);
            strokeColor = HnTypedArrayUtils.getNamedComplexColor(a, parser, 0, 3, "strokeColor");
            strokeAlpha = HnTypedArrayUtils.getNamedFloat(a, parser, "strokeAlpha",
                    11, strokeAlpha);
            strokeWidth = HnTypedArrayUtils.getNamedFloat(a, parser, "strokeWidth",
                    4, strokeWidth);
            trimPathEnd = HnTypedArrayUtils.getNamedFloat(a, parser, "trimPathEnd",
                    6, trimPathEnd);
            trimPathOffset = HnTypedArrayUtils.getNamedFloat(a, parser, "trimPathOffset",
                    7, trimPathOffset);
            trimPathStart =
                    HnTypedArrayUtils.getNamedFloat(a, parser, "trimPathStart", FIFTH_INDEX, trimPathStart);
            fillType = HnTypedArrayUtils.getNamedInt(a, parser, "fillType",
                    13, fillType);
        }

        /**
         * The colour objects are duplicated, so a colour set on the copy leaves the source's as
         * it was.
         */
        FullPath(FullPath copy) {
            super(copy);
            themeAttrs = copy.themeAttrs;
            strokeColor = HnComplexColorCompat.copyOf(copy.strokeColor);
            strokeWidth = copy.strokeWidth;
            strokeAlpha = copy.strokeAlpha;
            fillColor = HnComplexColorCompat.copyOf(copy.fillColor);
            fillType = copy.fillType;
            fillAlpha = copy.fillAlpha;
            trimPathStart = copy.trimPathStart;
            trimPathEnd = copy.trimPathEnd;
            trimPathOffset = copy.trimPathOffset;
            strokeLineCap = copy.strokeLineCap;
            strokeLineJoin = copy.strokeLineJoin;
            strokeMiterLimit = copy.strokeMiterLimit;
        }

        /**
         * Changes the existing colour object in place rather than replacing it.
         */
        void setFillColor(int color) {
            fillColor.setColor(color);
        }

        /**
         * set fill color list
         *
         * @param colorStateList color state list
         */
        public void setFillColorStateList(ColorStateList colorStateList) {
            fillColor.serColorStateList(colorStateList);
        }

        void setFillComplexColor(HnComplexColorCompat fillComplexColor) {
            // Stores the given object itself, not a copy.
            fillColor = fillComplexColor;
        }

        /**
         * set fill alpha
         *
         * @param fillAlpha fill alpha
         */
        void setFillAlpha(float fillAlpha) {
            this.fillAlpha = fillAlpha;
        }

        @Override
        public void applyTheme(Resources.Theme t) {
        }
    }

    /**
     * Default node behaviour: not stateful and reporting no change on state updates; Group and
     * FullPath override both.
     */
    private abstract static class BaseNode {
        public BaseNode() {
            super();
        }

        public boolean onStateChanged(int[] stateSet) {
            return DEFAULT_FLAG;
        }

        public boolean isStateful() {
            return DEFAULT_FLAG;
        }
    }
}
