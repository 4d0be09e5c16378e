/*
 * Shows a share panel that slides up from the bottom on domestic builds, and on other builds opens
 * the system share chooser directly after a short delay. A caller stores the link, title, subtitle
 * and id with setShareData and then calls show. On the domestic path initView builds a horizontal
 * list of platforms, and tapping an item runs shareToPlatform and then startShare. startShare
 * slides the panel out, reports the event, and either routes a ShareModel through
 * ShareRouterService or builds a chooser from the installed text handlers. The static
 * CAN_SHARE_PLATFORMS list is shared by the adapter and shareMore, and isShowing guards show and
 * dismiss.
 */
package com.hihonor.tips.common.share;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.tips.base.utils.CollectionUtils;
import com.hihonor.tips.base.utils.NumberParseUtils;
import com.hihonor.tips.base.utils.StringUtils;
import com.hihonor.tips.common.R;
import com.hihonor.tips.common.component.stats.Reporter;
import com.hihonor.tips.common.component.stats.bd.BdEventType;
import com.hihonor.tips.common.model.ShareModel;
import com.hihonor.tips.common.resource.ResourceManager;
import com.hihonor.tips.common.router.service.ShareRouterService;
import com.hihonor.tips.common.ui.BaseScreenAdapterHelper;
import com.hihonor.tips.common.ui.BaseWindowStateUpdateActivity;
import com.hihonor.tips.common.utils.AppInfoUtils;
import com.hihonor.tips.common.utils.DeviceUtils;
import com.hihonor.tips.common.utils.TalkBackUtils;
import com.hihonor.tips.common.utils.ThemeUtils;
import com.hihonor.tips.common.utils.ToastUtils;
import com.hihonor.tips.common.viewmodel.ShareViewModel;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwrecyclerview.widget.HwRecyclerView;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Shared pop-up window.
 *
 */
public class ShareFragment extends PopupDialogFragment<ShareViewModel> {
    /**
     * Pause in milliseconds after initSharePlatform refreshes the adapter and before the slide-in
     * animation starts.
     */
    private static final int ANIMATION_DELAYED = 50;

    private static final int ANIMATION_DURATION = 200;

    private static final String INTENT_TYPE_TEXT_PLAIN = "text/plain";

    private static final String WE_CHAT_PACKAGE_NAME = "com.tencent.mm";

    /**
     * Select the sharing method.
     */
    private static final String KEY_SHARE = "share";

    /**
     * Sharing in China.
     */
    private static final String SHARE_QUERY_PARAM_DOMETSIC = "domestic";

    /**
     * Sharing in overseas regions.
     */
    private static final String SHARE_QUERY_PARAM_OVERSEA = "oversea";

    /**
     * Delay in INTERNATIONAL sharing.
     */
    private static final int DELAY_SHARE_TO_OVERSEA = 200;

    /**
     * Fixed list of every platform, filled once in the static block; the adapter always takes its
     * last entry for the last cell.
     */
    private static final List<SharePlatform> SHARE_PLATFORMS = CollectionUtils.newArrayList();

    /**
     * Working copy refilled from SHARE_PLATFORMS on each domestic show; it sets the item count and
     * the packages shareMore leaves out. Both lists are static, so every instance of this fragment
     * shares them.
     */
    private static final List<SharePlatform> CAN_SHARE_PLATFORMS = CollectionUtils.newArrayList();

    static {
        // Both WeChat entries carry the same package, so shareMore drops every activity of that
        // package from the chooser.
        SHARE_PLATFORMS.add(new SharePlatform(R.string.we_chat, R.drawable.png_wechat,
                WE_CHAT_PACKAGE_NAME, SharePlatform.WE_CHAT));

        SHARE_PLATFORMS.add(new SharePlatform(R.string.moments, R.drawable.png_moments,
                WE_CHAT_PACKAGE_NAME, SharePlatform.WE_CHAT_MOMENTS));
        // This entry's package string is a plain label; shareMore compares it against resolved
        // package names the same way as the others.
        SHARE_PLATFORMS.add(new SharePlatform(R.string.more, R.drawable.png_more, "Honor Share", SharePlatform.MORE));
    }

    private View shareWindow;

    private HwRecyclerView rvShare;

    private ShareAdapter shareAdapter;

    private String url;

    private String title;

    private String subtitle;

    private String funNum;

    /**
     * Height of the measured panel, used as the off-screen translation; showShareWindow(boolean)
     * reads it again before each animation.
     */
    private int shareWindowHeight;

