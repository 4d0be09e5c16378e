/*
 * Shows the shortcut list for tablets in a modal HwListPopupWindow. initImpl builds the window,
 * and afterSetData sizes it once from the adapter's data. Each card title is measured in a pad row
 * layout to find the widest row and the total height. Both are padded by fixed dp amounts, then
 * the height is capped at a share of the screen height that depends on orientation. The window's
 * click and dismiss callbacks go to the listeners held by the base class, and isShow tracks
 * whether the window is open. initImpl must run before afterSetData, closeShortCutView and
 * showShortCutView, because they use the window without a null check.
 */
package com.hihonor.tips.detail.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hihonor.tips.base.utils.CollectionUtils;
import com.hihonor.tips.base.utils.DensityUtils;
import com.hihonor.tips.common.model.CardModel;
import com.hihonor.tips.common.utils.ScreenUtils;
import com.hihonor.tips.common.utils.TalkBackUtils;
import com.hihonor.tips.detail.R;
import com.hihonor.tips.detail.adapter.ShortcutAdapter;
import com.hihonor.uikit.hwspinner.widget.HwListPopupWindow;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

import java.util.Iterator;
import java.util.List;
import java.util.Optional;

/**
 * ShortcutViewPadImpl 平板目录的实现类
 */
public class ShortcutViewPadImpl extends AbstractShortcutView {
    /**
     * Extra vertical space in dp added to the sum of the row heights.
     */
    private static final float POPUP_LIST_VIEW_MARGIN_VERTICAL = 28F;
    /**
     * Largest share of the screen height the list may take in landscape.
     */
    private static final float LAND_PERCENTAGE = 0.56F;
    /**
     * Largest share of the screen height the list may take in portrait.
     */
    private static final float PORTRAIT_PERCENTAGE = 0.7F;
    /**
     * Extra width in dp added to the widest measured row.
     */
    private static final int POPUP_WINDOW_WIDTH_OFFSET = 96;

    private HwListPopupWindow shortCutPopupWindow;
    private int menuWidth;
    private int menuHeight;
    private int listViewHeight;
    /**
     * Set after a non-empty list has been measured; while it is true, afterSetData skips resizing,
     * so later data keeps the first size.
     */
    private boolean isCalculated = false;

