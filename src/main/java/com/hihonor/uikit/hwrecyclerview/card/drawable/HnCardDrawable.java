/*
 * A list-card background Drawable that wraps a LayerDrawable taken from the hnCardBackground
 * attribute, whose card_background layer must be a GradientDrawable and whose card_divider layer
 * holds the divider. Most Drawable calls are forwarded straight to that layer drawable, while this
 * class manages three things itself: per-corner radii chosen by card type (0 all rounded, 1 top, 2
 * middle, 3 bottom), horizontal layer insets built from padding plus safe-area and user offsets,
 * and a one-shot clip applied on the next draw. Inset changes run updateLayerInsets and then
 * updateLayerBounds, so the child bounds pick up the new insets. Most methods dereference
 * layerBackground without a null check, so inflate must have found a LayerDrawable first.
 */
package com.hihonor.uikit.hwrecyclerview.card.drawable;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.BlendMode;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Outline;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.annotation.Size;

import com.hihonor.uikit.hnblurswitch.widget.HnBlurSwitch;
import com.hihonor.uikit.hnlogger.widget.HnLogger;
import com.hihonor.uikit.hwcommon.utils.HwReflectUtil;
import com.hihonor.uikit.hwrecyclerview.R;
import com.hihonor.uikit.hwwidgetsafeinsets.widget.IHnSafeInsetsApplicable;

import java.io.IOException;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 卡片背景
 */
public class HnCardDrawable extends Drawable implements Drawable.Callback, IHnSafeInsetsApplicable {
    private static final String TAG = "HnCardDrawable";
    /**
     * Divider alpha used when the divider is hidden; OPAQUE_ALPHA is used when it is shown.
     */
    private static final int TRANSPARENT_ALPHA = 0;
    private static final int OPAQUE_ALPHA = 255;
    /**
     * Eight values are two radii (x and y) per corner, the layout that Path.addRoundRect and
     * GradientDrawable.setCornerRadii expect.
     */
    private static final int CORNER_POINT_COUNT = 8;
    private static final int CORNER_COUNT = 4;
    /**
     * Stays -1 until applyCardType runs; drawBackground shows the divider only for types 1 and 2,
     * so -1 hides it.
     */
    private int cardType = -1;

    /**
     * 卡片内边距
     */
    private int cardPaddingStart;
    /**
     * With cardPaddingStart, this is the base of the card_background layer inset; inflate sets it
     * to the max end margin minus the list card end padding.
     */
    private int cardPaddingEnd;

    /**
     * 安全区偏移
     */
    private int safeInsetStartOffset;
    /**
     * The setters below store these without recomputing insets, so a new value takes effect only
     * on the next updateLayerInsets call.
     */
    private int safeInsetEndOffset;

    /**
     * divider内边距
     */
    private int dividerPaddingStart;
    /**
     * Base of the card_divider layer inset; inflate defaults it to the max start/end dimension.
     */
    private int dividerPaddingEnd;

    /**
     * Extra offsets from setCardBackground, added to both the background and divider insets
     * together with the safe-area offsets.
     */
    private int insetStartOffsetByUser;
    private int insetEndOffsetByUser;
    /**
     * Owns every layer; stays null if inflate does not get a LayerDrawable.
     */
    private LayerDrawable layerBackground;
    /**
     * Rounded-corner layer; it supplies the outline and the bounds used for clipping and for the
     * blur outline.
     */
    private GradientDrawable cardBackground;
    /**
     * Looked up by layer id in inflate and mutate; its alpha is rewritten on every draw according
     * to cardType.
     */
    private Drawable divider;

