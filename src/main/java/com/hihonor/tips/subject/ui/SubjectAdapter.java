/*
 * Feeds a staggered grid of subject cards, one per model, followed by a single load-more footer
 * that always takes the last adapter position. Each model's show type, parsed from a string, picks
 * a big-image, small-image or list-item card. The list-item card reads its subtitle as JSON and
 * fills a nested vertical list of experience entries. Callers give data through setData or
 * addData, then drive the footer with loadFail and loadAllComplete; taps leave through three
 * listener interfaces. Card images load through Glide bound to the fragment and are skipped once
 * its activity is null or destroyed.
 */
package com.hihonor.tips.subject.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import com.bumptech.glide.Glide;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.hihonor.tips.base.utils.CollectionUtils;
import com.hihonor.tips.base.utils.ViewUtils;
import com.hihonor.tips.base.utils.NumberParseUtils;
import com.hihonor.tips.common.BaseRecyclerViewAdapter;
import com.hihonor.tips.common.BaseViewHolder;
import com.hihonor.tips.common.utils.UiUtils;
import com.hihonor.tips.subject.R;
import com.hihonor.tips.subject.viewmodel.model.SubjectExperienceItemModel;
import com.hihonor.tips.subject.viewmodel.model.SubjectItemModel;
import com.hihonor.uikit.hwrecyclerview.widget.HwRecyclerView;
import com.hihonor.uikit.phone.hwbutton.widget.HwButton;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwprogressbar.widget.HwProgressBar;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Optional;

import json.GsonHolder;
import log.Logger;

/**
 * SubjectAdapter
 *
 */
