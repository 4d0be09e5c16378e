/*
 * Binds group cards into a list or grid and reads the column count from the hosting RecyclerView's
 * GridLayoutManager. The base adapter's binding leads to convert, which fills in the icon, title
 * and, for the new style only, the capped count, subtitle, update badge and dividers. The
 * overridden onBindViewHolder then sets the margins and the top, middle or bottom card background,
 * based on the span count and the row index. Missing titles, subtitles and icons fall back to
 * GroupMenuTiles lookups by position. oldStyle picks the older layout and stops binding after the
 * title.
 */
package app.home.cards;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.hihonor.tips.base.utils.DensityUtils;
import com.hihonor.tips.base.utils.StringUtils;
import com.hihonor.tips.base.utils.ViewUtils;
import com.hihonor.tips.common.BaseRecyclerViewAdapter;
import com.hihonor.tips.common.BaseViewHolder;
import com.hihonor.tips.common.model.GroupModel;
import com.hihonor.tips.common.utils.LanguageMapUtils;
import com.hihonor.tips.home.R;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwrecyclerview.widget.HwRecyclerView;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

import log.Logger;

public class GroupCardAdapter extends BaseRecyclerViewAdapter<GroupModel> {
    /**
     * dp sizes are turned into pixels once, when the class loads, so they follow the density in
     * effect at that time.
     */
    private static final int largeSpacing = DensityUtils.dpToPx(48.0F);

    private static final int mediumSpacing = DensityUtils.dpToPx(24.0F);

    private static final int dividerHeight = DensityUtils.dpToPx(1.0F);

    private HwRecyclerView recyclerView;

    private boolean oldStyle;

    private int paddingTop;

    private int paddingBottom;

    private int paddingEnd;

    private int paddingStart;

    /**
     * If resources is null, the constructor returns early: oldStyle stays false and every padding
     * stays 0. The dimension values are cast to int, which drops fractional pixels.
     */
    public GroupCardAdapter(Fragment fragment, HwRecyclerView recyclerView, boolean oldStyle) {
        super(fragment);
        this.recyclerView = recyclerView;
        Resources resources = this.recyclerView.getContext().getResources();
        if (resources == null) {
            return;
        }

        this.oldStyle = oldStyle;
        paddingTop = (int) resources.getDimension(R.dimen.magic_dimens_listcard_padding_top);
        paddingBottom = (int) resources.getDimension(R.dimen.magic_dimens_listcard_padding_bottom);
        paddingEnd = (int) resources.getDimension(R.dimen.magic_dimens_listcard_padding_end);
        paddingStart = (int) resources.getDimension(R.dimen.magic_dimens_listcard_padding_start);
    }

    /**
     * Binding only goes ahead when the adapter also has an item at this position.
     */
    @Override
    public void convert(@NonNull BaseViewHolder holder, @NonNull GroupModel item, int position) {
        getItem(position).ifPresent(groupItem ->
                bindCardItem(holder, item, position, groupItem));
    }

    @Override
    protected View onCreateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        if (oldStyle) {
            return inflater.inflate(R.layout.layout_crad_item_old, parent, false);
        }

