/*
 * Keeps a list of items for a RecyclerView and binds them to rows. Subclasses inflate each row in
 * onCreateView and fill it in convert, while this base class stores the data, sends change
 * notifications and routes row clicks to an optional listener. setData replaces the list and
 * addData appends to it, and getItem, getItemCount and onBindViewHolder all read that same list. A
 * context is taken from the fragment when one is given, otherwise from the constructor argument.
 */
package com.hihonor.tips.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.tips.base.utils.CollectionUtils;

import java.util.List;
import java.util.Optional;

/**
 * 适配器基类用于简化数据的管理和点击事件的处理
 */
public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    private static final int DEFAULT_ITEM_COUNT = 0;

    /**
     * Read only when a row is clicked, so a listener set or replaced after binding still receives
     * clicks from rows already on screen; null means clicks do nothing.
     */
    protected OnItemClickListener<? super T> onItemClickListener;

    /**
     * The single backing list; it is final and never null, so getItemCount always reports its size
     * and the default of 0 is never used.
     */
    private final List<T> entities = CollectionUtils.newArrayList();

    private Fragment fragment;

    private Context context;

    /**
     * param fragment
     */
    public BaseRecyclerViewAdapter(Fragment fragment) {
        super();
        this.fragment = fragment;
        if (fragment != null) {
            // Cached as a fallback, because getContext asks the fragment again first and uses this
            // value only when the fragment has no context.
            this.context = fragment.getContext();
        }
    }

    /**
     * constructed
     */
    public BaseRecyclerViewAdapter(Context context) {
        super();
        this.context = context;
    }

    /**
     * addData
     */
    public void addData(List<T> collection) {
        // Null or empty input sends no notification at all.
        if (CollectionUtils.isCollectionEmpty(collection)) {
            return;
        }
        // Example: 3 items plus 2 new inserts 3 and 4, then steps position 3 back to 2 and
        // refreshes a range of 3 from index 2.
        int position = entities.size();
        entities.addAll(collection);
        int size = entities.size();
        // The count of inserted rows is the size after adding minus the old size.
        notifyItemRangeInserted(position, size - position);
        if (position > 0) {
            position--;
        }
        notifyItemRangeChanged(position, size - position);
    }

    /**
     * clear
     */
    public void clear() {
        entities.clear();
        notifyDataSetChanged();
    }

    protected Optional<Context> getContext() {
        // The fragment's current context wins over the cached one; if the fragment is absent or
        // has no context, the cached value is returned, which may itself be empty.
        Optional<Context> fromFragment = Optional.ofNullable(fragment).map(Fragment::getContext);
        if (fromFragment.isPresent()) {
            return fromFragment;
        }
        return Optional.ofNullable(this.context);
    }

    /**
     * getData
     */
    @NonNull
    public List<T> getData() {
        // Returns the live backing list, so changes made through it bypass the adapter's
        // notifications.
        return entities;
    }

    public Fragment getFragment() {
        return fragment;
    }

    /**
     * getItem
     */
    protected Optional<T> getItem(int position) {
        // Negative and past-the-end positions both yield an empty Optional instead of throwing.
        if (position < 0) {
            return Optional.empty();
        }
        return Optional.of(entities)
                .filter(list -> position < list.size())
                .map(list -> list.get(position));
    }

    @Override
    public int getItemCount() {
        return Optional.of(entities)
                .map(List::size)
                .orElse(DEFAULT_ITEM_COUNT);
    }

    /**
     * isEmpty
     */
    public boolean isEmpty() {
        return entities.size() == 0;
    }

    /**
     * set data
     */
    public void setData(List<T> collection) {
        entities.clear();
        // Null is treated like an empty list, leaving the adapter empty after a full refresh.
        if (!CollectionUtils.isCollectionEmpty(collection)) {
            entities.addAll(collection);
        }
        notifyDataSetChanged();
    }

    /**
     * set item click listener
     *
     * @param onItemClickListener listener
     */
    public void setOnItemClickListener(OnItemClickListener<? super T> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * onBindViewHolder
     */
    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder viewHolder, int position) {
        // For a position with no item, the row is left untouched, including any click listener set
        // on an earlier bind.
        this.getItem(position).ifPresent(data -> {
            // The listener receives the item and the position captured at bind time, not re-read
            // at click time.
            viewHolder.itemView.setOnClickListener(v -> Optional.ofNullable(onItemClickListener)
                    .ifPresent(listener -> listener.onItemClick(data, position)));
            convert(viewHolder, data, position);
        });
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Uses the parent's context for inflation and ignores viewType, so every row is built by
        // the same onCreateView.
        View view = onCreateView(LayoutInflater.from(parent.getContext()), parent);
        return new BaseViewHolder(view);
    }

    /**
     * convert
     */
    public abstract void convert(@NonNull BaseViewHolder viewHolder, @NonNull T bean, int position);

    /**
     * onCreateView
     */
    protected abstract View onCreateView(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup container);

    /**
     * OnItemClickListener
     */
    public interface OnItemClickListener<T> {
        /**
         * onItemClick
         *
         * @param bean 参数
         * @param position position
         */
        void onItemClick(@NonNull T bean, int position);
    }
}
