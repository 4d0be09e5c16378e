/*
 * Fragment base for index screens that asks its hosting BaseIndexActivity for the bottom bar
 * height on each resume and passes it to its own abstract hook.
 */
package com.hihonor.tips.common.ui;

import androidx.annotation.Nullable;

import com.hihonor.tips.common.BaseViewModel;

import java.util.Optional;
import java.util.function.IntConsumer;

public abstract class BaseIndexFragment<VM extends BaseViewModel> extends BaseFragment<VM> {
    protected Optional<BaseIndexActivity> getIndexActivity() {
        return getBaseActivity()
                .filter(a -> a instanceof BaseIndexActivity)
                .map(a -> (BaseIndexActivity) a);
    }

    protected void measureBottomBarSize(@Nullable IntConsumer consumer) {
        getIndexActivity()
                .ifPresent(a -> a.measureBottomBarSize(consumer));
    }

    abstract protected void onBottomBarSizeChangeListener(int newBottomBarSize);

    @Override
    public void onResume() {
        super.onResume();
        // Using the hook as consumer delivers the height to this fragment alone, even when it
        // equals the activity's last dispatched size.
        measureBottomBarSize(this::onBottomBarSizeChangeListener);
    }
}
