/*
 * Draws a vertical strip of section index entries over a RecyclerView as an item decoration, marks
 * the section of the first visible item, and scrolls the list when the strip is touched. The
 * constructor attaches the decoration and a scroll listener, then loads metrics, colours and the
 * index lists from resources. On the first draw, onDrawOver binds the layout manager and the
 * adapter's wrapped SectionIndexer. Each draw then either paints every entry plus the selection,
 * or reveals entries one frame at a time after the active list switches. Touch events passed to
 * onInterceptTouchEvent flow through handleTouchEvent, which maps y to an entry, scrolls through
 * mSectionPositions, updates mCurrentLetter, notifies OnIndexedListener and vibrates when the
 * letter changes, while a Handler message fades the overlay 3000 ms after the touch ends.
 */
package com.hihonor.uikit.hwrecyclerview.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.SectionIndexer;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.uikit.hnlogger.widget.HnLogger;
import com.hihonor.uikit.hwalphaindexerlistview.widget.HwAlphaIndexResourceManager;
import com.hihonor.uikit.hwcommon.utils.HwVibrateUtil;
import com.hihonor.uikit.hwrecyclerview.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * An {@link RecyclerView.ItemDecoration} that draws an alphabetic indexed scroller.
 */
public class AlphaIndexScroller extends RecyclerView.ItemDecoration {
    /**
     * A common interface used to communicate indexing, scrolling, and drawing by
     * {@link AlphaIndexScroller} to any implementing parties.
     */
    public interface OnIndexedListener {
        /**
         * Queried by drawSelectedIndex; while it returns true the rounded selection background is
         * drawn even when no touch is in progress.
         */
        boolean isOverlayViewShow();

        /**
         * Called by cancelDismissOverlay on touch down and move, right before the strip is
         * redrawn.
         */
        void onCancelFadeOverlayView();

        /**
         * Called from mUiHandler when the delayed dismiss message fires, 3000 ms after
         * postDismissOverlay, followed by a redraw.
         */
        void onFadeOverlayView();
        /**
         * Interface method to notify the listener when any type of indexing occurs.
         *
         * @param letter The current character indexed by the view.
         * @param indexing True if actively indexing (ie. the user is touching the
         *                 view) otherwise false.
         * @param scrollToEnd True if the scroll is to the end of the list,
         *                    otherwise false.
         */
        void onIndexed(String letter, boolean indexing, boolean scrollToEnd);

        /**
         * Interface method to notify the listener the RecyclerView has been scrolled
         * to a different index.
         *
         * @param firstVisibleItem The position scrolled to in the RecyclerView.
         * @param visibleItemCount The second value of the notification.
         */
        void onIndexScrolled(int firstVisibleItem, int visibleItemCount);
    }

    private static final int ACTION_MOVE_CODE = 2;

    private static final int ACTION_CANCEL_CODE = 3;

    private static final int ITEM_SPACING_UNITS = 4;

    /**
     * Entries equal to this key, which has the same value as STAR_INDEX_LABEL, are drawn with the
     * star drawables by drawStarAt rather than as text.
     */
    private static final String STAR_INDEX_KEY = "\u2606";

    /**
     * Placeholder entry standing for several letters at once; collapseMultiWordEntries emits it
     * for any entry containing a space, and isInSectionRange, countSectionItems and
     * getSectionLetterAt resolve it from its neighbouring entries.
     */
    private static final String BULLET_INDEX_KEY = "\u2022";

    /**
     * drawLetterAt strips this character from every entry before drawing, so it can sit inside an
     * index string without being shown.
     */
    private static final String HIDDEN_MARKER_CHAR = "\u5283";

    /**
     * Start of the range isMatchingLetter treats as fullwidth letters: a code at offset n from
     * this value matches 'A' + n, so 65314 matches "B".
     */
    private static final int FULLWIDTH_A_CODE = 65313;

    private static final int FULLWIDTH_RANGE_END = 65538;

    private static final int TEXT_PADDING_UNIT = 15;

    private static final String SPACE_SEPARATOR = " ";

    private static final String HASH_INDEX_KEY = "#";

    private static final String LETTER_A_KEY = "A";

    private static final String STAR_INDEX_LABEL = "\u2606";

    /**
     * Tier threshold in calculateIndexCount: 11 or 12 fitting rows select COMPACT_INDEX_COUNT.
     */
    private static final int ITEM_COUNT_LIMIT = 10;

    private static final int NO_POSITION = -1;

    /**
     * Largest tier; selecting it makes buildIndexer use the portrait list and getOverlayTopMargin
     * add the header margin.
     */
    private static final int FULL_INDEX_COUNT = 28;

    private static final int MEDIUM_INDEX_COUNT = 18;

    private static final int COMPACT_INDEX_COUNT = 14;

    private static final int MINI_INDEX_COUNT = 10;

    private static final int MINIMAL_INDEX_COUNT = 6;

    private static final int PAIR_SIZE = 2;

    private static final int TRIPLE_SIZE = 3;

    private static final String SECTION_HASH_KEY = "#";

    private static final String LOG_TAG = "AlphaIndexScroller";

    /**
     * The only message code mUiHandler reacts to.
     */
    private static final int MSG_DISMISS_OVERLAY = 1;

    private static final int DISMISS_DELAY_MS = 3000;

    /**
     * With STATE_IDLE every entry uses mInactiveTextColor; with STATE_ACTIVE drawIndexes colours
     * each entry by whether it has a section.
     */
    private static final int STATE_IDLE = 0;

    private static final int STATE_ACTIVE = 1;

    private static final int ANIMATION_DURATION_MS = 200;

    /**
     * Passed as the units of computeCurrentVelocity, so the y velocity is in pixels per second,
     * clamped to VELOCITY_MAX_SPEED.
     */
    private static final long VELOCITY_UNIT_MS = 1000;

    private static final int INVALID_POSITION = -1;

    private static final float FLOAT_EPSILON = 1E-6f;

    private static final int MODE_TWO = 2;

    private static final int INVALID_INDEX = -1;

    private static final int SMALL_INDEX_LIMIT = 8;

    private static final int VELOCITY_MAX_SPEED = 1000;

    private static final int DIRECTION_NONE = 0;

    private static final int DIRECTION_ONE = 1;

    /**
     * Set by switchIndexList; when true the animation reveals entries from the top, otherwise from
     * the bottom.
     */
    private boolean mReversedOrder;

    /**
     * Non-zero while an animation is pending; switchIndexList stamps it and drawWithAnimation
     * resets it to 0 when the last entry has been revealed.
     */
    private long mAnimStartTime;

    private int mTouchSlop;

    private Paint mPaint;

    private Context mContext;

    /**
     * Becomes true on the frame where mAnimStep reaches the entry count; while false,
     * drawWithAnimation schedules another redraw 5 ms later.
     */
    private boolean mAnimating;

    /**
     * Number of entries revealed so far in the current animation.
     */
    private int mAnimStep = 0;

    /**
     * Zero until loadTextSize runs; while zero, calculateIndexCount assumes the full tier and
     * updateLayoutMetrics recomputes the spacing.
     */
    private float mTextSize = 0;

    /**
     * Subtracted from each row's bottom to place the text baseline.
     */
    private int mTextBaselineShift;

    /**
     * Gap between entries; every row is mTextSize + mItemSpacing tall.
     */
    private float mItemSpacing;

    private int mState;

    /**
     * List sized by buildIndexer for the available height, with "#" added at one end;
     * mActiveIndexes points at it after loadIndexLists.
     */
    private ArrayList<String> mDisplayIndexes;

    /**
     * Full alphabet from resources; bullet ranges are resolved by comparing positions in this
     * list, and isKnownAlpha splits its entries by spaces.
     */
    private ArrayList<String> mFullAlphabet;

    /**
     * "#", one display entry and A to Z, built by buildSectionIndexes; switchIndexList(true) makes
     * it the active list.
     */
    private List<String> mFullIndexes;

    /**
     * The list that is drawn, hit-tested and mapped to sections; it always refers to
     * mDisplayIndexes or mFullIndexes, and updateCompactState relies on that identity.
     */
    private List<String> mActiveIndexes;

    /**
     * Taken from the default locale when the context is set; when true the strip sits on the left
     * edge instead of the right.
     */
    private boolean mBoolUseRTLPadding;

    private boolean mIncludeStar;

    /**
     * Defaults to false; while false, updateIndexerMode and updateCompactState do nothing and
     * loadIndexLists stops before building mFullIndexes.
     */
    private boolean mIndexerEnabled = false;

    /**
     * Y of the top of the strip; recomputed by calculateIndexCount every time it runs.
     */
    private int mIndexerTopMargin = 0;

    private int mOverlayTopMargin = 0;

    private int mOverlayEndMargin = 0;

