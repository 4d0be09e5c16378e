/*
 * Stand-in for the maker's UI-library HeaderRecyclerView (com.hihonor.uikit.hwrecyclerview): a list
 * whose adapter is wrapped in a HeaderRecyclerAdapter that shows header views before the items.
 */
package com.hihonor.uikit.hwrecyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class HeaderRecyclerView extends HwRecyclerView {
    private final List<View> headerViews = new ArrayList<>();

    public HeaderRecyclerView(@NonNull Context context) {
        super(context);
    }

    public HeaderRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Adds a header; it shows once an adapter is set (set the adapter after the headers). */
    public void addHeaderView(View view) {
        headerViews.add(view);
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        super.setAdapter(adapter == null || headerViews.isEmpty() ? adapter
            : new HeaderRecyclerAdapter(headerViews, adapter));
    }

    /**
     * Shows the header views first, then the wrapped adapter's items.
     */
    public static class HeaderRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private static final int HEADER_TYPE_BASE = Integer.MIN_VALUE;

        private final List<View> headers;

        private final RecyclerView.Adapter wrapped;

        public HeaderRecyclerAdapter(List<View> headers, RecyclerView.Adapter wrapped) {
            this.headers = headers;
            this.wrapped = wrapped;
        }

        public RecyclerView.Adapter getWrappedAdapter() {
            return wrapped;
        }

        public int getHeadersCount() {
            return headers.size();
        }

        @Override
        public int getItemCount() {
            return headers.size() + wrapped.getItemCount();
        }

        @Override
        public int getItemViewType(int position) {
            return position < headers.size() ? HEADER_TYPE_BASE + position
                : wrapped.getItemViewType(position - headers.size());
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            int header = viewType - HEADER_TYPE_BASE;
            if (header >= 0 && header < headers.size()) {
                return new RecyclerView.ViewHolder(headers.get(header)) { };
            }
            return wrapped.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (position >= headers.size()) {
                wrapped.onBindViewHolder(holder, position - headers.size());
            }
        }
    }
}
