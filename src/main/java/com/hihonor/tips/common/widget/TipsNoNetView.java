package com.hihonor.tips.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hihonor.tips.common.R;

/**
 * The no-network notice: a message and a button to the network settings.
 */
public class TipsNoNetView extends FrameLayout {
    private final View tipsContainer;

    private final View networkBtContainer;

    public TipsNoNetView(@NonNull Context context) {
        this(context, null);
    }

    public TipsNoNetView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_tips_no_net, this, true);
        tipsContainer = findViewById(R.id.ll_tips_container);
        networkBtContainer = findViewById(R.id.ll_network_bt);
    }

    public void setNetworkBtnClickListener(View.OnClickListener listener) {
        findViewById(R.id.btn_setting_network).setOnClickListener(listener);
    }

    public View getTipsContainer() {
        return tipsContainer;
    }

    public View getNetworkBtContainer() {
        return networkBtContainer;
    }

    public void setInVisible() {
        setVisibility(INVISIBLE);
    }
}
