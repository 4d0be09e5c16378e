/*
 * Static helpers that change one property of a view in place: visibility, plain or faded, alpha,
 * translation, scroll, margins through the layout params, relative paddings and sizes. They also
 * draw a view into a bitmap. Several public methods only forward to another under a second name,
 * so changing a target method changes its aliases too. No state is kept between calls; fades run
 * on the view's own animator.
 */
package com.hihonor.tips.base.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.function.Consumer;

/**
 * View helpers for visibility, margins, paddings, sizes and offsets. A null view is ignored, and
 * margins change only on views whose layout params carry margins.
 */
public final class ViewUtils {
    /**
     * Length of each fade in setVisibleAnimated, in milliseconds.
     */
    private static final long FADE_DURATION = 200L;

    private ViewUtils() {
    }

    public static void setVisible(View view, boolean isVisible) {
        if (view != null) {
            // GONE rather than INVISIBLE, so a hidden view also gives up its space in the layout.
            view.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    public static void setViewVisibility(View view, boolean isVisible) {
        setVisible(view, isVisible);
    }

    public static boolean isVisible(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    /**
     * Fades the view in, or out and then hides it.
     */
    public static void setVisibleAnimated(View view, boolean isVisible) {
        if (view == null) {
            return;
        }
        // Cancelling first stops a running fade-out; ViewPropertyAnimator skips the end action of
        // a cancelled animation, so a pending hide cannot undo a fade-in started now.
        view.animate().cancel();
        if (isVisible) {
            // A view that is already visible fades in from its current alpha. Only a hidden view
            // starts from 0.
            if (!isVisible(view)) {
                view.setAlpha(0f);
                view.setVisibility(View.VISIBLE);
            }
            view.animate().alpha(1f).setDuration(FADE_DURATION).start();
        } else {
            // The view stays VISIBLE while its alpha drops, and becomes GONE only when the fade
            // ends.
            view.animate().alpha(0f).setDuration(FADE_DURATION).withEndAction(() -> setVisible(view, false)).start();
        }
    }

    public static void setAlpha(View view, float alpha) {
        if (view != null) {
            view.setAlpha(alpha);
        }
    }

    public static void setTranslationX(View view, int translation) {
        if (view != null) {
            view.setTranslationX(translation);
        }
    }

    /**
     * Moves the view down by the offset (up for a negative one).
     */
    public static void setTopOffset(View view, int offset) {
        if (view != null) {
            // This is a draw-time translation, so layout and the space of neighbouring views stay
            // unchanged.
            view.setTranslationY(offset);
        }
    }

    public static void adjustOffset(View view, int offset) {
        setTopOffset(view, offset);
    }

    /**
     * Lifts the view by the offset, e.g. the height of the soft keyboard; 0 puts it back.
     */
    public static void setBottomOffset(View view, int offset) {
        // The offset is negated: 300 gives translationY -300, which moves the view 300 px up.
        setTopOffset(view, -offset);
    }

    public static void resetScroll(View view) {
        if (view != null) {
            view.scrollTo(0, 0);
        }
    }

    private static void updateMargins(View view, Consumer<ViewGroup.MarginLayoutParams> update) {
        // Views without layout params, or whose params carry no margins, are left unchanged.
        if (view != null && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            update.accept(params);
            // The params are set back after the change so the view lays out again with the new
            // margins.
            view.setLayoutParams(params);
        }
    }

    public static void setMarginStart(View view, int margin) {
        updateMargins(view, params -> params.setMarginStart(margin));
    }

    public static void setMarginEnd(View view, int margin) {
        updateMargins(view, params -> params.setMarginEnd(margin));
    }

    public static void setMarginTop(View view, int margin) {
        updateMargins(view, params -> params.topMargin = margin);
    }

    public static void setTopMargin(View view, int margin) {
        setMarginTop(view, margin);
    }

    public static void setViewMarginTop(View view, int margin) {
        setMarginTop(view, margin);
    }

    public static void setMarginBottom(View view, int margin) {
        updateMargins(view, params -> params.bottomMargin = margin);
    }

    public static void updateBottomMargin(View view, int margin) {
        setMarginBottom(view, margin);
    }

    public static void adjustMargin(View view, int margin) {
        setMarginBottom(view, margin);
    }

    public static void setViewMargin(View view, int topMargin, int bottomMargin) {
        updateMargins(view, params -> {
            params.topMargin = topMargin;
            params.bottomMargin = bottomMargin;
        });
    }

    /**
     * Keeps the view clear of the curved screen edges: the ring size becomes its start and end
     * margin.
     */
    public static void adaptRingSize(View view, int ringSize) {
        updateMargins(view, params -> {
            params.setMarginStart(ringSize);
            params.setMarginEnd(ringSize);
        });
    }

    public static void setPaddingStart(View view, int padding) {
        if (view != null) {
            // Only the start side changes; the other three paddings are kept. Start is the left
            // side in a left-to-right layout and the right side in a right-to-left one.
            view.setPaddingRelative(padding, view.getPaddingTop(), view.getPaddingEnd(), view.getPaddingBottom());
        }
    }

    public static void setListPaddingStart(View view, int padding) {
        setPaddingStart(view, padding);
    }

    public static void setPaddingEnd(View view, int padding) {
        if (view != null) {
            view.setPaddingRelative(view.getPaddingStart(), view.getPaddingTop(), padding, view.getPaddingBottom());
        }
    }

    public static void setHorizontalPadding(View view, int padding) {
        if (view != null) {
            view.setPaddingRelative(padding, view.getPaddingTop(), padding, view.getPaddingBottom());
        }
    }

    public static void setPaddingTop(View view, int padding) {
        if (view != null) {
            view.setPaddingRelative(view.getPaddingStart(), padding, view.getPaddingEnd(), view.getPaddingBottom());
        }
    }

    public static void setViewPaddingTop(View view, int padding) {
        setPaddingTop(view, padding);
    }

    public static void setPaddingBottom(View view, int padding) {
        if (view != null) {
            view.setPaddingRelative(view.getPaddingStart(), view.getPaddingTop(), view.getPaddingEnd(), padding);
        }
    }

    public static void updateBottomPadding(View view, int padding) {
        setPaddingBottom(view, padding);
    }

    public static void setWidth(View view, int width) {
        // Views without layout params are left unchanged, so this has effect only once params
        // exist.
        if (view != null && view.getLayoutParams() != null) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.width = width;
            view.setLayoutParams(params);
        }
    }

    /**
     * A text view gets the limit as its maximum width; any other view takes it as its width.
     */
    public static void setMaxWidth(View view, int maxWidth) {
        // A null view is not a TextView, so it reaches setWidth, which ignores it.
        if (view instanceof TextView) {
            ((TextView) view).setMaxWidth(maxWidth);
        } else {
            setWidth(view, maxWidth);
        }
    }

    public static void setHeight(View view, int height) {
        if (view != null && view.getLayoutParams() != null) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.height = height;
            view.setLayoutParams(params);
        }
    }

    public static void setViewHeight(View view, int height) {
        setHeight(view, height);
    }

    public static void setLayoutHeight(View view, int height) {
        setHeight(view, height);
    }

    /**
     * Draws the view into a new bitmap and hands it on; a view that is not laid out gives null.
     */
    public static void captureView(View view, Consumer<Bitmap> consumer) {
        // The consumer is still called for a null or unmeasured view, so a caller always gets
        // exactly one callback.
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            consumer.accept(null);
            return;
        }
        // ARGB_8888 takes 4 bytes a pixel: a 1080 by 200 view needs 864,000 bytes. The drawing
        // runs on the calling thread before the consumer gets the bitmap.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        consumer.accept(bitmap);
    }
}
