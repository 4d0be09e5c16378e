/*
 * Shows the privacy statement screen and handles the user's agree or cancel choice. initView reads
 * every text through a context switched to the legal locale, so the statement can appear in a
 * different language from the app, then switches that context back to the app locale. Agreeing
 * records consent in AuthorizationUtils and the legal provider, then either finishes the host or
 * advances SplashActivity, marks auth success, posts events and may open a HiCarRouterService
 * page. Cancelling posts a declined event, finishes all activities and sends a local broadcast
 * with agree set to false. Layout changes on the privacy container trigger column-system sizing
 * that caps the content and button widths.
 */
package splash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentActivity;

import com.hihonor.tips.base.utils.StringUtils;
import com.hihonor.tips.base.utils.DensityUtils;
import com.hihonor.tips.base.utils.ViewUtils;
import com.hihonor.tips.common.AppGlobal;
import com.hihonor.tips.common.BaseViewModel;
import com.hihonor.tips.common.UserAuthManager;
import com.hihonor.tips.common.provider.LegalProvider;
import com.hihonor.tips.common.provider.ProviderRouter;
import com.hihonor.tips.common.router.service.HiCarRouterService;
import com.hihonor.tips.common.ui.BaseFragment;
import com.hihonor.tips.common.ui.BaseScreenAdapterHelper;
import com.hihonor.tips.common.ui.BaseWindowStateUpdateActivity;
import com.hihonor.tips.common.ui.FloatWinPrivilegedAction;
import com.hihonor.tips.common.ui.OnLayoutSizeChangeListener;
import com.hihonor.tips.common.ui.ScreenRotation;
import com.hihonor.tips.common.ui.WindowLocation;
import com.hihonor.tips.common.utils.AuthorizationUtils;
import com.hihonor.tips.common.utils.ColumnSystemUtils;
import com.hihonor.tips.common.utils.DeviceUtils;
import com.hihonor.tips.common.utils.LanguageMapUtils;
import com.hihonor.tips.common.utils.ScreenUtils;
import com.hihonor.tips.launch.R;
import com.hihonor.tips.launch.helper.PrivacyStatementTextViewHelper;
import com.hihonor.tips.launch.ui.SplashActivity;
import com.hihonor.uikit.hwcolumnsystem.widget.HwColumnSystem;
import com.hihonor.uikit.phone.hwbutton.widget.HwButton;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

import java.math.BigDecimal;
import java.security.AccessController;
import java.util.Optional;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.bus.EventBus;

import event.EventMessage;

import log.Logger;

import com.alibaba.android.arouter.launcher.ARouter;

public final class PrivacyStatementFragment extends BaseFragment<BaseViewModel> {
    /**
     * Each view field is only assigned in initView or bindTexts, so it is null until initView has
     * run; privacyContainer in particular is first set inside bindTexts.
     */
    private ViewGroup contentContainer;

    private View appLogoName;

    private View btnContainer;

    private View privacyContainer;

    /**
     * Top margin in pixels for the logo block, derived from 112 dp in onCreate and applied
     * everywhere except on a full-screen portrait pad.
     */
    private int topPadding;

    public PrivacyStatementFragment() {
        // The listener passes its five arguments unchanged, and in the same order, to
        // onLayoutSizeChanged; bindTexts registers it on the privacy container.
        layoutChangeListener = (view, right, bottom, left, top) ->
                onLayoutSizeChanged(view, right, bottom, left, top);
    }

    @Override
    protected Class<BaseViewModel> bindViewModel() {
        return BaseViewModel.class;
    }

    @Override
    protected int contentViewResId() {
        return R.layout.fragment_privacy_statement;
    }

    @Override
    protected void observeLiveData(@NonNull BaseViewModel baseViewModel) {

    }

    @Override
    protected void initView(@NonNull View view) {
        AccessController.doPrivileged(new FloatWinPrivilegedAction(getActivity()));
        contentContainer = view.findViewById(R.id.ll_content);
        appLogoName = view.findViewById(R.id.ll_app_logo_name);
        btnContainer = view.findViewById(R.id.ll_btnContainer);

        // Builds a context set to the legal locale; every text and the layout direction below are
        // taken from it, not from the fragment's own context.
        Context legalContext = LanguageMapUtils.updateContextLocale(
                AppGlobal.getContext(), LanguageMapUtils.getLegalLocale());

        bindTexts(view, legalContext);

        // Switches legalContext back to the app locale once all texts have been read; the context
        // this returns is not used.
        LanguageMapUtils.updateContextLocale(legalContext, LanguageMapUtils.getAppLocale());

        // When the inherited containers are missing, the method only logs a warning, but the texts
        // and listeners bound above stay in place.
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
        topPadding = DensityUtils.dpToPx(112F);
    }

