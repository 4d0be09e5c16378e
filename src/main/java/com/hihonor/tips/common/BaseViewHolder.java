/*
 * Row holder that looks up child views by id and caches each result in a SparseArray keyed by that
 * id, so repeated lookups avoid searching the whole row again.
 */
package com.hihonor.tips.common;

import android.util.SparseArray;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 公共viewholder定义
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> mViewArray = new SparseArray<>();

    /**
     * 构造函数
     *
     * @param itemView view
     */
    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * getViewById
     */
    @SuppressWarnings("unchecked")
    public <V extends View> V getViewById(@IdRes int id) {
        View item = mViewArray.get(id);
        // A miss, including a cached null, searches itemView; a hit asks the cached view itself,
        // which returns that view because its id matches.
        if (item == null) {
            View target = itemView.findViewById(id);
            mViewArray.put(id, target);
            return (V) target;
        }
        View target = item.findViewById(id);
        return (V) target;
    }
}
