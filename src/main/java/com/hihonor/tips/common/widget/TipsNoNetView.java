/*
 * Inflates the no-network layout into itself and keeps two of its containers for callers; clicks
 * on the settings button go through onNetworkBtnClick.
 */
package com.hihonor.tips.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hihonor.tips.common.R;
import com.hihonor.tips.common.router.TipsRouter;

/**
 * The no-network notice with its settings button; without a listener of its own the button opens
 * the Wi-Fi settings.
 */
public class TipsNoNetView extends FrameLayout {
    private final View tipsContainer;

    private final View networkBtContainer;

    private View.OnClickListener networkBtnClickListener;

    public TipsNoNetView(@NonNull Context context) {
        this(context, null);
    }

    public TipsNoNetView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Passing attachToRoot true puts the views under this FrameLayout, so the findViewById
        // calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.view_tips_no_net, this, true);
        tipsContainer = findViewById(R.id.ll_tips_container);
        networkBtContainer = findViewById(R.id.ll_network_bt);
        // Binds a method reference rather than the stored listener, so a listener set later takes
        // effect without rebinding.
        findViewById(R.id.btn_setting_network).setOnClickListener(this::onNetworkBtnClick);
    }

    public void setNetworkBtnClickListener(View.OnClickListener listener) {
        networkBtnClickListener = listener;
    }

    public View getTipsContainer() {
        return tipsContainer;
    }

    public View getNetworkBtContainer() {
        return networkBtContainer;
    }

    /**
     * INVISIBLE keeps the view's space in the layout, unlike GONE.
     */
    public void setInVisible() {
        setVisibility(INVISIBLE);
    }

    private void onNetworkBtnClick(View view) {
        // A null listener, including one cleared by passing null, falls through to the Wi-Fi
        // settings.
        if (networkBtnClickListener != null) {
            networkBtnClickListener.onClick(view);
        } else {
            TipsRouter.getInstance().jumpWifiSetting(getContext());
        }
    }
}
