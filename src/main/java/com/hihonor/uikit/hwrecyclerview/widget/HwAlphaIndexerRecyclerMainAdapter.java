/*
 * Adapts a list of SortItem objects into an alphabetically grouped RecyclerView in which each row
 * nests a caller-supplied item layout inside a container that can show a section header. It also
 * drives a floating overlay that shows the current section label plus a short list of sub-entries.
 * Every data change goes through refreshAfterDataChange, which rebuilds the label map, the
 * HwRecyclerSectionIndexer and the overlay summaries, re-sorts sortedItems in place and asks the
 * index bar to refresh. Subclasses plug in their own holder through onCreateHnViewHolder and
 * onBindHnViewHolder. Overlay views are inflated into the container given to the constructor;
 * onIndexScrolled sizes, places and fades them in, and onFadeOverlayView and
 * onCancelFadeOverlayView hide or restore them.
 */
package com.hihonor.uikit.hwrecyclerview.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.uikit.hncurvatureround.widget.HnCurvatureRoundUtils;
import com.hihonor.uikit.hwalphaindexerlistview.utils.HwSectionLocaleUtils;
import com.hihonor.uikit.hwalphaindexerlistview.utils.HwTextPinyinUtil;
import com.hihonor.uikit.hwrecyclerview.R;
import com.hihonor.uikit.hwrecyclerview.card.adapter.HnAbsCardAdapter;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 新建一个适配器来对HwAlphaIndexerRecyclerView列表体添加分组部分，
 * 同时搭载原ViewHolder功能，支持HnCardAdapter -> Card效果。
 */
public class HwAlphaIndexerRecyclerMainAdapter<VH extends RecyclerView.ViewHolder> extends HnAbsCardAdapter implements HwAlphaSectionIndexer, AlphaIndexScroller.OnIndexedListener {
    /**
     * Label given to items whose sort text is empty and to ellipsis labels; the overlay never
     * shows a sub-entry list for it, and it gets special ordering when digitSectionsFirst is set.
     */
    public static final String DIGIT_LABEL = "#";

    /**
     * A label equal to this ellipsis is folded into DIGIT_LABEL when sections are built.
     */
    private static final String ELLIPSIS_TEXT = "…";

    /**
     * An empty label sorts after every other label, both when ordering section titles and when
     * ordering items.
     */
    private static final String EMPTY_TEXT = "";

    /**
     * Upper bound on the overlay list height measured in rows; computeOverlayHeightRatio never
     * returns more than this.
     */
    private static final int DEFAULT_MAX_SPAN = 5;

    /**
     * When the list is capped at exactly this many rows and has more entries, updateOverlayLayout
     * adds margin_l of extra height.
     */
    private static final int DEFAULT_MIN_SPAN = 5;

    /**
     * Returned by the position lookups while no indexer exists.
     */
    private static final int NO_POSITION = -1;

    private static final int STYLE_NONE = 0;

    private static final int STYLE_ONE = 1;

    private static final int STYLE_ONE_ALT = 1;

    private static final int STYLE_TWO_ALT = 2;

    private static final int VIEW_TYPE_HEADER = 2;

    private Context context;

    /**
     * Frame holding the sub-entry list; after setup it is the rounded inner frame chosen by
     * initFamilyContainer, not the inflated root.
     */
    private FrameLayout familyContainer;

    private int overlayTextColor;

    private int overlayIconColor;

    private int overlayBodyBgColor;

    private int overlayTopGradientRes;

    private int overlayBottomGradientRes;

    private FamilyBodyRecyclerView familyRecyclerView;

    private AlphaIndexerOverlayAdapter overlayAdapter;

    /**
     * Frame behind the floating section label; after setup it is the inner overlay1 frame.
     */
    private FrameLayout sectionContainer;

    /**
     * Caller's row layout, inflated inside every row container by onCreateViewHolder.
     */
    private int itemLayoutId = 0;

    private TextView sectionTextView;

    /**
     * Id of the TextView inside the caller's row layout that receives each item's sort text.
     */
    private int textViewResId = 0;

    private Comparator<String> stringComparator;

    /**
     * Maps each item's sort text to its section label; filled by rebuildSectionIndex and read by
     * the item comparator in sort, which does nothing while this is null.
     */
    private Map<String, String> sortKeyLabels;

    /**
     * Replaced as a whole on every rebuild; until the first one the section lookups fall back to
     * NO_POSITION or null.
     */
    private HwRecyclerSectionIndexer sectionIndexer;

    /**
     * Owned copy of the caller's items; the constructor and updateData copy into it and sort
     * reorders it in place, so positions in this list are adapter positions.
     */
    private List<SortItem> sortedItems = new ArrayList<>();

    /**
     * When true, the DIGIT_LABEL section is ordered after all other non-empty labels, both as a
     * section title and in item order.
     */
    private boolean digitSectionsFirst = false;

    /**
     * Space kept free below the overlay list when its row budget is computed;
     * setAlphaIndexerOverlayAdapter resets it to margin_l.
     */
    private int overlaySafeDistance;

    /**
     * Extra height subtracted alongside overlaySafeDistance when the index bar is reduced.
     */
    private int widgetConflictHeight = 0;

    private HwAlphaIndexerRecyclerView recyclerView;

    /**
     * Tracks whether the overlay was last shown or faded; it changes immediately, before any fade
     * animation finishes.
     */
    private boolean overlayVisible;

    /**
     * Section title mapped to the sub-entries listed in the overlay for that section; cleared and
     * refilled on every rebuild.
     */
    private HashMap<String, ArrayList<AlphaIndexerOverlayAdapter.FamilyNameInfo>> sectionFamilyNames = new HashMap<>();

