/*
 * Hosts the top area of a blur pattern and, for some pattern types, animates the search box toward
 * the ceiling when it gains focus. The pattern type is read once from the hnBlurTopPatternType
 * attribute. bindViews looks up the child views by id and runs again after inflation and after
 * each setter, so cached references and the animation follow later changes. For types 1, 2, 4, 8
 * and 9 with the ceiling animation enabled, it wires focus and back-click listeners and builds an
 * HnSearchViewCeilingAnimation. Gaining focus plays the move animation and shows the mask. A click
 * on the back image or mask clears focus or, without focus, plays the back animation, which hides
 * the mask when it ends. Each focus change and click is also reported to the
 * HnSearchCeilingListener when one is set.
 */
package com.hihonor.uikit.hnblurtoppattern.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.SearchView;

import com.hihonor.uikit.hnblurbasepattern.widget.HnPatternHelper;
import com.hihonor.uikit.hnblurcontentinterface.widget.HnBlurTopPatternInterface;
import com.hihonor.uikit.hnblurcontentinterface.widget.HnSearchCeilingListener;
import com.hihonor.uikit.hnblurtoppattern.R;
import com.hihonor.uikit.hwresources.utils.HwWidgetCompat;

/**
 * Top layout of the blur pattern, with an optional search ceiling animation.
 *
 */
public class HnBlurTopPattern extends RelativeLayout implements HnBlurTopPatternInterface {
    private static final String TAG = "HnBlurTopPattern";

    /**
     * These values are compared against the pattern type attribute. Types 1, 2, 4, 8 and 9 allow
     * the search ceiling animation, types 7, 8 and 9 take their header from the sub-tab header
     * view, and type 4 also hands the sub-tab view to the animation.
     */
    private static final int TYPE_0 = 0;

    private static final int TYPE_1 = 1;

    private static final int TYPE_2 = 2;

    private static final int TYPE_3 = 3;

    private static final int TYPE_4 = 4;

    private static final int TYPE_5 = 5;

    private static final int TYPE_6 = 6;

    private static final int TYPE_7 = 7;

    private static final int TYPE_8 = 8;

    private static final int TYPE_9 = 9;

    /**
     * This is the default when the attribute is absent. It matches no type group, so the toolbar
     * stays the header and no ceiling animation is set up.
     */
    private static final int TYPE_INVALID = Integer.MIN_VALUE;

    private ImageView searchBackImage;

    private HnSearchViewCeilingAnimation searchAnimation;

    private HnSearchCeilingListener ceilingListener;

    private int patternType;

    private View searchView;

    private View maskLayout;

    private View subTabView;

    private ViewStub searchViewContainer;

    private View bindedView;

    private View headerView;

    /**
     * True only when enabled together with a non-null bound view. The listeners check it again
     * when each event arrives.
     */
    private boolean isCeilingAnimEnable = false;

    /**
     * HnBlurTopPattern
     *
     * @param context context
     */
    public HnBlurTopPattern(Context context) {
        this(context, null);
    }