    @Override
    protected void onWindowStateUpdate(@NonNull BaseWindowStateUpdateActivity.WindowState windowState) {
        super.onWindowStateUpdate(windowState);
        // The privacy container is padded for the bottom navigation bar and the notch on every
        // window state change.
        BaseScreenAdapterHelper.adaptBottomSystemNavigation(privacyContainer, windowState);
        BaseScreenAdapterHelper.adaptNotch(privacyContainer);
    }

    /**
     * Fills every label and button from the given context via getStringSafe, so a null context
     * gives empty texts rather than an exception; the statement text itself is built by
     * PrivacyStatementTextViewHelper.
     */
    private void bindTexts(@NonNull View rootView, Context context) {
        final HwTextView introductionText = rootView.findViewById(R.id.tv_introduction);
        introductionText.setText(getStringSafe(context, R.string.tips_introduction));

        final HwTextView appNameText = rootView.findViewById(R.id.tv_app_name);
        appNameText.setText(getStringSafe(context, R.string.app_name));

        final HwTextView welcomeText = rootView.findViewById(R.id.tv_welcome);
        welcomeText.setText(getStringSafe(context, R.string.welcome_tips));

        final HwTextView statementText = rootView.findViewById(R.id.tv_statement);
        PrivacyStatementTextViewHelper.showPrivacyText(getActivity(), statementText,
                context);


        // The direction comes from the legal-locale configuration, so a right-to-left legal locale
        // mirrors this container even while the app locale is left-to-right.
        int direction = context.getResources().getConfiguration().getLayoutDirection();
        privacyContainer = rootView.findViewById(R.id.ll_privacy_container);
        privacyContainer.setLayoutDirection(direction);

        // Only an RTL layout direction maps to RTL text; every other value maps to LTR.
        int textDirect = direction == View.LAYOUT_DIRECTION_RTL ? View.TEXT_DIRECTION_RTL : View.TEXT_DIRECTION_LTR;
        privacyContainer.setTextDirection(textDirect);

        final HwButton cancelBtn = rootView.findViewById(R.id.btn_cancel);
        cancelBtn.setText(getStringSafe(context, R.string.dialog_cancle));
        cancelBtn.setOnClickListener(this::onCancelClicked);

        final HwButton agreeBtn = rootView.findViewById(R.id.btn_agree);
        agreeBtn.setText(getStringSafe(context, R.string.dialog_agree));
        // The host intent's action is read once, when the texts are bound; a missing activity,
        // intent or action becomes an empty string, so the later contains and equals checks never
        // see null.
        final String action = Optional.ofNullable(getActivity())
                .map(Activity::getIntent)
                .map(Intent::getAction)
                .orElse(StringUtils.emptyString());
        agreeBtn.setOnClickListener(view -> onAgreeClicked(action, context, view));
        privacyContainer.addOnLayoutChangeListener(layoutChangeListener);
    }

    /**
     * Does nothing when getActivityOpt is empty, so a tap that arrives after the fragment has lost
     * its host is ignored.
     */
    private void onAgreeClicked(String action, Context context, View view) {
        getActivityOpt().ifPresent(activity -> onAgreeConfirmed(action, context, activity));
    }

    private OnLayoutSizeChangeListener layoutChangeListener;

    /**
     * Parameters keep the listener's names. Nothing happens when right equals left and bottom
     * equals top; otherwise right and bottom are handed to getHwColumnSystem, and adaptation runs
     * only if a column system comes back.
     */
    private void onLayoutSizeChanged(View view, int right, int bottom, int left, int top) {
        if (view == null) {
            return;
        }

        if (right != left || bottom != top) {
            ColumnSystemUtils.getHwColumnSystem(getContext(), right, bottom).ifPresent(columnSystem ->
                    requestColumnAdapt(view, columnSystem));
        }
    }

    /**
     * The column system is applied inside the callback of getCurrentWindowState, so the layout
     * uses the window state that callback delivers.
     */
    private void requestColumnAdapt(View view, HwColumnSystem columnSystem) {
        getCurrentWindowState(windowState -> adaptColumns(view, columnSystem, windowState));
    }

    private void adaptColumns(View view, HwColumnSystem columnSystem, BaseWindowStateUpdateActivity.WindowState windowState) {
        applyColumnLayout(view, columnSystem, windowState);
    }

    @NonNull
    private String getStringSafe(Context context, @StringRes int resId) {
        if (context == null) {
            return StringUtils.emptyString();
        } else {
            return context.getResources().getString(resId);
        }
    }

