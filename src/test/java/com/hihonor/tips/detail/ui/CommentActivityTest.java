package com.hihonor.tips.detail.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.android.app.HiViewEx;
import com.hihonor.tips.Host;
import com.hihonor.tips.common.utils.ConfigUtils;
import com.hihonor.tips.detail.CardPages;
import com.hihonor.tips.detail.R;
import com.hihonor.tips.detail.adapter.CommentTagsAdapter;
import com.hihonor.tips.detail.db.dao.DetailDaoFactory;
import com.hihonor.tips.detail.db.entity.CommentStateEntity;
import com.hihonor.tips.detail.db.entity.CommentTagEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.stream.Collectors;

/**
 * The comment popup a dislike opens on a card page, with the stand-in's comment tags.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.hihonor.tips.detail.ui")
public class CommentActivityTest {
    /**
     * The card shown at position 0 of group 3. The stored tags, the comment state and the report
     * are all keyed by this number.
     */
    private static final String FUN_NUM = "SF-10000003_f001";

    /**
     * Id of the comment report (telemetry base id + COMMENT_SUMMIT)
     */
    private static final int COMMENT_REPORT = 990180011;

    @Before
    public void setUp() throws Exception {
        CardPages.launch();
    }

    @After
    public void tearDown() throws ReflectiveOperationException {
        CardPages.close();
    }

    @Test
    public void dislikeOpensTheTagsAndSubmitReportsThemOnlyOnceSomethingIsChosen() throws Exception {
        CardDetailActivity card = CardPages.openGroup("3");
        CardPages.loadedUrl(CardPages.page(card, 0));
        // The popup reads its tags from the database, so they must be stored for the config
        // language before dislike is tapped.
        assertTrue(Host.waitFor(() -> !DetailDaoFactory.getInstance().getCommentDao()
                .getCommentTags(FUN_NUM, ConfigUtils.getConfig().getLanguage()).isEmpty(), 5000));
        // A fixed 200 ms pause, since the condition never holds. It only lets pending work settle
        // before the tap.
        Host.waitFor(() -> false, 200);
        // Uses tap so the click lands a second after the last one and is not dropped.
        CardPages.tap(card.findViewById(R.id.cl_unLike));
        assertTrue(Host.waitFor(() -> DetailDaoFactory.getInstance().getCommentDao().getCommentState(FUN_NUM)
                .map(CommentStateEntity::getIsUnLike).orElse(false), 5000));

        // The card only requests the popup. Robolectric records that intent, and the activity is
        // then built from it by hand.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), opened.getComponent().getClassName());
        CommentActivity comment = Robolectric.buildActivity(CommentActivity.class, opened).setup().get();
        RecyclerView tags = comment.findViewById(R.id.rv_comment_tags);
        assertTrue(Host.waitFor(() -> tags.getAdapter().getItemCount() == 3, 5000));
        List<String> values = ((CommentTagsAdapter) tags.getAdapter()).getData().stream()
                .map(CommentTagEntity::getTagValue).collect(Collectors.toList());
        assertEquals(List.of("Hard to understand", "Steps do not match my phone", "Out of date"), values);
        assertFalse(comment.findViewById(R.id.btn_submit).isEnabled());

        // The wait's result is not asserted, so a holder that is still missing shows up as a
        // NullPointerException on the next line.
        Host.waitFor(() -> tags.findViewHolderForAdapterPosition(1) != null, 2000);
        tags.findViewHolderForAdapterPosition(1).itemView.performClick();
        ((EditText) comment.findViewById(R.id.et_say_more)).setText("My phone has no such menu");
        assertTrue(comment.findViewById(R.id.btn_submit).isEnabled());
        CardPages.tap(comment.findViewById(R.id.btn_submit));
        // The report must carry COMMENT_REPORT as its id, the card's number in "id", and "D2" in
        // "tags" for the tag chosen at position 1.
        assertTrue(HiViewEx.getReports().stream().anyMatch(event -> event.getId() == COMMENT_REPORT
                && event.getContent().optString("id").equals(FUN_NUM) && event.getContent().optString("tags").equals("D2")));
    }
}
