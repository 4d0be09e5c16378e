/*
 * Pages through a group's cards in a ViewPager2, one fragment a page, backed by the cards list
 * that showCards refills from the view model's cards live data. The jump bundle decides what is
 * loaded: a group object loads that group's normal cards, otherwise cards are loaded by the
 * bundle's function number, and that number also picks the page shown once cards arrive. Pages
 * report bottom-bar state over the bus, and the "try it" state is cached per position so a page
 * switch can restore it. The toolbar's share and card list buttons work on the current card, and
 * the card list view is created on first use and kept in step with the list and the current page.
 */
package com.hihonor.tips.detail.ui;

import android.util.SparseBooleanArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.hihonor.android.widget.HwToolbar;
import com.hihonor.tips.base.utils.CollectionUtils;
import com.hihonor.tips.base.utils.StringUtils;
import com.hihonor.tips.base.utils.ThrottleUtils;
import com.hihonor.tips.bus.BusReceiver;
import com.hihonor.tips.common.component.stats.Reporter;
import com.hihonor.tips.common.component.stats.bd.BdEventType;
import com.hihonor.tips.common.model.CardModel;
import com.hihonor.tips.common.model.FailureModel;
import com.hihonor.tips.common.model.GroupModel;
import com.hihonor.tips.common.router.JumpBundle;
import com.hihonor.tips.common.router.TipsRouter;
import com.hihonor.tips.common.share.ShareFragment;
import com.hihonor.tips.common.ui.BaseActivity;
import com.hihonor.tips.common.utils.ConfigUtils;
import com.hihonor.tips.common.utils.ScreenUtils;
import com.hihonor.tips.common.viewmodel.ShareViewModel;
import com.hihonor.tips.common.widget.toolbar.MenuToolbar;
import com.hihonor.tips.detail.R;
import com.hihonor.tips.detail.ui.widget.AbstractShortcutView;
import com.hihonor.tips.detail.ui.widget.CardDetailBottomView;
import com.hihonor.tips.detail.ui.widget.ShortcutViewPadImpl;
import com.hihonor.tips.detail.ui.widget.ShortcutViewPhoneImpl;
import com.hihonor.tips.detail.viewmodel.CardDetailViewModel;
import com.hihonor.uikit.hnblurbasepattern.widget.HnBlurBasePattern;

import java.util.List;
import java.util.Optional;

import event.EventMessage;
import log.Logger;

/**
 * The cards of a group, one SingleCardFragment a page, under a toolbar with share and the card list
 * and above the bottom bar (position, like / dislike, try it). Opened with the group (Home) or
 * with a card's function number, which also picks the first page shown.
 */
@Route(path = TipsRouter.PATH_CARD_DETAIL)
public class CardDetailActivity extends BaseActivity<CardDetailViewModel> {
    private static final String KEY_GROUP = "group";

    private static final String KEY_PROD_ID = "prodId";

    private static final String TAG_SHARE = "share";

    /**
     * Bus type of the page state messages of SingleCardFragment (value: the page's position).
     */
    private static final int EVENT_PAGE_STATE = 18;

    /**
     * Message keys sent by the pages; only KEY_EXPERIENCE is cached per position, while the other
     * two reach the bottom bar only when sent by the current page.
     */
    private static final String KEY_EXPERIENCE = "comment_experience_visibility_event";

    private static final String KEY_COMMENT_BUTTON = "comment_commentbutton_visibility_event";

    private static final String KEY_INDICATOR = "comment_indicator_layout_visibility_event";

    /**
     * Can be null; the code reads it through Optional or checks it before use, so a missing bundle
     * gives empty strings, 0 or null values.
     */
    @Autowired(name = "jumpBundle")
    JumpBundle jumpBundle;

    /**
     * Cleared and refilled in place by showCards and never reassigned, so the adapter's
     * getItemCount and createFragment always read the latest cards.
     */
    private final List<CardModel> cards = CollectionUtils.newArrayList();

    /**
     * Whether each page offers "try it", as its page last said.
     */
    private final SparseBooleanArray experienceStates = new SparseBooleanArray();

    private ViewPager2 vpCardDetail;

    private CardDetailBottomView cardDetailBottomView;

    private MenuToolbar toolbar;

    private AbstractShortcutView shortcutView;

    /**
     * This getter and the next two give the bundle's reporting values, falling back to an empty
     * string or 0 when no bundle was injected.
     */
    public String getCallerByJumpBundle() {
        return Optional.ofNullable(jumpBundle).map(JumpBundle::getCaller).orElse(StringUtils.emptyString());
    }

    public String getFrom() {
        return Optional.ofNullable(jumpBundle).map(JumpBundle::getFrom).orElse(StringUtils.emptyString());
    }

    public int getType() {
        return Optional.ofNullable(jumpBundle).map(JumpBundle::getType).orElse(0);
    }

    /**
     * @return the device the cards are for, empty for the phone itself
     */
    public String getProdId() {
        return Optional.ofNullable(jumpBundle).map(bundle -> bundle.getString(KEY_PROD_ID))
                .orElse(StringUtils.emptyString());
    }