public class SubjectAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * TYPE_LOAD_MORE
     */
    public static final int TYPE_LOAD_MORE = -2;

    /**
     * TYPE_SMALL_IMAGE
     */
    public static final int TYPE_SMALL_IMAGE = 2;

    /**
     * TYPE_LIST_ITEM
     */
    public static final int TYPE_LIST_ITEM = 3;

    /**
     * Footer threshold: when the adapter count (models plus footer) is this value or less, the
     * footer is hidden. So 9 models (count 10) hide it and 10 models (count 11) show it.
     */
    private static final int PAGE_SIZE = 10;

    /**
     * Show type of the big-image card, also returned as its view type.
     */
    private static final int TYPE_BIG_IMAGE = 1;

    /**
     * View type for a position with no model or an unrecognised show type; such a position gets an
     * empty layout and is never bound.
     */
    private static final int TYPE_UN_KNOWN = -1;

    /**
     * Footer positions added after the models in getItemCount; the footer needs no model at its
     * position.
     */
    private static final int LOAD_MORE_FOOTER_COUNT = 1;

    /**
     * Cross-fade length in milliseconds for big and small card images.
     */
    private static final int GLIDE_IMAGE_IN_DURATION_MILLIS = 500;

    /**
     * Footer text while the next page loads.
     */
    private static final String TEXT_LOADING = "正在加载...";

    /**
     * Footer text after a failed load; tapping it retries.
     */
    private static final String TEXT_LOAD_FAIL_CONTINUE = "加载失败，点击重试";

    /**
     * Height-to-width ratio of the big-image card: a card 1000 px wide is set to 430 px tall.
     */
    private static final float WIDTH_HEIGHT_RATIO = 0.43F;

    /**
     * Cards whose browse count is below this hide the count and its divider: 199 stays hidden, 200
     * is shown.
     */
    private static final int DIS_VISIBLE_BROWSE_COUNT = 200;

    /**
     * Backing list where adapter position i maps to index i. It is final, so getSubjectItemModels
     * always hands out this same instance.
     */
    private final List<SubjectItemModel> subjectItemModels = CollectionUtils.newArrayList();

    /**
     * Scopes the Glide requests; its activity is checked before each card image load.
     */
    private final Fragment fragment;

    /**
     * Taken once at construction and used to inflate every card layout.
     */
    private final Context context;

    /**
     * Supplies the span count for the refresh range in addData; may be null, and one span is then
     * assumed.
     */
    private StaggeredGridLayoutManager layoutManager;

    /**
     * Receives card taps; may stay null, and taps are then ignored.
     */
    private OnSubjectItemClickListener onSubjectItemClickListener;

    /**
     * Called after a tap on a failed footer, once the footer has gone back to loading.
     */
    private OnReloadClickListener reloadClickListener;

    /**
     * True after loadFail(); the footer then shows the retry text. Non-empty addData or a tap on
     * the footer clears it.
     */
    private boolean isLoadFailed = false;

    /**
     * Set only by loadAllComplete and never cleared here; once set, the footer stays hidden.
     */
    private boolean isAllLoadComplete = false;

    private OnExperienceClickListener onExperienceClickListener;

    /**
     * 带有参数的构造函数
     *
     * @param fragment      fragment
     * @param layoutManager layoutManager
     */
    SubjectAdapter(Fragment fragment, StaggeredGridLayoutManager layoutManager) {
        this.fragment = fragment;
        // The fragment must already be attached, since its context is read here once.
        this.context = fragment.getContext();
        this.layoutManager = layoutManager;
    }

    /**
     * 设置图片自适应
     *
     * @param cardView cardView
     */
    private void adaptBigImage(final CardView cardView) {
        // A card with no ViewGroup parent is not resized.
        final ViewParent parent = cardView.getParent();
        if (parent instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) parent;
            // Posted to the parent so it runs after the layout pass: at bind time the card's
            // measured width may still be 0.
            viewGroup.post(
                () -> {
                    final ViewGroup.LayoutParams layoutParams = cardView.getLayoutParams();
                    // The product is truncated to int, so a 333 px card gets 143 px.
                    layoutParams.height = (int) (cardView.getMeasuredWidth() * WIDTH_HEIGHT_RATIO);
                    cardView.setLayoutParams(layoutParams);
                });
        }
    }

    /**
     * Binds a big-image card: it resizes the card, loads the image, then fills the fields shared
     * with the other card types.
     */
    private void bindBigImageViewHolder(@NonNull BaseViewHolder holder, int imagePos) {
        getItem(imagePos)
            .ifPresent(
                model -> {
                    HwImageView imgLeft = holder.getViewById(R.id.iv_image);
                    adaptBigImage(holder.getViewById(R.id.cv_image));
                    // 适配activity被销毁导致报红
                    if (fragment != null && fragment.getActivity() != null && !fragment
                        .getActivity()
                        .isDestroyed()) {
                        Glide.with(fragment)
                            .load(model.getImage())
                            .override(Integer.MIN_VALUE, Integer.MIN_VALUE)
                            .transition(DrawableTransitionOptions
                                .withCrossFade(GLIDE_IMAGE_IN_DURATION_MILLIS))
                            .into(imgLeft);
                    }
                });
        // Shared fields are filled even when the image load was skipped.
        domainViewHolder(holder, imagePos);
    }

    /**
     * Binds a list-item card. It gives up if the layout has no title view; otherwise the holder
     * gets the model so it can parse the experience list, then the shared fields and the
     * experience listener are set.
     */
    private void bindListItemViewHolder(@NonNull PeopleUseViewHolder holder, int imagePos) {
        getItem(imagePos)
            .ifPresent(
                model -> {
                    HwTextView tvTitle = holder.getViewById(R.id.tv_title);
                    if (tvTitle == null) {
                        return;
                    }
                    holder.setSubjectModel(model);
                    domainViewHolder(holder, imagePos);
                    holder.setOnExperienceClickListener(onExperienceClickListener);
                });
    }

    private void bindLoadMoreViewHolder(BaseViewHolder holder) {
        // The footer is hidden after everything is loaded or while the list is short, as PAGE_SIZE
        // describes.
        if (this.isAllLoadComplete || getItemCount() <= PAGE_SIZE) {
            holder.itemView.setVisibility(View.GONE);
            // The hidden footer is collapsed to a height of 1 px.
            ViewUtils.setLayoutHeight(holder.itemView, 1);
            return;
        }

        holder.itemView.setVisibility(View.VISIBLE);
        ViewUtils.setLayoutHeight(holder.itemView, FrameLayout.LayoutParams.WRAP_CONTENT);
        final HwProgressBar pbProgress = holder.getViewById(R.id.pb_loading);
        final HwTextView tvLoadInfo = holder.getViewById(R.id.tv_loadInfo);
        // Failed state: no spinner, and the text becomes a retry button.
        if (this.isLoadFailed) {
            pbProgress.setVisibility(View.GONE);
            tvLoadInfo.setText(TEXT_LOAD_FAIL_CONTINUE);
            tvLoadInfo.setOnClickListener(
                (v) -> {
                    // The footer goes back to loading and the list refreshes before the reload
                    // listener runs, so the spinner is shown while the retry is in flight.
                    loadFail(false);
                    final Optional<OnReloadClickListener> optionalReloadListener =
                        Optional.ofNullable(this.reloadClickListener);
                    optionalReloadListener.ifPresent(listener -> listener.onClick(v));
                });
        } else {
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            // Spans the footer across all columns in the loading state.
            if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) layoutParams).setFullSpan(true);
            }
            pbProgress.setVisibility(View.VISIBLE);
            tvLoadInfo.setText(TEXT_LOADING);
            // The listener is removed so a recycled footer in the loading state does not retry on
            // tap.
            tvLoadInfo.setOnClickListener(null);
        }
    }

    /**
     * Binds a small-image card. Here the subtitle is plain display text, and it is set only inside
     * the activity check along with the image.
     */
    private void bindSmallImageViewHolder(@NonNull BaseViewHolder holder, int imagePos) {
        getItem(imagePos)
            .ifPresent(
                model -> {
                    HwImageView imgLeft = holder.getViewById(R.id.iv_image);
                    // 适配activity被销毁导致报红
                    if (fragment != null && fragment.getActivity() != null && !fragment
                        .getActivity()
                        .isDestroyed()) {
                        Glide.with(fragment)
                            .load(model.getImage())
                            .override(Integer.MIN_VALUE, Integer.MIN_VALUE)
                            .transition(
                                DrawableTransitionOptions.withCrossFade(
                                    GLIDE_IMAGE_IN_DURATION_MILLIS))
                            .into(imgLeft);
                        HwTextView subTitle = holder.getViewById(R.id.tv_subTitle);
                        subTitle.setText(model.getSubTitle());
                    }
                });
        domainViewHolder(holder, imagePos);
    }

    /**
     * domain view holder
     *
     * @param holder  holder
     * @param viewPos viewPos
     */
    private void domainViewHolder(@NonNull BaseViewHolder holder, int viewPos) {
        // Fills the fields every card type shares: domain icon, title, browse count and domain
        // name. Nothing is filled when the position has no model.
        getItem(viewPos)
            .ifPresent(
                model -> {
                    HwImageView iv = holder.getViewById(R.id.iv_domain_icon);
                    // 适配activity被销毁导致报红
                    if (fragment != null && fragment.getActivity() != null && !fragment
                        .getActivity()
                        .isDestroyed()) {
                        // Domain icon load, guarded like the card images.
                        Glide.with(fragment).load(model.getDomainIcon()).into(iv);
                    }

                    HwTextView tvTitle = holder.getViewById(R.id.tv_title);
                    tvTitle.setText(model.getTitle());

                    TextView tvBrowse = holder.getViewById(R.id.tv_browse);
                    View viewCount = holder.getViewById(R.id.view_review_count);
                    View viewDivider = holder.getViewById(R.id.view_divider);
                    int browseCount = model.getBrowseCount();
                    // See DIS_VISIBLE_BROWSE_COUNT; the count text is only written when it will be
                    // shown.
                    if (browseCount < DIS_VISIBLE_BROWSE_COUNT) {
                        viewDivider.setVisibility(View.GONE);
                        viewCount.setVisibility(View.GONE);
                    } else {
                        viewDivider.setVisibility(View.VISIBLE);
                        viewCount.setVisibility(View.VISIBLE);
                        tvBrowse.setText(String.valueOf(browseCount));
                    }

                    HwTextView domainName = holder.getViewById(R.id.tv_domain_name);
                    domainName.setText(String.valueOf(model.getDomainName()));
                });
    }

    private void drawCardSingleBg(@NonNull View childView) {
        // Callers may pass a looked-up child view that is missing, so null is logged and skipped.
        if (childView == null) {
            Logger.warn("drawCardSingleBg child is null");
            return;
        }
        childView.setBackgroundResource(R.drawable.card_detail_single);
    }

    /**
     * get item.
     *
     * @param adapterPos adapterPos
     * @return SubjectItemModel
     */
    private Optional<SubjectItemModel> getItem(int adapterPos) {
        // Positions outside the list, including the footer position, give an empty Optional, as do
        // null entries. Every bind and click path therefore skips them.
        final List<SubjectItemModel> models = getSubjectItemModels();
        if (adapterPos < 0 || adapterPos >= models.size()) {
            return Optional.empty();
        }
        return Optional.ofNullable(models.get(adapterPos));
    }

    private int getSpanCount() {
        // Falls back to one span when there is no layout manager.
        return Optional.ofNullable(layoutManager)
            .map(StaggeredGridLayoutManager::getSpanCount)
            .orElse(1);
    }

    void addData(List<SubjectItemModel> data) {
        // Empty input returns at once, so the failure flag is left as it was.
        if (CollectionUtils.isCollectionEmpty(data)) {
            return;
        }
        // New data means the last load worked, so the footer leaves its failed state.
        this.isLoadFailed = false;
        final int lastAdapterPos = this.subjectItemModels.size();
        this.subjectItemModels.addAll(data);
        final int newAdapterPos = this.subjectItemModels.size();
        // When the list already held at least one span's worth of items, the refresh starts one
        // row back, so the previously last row is rebound along with the new items. Example: span
        // 2, 10 old items, 5 new ones inserts 10 to 14, then gives insertPos 8 and a range of 8.
        final int insertPos = lastAdapterPos >= getSpanCount()
            ? lastAdapterPos - getSpanCount()
            : lastAdapterPos;
        // The insert covers only the new models: 10 old plus 5 new announces 5 items at position
        // 10.
        notifyItemRangeInserted(lastAdapterPos, newAdapterPos - lastAdapterPos);
        // The footer, moved down behind the new items, is rebound too: the range reaches it.
        notifyItemRangeChanged(insertPos, newAdapterPos + LOAD_MORE_FOOTER_COUNT - insertPos);
    }

    @Override
    public int getItemCount() {
        // The list count plus one footer position, so an empty list still reports 1.
        return subjectItemModels.size() + LOAD_MORE_FOOTER_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer test comes first; with no models, position 0 is the footer.
        if (position == getItemCount() - LOAD_MORE_FOOTER_COUNT) {
            return TYPE_LOAD_MORE;
        }

        // The show type is a string that NumberParseUtils turns into an int before it is matched
        // against the three card types.
        return getItem(position)
            .map(SubjectItemModel::getShowType)
            .map(NumberParseUtils::intValue)
            .map(
                type -> {
                    if (type == TYPE_BIG_IMAGE || type == TYPE_SMALL_IMAGE
                        || type == TYPE_LIST_ITEM) {
                        return type;
                    }
                    return TYPE_UN_KNOWN;
                })
            .orElse(TYPE_UN_KNOWN);
    }

    /**
     * getSubjectItemModels
     *
     * @return List
     */

    @NonNull
    List<SubjectItemModel> getSubjectItemModels() {
        // Returns the live backing list, not a copy; changes made through it send no notification.
        return this.subjectItemModels;
    }

    boolean isAllLoadComplete() {
        return isAllLoadComplete;
    }

    /**
     * Counts only models, not the footer.
     */
    boolean isEmpty() {
        return CollectionUtils.isCollectionEmpty(this.subjectItemModels);
    }

    void loadAllComplete() {
        // A full refresh makes the footer rebind and hide itself.
        this.isAllLoadComplete = true;
        notifyDataSetChanged();
    }

    void loadFail() {
        // Marks the last load as failed, so the footer shows the retry text.
        loadFail(true);
    }

    /**
     * set data.
     *
     * @param data data
     */
    public void setData(List<SubjectItemModel> data) {
        // Replaces the models and refreshes everything. The failed and all-loaded flags keep their
        // values.
        this.subjectItemModels.clear();
        if (!CollectionUtils.isCollectionEmpty(data)) {
            this.subjectItemModels.addAll(data);
        }
        notifyDataSetChanged();
    }

    void setOnExperienceClickListener(
        OnExperienceClickListener onExperienceClickListener) {
        this.onExperienceClickListener = onExperienceClickListener;
    }

    void setOnItemClickListener(OnSubjectItemClickListener listener) {
        this.onSubjectItemClickListener = listener;
    }

    void setReloadClickListener(OnReloadClickListener listener) {
        this.reloadClickListener = listener;
    }

    /**
     * Sets the failed flag to the given value and refreshes: true shows the retry text, false
     * shows loading.
     */
    private void loadFail(boolean oldState) {
        this.isLoadFailed = oldState;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // The type is recomputed from the current data instead of using the holder's type.
        int itemType = getItemViewType(position);
        // Unknown positions get no binding and no click listener.
        if (itemType == TYPE_UN_KNOWN) {
            return;
        }

        // The footer binds only its own state and takes no card click listener.
        if (position == getItemCount() - LOAD_MORE_FOOTER_COUNT
            && itemType == TYPE_LOAD_MORE) {
            bindLoadMoreViewHolder(holder);
            return;
        }

        // On a tap, the model is looked up at the position captured when binding. Rapid repeat
        // taps are dropped by UiUtils.isFastClick.
        holder.itemView.setOnClickListener(
            (v) ->
                getItem(position)
                    .ifPresent(
                        model -> {
                            if (UiUtils.isFastClick()) {
                                return;
                            }
                            final Optional<OnSubjectItemClickListener> optionalListener =
                                Optional.ofNullable(onSubjectItemClickListener);
                            optionalListener.ifPresent(listener -> listener.onItemClick(model));
                        }));
        switch (itemType) {
            case TYPE_SMALL_IMAGE:
                drawCardSingleBg(holder.itemView);
                bindSmallImageViewHolder(holder, position);
                break;
            case TYPE_LIST_ITEM:
                // Only a PeopleUseViewHolder can host the nested list; any other holder is left
                // unbound.
                if (!(holder instanceof PeopleUseViewHolder)) {
                    break;
                }
                // The list-item background goes on its inner card view, not on the root.
                drawCardSingleBg(holder.getViewById(R.id.list_card));
                bindListItemViewHolder((PeopleUseViewHolder) holder, position);
                break;
            case TYPE_BIG_IMAGE:
            // Only the big-image type reaches here: unknown types and the footer have already
            // returned.
            default:
                drawCardSingleBg(holder.itemView);
                bindBigImageViewHolder(holder, position);
                break;
        }
    }

    @Override
    @NonNull
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each known view type inflates its own layout; list items also get the holder that hosts
        // the nested list.
        switch (viewType) {
            case TYPE_BIG_IMAGE:
                return new BaseViewHolder(
                    LayoutInflater.from(context)
                        .inflate(R.layout.layout_subject_item_big_image, parent, false));
            case TYPE_SMALL_IMAGE:
                return new BaseViewHolder(
                    LayoutInflater.from(context)
                        .inflate(R.layout.layout_subject_item_small_image, parent, false));
            case TYPE_LIST_ITEM:
                return new PeopleUseViewHolder(
                    LayoutInflater.from(context)
                        .inflate(R.layout.layout_subject_item_list_item, parent, false));
            case TYPE_LOAD_MORE:
                return new BaseViewHolder(
                    LayoutInflater.from(context)
                        .inflate(R.layout.layout_subject_load_more, parent, false));
            // Unknown types get the empty layout, which onBindViewHolder never binds.
            default:
                return new BaseViewHolder(
                    LayoutInflater.from(context)
                        .inflate(R.layout.layout_subject_empty, parent, false));
        }
    }

    /**
     * Card holder for list items: it owns a nested vertical list of experience entries and reports
     * taps on them together with the card's model.
     */
    private static class PeopleUseViewHolder extends BaseViewHolder
        implements BaseRecyclerViewAdapter.OnItemClickListener<SubjectExperienceItemModel> {

        /**
         * Created once per holder and reused across binds; each valid bind replaces its data.
         */
        private final PeopleUseAdapter peopleUseAdapter;

        private OnExperienceClickListener onExperienceClickListener;

        /**
         * Set on each bind and sent with the tapped entry; null before the first bind.
         */
        private SubjectItemModel parentItemModel;

        /**
         * 带有参数的构造函数
         *
         * @param itemView itemView
         */
        PeopleUseViewHolder(@NonNull View itemView) {
            super(itemView);
            Context context = itemView.getContext();
            HwRecyclerView rvExperience = getViewById(R.id.rv_people_use);
            // Nested scrolling is off so the inner list moves with the outer grid instead of
            // scrolling by itself.
            rvExperience.setNestedScrollingEnabled(false);
            rvExperience.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
            // The holder is passed in for touch forwarding and also registered as the item-click
            // listener.
            peopleUseAdapter = new PeopleUseAdapter(context, this);
            peopleUseAdapter.setOnItemClickListener(this);
            rvExperience.setAdapter(peopleUseAdapter);
        }

        void setOnExperienceClickListener(
            OnExperienceClickListener onExperienceClickListener) {
            this.onExperienceClickListener = onExperienceClickListener;
        }

        /**
         * Stores the model, then parses its subtitle as a JSON array of experience entries into
         * the inner adapter. If the subtitle is empty, the JSON is empty or null, or parsing
         * fails, the inner adapter is left unchanged.
         */
        void setSubjectModel(@NonNull SubjectItemModel itemModel) {
            this.parentItemModel = itemModel;
            String experienceList = itemModel.getSubTitle();
            if (TextUtils.isEmpty(experienceList)) {
                Logger.info("subTitle is empty so experience list view no adapter");
                return;
            }
            try {
                // A TypeToken keeps the generic element type so Gson builds
                // SubjectExperienceItemModel objects, not maps.
                Type type = new TypeToken<List<SubjectExperienceItemModel>>() {
                }.getType();
                List<SubjectExperienceItemModel> listForGson =
                    GsonHolder.getGson().fromJson(experienceList, type);
                // Covers both a null result and an empty array.
                if (CollectionUtils.isCollectionEmpty(listForGson)) {
                    Logger.info("experience list empty so experience list view no adapter");
                    return;
                }
                Optional.ofNullable(this.peopleUseAdapter)
                    .ifPresent(
                        adapter -> adapter.setData(listForGson));
            } catch (JsonParseException exception) {
                // Parse errors are only logged; binding of the card carries on.
                Logger.error("JsonParseException Occur");
            }
        }

        @Override
        public void onItemClick(@NonNull SubjectExperienceItemModel experienceItemModel, int pos) {
            // Pairs the tapped entry with the parent card's model; dropped when no listener is
            // set.
            Optional.ofNullable(this.onExperienceClickListener)
                .ifPresent(
                    listener -> listener.onExperienceClick(parentItemModel, experienceItemModel));
        }

        /**
         * Inner adapter for experience rows: each row shows an icon, a title and an action button.
         */
        private static class PeopleUseAdapter
            extends BaseRecyclerViewAdapter<SubjectExperienceItemModel> {

            /**
             * Parent card holder, whose item view receives touches forwarded from inner rows.
             */
            private final PeopleUseViewHolder parentViewHolder;

            /**
             * 带有参数的构造函数
             *
             * @param context context
             * @param holder  holder
             */
            PeopleUseAdapter(@NonNull Context context, @NonNull PeopleUseViewHolder holder) {
                super(context);
                this.parentViewHolder = holder;
            }

            @Override
            protected View onCreateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
                return inflater.inflate(R.layout.layout_people_use_item, parent, false);
            }

            @Override
            public void convert(@NonNull BaseViewHolder holder, @NonNull SubjectExperienceItemModel data,
                int position) {
                HwImageView subjectExperienceIcon = holder.getViewById(R.id.iv_experience_icon);
                // The icon is loaded only while the base adapter still has a context.
                getContext().ifPresent(
                    context -> Glide.with(context).load(data.getItemIcon())
                        .into(subjectExperienceIcon));
                HwTextView subjectExperienceTitle = holder.getViewById(R.id.tv_experience_title);
                subjectExperienceTitle.setText(data.getItemTitle());
                HwButton subjectExperienceBtn = holder.getViewById(R.id.btn_experience);
                subjectExperienceBtn.setText(data.getActionName());
                // Only the button reports a row tap, with the same rapid-tap guard as the cards.
                subjectExperienceBtn.setOnClickListener(
                    (v) -> {
                        if (UiUtils.isFastClick()) {
                            return;
                        }
                        // The base adapter's listener, set to the owning holder in its
                        // constructor.
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(data, position);
                        }
                    });
                // Touches on a row are passed to the parent card's view, and that view's result is
                // returned, so the outer card reacts to touches inside the nested list.
                holder.itemView.setOnTouchListener(
                    (v, event) -> this.parentViewHolder.itemView.onTouchEvent(event));
            }

            @Override
            public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
                // Delegates to the base adapter, which calls convert.
                super.onBindViewHolder(holder, position);
            }
        }
    }

    /**
     * OnSubjectItemClickListener
     */
    public interface OnSubjectItemClickListener {
        /**
         * onItemClick
         *
         * @param itemModel itemModel
         */
        void onItemClick(SubjectItemModel itemModel);
    }

    /**
     * OnReloadClickListener
     */
    interface OnReloadClickListener extends View.OnClickListener {
    }

    /**
     * OnExperienceClickListener
     */
    public interface OnExperienceClickListener {
        /**
         * onExperienceClick
         *
         * @param parent             parent
         * @param experienceItemModel experienceItemModel
         */
        void onExperienceClick(
            SubjectItemModel parent, SubjectExperienceItemModel experienceItemModel);
    }

}