    /**
     * One radius per corner in the order top-left, top-right, bottom-right, bottom-left; the
     * corner animators start from this array and write back through setCornerRadii.
     */
    private float[] cornerRadii = new float[CORNER_COUNT];
    /**
     * Radius used for every rounded corner, read from the list card corner dimension in inflate.
     */
    private float cornerRadius;
    /**
     * Consumed by updateDividerAlpha only during a bottom clip, then reset to false.
     */
    private boolean dividerShown;
    /**
     * One-shot flag: set by clipRoundRect and cleared after the next clipped draw, so a clip lasts
     * one frame unless clipRoundRect is called again.
     */
    private boolean clipPending;
    private int clipOffset;
    private boolean clipFromBottom;
    /**
     * Reused on every clipped draw to avoid allocation; it is reset after each use because
     * addRoundRect appends to the path.
     */
    private Path clipPath = new Path();
    private RectF clipRect = new RectF();
    /**
     * Optional; when set, each draw passes it the outline of the area being drawn.
     */
    private HnBlurSwitch blurSwitch;

    /**
     * card drawable
     */
    public HnCardDrawable() {
    }

    /**
     * 是否部分模糊
     *
     * @return false
     */
    public boolean isNeedPostCacheToAware() {
        return false;
    }

    /**
     * obtainAttributes
     *
     * @param res res
     * @param theme theme
     * @param set set
     * @param attrs attrs
     * @return TypedArray
     */
    @NonNull
    protected static TypedArray obtainAttributes(@NonNull Resources res, @Nullable Resources.Theme theme,
        @NonNull AttributeSet set, @NonNull int[] attrs) {
        // Without a theme, plain resource attributes are read and theme references are not
        // resolved; with a theme, styled attributes are read with no default style.
        if (theme == null) {
            return res.obtainAttributes(set, attrs);
        }
        return theme.obtainStyledAttributes(set, attrs, 0, 0);
    }

