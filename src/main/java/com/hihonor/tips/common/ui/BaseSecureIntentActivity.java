/*
 * Activity base that keeps its intent wrapped in SafeIntent. setIntent wraps any plain intent
 * before storing it, and both onCreate and onNewIntent send incoming intents through it. getIntent
 * returns the stored SafeIntent, or else clears the selector and returns a new wrapper.
 */
package com.hihonor.tips.common.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.hihonor.secure.android.common.intent.SafeIntent;

public abstract class BaseSecureIntentActivity extends FragmentActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // 在super.onCreate之前将intent包装为SafeIntent
        setIntent(super.getIntent());
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        SafeIntent safeIntent = new SafeIntent(intent);
        setIntent(safeIntent);
        super.onNewIntent(safeIntent);
    }

    @Override
    public void setIntent(Intent newIntent) {
        if (newIntent instanceof SafeIntent) {
            super.setIntent(newIntent);
        } else {
            super.setIntent(new SafeIntent(newIntent));
        }
    }

    @NonNull
    @Override
    public SafeIntent getIntent() {
        Intent intent = super.getIntent();
        if (intent instanceof SafeIntent) {
            return (SafeIntent) intent;
        } else {
            // 清除selector后包装为SafeIntent
            intent.setSelector(null);
            return new SafeIntent(intent);
        }
    }
}
