/*
 * Stand-in for the maker's UI-library HwRecyclerView (com.hihonor.uikit.hwrecyclerview): a
 * RecyclerView with item clicks (OnItemClickListener), the library's multiple choice (through the
 * in-tree HwMultipleChoiceHelper), pulling past the ends with a spring back (enableOverScroll), and
 * the card/blur hooks the card adapters call.
 */
package com.hihonor.uikit.hwrecyclerview.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.dynamicanimation.interpolator.SpringInterpolator;
import com.hihonor.uikit.hnblurswitch.widget.HnBlurSwitch;

public class HwRecyclerView extends RecyclerView {
    /** Share of a finger movement past an end that moves the list. */
    private static final float OVER_SCROLL_DAMPING = 0.5f;

    private static final float SPRING_STIFFNESS = 228f;

    private static final float SPRING_DAMPING = 30f;

    private final HwMultipleChoiceHelper choiceHelper = new HwMultipleChoiceHelper(this);

    private final GestureDetector gestureDetector;

    private OnItemClickListener onItemClickListener;

    private boolean longPressEnabled = true;

    private boolean selectorEnabled;

    private View pressedChild;

    private int cardDrawableId;

    private int viewBlurGrade = -1;

    private boolean overScrollEnabled;

    private boolean springBackEnabled = true;

    private boolean physicalFlingEnabled;

    private boolean autoScrollEnabled;

    private boolean scrollTopEnabled = true;

    private HwLinkedViewCallBack linkedViewCallBack;

    private HwOnOverScrollListener overScrollListener;

    private float lastTouchY;

    private boolean overScrolling;

    private ValueAnimator springBackAnimator;