    /**
     * Maps a type to corner radii, e.g. type 1 with cornerRadius 16 gives {16, 16, 0, 0}; an
     * unknown type leaves the radii unchanged but is still stored as cardType, which hides the
     * divider.
     */
    private void applyCardType(int type) {
        switch (type) {
            case 0: // default: all corners rounded
                applyCornerRadius(cornerRadius);
                break;
            case 1: // top
                setCornerRadii(cornerRadius, cornerRadius, 0, 0);
                break;
            case 2: // middle
                setCornerRadii(0, 0, 0, 0);
                break;
            case 3: // bottom
                setCornerRadii(0, 0, cornerRadius, cornerRadius);
                break;
            default:
                break;
        }
        cardType = type;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void updateLayerBounds() {
        if (layerBackground == null) {
            return;
        }
        Rect currentBounds = layerBackground.getBounds();
        // findIndexByLayerId returns -1 when the id is absent, and that layer is then skipped.
        int backgroundIndex = layerBackground.findIndexByLayerId(R.id.card_background);
        if (backgroundIndex >= 0 && cardBackground != null) {
            Rect insetBounds = cardBackground.getBounds();
            // Direction is the one updateLayerInsets set from the default locale; RTL swaps which
            // side gets the start inset.
            if (layerBackground.getLayoutDirection() == View.LAYOUT_DIRECTION_LTR) {
                cardBackground.setBounds(currentBounds.left + layerBackground.getLayerInsetStart(backgroundIndex),
                    insetBounds.top, currentBounds.right - layerBackground.getLayerInsetEnd(backgroundIndex),
                    insetBounds.bottom);
            } else {
                cardBackground.setBounds(currentBounds.left + layerBackground.getLayerInsetEnd(backgroundIndex),
                    insetBounds.top, currentBounds.right - layerBackground.getLayerInsetStart(backgroundIndex),
                    insetBounds.bottom);
            }
        }
        int dividerIndex = layerBackground.findIndexByLayerId(R.id.card_divider);
        if (dividerIndex >= 0 && divider != null) {
            Rect insetBounds = divider.getBounds();
            if (layerBackground.getLayoutDirection() == View.LAYOUT_DIRECTION_LTR) {
                divider.setBounds(currentBounds.left + layerBackground.getLayerInsetStart(dividerIndex),
                    insetBounds.top, currentBounds.right - layerBackground.getLayerInsetEnd(dividerIndex),
                    insetBounds.bottom);
            } else {
                divider.setBounds(currentBounds.left + layerBackground.getLayerInsetEnd(dividerIndex),
                    insetBounds.top, currentBounds.right - layerBackground.getLayerInsetStart(dividerIndex),
                    insetBounds.bottom);
            }
        }
    }

    /**
     * Overrides the per-type alpha set earlier in the same drawBackground call; the flag is
     * cleared, so a later bottom clip hides the divider unless clipRoundRect passes true again.
     */
    private void updateDividerAlpha() {
        if (dividerShown) {
            divider.setAlpha(OPAQUE_ALPHA);
            dividerShown = false;
        } else {
            divider.setAlpha(TRANSPARENT_ALPHA);
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void applySafeInsetOffset(int insetStartOffset, int insetEndOffset) {
        HnLogger.info(TAG, "StartOffset = " + insetStartOffset + " EndOffset = " + insetEndOffset);
        safeInsetStartOffset = insetStartOffset;
        safeInsetEndOffset = insetEndOffset;
        updateLayerInsets();
        updateLayerBounds();
        invalidateSelf();
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void applyTheme(@NonNull Resources.Theme t) {
        layerBackground.applyTheme(t);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public boolean canApplyTheme() {
        return layerBackground.canApplyTheme();
    }

    /**
     * clipRoundRect
     *
     * @param offset offset
     * @param clipFromBottom clipFromBottom
     * @param dividerShown dividerShown
     */
    public void clipRoundRect(int offset, boolean clipFromBottom, boolean dividerShown) {
        // Only records the parameters; the clip is built in the next draw. offset is measured from
        // the card top, or upward from the bottom when clipFromBottom is true.
        clipPending = true;
        clipOffset = offset;
        this.clipFromBottom = clipFromBottom;
        this.dividerShown = dividerShown;
        invalidateSelf();
    }

    @Override
    @SuppressLint("ResourceAsColor")
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void draw(@NonNull Canvas canvas) {
        drawBackground(canvas);
    }

    /**
     * 获取透明度
     *
     * @return 透明度
     */
    @Override
    public int getAlpha() {
        return layerBackground.getAlpha();
    }

    /**
     * 获取cardType
     *
     * @return cardType
     */
    public int getCardType() {
        return cardType;
    }

    @Override
    public int getChangingConfigurations() {
        return layerBackground.getChangingConfigurations();
    }

    /**
     * 获取DividerPaddingEnd
     *
     * @return DividerPaddingEnd
     */
    public int getDividerPaddingEnd() {
        return dividerPaddingEnd;
    }

    /**
     * 获取DividerPaddingStart
     *
     * @return DividerPaddingStart
     */
    public int getDividerPaddingStart() {
        return dividerPaddingStart;
    }

    /**
     * 获取InsetEndOffsetByUser
     *
     * @return InsetEndOffsetByUser
     */
    public int getInsetEndOffsetByUser() {
        return insetEndOffsetByUser;
    }

    /**
     * 获取InsetStartOffsetByUser
     *
     * @return InsetStartOffsetByUser
     */
    public int getInsetStartOffsetByUser() {
        return insetStartOffsetByUser;
    }

    @Override
    public int getIntrinsicHeight() {
        return layerBackground.getIntrinsicHeight();
    }

    @Override
    public int getIntrinsicWidth() {
        return layerBackground.getIntrinsicWidth();
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public int getOpacity() {
        return layerBackground.getOpacity();
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void getOutline(@NonNull Outline outline) {
        // The outline follows the card layer's rounded shape, so shadows and outline clipping
        // match its corners; without that layer the Drawable default is used.
        if (cardBackground != null) {
            cardBackground.getOutline(outline);
        } else {
            super.getOutline(outline);
        }
    }

    @Override
    public boolean getPadding(@NonNull Rect padding) {
        return layerBackground.getPadding(padding);
    }

    /**
     * 获取CardRelease动画
     *
     * @param cardType cardType
     * @return ObjectAnimator
     */
    public ObjectAnimator getReleaseCornerAnim(int cardType) {
        // Animates the "cornerRadii" property, which the four-float setCornerRadii receives, from
        // the current radii to those of cardType; cardType itself is not changed, so divider
        // visibility does not follow the animation.
        return ObjectAnimator.ofMultiFloat(this, "cornerRadii",
            new float[][] {cornerRadii, getCornerRadiiForType(cardType)});
    }

    /**
     * 获取CardSelectCorner动画
     *
     * @param cardType cardType
     * @return ObjectAnimator
     */
    public ObjectAnimator getSelectCornerAnim(int cardType) {
        // Built exactly like getReleaseCornerAnim; only the name differs.
        return ObjectAnimator.ofMultiFloat(this, "cornerRadii",
            new float[][] {cornerRadii, getCornerRadiiForType(cardType)});
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.S)
    public boolean hasFocusStateSpecified() {
        return layerBackground.hasFocusStateSpecified();
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void inflate(
        @NonNull Resources r, @NonNull XmlPullParser parser, @NonNull AttributeSet attrs, @Nullable Resources.Theme t)
        throws IOException, XmlPullParserException {
        // Any failure below logs and returns early, leaving later fields (cardBackground, insets,
        // radii) unset.
        super.inflate(r, parser, attrs, t);
        TypedArray a = obtainAttributes(r, t, attrs, R.styleable.HnCardDrawable);
        Drawable dr = a.getDrawable(R.styleable.HnCardDrawable_hnCardBackground);
        // The drawable returned by getDrawable remains usable after the array is recycled.
        a.recycle();

        if (dr instanceof LayerDrawable) {
            layerBackground = (LayerDrawable) dr;
        } else {
            HnLogger.error(TAG, "background source type is invalid. background = " + dr);
            return;
        }
        divider = layerBackground.findDrawableByLayerId(R.id.card_divider);
        cornerRadius = r.getDimension(R.dimen.magic_corner_radius_listcard);
        dividerPaddingStart = (int) r.getDimension(R.dimen.magic_dimens_max_start);
        dividerPaddingEnd = (int) r.getDimension(R.dimen.magic_dimens_max_end);
        // Card inset base is the max margin minus the list card padding, e.g. 72px and 48px give
        // 24px.
        cardPaddingStart = (int) (r.getDimension(R.dimen.magic_dimens_max_start)
            - r.getDimension(R.dimen.magic_dimens_listcard_padding_start));
        cardPaddingEnd = (int) (r.getDimension(R.dimen.magic_dimens_max_end)
            - r.getDimension(R.dimen.magic_dimens_listcard_padding_end));
        Drawable currentDrawable = layerBackground.findDrawableByLayerId(R.id.card_background);
        if (currentDrawable instanceof GradientDrawable) {
            cardBackground = (GradientDrawable) currentDrawable;
        } else {
            HnLogger.error(TAG, "background source type is invalid. currentDrawable = " + currentDrawable);
            return;
        }
        updateLayerInsets();
        // All four slots get the XML radius of the card layer, not cornerRadius, until a card type
        // is applied.
        loadCornerRadii();
    }

    /**
     * initBlurSwitch
     *
     * @param blurSwitch blurSwitch
     */
    public void initBlurSwitch(HnBlurSwitch blurSwitch) {
        this.blurSwitch = blurSwitch;
    }

    @Override
    public void invalidateDrawable(@NonNull Drawable who) {
        // Forwarded so the layer drawable invalidates itself, not this wrapper.
        layerBackground.invalidateDrawable(who);
    }

    @Override
    public void invalidateSelf() {
        // Invalidates the layer drawable, then this drawable through its own callback, so
        // whichever one a view is attached to redraws.
        layerBackground.invalidateSelf();
        super.invalidateSelf();
    }

    @Override
    public boolean isAutoMirrored() {
        return layerBackground.isAutoMirrored();
    }

    @Override
    public boolean isStateful() {
        return layerBackground.isStateful();
    }

    @Override
    public void jumpToCurrentState() {
        layerBackground.jumpToCurrentState();
    }

    @Override
    @NonNull
    public Drawable mutate() {
        // Mutating can give the layer drawable new child instances, so cardBackground and divider
        // are looked up again; otherwise later corner or color changes would go to the old
        // objects.
        layerBackground.mutate();
        Drawable currentDrawable = layerBackground.findDrawableByLayerId(R.id.card_background);
        if (currentDrawable instanceof GradientDrawable) {
            cardBackground = (GradientDrawable) currentDrawable;
        }
        divider = layerBackground.findDrawableByLayerId(R.id.card_divider);
        return this;
    }

    @Override
    protected void onBoundsChange(@NonNull Rect bounds) {
        // The full bounds are passed on; the LayerDrawable applies each layer's insets when it
        // lays out its children.
        layerBackground.setBounds(bounds);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public boolean onLayoutDirectionChanged(int layoutDirection) {
        return layerBackground.onLayoutDirectionChanged(layoutDirection);
    }

    @Override
    protected boolean onStateChange(int[] state) {
        // onStateChange is protected in LayerDrawable, so it is invoked by reflection on that
        // class; a result that is not a Boolean, such as null, is treated as no visual change.
        Object result = HwReflectUtil.callMethod(layerBackground, "onStateChange",
            new Class[]{int[].class}, new Object[]{state}, LayerDrawable.class);
        HnLogger.info(TAG, "onStateChange = " + result);
        return (result instanceof Boolean) ? (boolean) result : false;
    }

    @Override
    public void scheduleDrawable(@NonNull Drawable what, @NonNull Runnable action, long when) {
        layerBackground.scheduleDrawable(what, action, when);
    }

    @Override
    public void setAlpha(int alpha) {
        layerBackground.setAlpha(alpha);
    }

    @Override
    public void setAutoMirrored(boolean mirrored) {
        layerBackground.setAutoMirrored(mirrored);
    }

    /**
     * 设置背景类型等
     *
     * @param cardType cardType
     * @param dividerPaddingStart dividerPaddingStart
     * @param dividerPaddingEnd dividerPaddingEnd
     * @param insetStartOffset insetStartOffset
     * @param insetEndOffset insetEndOffset
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void setCardBackground(int cardType, int dividerPaddingStart, int dividerPaddingEnd,
        int insetStartOffset, int insetEndOffset) {
        // A negative padding keeps the previous value, e.g. (-1, 16) keeps the start and sets the
        // end to 16; the user offsets are stored as given, even if negative.
        this.dividerPaddingStart = dividerPaddingStart < 0 ? this.dividerPaddingStart : dividerPaddingStart;
        this.dividerPaddingEnd = dividerPaddingEnd < 0 ? this.dividerPaddingEnd : dividerPaddingEnd;
        insetStartOffsetByUser = insetStartOffset;
        insetEndOffsetByUser = insetEndOffset;
        updateLayerInsets();
        // Inset发生变化时bounds边界需要重新刷新
        updateLayerBounds();
        // Corners are applied after the insets and bounds are refreshed, and the type is stored
        // for drawBackground.
        applyCardType(cardType);
    }

    /**
     * 设置卡片两端内边距
     *
     * @param cardPaddingStart cardPaddingStart
     * @param cardPaddingEnd cardPaddingEnd
     */
    public void setCardPadding(int cardPaddingStart, int cardPaddingEnd) {
        // Does not touch the layer insets; the new values apply on the next setCardBackground or
        // applySafeInsetOffset.
        this.cardPaddingStart = cardPaddingStart < 0 ? this.cardPaddingStart : cardPaddingStart;
        this.cardPaddingEnd = cardPaddingEnd < 0 ? this.cardPaddingEnd : cardPaddingEnd;
    }

    /**
     * 设置卡片类型
     *
     * @param cardType 卡片类型
     */
    public void setCardType(int cardType) {
        applyCardType(cardType);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        layerBackground.setColorFilter(colorFilter);
    }

    /**
     * 设置卡片圆角半径
     *
     * @param topLeftRadius topLeftRadius
     * @param topRightRadius topRightRadius
     * @param bottomRightRadius bottomRightRadius
     * @param bottomLeftRadius bottomLeftRadius
     */
    @SuppressLint("ObjectAnimatorBinding")
    @NonNull
    public void setCornerRadii(float topLeftRadius, float topRightRadius, float bottomRightRadius,
        float bottomLeftRadius) {
        // Also the setter called by the corner animators; GradientDrawable needs eight values, so
        // each corner's radius is repeated for x and y in the same clockwise order from top-left.
        cornerRadii[0] = topLeftRadius;
        cornerRadii[1] = topRightRadius;
        cornerRadii[2] = bottomRightRadius;
        cornerRadii[3] = bottomLeftRadius;
        if (cardBackground != null) {
            cardBackground.setCornerRadii(new float[] {
                topLeftRadius, topLeftRadius, topRightRadius, topRightRadius, bottomRightRadius,
                bottomRightRadius, bottomLeftRadius, bottomLeftRadius
            });
        }
        invalidateSelf();
    }

    @Override
    public void setDither(boolean dither) {
        layerBackground.setDither(dither);
    }

    /**
     * 设置分隔线颜色
     *
     * @param dividerColor 分割线颜色
     */
    public void setDividerColor(int dividerColor) {
        // Only a GradientDrawable divider is recolored; mutate() keeps the color change from
        // reaching other drawables that share its constant state.
        Drawable dividerTemp = divider;
        if (dividerTemp == null) {
            return;
        }
        if (dividerTemp instanceof GradientDrawable) {
            GradientDrawable gradientDrawable = (GradientDrawable) dividerTemp.mutate();
            gradientDrawable.setColor(dividerColor);
        }
    }

    @Override
    public void setHotspot(float x, float y) {
        layerBackground.setHotspot(x, y);
    }

    @Override
    public void setHotspotBounds(int left, int top, int right, int bottom) {
        layerBackground.setHotspotBounds(left, top, right, bottom);
    }

    /**
     * 设置 SafeInsetEndOffset
     *
     * @param safeInsetEndOffset safeInsetEndOffset
     */
    public void setSafeInsetEndOffset(int safeInsetEndOffset) {
        // Stored only; insets and bounds are not recomputed and no redraw is requested.
        this.safeInsetEndOffset = safeInsetEndOffset;
    }

    /**
     * 设置 safeInsetStartOffset
     *
     * @param safeInsetStartOffset safeInsetStartOffset
     */
    public void setSafeInsetStartOffset(int safeInsetStartOffset) {
        // Stored only, like setSafeInsetEndOffset.
        this.safeInsetStartOffset = safeInsetStartOffset;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.Q)
    public void setTintBlendMode(@Nullable BlendMode blendMode) {
        layerBackground.setTintBlendMode(blendMode);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void setTintList(@Nullable ColorStateList tint) {
        layerBackground.setTintList(tint);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void setTintMode(@Nullable PorterDuff.Mode tintMode) {
        layerBackground.setTintMode(tintMode);
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        return layerBackground.setVisible(visible, restart);
    }

    @Override
    public void unscheduleDrawable(@NonNull Drawable who, @NonNull Runnable what) {
        layerBackground.unscheduleDrawable(who, what);
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    private void loadCornerRadii() {
        if (cardBackground == null) {
            return;
        }
        for (int i = 0; i < cornerRadii.length; i++) {
            // getCornerRadius returns a single radius, so every corner gets the same value.
            cornerRadii[i] = cardBackground.getCornerRadius();
        }
    }

    @NonNull
    @Size(CORNER_COUNT)
    private float[] getCornerRadiiForType(int cardType) {
        switch (cardType) {
            case 0: // default
                return new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius};
            case 1: // top
                return new float[]{cornerRadius, cornerRadius, 0, 0};
            case 3: // bottom
                return new float[]{0, 0, cornerRadius, cornerRadius};
            default:
                return new float[]{0, 0, 0, 0};
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void updateLayerInsets() {
        int backgroundIndex = layerBackground.findIndexByLayerId(R.id.card_background);
        // Direction is set from the current default locale before the insets, so the start/end
        // insets resolve to the correct sides.
        layerBackground.setLayoutDirection(
            TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()));
        if (backgroundIndex >= 0) {
            // Example: cardPaddingStart 24, safe offset 0 and user offset 8 give a start inset of
            // 32.
            layerBackground.setLayerInsetStart(backgroundIndex,
                cardPaddingStart + safeInsetStartOffset + insetStartOffsetByUser);
            layerBackground.setLayerInsetEnd(backgroundIndex,
                cardPaddingEnd + safeInsetEndOffset + insetEndOffsetByUser);
        }
        int dividerIndex = layerBackground.findIndexByLayerId(R.id.card_divider);
        if (dividerIndex >= 0) {
            layerBackground.setLayerInsetStart(dividerIndex,
                dividerPaddingStart + safeInsetStartOffset + insetStartOffsetByUser);
            layerBackground.setLayerInsetEnd(dividerIndex,
                dividerPaddingEnd + safeInsetEndOffset + insetEndOffsetByUser);
        }
    }

    /**
     * applyCornerRadius
     *
     * @param radius radius
     */
    private void applyCornerRadius(float radius) {
        // Keeps cornerRadii in step with the single radius given to the card layer, so later
        // animations start from the right values.
        cornerRadii[0] = radius;
        cornerRadii[1] = radius;
        cornerRadii[2] = radius;
        cornerRadii[3] = radius;
        if (cardBackground != null) {
            cardBackground.setCornerRadius(radius);
        }
        invalidateSelf();
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void drawBackground(Canvas canvas) {
        if (layerBackground == null) {
            HnLogger.error(TAG, "drawBackground failed background drawable is null");
            return;
        }
        // divider is visible only for top (1) and middle (2) cards
        if (cardType == 1 || cardType == 2) {
            divider.setAlpha(OPAQUE_ALPHA);
        } else {
            divider.setAlpha(TRANSPARENT_ALPHA);
        }
        // save/restore confine the clip to this draw, so it does not affect later drawing on the
        // same canvas.
        if (clipPending) {
            canvas.save();
            // The clip shape has square top corners and rounded bottom corners of cornerRadius.
            float[] radii = new float[CORNER_POINT_COUNT];
            radii[0] = 0;
            radii[1] = 0;
            radii[2] = 0;
            radii[3] = 0;
            radii[4] = cornerRadius;
            radii[5] = cornerRadius;
            radii[6] = cornerRadius;
            radii[7] = cornerRadius;
            Rect insetBounds = cardBackground.getBounds();
            // Default clip covers the card from its top down by clipOffset pixels.
            clipRect.set(insetBounds.left, insetBounds.top, insetBounds.right, insetBounds.top + clipOffset);
            if (clipFromBottom) {
                // The bottom edge is pushed down by cornerRadius, e.g. bottom 200, radius 16,
                // offset 0 gives 216, so the clip's rounded corners fall outside the card and it
                // draws fully; offset 16 brings them back to 200.
                clipRect.set(insetBounds.left, insetBounds.top, insetBounds.right,
                    insetBounds.bottom + cornerRadius - clipOffset);
                clipFromBottom = false;
                updateDividerAlpha();
            } else {
                // A short clip is extended above the card so the rect is exactly cornerRadius tall
                // and can hold its rounded corners; e.g. radius 16 and offset 6 give top-10 to
                // top+6.
                if (clipOffset < cornerRadius) {
                    clipRect.set(insetBounds.left, insetBounds.top - (cornerRadius - clipOffset), insetBounds.right,
                        insetBounds.top + clipOffset);
                }
            }
            clipPath.addRoundRect(clipRect, radii, Path.Direction.CW);
            canvas.clipPath(clipPath);
            if (blurSwitch != null) {
                // The blur outline follows the same shape as the clip.
                blurSwitch.setBlurOutLine(clipPath);
            }
            clipPath.reset();
            // Clearing the flag here makes the clip apply to this one draw only.
            clipPending = false;
            layerBackground.draw(canvas);
            canvas.restore();
        } else {
            if (blurSwitch != null) {
                // Without a clip, the blur outline is the inset rectangle of the card layer.
                Rect insetBounds = cardBackground.getBounds();
                blurSwitch.setBlurOutLine(insetBounds.left, insetBounds.top, insetBounds.right, insetBounds.bottom);
            }
            layerBackground.draw(canvas);
        }
    }
}
