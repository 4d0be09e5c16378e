/*
 * Shows the shortcut list for phones in a modal HwListPopupWindow that initImpl creates.
 * afterSetData sizes it once from the adapter's data, measuring each card title in the phone row
 * layout to get the widest row and the total height. The height is padded by a fixed dp amount and
 * capped at a share of the screen height that depends on orientation. The width is only the widest
 * row, with no extra offset. Click and dismiss events go to the base class's listeners, and isShow
 * follows the window's open state. initImpl must run before the methods that use the window
 * without a null check.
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
import log.Logger;

import java.util.Iterator;
import java.util.List;
import java.util.Optional;

/**
 * ShortcutViewPhoneImpl 目录的实现类
 */
public class ShortcutViewPhoneImpl extends AbstractShortcutView {
    /**
     * Extra vertical space in dp added to the sum of the row heights.
     */
    private static final float POPUP_LIST_VIEW_MARGIN_VERTICAL = 28f;
    /**
     * Largest share of the screen height the list may take in landscape.
     */
    private static final float LAND_PERCENTAGE = 0.56f;
    /**
     * Largest share of the screen height the list may take in portrait.
     */
    private static final float PORTRAIT_PERCENTAGE = 0.7f;
    private int menuWidth;
    private int menuHeight;
    private int listViewHeight;
    private HwListPopupWindow listPopupWindow;
    /**
     * Set after a non-empty list has been measured; afterSetData resizes the window only while it
     * is false.
     */
    private boolean isCalculated = false;

    public ShortcutViewPhoneImpl(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ShortcutViewPhoneImpl(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ShortcutViewPhoneImpl(@NonNull Context context) {
        super(context);
    }

    /**
     * One inflated row is reused to measure each title. Heights are summed and the maximum width
     * is kept, both added to the fields. Empty data returns with nothing changed and the flag
     * unset.
     */
    private void calculateMenuWidthAndHeight() {
        List<CardModel> dataList = shortCutAdapter.getDataList();
        if (CollectionUtils.isCollectionEmpty(dataList)) {
            return;
        }

        Iterator<CardModel> iterator = dataList.iterator();
        View menuView = LayoutInflater.from(context).inflate(R.layout.shortcut_list_item, this, false);
        HwTextView menuViewText = menuView.findViewById(R.id.shortcut_list_item_text);
        while (iterator.hasNext()) {
            CardModel contents = iterator.next();
            menuViewText.setText(contents.getTitle());
            // Passing 0 for both specs means UNSPECIFIED, so each row gets its natural size.
            menuView.measure(0, 0);
            menuHeight += menuView.getMeasuredHeight();
            if (menuWidth < menuView.getMeasuredWidth()) {
                menuWidth = menuView.getMeasuredWidth();
            }
        }
        menuHeight += DensityUtils.dpToPx(POPUP_LIST_VIEW_MARGIN_VERTICAL);
        isCalculated = true;
    }

    private void limitedListViewWidthAndHeight() {
        calculateMenuWidthAndHeight();
        // Zero means the data was empty, so the earlier listViewHeight is kept.
        if (menuHeight == 0) {
            Logger.log("limitedListViewWidthAndHeight no calculate");
            return;
        }
        int screenHeight = ScreenUtils.getScreenHeight(context);
        // Example: with a screen height of 1000 px in landscape, the cap is 560, so a 700 px menu
        // is cut to 560 and a 400 px menu stays 400.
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
        // If the data was empty, the current sizes are still applied and the flag stays false, so
        // the next call measures again.
        if (!isCalculated) {
            limitedListViewWidthAndHeight();
            listPopupWindow.setContentWidth(menuWidth);
            listPopupWindow.setHeight(listViewHeight);
        }
    }

    @Override
    public void closeShortCutView() {
        isShow = false;
        listPopupWindow.dismiss();
    }

    @Override
    protected void initImpl(@NonNull Context context) {
        listPopupWindow = new HwListPopupWindow(context);
        listPopupWindow.setAdapter(shortCutAdapter);
        listPopupWindow.setModal(true);
        // A click is forwarded only when a listener exists and the adapter returns a card for that
        // position.
        listPopupWindow.setOnItemClickListener(
                (view, view1, position, id) -> Optional.ofNullable(itemClickListener)
                        .ifPresent(listener -> shortCutAdapter.getCardModelByPos(position)
                                .ifPresent(cardModel -> listener.onItemClick(this, position, cardModel))));
        // Clears isShow on every dismissal, not only those from closeShortCutView.
        listPopupWindow.setOnDismissListener(() -> {
            isShow = false;
            Optional.ofNullable(dismissListener)
                    .ifPresent(PopupWindow.OnDismissListener::onDismiss);
        });
    }

    @Override
    public void setAnchorView(View anchorView) {
        // Does nothing before initImpl has created the window.
        Optional.ofNullable(listPopupWindow)
                .ifPresent(popupWindow -> popupWindow.setAnchorView(anchorView));
    }

    @Override
    public void setDropdownAnchorView(int dropDownGravity) {
        Optional.ofNullable(listPopupWindow)
                .ifPresent(popupWindow -> popupWindow.setDropDownGravity(dropDownGravity));
    }

    @Override
    public void showShortCutView() {
        isShow = true;
        listPopupWindow.show();
        // The list view is taken after show(). The selection is posted to run after layout, using
        // the adapter's highlighted row, or 0 without an adapter.
        Optional.ofNullable(listPopupWindow.getListView()).ifPresent(listView -> {
            listView.setDividerHeight(0);
            TalkBackUtils.sendViewFocused(listView);
            listView.post(() -> listView.setSelection(Optional.ofNullable(shortCutAdapter)
                    .map(ShortcutAdapter::getHighlightPosition).orElse(0)));
        });
        Optional.ofNullable(appearListener).ifPresent(AppearListener::onAppear);
    }

    @Override
    public void setDropdownBlurEnabled(boolean dropdownBlurEnabled) {
        if (listPopupWindow == null) {
            return;
        }
        listPopupWindow.setDropdownBlurEnabled(dropdownBlurEnabled);
    }
}