    /**
     * Set when an animation is requested, not when it ends, so show and dismiss see the state that
     * was last asked for.
     */
    private boolean isShowing;

    /**
     * Set in initView; it chooses between the panel and the direct chooser and picks the query
     * value in appendQueryParameter.
     */
    private boolean isChinaRom;

    /**
     * Set when the overseas chooser is scheduled and cleared on the next onResume.
     */
    private boolean isHonorShare = false;

    @Override
    protected int contentViewResId() {
        return R.layout.activity_share_base;
    }

    @Override
    protected Class<ShareViewModel> bindViewModel() {
        return ShareViewModel.class;
    }

    @Override
    protected void observeLiveData(@NonNull ShareViewModel viewModel) {
        observeShareUrlLiveData(viewModel);
    }

    @Override
    protected void initView(@NonNull View view) {
        // The panel is built only on the domestic path; otherwise shareWindow stays null and the
        // animation paths are never reached, because showShareWindow returns early.
        isChinaRom = DeviceUtils.isDomesticRom() && AppInfoUtils.isDomesticApp();
        if (isNeedUpdateShareView()) {
            initShareView(view);
        }
    }

    @Override
    protected void onWindowStateUpdate(@NonNull BaseWindowStateUpdateActivity.WindowState windowState) {
        super.onWindowStateUpdate(windowState);
        BaseScreenAdapterHelper.adaptBottomSystemNavigation(shareWindow, windowState);
        BaseScreenAdapterHelper.adaptNotchDefaultMaxPadding(shareWindow);
    }

    private boolean isNeedUpdateShareView() {
        return isChinaRom;
    }