    /**
     * Guards the in-place reorder of sortedItems in sort.
     */
    private final Object syncLock = new Object();

    /**
     * 排序元素
     */
    public interface SortItem {
        /**
         * 返回排序文本
         *
         * @return 排序文本
         */
        String getSortText();
    }

    /**
     * 分组Holder。
     * 默认有的UI
     *
     * @param <VH> 原adapter内容UI
     */
    public static class AlphaIndexerHolder<VH> extends RecyclerView.ViewHolder {
        /**
         * Header text inside the row container, shown only for the first item of a section.
         */
        TextView sectionTextView;

        /**
         * Title text found in the caller's item layout by textViewResId; receives the item's sort
         * text.
         */
        TextView titleView;

        /**
         * Subclass holder created for the inner item view; binding passes this, not the outer
         * holder, to onBindHnViewHolder.
         */
        VH vh;

        AlphaIndexerHolder(View view, TextView textView) {
            super(view);
            titleView = textView;
            sectionTextView = (TextView) view.findViewById(R.id.section_text);
        }

        public VH getVh() {
            return vh;
        }

        public void setVh(VH vh) {
            this.vh = vh;
        }
    }

    /**
     * Fades overlay views with ViewPropertyAnimator, tagging a view that is fading out so that a
     * later fade-in or restore can cancel it midway.
     */
    private static class ViewFadeHelper {
        private static final long FADE_IN_DURATION = 250L;

        private static final long FADE_OUT_DURATION = 600L;

        private static final String FADING_OUT_TAG = "fading_out";

        /**
         * Static, so the key passed by the most recently constructed adapter is used by every
         * instance; View.setTag(int, Object) requires it to be an id resource.
         */
        private static int fadeTagKey;

        /**
         * Acts only during a fade-out: cancels it, returns the view to full opacity and
         * visibility, and drops the listener so the pending hide never runs.
         */
        private static void restoreView(final View view) {
            if (view != null && isFadingOut(view)) {
                view.animate().cancel();
                view.setAlpha(1.0f);
                view.setVisibility(View.VISIBLE);
                view.animate().setListener(null);
                view.setTag(fadeTagKey, null);
            }
        }

        private static boolean isFadingOut(View view) {
            if (view == null) {
                return false;
            }
            // An identity check is enough because the FADING_OUT_TAG constant is the only value
            // stored under this key.
            return view.getTag(fadeTagKey) == FADING_OUT_TAG;
        }

        private static void fadeIn(final View view) {
            if (view == null) {
                return;
            }
            // If the view is already shown and not fading out, restarting would flash it from
            // transparent, so nothing is done.
            if (view.getVisibility() == View.VISIBLE && !isFadingOut(view)) {
                return;
            }
            // Cancelling first stops any fade-out whose end listener would otherwise hide the view
            // again after it was shown.
            view.animate().cancel();
            view.setTag(fadeTagKey, null);
            view.setAlpha(0);
            view.setVisibility(View.VISIBLE);
            view.animate().setDuration(FADE_IN_DURATION);
            view.animate().alpha(1.0f);
        }

        private static void setFadeTagKey(int key) {
            fadeTagKey = key;
        }

