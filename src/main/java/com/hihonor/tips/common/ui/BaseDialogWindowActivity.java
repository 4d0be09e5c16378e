/*
 * Hosts a dialog-style activity's content inside a shared frame layout and plays a cross-fade when
 * dark mode is switched. darkModeChange waits a short delay, captures the decor view as a bitmap,
 * caches it under the activity's class name and then switches the theme. The next time content is
 * set through joinContentView, initView finds that cached bitmap, lays it fully opaque over the
 * new content and fades it out. The cache entry is removed when the fade ends.
 */
package com.hihonor.tips.common.ui;

import android.animation.Animator;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.hihonor.tips.base.utils.ThreadPoolUtils;
import com.hihonor.tips.base.utils.ThrottleUtils;
import com.hihonor.tips.base.utils.ViewUtils;
import com.hihonor.tips.common.R;
import com.hihonor.tips.common.cache.BitmapCacheManger;
import com.hihonor.tips.common.utils.ThemeUtils;
import com.hihonor.tips.common.widget.AnimatorUtils;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;

import java.util.Optional;

/**
 *  弹出窗体基类
 *
 */
public abstract class BaseDialogWindowActivity extends BaseWindowStateUpdateActivity {
    /**
     * Delay handed to ThreadPoolUtils.executeDelayed before the screen is captured, so the capture
     * does not happen at the instant of the tap.
     */
    private static final int DARK_MODE_CHANGE_DELAYED = 0xDC;

    /**
     * Length of the fade that hides the captured snapshot.
     */
    private static final int DARK_MODE_CHANGE_DURATION = 1000;

    // 深色模式切换防快速点击的标识
    private static final int DARK_MODE_CHANGE_QUICK = 0x9988;

    private HwImageView ivDarkModeChangeTransition;

    protected FrameLayout baseView;


    /**
     * Cache key that darkModeChange writes and validateDarkModelChange reads and removes. Using
     * the runtime class name gives each subclass its own entry, so one dialog activity never shows
     * another's snapshot.
     */
    private String getBitmapCacheName() {
        return this.getClass().getName();
    }

    /**
     * 初始化方法
     */
    private void initView() {
        // Found in the base layout inflated by joinContentView, so this must run after that
        // inflation. It can be null, which validateDarkModelChange checks.
        ivDarkModeChangeTransition = findViewById(R.id.iv_darkModeChangeTransition);
        validateDarkModelChange();
    }

    /**
     * 深色模式切换过渡动画
     */
    private void validateDarkModelChange() {
        Optional<Bitmap> bitmapOptional = BitmapCacheManger.getInstance().getBitmap(getBitmapCacheName());
        // When no bitmap is cached, as on an ordinary launch, no overlay is shown.
        bitmapOptional.ifPresent(bitmapCache -> {
            if (ivDarkModeChangeTransition == null) {
                return;
            }
            ivDarkModeChangeTransition.setAlpha(1f);
            ivDarkModeChangeTransition.setVisibility(View.VISIBLE);
            ivDarkModeChangeTransition.setImageBitmap(bitmapCache);
            // The cache entry is dropped only once the fade finishes, not when it starts.
            AnimatorUtils.goneViewAlpha(ivDarkModeChangeTransition, DARK_MODE_CHANGE_DURATION,
                new AnimatorUtils.DefaultAnimatorListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        BitmapCacheManger.getInstance().removeBitmap(getBitmapCacheName());
                    }
                });
        });
    }

    /**
     * 深色模式切换
     */
    public void darkModeChange() {
        // 阻止快速重复点击
        if (ThrottleUtils.isRepeatedTap(DARK_MODE_CHANGE_QUICK)) {
            return;
        }
        ThreadPoolUtils.executeDelayed(() -> {
                    ViewUtils.captureView(getWindow().getDecorView(), bitmap -> {
                        // A failed capture stops here, before the theme switch, so the toggle does
                        // nothing at all.
                        if (bitmap == null) {
                            return;
                        }
                        BitmapCacheManger.getInstance().putBitmap(getBitmapCacheName(), bitmap);
                        // The snapshot is cached before the switch, so it is already stored when
                        // content is next set.
                        ThemeUtils.switchDarkMode(getBaseContext());
                    });
                }, DARK_MODE_CHANGE_DELAYED);
    }

    @NonNull
    @Override
    protected Optional<View> getRootView() {
        return Optional.ofNullable(baseView);
    }

    public void joinContentView(View view) {
        // Always inflates the shared base layout first. A null view leaves the container's own
        // children in place.
        super.setContentView(R.layout.activity_popup_dialog_base);
        baseView = findViewById(R.id.fl_base_content_container);
        if (view != null) {
            baseView.removeAllViews();
            baseView.addView(view);
        }
        View rootView = findViewById(android.R.id.content);
        ((ViewGroup) rootView).setBackgroundResource(R.color.magic_color_bg_cardview);
        // Must come last, because it looks up a view in the base layout inflated above.
        initView();
    }

    @Override
    public void setContentView(View view) {
        joinContentView(view);
    }

    @Override
    public void setContentView(int layoutId) {
        LayoutInflater inflater = getLayoutInflater();
        // Inflated without a parent, so the root's layout params are not applied, and then routed
        // through the same joinContentView path as a view.
        View content = inflater.inflate(layoutId, null, false);
        joinContentView(content);

    }

    /**
     * 对话框显示监听
     *
     * @param isShow 是否显示
     */
    protected void onBaseWindowDialogShowListener(boolean isShow) {
    }

}
