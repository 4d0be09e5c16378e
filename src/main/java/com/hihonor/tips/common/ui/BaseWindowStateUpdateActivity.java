package com.hihonor.tips.common.ui;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hihonor.tips.common.utils.ScreenUtils;

import java.util.Optional;

/**
 * Activity base that works out the window state (location, rotation, navigation bar) and tells
 * subclasses when it may have changed: on a size change of the root view, a multi-window change
 * and a configuration change.
 */
public abstract class BaseWindowStateUpdateActivity extends BaseSecureIntentActivity {
    /**
     * Receives a window state.
     */
    @FunctionalInterface
    public interface OnWindowStateCallback {
        void onWindowState(@NonNull WindowState windowState);
    }

    /**
     * The window state at one moment.
     */
    public static final class WindowState {
        private final WindowLocation windowLocation;

        private final ScreenRotation rotation;

        private final NavigationBarState navigationBar;

        public WindowState(WindowLocation windowLocation, ScreenRotation rotation, NavigationBarState navigationBar) {
            this.windowLocation = windowLocation;
            this.rotation = rotation;
            this.navigationBar = navigationBar;
        }

        public WindowLocation getWindowLocation() {
            return windowLocation;
        }

        public ScreenRotation getRotation() {
            return rotation;
        }

        public NavigationBarState getNavigationBar() {
            return navigationBar;
        }
    }

    /**
     * The view whose size changes trigger a window state update.
     */
    @NonNull
    protected abstract Optional<View> getRootView();

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // An empty Optional means no size-driven updates. Multi-window and configuration changes
        // still notify.
        getRootView().ifPresent(view -> view.addOnLayoutChangeListener(
                (OnLayoutSizeChangeListener) (v, width, height, oldWidth, oldHeight) -> {
                    // A move that keeps the size is ignored. The first layout from 0x0 counts as a
                    // change.
                    if (width != oldWidth || height != oldHeight) {
                        notifyWindowStateUpdate();
                    }
                }));
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode, Configuration newConfig) {
        super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig);
        // A single resize can notify from here, from onConfigurationChanged and from the layout
        // listener, so onWindowStateUpdate must tolerate repeated, identical states.
        notifyWindowStateUpdate();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        notifyWindowStateUpdate();
    }

    /**
     * Hands the current window state to the callback.
     */
    public void getCurrentWindowState(@NonNull OnWindowStateCallback callback) {
        // The callback runs synchronously, before this returns, with a freshly computed state.
        callback.onWindowState(buildWindowState());
    }

    /**
     * Works out the window state again and passes it to onWindowStateUpdate. A full-screen window
     * draws under the navigation bar (its views are padded instead); any smaller window does not.
     */
    protected void notifyWindowStateUpdate() {
        WindowState windowState = buildWindowState();
        WindowLocation location = windowState.getWindowLocation();
        // FLOAT, START, END and MAGIC_WINDOW leave immersion. FULL and FOLD_SCREEN_EXPAND enter
        // it.
        if (location.isFloat() || location.isInMultiWindow() || location.isMagicWindow()) {
            unImmersiveNavigationBar();
        } else {
            immersiveNavigationBar();
        }
        // The navigation bar flags are already applied when subclasses receive the state.
        onWindowStateUpdate(windowState);
    }

    protected void onWindowStateUpdate(@NonNull WindowState windowState) {
    }

    /**
     * Lets the content draw behind a transparent navigation bar.
     */
    protected void immersiveNavigationBar() {
        View decorView = getWindow().getDecorView();
        // OR keeps every other visibility flag the window already had.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /**
     * Keeps the content above the navigation bar.
     */
    protected void unImmersiveNavigationBar() {
        View decorView = getWindow().getDecorView();
        // Only HIDE_NAVIGATION is cleared. LAYOUT_STABLE set by immersiveNavigationBar stays on.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                & ~View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
    }

    private WindowState buildWindowState() {
        NavigationBarState navigationBar = new NavigationBarState(ScreenUtils.isNavigationBarShow(this),
                ScreenUtils.getNavigateHeight(this));
        return new WindowState(getWindowLocation(), ScreenRotation.from(ScreenUtils.getDisplayRotate(this)),
                navigationBar);
    }

    private WindowLocation getWindowLocation() {
        // Order matters: floating and magic windows are checked before multi-window, so a floating
        // window in multi-window mode still reports FLOAT.
        if (ScreenUtils.isFloatingMode(this)) {
            return WindowLocation.FLOAT;
        }
        if (ScreenUtils.isInMagicWindow(this)) {
            return WindowLocation.MAGIC_WINDOW;
        }
        if (isInMultiWindowMode()) {
            // The window that starts at the screen's top-left corner is the first half.
            int[] location = new int[2];
            getWindow().getDecorView().getLocationOnScreen(location);
            // Any other origin is END, for example a decor view at (540, 0) or (0, 1200).
            return location[0] == 0 && location[1] == 0 ? WindowLocation.START : WindowLocation.END;
        }
        // Fold-screen expansion is only reported for a window that is none of the above.
        return ScreenUtils.isExpandState() ? WindowLocation.FOLD_SCREEN_EXPAND : WindowLocation.FULL;
    }
}
