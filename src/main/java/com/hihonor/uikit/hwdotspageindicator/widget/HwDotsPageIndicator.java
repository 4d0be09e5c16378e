/*
 * Links the dot indicator to an HwViewPager and can advance the pager on a timer. setViewPager
 * stores the pager, copies its page count and threshold, watches the adapter for count changes and
 * registers for page events, which are passed on to one optional listener. Page selection moves
 * the highlighted dot, drag offsets decide whether a page turn is under way, and the settling
 * state starts the crossfade. Auto-play posts a runnable on a Handler that advances the pager and
 * reposts itself while enabled; attach and detach resume and cancel it.
 */
package com.hihonor.uikit.hwdotspageindicator.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hihonor.uikit.hnlogger.widget.HnLogger;
import com.hihonor.uikit.hwdotspageindicator.R;
import com.hihonor.uikit.hwresources.utils.HwWidgetInstantiator;
import com.hihonor.uikit.hwviewpager.widget.HwPagerAdapter;
import com.hihonor.uikit.hwviewpager.widget.HwViewPager;

/**
 * The HwDotsPageIndicator class.
 */
public class HwDotsPageIndicator extends HwDotsIndicator implements HwViewPager.OnPageChangeListener {

    private static final String TAG = "HwDotsPageIndicator";

    /**
     * Widget type code given to HwWidgetInstantiator when it picks the class for this device.
     */
    private static final int WIDGET_TYPE_CODE = 11;

    private static final int DEFAULT_AUTO_PLAY_INTERVAL = 5000;

    /**
     * Scroll state at which the pager settles on a page; it starts the crossfade.
     */
    private static final int SCROLL_STATE_SETTLING = 2;

    /**
     * Page count shown in the layout editor preview, where no pager exists.
     */
    private static final int EDIT_MODE_PAGE_COUNT = 3;

    private int autoPlayInterval = DEFAULT_AUTO_PLAY_INTERVAL;

    /**
     * onPageSelected animates only while this is true.
     */
    private boolean attached;

    /**
     * Drag fraction copied from the pager and compared in onPageScrolled.
     */
    private float pageThreshold;

    private HwViewPager.OnPageChangeListener pageChangeListener;

    private HwViewPager viewPager;

    private Handler autoPlayHandler;

    private Runnable autoPlayRunnable = new Runnable() {
        @Override
        public void run() {
            // Returning here skips the repost, so auto-play stays stopped until startAutoPlay is
            // called again.
            if (viewPager == null || viewPager.getAdapter() == null) {
                HnLogger.warning(TAG, "Runnable, mViewPager=" + viewPager);
                return;
            }

            HwPagerAdapter adapter = viewPager.getAdapter();
            if (adapter.getCount() < 2) {
                HnLogger.warning(TAG, "the page count is less than two");
                return;
            }

            int currentPage = viewPager.getCurrentItem();
            // Without looping, the last page jumps back to the first without animation; otherwise
            // the pager scrolls smoothly to the next index.
            if (!viewPager.isSupportLoop() && currentPage == adapter.getCount() - 1) {
                viewPager.setCurrentItem(0, false);
            } else {
                viewPager.setCurrentItem(currentPage + 1, true);
            }
            // Reposts only while auto-play is on; stopAutoPlay clears the flag.
            if (mIsAutoPlay) {
                autoPlayHandler.postDelayed(autoPlayRunnable, autoPlayInterval);
            }
        }
    };

    /**
     * Constructor
     *
     * @param context Context
     */
    public HwDotsPageIndicator(@NonNull Context context) {
        this(context, null);
    };