    public HwRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public HwRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HwRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent event) {
                return performItemClick(event);
            }

            @Override
            public void onLongPress(MotionEvent event) {
                if (longPressEnabled) {
                    choiceHelper.onLongPress(event);
                }
            }
        });
        addOnItemTouchListener(new SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView view, @NonNull MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                showSelector(event);
                return false;
            }
        });
    }

    public String getHonorWidgetName() {
        return HwRecyclerView.class.getName();
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        super.setAdapter(adapter);
        choiceHelper.onAdapterChanged(adapter);
    }

    private boolean performItemClick(MotionEvent event) {
        View child = findChildViewUnder(event.getX(), event.getY());
        if (child == null || getAdapter() == null) {
            return false;
        }
        int position = getChildAdapterPosition(child);
        if (position == NO_POSITION) {
            return false;
        }
        long id = getAdapter().getItemId(position);
        if (choiceHelper.getChoiceMode() != 0) {
            return choiceHelper.toggleItemChecked(child, position, id);
        }
        return onItemClickListener != null && onItemClickListener.onItemClick(child, position, id);
    }

    /** Whether a touched item shows its pressed state (its background's selector). */
    public void setSelectorEnable(boolean enabled) {
        selectorEnabled = enabled;
    }

    private void showSelector(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && selectorEnabled) {
            pressedChild = findChildViewUnder(event.getX(), event.getY());
            if (pressedChild != null) {
                pressedChild.setPressed(true);
            }
        } else if (pressedChild != null && event.getActionMasked() != MotionEvent.ACTION_MOVE) {
            pressedChild.setPressed(false);
            pressedChild = null;
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    /** Whether a long press on an item may start the multiple choice. */
    public void setDetectoredLongpressEnabled(boolean enabled) {
        longPressEnabled = enabled;
    }

    /** 0 none, 2 multiple, 3 multiple with an action mode (started by a long press). */
    public void setChoiceMode(int choiceMode) {
        choiceHelper.setChoiceMode(choiceMode);
    }

    public void setMultiChoiceModeListener(MultiChoiceModeListener listener) {
        choiceHelper.setMultiChoiceModeListener(listener);
    }

    public void setItemChecked(int position, boolean value) {
        choiceHelper.setItemChecked(position, value);
    }

    public void clearChoices() {
        choiceHelper.clearCheckStates();
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        return choiceHelper.onSaveInstanceState(super.onSaveInstanceState());
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        Parcelable superState = choiceHelper.onRestoreInstanceState(state);
        super.onRestoreInstanceState(superState != null ? superState : state);
    }

    /** Drawable the card adapters draw item backgrounds with; 0 draws none. */
    public int getCardDrawableId() {
        return cardDrawableId;
    }

    public void setCardDrawableId(int drawableId) {
        cardDrawableId = drawableId;
    }

    /** Whether every item is drawn as a middle card; this stand-in groups items into cards. */
    public boolean isSimpleCardEffectEnable() {
        return false;
    }

    /** Blur grade of the item backgrounds; -1 means no blur. */
    public int getViewBlurGrade() {
        return viewBlurGrade;
    }

    public void setViewBlurGrade(int grade) {
        viewBlurGrade = grade;
    }

    public void setItemViewBlur(View itemView) {
        if (viewBlurGrade == -1 || itemView == null) {
            return;
        }
        new HnBlurSwitch(getContext(), itemView, viewBlurGrade).setViewBlurEnable(true);
    }

    /** Highest elevation among the children other than the given one. */
    public float findMaxElevation(View exclude) {
        float max = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != exclude) {
                max = Math.max(max, child.getElevation());
            }
        }
        return max;
    }

    public void enableOverScroll(boolean enabled) {
        overScrollEnabled = enabled;
    }

    /** Whether a list pulled past an end springs back when let go. */
    public void setTryToSpringBackEnable(boolean enabled) {
        springBackEnabled = enabled;
    }

    /** Kept for the callers: this stand-in flings with RecyclerView's own scroller either way. */
    public void enablePhysicalFling(boolean enabled) {
        physicalFlingEnabled = enabled;
    }

    /** Kept for the callers: this stand-in has no auto scroll while selecting. */
    public void setAutoScrollEnable(boolean enabled) {
        autoScrollEnabled = enabled;
    }

    /** Kept for the callers: this stand-in has no scroll-to-top on a status-bar tap. */
    public void setScrollTopEnable(boolean enabled) {
        scrollTopEnabled = enabled;
    }

    public void setLinkedViewCallBack(HwLinkedViewCallBack callBack) {
        linkedViewCallBack = callBack;
    }

    public void setOverScrollListener(HwOnOverScrollListener listener) {
        overScrollListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!overScrollEnabled) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getY();
                if (springBackAnimator != null) {
                    springBackAnimator.cancel();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - lastTouchY;
                lastTouchY = event.getY();
                if (overScroll(dy)) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (overScrolling) {
                    springBack();
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    private boolean overScroll(float dy) {
        float offset = getTranslationY();
        boolean pullDown = dy > 0 && !canScrollVertically(-1) && isLinkedViewExpanded();
        boolean pullUp = dy < 0 && !canScrollVertically(1);
        if (!overScrolling && !pullDown && !pullUp) {
            return false;
        }
        float next = offset + dy * OVER_SCROLL_DAMPING;
        if (overScrolling && Math.signum(next) != Math.signum(offset) && offset != 0) {
            next = 0;
        }
        if (!overScrolling) {
            overScrolling = true;
            if (overScrollListener != null) {
                overScrollListener.onOverScrollStart();
            }
        }
        setOverScrollOffset(next);
        if (next == 0) {
            endOverScroll();
        }
        return true;
    }

    private boolean isLinkedViewExpanded() {
        return linkedViewCallBack == null || linkedViewCallBack.linkedViewState() == 0;
    }

    private void setOverScrollOffset(float offset) {
        setTranslationY(offset);
        if (overScrollListener != null) {
            overScrollListener.onOverScrolled(offset);
        }
    }

    private void springBack() {
        if (!springBackEnabled) {
            endOverScroll();
            return;
        }
        SpringInterpolator interpolator = new SpringInterpolator(SPRING_STIFFNESS, SPRING_DAMPING);
        springBackAnimator = ValueAnimator.ofFloat(getTranslationY(), 0);
        springBackAnimator.setInterpolator(interpolator);
        springBackAnimator.setDuration((long) interpolator.getDuration());
        springBackAnimator.addUpdateListener(animation -> setOverScrollOffset((float) animation.getAnimatedValue()));
        springBackAnimator.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                endOverScroll();
            }
        });
        springBackAnimator.start();
    }

    private void endOverScroll() {
        if (overScrolling) {
            overScrolling = false;
            if (overScrollListener != null) {
                overScrollListener.onOverScrollEnd();
            }
        }
    }

    /**
     * Told of a click on an item; returns whether it handled the click.
     */
    public interface OnItemClickListener {
        boolean onItemClick(View view, int position, long id);
    }

    /**
     * Action-mode callback of the multiple choice, also told when an item's checked state changes.
     */
    public interface MultiChoiceModeListener extends ActionMode.Callback {
        void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked);
    }

    /**
     * An item view that narrows the bounds its selection highlight is drawn in.
     */
    public interface SelectionBoundsAdjuster {
        void adjustListItemSelectionBounds(Rect bounds);
    }
}
