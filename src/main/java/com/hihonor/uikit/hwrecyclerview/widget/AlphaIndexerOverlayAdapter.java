/*
 * Fills a small list of family-name entries shown over an alphabetical indexer list, and turns a
 * tap on an entry into a scroll of that indexer list to the entry's stored position. setArrayList
 * copies the entries and refreshes the list. onCreateViewHolder inflates each row and tags it with
 * a FamilyNameViewCache, which onBindViewHolder and the click handler later read back from the
 * row's tag. setFamilyRecyclerView installs the click handling, and setFamilyNameClickListener and
 * setAlphaSectionIndexer supply the indexer list and its section data; without both of these, taps
 * do nothing.
 */
package com.hihonor.uikit.hwrecyclerview.widget;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.uikit.hnlogger.widget.HnLogger;
import com.hihonor.uikit.hwrecyclerview.R;

import java.util.ArrayList;

/**
 * 快速联系人提示界面的适配器
 */
public class AlphaIndexerOverlayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "AlphaIndexerOverlayAdapter";

    private final Context mContext;

    /**
     * setArrayList refills this list in place with copies of the caller's entries, so later edits
     * to the caller's list are not seen until it is passed again.
     */
    private ArrayList<FamilyNameInfo> mFamilyNames = new ArrayList<>();

    private final LayoutInflater mInflater;

    private HwRecyclerView mFamilyRecyclerView;

    private HwAlphaIndexerRecyclerView mIndexerRecyclerView;

    private HwAlphaSectionIndexer mSectionIndexer;

    public AlphaIndexerOverlayAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
    }

    /**
     * An out-of-range position returns a blank entry with position -1 rather than null, so a stale
     * position binds empty text instead of throwing.
     */
    private FamilyNameInfo getItem(int position) {
        if ((mFamilyNames != null) && (position >= 0) && (position < mFamilyNames.size())) {
            return mFamilyNames.get(position);
        }
        HnLogger.error(TAG, "getItem mArrayList is null or position is invalid");
        return new FamilyNameInfo();
    }

    @Override
    public int getItemCount() {
        return mFamilyNames != null ? mFamilyNames.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if (!(viewHolder instanceof FamilyNameHolder)) {
            HnLogger.error(TAG, "holder is not FamilyNameHolder");
            return;
        }
        View itemView = ((FamilyNameHolder) viewHolder).itemView;
        Resources res = mContext.getResources();
        // Every row gets the same fixed height. Only the first row also gets a bottom padding,
        // which shrinks its content area by that margin. Other rows reset their padding to zero
        // because holders are reused.
        int height = res.getDimensionPixelOffset(R.dimen.alphaScroller_overlay_height);
        ViewGroup.LayoutParams lp = itemView.getLayoutParams();
        if (position == 0) {
            int margin = res.getDimensionPixelOffset(R.dimen.alpha_overlay_section_margin_bottom);
            lp.height = height;
            itemView.setLayoutParams(lp);
            itemView.setPadding(0, 0, 0, margin);
        } else {
            lp.height = height;
            itemView.setLayoutParams(lp);
            itemView.setPadding(0, 0, 0, 0);
        }
        // The cache is the tag set in onCreateViewHolder; a row without it keeps whatever text it
        // last showed.
        Object tag = itemView.getTag();
        FamilyNameViewCache cache = null;
        if (tag instanceof FamilyNameViewCache) {
            cache = (FamilyNameViewCache) tag;
        }
        FamilyNameInfo item = getItem(position);
        if (item != null && cache != null) {
            cache.getFamilyNameTextView().setText(item.getFamilyNameText());
            // The cached position is the entry's target row in the indexer list, not its row index
            // in this adapter.
            cache.setPosition(item.getPosition());
        }
        itemView.setClickable(false);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = mInflater.inflate(R.layout.familyname_list_item, parent, false);
        itemView.setTag(new FamilyNameViewCache(itemView));
        return new FamilyNameHolder(itemView);
    }

    public void setAlphaSectionIndexer(HwAlphaSectionIndexer alphaSectionIndexer) {
        this.mSectionIndexer = alphaSectionIndexer;
    }

    /**
     * Clears and refills the existing list instead of keeping the caller's list, then rebinds
     * every row; passing null leaves the list empty.
     */
    public void setArrayList(ArrayList<FamilyNameInfo> arrayList) {
        if (mFamilyNames == null) {
            mFamilyNames = new ArrayList<>();
        } else {
            mFamilyNames.clear();
        }
        if (arrayList != null) {
            mFamilyNames.addAll(arrayList);
        }
        notifyDataSetChanged();
    }

    public void setFamilyNameClickListener(HwAlphaIndexerRecyclerView recyclerView) {
        this.mIndexerRecyclerView = recyclerView;
    }

    public void setFamilyRecyclerView(HwRecyclerView familyrecyclerView) {
        this.mFamilyRecyclerView = familyrecyclerView;
        if (this.mFamilyRecyclerView != null) {
            // Taps are reported by the family-name list itself, so this adapter only reacts once
            // it has been given that list. Passing null keeps the old list's listener and only
            // drops the reference.
            this.mFamilyRecyclerView.setOnItemClickListener((view, position, id) ->
                    AlphaIndexerOverlayAdapter.this.handleItemClick(view, position, id));
        }
    }

    /**
     * Scrolls the indexer list so the tapped entry's target row appears at its top, moved below
     * the pinned header when that header would cover it. Nothing happens without a view cache, the
     * indexer list or its section data, and the method always returns false.
     */
    private boolean handleItemClick(View view, int position, long id) {
        Object tag = view.getTag();
        FamilyNameViewCache familyNameInfo = null;
        if (tag instanceof FamilyNameViewCache) {
            familyNameInfo = (FamilyNameViewCache) tag;
        }
        FamilyNameInfo item = getItem(position);
        if ((item == null) || (familyNameInfo == null)
                || (this.mContext == null) || (this.mIndexerRecyclerView == null)) {
            return false;
        }
        if ((this.mSectionIndexer != null) && (this.mSectionIndexer.getIndexer() != null)) {
            // The header counts as not covering the target when the target starts its own section
            // or when the pinned header is hidden.
            boolean isShowHeader = (this.mSectionIndexer.getIndexer()
                    .isFirstItemInSection(item.getPosition()))
                    || (this.mIndexerRecyclerView.isPinnedHeaderHide());
            // Worked example: with top padding 40 and header height 60, a mid-section target gives
            // -40 + 60 = 20, while a target that opens a section gives -40.
            int offset = -this.mIndexerRecyclerView.getPaddingTop()
                    + (isShowHeader ? 0 : mContext.getResources()
                    .getDimensionPixelOffset(R.dimen.alpha_header_view_height));
            if (this.mIndexerRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayoutManager =
                        (LinearLayoutManager) this.mIndexerRecyclerView.getLayoutManager();
                // In blur pattern the padding term is cancelled, so the offsets in the example
                // above become 60 and 0.
                if (this.mIndexerRecyclerView.isUseForBlurPattern()) {
                    offset += this.mIndexerRecyclerView.getPaddingTop();
                }
                linearLayoutManager.scrollToPositionWithOffset(item.getPosition(), offset);
            }
            // GridLayoutManager extends LinearLayoutManager, so a grid first takes the offset
            // scroll above and then also gets scrollGridToPosition.
            if (this.mIndexerRecyclerView.getLayoutManager() instanceof GridLayoutManager) {
                this.mIndexerRecyclerView.scrollGridToPosition(item.getPosition());
            }
        }
        return false;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class FamilyNameHolder extends RecyclerView.ViewHolder {
        FamilyNameHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * 联系人信息类
     */
    public static class FamilyNameInfo {
        private String mFamilyNameText;

        /**
         * Target row in the indexer list; it is -1 in the default entry.
         */
        private int mPosition;

        /**
         * 构造函数
         */
        public FamilyNameInfo() {
            this("", -1);
        }

        public String getFamilyNameText() {
            return mFamilyNameText;
        }

        public int getPosition() {
            return mPosition;
        }

        /**
         * 构造函数
         *
         * @param familyName 联系人姓名
         * @param position   联系人position
         */
        public FamilyNameInfo(String familyName, int position) {
            this.mFamilyNameText = familyName;
            this.mPosition = position;
        }
    }

    /**
     * 快速联系人提示界面的条目类
     */
    public static class FamilyNameViewCache {
        private final TextView mFamilyNameTextView;

        private int mPosition;

        /**
         * 构造方法
         *
         * @param itemView 条目view
         */
        public FamilyNameViewCache(@NonNull View itemView) {
            mFamilyNameTextView = itemView.findViewById(R.id.familyname_list_item);
        }

        public TextView getFamilyNameTextView() {
            return mFamilyNameTextView;
        }

        public int getPosition() {
            return mPosition;
        }

        public void setPosition(int position) {
            this.mPosition = position;
        }
    }
}