    /**
     * Constructor
     *
     * @param context Context
     * @param attrs AttributeSet
     */
    public HwDotsPageIndicator(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.hwDotsPageIndicatorStyle);
    }

    /**
     * Initialize data
     *
     * @param context Context. The Context the view is running in, through which it can
     * access the current theme, resources, etc.
     * @param attrs AttributeSet
     * @param defStyle default style attribute
     */
    public HwDotsPageIndicator(@NonNull Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Runs with the themed context from super.getContext(), after the base constructor and
        // before initView reads mIsAutoPlay.
        initData(super.getContext(), attrs, defStyle);
        initView();
    }

    /**
     * Build view
     *
     * @param context Context
     * @return HwDotsPageIndicator
     */
    @Nullable
    public static HwDotsPageIndicator instantiate(@NonNull Context context) {
        // Builds whichever class HwWidgetInstantiator picks for this device and widget type;
        // anything that is not an HwDotsPageIndicator yields null.
        Object object = HwWidgetInstantiator
                .instantiate(context, HwWidgetInstantiator
                        .getDeviceClassName(context, HwDotsPageIndicator.class,
                                HwWidgetInstantiator.getCurrentType(context, WIDGET_TYPE_CODE, 1)),
                        HwDotsPageIndicator.class);
        return object instanceof HwDotsPageIndicator ? (HwDotsPageIndicator) object : null;
    }

    /**
     * Initialize view
     */
    private void initView() {
        if (isInEditMode()) {
            mPageCount = EDIT_MODE_PAGE_COUNT;
        }
        // A Handler exists up front only when auto-play is enabled in XML; startAutoPlay creates
        // one later otherwise.
        if (mIsAutoPlay) {
            createHandler();
        }
        addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                // Attaching restarts auto-play with the current interval. Detaching only removes
                // the pending run and keeps mIsAutoPlay, so the next attach resumes.
                attached = true;
                if (mIsAutoPlay) {
                    startAutoPlay(autoPlayInterval);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
                attached = false;
                if (mIsAutoPlay && autoPlayHandler != null) {
                    autoPlayHandler.removeCallbacks(autoPlayRunnable);
                }
            }
        });
    }

    private void createHandler() {
        autoPlayHandler = new Handler();
    }

    /**
     * Get the name of the honor view corresponding to this ui compatible view.
     *
     * @return name of the honor view corresponding to this ui compatible view.
     */
    @Override
    public String getHonorWidgetName() {
        return HwDotsPageIndicator.class.getName();
    }

    /**
     * The onPageScrollStateChanged function
     *
     * @param state int
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        // The crossfade starts once the pager settles, after onPageScrolled has set mIsTurnedPages
        // from the drag.
        if (state == SCROLL_STATE_SETTLING) {
            startDotsAnimation();
        }
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(state);
        }
    }

    /**
     * The onPageScrolled function
     *
     * @param position int
     * @param positionOffset float
     * @param positionOffsetPixels int
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // && binds tighter than ||. The result is true when a drag from the current page, not the
        // last one, passes the threshold, or when the reported position differs and its offset is
        // at most 1 - threshold. With threshold 0.3 and current page 2, position 2 at 0.4 gives
        // true; position 1 at 0.6 gives true, and at 0.8 false.
        mIsTurnedPages = position == mCurrentPage && positionOffset >= pageThreshold
                && mPageCount - 1 != mCurrentPage || position != mCurrentPage
                && positionOffset <= 1 - pageThreshold;

        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    /**
     * The onPageSelected function
     *
     * @param position int
     */
    @Override
    public void onPageSelected(int position) {
        // While attached, setSelectedPage records the previous page for the crossfade; when
        // detached, the selection is only synced from the pager.
        if (attached) {
            setSelectedPage(position);
        } else {
            setCurrentPageImmediate();
        }

        HwViewPager.OnPageChangeListener listener = pageChangeListener;
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    /**
     * setCurrentPageImmediate
     *
     */
    @Override
    protected void setCurrentPageImmediate() {
        // The current page is always read from the pager, or 0 without one, replacing any value
        // set just before; the base class then repositions.
        mCurrentPage = viewPager != null ? viewPager.getCurrentItem() : 0;
        super.setCurrentPageImmediate();
    }

    /**
     * Set a listener that will be notified of any changes in scroll state or position.
     *
     * @param listener HwViewPager.OnPageChangeListener
     */
    public void setOnPageChangeListener(HwViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    /**
     * setPageCount
     *
     * @param pageCount PageCount
     */
    @Override
    public void setPageCount(int pageCount) {
        super.setPageCount(pageCount);
    }

    /**
     * set current page
     *
     * @param currentPage Current page
     */
    @Override
    public void setSelectedPage(int currentPage) {
        super.setSelectedPage(currentPage);
    }

    /**
     * setViewPager
     *
     * @param viewPager HwViewPager
     */
    public void setViewPager(HwViewPager viewPager) {
        // Without a pager or adapter nothing is bound and any earlier pager stays.
        if (viewPager == null || viewPager.getAdapter() == null) {
            HnLogger.warning(TAG, "setViewPage, viewPager = " + viewPager);
            return;
        }
        this.viewPager = viewPager;
        this.setPageCount(viewPager.getAdapter().getCount());

        pageThreshold = this.viewPager.getPageThreshold();

        // Each call registers another observer and page listener; the observer re-reads the
        // adapter count whenever data changes.
        viewPager.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                setPageCount(HwDotsPageIndicator.this.viewPager.getAdapter().getCount());
            }
        });
        viewPager.addOnPageChangeListener(this);
        // Aligns the highlighted dot with the pager's current item right away.
        setCurrentPageImmediate();
    }

    /**
     * startAutoPlay
     *
     */
    public void startAutoPlay() {
        startAutoPlay(DEFAULT_AUTO_PLAY_INTERVAL);
    }

    /**
     * startAutoPlay
     *
     * @param intervalTime IntervalTime
     */
    public void startAutoPlay(int intervalTime) {
        autoPlayInterval = intervalTime;
        mIsAutoPlay = true;
        if (autoPlayHandler == null) {
            createHandler();
        }
        // Removing before posting keeps at most one pending run, so repeated calls restart the
        // delay.
        autoPlayHandler.removeCallbacks(autoPlayRunnable);
        autoPlayHandler.postDelayed(autoPlayRunnable, autoPlayInterval);
    }

    /**
     * stopAutoPlay
     *
     */
    public void stopAutoPlay() {
        mIsAutoPlay = false;
        if (autoPlayHandler != null) {
            autoPlayHandler.removeCallbacks(autoPlayRunnable);
        }
        // The next startAutoPlay creates a new Handler; the detach listener checks for null before
        // using it.
        autoPlayHandler = null;
    }
}