    private void initShareView(View view) {
        shareWindow = view.findViewById(R.id.fl_shareWindow);
        Context context = getContext();
        if (ThemeUtils.isNightMode(context)) {
            shareWindow.setBackgroundColor(context.getColor(R.color.colorDialogBg));
        }
        rvShare = view.findViewById(R.id.rv_share);
        rvShare.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        shareAdapter = new ShareAdapter(context);
        // Only SharePlatform items are acted on; any other bound object is ignored.
        shareAdapter.setListener((view1, bean, position) -> {
            if (bean instanceof SharePlatform) {
                shareToPlatform((SharePlatform) bean);
            }
        });
        rvShare.setAdapter(shareAdapter);
        // Once the window has been measured, move it below its own height and hide it.
        shareWindow.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Early layout passes can measure 0, so the listener stays attached until it sees
                // a real height. For example, 480 px moves the panel down by 480 and hides it.
                shareWindowHeight = shareWindow.getMeasuredHeight();
                if (shareWindowHeight > 0) {
                    shareWindow.setTranslationY(shareWindowHeight);
                    shareWindow.setVisibility(View.GONE);
                    // Remove the listener
                    shareWindow.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

    private void observeShareUrlLiveData(ShareViewModel viewModel) {
        // Each emitted value replaces url as it is, without the share query parameter, so
        // whichever of this and setShareData runs last decides the link.
        viewModel.getShareUrlLiveData().observe(this, url -> this.url = url);
    }

    /**
     * Appends the URL parameter.
     *
     * @param link URL
     * @return String
     */
    private String appendQueryParameter(String link) {
        // An empty link gives the value from StringUtils.emptyString() without touching Uri, so setShareData never
        // stores a link with only the query parameter in it.
        if (StringUtils.isEmptyOrNullString(link)) {
            return StringUtils.emptyString();
        }
        // This reads isChinaRom, which initView sets. For example, a link "p?x=1" on the domestic
        // path becomes "p?x=1&share=domestic".
        try {
            return Uri.parse(link)
                    .buildUpon()
                    .appendQueryParameter(KEY_SHARE, isChinaRom ? SHARE_QUERY_PARAM_DOMETSIC : SHARE_QUERY_PARAM_OVERSEA)
                    .build()
                    .toString();
        } catch (UnsupportedOperationException e) {
            log.Logger.error("Occur UnsupportedOperationException.");
            // If building the URI throws, the original link is shared without the parameter.
            return link;
        }
    }

    /**
     * Set the data to share from outside.
     *
     * @param link  shareUrl
     * @param title shareTitle
     */
    public void setShareData(String link, String title, String subtitle, String funNum) {
        // Must run before a share is triggered, because the share paths read these fields at click
        // time.
        this.url = appendQueryParameter(link);
        this.title = title;
        this.subtitle = subtitle;
        this.funNum = funNum;
    }

    @Override
    public void show() {
        // A second show while the panel is up or sliding in does nothing.
        if (isShowing) {
            return;
        }
        showShareWindow();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isHonorShare) {
            isHonorShare = false;
        }
    }

    private void showShareWindow() {
        // A fragment that is not attached to a context cannot show anything, so the call ends
        // here.
        if (getContext() == null) {
            return;
        }
        if (!isChinaRom) {
            // Outside China the system chooser is opened directly after a short delay.
            new Handler().postDelayed(()-> Optional.ofNullable(getContext()).ifPresent(this::shareMoreToOversea), DELAY_SHARE_TO_OVERSEA);
            isHonorShare = true;
            return;
        }
        // The platform list is refreshed even when the panel is already showing; only the new
        // animation is skipped.
        initSharePlatform();
        if (isShowing) {
            return;
        }
        // Posting through the panel view runs the animation on its UI thread after
        // ANIMATION_DELAYED.
        shareWindow.postDelayed(() -> showShareWindow(true), ANIMATION_DELAYED);
    }

    @Override
    public void dismiss() {
        // Off the domestic path isShowing never becomes true, so dismiss returns here and never
        // touches the null panel.
        if (!isShowing) {
            return;
        }
        completeShare();
    }

    private void completeShare() {
        showShareWindow(false);
    }

    /**
     * Animates the share window in or out.
     *
     * @param isShow Whether to show the animation.
     */
    private void showShareWindow(boolean isShow) {
        isShowing = isShow;
        shareWindowHeight = shareWindow.getMeasuredHeight();
        ValueAnimator valueAnimator = getShareWindowTranslationAnimator(isShow ? shareWindowHeight : 0,
                isShow ? 0 : shareWindowHeight);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(valueAnimator);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The callbacks read the field at callback time, not isShow, so a newer request
                // made mid-animation decides which branch runs.
                if (isShowing) {
                    Optional.ofNullable(showListener)
                            .ifPresent(OnPopupDialogListener::onBegin);
                    // The panel becomes visible only when sliding in starts, and it is set GONE
                    // once sliding out ends.
                    shareWindow.setVisibility(View.VISIBLE);
                } else {
                    Optional.ofNullable(dismissListener)
                            .ifPresent(OnPopupDialogListener::onBegin);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!isShowing) {
                    Optional.ofNullable(dismissListener)
                            .ifPresent(OnPopupDialogListener::onEnd);
                    shareWindow.setVisibility(View.GONE);
                } else {
                    Optional.ofNullable(showListener)
                            .ifPresent(OnPopupDialogListener::onEnd);
                }
                // Runs after either direction, moving accessibility focus to the list.
                TalkBackUtils.sendViewFocused(rvShare);
            }
        });
        animatorSet.start();
    }

    /**
     * Set report parameters.
     *
     * @param aim String
     */
    private void reportShare(String aim) {
        // funNum serves both as the event id and as the key for the resource code lookup; aim is
        // "0", "1" or "2" from shareToPlatform.
        Reporter.bd(BdEventType.CONTENT_SHARE)
                .putId(funNum)
                .putTitle(title)
                .putAim(aim)
                .putSrcType(ResourceManager.getInstance().getResourceCode(funNum))
                .report();
    }

    private ValueAnimator getShareWindowTranslationAnimator(int start, int end) {
        // ofInt yields Integer values, which the listener converts to float for setTranslationY.
        ValueAnimator animator = ValueAnimator.ofInt(start, end).setDuration(ANIMATION_DURATION);
        animator.addUpdateListener(
            animation -> Optional.ofNullable(shareWindow)
                    .ifPresent(view -> view.setTranslationY(NumberParseUtils.floatValue(animation.getAnimatedValue()))));
        return animator;
    }

    private void startShare(@Nullable ShareModel model, @NonNull String aim) {
        // The panel slides out and the report is sent before the target opens, including when no
        // router service is found.
        completeShare();
        reportShare(aim);
        if (model == null) {
            // A null model means the "more" entry, which builds the chooser from the hosting
            // activity.
            getActivityOpt()
                    .ifPresent(this::shareMore);
            return;
        }
        ShareRouterService shareRouterService = ARouter.getInstance().navigation(ShareRouterService.class);
        // If no router service is registered, nothing opens after the report.
        if (shareRouterService == null) {
            return;
        }
        shareRouterService.shareTo(model);
    }

    private void shareToPlatform(SharePlatform platform) {
        getActivityOpt().ifPresent(activity -> {
            // The model is built from the fields as they are at the time of the click.
            ShareModel shareModel = new ShareModel(title, url, subtitle, platform.type);
            switch (platform.type) {
                // Share to WeChat.
                case SharePlatform.WE_CHAT:
                    // If WeChat is missing, a toast is shown and the panel stays open, because
                    // startShare is never called.
                    if (!AppInfoUtils.getAppInfo(WE_CHAT_PACKAGE_NAME).isPresent()) {
                        ToastUtils.shortToast(activity, R.string.wechat_not_install);
                        return;
                    }
                    startShare(shareModel, "0");
                    return;
                // Share to WeChat Moments.
                case SharePlatform.WE_CHAT_MOMENTS:
                    if (!AppInfoUtils.getAppInfo(WE_CHAT_PACKAGE_NAME).isPresent()) {
                        ToastUtils.shortToast(activity, R.string.wechat_not_install);
                        return;
                    }
                    startShare(shareModel, "1");
                    return;
                // Share to Other.
                case SharePlatform.MORE:
                    startShare(null, "2");
                    return;
                // Any other type does nothing.
                default:
                    break;
            }
        });

    }

    private void initSharePlatform() {
        // Cleared and refilled with the full list on each domestic show, then the adapter is
        // redrawn if the panel was built.
        CAN_SHARE_PLATFORMS.clear();
        CAN_SHARE_PLATFORMS.addAll(SHARE_PLATFORMS);
        Optional.ofNullable(shareAdapter)
                .ifPresent(RecyclerView.Adapter::notifyDataSetChanged);
    }

    private void shareMore(Context context) {
        // If the user does not set the title, the app name is used by default.
        String tmpTitle = title;
        // For example, an empty title gives the app name, and the shared text becomes the app
        // name, a line separator, then url.
        if (StringUtils.isEmptyOrNullString(tmpTitle)) {
            tmpTitle = context.getString(R.string.app_name);
        }
        String content = tmpTitle + System.lineSeparator() + url;
        // Query the applications that can handle the intent type.
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType(INTENT_TYPE_TEXT_PLAIN);
        // MATCH_DEFAULT_ONLY limits the result to activities that accept the default category, as
        // a plain send would.
        List<ResolveInfo> activityList = context.getPackageManager().queryIntentActivities(sendIntent,
                PackageManager.MATCH_DEFAULT_ONLY);
        // With no handler installed, nothing opens.
        if (activityList.isEmpty()) {
            return;
        }
        // Create a list of share intents for the apps not already offered as platforms.
        List<Intent> intentList = new ArrayList<>(activityList.size());
        activityList.forEach(resInfo -> {
            Intent tmpIntent = new Intent(Intent.ACTION_SEND);
            tmpIntent.setType(INTENT_TYPE_TEXT_PLAIN);
            ActivityInfo info = resInfo.activityInfo;
            boolean isContains = false;
            for (SharePlatform platForm : CAN_SHARE_PLATFORMS) {
                // Activities whose package matches a listed platform are skipped, so WeChat does
                // not appear twice.
                if (platForm.packageName.equals(info.packageName)) {
                    isContains = true;
                    break;
                }
            }
            if (isContains) {
                return;
            }
            tmpIntent.putExtra(Intent.EXTRA_TEXT, content);
            tmpIntent.setPackage(info.packageName);
            tmpIntent.setClassName(info.packageName, resInfo.activityInfo.name);
            intentList.add(tmpIntent);
        });
        // If every handler was filtered out, no chooser is shown.
        if (intentList.isEmpty()) {
            return;
        }
        // After the reversal, the first intent becomes the chooser's target and the rest go in as
        // initial intents. For example, resolved A, B, C reverse to C, B, A, so the chooser wraps
        // C and lists B and A.
        Collections.reverse(intentList);
        // Delete the first intent, which will be processed separately as the preferred
        // apps to start.
        Optional.ofNullable(Intent.createChooser(intentList.remove(0), tmpTitle))
        .ifPresent(chooser -> {
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentList.toArray(new Parcelable[0]));
            startActivity(chooser);
        });
    }

    /**
     * Unlike shareMore, this sends one unaddressed text intent and filters no apps.
     */
    private void shareMoreToOversea(Context context) {
        // If the user does not set the title, the app name is used by default.
        String tmpTitle = title;
        if (StringUtils.isEmptyOrNullString(tmpTitle)) {
            tmpTitle = context.getString(R.string.app_name);
        }
        String content = tmpTitle + System.lineSeparator() + url;
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType(INTENT_TYPE_TEXT_PLAIN);
        // The text is again the title, or the app name when the title is empty, followed by a line
        // separator and url.
        sendIntent.putExtra(Intent.EXTRA_TEXT, content);
        Optional.ofNullable(Intent.createChooser(sendIntent, tmpTitle))
                .ifPresent(this::startActivity);
    }

    /**
     * Binds cells from the shared static lists; the item count comes from CAN_SHARE_PLATFORMS.
     */
    private static class ShareAdapter extends RecyclerView.Adapter<ShareAdapter.ItemHolder> {

        private Context context;

        private OnRcItemClickListener listener;

        ShareAdapter(Context context) {
            this.context = context;
        }

        public void setListener(OnRcItemClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onBindViewHolder(@NonNull ItemHolder viewHolder, int position) {
            SharePlatform item;
            // The last cell always shows the last entry of SHARE_PLATFORMS, whatever
            // CAN_SHARE_PLATFORMS holds at that position.
            if (position == getItemCount() - 1) {
                item = SHARE_PLATFORMS.get(SHARE_PLATFORMS.size() - 1);
            } else {
                item = CAN_SHARE_PLATFORMS.get(position);
            }
            // The click handler captures the item and position bound here, so a rebind replaces
            // it.
            viewHolder.itemView.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onItemClick(view, item, position);
                }
            });
            viewHolder.tvTitle.setText(item.nameStrResId);
            // Only the WeChat entry tries the installed app's icon, falling back to the bundled
            // drawable when it cannot be loaded; Moments always uses the bundled one.
            if (item.type == SharePlatform.WE_CHAT) {
                Drawable drawable = getWeChatIcon();
                if (drawable != null) {
                    viewHolder.ivIcon.setImageDrawable(drawable);
                    return;
                }
            }
            viewHolder.ivIcon.setImageResource(item.iconImageRedId);
        }

        @Override
        public int getItemCount() {
            return CAN_SHARE_PLATFORMS.size();
        }

        @NonNull
        @Override
        public ItemHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(context).inflate(R.layout.view_share_item, viewGroup, false);
            return new ItemHolder(view);
        }

        private Drawable getWeChatIcon() {
            Drawable drawable = null;
            // MATCH_UNINSTALLED_PACKAGES also finds a package that was uninstalled but kept its
            // data. If the package is not found, the error is logged and null is returned.
            PackageManager pm = context.getPackageManager();
            try {
                ApplicationInfo applicationInfo = pm.getApplicationInfo(WE_CHAT_PACKAGE_NAME,
                        PackageManager.MATCH_UNINSTALLED_PACKAGES);
                drawable = applicationInfo.loadIcon(pm);
            } catch (PackageManager.NameNotFoundException e) {
                log.Logger.error("getPackageInfo:NameNotFoundException, getWeChatIcon failed.");
            }
            return drawable;
        }



        /**
         * Holds the icon and title views, looked up once when the cell is created.
         */
        static class ItemHolder extends RecyclerView.ViewHolder {

            private final HwImageView ivIcon;
            private final HwTextView tvTitle;

            ItemHolder(@NonNull View view) {
                super(view);
                ivIcon = view.findViewById(R.id.iv_icon);
                tvTitle = view.findViewById(R.id.tv_title);
            }
        }
    }

    private static class SharePlatform {

        /**
         * The type values 0, 1 and 5 are what shareToPlatform switches on and what
         * onBindViewHolder checks for the WeChat icon.
         */
        static final int WE_CHAT = 0;

        static final int WE_CHAT_MOMENTS = 1;

        static final int MORE = 5;

        int nameStrResId;

        int iconImageRedId;

        String packageName;

        int type;

        SharePlatform(int nameStrResId, int iconImageRedId, String packageName, int type) {
            this.nameStrResId = nameStrResId;
            this.iconImageRedId = iconImageRedId;
            this.packageName = packageName;
            this.type = type;
        }
    }

    /**
     * This is defined to listen to the clicks of sharing icons.
     */
    interface OnRcItemClickListener {
        /**
         * It is defined to listen to the clicks of sharing icons.
         *
         * @param view
         * @param obj
         * @param position
         */
        void onItemClick(View view, Object obj, int position);
    }
}
