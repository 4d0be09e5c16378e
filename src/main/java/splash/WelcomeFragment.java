/*
 * Shows the welcome screen while startup work runs, then sends the user either home or to the
 * privacy page. onResume zips three sources: a 600 ms timer, the init work (config loading,
 * version-upgrade handling and legal consent), and a consent check from the legal provider, or a
 * stub that emits true when there is no provider. The zipped value is the consent result, and it
 * is delivered on the main thread to onAuthResult, which goes home when consent succeeded or the
 * privacy page is already shown. Otherwise onAuthResult finishes other activities, resets the
 * statement and shows the privacy page. Window state updates re-inflate one of three welcome
 * layouts into the container. The static initDone flag makes later init runs skip the upgrade
 * step.
 */
package splash;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.hihonor.tips.base.utils.DensityUtils;
import com.hihonor.tips.base.utils.ViewUtils;
import com.hihonor.tips.base.utils.ThreadPoolUtils;
import com.hihonor.tips.common.AppGlobal;
import com.hihonor.tips.common.BaseViewModel;
import com.hihonor.tips.common.provider.LegalProvider;
import com.hihonor.tips.common.provider.ProviderRouter;
import com.hihonor.tips.common.ui.BaseFragment;
import com.hihonor.tips.common.ui.BaseScreenAdapterHelper;
import com.hihonor.tips.common.ui.BaseWindowStateUpdateActivity;
import com.hihonor.tips.common.ui.ScreenRotation;
import com.hihonor.tips.common.ui.WindowLocation;
import com.hihonor.tips.common.upgrade.VersionUpgradeManager;
import com.hihonor.tips.common.utils.AuthorizationUtils;
import com.hihonor.tips.common.utils.ConfigUtils;
import com.hihonor.tips.common.utils.PropertyUtils;
import com.hihonor.tips.common.utils.ScreenUtils;
import com.hihonor.tips.common.utils.UiUtils;
import com.hihonor.tips.launch.R;
import com.hihonor.tips.launch.ui.SplashActivity;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.TimeUnit;

import log.Logger;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.Observer;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

public class WelcomeFragment extends BaseFragment<BaseViewModel> {

    /**
     * Static, so it is shared by every instance in the process; it is set only on the go-home path
     * of onAuthResult and read by initWelcome on the background scheduler.
     */
    static boolean initDone;

    /**
     * Non-null once onResume has started the pipeline; it stays set after the pipeline completes,
     * so later resumes of the same instance do not start it again.
     */
    private Disposable initDisposable;

    private FrameLayout welcomeContainer;

    @Override
    protected Class<BaseViewModel> bindViewModel() {
        return BaseViewModel.class;
    }

    @Override
    protected int contentViewResId() {
        return R.layout.fragment_welcome_container;
    }

    @Override
    protected void observeLiveData(@NonNull BaseViewModel baseViewModel) {

    }

