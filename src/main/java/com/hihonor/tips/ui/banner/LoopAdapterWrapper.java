/*
 * Wraps another adapter so its items can repeat in an endless loop. When looping is on and there
 * is data, it reports Integer.MAX_VALUE items and folds each requested position back onto the
 * wrapped adapter's range with a modulo. Item ids, view types and binding all go through that
 * folding. View-holder creation, lifecycle callbacks, data observers and stable-id settings are
 * passed straight to the wrapped adapter. Each bound view is tagged so other code can read its
 * positions and holder from the view itself.
 */
package com.hihonor.tips.ui.banner;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Optional;

/**
 * Adapter Proxy, used to perform loop display
 *
 */
final class LoopAdapterWrapper<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    /**
     * The actual Adapter that users need to customize
     */
    private RecyclerView.Adapter<VH> wrapped;

    /**
     * Is infinite loop enabled
     */
    private boolean looping;

    LoopAdapterWrapper(RecyclerView.Adapter<VH> adapter) {
        this.wrapped = adapter;
    }

    /**
     * Convert position to the coordinates of the actual Adapter
     *
     * @param position Position in the loop Adapter
     * @return Real Adapter position
     */
    private int toRealPosition(int position) {
        // With 5 real items and looping on, position 12 maps to 12 % 5 = 2. When looping is off or
        // there are no items, the position is returned unchanged, which also avoids a modulo by
        // zero.
        int realCount = getRealItemCount();
        return looping && realCount != 0 ? position % realCount : position;
    }

    /**
     * Get the actual number of items, i.e. the number of datasets within the Adapter
     *
     * @return Real number of items
     */
    int getRealItemCount() {
        // A null wrapped adapter counts as zero items instead of failing here.
        return Optional.ofNullable(this.wrapped)
            .map(RecyclerView.Adapter::getItemCount)
            .orElse(0);
    }

    void setLooping(boolean looping) {
        this.looping = looping;
    }

    @Override
    public int getItemCount() {
        int realCount = getRealItemCount();
        if (!looping) {
            return realCount;
        }
        // Empty data stays empty even while looping, so the list never shows MAX_VALUE slots that
        // have nothing to map to.
        if (realCount == 0) {
            return 0;
        }
        // This very large count lets the list scroll practically without end; toRealPosition turns
        // every position in it back into a real index.
        return Integer.MAX_VALUE;
    }

    @Override
    public long getItemId(int position) {
        return wrapped.getItemId(toRealPosition(position));
    }

    @Override
    public int getItemViewType(int position) {
        return wrapped.getItemViewType(toRealPosition(position));
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        wrapped.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        // The real index is computed once and used both to bind the holder and to tag the view.
        int realPosition = toRealPosition(position);
        this.wrapped.onBindViewHolder(holder, realPosition);
        // The tags store the real index, the looped index and the holder on the item view, so code
        // holding only the view can recover all three.
        holder.itemView.setTag(R.id.Key_PageItemPositionReal, realPosition);
        holder.itemView.setTag(R.id.Key_PageItemPosition, position);
        holder.itemView.setTag(R.id.Key_PageViewHolder, holder);
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // This uses the wrapped adapter's public createViewHolder, which in RecyclerView records
        // the view type on the holder before calling its onCreateViewHolder.
        return wrapped.createViewHolder(parent, viewType);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        wrapped.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public boolean onFailedToRecycleView(@NonNull VH holder) {
        return wrapped.onFailedToRecycleView(holder);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull VH holder) {
        wrapped.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull VH holder) {
        wrapped.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onViewRecycled(@NonNull VH holder) {
        wrapped.onViewRecycled(holder);
    }

    @Override
    public void registerAdapterDataObserver(@NonNull RecyclerView.AdapterDataObserver adapterDataObserver) {
        // Observers are registered on the wrapped adapter, so its change notifications reach the
        // RecyclerView directly; the wrapper sends none of its own.
        wrapped.registerAdapterDataObserver(adapterDataObserver);
    }

    @Override
    public void setHasStableIds(boolean hasStableIds) {
        wrapped.setHasStableIds(hasStableIds);
    }

    @Override
    public void unregisterAdapterDataObserver(@NonNull RecyclerView.AdapterDataObserver adapterDataObserver) {
        wrapped.unregisterAdapterDataObserver(adapterDataObserver);
    }
}
