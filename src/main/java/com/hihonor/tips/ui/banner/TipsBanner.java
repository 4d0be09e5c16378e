package com.hihonor.tips.ui.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.hihonor.uikit.hwoverscrolllayout.widget.HwOverScrollLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Carousel of banner pages on a ViewPager2. With more than one page it loops without end and
 * moves on by itself while started, not paused and not being moved; positions given to its
 * listeners are the adapter's own. It hides nothing itself but shows itself again, at the first
 * page, each time the adapter's data changes.
 */
public class TipsBanner extends FrameLayout {
    /**
     * Wait between automatic turns. It is also the delay before the first turn after startLoop or
     * re-attachment.
     */
    private static final long LOOP_INTERVAL_MS = 5000L;

    private final ViewPager2 viewPager;

    private final RecyclerView pageList;

    private final List<ViewPager2.OnPageChangeCallback> pageCallbacks = new ArrayList<>();

    private LoopAdapterWrapper<?> loopAdapter;

    private OnItemClickListener onItemClickListener;

    private OnItemSelectedListener onItemSelectedListener;

    private OnItemActiveListener onItemActiveListener;

    private HwOverScrollLayout overScrollLayout;

    private int pagePadding;

    private boolean isMultiPageEnabled;

    private float ratio;

    private boolean isRatioEnabled;

    private boolean isLooping;

    private boolean isPaused;

    private boolean isMoving;

    private int activePosition = RecyclerView.NO_POSITION;

