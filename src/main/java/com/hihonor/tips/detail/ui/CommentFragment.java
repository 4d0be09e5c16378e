/*
 * Shows a CommentView as a popup dialog and turns each submitted comment into a CommentReportInfo
 * that is sent through two DetailReportHelper calls. initView must run first, because it finds the
 * view and sets up its listeners. Before that, every public call here does nothing, and
 * isCommentShow returns false. The caller, from and type fields are filled from the hosting
 * activity, matched against three activity classes in turn. Window-state updates re-apply notch
 * and bottom adaptation on every call, and request a layout only when navigation-bar visibility
 * flips.
 */
package com.hihonor.tips.detail.ui;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hihonor.tips.common.BaseViewModel;
import com.hihonor.tips.common.share.PopupDialogFragment;
import com.hihonor.tips.common.ui.BaseActivity;
import com.hihonor.tips.common.ui.BaseScreenAdapterHelper;
import com.hihonor.tips.common.ui.BaseWindowStateUpdateActivity;
import com.hihonor.tips.common.utils.ScreenUtils;
import com.hihonor.tips.detail.DetailReportHelper;
import com.hihonor.tips.detail.R;
import com.hihonor.tips.detail.model.CommentModel;
import com.hihonor.tips.detail.model.CommentReportInfo;
import com.hihonor.tips.detail.ui.widget.CommentView;

import log.Logger;

import java.util.List;
import java.util.Optional;

public class CommentFragment extends PopupDialogFragment<BaseViewModel> {
    private CommentView commentView;
    /**
     * Last known navigation-bar visibility, first read in initView; onWindowStateUpdate compares
     * against it so a relayout is requested only on a change.
     */
    private boolean isNavigationBarShow;

    @Override
    protected void initView(@NonNull View rootView) {
        commentView = rootView.findViewById(R.id.commentView);
        // Ties the view to the fragment's view lifecycle rather than the fragment's own, which can
        // outlive its view.
        commentView.bindLifeCycle(getViewLifecycleOwner().getLifecycle());
        commentView.setShowListener(showListener);
        commentView.setDismissListener(dismissListener);
        isNavigationBarShow = ScreenUtils.isNavigationBarShow(getContext());

        commentView.setOnCommentSubmitListener((paramMap, comment, liked_status, showType) -> {
            // Only the LIKE show type gives "1"; every other type, including null, gives "0".
            String likeFlag = showType == CommentView.ShowType.LIKE ? "1" : "0";
            // With no base activity present nothing is reported at all.
            getBaseActivity().ifPresent(activity -> {
                CommentReportInfo reportInfo = new CommentReportInfo(liked_status, likeFlag);
                reportInfo.setContent(comment);
                if (activity instanceof CardDetailActivity) {
                    CardDetailActivity cardDetailActivity = (CardDetailActivity) activity;
                    reportInfo.setCaller(cardDetailActivity.getCallerByJumpBundle());
                    reportInfo.setFrom(cardDetailActivity.getFrom());
                    reportInfo.setType(cardDetailActivity.getType());
                } else if (activity instanceof DetailActivity) {
                    DetailActivity detailActivity = (DetailActivity) activity;
                    reportInfo.setCaller(detailActivity.getCallerByJumpBundle());
                    reportInfo.setFrom(detailActivity.getFrom());
                    reportInfo.setType(detailActivity.getType());
                } else if (activity instanceof CommentActivity) {
                    // The comment page carries the card page's caller, from and type.
                    CommentActivity commentActivity = (CommentActivity) activity;
                    reportInfo.setCaller(commentActivity.getCallerByJumpBundle());
                    reportInfo.setFrom(commentActivity.getFrom());
                    reportInfo.setType(commentActivity.getType());
                } else {
                    // In this case the report still goes out, just without caller, from and type.
                    Logger.info("no comment page");
                }
                // Both reports get the same reportInfo and paramMap, so the two events carry
                // identical fields.
                DetailReportHelper.reportCommentTag(reportInfo, paramMap);
                DetailReportHelper.reportSayMore(reportInfo, paramMap);
            });
        });
    }

    public void setData(@Nullable CommentModel model) {
        // A model set before initView is dropped, not kept for later.
        Optional.ofNullable(commentView).ifPresent(cv -> cv.setData(model));
    }

    @Override
    public void dismiss() {
        if (commentView == null) {
            return;
        }
        commentView.dismiss();
    }

    @Override
    public void show() {
        if (commentView == null) {
            return;
        }
        // Showing is silently skipped until the view reports its data ready, so setData has to
        // come before show.
        if (!commentView.isDataReady()) {
            return;
        }
        commentView.show();
    }

    public boolean isCommentShow() {
        return Optional.ofNullable(commentView).map(CommentView::isDialogShow).orElse(false);
    }

    @Override
    protected void onWindowStateUpdate(@NonNull BaseWindowStateUpdateActivity.WindowState windowState) {
        super.onWindowStateUpdate(windowState);
        BaseScreenAdapterHelper.adaptNotchAndRing(commentView, 0);
        // Compares the new visibility with the cached one; for example, cached true and new false
        // triggers one requestLayout, then the cache becomes false.
        if (windowState.getNavigationBar().isShow() != isNavigationBarShow) {
            Optional.ofNullable(commentView).ifPresent(View::requestLayout);
            isNavigationBarShow = windowState.getNavigationBar().isShow();
        }

        BaseScreenAdapterHelper.adaptBottomNotch(commentView, windowState);
    }

    /**
     * Nothing from the view model is observed; this fragment's data arrives only through setData.
     */
    @Override
    protected void observeLiveData(@NonNull BaseViewModel viewModel) {

    }

    @Override
    protected Class<BaseViewModel> bindViewModel() {
        return BaseViewModel.class;
    }

    @Override
    protected int contentViewResId() {
        return R.layout.fragment_comment;
    }

    public void requestFocus() {
        if (commentView == null) {
            return;
        }
        commentView.requestFocus();
    }

    public void setShowType(CommentView.ShowType showType) {
        // A null type is ignored, keeping whatever show type the view already had.
        if (showType == null) {
            return;
        }
        Optional.ofNullable(commentView).ifPresent(view -> view.setCurrentShowType(showType));
    }

}
