/*
 * Base for index screens that host a bottom navigation bar and pass its height on to their
 * fragments. A bound bar reports layout height changes to a private dispatcher. The dispatcher
 * drops a height equal to the last one seen, pushes a new value to every BaseIndexFragment in the
 * support fragment manager, then calls this activity's own hook. measureBottomBarSize reads the
 * current height on demand and hands it either straight to a consumer or through that same
 * dispatcher.
 */
package com.hihonor.tips.common.ui;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.hihonor.tips.common.BaseViewModel;
import com.hihonor.tips.common.BottomNavigationCallback;
import com.hihonor.tips.common.widget.OnOpenSearchListener;
import com.hihonor.uikit.hwbottomnavigationview.widget.HwBottomNavigationView;

import java.util.function.IntConsumer;

import log.Logger;

public abstract class BaseIndexActivity<VM extends BaseViewModel> extends BaseActivity<VM> implements OnOpenSearchListener {
    /**
     * Last height dispatched; because it starts at 0, a first report of 0 is dropped as unchanged.
     */
    private int lastBottomBarSize = 0;

    protected BottomNavigationCallback mBottomNavigationCallback;

    private void onBottomBarSizeChangeListenerImp(int newBottomBarSize) {
        if (newBottomBarSize == lastBottomBarSize) {
            return;
        }
        // Only fragments held directly by the activity's fragment manager are reached; child
        // fragments nested inside them are not.
        getSupportFragmentManager()
                .getFragments()
                .stream()
                .filter(fragment -> fragment instanceof BaseIndexFragment)
                .map(fragment -> (BaseIndexFragment) fragment)
                .forEach(fragment -> fragment.onBottomBarSizeChangeListener(newBottomBarSize));
        onBottomBarSizeChangeListener(newBottomBarSize);
        // Stored only after every listener has been told, so the next repeat check compares
        // against the size actually dispatched.
        lastBottomBarSize = newBottomBarSize;
    }

    private HwBottomNavigationView bottomNavigationView;

    protected void bindHwBottomNavigationView(HwBottomNavigationView view) {
        if (view == null) {
            return;
        }
        // 底部导航条尺寸变化监听器
        view.addOnLayoutChangeListener((OnLayoutSizeChangeListener) (v, width, height, oldWidth, oldHeight) -> onBottomBarSizeChangeListenerImp(height));
        bottomNavigationView = view;
    }

    public void measureBottomBarSize(@Nullable IntConsumer consumer) {
        if (bottomNavigationView == null) {
            if (consumer != null) {
                consumer.accept(0);
                return;
            }
            onBottomBarSizeChangeListenerImp(0);
            return;
        }
        // Reads 0 if the bar has not been through a measure pass yet.
        int measuredHeight = bottomNavigationView.getMeasuredHeight();
        Logger.i("measureBottomBarSize size=" + measuredHeight);
        // A consumer gets the value directly, bypassing the repeat check and leaving
        // lastBottomBarSize and the fragments untouched.
        if (consumer != null) {
            consumer.accept(measuredHeight);
            return;
        }
        onBottomBarSizeChangeListenerImp(measuredHeight);
    }

    protected void onBottomBarSizeChangeListener(int newBottomBarSize) {
    }

    // 搜索框显示状态变化回调
    public void onSearchShowing(boolean isShowing) {
    }

    // 更新网络按钮状态
    public void updateNetBtnStatus(boolean isEnable) {
    }

    // 动画进行时回调
    @Override
    public void onAnimatorProgress(float progress) {
    }

    // 设置底部Navigation回调
    public void setBottomNavigationCallback(BottomNavigationCallback callback) {
        this.mBottomNavigationCallback = callback;
    }
}