    /**
     * Opens the index page for one action and the detail page for the other; any other action,
     * including an empty one, starts nothing.
     */
    private static void startHicarActivity(String action, HiCarRouterService service) {
        if (StringUtils.equalsNullable(action, "hihonor.intent.action.HICAR")) {
            service.startHicarIndexActivity();
        } else {
            if (StringUtils.equalsNullable(action, "com.hihonor.tips.action.HICAR_ONGOING")) {
                service.startHicarDetailActivity();
            }
        }
    }

    /**
     * Consent is stored before any navigation. An action that contains "ACTION_LISENCE" finishes
     * the host; otherwise only a SplashActivity host moves to its next page. The auth flag, the
     * two events and the HiCar check run in every case.
     */
    private void onAgreeConfirmed(String action, Context context, FragmentActivity activity) {
        confirmStatement();
        if (action.contains("ACTION_LISENCE")) {
            Optional.ofNullable(getActivity()).ifPresent(Activity::finish);
        } else {
            getSplashOpt().ifPresent(SplashActivity::proceedToNextPage);
        }
        UserAuthManager.setAuthSuccess(true);
        EventBus.getDefault().post(new EventMessage(5, true));
        EventBus.getDefault().post(new EventMessage(9));
        if (DeviceUtils.isHiCarAlive(context)) {
            // ARouter may return no service, so the Optional guard skips the HiCar launch in that
            // case.
            Optional.ofNullable(ARouter.getInstance().navigation(HiCarRouterService.class))
                    .ifPresent(service -> startHicarActivity(action, service));
        }
    }

    /**
     * Records consent in AuthorizationUtils first; the legal provider is told only when
     * ProviderRouter supplies one.
     */
    private void confirmStatement() {
        AuthorizationUtils.confirmStatement(true);
        ProviderRouter.getLegalProvider().ifPresent(PrivacyStatementFragment::agreeLegal);
    }

    private static void agreeLegal(LegalProvider legalProvider) {
        legalProvider.agree(true);
    }

    private Optional<SplashActivity> getSplashOpt() {
        return getActivityOpt()
                .filter(PrivacyStatementFragment::isSplashActivity)
                .map(PrivacyStatementFragment::toSplashActivity);
    }

    private static boolean isSplashActivity(FragmentActivity activity) {
        return activity instanceof SplashActivity;
    }

    private static SplashActivity toSplashActivity(FragmentActivity activity) {
        return (SplashActivity) activity;
    }

    /**
     * Caps the content and button widths to a span taken from the column system, and positions the
     * logo block by device and window state.
     */
    private void applyColumnLayout(View view, HwColumnSystem columnSystem, BaseWindowStateUpdateActivity.WindowState windowState) {
        int width = view.getMeasuredWidth();
        WindowLocation windowLocation = windowState.getWindowLocation();
        ScreenRotation windowRotation = windowState.getRotation();
        int column = columnSystem.getTotalColumnCount();

        float startWidth;
        // A 12-column grid uses the width of 8 columns and an 8-column grid the width of 6; any
        // other count uses its full width. For example, 12 columns gives getColumnWidth(8).
        switch (column) {
            case 12:
                startWidth = columnSystem.getColumnWidth(column - 4);
                break;
            case 8:
                startWidth = columnSystem.getColumnWidth(column - 2);
                break;
            default:
                startWidth = columnSystem.getColumnWidth(column);
        }

        // On a pad in full-screen portrait, the logo block loses its top margin and takes the
        // measured width of the view that changed; in all other cases it gets topPadding and wraps
        // its content.
        if (ScreenUtils.isPad()
                && windowLocation.isFull()
                && windowRotation.isPortrait()) {
            ViewUtils.setTopMargin(appLogoName, 0);
            ViewUtils.setWidth(appLogoName, width);
        } else {
            ViewUtils.setTopMargin(appLogoName, topPadding);
            ViewUtils.setWidth(appLogoName, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // intValue truncates the fraction, so a start width of 640.7 caps both containers at 640.
        int size = new BigDecimal(startWidth).intValue();
        BaseScreenAdapterHelper.adaptBottomSystemNavigation(privacyContainer, windowState);

        ViewUtils.setMaxWidth(contentContainer, size);
        ViewUtils.setMaxWidth(btnContainer, size);
    }

    /**
     * Posts the declined event and closes every activity before the broadcast; the broadcast is
     * still sent through the host if getActivityOpt returns it.
     */
    private void onCancelClicked(View view) {
        EventBus.getDefault().post(new EventMessage(5, false));
        AppGlobal.finishAllActivity();
        getActivityOpt().ifPresent(PrivacyStatementFragment::sendPrivacyDeclined);
    }

    /**
     * LocalBroadcastManager delivers the intent only to receivers registered in this app process.
     */
    private static void sendPrivacyDeclined(FragmentActivity activity) {
        Intent intent = new Intent("tips.privacy.statement.interceptor.action");
        intent.putExtra("agree", false);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
    }
}
