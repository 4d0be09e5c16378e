/*
 * Swaps two tab pages in fl_container on bottom-tab selection. showTab adds a page under its tag
 * the first time and later shows it while hiding the other, so each page keeps its state. Every
 * handler finds a page again by its TAB_TAGS entry.
 */
package com.hihonor.tips;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.hihonor.tips.common.BaseViewModel;
import com.hihonor.tips.common.ui.BaseFragment;
import com.hihonor.tips.common.ui.BaseIndexActivity;
import com.hihonor.tips.home.ui.HomeFragment;
import com.hihonor.tips.search.ui.BaseSearchFragment;
import com.hihonor.tips.subject.ui.SubjectFragment;
import com.hihonor.uikit.hwbottomnavigationview.widget.HwBottomNavigationView;

/**
 * The index screen: the Tips tab (HomeFragment) and the Featured tab (SubjectFragment) in
 * fl_container, switched by the bottom tabs hbnvTabs. A tab page is made when first shown and then
 * hidden and shown again; the bottom tabs give way while a page shows its search.
 */
public class HomePageActivity extends BaseIndexActivity<BaseViewModel> {
    /**
     * Entry i is the tag of tab i, in the order the menus are added below.
     */
    private static final String[] TAB_TAGS = {"tab_tips", "tab_featured"};

    private HwBottomNavigationView tabs;

    @Override
    protected int contentViewResId() {
        return R.layout.activity_index;
    }

    @Override
    protected Class<BaseViewModel> bindViewModel() {
        return BaseViewModel.class;
    }

    @Override
    protected void initView() {
        tabs = findViewById(R.id.hbnvTabs);
        bindHwBottomNavigationView(tabs);
        tabs.addMenu(getString(R.string.title_discover), ContextCompat.getDrawable(this, R.drawable.ic_tab_tips));
        tabs.addMenu(getString(R.string.title_popular), ContextCompat.getDrawable(this, R.drawable.ic_tab_featured));
        tabs.setBottomNavListener(new HwBottomNavigationView.BottomNavListener() {
            @Override
            public void onBottomNavItemSelected(int index) {
                showTab(index);
            }

            @Override
            public void onBottomNavItemUnselected(int index) {
            }

            @Override
            public void onBottomNavItemReselected(int index) {
                // Reselecting a tab scrolls its page to the top. A page that is not yet added, or
                // is not a BaseFragment, is left alone.
                Fragment page = getSupportFragmentManager().findFragmentByTag(TAB_TAGS[index]);
                if (page instanceof BaseFragment) {
                    ((BaseFragment<?>) page).scrollContentTop();
                }
            }
        });
        tabs.setItemChecked(0);
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void observeLiveData(@NonNull BaseViewModel model) {
    }

    @Override
    public void onSearchShowing(boolean isShowing) {
        // The bottom container hides while search shows and comes back when search closes.
        showOrHideBottomContainer(!isShowing);
    }

    @Override
    public void onBackPressed() {
        // A negative selected index falls back to 0, the first tab's page.
        Fragment page = getSupportFragmentManager().findFragmentByTag(TAB_TAGS[Math.max(tabs.getSelectedIndex(), 0)]);
        // The page goes first: if dealBackPressed returns true, the press counts as handled and
        // the activity does not go back.
        if (page instanceof BaseSearchFragment && ((BaseSearchFragment<?>) page).dealBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    private void showTab(int index) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (int i = 0; i < TAB_TAGS.length; i++) {
            Fragment page = manager.findFragmentByTag(TAB_TAGS[i]);
            if (i != index) {
                if (page != null) {
                    transaction.hide(page);
                }
            } else if (page == null) {
                // Tab 0 gets a HomeFragment and any other index gets a SubjectFragment. The tag
                // lets later calls find this instance instead of adding another.
                transaction.add(R.id.fl_container, i == 0 ? new HomeFragment() : new SubjectFragment(), TAB_TAGS[i]);
            } else {
                transaction.show(page);
            }
        }
        // Unlike commit, this does not throw after the activity state is saved, but then the
        // change can be lost on restore.
        transaction.commitAllowingStateLoss();
    }
}
