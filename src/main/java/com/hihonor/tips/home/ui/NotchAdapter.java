/*
 * Static helpers that fit home-screen views around a display notch and, for grids, to fold and pad
 * layouts. Each entry point returns without change when its view or window state is null, then
 * calls BaseScreenAdapterHelper to apply the notch adaptation. Some helpers then overwrite the
 * start padding with a base value plus ScreenUtils.getRingSize(). adaptRecyclerView can also
 * change the grid column count through updateSpanCount before asking the adapter to rebind.
 */
package com.hihonor.tips.home.ui;

import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.tips.base.utils.ViewUtils;
import com.hihonor.tips.common.ui.BaseScreenAdapterHelper;
import com.hihonor.tips.common.ui.BaseWindowStateUpdateActivity.WindowState;
import com.hihonor.tips.common.utils.ScreenUtils;
import com.hihonor.tips.common.utils.UiUtils;
import com.hihonor.tips.home.R;
import com.hihonor.tips.ui.banner.TipsBanner;
import com.hihonor.uikit.phone.hwrecyclerview.widget.HwRecyclerView;

import java.util.Optional;

class NotchAdapter {
    /**
     * The window state is only null-checked here and is not used for the banner adaptation.
     */
    static void adaptBannerNotch(@Nullable TipsBanner banner, @Nullable WindowState windowState) {
        if (banner == null || windowState == null) {
            return;
        }

        BaseScreenAdapterHelper.adaptNotch(banner);
    }

    static void adaptRecyclerView(@Nullable HwRecyclerView recyclerView, @Nullable WindowState windowState, Context context) {
        if (recyclerView == null || windowState == null) {
            return;
        }

        BaseScreenAdapterHelper.adaptNotch(recyclerView);
        if (ScreenUtils.isFoldScreenDevice() || ScreenUtils.isPad()) {
            updateSpanCount(recyclerView, windowState, context);
        }

        // Rebinds items so they pick up the new padding; on fold and pad devices updateSpanCount
        // has already notified once, so the adapter is notified twice.
        Optional.ofNullable(recyclerView.getAdapter()).ifPresent(RecyclerView.Adapter::notifyDataSetChanged);
    }

    static void applyNotchPadding(View target, WindowState windowState) {
        if (target == null || windowState == null) {
            return;
        }

        BaseScreenAdapterHelper.adaptNotch(target);
        // Overwrites whatever start padding adaptNotch set, with the max start padding plus the
        // ring size; for example, 24 and 8 give a start padding of 32.
        ViewUtils.setPaddingStart(target, UiUtils.getMaxPaddingStart(target.getContext()) + ScreenUtils.getRingSize());
    }

    static void applyDefaultNotchPadding(View target, WindowState windowState) {
        if (target == null || windowState == null) {
            return;
        }

        BaseScreenAdapterHelper.adaptNotchDefaultMaxPadding(target);
    }

    static void applyThemeNotchPadding(View target, WindowState windowState) {
        if (target == null || windowState == null) {
            return;
        }

        BaseScreenAdapterHelper.adaptNotch(target);
        // Reads the card padding from the current theme, passing 0 as the fallback, so a theme
        // without this attribute ends up with only the ring size as padding.
        final int defaultPadding = UiUtils.getThemeDimenAttr(
                target.getContext(),
                R.attr.hwtips_defaultLeftCardPadding,
                0
        );
        ViewUtils.setPaddingStart(target, defaultPadding + ScreenUtils.getRingSize());
    }

    private static void updateSpanCount(HwRecyclerView rv, WindowState windowState, Context context) {
        boolean isTwo = BaseScreenAdapterHelper.isFoldDoubleSpanCount(context, windowState)
                || BaseScreenAdapterHelper.isPadDoubleSpanCount(context, windowState);
        // Two columns when either the fold check or the pad check asks for a double span;
        // otherwise one column.
        int spanCount = isTwo ? 2 : 1;
        RecyclerView.LayoutManager layoutManager = rv.getLayoutManager();
        // Only a GridLayoutManager has a span count, so any other layout manager is left as it is.
        if (layoutManager instanceof GridLayoutManager) {
            ((GridLayoutManager) layoutManager).setSpanCount(spanCount);
        }
        Optional.ofNullable(rv.getAdapter()).ifPresent(RecyclerView.Adapter::notifyDataSetChanged);
    }
}