    /**
     * 构造方法
     *
     * @param context 上下文信息
     * @param attrs 属性集
     * @param defStyleAttr 样式資源
     */
    public ShortcutViewPadImpl(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 构造方法
     *
     * @param context 上下文信息
     * @param attrs 属性集
     */
    public ShortcutViewPadImpl(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 构造方法
     *
     * @param context 上下文信息
     */
    public ShortcutViewPadImpl(@NonNull Context context) {
        super(context);
    }

    /**
     * Sums the row heights and keeps the largest row width, reusing one inflated row for every
     * title. Empty data returns early and leaves the sizes and isCalculated as they were. The
     * results are added to the fields, so running this again would count them twice.
     */
    private void calculateMenuWidthAndHeight() {
        List<CardModel> dataList = shortCutAdapter.getDataList();
        if (CollectionUtils.isCollectionEmpty(dataList)) {
            return;
        }

        Iterator<CardModel> iterator = dataList.iterator();
        View menuView = LayoutInflater.from(context).inflate(R.layout.shortcut_list_pad_item, this, false);
        HwTextView menuViewText = menuView.findViewById(R.id.shortcut_list_item_text);
        while (iterator.hasNext()) {
            CardModel contents = iterator.next();
            menuViewText.setText(contents.getTitle());
            // Both specs of 0 mean UNSPECIFIED, so each row reports its natural size for its own
            // title.
            menuView.measure(0, 0);
            menuHeight += menuView.getMeasuredHeight();
            if (menuWidth < menuView.getMeasuredWidth()) {
                menuWidth = menuView.getMeasuredWidth();
            }
        }
        menuWidth += DensityUtils.dpToPx(POPUP_WINDOW_WIDTH_OFFSET);
        menuHeight += DensityUtils.dpToPx(POPUP_LIST_VIEW_MARGIN_VERTICAL);
        isCalculated = true;
    }

    private void limitedListViewWidthAndHeight() {
        calculateMenuWidthAndHeight();
        // A height of zero means nothing was measured, so listViewHeight keeps its earlier value.
        if (menuHeight == 0) {
            return;
        }
        int screenHeight = ScreenUtils.getScreenHeight(context);
        // Example: with a screen height of 2000 px in portrait, the cap is 1400, so a menu of 1600
        // becomes 1400 and a menu of 900 stays 900.
        if (ScreenUtils.isRotationPortrait(context)) {
            listViewHeight = menuHeight > screenHeight * PORTRAIT_PERCENTAGE
                    ? (int) (screenHeight * PORTRAIT_PERCENTAGE) : menuHeight;
        } else {
            listViewHeight = menuHeight > screenHeight * LAND_PERCENTAGE
                    ? (int) (screenHeight * LAND_PERCENTAGE) : menuHeight;
        }
    }

    @Override
    public void afterSetData() {
        super.afterSetData();
        // With empty data the flag stays false and the current sizes are still applied, so the
        // next call measures again.
        if (!isCalculated) {
            limitedListViewWidthAndHeight();
            shortCutPopupWindow.setContentWidth(menuWidth);
            shortCutPopupWindow.setHeight(listViewHeight);
        }
    }

    @Override
    public void closeShortCutView() {
        isShow = false;
        shortCutPopupWindow.dismiss();
    }

    @Override
    protected void initImpl(@NonNull Context context) {
        shortCutPopupWindow = new HwListPopupWindow(context);
        shortCutPopupWindow.setAdapter(shortCutAdapter);
        shortCutPopupWindow.setModal(true);
        // A click is passed on only when a listener is set and the adapter has a card at that
        // position.
        shortCutPopupWindow.setOnItemClickListener(
                (view, view1, position, id) -> Optional.ofNullable(itemClickListener)
                        .ifPresent(listener -> shortCutAdapter.getCardModelByPos(position)
                                .ifPresent(cardModel -> listener.onItemClick(this, position, cardModel))));
        // Clears isShow on every dismissal, including ones not started by closeShortCutView.
        shortCutPopupWindow.setOnDismissListener(() -> {
            isShow = false;
            Optional.ofNullable(dismissListener)
                    .ifPresent(PopupWindow.OnDismissListener::onDismiss);
        });
    }

    @Override
    public void setAnchorView(View anchorView) {
        // Does nothing until initImpl has created the window.
        Optional.ofNullable(shortCutPopupWindow)
                .ifPresent(popupWindow -> popupWindow.setAnchorView(anchorView));
    }

    @Override
    public void setDropdownAnchorView(int dropDownGravity) {
        Optional.ofNullable(shortCutPopupWindow)
                .ifPresent(popupWindow -> popupWindow.setDropDownGravity(dropDownGravity));
    }

    @Override
    public void showShortCutView() {
        isShow = true;
        shortCutPopupWindow.show();
        // The list view is read after show(). The selection is posted so it applies after layout,
        // jumping to the adapter's highlighted row, or to row 0 when there is no adapter.
        Optional.ofNullable(shortCutPopupWindow.getListView()).ifPresent(listView -> {
            listView.setDividerHeight(0);
            TalkBackUtils.sendViewFocused(listView);
            listView.post(() -> listView.setSelection(Optional.ofNullable(shortCutAdapter)
                    .map(ShortcutAdapter::getHighlightPosition).orElse(0)));
        });
        Optional.ofNullable(appearListener).ifPresent(AppearListener::onAppear);
    }

    @Override
    public void setDropdownBlurEnabled(boolean dropdownBlurEnabled) {
        if (shortCutPopupWindow == null) {
            return;
        }
        shortCutPopupWindow.setDropdownBlurEnabled(dropdownBlurEnabled);
    }
}