        private static void fadeOutAndHide(final View view, final int visibility) {
            if (view == null) {
                return;
            }
            // Views that are not visible, and target states other than INVISIBLE or GONE, are left
            // alone.
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            if (visibility != View.INVISIBLE && visibility != View.GONE) {
                return;
            }
            view.setTag(fadeTagKey, FADING_OUT_TAG);
            view.animate().cancel();
            view.animate().setDuration(FADE_OUT_DURATION);
            view.animate().alpha(0).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Alpha is reset to 1 after hiding so that a later plain
                    // setVisibility(VISIBLE) does not show a transparent view; clearing the tag
                    // ends the fading-out state.
                    view.setAlpha(1.0f);
                    view.setVisibility(visibility);
                    view.animate().setListener(null);
                    view.setTag(fadeTagKey, null);
                }
            });
        }
    }

    /**
     * 构造方法
     *
     * @param sortedItems         排序列表对象
     * @param context             上下文
     * @param hwAlphaIndexerView  HwAlphaIndexerRecyclerView
     * @param targetLayout        分组目标布局
     * @param targetTitleId       分组布局标题id
     * @param tagKey        设置 fade 动画 tag 值
     * @param overlayContainer    为分组Header提供一个container
     */

    public HwAlphaIndexerRecyclerMainAdapter(List<SortItem> sortedItems, Context context,
                                             HwAlphaIndexerRecyclerView hwAlphaIndexerView,
                                             int targetLayout, int targetTitleId, FrameLayout overlayContainer, int tagKey) {
        // The list is copied and indexed before any overlay views exist; rebuildSectionIndex does
        // not need recyclerView, which initOverlayViews sets last through setRecyclerView. No
        // string comparator is set yet, so the default Collator orders both sections and items.
        this.context = context;
        this.sortedItems.clear();
        this.sortedItems.addAll(sortedItems);
        rebuildSectionIndex();
        setItemLayoutId(targetLayout);
        setTextViewResId(targetTitleId);
        ViewFadeHelper.setFadeTagKey(tagKey);
        initOverlayViews(context, overlayContainer, hwAlphaIndexerView);
    }

    /**
     * Clips the inner overlay frame to a rounded rectangle of magic_corner_radius_mediums, then
     * makes it familyContainer, so later sizing, fading and background calls act on this inner
     * frame.
     */
    private void initFamilyContainer() {
        FrameLayout familynameOverlay1 = familyContainer.findViewById(R.id.familyname_overlay_true);
        final int radius = context.getResources().getDimensionPixelOffset(
                R.dimen.magic_corner_radius_mediums);
        familynameOverlay1.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The outline follows the view's current size, so the rounding keeps up with the
                // height changes made in updateOverlayLayout.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        familynameOverlay1.setClipToOutline(true);
        HnCurvatureRoundUtils.setG2Enable(familynameOverlay1, true);
        setFamilyRecyclerContainer(familynameOverlay1);
    }

    /**
     * Notifies first, then rebuilds; the rebuild re-sorts the items and its sort call notifies
     * again, so bound rows reflect the final order. The index bar is refreshed only once a
     * recycler view has been set.
     */
    private void refreshAfterDataChange() {
        notifyDataSetChanged();
        rebuildSectionIndex();
        if (recyclerView != null) {
            recyclerView.updateAlphaScroller();
        }
    }

    /**
     * 添加列表数据
     *
     * @param item 列表的元素，不能为null
     */
    public void addItem(SortItem item) {
        // Appends and then re-sorts everything, so the item's final position comes from the
        // comparator, not from the end of the list.
        sortedItems.add(item);
        refreshAfterDataChange();
    }

    @Override
    public HwRecyclerSectionIndexer getIndexer() {
        return sectionIndexer;
    }

    @Override
    public int getItemCount() {
        // Headers live inside each row's container rather than as extra rows, so positions map one
        // to one onto sortedItems.
        return sortedItems.size();
    }

    public int getItemLayoutId() {
        return itemLayoutId;
    }

    /**
     * 悬浮框的安全距离
     *
     * @return 距离
     */
    public int getOverlaySafeDistance() {
        return overlaySafeDistance;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Delegates to the indexer; before any indexer exists the result is NO_POSITION, and
        // getSections returns null.
        return sectionIndexer != null ? sectionIndexer.getPositionForSection(sectionIndex)
                : HwAlphaIndexerRecyclerMainAdapter.NO_POSITION;
    }

    @Override
    public int getSectionForPosition(int position) {
        return sectionIndexer != null ? sectionIndexer.getSectionForPosition(position) : HwAlphaIndexerRecyclerMainAdapter.NO_POSITION;
    }

    @Override
    public Object[] getSections() {
        return sectionIndexer != null ? sectionIndexer.getSections() : null;
    }

    /**
     * 获取排序后的列表
     *
     * @return 排序后列表，list内容不能为null
     */
    public List<SortItem> getSortedDataList() {
        // Returns the live list, not a copy; changes made through it skip the rebuild that
        // addItem, removeItem and updateData perform.
        return sortedItems;
    }

    public int getTextViewResId() {
        return textViewResId;
    }

    public int getWidgetConflictHeight() {
        return widgetConflictHeight;
    }

    @Override
    public boolean isCardEffectEnable() {
        return false;
    }

    @Override
    public boolean isOverlayViewShow() {
        return overlayVisible;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // The header shows only on the first row of a section and only when neither header-hiding
        // flag of recyclerView is set; otherwise it is reset to GONE so a recycled row does not
        // keep an old header. The subclass then binds its own holder, and the card base class
        // binds the outer one.
        if (holder instanceof AlphaIndexerHolder && sectionIndexer != null && sortedItems != null) {
            AlphaIndexerHolder alphaIndexerHolder = (AlphaIndexerHolder) holder;
            SortItem item = sortedItems.get(position);
            alphaIndexerHolder.titleView.setText(item.getSortText());
            if (!recyclerView.isSectionHeaderHidden() && sectionIndexer.isFirstItemInSection(position)
                    && !recyclerView.isPinnedHeaderHide()) {
                alphaIndexerHolder.sectionTextView.setText(sectionIndexer.getSectionTitle(position));
                alphaIndexerHolder.sectionTextView.setVisibility(View.VISIBLE);
            } else {
                alphaIndexerHolder.sectionTextView.setVisibility(View.GONE);
            }
            onBindHnViewHolder((VH) alphaIndexerHolder.getVh(), position);
        }
        super.onBindViewHolder((VH) holder, position);
    }

    @Override
    public void onCancelFadeOverlayView() {
        // Restores only views that are mid fade-out, then marks the overlay visible again.
        ViewFadeHelper.restoreView(sectionContainer);
        ViewFadeHelper.restoreView(familyContainer);
        overlayVisible = true;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row is the shared container-and-header layout with the caller's item layout nested
        // inside; viewType is only forwarded to onCreateHnViewHolder.
        View mainContainer = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.hwrecyclerview_alpha_list_item_container_and_header, parent, false);
        View itemView = LayoutInflater.from(parent.getContext()).inflate(getItemLayoutId(), parent,
                false);
        TextView titleText = itemView.findViewById(getTextViewResId());
        // When the container is an AlphaIndexerRecyclerItemView, the item view goes into its inner
        // container; otherwise the holder wraps the container directly and the item view is only
        // handed to the subclass.
        if (mainContainer instanceof AlphaIndexerRecyclerItemView) {
            AlphaIndexerRecyclerItemView alphaContainer = (AlphaIndexerRecyclerItemView) mainContainer;
            alphaContainer.getInnerViewContainer().addView(itemView);
            AlphaIndexerHolder holder = new AlphaIndexerHolder(alphaContainer, titleText);
            holder.setVh(onCreateHnViewHolder(parent, viewType, itemView));
            return holder;
        }
        AlphaIndexerHolder holder = new AlphaIndexerHolder(mainContainer, titleText);
        holder.setVh(onCreateHnViewHolder(parent, viewType, itemView));
        return holder;
    }

    @Override
    public void onFadeOverlayView() {
        // Both overlay parts fade over FADE_OUT_DURATION and end up GONE; overlayVisible turns
        // false at once, before the animation ends.
        ViewFadeHelper.fadeOutAndHide(sectionContainer, View.GONE);
        ViewFadeHelper.fadeOutAndHide(familyContainer, View.GONE);
        overlayVisible = false;
    }

    @Override
    public void onIndexed(String indexLabel, boolean isFromIndexer, boolean isSmoothScrollToPosition) {
    }

    @Override
    public void onIndexScrolled(int section, int position) {
        // Sub-entries are looked up by section title; the list is shown only when that lookup is
        // non-empty and the label is not DIGIT_LABEL.
        String indexLabel = getIndexer().getSectionTitle(section);
        ArrayList<AlphaIndexerOverlayAdapter.FamilyNameInfo> familyNames = sectionFamilyNames.get(indexLabel);
        // 设置Overlay list的内容
        if (overlayAdapter != null) {
            overlayAdapter.setArrayList(familyNames);
            // 更新悬浮列表
            overlayAdapter.notifyDataSetChanged();
        }
        // 刷新悬浮列表容器VISIBLE状态
        if (familyRecyclerView != null) {
            if (familyNames == null || familyNames.size() == 0 || DIGIT_LABEL.equals(indexLabel)) {
                familyRecyclerView.setVisibility(View.GONE);
            } else {
                familyRecyclerView.setVisibility(View.VISIBLE);
            }
        }
        // Sizing needs both containers to carry FrameLayout.LayoutParams; if either does not, the
        // list content is updated but the overlay is neither resized, moved nor faded in.
        FrameLayout.LayoutParams overlaySectionContainerLayoutParams = null;
        if (sectionContainer != null && sectionContainer.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            overlaySectionContainerLayoutParams = (FrameLayout.LayoutParams) sectionContainer.getLayoutParams();
        }
        FrameLayout.LayoutParams familyRecyclerContainerLayoutParams = null;
        if (familyContainer != null && familyContainer.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            familyRecyclerContainerLayoutParams = (FrameLayout.LayoutParams) familyContainer.getLayoutParams();
        }
        if (overlaySectionContainerLayoutParams == null || familyRecyclerContainerLayoutParams == null) {
            return;
        }
        int familySize = familyNames != null ? familyNames.size() : 0;
        updateOverlayLayout(familySize, indexLabel, overlaySectionContainerLayoutParams, familyRecyclerContainerLayoutParams, section);
    }

    /**
     * Hook for subclasses; holder is the one returned by onCreateHnViewHolder, which is null by
     * default.
     */
    protected void onBindHnViewHolder(@NonNull VH holder, int position) {
    }

    /**
     * 创建内容列表的 ViewHolder
     *
     * @param parent   RecyclerView
     * @param viewType 类型
     * @param itemView 内容视图
     * @return ViewHolder类型实例
     */
    protected VH onCreateHnViewHolder(@NonNull ViewGroup parent, int viewType, View itemView) {
        // Returns null by default, so a subclass that binds in onBindHnViewHolder must override
        // this.
        return null;
    }

    /**
     * 移除列表数据
     *
     * @param item 列表的元素
     */
    public void removeItem(SortItem item) {
        // Rebuilds only if the item was present; matching follows the SortItem's equals.
        if (sortedItems.remove(item)) {
            refreshAfterDataChange();
        }
    }

    /**
     * 移除列表数据
     *
     * @param position 列表的元素的位置，不能大于列表的长度
     */
    public void removeItemByPosition(int position) {
        // An out-of-range position throws IndexOutOfBoundsException from the list; a stored null
        // element skips the rebuild.
        if (sortedItems.remove(position) != null) {
            refreshAfterDataChange();
        }
    }

    /**
     * 传入悬浮框的adapter
     *
     * @param adapter 悬浮框的adapter
     */
    public void setAlphaIndexerOverlayAdapter(AlphaIndexerOverlayAdapter adapter) {
        // Also resets overlaySafeDistance to margin_l, so setOverlaySafeDistance must be called
        // after this to keep a custom value; initOverlayViews calls this, so the constructor
        // already applies the default.
        overlayAdapter = adapter;
        overlaySafeDistance = context.getResources().getDimensionPixelOffset(
                R.dimen.margin_l);
    }

    /**
     * Replaces the frame that updateOverlayLayout sizes and fades and whose parent
     * updateOverlayPosition moves.
     */
    public void setFamilyRecyclerContainer(FrameLayout container) {
        this.familyContainer = container;
    }

    public void setFamilyRecyclerView(FamilyBodyRecyclerView view) {
        this.familyRecyclerView = view;
    }

    /**
     * 设置排序后的列表对应的layout resource
     *
     * @param itemLayoutId layout 资源
     */
    public void setItemLayoutId(int itemLayoutId) {
        this.itemLayoutId = itemLayoutId;
    }

    public void setOverLaySectionTextView(TextView view) {
        this.sectionTextView = view;
    }

    /**
     * Tints the container's current background instead of replacing it; with no container, the
     * color is only stored.
     */
    public void setOverlayBodyBgColor(@ColorInt int overlayBodyBgColor) {
        this.overlayBodyBgColor = overlayBodyBgColor;
        if (familyContainer != null) {
            Drawable drawable = familyContainer.getBackground();
            if (drawable != null) {
                DrawableCompat.setTint(DrawableCompat.wrap(drawable), this.overlayBodyBgColor);
            }
            familyContainer.setBackground(drawable);
        }
    }

    /**
     * Applies at once if the container has a bottom gradient view; otherwise only the resource id
     * is stored.
     */
    public void setOverlayBodyBottomGradientRes(int overlayBottomGradientRes) {
        this.overlayBottomGradientRes = overlayBottomGradientRes;
        if (familyContainer != null) {
            View bottomGradient = familyContainer.findViewById(R.id.familyname_overlay_bottom_gradient);
            if (bottomGradient != null && context != null) {
                bottomGradient.setBackground(context.getDrawable(this.overlayBottomGradientRes));
            }
        }
    }

    /**
     * Same as the bottom gradient setter, for the top gradient view.
     */
    public void setOverlayBodyTopGradientRes(int overlayTopGradientRes) {
        this.overlayTopGradientRes = overlayTopGradientRes;
        if (familyContainer != null) {
            View topGradient = familyContainer.findViewById(R.id.familyname_overlay_top_gradient);
            if (topGradient != null && context != null) {
                topGradient.setBackground(context.getDrawable(this.overlayTopGradientRes));
            }
        }
    }

    public void setOverlaySafeDistance(int distance) {
        this.overlaySafeDistance = distance;
    }

    /**
     * updateOverlayLayout sizes and fades this frame, and updateOverlayPosition moves its parent.
     */
    public void setOverlaySectionContainer(FrameLayout sectionContainer) {
        this.sectionContainer = sectionContainer;
    }

    /**
     * Pulls overlay colors from the view: index 0 for text, 1 for the section icon tint, 2 for the
     * list background. The gradient ids are read here but drawn only by initOverlayViews or the
     * gradient setters. A null view clears the reference and keeps the old colors.
     */
    public void setRecyclerView(HwAlphaIndexerRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        if (recyclerView == null) {
            return;
        }
        int[] colors = recyclerView.getOverlayColor();
        overlayTextColor = colors[0];
        overlayIconColor = colors[1];
        overlayBodyBgColor = colors[2];
        overlayTopGradientRes = recyclerView.getOverlayTopGradientRes();
        overlayBottomGradientRes = recyclerView.getOverlayBottomGradientRes();
        if (familyRecyclerView != null) {
            familyRecyclerView.setRecyclerView(this.recyclerView);
        }
    }


    /**
     * Triggers a full rebuild so that section titles and items are re-sorted with the new
     * comparator; null falls back to the default Collator.
     */
    public void setStringComparator(Comparator<String> stringComparator) {
        this.stringComparator = stringComparator;
        refreshAfterDataChange();
    }

    /**
     * 设置排序后的列表对应的layout resource里面TextView的id
     *
     * @param textViewResId textView 资源
     */
    public void setTextViewResId(int textViewResId) {
        this.textViewResId = textViewResId;
    }

    /**
     * Subtracted from the available overlay height when the index bar is reduced, which lowers the
     * number of overlay rows.
     */
    public void setWidgetConflictHeight(int widgetConflictHeight) {
        this.widgetConflictHeight = widgetConflictHeight;
    }

    /**
     * 排序列表数据
     *
     * @param comparator 数据比较
     */
    public void sort(final Comparator<? super String> comparator) {
        // Does nothing before the first rebuild has filled sortKeyLabels. Items are compared first
        // by label, using the same rules as sortSectionTitles, so each label's items form one run
        // in the same order as the section titles and counts given to the indexer.
        if (sortKeyLabels == null) {
            return;
        }
        synchronized (syncLock) {
            Collections.sort(sortedItems,
                    new Comparator<SortItem>() {
                        @Override
                        public int compare(SortItem source, SortItem target) {
                            // A null comparator leaves the list order unchanged, since
                            // Collections.sort is stable and every pair compares equal.
                            if (comparator == null) {
                                return 0;
                            }
                            String sourceSortKey = source.getSortText();
                            String targetSortKey = target.getSortText();
                            // Items whose sort text is null sort before the others.
                            if (sourceSortKey == null) {
                                return -1;
                            }
                            if (targetSortKey == null) {
                                return 1;
                            }
                            String sourceKey = sortKeyLabels.get(sourceSortKey);
                            String targetKey = sortKeyLabels.get(targetSortKey);
                            // Two items with empty labels are ordered by their full sort text;
                            // otherwise an empty label sorts after any non-empty one.
                            if (EMPTY_TEXT.equals(sourceKey) && EMPTY_TEXT.equals(targetKey)) {
                                return comparator
                                        .compare(sourceSortKey, targetSortKey);
                            }
                            if (EMPTY_TEXT.equals(sourceKey) && !EMPTY_TEXT.equals(targetKey)) {
                                return 1;
                            } else if (EMPTY_TEXT.equals(targetKey) && !EMPTY_TEXT.equals(sourceKey)) {
                                return -1;
                            }

                            // With digitSectionsFirst set, items labelled DIGIT_LABEL go after
                            // items of every other label.
                            if (digitSectionsFirst) {
                                if (!sourceKey.equals(targetKey)) {
                                    if (DIGIT_LABEL.equals(sourceKey)) {
                                        return 1;
                                    }
                                    if (DIGIT_LABEL.equals(targetKey)) {
                                        return -1;
                                    }
                                }
                            }
                            final int compareResult;
                            // Under a Chinese default locale, a shorter label sorts before a
                            // longer one whatever the comparator says, for example a one-character
                            // label before a two-character one.
                            if ("zh".equals(Locale.getDefault().getLanguage())) {
                                compareResult = compareByLength(sourceKey, targetKey);
                                if (compareResult != 0) {
                                    return compareResult;
                                }
                            }

                            // Within one label, the full sort texts decide: two items under the
                            // same label are ordered by comparing their whole texts.
                            int subSortResult = comparator.compare(sourceKey, targetKey);
                            if (subSortResult == 0) {
                                return comparator.compare(sourceSortKey, targetSortKey);
                            }
                            return subSortResult;

                        }
                    });
        }
        // Notifies outside the lock, after the reorder is complete.
        notifyDataSetChanged();
    }

    /**
     * 更新列表数据，会重新设置该列表数据到adapter内，和重新排序分组
     *
     * @param sortedItems 列表，list内容不能为null
     */
    public void updateData(List<SortItem> sortedItems) {
        // Copying first keeps this working when the argument is this adapter's own list from
        // getSortedDataList; otherwise clearing would empty the source before addAll.
        List<SortItem> items = new ArrayList<>(sortedItems);
        this.sortedItems.clear();
        this.sortedItems.addAll(items);
        refreshAfterDataChange();
    }

    /**
     * Builds everything derived from the items in one pass: labels, counts, section order, the
     * indexer, the item order and the overlay summaries. The order is required, because sort reads
     * sortKeyLabels and buildSectionSummaries reads positions after sorting.
     */
    private void rebuildSectionIndex() {
        final int size = sortedItems.size();
        Map<String, Integer> groupCounts = new LinkedHashMap<>();
        sortKeyLabels = new HashMap<>(size);
        sectionFamilyNames.clear();
        HwSectionLocaleUtils sectionLocaleUtils = HwSectionLocaleUtils.getInstance();
        for (int i = 0; i < size; i++) {
            SortItem item = sortedItems.get(i);
            String sortKey = item.getSortText();
            // Empty or null sort text gets DIGIT_LABEL without asking the locale utility.
            String label = TextUtils.isEmpty(sortKey) ? DIGIT_LABEL : sectionLocaleUtils.getLabel(sortKey);
            if (ELLIPSIS_TEXT.equals(label)) {
                label = DIGIT_LABEL;
            }
            // Items with identical sort text share one entry, which is consistent because the
            // label depends only on that text.
            sortKeyLabels.put(sortKey, label);
            // Counts labels, for example A, B, A give A=2 and B=1; the first-seen order kept by
            // the LinkedHashMap is replaced by the sort below.
            if (groupCounts.containsKey(label)) {
                int count = groupCounts.get(label);
                groupCounts.put(label, count + 1);
            } else {
                groupCounts.put(label, 1);
            }
        }
        // labelList and groupCountList stay index-aligned because the counts are looked up after
        // the labels are sorted.
        String[] labelList = groupCounts.keySet().toArray(new String[0]);
        final int sectionCount = labelList.length;
        Collator collator = Collator.getInstance();
        if (stringComparator != null) {
            sortSectionTitles(labelList, stringComparator);
        } else {
            sortSectionTitles(labelList, collator);
        }
        int[] groupCountList = new int[sectionCount];
        for (int i = 0; i < sectionCount; i++) {
            String label = labelList[i];
            groupCountList[i] = groupCounts.get(label);
        }
        // The indexer receives sorted labels and their counts; positions line up with them only
        // after the item sort below groups the items the same way.
        sectionIndexer = new HwRecyclerSectionIndexer(labelList, groupCountList);
        if (stringComparator != null) {
            sort(stringComparator);
        } else {
            sort(collator);
        }
        // Runs last because summaries record adapter positions, which must come from the sorted
        // list.
        buildSectionSummaries();
    }

    private void initOverlayViews(Context context, FrameLayout overlayContainer, HwAlphaIndexerRecyclerView hwAlphaIndexerView) {
        //设置悬浮分类框
        View overlaySectionView = LayoutInflater.from(context).inflate(R.layout.recycler_alpha_overlay_section, overlayContainer);
        // inflate with a non-null root attaches the layout and returns that root, so this is
        // overlayContainer itself; sectionContainer is then narrowed to the inner overlay1 frame.
        if (overlaySectionView instanceof FrameLayout) {
            sectionContainer = (FrameLayout) overlaySectionView;
            sectionTextView = sectionContainer.findViewById(R.id.overlay_phonebook_textview);
            FrameLayout overlay1 = (FrameLayout) sectionContainer.findViewById(R.id.overlay1);
            setOverlaySectionContainer(overlay1);
            HnCurvatureRoundUtils.setG2Enable(overlay1, true);
        }
        //设置悬浮姓列表
        View overlayBodyView = LayoutInflater.from(context).inflate(R.layout.recycler_alpha_overlay_body, overlayContainer);
        // Same for the body layout: this is again overlayContainer, and initFamilyContainer later
        // narrows familyContainer to the rounded inner frame.
        if (overlayBodyView instanceof FrameLayout) {
            familyContainer = (FrameLayout) overlayBodyView;
            // The sub-entry list has scroll-to-top and nested scrolling turned off, uses its own
            // AlphaIndexerOverlayAdapter, and gets a horizontal divider between rows.
            familyRecyclerView = familyContainer.findViewById(R.id.familyname_overlay_list);
            familyRecyclerView.setScrollTopEnable(false);
            familyRecyclerView.setLayoutManager(new LinearLayoutManager(context));
            overlayAdapter = new AlphaIndexerOverlayAdapter(context);
            familyRecyclerView.setAdapter(overlayAdapter);
            familyRecyclerView.setNestedScrollingEnabled(false);
            familyRecyclerView.setSelectorEnable(true);
            if (this.context != null) {
                HwDividerItemDecoration overlayDecor = new HwDividerItemDecoration(this.context,
                        LinearLayoutManager.VERTICAL, familyRecyclerView,
                        this.context.getDrawable(R.drawable.magic_horizontal_divider_nopadding),
                        false);
                familyRecyclerView.addItemDecoration(overlayDecor);
            }
            initFamilyContainer();
        }
        // Clicks on overlay entries are passed to hwAlphaIndexerView, and the overlay adapter uses
        // this adapter as its section indexer.
        setAlphaIndexerOverlayAdapter(overlayAdapter);
        // 事件从RecyclerView传到悬浮框list
        overlayAdapter.setFamilyNameClickListener(hwAlphaIndexerView);
        //悬浮框list内容变动后通知分组标签改变
        overlayAdapter.setAlphaSectionIndexer(this);
        //设置recyclerview和悬浮框
        setFamilyRecyclerView(familyRecyclerView);
        overlayAdapter.setFamilyRecyclerView(familyRecyclerView);
        setOverLaySectionTextView(sectionTextView);
        // Sets recyclerView and copies its overlay colors and gradients, which the tint and
        // gradient steps below need, so it must run before them.
        setRecyclerView(hwAlphaIndexerView);
        //设置悬浮框背景色
        Drawable bg = familyContainer.getBackground();
        if (bg != null) {
            DrawableCompat.setTint(DrawableCompat.wrap(bg), overlayBodyBgColor);
        }
        familyContainer.setBackground(bg);
        View topGradient = familyContainer.findViewById(R.id.familyname_overlay_top_gradient);
        if (topGradient != null && context != null) {
            topGradient.setBackground(context.getDrawable(overlayTopGradientRes));
        }
        View bottomGradient = familyContainer.findViewById(R.id.familyname_overlay_bottom_gradient);
        if (bottomGradient != null && context != null) {
            bottomGradient.setBackground(context.getDrawable(overlayBottomGradientRes));
        }
    }

    /**
     * Returns how many overlay rows fit, as a fractional count. Without a reduced index bar it is
     * DEFAULT_MAX_SPAN. Otherwise the free height is the recyclerView height minus one row, twice
     * the overlay top margin and the section bottom margin; the result is the smaller of that
     * height over the row height and the same after also subtracting overlaySafeDistance and
     * widgetConflictHeight.
     */
    private float computeOverlayHeightRatio(int overlayButtonHeight) {
        float ratio = DEFAULT_MAX_SPAN;
        if (recyclerView.isAlphaScrollerReduce()) {
            int viewHeight = recyclerView.getHeight();
            int viewPadding = recyclerView.getOverlayTopMargin() * 2;
            // Example: height 1000, row 100, top margin 50 and bottom margin 20 leave 780, giving
            // 7.8; an overlaySafeDistance of 48 leaves 732, giving 7.32; the cap below makes it 5.
            int distance = viewHeight - overlayButtonHeight - viewPadding;
            distance -= context.getResources().getDimensionPixelOffset(R.dimen.alpha_overlay_section_margin_bottom);
            float sx = distance / (float) overlayButtonHeight;
            int safeDistance = distance - getOverlaySafeDistance()
                    - getWidgetConflictHeight();
            float sx1 = safeDistance / (float) (overlayButtonHeight);
            if (!(sx1 > sx)) {
                sx = sx1;
            }
            ratio = sx;
        }
        if (ratio > DEFAULT_MAX_SPAN) {
            ratio = DEFAULT_MAX_SPAN;
        }
        return ratio;
    }

    /**
     * For each section, records the first position of every run of items whose uppercase first
     * character differs both from the section title and from the last recorded character. For
     * example, under a section titled X, items starting with P, P, Q and X record P at the first
     * P's position and Q at Q's, and the X item is skipped.
     */
    private void buildSectionSummaries() {
        if (sortedItems == null || sectionIndexer == null) {
            return;
        }
        int size = sortedItems.size();
        String cur = null;
        ArrayList<AlphaIndexerOverlayAdapter.FamilyNameInfo> array = new ArrayList<>();
        String curFam = null;
        for (int index = 0; index < size; index++) {
            SortItem item = sortedItems.get(index);
            String sortKey = item.getSortText();
            String fam = TextUtils.isEmpty(sortKey) ?
                    "" : String.valueOf(sortKey.charAt(0)).toUpperCase(Locale.ROOT);
            String curAd = sectionIndexer.getSectionTitle(index);
            if (TextUtils.equals(fam, curAd) || TextUtils.equals(curFam, fam)) {
                continue;
            }
            AlphaIndexerOverlayAdapter.FamilyNameInfo info = new AlphaIndexerOverlayAdapter.FamilyNameInfo(fam, index);
            // A new section title starts a fresh list stored under that title; later entries in
            // the same section are appended to it.
            if (!TextUtils.equals(cur, curAd)) {
                cur = curAd;
                curFam = fam;
                array = new ArrayList<>();
                array.add(info);
                sectionFamilyNames.put(cur, array);
            } else {
                curFam = fam;
                array.add(info);
            }

        }
    }

    /**
     * Returns the uppercase first letter of the pinyin conversion of str, or an empty string when
     * the conversion is empty.
     */
    private String getPinyinInitial(String str) {
        String pinyin = HwTextPinyinUtil.getInstance().convert(str);
        if (TextUtils.isEmpty(pinyin)) {
            return "";
        }
        if (pinyin.length() >= 1) {
            return pinyin.substring(0, 1).toUpperCase(Locale.ENGLISH);
        } else {
            return "";
        }
    }

    /**
     * Orders section titles in place: empty labels last, then the optional DIGIT_LABEL rule, then
     * shorter-first under a Chinese locale, then the given comparator. sort applies the same rules
     * to item labels, which keeps section order and item order in step.
     */
    private void sortSectionTitles(String[] labelList, final Comparator<? super String> stringComparator) {
        Arrays.sort(labelList, new Comparator<String>() {

            @Override
            public int compare(@NonNull String source, @NonNull String target) {
                if (EMPTY_TEXT.equals(source)) {
                    return 1;
                }
                if (EMPTY_TEXT.equals(target)) {
                    return -1;
                }
                if (digitSectionsFirst) {
                    if (DIGIT_LABEL.equals(source)) {
                        return 1;
                    }
                    if (DIGIT_LABEL.equals(target)) {
                        return -1;
                    }
                }
                int compareResult;
                if ("zh".equals(Locale.getDefault().getLanguage())) {
                    compareResult = compareByLength(source, target);
                    if (compareResult != 0) {
                        return compareResult;
                    }
                }
                return stringComparator.compare(source, target);
            }
        });
    }

    /**
     * 按照字符串的长度进行比较，如果text1>text2返回1，如果text1<text2返回-1，否则返回0
     *
     * @param text1 字符串1 进行比较的字符串
     * @param text2 字符串2 进行比较的字符串
     * @return int int text1>text2返回1，否则text1<text2返回-1，否则相等返回0
     */
    private int compareByLength(String text1, String text2) {
        // A null on either side compares equal, so the caller falls through to its comparator.
        int compareResult = 0;
        if (text1 != null && text2 != null) {
            int len1 = text1.length();
            int len2 = text2.length();
            if (len1 > len2) {
                compareResult = 1;
            } else if (len1 < len2) {
                compareResult = -1;
            }
        }
        return compareResult;
    }

    private void updateOverlayLayout(int familySize, String curLabel,
                                     FrameLayout.LayoutParams sectionLp,
                                     FrameLayout.LayoutParams familyLp,
                                     int section) {
        // If any overlay piece is missing, the whole update is skipped, including the visibility
        // flag.
        if (context == null || familyRecyclerView == null || familyContainer == null
                || sectionContainer == null || sectionTextView == null) {
            return;
        }
        int orientation = context.getResources().getConfiguration().orientation;
        final int itemMinHeight = context.getResources().getDimensionPixelOffset(
                R.dimen.alphaScroller_overlay_height);
        // itemMinHeight is one overlay row; overlayRatio is how many rows the sub-entry list may
        // take.
        float overlayRatio = computeOverlayHeightRatio(itemMinHeight);
        Drawable drawable = context.getDrawable(R.drawable.fastscroll_label_phonebook_magic_null_icon);
        sectionLp.height = itemMinHeight;
        // With DIGIT_LABEL or no sub-entries, only the section label is shown, and the list is
        // hidden at once without a fade.
        if (familySize == 0 || DIGIT_LABEL.equals(curLabel)) {
            familyContainer.setLayoutParams(familyLp);
            ViewFadeHelper.fadeIn(sectionContainer);
            familyContainer.setVisibility(View.GONE);
        } else {
            // The list fits, so it is exactly familySize rows tall and starts from the top; for
            // example, 3 entries with a row height of 100 give 300.
            if (familySize <= overlayRatio) {
                familyLp.height = itemMinHeight * familySize + 0;
                familyContainer.setLayoutParams(familyLp);
                familyRecyclerView.scrollToPosition(0);
                ViewFadeHelper.fadeIn(sectionContainer);
                ViewFadeHelper.fadeIn(familyContainer);
            } else {
                // The list does not fit, so the height is the row budget truncated to whole
                // pixels; margin_l is added only when the budget is exactly DEFAULT_MIN_SPAN and
                // there are more entries. For example, 8 entries, ratio 5 and row 100 give 500
                // plus margin_l, while a reduced ratio of 3.4 gives 340 with no padding.
                int padding = familySize > DEFAULT_MIN_SPAN && overlayRatio == DEFAULT_MIN_SPAN
                        ? context.getResources().getDimensionPixelOffset(R.dimen.margin_l) : 0;
                familyLp.height = (int) (itemMinHeight * overlayRatio) + padding;
                familyContainer.setLayoutParams(familyLp);
                familyRecyclerView.scrollToPosition(0);
                ViewFadeHelper.fadeIn(sectionContainer);
                ViewFadeHelper.fadeIn(familyContainer);
            }
        }
        // Marked visible right away, while the fades are still running.
        overlayVisible = true;
        updateOverlayPosition(familySize, curLabel, itemMinHeight);
        if (drawable != null) {
            // The label icon is tinted with overlayIconColor, and the text uses overlayTextColor,
            // both taken in setRecyclerView.
            DrawableCompat.setTint(DrawableCompat.wrap(drawable), overlayIconColor);
        }
        sectionContainer.setBackground(drawable);
        sectionTextView.setText(getIndexer().getSectionTitle(section));
        sectionTextView.setTextColor(overlayTextColor);
        sectionContainer.setLayoutParams(sectionLp);
    }

    /**
     * Moves the parents of both overlay parts vertically. With a fixed section height or a visible
     * sub-entry list, the top is recyclerView's overlay top margin; otherwise the label is
     * centered, for example height 1000 and row 100 give 450. The list's parent sits below the
     * label by the label text height plus the section bottom margin.
     */
    private void updateOverlayPosition(int familySize, String curLabel, int overlayItemHeight) {
        // 上下居中时取剩余空间的一半
        int maginTop = context.getResources().getDimensionPixelOffset(R.dimen.alpha_overlay_margin_top_portrait);
        if (recyclerView.isFixedSectionHeight() || (familySize != 0 && !DIGIT_LABEL.equals(curLabel))) {
            maginTop = recyclerView.getOverlayTopMargin();
        } else {
            maginTop = (recyclerView.getHeight() - overlayItemHeight) / 2;
        }
        if (sectionContainer.getParent() instanceof View) {
            ((View) sectionContainer.getParent()).setY(maginTop);
        }
        if (familyContainer.getParent() instanceof View) {
            ((View) familyContainer.getParent()).setY(maginTop
                    + context.getResources().getDimensionPixelOffset(R.dimen.alpha_overlay_section_textview_height)
                    + context.getResources().getDimensionPixelOffset(R.dimen.alpha_overlay_section_margin_bottom));
        }
    }

    /**
     * Every position reports group 0.
     */
    @Override
    protected int getGroupId(int position) {
        return 0;
    }
}