    /**
     * Lower bound for mIndexerTopMargin in calculateIndexCount.
     */
    private int mBottomGap = 0;

    private boolean mUseDefaultGap = true;

    /**
     * Chooses in calculateIndexCount between the margin from setOverlayTopMargin and vertical
     * centring.
     */
    private boolean mTopAlign = false;

    private int mIndexerHalfWidth = 0;

    /**
     * X used as the centre of text, stars and the selection background; set by
     * updateLayoutMetrics.
     */
    private int mCenterX;

    /**
     * Used as the space kept below the strip: loadDimensions and calculateIndexCount set it, and
     * updateLayoutMetrics and getIndexAtY subtract it from the height.
     */
    private int mTotalWidth;

    /**
     * Width of the touch band and of the strip, measured from the left or right edge.
     */
    private int mIndexerWidth;

    private int mSlidingTextBgColor;

    private Typeface mMediumTypeface;

    private Typeface mRegularTypeface;

    private int mSelectedBgSize;

    private int mSelectedBgRadius;

    private int mInactiveTextColor;

    private int mSelectedTextColor;

    private int mActiveTextColor;

    private int mInvalidTextColor;

    private OnIndexedListener mListener;

    /**
     * Entry under the last touch y, set by handleTouchEvent before any scrolling; getIndexAtY
     * keeps it within the active list.
     */
    private int mTouchedIndex = 0;

    private RecyclerView mRecyclerView;

    private LinearLayoutManager mLayoutManager;

    private HeaderRecyclerView.HeaderRecyclerAdapter mAdapter;

    /**
     * For each active entry, the section number to pass to getPositionForSection; null makes
     * scrollToIndex rebuild it on the next jump.
     */
    private int[] mSectionPositions;

    private SectionIndexer mSectionIndexer;

    /**
     * Sections from the SectionIndexer, or a single " " when there are none; entries that are not
     * strings are skipped by the lookups.
     */
    private List<Object> mSectionObjects;

    /**
     * -1 when no touch is in progress; isTouchDownInBounds tests this value to decide whether
     * events are consumed.
     */
    private float mDownX = -1;

    private float mDownY = -1;

    private int mLastAction = -1;

    /**
     * Last event handled, read by isLastTouchInBounds to decide whether the selection background
     * is drawn.
     */
    private MotionEvent mLastEvent = null;

    /**
     * Stays zero until the first draw records the parent size; zero in either dimension makes
     * onDrawOver initialise again.
     */
    private int mAlphaScrollViewWidth = 0;

    private int mAlphaScrollViewHeight = 0;

    /**
     * Height the strip may use, computed by calculateIndexCount and capped at
     * mAlphaScrollerViewMaxSize.
     */
    private int mAlphaScrollViewAvailableHeight;

    private boolean mVibrateEnabled = true;

    /**
     * Default-strength collator used only by isNonAlphabetic to order a section against "A".
     */
    private Collator mCollatorIntents = Collator.getInstance();

    /**
     * Set to PRIMARY strength in initFromContext, so its equals ignores case and accent
     * differences.
     */
    private Collator engCollator = Collator.getInstance();

    /**
     * Section label of the first visible item, or of the last touched entry; findCurrentIndex maps
     * it back to a strip position.
     */
    private String mCurrentLetter;

    /**
     * True while mActiveIndexes is mDisplayIndexes; updateIndexerMode switches lists only when
     * this disagrees with the current section.
     */
    private boolean mIndexListSwitched;

    /**
     * Letter of the last vibration; vibrateOnChange skips a repeat of the same letter.
     */
    private String mLastVibratedLetter;

    private int mAlphaScrollerViewMaxSize;

    /**
     * Set when populateIndexerArray receives no sections; handleTouchEvent then only resets the
     * state.
     */
    private boolean mIndexerIsEmpty;