        return inflater.inflate(R.layout.layout_crad_item, parent, false);
    }

    /**
     * Layout rules run after the base binding, so anything they set here wins over what convert
     * set.
     */
    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        int spanCount = getSpanCount();
        // The item count comes from whatever adapter the RecyclerView holds. Without one, the
        // error is logged and only the content binding remains.
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter == null) {
            Logger.error("Wrong in onBindViewHolder");
            return;
        }

        int itemCount = adapter.getItemCount();

        // 偶数列需要设置左侧边距
        int paddingLeft = position % 2 == 1 ? paddingStart >> 1 : 0;
        // 奇数列需要设置右侧边距
        int paddingRight = position % 2 == 0 ? paddingEnd >> 1 : 0;

        // Old 3-column grid: positions 0–2 (the first row) get the medium top margin, and later
        // rows get the large one. Columns 1 and 2 get a 1dp start gap. For example, position 4
        // gets 48dp on top and, since 4 % 3 = 1, the 1dp gap.
        if (oldStyle && spanCount == 3) {
            if (position > 2) {
                ViewUtils.setMarginTop(holder.itemView, largeSpacing);
            } else {
                ViewUtils.setMarginTop(holder.itemView, mediumSpacing);
            }

            ViewUtils.setMarginStart(holder.itemView, position % 3 != 0 ? dividerHeight : 0);
        } else if (spanCount == 2) {
            // In a 2-column grid with an odd count, the cell at itemCount-2 is the right-hand cell
            // of the row above the lone last cell, and nothing sits below it. For example, with 5
            // items that is position 3. INVISIBLE keeps the divider's space, so the row heights
            // still match.
            if (itemCount % 2 == 1 && position == itemCount - 2) {
                holder.getViewById(R.id.tile_divider).setVisibility(View.INVISIBLE);
            }

            // Rows are position >> 1, and the last row is (itemCount-1) >> 1. With 5 items,
            // positions 0–1 are the top row, 2–3 the middle row and 4 the bottom row.
            applyCardBackground(holder.itemView, position >> 1, (itemCount - 1) >> 1);

            // Odd positions (the right column) get half the start padding as a start margin. Even
            // positions get half the end padding as an end margin. For example, 16px becomes 8px.
            ViewUtils.setMarginStart(holder.itemView, paddingLeft);
            ViewUtils.setMarginEnd(holder.itemView, paddingRight);
        } else {
            // With one column, each item is its own row.
            applyCardBackground(holder.itemView, position, itemCount - 1);

            // 单列的情况下，左右边距设置为0
            ViewUtils.setMarginStart(holder.itemView, 0);
            ViewUtils.setMarginEnd(holder.itemView, 0);
        }
    }

    /**
     * A null view, or any layout manager that is not a grid, counts as one column.
     */
    private int getSpanCount() {
        if (recyclerView == null) {
            return 1;
        }

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            return ((GridLayoutManager) layoutManager).getSpanCount();
        } else {
            return 1;
        }
    }

    /**
     * Position 0 is checked first, so a card that is both first and last gets the top background
     * and no bottom padding. Every case resets both vertical paddings, because recycled views keep
     * the padding from their last bind.
     */
    private void applyCardBackground(@NonNull View itemView, int position, int adapterItemViewCount) {
        if (position == 0) {
            itemView.setPaddingRelative(itemView.getPaddingStart(), paddingTop, itemView.getPaddingEnd(), 0);
            itemView.setBackgroundResource(R.drawable.card_detail_top);
            return;
        }

        if (position == adapterItemViewCount) {
            itemView.setPaddingRelative(itemView.getPaddingStart(), 0, itemView.getPaddingEnd(), paddingBottom);
            itemView.setBackgroundResource(R.drawable.card_detail_bottom);
            return;
        }
        itemView.setPaddingRelative(itemView.getPaddingStart(), 0, itemView.getPaddingEnd(), 0);
        itemView.setBackgroundResource(R.drawable.card_detail_middle);
    }

    /**
     * The title is always bound. With oldStyle set, the method stops there, so the number,
     * subtitle, badge and dividers are left as the layout defines them.
     */
    private void bindCardItem(BaseViewHolder holder, GroupModel item, int position, GroupModel groupItem) {
        // Load the card icon.
        loadCardIcon(item, position, (HwImageView) holder.getViewById(R.id.image));

        String title = item.getTitle();
        TextView titleView = (HwTextView) holder.getViewById(R.id.title);
        if (TextUtils.isEmpty(title)) {
            // With no context available, the empty title is kept and shown as-is.
            title = getContext().map(context ->
                            context.getString(GroupMenuTiles.getGroupTitle(position)))
                    .orElse(title);
        }

        titleView.setText(title);

        if (oldStyle) {
            return;
        }

        int total = item.getTotal();
        // Counts above 500 are shown as 500. For example, 742 shows as 500.
        total = total > 500 ? 500 : total;
        HwTextView number = (HwTextView) holder.getViewById(R.id.number);
        number.setVisibility(View.VISIBLE);

        // Only the language code is passed on; it chooses the padding template in formatCount.
        String language = LanguageMapUtils.getAppLocale().getLanguage();
        number.setText(GroupMenuTiles.formatCount(language, total));

        String subTitle = item.getSubTitle();
        TextView contentView = (HwTextView) holder.getViewById(R.id.content);
        if (TextUtils.isEmpty(subTitle)) {
            // Same fallback as the title, but through the subtitle table.
            subTitle = getContext().map(context ->
                            context.getString(GroupMenuTiles.getGroupSubtitle(position)))
                    .orElse(subTitle);
        }

        contentView.setText(subTitle);

        View updateView = holder.getViewById(R.id.icon_update);
        // The badge shows only when there is at least one new card; zero or a negative value hides
        // it.
        ViewUtils.setVisible(updateView, item.getNewCardNum() > 0);

        int spanCount = getSpanCount();
        // This uses this adapter's own count, while the background logic counts through the
        // RecyclerView's adapter.
        GroupMenuTiles.updateDividers(holder, getItemCount(), position, spanCount);
    }

    /**
     * With no icon URL, the bundled icon for this position is shown directly. Otherwise that same
     * icon is the placeholder and the error image, and Glide follows the fragment's lifecycle, or
     * the view context when there is no fragment.
     */
    private void loadCardIcon(@NonNull GroupModel item, int position, @NonNull HwImageView imageView) {
        int iconResId = GroupMenuTiles.getGroupIcon(position);
        if (StringUtils.isEmptyOrNullString(item.getIcon())) {
            imageView.setImageResource(iconResId);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            return;
        }

        Fragment fragment = getFragment();
        // Fall back to the view's context when there is no fragment.
        (fragment != null ? Glide.with(fragment) : Glide.with(imageView.getContext()))
                .load(item.getIcon())
                .apply(new RequestOptions().error(iconResId)
                        .placeholder(iconResId)
                        .skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.ALL))
                .into(imageView);
    }
}