    @Override
    protected void initView(@NonNull View view) {
        welcomeContainer = view.findViewById(R.id.fl_welcome);
        if (hwTopContainer == null || hwBottomContainer == null) {
            Logger.warn("initView hwTopContainer null");
            return;
        }
        hwTopContainer.setBackground(new ColorDrawable(Color.TRANSPARENT));
        hwBottomContainer.setBackground(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A subscription that is already disposed is left as it is and the field is not cleared.
        if (initDisposable == null || initDisposable.isDisposed()) {
            return;
        }
        initDisposable.dispose();
        initDisposable = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (initDisposable != null) {
            return;
        }
        // zip waits for one item from each source, so the result arrives only after both the 600
        // ms delay and the slowest source. For example, init taking 200 ms and the consent check
        // 800 ms gives about 800 ms. Only the third value, the consent result, is passed on.
        // Subscribing on the pool scheduler also makes initWelcome run there.
        initDisposable = Observable.zip(Observable
                        .just(true)
                        .delay(600L, TimeUnit.MILLISECONDS),
                createInitObservable(),
                ProviderRouter.getLegalProvider()
                        .map(WelcomeFragment::checkUserAgreeStatus)
                        .orElseGet(this::createAuthObservable),
                (b1, b2, b3) -> b3)
                .subscribeOn(ThreadPoolUtils.getScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onAuthResult, this::onInitError);
    }

    @Override
    protected void onWindowStateUpdate(@NonNull BaseWindowStateUpdateActivity.WindowState windowState) {
        super.onWindowStateUpdate(windowState);
        adaptWindowLayout(windowState);
    }

    /**
     * Returns early until initView has set welcomeContainer or while there is no host activity.
     * Each call replaces the container's only child, so repeated updates never stack welcome
     * views.
     */
    private void adaptWindowLayout(BaseWindowStateUpdateActivity.WindowState windowState) {
        if (welcomeContainer == null) {
            return;
        }
        Optional<FragmentActivity> activityOpt = getActivityOpt();
        if (!activityOpt.isPresent()) {
            return;
        }
        FragmentActivity activity = activityOpt.get();
        WindowLocation windowLocation = windowState.getWindowLocation();
        View welcomeView;
        // A full-screen pad or an expanded fold gets the pad/fold layout, which is checked before
        // multi-window; only the phone layout gets the extra 32 dp logo margin, and only in a
        // floating window.
        if ((ScreenUtils.isPad() && windowLocation.isFull())
                || (ScreenUtils.isFoldScreenDevice() && windowLocation.isFoldScreenExpand())) {
            welcomeView = LayoutInflater.from(activity).inflate(R.layout.fragment_welcome_pad_fold, welcomeContainer, false);
        } else if (isMultiWindowLayout(windowState)) {
            welcomeView = LayoutInflater.from(activity).inflate(R.layout.fragment_welcome_multi_window, welcomeContainer, false);
        } else {
            welcomeView = LayoutInflater.from(activity).inflate(R.layout.fragment_welcome_phone, welcomeContainer, false);
            View llAppLogoName = welcomeView.findViewById(R.id.ll_app_logo_name);
            if (windowLocation == WindowLocation.FLOAT) {
                ViewUtils.setTopMargin(llAppLogoName, DensityUtils.dpToPx(32F));
            }
        }
        welcomeView.setLayoutDirection(UiUtils.isMirrorLayoutDirection(activity) ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
        View icSplashTopLogo = welcomeView.findViewById(R.id.iv_splash_top_logo);
        BaseScreenAdapterHelper.adaptTopSystemStatusBar(icSplashTopLogo, windowState);
        welcomeContainer.removeAllViews();
        welcomeContainer.addView(welcomeView);
        View tvIntroduction = welcomeView.findViewById(R.id.tv_introduction);
        BaseScreenAdapterHelper.adaptNotchDefaultMaxPaddingAndRing(tvIntroduction);
        View tvAppName = welcomeView.findViewById(R.id.tv_appName);
        BaseScreenAdapterHelper.adaptNotchDefaultMaxPaddingAndRing(tvAppName);
        BaseScreenAdapterHelper.adaptBottomSystemNavigation(welcomeView, windowState);
    }

    /**
     * True only outside the expand state, and then either in multi-window or in a non-floating
     * window that is not portrait; for example, a full-screen landscape phone that is not
     * expanded.
     */
    private boolean isMultiWindowLayout(@NonNull BaseWindowStateUpdateActivity.WindowState windowState) {
        WindowLocation windowLocation = windowState.getWindowLocation();
        ScreenRotation rotation = windowState.getRotation();
        return ((windowLocation.isInMultiWindow() && !ScreenUtils.isExpandState()) || (!windowLocation.isFloat() && !rotation.isPortrait() && !ScreenUtils.isExpandState()));
    }

    private static Observable<Boolean> checkUserAgreeStatus(LegalProvider legalProvider) {
        // The legal provider's own check, called with a duration of 1000 ms; its emitted value
        // becomes the consent result passed to onAuthResult.
        return legalProvider.initUserAgreeStatusCheck(1000L, TimeUnit.MILLISECONDS);
    }

    /**
     * Fallback used when ProviderRouter has no legal provider: it emits true once and never
     * completes, which is enough for zip. The result is then treated as consent success.
     */
    private Observable<Boolean> createAuthObservable() {
        return new Observable<Boolean>() {

            @Override
            protected void subscribeActual(Observer<? super Boolean> observer) {
                if (observer == null) {
                    Logger.warn("observer null!");
                    return;
                }
                Logger.info("do not find the authObservable");
                observer.onNext(true);
            }
        };
    }

    /**
     * Goes home when consent succeeded or the privacy page is already shown. A host that is not a
     * SplashActivity counts as confirmed. Otherwise it clears other activities, resets the
     * confirmed statement and shows the privacy page.
     */
    private void onAuthResult(Boolean isSuccess) throws Throwable {
        boolean isConfirmed = getActivityOpt()
                .filter(WelcomeFragment::isSplashActivityOnResult)
                .map(WelcomeFragment::toSplashActivityOnResult)
                .map(SplashActivity::isPrivacyPageShown)
                .orElse(true);
        Logger.debug("isSuccess:{}, isConfirmed:{}", isSuccess, isConfirmed);

        // initDone stays false on the privacy path, so a later run of initWelcome in another
        // instance still performs the upgrade step.
        if (isSuccess || isConfirmed) {
            proceedToSplash();
            initDone = true;
            return;
        }
        finishOtherActivities();
        // Other activities are finished and the earlier confirmation is cleared before the privacy
        // page is shown.
        AuthorizationUtils.confirmStatement(false);
        getActivityOpt()
                .filter(WelcomeFragment::isSplashActivityOnPrivacy)
                .map(WelcomeFragment::toSplashActivityOnPrivacy)
                .ifPresent(SplashActivity::showPrivacyPage);
    }

    private static boolean isSplashActivityOnResult(FragmentActivity activity) {
        return activity instanceof SplashActivity;
    }

    private static SplashActivity toSplashActivityOnResult(FragmentActivity activity) {
        return (SplashActivity) activity;
    }

    private static boolean isSplashActivityOnPrivacy(FragmentActivity activity) {
        return activity instanceof SplashActivity;
    }

    private static SplashActivity toSplashActivityOnPrivacy(FragmentActivity activity) {
        return (SplashActivity) activity;
    }

    /**
     * Init errors are logged and then replaced with true, so a failing init never blocks the zip
     * or reaches onInitError.
     */
    private Observable<Boolean> createInitObservable() {
        return Observable.create(this::initWelcome)
                .doOnError(WelcomeFragment::logInitError)
                .onErrorReturnItem(true);
    }

    /**
     * Reached by errors from the timer or consent sources, or by an exception thrown in
     * onAuthResult; every one of these still moves on to home.
     */
    private void onInitError(Throwable ex) throws Throwable {
        Logger.error("welcome init exception");
        proceedToSplash();
    }

    /**
     * Config is loaded on every run; when initDone is already set, the method emits true without
     * completing and skips the upgrade step and the property read.
     */
    private void initWelcome(ObservableEmitter<Boolean> emitter) throws Throwable {
        ConfigUtils.initConfig();
        if (initDone) {
            emitter.onNext(true);
            return;
        }
        boolean needDo = VersionUpgradeManager.dealVersionUpgrade();
        checkVersionUpgrade(needDo);
        PropertyUtils.getFromTipsProperties("");
        emitter.onNext(true);
        emitter.onComplete();
    }

    /**
     * Grants legal consent when the upgrade step returned true, or when the provider reports that
     * the user agreed with no network and the statement is confirmed or this is a demo build.
     * Without a provider, only the first condition can hold, and the agree call has nothing to act
     * on.
     */
    private void checkVersionUpgrade(boolean isUpdate) {
        if (isUpdate ||
                (ProviderRouter.getLegalProvider()
                        .map(LegalProvider::isUserInitAgreeInNoNet)
                        .orElse(false)
                        && AuthorizationUtils.isConfirmStatementOrDemoVersion())) {
            ProviderRouter.getLegalProvider().ifPresent(WelcomeFragment::agreeLegal);
        }
    }

    private static void agreeLegal(LegalProvider legalProvider) {
        legalProvider.agree(true);
    }

    private static void logInitError(Throwable ex) throws Throwable {
        Logger.error("welcome init exception");
    }

    /**
     * Finishes every alive activity other than this fragment's host; null entries are skipped.
     */
    void finishOtherActivities() {
        AppGlobal.getAliveActivities().stream()
                .filter(this::isOtherActivity)
                .forEach(Activity::finish);
    }

    private boolean isOtherActivity(Activity it) {
        return it != null && !Objects.equals(getActivity(), it);
    }

    /**
     * Calls jumpToHome only when the host is a SplashActivity; any other host, or no host at all,
     * leaves navigation untouched.
     */
    private void proceedToSplash() {
        getActivityOpt()
                .filter(WelcomeFragment::isSplashActivity)
                .map(WelcomeFragment::toSplashActivity)
                .ifPresent(SplashActivity::jumpToHome);
    }

    private static boolean isSplashActivity(FragmentActivity activity) {
        return activity instanceof SplashActivity;
    }

    private static SplashActivity toSplashActivity(FragmentActivity activity) {
        return (SplashActivity) activity;
    }
}
