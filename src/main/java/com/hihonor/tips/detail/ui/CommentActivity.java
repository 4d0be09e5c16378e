package com.hihonor.tips.detail.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import androidx.annotation.NonNull;

import com.hihonor.secure.android.common.intent.SafeIntent;
import com.hihonor.tips.common.BaseViewModel;
import com.hihonor.tips.common.ui.BaseActivity;
import com.hihonor.tips.detail.R;
import com.hihonor.tips.detail.model.CommentModel;
import com.hihonor.tips.detail.ui.widget.CommentView;

import java.io.Serializable;

/**
 * The comment popup of a card over its page: the tags offered with a like (tab 0) or a dislike
 * (tab 1) and a text box. It closes with the popup; without tags to offer it closes at once.
 */
public class CommentActivity extends BaseActivity<BaseViewModel> {
    /**
     * Extra keys shared by jumpToComment and the getters below.
     */
    private static final String KEY_COMMENT = "keyComment";

    private static final String KEY_TAB = "keyTab";

    private static final String KEY_FROM = "keyFrom";

    private static final String KEY_TYPE = "keyType";

    private static final String KEY_CALLER = "keyCaller";

    private static final int TAB_LIKE = 0;

    private CommentFragment commentFragment;

    /**
     * Opens the comment popup of a card.
     *
     * @param context context
     * @param commentModel the card's comment tags
     * @param tab 0 like, 1 dislike
     * @param from the page the card was opened from, for the report
     * @param type how the card was opened, for the report
     * @param caller who opened the card, for the report
     */
    public static void jumpToComment(Context context, CommentModel commentModel, int tab, String from, int type,
            String caller) {
        // A null context opens nothing.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, CommentActivity.class)
                .putExtra(KEY_COMMENT, commentModel)
                .putExtra(KEY_TAB, tab)
                .putExtra(KEY_FROM, from)
                .putExtra(KEY_TYPE, type)
                .putExtra(KEY_CALLER, caller);
        context.startActivity(intent);
    }

    public String getCallerByJumpBundle() {
        // Read from the extras put by jumpToComment.
        return new SafeIntent(getIntent()).getStringExtra(KEY_CALLER);
    }

    public String getFrom() {
        return new SafeIntent(getIntent()).getStringExtra(KEY_FROM);
    }

    public int getType() {
        return new SafeIntent(getIntent()).getIntExtra(KEY_TYPE, 0);
    }

    @Override
    protected int contentViewResId() {
        return R.layout.activity_comment;
    }

    @Override
    protected Class<BaseViewModel> bindViewModel() {
        return BaseViewModel.class;
    }

    @Override
    protected void initView() {
        // Transparent, so the card page stays visible behind the popup.
        findViewById(android.R.id.content).setBackgroundColor(Color.TRANSPARENT);
        commentFragment = new CommentFragment();
        // commitNow, so the fragment exists before loadData gives it the tags.
        getSupportFragmentManager().beginTransaction().add(R.id.fl_comment_container, commentFragment).commitNow();
        // Dismissing the popup always ends this activity.
        commentFragment.setOnDismissedListener(this::finish);
    }

    /**
     * Runs once the popup's view is there: gives it the tags and opens it.
     */
    @Override
    protected void loadData() {
        SafeIntent intent = new SafeIntent(getIntent());
        Serializable model = intent.getSerializableExtra(KEY_COMMENT);
        // An extra that is not a CommentModel is passed on as null.
        commentFragment.setData(model instanceof CommentModel ? (CommentModel) model : null);
        // A missing tab means like; any value other than 0 means dislike.
        commentFragment.setShowType(intent.getIntExtra(KEY_TAB, TAB_LIKE) == TAB_LIKE
                ? CommentView.ShowType.LIKE : CommentView.ShowType.UNLIKE);
        View decorView = getWindow().getDecorView();
        // Shown once the popup has been laid out; with no tags to offer there is nothing to show.
        decorView.post(() -> {
            commentFragment.show();
            if (!commentFragment.isCommentShow()) {
                finish();
            }
        });
    }

    @Override
    protected void observeLiveData(@NonNull BaseViewModel model) {
    }

    @Override
    public void onBackPressed() {
        // While the popup is open, back only dismisses it. Its dismiss listener then finishes the
        // activity.
        if (commentFragment != null && commentFragment.isCommentShow()) {
            commentFragment.dismiss();
            return;
        }
        super.onBackPressed();
    }
}