    public CardDetailBottomView getCardDetailBottomView() {
        return cardDetailBottomView;
    }

    public HnBlurBasePattern hnBlurBasePattern() {
        return mBlurPattern;
    }

    /**
     * Both like handlers forward to the current page's fragment and do nothing when that page's
     * fragment is not found.
     */
    public void handleLikeButtonEvent(boolean first) {
        getCurrentFragment().ifPresent(fragment -> fragment.handleLikeButtonEvent(first));
    }

    public void handleUnLikeButtonEvent(boolean first) {
        getCurrentFragment().ifPresent(fragment -> fragment.handleUnlikeButtonEvent(first));
    }

    @Override
    protected int contentViewResId() {
        return R.layout.activity_card_detail;
    }

    @Override
    protected int loadToolbarContainerLayoutId() {
        return R.layout.toolbar_layout;
    }

    @Override
    public boolean isNeedBlurToolbar() {
        return true;
    }

    @Override
    protected Class<CardDetailViewModel> bindViewModel() {
        return CardDetailViewModel.class;
    }

    @Override
    protected Optional<HwToolbar> bindToolbar() {
        // Kept in a field because the group title observer sets the title later; the title starts
        // empty until the group arrives.
        toolbar = mHnBlurTopContainer.findViewById(R.id.menuToolbar);
        toolbar.setTitle(StringUtils.emptyString());
        toolbar.setOnBackClickListener(view -> finish());
        // Only the button's visibility follows the config; the click listener below is set either
        // way.
        toolbar.showShareButton(ConfigUtils.isShowShareBtn());
        toolbar.findViewById(R.id.iv_share).setOnClickListener(this::openShare);
        toolbar.findViewById(R.id.iv_shortcut).setOnClickListener(this::openShortcut);
        return Optional.of(toolbar);
    }

