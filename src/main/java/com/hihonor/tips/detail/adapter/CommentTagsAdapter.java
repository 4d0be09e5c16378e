/*
 * Binds each CommentTagEntity to a check box chip and writes every toggle straight back into the
 * entity. The data list therefore holds the user's choices, and isAnyTagChecked reads them by
 * scanning it. After each toggle the optional listener receives the new any-checked result, which
 * hosts can use to decide whether a submit is allowed.
 */
package com.hihonor.tips.detail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;

import com.hihonor.tips.common.BaseRecyclerViewAdapter;
import com.hihonor.tips.common.BaseViewHolder;
import com.hihonor.tips.detail.R;
import com.hihonor.tips.detail.db.entity.CommentTagEntity;

/**
 * The comment tags as check chips; checking one marks its tag checked, and the listener hears
 * whether any tag is checked after each change.
 */
public class CommentTagsAdapter extends BaseRecyclerViewAdapter<CommentTagEntity> {
    private OnAnyTagCheckListener onAnyTagCheckListener;

    public CommentTagsAdapter(Context context) {
        super(context);
    }

    public void setOnAnyTagCheckListener(OnAnyTagCheckListener listener) {
        onAnyTagCheckListener = listener;
    }

    public boolean isAnyTagChecked() {
        // True as soon as one entity is checked; an empty list gives false.
        return getData().stream().anyMatch(CommentTagEntity::isCheck);
    }

    @Override
    public void convert(@NonNull BaseViewHolder viewHolder, @NonNull CommentTagEntity bean, int position) {
        CheckBox tag = viewHolder.getViewById(R.id.cb_comment_tag);
        // Detached before setChecked so that restoring the saved state on a recycled view does not
        // fire the previous row's listener and write into another entity.
        tag.setOnCheckedChangeListener(null);
        tag.setText(bean.getTagValue());
        tag.setChecked(bean.isCheck());
        tag.setOnCheckedChangeListener((view, isChecked) -> {
            bean.setCheck(isChecked);
            if (onAnyTagCheckListener != null) {
                // Rescans the whole list on every toggle. For example, unchecking the only checked
                // tag of three reports false.
                onAnyTagCheckListener.onAnyTagCheck(isAnyTagChecked());
            }
        });
    }

    @Override
    protected View onCreateView(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup container) {
        return layoutInflater.inflate(R.layout.item_comment_tag, container, false);
    }

    /**
     * Hears whether any tag is checked.
     */
    public interface OnAnyTagCheckListener {
        void onAnyTagCheck(boolean isAnyChecked);
    }
}