    /**
     * HnBlurTopPattern
     *
     * @param context context
     * @param attrs attrs
     */
    public HnBlurTopPattern(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.hnBlurBasePatternStyle);
    }

    /**
     * HnBlurTopPattern
     *
     * @param context context
     * @param attrs attrs
     * @param defStyleAttr defStyleAttr
     */
    public HnBlurTopPattern(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The themed context supplies attribute values from the pattern's theme, while the view
        // itself is built with the caller's context.
        Context appliedContext = HwWidgetCompat.wrapContext(context, defStyleAttr, R.style.Theme_Magic_HnBlurBasePattern);
        readStyleAttributes(appliedContext, attrs, defStyleAttr);
    }

    /** Returns this widget's class name. */
    public String getHonorWidgetName() {
        return HnBlurTopPattern.class.getName();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children exist only once inflation finishes, so ids are resolved here rather than in the
        // constructor.
        bindViews();
    }

    @Override
    public View getSearchView() {
        return searchView;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // There is nothing to reposition until both the search view and its animation exist.
        if (searchView == null || searchAnimation == null) {
            HnPatternHelper.printDebugLog(TAG, "onConfigurationChanged: mSearchView=" + searchView
                    + ", mSearchAnimation=" + searchAnimation);
            return;
        }
        // Posted to the search view's queue, so the animation updates after this callback returns.
        searchView.post(new Runnable() {
            @Override
            public void run() {
                searchAnimation.onConfigurationChanged();
            }
        });
    }

    @Override
    public void setMaskLayout(View view) {
        // A null view keeps any earlier mask. Otherwise bindViews rebuilds the animation so that
        // it receives the new mask.
        if (view == null) {
            return;
        }
        maskLayout = view;
        bindViews();
    }

    /**
     * setSearchCeilingAnim
     *
     * @param isEnable isEnable
     * @param bindedView bindedView
     * @param ceilingListener ceilingListener
     */
    @Override
    public void setSearchCeilingAnim(boolean isEnable, View bindedView, HnSearchCeilingListener ceilingListener) {
        isCeilingAnimEnable = bindedView != null && isEnable;
        this.bindedView = bindedView;
        HnPatternHelper.printDebugLog(TAG, "isEnable =" + isEnable + ", bindedView=" + bindedView);
        // This runs before ceilingListener is stored. That order is harmless because the listeners
        // read the field only when an event arrives.
        bindViews();
        this.ceilingListener = ceilingListener;
    }

    @Override
    public void setSearchView(int searchId) {
        if (searchViewContainer == null) {
            HnPatternHelper.printDebugLog(TAG, "setSearchView: mSearchViewContainer is null");
            return;
        }
        // Making the stub visible inflates the given layout in its place. bindViews then looks up
        // the search view again and can build the animation for it.
        searchViewContainer.setLayoutResource(searchId);
        searchViewContainer.setVisibility(VISIBLE);
        requestLayout();
        bindViews();
    }

    private void readStyleAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HwBlurTopPattern);
        patternType = typedArray.getInteger(R.styleable.HwBlurTopPattern_hnBlurTopPatternType, TYPE_INVALID);
        typedArray.recycle();
    }

    private void bindViews() {
        searchBackImage = findViewById(R.id.blur_search_back_img);
        subTabView = findViewById(R.id.blur_hwsubtab);
        searchViewContainer = findViewById(R.id.blur_hwsearchview_placeholder);
        searchView = findViewById(R.id.blur_hwsearchview);
        headerView = findViewById(R.id.blur_toolbar);
        // Types 7, 8 and 9 use the sub-tab header instead of the toolbar as the header given to
        // the animation.
        if (hasHeaderType()) {
            headerView = findViewById(R.id.blur_hwsubtab_header);
        }

        HnPatternHelper.printDebugLog(TAG, "mIsCeilingAnimEnable =" + isCeilingAnimEnable);
        // The lookups above always run. Listeners and the animation are set up only for ceiling
        // types with the animation enabled, and each such call creates a new animation object.
        if (!hasSearchCeilingType() || !isCeilingAnimEnable) {
            return;
        }
        setupSearchListeners();
        initSearchAnimation();
    }

    private void setupSearchListeners() {
        if (searchView == null || searchBackImage == null) {
            HnPatternHelper.printDebugLog(TAG, "initSearchAnimation: mSearchView=" + searchView
                    + ", mSearchBack=" + searchBackImage);
            return;
        }
        // Both the androidx and the framework SearchView are handled. Any other view type gets no
        // focus listener, so only the back image and mask clicks reach the animation.
        if (searchView instanceof SearchView) {
            SearchView androidSearchView = (SearchView) searchView;
            androidSearchView.setOnQueryTextFocusChangeListener(searchFocusListener);
        }
        if (searchView instanceof android.widget.SearchView) {
            android.widget.SearchView androidSearchView = (android.widget.SearchView) searchView;
            androidSearchView.setOnQueryTextFocusChangeListener(searchFocusListener);
        }

        searchBackImage.setOnClickListener(searchBackClickListener);
    }

    private void initSearchAnimation() {
        if (searchView == null || searchBackImage == null || headerView == null) {
            HnPatternHelper.printDebugLog(TAG, "initSearchAnimation: mSearchView=" + searchView
                    + ", mSearchBack=" + searchBackImage + ", mHeaderView=" + headerView);
            return;
        }
        HnSearchViewCeilingAnimation.AnimationParams params = new HnSearchViewCeilingAnimation.AnimationParams(
                searchView, maskLayout, searchBackImage, bindedView);
        // Type 4 also passes the sub-tab view, so the animation can act on it along with the
        // header.
        if (patternType == TYPE_4) {
            searchAnimation = new HnSearchViewCeilingAnimation(headerView, subTabView, params);
        } else {
            searchAnimation = new HnSearchViewCeilingAnimation(headerView, params);
        }
        if (searchAnimation != null) {
            searchAnimation.setStatusWithoutMoveAnimator(false);
        }
    }

    private boolean hasSearchCeilingType() {
        return patternType == TYPE_1 || patternType == TYPE_2 || patternType == TYPE_4 ||
                patternType == TYPE_8 || patternType == TYPE_9;
    }

    private boolean hasHeaderType() {
        return patternType == TYPE_7 || patternType == TYPE_8 || patternType == TYPE_9;
    }

    private void startMoveAnimation() {
        if (searchAnimation == null) {
            HnPatternHelper.printDebugLog(TAG, "moveAnimation: mSearchAnimation is null");
            return;
        }
        // Called with true here and with false in startBackAnimation. A null animator means
        // nothing is played.
        Animator moveAnim = searchAnimation.getWholeMoveAnimator(true);
        if (moveAnim == null) {
            return;
        }

        moveAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (maskLayout == null) {
                    return;
                }
                // The mask appears when the move starts, so taps on it during and after the
                // animation reach maskClickListener.
                maskLayout.setVisibility(VISIBLE);
                maskLayout.setOnClickListener(maskClickListener);
            }
        });
        moveAnim.start();
    }

    private void startBackAnimation() {
        if (searchAnimation == null) {
            HnPatternHelper.printDebugLog(TAG, "backAnimation: mSearchAnimation is null");
            return;
        }
        Animator backAnim = searchAnimation.getWholeMoveAnimator(false);
        if (backAnim == null) {
            return;
        }

        backAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (maskLayout == null) {
                    return;
                }
                // The mask is hidden and its click listener removed only once the back animation
                // has ended.
                maskLayout.setVisibility(GONE);
                maskLayout.setOnClickListener(null);
            }
        });
        backAnim.start();
    }

    private View.OnFocusChangeListener searchFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, final boolean isFocus) {
            // The listener hears about every focus change, even when the ceiling animation is
            // disabled.
            if (ceilingListener != null) {
                ceilingListener.onFocusChange(view, isFocus);
            }
            // If the search view is not yet attached to a window, the animation is posted to run
            // later instead of now.
            if (searchView.isAttachedToWindow()) {
                playCeilingAnimation(isFocus);
                return;
            }
            searchView.post(new Runnable() {
                @Override
                public void run() {
                    playCeilingAnimation(isFocus);
                }
            });
        }

        private void playCeilingAnimation(boolean isFocus) {
            // Re-checked at event time, because setSearchCeilingAnim can disable the animation
            // after this listener was installed.
            if (!isCeilingAnimEnable) {
                HnPatternHelper.printDebugLog(TAG,
                    "playAnimator: mIsCeilingAnimEnable=" + isCeilingAnimEnable);
                return;
            }
            if (isFocus) {
                startMoveAnimation();
            } else {
                startBackAnimation();
            }
        }
    };

    private OnClickListener searchBackClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            if (searchView == null || !isCeilingAnimEnable) {
                HnPatternHelper.printDebugLog(TAG, "onClick: mSearchView is null or mIsCeilingAnimEnable="
                        + isCeilingAnimEnable);
                return;
            }
            // Clearing focus leads to the back animation through searchFocusListener. Without
            // focus, the back animation is started directly.
            if (searchView.hasFocus()) {
                searchView.clearFocus();
            } else {
                startBackAnimation();
            }

            if (ceilingListener != null) {
                ceilingListener.searchBackOnClick(view);
            }
        }
    };

    private OnClickListener maskClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            if (searchView == null || !isCeilingAnimEnable) {
                HnPatternHelper.printDebugLog(TAG, "onClick: mSearchView is null or mIsCeilingAnimEnable="
                        + isCeilingAnimEnable);
                return;
            }
            // Same handling as the back image, but the click is reported through
            // maskLayoutOnClick.
            if (searchView.hasFocus()) {
                searchView.clearFocus();
            } else {
                startBackAnimation();
            }

            if (ceilingListener != null) {
                ceilingListener.maskLayoutOnClick(view);
            }
        }
    };
}