    @Override
    protected void initView() {
        cardDetailBottomView = findViewById(R.id.cdbv_bottom);
        vpCardDetail = findViewById(R.id.vp_cardDetail);
        vpCardDetail.setAdapter(new CardPagerAdapter());
        vpCardDetail.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                getCard(position).ifPresent(card -> {
                    getViewModelOpt().ifPresent(model -> model.clearRetDot(card.getFunNum()));
                    Optional.ofNullable(shortcutView).ifPresent(view -> view.setCurrentCard(card));
                });
                cardDetailBottomView.setExperienceVisibility(experienceStates.get(position));
            }
        });
    }

    @Override
    protected void loadData() {
        getViewModelOpt().ifPresent(model -> {
            GroupModel group = Optional.ofNullable(jumpBundle)
                    .map(bundle -> bundle.getObject(KEY_GROUP, GroupModel.class))
                    .orElse(null);
            // A group in the bundle wins: for example a bundle holding group G posts G so the
            // toolbar shows its title, clears its red dot and badge, and loads the normal cards of
            // G's number; without a group, cards are loaded by the bundle's function number, which
            // is null when there is no bundle.
            if (group != null) {
                model.getGroupLiveData().setValue(group);
                model.clearGroupRedDotAndBadge(group);
                model.loadNormalCardsByGroupNum(group.getGroupNum());
            } else {
                model.loadCardsByFunNum(jumpBundle,
                        Optional.ofNullable(jumpBundle).map(JumpBundle::getFunNum).orElse(null));
            }
        });
    }

    @Override
    protected void observeLiveData(@NonNull CardDetailViewModel model) {
        model.getGroupLiveData().observe(this, group -> toolbar.setTitle(group.getTitle()));
        model.getCardsLiveData().observe(this, this::showCards);
    }

    @Override
    protected void onViewModelFailure(FailureModel failureModel) {
        // A failure closes the screen only when no cards were shown yet; a failure after pages
        // exist keeps them on screen.
        Logger.warn("no cards to show, {}", failureModel.getWhat());
        if (cards.isEmpty()) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        Optional<SingleCardFragment> current = getCurrentFragment();
        // Back first steps back inside the current page when it can; only then does the activity
        // handle it.
        if (current.isPresent() && current.get().canGoBack()) {
            current.get().goBack();
            return;
        }
        super.onBackPressed();
    }

    /**
     * Follows the state the pages report for the bottom bar; only the current page's counts.
     */
    @BusReceiver
    public void handlePageState(EventMessage message) {
        // Ignores other bus types and any message whose value is not a page position.
        if (message.getType() != EVENT_PAGE_STATE || !(message.getValue() instanceof Integer)) {
            return;
        }
        int position = (Integer) message.getValue();
        if (KEY_EXPERIENCE.equals(message.getKey())) {
            // Cached before the current-page check, so a page that is not current still records
            // its state for the moment it is selected.
            experienceStates.put(position, message.isShow());
        }
        // The pager is null before initView runs; messages from pages other than the current one
        // change only the cache.
        if (vpCardDetail == null || position != vpCardDetail.getCurrentItem()) {
            return;
        }
        if (KEY_EXPERIENCE.equals(message.getKey())) {
            cardDetailBottomView.setExperienceVisibility(message.isShow());
        } else if (KEY_COMMENT_BUTTON.equals(message.getKey())) {
            cardDetailBottomView.setCommentButtonVisibility(message.isShow());
        } else if (KEY_INDICATOR.equals(message.getKey())) {
            cardDetailBottomView.setIndicatorVisibility(message.isShow());
        }
    }

    /**
     * Replaces the list and notifies the adapter before choosing a page, because setCurrentItem
     * needs the new item count; for example with cards F1, F2, F3 and bundle function number F2,
     * page 1 is selected without animation, and with no match the current item is left as it is.
     */
    private void showCards(List<CardModel> cardModels) {
        cards.clear();
        cards.addAll(cardModels);
        vpCardDetail.getAdapter().notifyDataSetChanged();
        String funNum = Optional.ofNullable(jumpBundle).map(JumpBundle::getFunNum).orElse(null);
        for (int i = 0; i < cards.size(); i++) {
            if (StringUtils.equalsNullable(funNum, cards.get(i).getFunNum())) {
                vpCardDetail.setCurrentItem(i, false);
                break;
            }
        }
        // The card list view, if already opened once, gets the new cards too.
        Optional.ofNullable(shortcutView).ifPresent(view -> view.setData(cards));
    }

    private Optional<CardModel> getCard(int position) {
        // Returns empty for a position outside the list, such as the pager's 0 while no cards are
        // loaded.
        return position >= 0 && position < cards.size() ? Optional.of(cards.get(position)) : Optional.empty();
    }

    private Optional<SingleCardFragment> getCurrentFragment() {
        if (vpCardDetail == null) {
            return Optional.empty();
        }
        // FragmentStateAdapter tags each page's fragment "f" + its item id.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("f" + vpCardDetail.getCurrentItem());
        // The adapter keeps the default item ids, which equal positions, so the current position's
        // tag finds its fragment; a page not yet created gives empty.
        return fragment instanceof SingleCardFragment ? Optional.of((SingleCardFragment) fragment) : Optional.empty();
    }

    /**
     * Opens the share popup for the current card, asking the server for the card page's short
     * link meanwhile.
     */
    private void openShare(View view) {
        Optional<CardModel> card = getCard(vpCardDetail.getCurrentItem());
        // Skips repeated clicks, a pager with no card, and a share popup that is already added
        // under its tag.
        if (ThrottleUtils.isRepeatedClick(view) || !card.isPresent()
                || getSupportFragmentManager().findFragmentByTag(TAG_SHARE) != null) {
            return;
        }
        ShareFragment shareFragment = new ShareFragment();
        // Committed now so the fragment is attached before its view model is requested and its
        // data set below.
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, shareFragment, TAG_SHARE).commitNow();
        // The popup removes itself on dismiss; state loss is allowed since dismissal can come
        // after the activity saved its state.
        shareFragment.setOnDismissedListener(() -> getSupportFragmentManager().beginTransaction()
                .remove(shareFragment).commitAllowingStateLoss());
        String url = card.get().getCdnUrl();
        // The short link request is started with the card's CDN url before showing, and the same
        // long url goes into the share data.
        new ViewModelProvider(shareFragment).get(ShareViewModel.class).convertToShortUrl(url);
        // The subtitle comes from the current page's fragment and is empty when that fragment is
        // not found.
        String subtitle = getCurrentFragment().map(SingleCardFragment::getSubtitle).orElse(StringUtils.emptyString());
        shareFragment.setShareData(url, card.get().getTitle(), subtitle, card.get().getFunNum());
        shareFragment.show();
    }

    /**
     * Opens the list of the group's cards; a card chosen there becomes the current page.
     */
    private void openShortcut(View view) {
        // Nothing opens for a repeated click or while there are no cards.
        if (ThrottleUtils.isRepeatedClick(view) || cards.isEmpty()) {
            return;
        }
        if (shortcutView == null) {
            // Created once, pad or phone layout by screen type, anchored to the button clicked the
            // first time and reused afterwards.
            shortcutView = ScreenUtils.isPad() ? new ShortcutViewPadImpl(this) : new ShortcutViewPhoneImpl(this);
            shortcutView.setAnchorView(view);
            shortcutView.setItemClickListener((parent, position, model) -> {
                // A chosen card is reported, shown as the current page without animation, and the
                // list closes.
                Reporter.bd(BdEventType.SHORTCUT_MENU_CLICK).putId(model.getFunNum()).report();
                vpCardDetail.setCurrentItem(position, false);
                parent.closeShortCutView();
            });
            shortcutView.setData(cards);
        }
        // Marks the current card each time the list opens, since the page may have changed since
        // it was created.
        getCard(vpCardDetail.getCurrentItem()).ifPresent(shortcutView::setCurrentCard);
        shortcutView.showShortCutView();
    }

    private class CardPagerAdapter extends FragmentStateAdapter {
        CardPagerAdapter() {
            super(CardDetailActivity.this);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            // Each page gets its card plus its position and the total count; the position is what
            // the page sends back in its bus messages.
            return SingleCardFragment.create(cards.get(position), position, cards.size());
        }

        @Override
        public int getItemCount() {
            return cards.size();
        }
    }
}
