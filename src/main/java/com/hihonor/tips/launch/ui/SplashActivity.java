package com.hihonor.tips.launch.ui;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.hihonor.tips.common.BaseViewModel;
import com.hihonor.tips.common.router.JumpBundle;
import com.hihonor.tips.common.router.caller.OuterJumpDispatcher;
import com.hihonor.tips.common.router.interceptor.PrivacyStatementInterceptor;
import com.hihonor.tips.common.ui.BaseActivity;
import com.hihonor.tips.common.utils.ConfigUtils;
import com.hihonor.tips.launch.R;

import splash.PrivacyStatementFragment;
import splash.WelcomeFragment;

/**
 * The launcher: shows the welcome screen, which checks the privacy consent, then the privacy
 * statement when consent is needed. With consent in force it goes on to the index screen, or
 * resumes the route that the privacy interceptor held while it opened this screen.
 */
@Route(path = "/launch/activity/splash")
public class SplashActivity extends BaseActivity<BaseViewModel> {
    @Autowired(name = "jumpBundle")
    JumpBundle jumpBundle;

    @Override
    protected int contentViewResId() {
        return R.layout.activity_splash;
    }

    @Override
    protected Class<BaseViewModel> bindViewModel() {
        return BaseViewModel.class;
    }

    @Override
    protected void initView() {
        // A recreated activity gets its fragment back from the fragment manager.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_splashContainer) == null) {
            // A new launch cycle: CheckUpdateInterceptor asks the server for update times once a cycle.
            ConfigUtils.setLaunchTime(System.currentTimeMillis());
            showPage(new WelcomeFragment());
        }
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void observeLiveData(@NonNull BaseViewModel model) {
    }

    /**
     * Consent is in force: resumes the held route, or routes the launch intent (the index screen
     * when no outer launch matches).
     */
    public void jumpToHome() {
        // A held route is resumed instead of the launch intent being dispatched.
        if (isOpenedByPrivacyInterceptor()) {
            PrivacyStatementInterceptor.processSuccess(this);
        } else {
            OuterJumpDispatcher.dispatch(this);
        }
        // Finishes on both paths, so the splash screen never stays in the back stack.
        finish();
    }

    /**
     * Moves on after the user agreed on the privacy page.
     */
    public void proceedToNextPage() {
        jumpToHome();
    }

    public void showPrivacyPage() {
        showPage(new PrivacyStatementFragment());
    }

    public boolean isPrivacyPageShown() {
        // True only while the fragment in the container is the privacy page.
        return getSupportFragmentManager().findFragmentById(R.id.fl_splashContainer) instanceof PrivacyStatementFragment;
    }

    private boolean isOpenedByPrivacyInterceptor() {
        // The flag arrives as a string: anything other than "true", or no value at all, reads as
        // false.
        return jumpBundle != null && Boolean.parseBoolean(jumpBundle.getString("interceptorPrivacy"));
    }

    private void showPage(Fragment page) {
        // commit is asynchronous, so isPrivacyPageShown may still see the old page right after
        // this call.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_splashContainer, page).commit();
    }
}