    /**
     * Created with the no-argument constructor, so it delivers on the looper of the thread that
     * builds the scroller.
     */
    private Handler mUiHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            // Other message codes only reach the superclass; with no listener nothing fades and
            // nothing is redrawn.
            if (msg.what == MSG_DISMISS_OVERLAY && mListener != null) {
                mListener.onFadeOverlayView();
                invalidateIndexer();
            }
            super.handleMessage(msg);
        }
    };

    private final RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            // For grid layouts a callback with no movement along the scrolling axis is ignored;
            // other layout managers always update the letter.
            if (recyclerView != null && recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager.getOrientation() == RecyclerView.VERTICAL && dy == 0) {
                    return;
                } else if (layoutManager.getOrientation() == RecyclerView.HORIZONTAL && dx == 0) {
                    return;
                }
            }
            // Moves mCurrentLetter to the section of the new first visible item, which may switch
            // index lists.
            updateCurrentLetter();
        }
    };

    /**
     * Creates the scroller and attaches it to the given RecyclerView.
     *
     * @param context Context.
     * @param recyclerView the RecyclerView to decorate.
     */
    public AlphaIndexScroller(@NonNull Context context, RecyclerView recyclerView) {
        // Attaching first sets mRecyclerView, which calculateIndexCount reads while
        // initFromContext builds the index lists; without a view it returns 0 and buildIndexer
        // takes its bullet-collapsing branch.
        attachToRecyclerView(recyclerView);
        initFromContext(context);
    }

    /**
     * Falls back to a one-element list holding " " so callers never see null; isUnknownEntry
     * treats that item as a decoy, and the list is fixed-size because it comes from Arrays.asList.
     */
    private List<Object> buildSectionList() {
        Object[] sectionArray = null;
        if (mSectionIndexer != null) {
            sectionArray = mSectionIndexer.getSections();
        }
        if (sectionArray == null) {
            sectionArray =  new String[]{" "};
        }
        return Arrays.asList(sectionArray);
    }

    /**
     * Besides returning a tier, this writes mIndexerTopMargin, mTotalWidth and
     * mAlphaScrollViewAvailableHeight, so getOverlayTopMargin and isAlphaScrollerReduce also
     * refresh those fields.
     */
    private int calculateIndexCount() {
        if (mRecyclerView == null) {
            return 0;
        }
        // Half of the height left above a maximum-size strip, used for both the top and the bottom
        // margin so the strip stays centred; with height 2000 and max 1200 both become 400.
        int availableHeight = (mRecyclerView.getHeight() - mAlphaScrollerViewMaxSize) / PAIR_SIZE;
        if (!mTopAlign) {
            mIndexerTopMargin = Math.max(availableHeight, mBottomGap);
            mTotalWidth = mIndexerTopMargin;
            // In blur mode the strip moves down by half the top padding and the bottom margin
            // shrinks by the same amount, so it stays centred inside the padded area.
            if (isBlurEnabled()) {
                mIndexerTopMargin = mIndexerTopMargin + (mRecyclerView.getPaddingTop() / PAIR_SIZE);
                mTotalWidth = mTotalWidth - (mRecyclerView.getPaddingTop() / PAIR_SIZE);
            }
        } else {
            mIndexerTopMargin = Math.max(mOverlayTopMargin, mBottomGap);
        }
        mAlphaScrollViewAvailableHeight = mRecyclerView.getMeasuredHeight() - mIndexerTopMargin - mTotalWidth;
        // Without blur, both paddings come out of the usable height; in blur mode they were
        // handled above.
        if (!isBlurEnabled()) {
            mAlphaScrollViewAvailableHeight = mAlphaScrollViewAvailableHeight
                    - (mRecyclerView.getPaddingBottom() + mRecyclerView.getPaddingTop());
        }
        mAlphaScrollViewAvailableHeight = Math.min(mAlphaScrollViewAvailableHeight, mAlphaScrollerViewMaxSize);
        int availableTextItems = FULL_INDEX_COUNT;
        // Rows that fit at the text size; with 1200 pixels and text 40 this is 30, and with 600
        // pixels it is 15.
        if (mTextSize != 0) {
            availableTextItems = (int) (mAlphaScrollViewAvailableHeight / mTextSize);
        }
        // Tiers: more than 28 rows gives 28, 13 to 28 gives 18, 11 or 12 gives 14, 9 or 10 gives
        // 10, and 8 or fewer gives 6; so 30 rows gives 28 and 15 rows gives 18.
        if (availableTextItems > FULL_INDEX_COUNT) {
            return FULL_INDEX_COUNT;
        } else if (availableTextItems > 12) {
            return MEDIUM_INDEX_COUNT;
        } else if (availableTextItems > ITEM_COUNT_LIMIT) {
            return COMPACT_INDEX_COUNT;
        } else if (availableTextItems > SMALL_INDEX_LIMIT) {
            return MINI_INDEX_COUNT;
        } else {
            return MINIMAL_INDEX_COUNT;
        }
    }

    /**
     * Common colors and fonts initialization.
     */
    private void initColorsAndFonts() {
        // A colour already set to a non-zero value, for example by setScrollerTextColor, is kept;
        // a value of 0 counts as unset, and the invalid colour and both typefaces are always
        // reloaded.
        if (null == mContext) {
            return;
        }
        mActiveTextColor = mActiveTextColor != 0
                ? mActiveTextColor : mContext.getResources().getColor(R.color.alpha_scroller_active_text);
        mInactiveTextColor = mInactiveTextColor != 0
                ? mInactiveTextColor : mContext.getResources().getColor(R.color.alpha_scroller_inactive_text);
        mSelectedTextColor = mSelectedTextColor != 0
                ? mSelectedTextColor : mContext.getResources().getColor(R.color.alpha_scroller_selected_text);
        mSlidingTextBgColor = mSlidingTextBgColor != 0
                ? mSlidingTextBgColor : mContext.getResources().getColor(R.color.alpha_scroller_sliding_text_background);
        mInvalidTextColor = mContext.getResources().getColor(R.color.alpha_scroller_invalid_text);
        mMediumTypeface = Typeface.create(mContext.getString(R.string.magic_text_font_family_medium), Typeface.NORMAL);
        mRegularTypeface = Typeface.create(mContext.getString(R.string.magic_text_font_family_regular),
                Typeface.NORMAL);
    }

    /**
     * Alpha starts at 0, but each draw path calls setColor first, which replaces the alpha with
     * the colour's own.
     */
    private void initPaint() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(mTextSize);
        mPaint.setAlpha(0);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        if (null != mContext) {
            Typeface tf = Typeface.create(mContext.getResources().getString(R.string.magic_text_font_family_regular),
                    Typeface.NORMAL);
            mPaint.setTypeface(tf);
        }
    }

    /**
     * Decides whether the current section sorts before "A". For a star or "#" current letter it
     * tests the next section that is not "#" instead; with sections "#", "#", "x" and current "#",
     * "x" is tested, and a lone section gives false.
     */
    private boolean isCurrentNonLetter() {
        boolean isNonLetterCurrent = false;
        if (mCurrentLetter != null && mSectionObjects != null && mSectionObjects.size() > 0) {
            String sectionItem = mCurrentLetter;
            int idx = 0;
            if ((STAR_INDEX_KEY.equals(mCurrentLetter)) || (HASH_INDEX_KEY.equals(mCurrentLetter))) {
                if (mSectionObjects.size() == 1) {
                    return false;
                }
                while (idx < mSectionObjects.size() - 1) {
                    sectionItem = mSectionObjects.get(idx + 1) instanceof String ? (String) mSectionObjects.get(idx + 1)
                            : sectionItem;
                    if (!HASH_INDEX_KEY.equals(sectionItem)) {
                        break;
                    }
                    idx++;
                }
            }
            if (isNonAlphabetic(sectionItem)) {
                isNonLetterCurrent = true;
            }
        }
        return isNonLetterCurrent;
    }

    /**
     * Compares the raw getAction value with ACTION_DOWN and the move code.
     */
    private boolean isDownOrMoving() {
        return mLastAction == MotionEvent.ACTION_DOWN || mLastAction == ACTION_MOVE_CODE;
    }

    /**
     * Passed on as the scrollToEnd flag of onIndexed; true when everything fits or when the layout
     * manager or adapter is not bound.
     */
    private boolean isAllItemsVisible() {
        if (mLayoutManager == null || mAdapter == null) {
            return true;
        }
        // compare total count and count for all visible views.
        return mLayoutManager.findFirstVisibleItemPosition() == 0
                && mLayoutManager.findLastVisibleItemPosition() >= mAdapter.getItemCount() - 1;
    }

    /**
     * Only the x of the touch down decides, because isTouchInBounds ignores y.
     */
    private boolean isTouchDownInBounds() {
        return isTouchInBounds(mDownX, 0);
    }

    /**
     * True only during a down or move whose recorded x lies in the touch band.
     */
    private boolean isLastTouchInBounds() {
        if (!isDownOrMoving()) {
            return false;
        }
        return mLastEvent != null && isTouchInBounds(mDownX, mLastEvent.getY());
    }

    private boolean isBlurEnabled() {
        if (mRecyclerView instanceof HwAlphaIndexerRecyclerView) {
            return ((HwAlphaIndexerRecyclerView) mRecyclerView).isUseForBlurPattern();
        }
        return false;
    }

    private void invalidateIndexer() {
        if (mRecyclerView != null) {
            mRecyclerView.invalidate();
        }
    }

    /**
     * A non-letter section switches to mDisplayIndexes and a letter section back to mFullIndexes;
     * each switch rebuilds section positions and starts the reveal animation.
     */
    private void updateIndexerMode() {
        if (!mIndexerEnabled) {
            return;
        }
        if (isCurrentNonLetter()
                && !mIndexListSwitched) {
            switchIndexList(false);
        } else if (!isCurrentNonLetter()
                && mIndexListSwitched) {
            switchIndexList(true);
        }
    }

    /**
     * Identity comparison, since mActiveIndexes only ever points at one of the two lists.
     */
    private void updateCompactState() {
        if (mIndexerEnabled) {
            mIndexListSwitched = mActiveIndexes == mDisplayIndexes;
        }
    }

    /**
     * Locational haptic feedback.
     *
     * @param currentView current view.
     * @param event current touch event.
     */
    public static void vibrate(View currentView, @Nullable MotionEvent event) {
        if (currentView == null) {
            return;
        }
        String vibratorNum = HwVibrateUtil.getVibratorNum();
        if (TextUtils.isEmpty(vibratorNum) || "unsupport".equals(vibratorNum) || event == null) {
            HwVibrateUtil.vibratorEx(currentView, 7, 0);
            return;
        }
        VelocityTracker velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(event);
        velocityTracker.computeCurrentVelocity((int) VELOCITY_UNIT_MS, VELOCITY_MAX_SPEED);
        // Screen y grows downward, so zero or negative means upward movement or none.
        int currentVelocityY = (int) velocityTracker.getYVelocity();
        // The haptic type depends on the vertical direction of the movement.
        if (currentVelocityY <= 0) {
            HwVibrateUtil.vibratorEx(currentView, 107, 0);
        } else {
            HwVibrateUtil.vibratorEx(currentView, 207, 0);
        }
        velocityTracker.recycle();
    }

    /**
     * Generate an indexer based on the available height.
     *
     * @param isPortrait orientation flag of the screen.
     * @param isReducedRecycler true puts the '#' index at the end, false at the beginning.
     */
    public void buildIndexer(boolean isPortrait, boolean isReducedRecycler) {
        // Both lists come from the shared resource manager; only the count from
        // calculateIndexCount selects between them.
        String[] indexerPortraitArray = HwAlphaIndexResourceManager
                .getInstance().getPortraitDisplayAlphaIndex().toArray(new String[0]);
        String[] indexerLandscapeArray = HwAlphaIndexResourceManager
                .getInstance().getLandscapeDisplayAlphaIndex().toArray(new String[0]);
        String[] indexerArray;
        int indexCount = calculateIndexCount();
        // Tier 28 uses the portrait list and tier 18 the landscape list; smaller tiers take the
        // manager's bullet list for that count, with multi-word entries collapsed to
        // BULLET_INDEX_KEY.
        switch (indexCount) {
            case FULL_INDEX_COUNT:
                indexerArray = indexerPortraitArray;
                break;
            case MEDIUM_INDEX_COUNT:
                indexerArray = indexerLandscapeArray;
                break;
            default:
                indexerArray = collapseMultiWordEntries(HwAlphaIndexResourceManager
                        .getInstance()
                        .populateBulletAlphaIndex(indexCount, Arrays.asList(indexerPortraitArray)))
                        .toArray(new String[0]);
        }

        // Make room for '#' index
        String[] tmp = new String[indexerArray.length + 1];
        // With entries X, Y, Z this gives X, Y, Z, "#" when reduced, and "#", X, Y, Z otherwise.
        if (isReducedRecycler) {
            // # index is put at the end.
            tmp[tmp.length - 1] = HASH_INDEX_KEY;
            System.arraycopy(indexerArray, 0, tmp, 0, indexerArray.length);
        } else {
            // # index is put at the beginning.
            tmp[0] = HASH_INDEX_KEY;
            System.arraycopy(indexerArray, 0, tmp, 1, indexerArray.length);
        }

        // Copied into an ArrayList because loadIndexLists may append to it later.
        mDisplayIndexes = new ArrayList<String>(Arrays.asList(tmp));
    }

    /**
     * Cancels a delayed dismissal of the overlay control. This should be called
     * when the user taps the list.
     */
    public void cancelDismissOverlay() {
        // Removes every pending dismiss message, then tells the listener to keep the overlay
        // visible.
        if (mUiHandler.hasMessages(MSG_DISMISS_OVERLAY)) {
            mUiHandler.removeMessages(MSG_DISMISS_OVERLAY);
        }
        if (mListener != null) {
            mListener.onCancelFadeOverlayView();
            invalidateIndexer();
        }
    }

    /**
     * Get space of overlay top margin.
     *
     * @return space of overlay top margin.
     */
    protected int getOverlayTopMargin() {
        // Recomputes the margins first; only the full tier adds the header margin.
        int indexCount = calculateIndexCount();
        return indexCount == FULL_INDEX_COUNT ? mIndexerTopMargin
                + mContext.getResources().getDimensionPixelOffset(R.dimen.alpha_overlay_header_margin_top) :
                mIndexerTopMargin;
    }

    /**
     * Get the properties dynamically.
     *
     * @param context Context.
     */
    public void initDynamicProp(Context context) {
        // Order matters: dimensions reset the margins, and the text size must be loaded before
        // loadIndexLists, because buildIndexer sizes the list from it.
        if (context == null) {
            return;
        }
        final Resources res = context.getResources();

        // Read the various dimensions and apply changes as necessary
        loadDimensions(res);
        loadTextSize(res);
        loadIndexLists(res);
    }
    /**
     * Get the OnDrawOver properties dynamically.
     *
     * @param recyclerView recyclerView.
     */
    public void initOnDrawProp(@NonNull RecyclerView recyclerView) {
        // A layout manager that is not linear, or an adapter that is not a header adapter, leaves
        // the earlier binding unchanged.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            mLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        }

        if (recyclerView.getAdapter() instanceof HeaderRecyclerView.HeaderRecyclerAdapter) {
            mAdapter = (HeaderRecyclerView.HeaderRecyclerAdapter) recyclerView.getAdapter();
        }
        if (mAdapter == null) {
            HnLogger.info(LOG_TAG, "initProperties: mAdapter is null");
            return;
        }
        // Sections come from the adapter wrapped by the header adapter, so item positions exclude
        // headers.
        if (mAdapter.getWrappedAdapter() instanceof SectionIndexer) {
            mSectionIndexer = (SectionIndexer) mAdapter.getWrappedAdapter();
        }
        mSectionObjects = buildSectionList();
        // Starts at the first active entry; updateCurrentLetter then corrects it from the first
        // visible item.
        mCurrentLetter = mActiveIndexes != null ? mActiveIndexes.get(0) : "";
        updateCurrentLetter();
    }
    /**
     * Init section position.
     */
    public void initSectionPosition() {
        // Cleared so scrollToIndex rebuilds the positions from the current sections on the next
        // jump.
        mSectionPositions = null;
    }

    /**
     * Check whether alpha scroller is reduce.
     *
     * @return whether alpha scroller is reduce.
     */
    protected boolean isAlphaScrollerReduce() {
        // True for every tier below 28, in which case buildIndexer used a shortened list.
        int indexCount = calculateIndexCount();
        return indexCount != FULL_INDEX_COUNT;
    }

    /**
     * Check one indexer in the single list.
     *
     * @param indexer The indexer
     * @return True means the indexer is in the single list. False means not.
     */
    public boolean isIncludeIndexer(String indexer) {
        // Matches with the PRIMARY collator, so "a" equals "A"; sections that are not strings are
        // skipped.
        if (mSectionObjects == null) {
            return false;
        }
        for (Object sectionObject : mSectionObjects) {
            if (!(sectionObject instanceof String)) {
                continue;
            }
            String section = (String) sectionObject;
            if (engCollator.equals(section, indexer)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Check if an indexer is known to mAlphabet.
     *
     * @param alpha The indexer
     * @return True means the indexer is known to mAlphabet. False means not.
     */
    public boolean isKnownAlpha(String alpha) {
        // Bullet entries are expanded from the full-alphabet entry at the same position; with
        // active "#", bullet, "C" and a full-alphabet entry "A B" at position 1, the known set is
        // "#", "A", "B", "C".
        if (mActiveIndexes == null) {
            return false;
        }
        List<String> indexes = new ArrayList<String>();
        int count = mActiveIndexes.size();
        for (int i = 0; i < count; i++) {
            if (mActiveIndexes.get(i).equals(BULLET_INDEX_KEY) && mFullAlphabet != null) {
                indexes.addAll(Arrays.asList(mFullAlphabet.get(i).split(SPACE_SEPARATOR)));
            } else {
                indexes.add(mActiveIndexes.get(i));
            }
        }
        return indexes.contains(alpha);
    }

    /**
     * Whether the indexer has animation.
     *
     * @return True means has animation. False means not.
     */
    public boolean isNeedAnimation() {
        // Set by switchIndexList and cleared once drawWithAnimation has revealed every entry.
        return mAnimStartTime != 0;
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        // The first draw, or any draw before a non-zero size is known, binds the adapter, records
        // the parent size and reloads resource-driven state.
        if (mAlphaScrollViewWidth == 0 || mAlphaScrollViewHeight == 0) {
            initOnDrawProp(parent);
            onSizeChanged(parent.getWidth(), parent.getHeight(), mAlphaScrollViewWidth, mAlphaScrollViewHeight);
        }
        if (isNeedAnimation()) {
            drawWithAnimation(c);
        } else {
            drawIndexes(c);
        }
    }

    /**
     * Handles a touch event when the touch went down inside the indexer.
     *
     * @param ev Touch event
     * @return True if the event is consumed by the indexer.
     */
    public boolean onInterceptTouchEvent(@NonNull MotionEvent ev) {
        // Only an ACTION_DOWN in the band records a new x; later events are consumed as long as
        // the recorded x stays in the band, wherever they move.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && isTouchInBounds(ev.getX(), ev.getY())) {
            setTouchDownX(ev.getX());
        }
        if (isTouchDownInBounds()) {
            handleTouchEvent(ev);
            return true;
        }
        return false;
    }

    /**
     * Builds an array of sections to jump to the selected index.
     *
     * @param sections a list of sections.
     */
    protected void populateIndexerArray(List<Object> sections) {
        // Walks active entries and sections together. With sections A, B, C and active "#", A, B,
        // C: "#" does not match, "A" is known, so it takes section 0; then A gets 0, B 1 and C 2,
        // giving 0, 0, 1, 2.
        mSectionObjects = sections;
        mIndexerIsEmpty = false;
        int item = 0;
        if (sections == null || sections.size() <= 0) {
            mIndexerIsEmpty = true;
            return;
        }
        // A leading "@" section is never assigned to an entry.
        if ("@".equals(sections.get(item))) {
            // Skip the decoy item
            item++;
        }
        if (mActiveIndexes == null) {
            return;
        }
        mSectionPositions = new int[mActiveIndexes.size()];
        for (int j = 0; mActiveIndexes.size() > j; j++) {
            // Once sections run out, the remaining entries map to the last section.
            if (sections.size() <= item) {
                mSectionPositions[j] = item - 1;
            } else if (isInSectionRange(mActiveIndexes.get(j),
                    sections.get(item).toString(), j)) {
                mSectionPositions[j] = item;
                item += countSectionItems(j, item, sections);
            } else if (isUnknownEntry(sections.get(item).toString())) {
                item++;
                j--;
            } else {
                // Otherwise the entry takes the current section without consuming it, so the next
                // entry is matched against the same section.
                mSectionPositions[j] = item;
            }
        }
    }

    /**
     * Post a delayed dismissal of the overlay control.
     */
    public void postDismissOverlay() {
        // Each call queues another message; refreshDismissOverlay removes pending ones first so
        // only one remains.
        mUiHandler.sendEmptyMessageDelayed(MSG_DISMISS_OVERLAY, DISMISS_DELAY_MS);
    }

    /**
     * Post a refresh dismissal of the overlay control.
     */
    public void refreshDismissOverlay() {
        cancelDismissOverlay();
        postDismissOverlay();
    }

    /**
     * Sets whether the star sign is included.
     *
     * @param includeStar whether the star sign is included.
     */
    public void setIncludeStar(boolean includeStar) {
        mIncludeStar = includeStar;
    }

    /**
     * Set the listener.
     *
     * @param listener OnIndexedListener.
     */
    public void setOnIndexedListener(OnIndexedListener listener) {
        this.mListener = listener;
    }

    /**
     * Update overlay end margin.
     *
     * @param endMargin the margin value calculated based on parents.
     */
    protected void setOverlayEndMargin(int endMargin) {
        mOverlayEndMargin = endMargin;
    }
    /**
     * Update overlay top margin; the given value is only taken when the indexer is top aligned.
     *
     * @param topMargin the margin value calculated based on title bar height.
     */
    protected void setOverlayTopMargin(int topMargin) {
        // When the strip is not top aligned the argument is ignored and the current strip margin
        // is copied.
        mOverlayTopMargin = mTopAlign ? topMargin : mIndexerTopMargin;
    }

    /**
     * For AlphaIndexerListView to init color for itself.
     *
     * @param color The array of colors, following the ordering of: {inactive
     *            text, active text, selected text, sliding text background}
     */
    public void setScrollerTextColor(final int[] color) {
        // Arrays longer than four are ignored; the stored non-zero colours survive later calls to
        // initColorsAndFonts.
        if (color.length > 4) {
            return;
        }
        mActiveTextColor = color[1];
        mInactiveTextColor = color[0];
        mSelectedTextColor = color[2];
        mSlidingTextBgColor = color[3];
    }
    /**
     * Sets the selected index text color.
     *
     * @param color The ARGB value for the text
     */
    protected void setSelectedTextColor(@ColorInt int color) {
        mSelectedTextColor = color;
    }

    /**
     * Set indexer state.
     *
     * @param state whether the indexer is in a state.
     */
    public void setState(int state) {
        // Only STATE_ACTIVE changes drawing; any other value draws every entry in
        // mInactiveTextColor.
        mState = state;
    }

    /**
     * Set indexer top align.
     *
     * @param topAlign if true, the indexer top margin can be adjusted by
     *                 {@link #setOverlayTopMargin(int)}.
     */
    protected void setTopAlign(boolean topAlign) {
        // Affects the next calculateIndexCount, which runs during initialisation and in
        // getOverlayTopMargin.
        this.mTopAlign = topAlign;
    }

    /**
     * Set whether to enable vibrate.
     */
    public void setVibrateEnabled(boolean isEnabled) {
        // When false, vibrateOnChange skips haptics but listener callbacks still happen.
        this.mVibrateEnabled = isEnabled;
    }

    /**
     * Set whether to use default gap.
     */
    public void useDefaultGap(boolean useDefaultGap) {
        // Read only by loadDimensions, so the change applies at the next initDynamicProp.
        this.mUseDefaultGap = useDefaultGap;
    }

    private void updateCurrentLetter() {
        if (mLayoutManager != null && mAdapter != null) {
            // Headers are subtracted so the position indexes the wrapped adapter; with 2 headers
            // and first visible 5 this is 3, and while a header is first visible the value is
            // clamped to 0.
            int position = Math.max(0, mLayoutManager.findFirstVisibleItemPosition() - mAdapter.getHeadersCount());
            updateCurrentLetterFromPosition(position);
        }
    }

    private void initContextAndMetrics(Context context) {
        if (context == null) {
            return;
        }
        mContext = context;
        // Direction comes from the default locale, not from the view's layout direction.
        mBoolUseRTLPadding = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault())
                == View.LAYOUT_DIRECTION_RTL;
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        Resources resources = context.getResources();
        mIndexerWidth = resources.getDimensionPixelSize(R.dimen.alphaScroller_listview_width);
        mAlphaScrollerViewMaxSize = resources.getDimensionPixelSize(R.dimen.alphaScroller_listview_max_height);
        mTextBaselineShift = resources.getDimensionPixelSize(R.dimen.alphaScroller_pixel_shift);
        initPaint();
        initColorsAndFonts();
    }

    /**
     * Returns the first entry whose range covers the current letter, provided that letter is
     * itself an available section, or NO_POSITION when none matches.
     */
    private int findCurrentIndex() {
        if (mActiveIndexes == null) {
            return NO_POSITION;
        }
        int size = mActiveIndexes.size();
        for (int i = 0; i < size; i++) {
            if (isInSectionRange(mActiveIndexes.get(i), mCurrentLetter, i)
                    && isIncludeIndexer(mCurrentLetter, mTouchedIndex)) {
                return i;
            }
        }
        return NO_POSITION;
    }

    /**
     * index must be valid for mActiveIndexes; switchIndexList rebuilds mSectionPositions whenever
     * the active list changes.
     */
    private void scrollToIndex(int index) {
        if (mSectionIndexer == null || mActiveIndexes == null
                || mSectionObjects == null || mRecyclerView == null) {
            return;
        }
        if (mSectionPositions == null || mSectionPositions.length <= 0) {
            populateIndexerArray(mSectionObjects);
        }
        int position = mSectionIndexer.getPositionForSection(mSectionPositions[index]);

        // A section with no position maps to -1 + item count, the last item of the wrapped
        // adapter.
        if (position == -1
                && mAdapter != null) {
            position = position + mAdapter.getWrappedAdapter().getItemCount();
        }

        // Header rows sit before the wrapped items, so their count is added; section position 12
        // with one header scrolls to 13.
        int headerCount = mAdapter == null ? 0 : mAdapter.getHeadersCount();
        position = position + headerCount;

        // The first entry, or an entry equal to the first section, scrolls to the very top,
        // headers included.
        if (index == 0) {
            position = 0;
        }
        if (mActiveIndexes.get(index).equals(mSectionObjects.get(0))) {
            position = 0;
        }
        if (mLayoutManager != null) {
            if (isBlurEnabled()) {
                mLayoutManager.scrollToPositionWithOffset(position, 0);
            } else {
                // Without blur the target is shifted by the top padding.
                mLayoutManager.scrollToPositionWithOffset(position, -mRecyclerView.getPaddingTop());
            }
        }
        if (mListener != null) {
            mListener.onIndexScrolled(position, 0);
        }
        updateIndexerMode();
    }

    /**
     * Check one indexer in the single list.
     *
     * @param indexer The indexer
     * @param indexerIndex The index of the indexer
     * @return True means the indexer is in the single list. False means not.
     */
    public boolean isIncludeIndexer(String indexer, int indexerIndex) {
        if (indexer == null || mSectionObjects == null) {
            return false;
        }
        if (indexer.equals(BULLET_INDEX_KEY)) {
            String sectionLetter = getSectionLetterAt(indexerIndex);
            return sectionLetter != null;
        }
        return isIncludeIndexer(indexer);
    }

    /**
     * Entries with a space become bullets: "A", "B C D", "E" turns into "A", bullet, "E".
     */
    private List<String> collapseMultiWordEntries(List<String> indexes) {
        List<String> indexList = new ArrayList<>();
        for (String indexer : indexes) {
            if (indexer.split(SPACE_SEPARATOR).length > 1) {
                indexList.add(BULLET_INDEX_KEY);
            } else {
                indexList.add(indexer);
            }
        }
        return indexList;
    }

    /**
     * Ignores touches on entries without a section, then scrolls, selects the letter and notifies;
     * the notify step is also what triggers a vibration when the letter changed.
     */
    private void handleIndexTouch(MotionEvent event) {
        if (mSectionIndexer == null || mActiveIndexes == null) {
            return;
        }
        int itemIndex = mTouchedIndex;
        if (isIndexOutOfRange(itemIndex)) {
            return;
        }
        boolean isAvailableIndexer = isIncludeIndexer(mActiveIndexes.get(itemIndex), itemIndex);
        if (!isAvailableIndexer) {
            return;
        }
        if (mSectionObjects != null && mSectionObjects.size() > 0) {
            scrollToIndex(itemIndex);
        }

        selectLetterAt(itemIndex);

        // With at most one section the drawing does not follow from scrolling, so a redraw is
        // requested here.
        if (mSectionObjects != null && mSectionObjects.size() <= 1) {
            // this special case needs updating dynamically
            invalidateIndexer();
        }

        if (isIncludeIndexer(mCurrentLetter, mTouchedIndex)) {
            notifyIndexed(event, mCurrentLetter, true, isAllItemsVisible());
        }
    }

    private void attachToRecyclerView(@Nullable RecyclerView recyclerView) {
        // Re-attaching the same view returns early, so the decoration and listener are never added
        // twice.
        if (mRecyclerView == recyclerView) {
            HnLogger.info(LOG_TAG, "attachToRecyclerView: return");
            return;
        }

        // Detaches from the previous view before taking the new one.
        if (mRecyclerView != null) {
            mRecyclerView.removeItemDecoration(this);
            mRecyclerView.removeOnScrollListener(mScrollListener);
        }

        mRecyclerView = recyclerView;
        if (mRecyclerView != null) {
            mRecyclerView.addItemDecoration(this);
            mRecyclerView.addOnScrollListener(mScrollListener);
        }
    }

    private void loadDimensions(Resources res) {
        mBottomGap = res.getDimensionPixelSize(R.dimen.alphaScroller_listview_bottom_gap);
        // Uses the same dimension as the bottom gap, so the space below the strip starts equal to
        // it.
        mTotalWidth = res.getDimensionPixelSize(R.dimen.alphaScroller_listview_bottom_gap);
        // The top gap resource depends on useDefaultGap, which only takes effect here.
        mIndexerTopMargin = res.getDimensionPixelSize(mUseDefaultGap
                ? R.dimen.alphaScroller_listview_default_top_gap : R.dimen.alphaScroller_listview_top_gap_other);
        mSelectedBgSize = res.getDimensionPixelSize(R.dimen.alphaScroller_selected_bg_size);
        mSelectedBgRadius = res.getDimensionPixelSize(R.dimen.magic_corner_radius_xsmal);
    }

    /**
     * A bullet entry resolves to the section following the one named by the previous entry;
     * out-of-range positions leave mCurrentLetter unchanged.
     */
    private void selectLetterAt(int position) {
        if (mActiveIndexes == null || isIndexOutOfRange(position)) {
            return;
        }
        String letter = mActiveIndexes.get(position);
        if (letter != null) {
            mCurrentLetter = (BULLET_INDEX_KEY.equals(letter)) ? getSectionLetterAt(position) : letter;
        }
    }

    /**
     * position indexes the wrapped adapter; a section index outside the section list is logged and
     * ignored, and a section that is not a string sets the current letter to null.
     */
    void updateCurrentLetterFromPosition(int position) {
        if (mSectionIndexer == null || mSectionObjects == null) {
            return;
        }
        int newSectionIndex = mSectionIndexer.getSectionForPosition(position);
        if (newSectionIndex < 0 || newSectionIndex >= mSectionObjects.size()) {
            HnLogger.info(LOG_TAG, "Invalid index: " + newSectionIndex + " get from position: " + position);
            return;
        }

        mCurrentLetter = mSectionObjects.get(newSectionIndex) instanceof String
                ? (String) mSectionObjects.get(newSectionIndex) : null;
        updateIndexerMode();
    }

    private void initFromContext(Context context) {
        if (context == null) {
            HnLogger.info(LOG_TAG, "init: context is null");
            return;
        }
        // Metrics come first because they set mContext, the paint and the colours that the dynamic
        // properties and drawing rely on.
        initContextAndMetrics(context);
        initDynamicProp(context);
        setState(STATE_IDLE);
        // PRIMARY strength makes every equals check on this collator ignore case and accents.
        engCollator.setStrength(Collator.PRIMARY);
    }

    private boolean isNonAlphabetic(String item) {
        // Non-letter means the item sorts before "A" under the default collator.
        return mCollatorIntents.compare(item, LETTER_A_KEY) < 0;
    }

    private boolean isIndexOutOfRange(int index) {
        // With no active list this returns false, so callers also check for null.
        return mActiveIndexes != null && (index < 0 || index >= mActiveIndexes.size());
    }

    private void drawSelectedIndex(Canvas canvas, int selectedIndex, Paint tmpPaint) {
        // NO_POSITION means the current letter is on no entry, so nothing is highlighted.
        if (selectedIndex == NO_POSITION) {
            return;
        }
        tmpPaint.setColor(mSelectedTextColor);
        tmpPaint.setTypeface(mMediumTypeface);

        if (mActiveIndexes != null && STAR_INDEX_KEY.equals(mActiveIndexes.get(selectedIndex))) {
            drawStarAt(canvas, selectedIndex, true);
        } else {
            // && binds tighter than ||, so the background shows during an in-band touch when a
            // context exists, or whenever the listener reports the overlay as shown.
            if (isLastTouchInBounds() && mContext != null
                    || mListener != null && mListener.isOverlayViewShow()) {
                // mSlidingTextBgColor is drawn as the colour of the selection background, matching
                // the fourth entry of setScrollerTextColor.
                tmpPaint.setColor(mSlidingTextBgColor);
                drawSelectionBackground(canvas, selectedIndex, tmpPaint);
                // The colour and typeface are restored after the background so the letter itself
                // is drawn in the selected style.
                tmpPaint.setColor(mSelectedTextColor);
                tmpPaint.setTypeface(mMediumTypeface);
            }
            drawLetterAt(canvas, tmpPaint, selectedIndex);
        }
    }

    private void loadTextSize(Resources res) {
        // Text size is the body3 dimension in pixels.
        mTextSize = res.getDimensionPixelSize(R.dimen.magic_text_size_body3);
    }

    private void loadIndexLists(Resources res) {
        if (res == null) {
            return;
        }

        // The orientation is passed on, but the list length still follows calculateIndexCount.
        final boolean preferLandscape =
                res.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        buildIndexer(preferLandscape, false);
        // The display list is active first, so mIndexListSwitched starts true once the indexer is
        // enabled.
        mActiveIndexes = mDisplayIndexes;
        // Read through toIndexList, so "null" items and, unless a star is included, the star label
        // are dropped.
        mFullAlphabet = toIndexList(res.getStringArray(R.array.full_alphabetic_indexer));
        if (!mIndexerEnabled || mFullIndexes == null) {
            return;
        }

        // Position of "#" in the display list; buildSectionIndexes takes the entry right after it.
        final int groupStart = mDisplayIndexes.indexOf(HASH_INDEX_KEY);
        buildSectionIndexes(groupStart);
        mDisplayIndexes.add(mFullIndexes.get(mFullIndexes.size() - 1));
        if (mFullAlphabet != null) {
            String lastItem = mFullAlphabet.get(mFullAlphabet.size() / 2);
            String nextItem = mFullIndexes.get(mFullIndexes.size() / 2 + 1);
            if (lastItem.equals(nextItem)) {
                mFullAlphabet = mDisplayIndexes;
            } else {
                mFullAlphabet.add(mFullIndexes.get(mFullIndexes.size() - 1));
            }
        }
    }

    private void drawWithAnimation(Canvas canvas) {
        if (canvas == null) {
            HnLogger.info(LOG_TAG, "drawTextWithAnimation canvas is null");
            return;
        }

        if (mActiveIndexes == null || mContext == null) {
            return;
        }
        // While mAnimating is false each frame schedules the next one 5 ms later, driving the
        // reveal.
        if (!mAnimating) {
            invalidateDelayed(5);
        }
        updateLayoutMetrics(false);

        if (mPaint == null) {
            initPaint();
            if (mPaint == null) {
                return;
            }
        }
        Paint tmpPaint = mPaint;
        // The reveal uses the inactive resource colour, not a colour given through
        // setScrollerTextColor.
        tmpPaint.setColor(mContext.getResources().getColor(R.color.alpha_scroller_inactive_text));
        tmpPaint.setTextSize(mTextSize);

        if (mAnimStep <= mActiveIndexes.size()) {
            drawAllIndexes(canvas, tmpPaint);
        }
        updateCompactState();
        // With 4 entries the frames draw 0, 1, 2, 3 and then 4 entries; the last frame also draws
        // the selection and resets the animation fields.
        if (mAnimStep >= mActiveIndexes.size()) {
            int position = findCurrentIndex();
            if (position != NO_POSITION) {
                tmpPaint.setColor(mSelectedTextColor);
                tmpPaint.setTypeface(mMediumTypeface);
                drawIndexAt(canvas, tmpPaint, position, true);
            }
            mAnimating = false;
            mAnimStartTime = 0;
            mAnimStep = 0;
            return;
        }
        mAnimStep++;
        mAnimating = mAnimStep == mActiveIndexes.size();
    }

    /**
     * Skips null items and the literal "null"; when no star is included, the first star label is
     * removed.
     */
    private ArrayList<String> toIndexList(String[] indexes) {
        ArrayList<String> newIndexes = new ArrayList<String>();
        if (indexes == null) {
            return newIndexes;
        }
        for (String index : indexes) {
            if (index != null && !"null".equals(index)) {
                newIndexes.add(index);
            }
        }
        if (!mIncludeStar) {
            newIndexes.remove(STAR_INDEX_LABEL);
        }
        return newIndexes;
    }

    private void buildSectionIndexes(int groupStart) {
        // "#", the display entry after it, then A to Z; with a star included the star label goes
        // in front.
        List<String> indexes = Arrays.asList(new String[]{HASH_INDEX_KEY, mDisplayIndexes.get(groupStart + 1),
                "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S",
                "T", "U", "V", "W", "X", "Y", "Z"});
        mFullIndexes = indexes;
        if (mIncludeStar && indexes != null) {
            indexes.add(0, STAR_INDEX_LABEL);
        }
    }

    private void updateLayoutMetrics(boolean forceUpdate) {
        if (mRecyclerView == null || mContext == null) {
            return;
        }

        int totalWidth = mRecyclerView.getWidth();
        // Space between the two margins, capped at the height computed by calculateIndexCount.
        int availableHeight = mRecyclerView.getHeight() - mTotalWidth - mIndexerTopMargin;
        availableHeight = Math.min(availableHeight, mAlphaScrollViewAvailableHeight);

        // Spacing is recomputed when the text size is unset, on a forced update, or when it is
        // still zero. With 1120 pixels and 28 entries the row is 40, so text 30 leaves spacing 10;
        // an exact zero becomes one eighth of the text size.
        if (mTextSize == 0
                || forceUpdate
                || (mItemSpacing == 0 && mActiveIndexes != null)) {
            final float itemHeight = (float) availableHeight / mActiveIndexes.size();
            mTextSize = mContext.getResources().getDimensionPixelSize(R.dimen.magic_text_size_body3);
            mItemSpacing = itemHeight - mTextSize;
            mItemSpacing = (mItemSpacing == 0) ? mTextSize / 8.0F : mItemSpacing;
        }

        // Compute the x position needed for horizontally centering the text.
        final int builderX = totalWidth - mIndexerWidth;
        final int builderHalfWidth = mIndexerWidth / PAIR_SIZE;
        mIndexerHalfWidth = builderHalfWidth;
        if (mBoolUseRTLPadding) {
            mCenterX = builderHalfWidth + mOverlayEndMargin;
        } else {
            mCenterX = builderX + builderHalfWidth - mOverlayEndMargin;
        }
    }

    @Nullable
    private String getSectionLetterAt(int position) {
        // Returns null when there is no previous entry section or when that section is the last
        // one.
        if (mActiveIndexes == null || mSectionObjects == null || position < 0 || position >= mActiveIndexes.size()) {
            return null;
        }
        // Handle range for the bullet case
        int sectionIndex = NO_POSITION;
        Object sectionObject = null;
        // The first entry resolves to the first section; later entries resolve to the section
        // after the one matching the previous entry, so with active "A", bullet and sections "A",
        // "B", the bullet resolves to "B".
        if (position == 0) {
            sectionObject = mSectionObjects.size() > 0 ? mSectionObjects.get(0) : null;
        } else if (position - 1 <= mActiveIndexes.size() - 1) {
            String sectionLetter = mActiveIndexes.get(position - 1);
            sectionIndex = mSectionObjects.indexOf(sectionLetter);
            if (sectionIndex != NO_POSITION && sectionIndex + 1 <= mSectionObjects.size() - 1) {
                sectionObject = mSectionObjects.get(sectionIndex + 1);
            }
        }
        return sectionObject instanceof String ? (String) sectionObject : null;
    }

    /**
     * Stores the new width and height, then reloads the resource-driven state through
     * initDynamicProp.
     */
    private void onSizeChanged(int view, int h, int oldView, int oldh) {
        mAlphaScrollViewWidth = view;
        mAlphaScrollViewHeight = h;
        initDynamicProp(mContext);
    }

    private void drawIndexes(Canvas canvas) {
        if (canvas == null) {
            HnLogger.info(LOG_TAG, "draw canvas is null");
            return;
        }

        updateLayoutMetrics(false);
        if (mPaint == null) {
            initPaint();
            if (mPaint == null) {
                return;
            }
        }
        final Paint tmpPaint = mPaint;
        tmpPaint.setTextSize(mTextSize);
        tmpPaint.setTypeface(mRegularTypeface);
        // This colour is kept for stars and for every entry while the state is not active.
        tmpPaint.setColor(mState == STATE_ACTIVE ? mActiveTextColor : mInactiveTextColor);

        if (mActiveIndexes != null) {
            int count = mActiveIndexes.size();
            for (int i = 0; i < count; i++) {
                // In the active state each non-star entry shows whether it has a section:
                // available entries use the active colour, others the invalid colour.
                if (mState == STATE_ACTIVE && !STAR_INDEX_LABEL.equals(mActiveIndexes.get(i))) {
                    tmpPaint.setColor(isIncludeIndexer(mActiveIndexes.get(i), i)
                            ? mActiveTextColor : mInvalidTextColor);
                }
                drawIndexAt(canvas, tmpPaint, i, false);
            }
        }
        // Draw the current position indicators.
        updateCompactState();
        int position = findCurrentIndex();
        drawSelectedIndex(canvas, position, tmpPaint);
    }

    private void handleTouchEvent(@NonNull MotionEvent event) {
        if (mIndexerIsEmpty) {
            setState(STATE_IDLE);
            return;
        }
        // Reset the dismiss state based on action.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                cancelDismissOverlay();
                break;
            case MotionEvent.ACTION_UP:
                postDismissOverlay();
                break;
            case ACTION_MOVE_CODE:
                cancelDismissOverlay();
                break;
            case ACTION_CANCEL_CODE:
                postDismissOverlay();
                break;
            default:
                break;
        }
        mLastEvent = event;
        mLastAction = event.getAction();
        // Computed on every event, before any scrolling, so later steps and drawing use the entry
        // under the finger.
        mTouchedIndex = getIndexAtY(event.getY());
        if (mLastAction == MotionEvent.ACTION_DOWN) {
            mDownX = event.getX();
            mDownY = event.getY();
            setState(STATE_ACTIVE);
            // Touching the last entry of the display list when it has no section jumps to the end
            // of the list and skips the normal jump.
            if (scrollToBottomIfNeeded()) {
                return;
            }
            handleIndexTouch(event);
        } else if (mLastAction == ACTION_MOVE_CODE) {
            // Moves are ignored until the finger has travelled the touch slop from the down y;
            // after that every move is handled.
            if (Math.abs(event.getY() - mDownY) < mTouchSlop) {
                return;
            }
            if (scrollToBottomIfNeeded()) {
                return;
            }
            handleIndexTouch(event);
        } else {
            // Any other action finishes the touch.
            finishTouch(event);
        }
    }

    private void drawAllIndexes(Canvas canvas, Paint tmpPaint) {
        if (mActiveIndexes == null) {
            return;
        }
        // With 5 entries and step 2, top-first order draws entries 0 and 1, bottom-first draws 4
        // and 3.
        if (mReversedOrder) {
            for (int i = 0; i < mAnimStep; i++) {
                drawIndexAt(canvas, tmpPaint, i, false);
            }
        } else {
            int lastIndex = mActiveIndexes.size() - 1;
            int lowestIndex = mActiveIndexes.size() - mAnimStep;
            for (int i = lastIndex; i >= lowestIndex; i--) {
                drawIndexAt(canvas, tmpPaint, i, false);
            }
        }
    }

    private boolean scrollToBottomIfNeeded() {
        if (mLayoutManager == null || mAdapter == null || mActiveIndexes == null) {
            HnLogger.info(LOG_TAG, "evaluate: mLayoutManager or mAdapter or mAlphabetUsed is null");
            return false;
        }
        // Applies only while the display list is active and the touched last entry has no section;
        // the jump goes to the last adapter item, headers included.
        boolean isAvailableLetter = isIncludeIndexer(mActiveIndexes.get(mTouchedIndex), mTouchedIndex);
        if (mTouchedIndex == mActiveIndexes.size() - 1
                && mIndexListSwitched && !isAvailableLetter) {
            mLayoutManager.scrollToPosition(mAdapter.getItemCount() - 1);
            return true;
        }
        return false;
    }

    private void switchIndexList(boolean isReduced) {
        // true selects mFullIndexes, false mDisplayIndexes; section positions are rebuilt and the
        // spacing is forced to follow the new entry count before the animation starts.
        mActiveIndexes = isReduced ? mFullIndexes : mDisplayIndexes;
        mReversedOrder = !isReduced;
        populateIndexerArray(mSectionObjects);
        updateLayoutMetrics(true);
        mAnimStartTime = System.currentTimeMillis();
    }

    private void drawIndexAt(Canvas canvas, Paint tmpPaint, int pos, boolean isSelect) {
        // Star entries are drawn as drawables; everything else goes through drawLetterAt with the
        // caller's paint.
        if (mActiveIndexes != null && STAR_INDEX_LABEL.equals(mActiveIndexes.get(pos))) {
            drawStarAt(canvas, pos, isSelect);
        } else {
            drawLetterAt(canvas, tmpPaint, pos);
        }
    }

    private void drawStarAt(Canvas canvas, int pos, boolean isSelect) {
        if (mContext == null) {
            return;
        }
        // Top of the row; the star is a square with sides equal to the text size, placed below the
        // row gap and centred on mCenterX.
        float y = pos * (mTextSize + mItemSpacing) + mIndexerTopMargin;
        float height = mTextSize / PAIR_SIZE;
        Rect starRect = new Rect((int) (mCenterX - height), (int) (y + mItemSpacing),
                (int) (mCenterX + height), (int) (y + mItemSpacing + mTextSize));

        // The highlighted drawable is used only for the selected entry.
        Drawable starDrawable = mContext.getResources().getDrawable(
                isSelect ? R.drawable.ic_star_highlight : R.drawable.ic_star_normal, null);
        starDrawable.setBounds(starRect);
        starDrawable.draw(canvas);
    }

    void setTouchDownX(float x) {
        mDownX = x;
    }

    private void drawLetterAt(Canvas canvas, Paint tmpPaint, int pos) {
        if (mActiveIndexes == null) {
            return;
        }
        // 1.Recalculate the y-position of the letter and center it
        // 2.Draw the letter according to our paint settings.
        float y = (pos + 1) * (mTextSize + mItemSpacing) + mIndexerTopMargin
                - mTextBaselineShift;
        String letter = mActiveIndexes.get(pos).replace(HIDDEN_MARKER_CHAR, "");
        canvas.drawText(letter, mCenterX, y, tmpPaint);
    }

    private void drawSelectionBackground(Canvas canvas, int position, Paint tmpPaint) {
        // Compute the left/top/right/bottom of the background
        float myY = (position + 1) * (mTextSize + mItemSpacing) + mIndexerTopMargin;
        float mWidthAsSquare = (mSelectedBgSize - mTextSize) / PAIR_SIZE;
        float mLeft = mCenterX - mSelectedBgSize / 2.0F;
        float mTop = myY - mTextSize - mWidthAsSquare;
        float mRight = mCenterX + mTextSize / PAIR_SIZE + mWidthAsSquare;
        float mBottom = myY + mWidthAsSquare;
        RectF bgRect = new RectF(mLeft, mTop, mRight, mBottom);
        float mRadii = mSelectedBgRadius;
        canvas.drawRoundRect(bgRect, mRadii, mRadii, tmpPaint);
    }

    /**
     * Counts how many sections the bullet index at startIndex covers.
     *
     * @param startIndex position in the active indexes
     * @param index position of the current section
     * @param sections the section list
     * @return number of sections to advance
     */
    private int countSectionItems(int startIndex, int index, List<Object> sections) {
        // Always 1.
        int i = PAIR_SIZE / PAIR_SIZE;
        boolean isOk = mFullAlphabet != null && mActiveIndexes != null
                && BULLET_INDEX_KEY.equals(mActiveIndexes.get(startIndex)) && index <= sections.size() - 1;
        if (!isOk) {
            return i;
        }
        // A section missing from the full alphabet has position -1 and is therefore counted as
        // covered.
        while (index + i < sections.size() && startIndex >= 0) {
            if (startIndex + 1 < mActiveIndexes.size()
                    && (mFullAlphabet.indexOf(mActiveIndexes.get(startIndex + 1)) > mFullAlphabet.indexOf(sections
                    .get(index + i).toString()))) {
                i++;
            } else {
                break;
            }
        }
        return i;
    }

    private int getIndexAtY(float y) {
        if (mActiveIndexes == null) {
            return 0;
        }
        int indexCount = mActiveIndexes.size();
        // Mapped in proportion to the strip height. With view height 1200 and 100 pixels reserved
        // above and below, y 460 over 28 entries gives 360 / 1000 * 28 = 10.08, so entry 10. A y
        // above the strip gives 0 and one below it gives the last entry.
        final float indexerY = y - mIndexerTopMargin;
        if (indexerY < 0) {
            return 0;
        }
        final float totalIndexerHeight = mAlphaScrollViewHeight - mIndexerTopMargin - mTotalWidth;
        int index = (int) ((indexerY) / totalIndexerHeight * indexCount);
        if (index < 0) {
            return 0;
        } else {
            return Math.min(index, indexCount - 1);
        }
    }

    /**
     * Clear states after touch.
     *
     * @param event Touch event
     */
    private void finishTouch(MotionEvent event) {
        // clear touch down x when no more touch
        mDownX = -1;
        // Ends the touch: state goes idle, the strip is redrawn without the touch background, and
        // the listener gets the final letter with indexing false.
        mDownY = -1;
        setState(STATE_IDLE);
        invalidateIndexer();
        notifyIndexed(event, mCurrentLetter, false, true);
    }

    /**
     * Notify action to listener and vibrate according to localized Index.
     *
     * @param event Touch event
     * @param letter localized Index
     * @param indexing Whether the Index is active
     * @param scrollToEnd Whether the scroll is to the end of the list
     */
    private void notifyIndexed(MotionEvent event, String letter, boolean indexing, boolean scrollToEnd) {
        // A null or empty letter skips both the callback and the vibration.
        if (mListener != null && !TextUtils.isEmpty(letter)) {
            mListener.onIndexed(letter, indexing, scrollToEnd);
            vibrateOnChange(event, letter);
        }
    }

    /**
     * Notify vibrator to vibrate according to localized Index.
     *
     * @param event Touch event
     * @param currIndexChar localized Index
     */
    private void vibrateOnChange(MotionEvent event, String currIndexChar) {
        // Star labels never vibrate, and the same letter twice in a row vibrates only once.
        if (currIndexChar != null && !STAR_INDEX_LABEL.equals(currIndexChar)
                && mVibrateEnabled && !currIndexChar.equals(mLastVibratedLetter)) {
            vibrate(mRecyclerView, event);
            mLastVibratedLetter = currIndexChar;
        }
    }

    private void invalidateDelayed(long delay) {
        if (mRecyclerView != null) {
            // Posting the invalidate keeps the reveal animation running from inside onDrawOver.
            mRecyclerView.postInvalidateDelayed(delay);
        }
    }

    boolean isTouchInBounds(float x, float y) {
        // y is never checked; RTL accepts the open band 0 < x < width, LTR everything right of
        // view width minus strip width.
        if (mBoolUseRTLPadding) {
            // Check whether we're on the left
            return x > 0 && x < mIndexerWidth;
        } else {
            // Check whether we're on the right
            return x > mAlphaScrollViewWidth - mIndexerWidth;
        }
    }

    /**
     * Compare two index strings, also matching fullwidth letters.
     *
     * @param lowercase first string.
     * @param uppercase second string.
     * @return whether both strings match.
     */
    private boolean isMatchingLetter(String lowercase, String uppercase) {
        if (lowercase == null || uppercase == null) {
            HnLogger.info(LOG_TAG,
                    "equalsChar a==null : " + (lowercase == null) + ", b==null : " + (uppercase == null));
            return false;
        }
        // Strings of different lengths never match; equal strings match under the PRIMARY
        // collator.
        if (lowercase.length() != uppercase.length()) {
            return false;
        }
        // same char
        if (engCollator.equals(lowercase, uppercase)) {
            return true;
        }
        char itemA = lowercase.charAt(0);
        char itemB = uppercase.charAt(0);
        // Only the second argument's first char is checked as fullwidth, against the first
        // argument's first char; "C" and code 65315 match because 'A' + 2 is 'C'.
        if (itemB >= FULLWIDTH_A_CODE && itemB <= FULLWIDTH_RANGE_END) {
            // Fullwidth English Letters start at 0xFF21
            return itemA == 'A' + (itemB - FULLWIDTH_A_CODE);
        }
        return false;
    }

    /**
     * Ordinary entries match one letter; a bullet covers every full-alphabet letter strictly
     * between its neighbours. With active "#", "A", bullet, "F", the bullet at 2 accepts "C" but
     * not "A" or "F"; start stays -1 for the entry at position 1.
     */
    private boolean isInSectionRange(String letter, String charValue, int itemIndex) {
        if (mFullAlphabet == null || mActiveIndexes == null) {
            return isMatchingLetter(letter, charValue);
        }
        int start = INVALID_INDEX;
        int end = Integer.MAX_VALUE;

        if (!BULLET_INDEX_KEY.equals(letter)) { // case 1: checking an ordinary case
            return isMatchingLetter(letter, charValue);
        }
        // case 2: checking a bullet
        if (itemIndex < 0 || itemIndex >= mActiveIndexes.size()) {
            return isMatchingLetter(letter, charValue);
        }
        if (itemIndex - 1 > 0) {
            start = mFullAlphabet.indexOf(mActiveIndexes.get(itemIndex - 1));
        }

        if (itemIndex + 1 < mActiveIndexes.size()) {
            end = mFullAlphabet.indexOf(mActiveIndexes.get(itemIndex + 1));
        }

        int validate = mFullAlphabet.indexOf(charValue);

        return validate != -1 && validate > start && validate < end;
    }

    /**
     * Checks whether a section object is a decoy or unknown to the indexer.
     *
     * @param sectionObjItem String not null.
     * @return True means the section object should be skipped.
     */
    private boolean isUnknownEntry(String sectionObjItem) {
        // Ignore decoys so we move to the next item
        if (" ".equals(sectionObjItem) || "@".equals(sectionObjItem)) {
            // " " is the fallback from buildSectionList and "@" is the leading decoy skipped in
            // populateIndexerArray.
            return true;
        }
        // Anything not in the active list, bullets expanded, is also skipped.
        return !isKnownAlpha(sectionObjItem);
    }

    /**
     * Source retention, so the annotation is not kept in class files or at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    private @interface IndexerState {}
}