    /**
     * Reposts itself whatever canTurnPage says, so the wait goes on through pauses and drags. Only
     * stopLoop and detaching from the window end it.
     */
    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            if (canTurnPage()) {
                // Always moves one adapter position forward. toRealPosition maps that back to a
                // page.
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
            }
            postDelayed(this, LOOP_INTERVAL_MS);
        }
    };

    public TipsBanner(@NonNull Context context) {
        this(context, null);
    }

    public TipsBanner(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager2(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // ViewPager2 keeps its pages in an inner RecyclerView as its first child. Padding,
        // clipping and view-holder lookups go through it.
        pageList = (RecyclerView) viewPager.getChildAt(0);
        pageList.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
                // Set on attach and cleared on detach, so a recycled page view carries no listener
                // while off screen.
                view.setOnClickListener(TipsBanner.this::onPageClick);
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
                view.setOnClickListener(null);
            }
        });
        addPageCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Posted so the selected page is laid out and its view holder can be found.
                post(() -> onPageChanged(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (overScrollLayout != null) {
                    // While a page is dragged the surrounding layout may not intercept the touch,
                    // so the swipe stays with the pager.
                    overScrollLayout.setDisallowInterceptTouchEvent(state == ViewPager2.SCROLL_STATE_DRAGGING);
                }
            }
        });
    }

    /**
     * @param adapter the pages; a change of its data shows the banner again at the first page
     */
    public <VH extends RecyclerView.ViewHolder> void setAdapter(@NonNull RecyclerView.Adapter<VH> adapter) {
        LoopAdapterWrapper<VH> wrapper = new LoopAdapterWrapper<>(adapter);
        loopAdapter = wrapper;
        // Only full data changes reach this observer, so range notifications do not reset the
        // banner.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // Looping is on only with two or more pages. A single page stays still.
                wrapper.setLooping(wrapper.getRealItemCount() > 1);
                // Posted so the pager has taken in the new data before the position is reset.
                post(() -> {
                    resetPosition();
                    setVisibility(VISIBLE);
                });
            }
        });
        viewPager.setAdapter(wrapper);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    public void setOnItemActiveListener(OnItemActiveListener listener) {
        onItemActiveListener = listener;
    }

    /**
     * @param callback told of page changes with the adapter's own positions
     */
    public void registerPageChangeCallback(@NonNull ViewPager2.OnPageChangeCallback callback) {
        // Wrapped so the caller gets real page positions. It is kept in pageCallbacks so
        // resetPosition can repeat a selection to it.
        addPageCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                callback.onPageScrolled(toRealPosition(position), positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                callback.onPageSelected(toRealPosition(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                callback.onPageScrollStateChanged(state);
            }
        });
    }

    /**
     * Starts moving on every few seconds (again from the start of the wait when already started).
     */
    public void startLoop() {
        // Clears a pending turn so two waits never run at once.
        removeCallbacks(nextPage);
        isLooping = true;
        postDelayed(nextPage, LOOP_INTERVAL_MS);
        setActive(true);
    }

    public void stopLoop() {
        isLooping = false;
        removeCallbacks(nextPage);
        setActive(false);
    }

    /**
     * Goes to the first page, telling the listeners of it even when already there (its data may be
     * new); in a loop, one far from both ends, so the user can swipe either way.
     */
    public void resetPosition() {
        if (loopAdapter == null) {
            return;
        }
        int realCount = loopAdapter.getRealItemCount();
        int middle = loopAdapter.getItemCount() / 2;
        // Aligned down to a multiple of realCount so that it maps to page 0. With 1000 items and 3
        // pages, middle 500 gives 498, and 498 % 3 = 0.
        int first = realCount > 1 ? middle - middle % realCount : 0;
        if (viewPager.getCurrentItem() == first) {
            // setCurrentItem to the current item selects nothing, so every callback is told
            // directly.
            pageCallbacks.forEach(callback -> callback.onPageSelected(first));
        } else {
            viewPager.setCurrentItem(first, false);
        }
    }

    public void setPaused(boolean isPaused) {
        this.isPaused = isPaused;
    }

    /**
     * @param isMoving whether the page around the banner is being moved, which holds the pages
     */
    public void setMoving(boolean isMoving) {
        this.isMoving = isMoving;
    }

    /**
     * @param layout the layout around the banner, kept from taking over while a page is dragged
     */
    public void setOverScrollLayout(HwOverScrollLayout layout) {
        overScrollLayout = layout;
    }

    /**
     * @param isMirror whether the pages run from right to left
     */
    public void setMirror(boolean isMirror) {
        viewPager.setLayoutDirection(isMirror ? LAYOUT_DIRECTION_RTL : LAYOUT_DIRECTION_LTR);
    }

    /**
     * @param isEnabled whether the neighbouring pages show in the page padding
     */
    public void setMultiPageEnabled(boolean isEnabled) {
        isMultiPageEnabled = isEnabled;
        // With clipping off, the neighbouring pages draw in the padding.
        pageList.setClipToPadding(!isEnabled);
    }

    /**
     * @param padding space at the start and the end of each page
     */
    public void setPagePadding(int padding) {
        pagePadding = padding;
        pageList.setPaddingRelative(padding, 0, padding, 0);
        pageList.setClipToPadding(!isMultiPageEnabled);
    }

    public int getPagePadding() {
        return pagePadding;
    }

    /**
     * @param ratio height to width, used when enabled
     */
    public void setRatio(float ratio) {
        this.ratio = ratio;
        requestLayout();
    }

    public void setRatioEnabled(boolean isEnabled) {
        isRatioEnabled = isEnabled;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Height follows width only when both ratio and width are positive. Width 1080 at ratio
        // 0.5 gives exactly 540, and any fraction is cut off.
        if (isRatioEnabled && ratio > 0 && width > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (width * ratio), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Detaching removed the pending turn, so a started loop begins a full wait again.
        if (isLooping) {
            removeCallbacks(nextPage);
            postDelayed(nextPage, LOOP_INTERVAL_MS);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(nextPage);
        super.onDetachedFromWindow();
    }

    private void addPageCallback(ViewPager2.OnPageChangeCallback callback) {
        pageCallbacks.add(callback);
        viewPager.registerOnPageChangeCallback(callback);
    }

    private boolean canTurnPage() {
        // Besides the flags, a turn needs the banner on screen, at least two pages and the pager
        // at rest.
        return isLooping && !isPaused && !isMoving && isShown() && loopAdapter != null
                && loopAdapter.getRealItemCount() > 1
                && viewPager.getScrollState() == ViewPager2.SCROLL_STATE_IDLE;
    }

    private int toRealPosition(int position) {
        int realCount = loopAdapter == null ? 0 : loopAdapter.getRealItemCount();
        // With no pages the position is returned as it is, avoiding a division by zero.
        return realCount == 0 ? position : position % realCount;
    }

    private void onPageClick(View view) {
        // Both tags are put on the page view elsewhere, and without either a tap is ignored. The
        // position tag already holds a real page position.
        Object holder = view.getTag(R.id.Key_PageViewHolder);
        Object position = view.getTag(R.id.Key_PageItemPositionReal);
        if (onItemClickListener != null && holder instanceof RecyclerView.ViewHolder && position instanceof Integer) {
            onItemClickListener.onItemClick((RecyclerView.ViewHolder) holder, (Integer) position);
        }
    }

    private void onPageChanged(int position) {
        // The previous page is told it is no longer active before the new one is recorded.
        setActive(false);
        activePosition = position;
        RecyclerView.ViewHolder holder = pageList.findViewHolderForAdapterPosition(position);
        if (holder != null && onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelected(holder, toRealPosition(position));
        }
        // The new page is active only while the loop runs.
        setActive(isLooping);
    }

    private void setActive(boolean isActive) {
        // Nothing is told while activePosition is NO_POSITION or its page is not laid out.
        RecyclerView.ViewHolder holder = pageList.findViewHolderForAdapterPosition(activePosition);
        if (holder != null && onItemActiveListener != null) {
            onItemActiveListener.onItemActive(this, holder, isActive);
        }
    }

    /**
     * A tap on a page
     */
    public interface OnItemClickListener {
        void onItemClick(@NonNull RecyclerView.ViewHolder holder, int position);
    }

    /**
     * A page that became the current one
     */
    public interface OnItemSelectedListener {
        void onItemSelected(@NonNull RecyclerView.ViewHolder holder, int position);
    }

    /**
     * The current page starting (selected true) or ending (false) its turn on show
     */
    public interface OnItemActiveListener {
        void onItemActive(@NonNull TipsBanner banner, @NonNull RecyclerView.ViewHolder holder, boolean selected);
    }
}
