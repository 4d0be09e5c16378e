/*
 * Inflates the subject toolbar layout and adds it as this layout's child, exposing its sub-tab
 * widget, search view, back button and inner container through getters for callers to configure.
 * Clipping is turned off on this container so its children may draw outside its bounds.
 */
package com.hihonor.tips.subject.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.hihonor.tips.common.widget.BackImageView;
import com.hihonor.tips.subject.R;
import com.hihonor.uikit.phone.hwsearchview.widget.HwSearchView;
import com.hihonor.uikit.phone.hwsubtab.widget.HwSubTabWidget;

public class SubjectSearchView extends LinearLayout {
    private static final String TAG = "SubjectSearchView";

    private BackImageView mBackImageView;

    private HwSubTabWidget mHwSubTabWidget;

    private LinearLayout mLayout;

    private HwSearchView mSearchView;

    public SubjectSearchView(@NonNull Context context) {
        super(context);
        init(context, null);
    }

    public SubjectSearchView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SubjectSearchView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Every constructor funnels into this method, so the toolbar is inflated exactly once per
     * instance.
     */
    private void init(Context context, AttributeSet attrs) {
        setClipChildren(false);
        setClipToPadding(false);
        // Inflated without attaching, which lets the view ids be looked up on the inflated view
        // before it is added as a child.
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_subject_head_toolbar, this, false);
        mHwSubTabWidget = view.findViewById(R.id.hnsubtab_widget);
        mSearchView = view.findViewById(R.id.fragment_subject_searchview);
        mBackImageView = view.findViewById(R.id.fragment_subject_back_btn);
        mLayout = view.findViewById(R.id.fragment_subject_relative);
        addView(view);
    }

    public ImageView backImageView() {
        return mBackImageView;
    }

    public LinearLayout getSearchLayout() {
        return mLayout;
    }

    public HwSearchView hwSearchView() {
        return mSearchView;
    }

    public HwSubTabWidget hwSubTabWidget() {
        return mHwSubTabWidget;
    }
}
