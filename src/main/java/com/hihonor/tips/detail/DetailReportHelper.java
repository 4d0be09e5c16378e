package com.hihonor.tips.detail;

import com.hihonor.tips.base.utils.CollectionUtils;
import com.hihonor.tips.base.utils.StringUtils;
import com.hihonor.tips.common.component.stats.FromConst;
import com.hihonor.tips.common.component.stats.Reporter;
import com.hihonor.tips.common.component.stats.bd.BdEventType;
import com.hihonor.tips.common.component.stats.ha.HaEventType;
import com.hihonor.tips.common.model.BrowserReportInfo;
import com.hihonor.tips.detail.db.entity.CommentTagEntity;
import com.hihonor.tips.detail.model.CommentReportInfo;

import java.util.List;
import java.util.stream.Collectors;

/**
 * Telemetry of the detail pages: comments, like and dislike, page load time and browsing.
 */
public final class DetailReportHelper {
    /**
     * Only "1" counts as like; any other flag is reported as dislike.
     */
    private static final String FLAG_LIKE = "1";

    private static final String TAG_SEPARATOR = ",";

    private DetailReportHelper() {
    }

    /**
     * Reports the tags the user checked in the comment popup; nothing when none is checked.
     */
    public static void reportCommentTag(CommentReportInfo reportInfo, List<CommentTagEntity> tags) {
        // This is empty when the list is null or empty or no tag is checked, and then no event is
        // sent.
        String checkedTags = checkedTagIds(tags);
        if (StringUtils.isEmptyOrNullString(checkedTags)) {
            return;
        }
        Reporter.bd(BdEventType.COMMENT_SUMMIT)
                .putId(reportInfo.getFunNum())
                .putStatus(reportInfo.getFlag())
                .putTags(checkedTags)
                .putCaller(reportInfo.getCaller())
                .putFrom(reportInfo.getFrom())
                .putType(String.valueOf(reportInfo.getType()))
                .report();
    }

    /**
     * Reports the text the user wrote in the comment popup, with the checked tags; nothing when
     * no text was written.
     */
    public static void reportSayMore(CommentReportInfo reportInfo, List<CommentTagEntity> tags) {
        // The event depends only on the written text. The tags may be an empty string here.
        if (StringUtils.isEmptyOrNullString(reportInfo.getContent())) {
            return;
        }
        Reporter.ha(HaEventType.COMMENT_SUBMIT)
                .putFunNum(reportInfo.getFunNum())
                .putStatus(reportInfo.getFlag())
                .putContent(reportInfo.getContent())
                .putTags(checkedTagIds(tags))
                .putCaller(reportInfo.getCaller())
                .putFrom(reportInfo.getFrom())
                .putType(String.valueOf(reportInfo.getType()))
                .report();
    }

    /**
     * Reports a tap on like ("1") or dislike ("0").
     */
    public static void reportClickCommentBtn(CommentReportInfo reportInfo) {
        // The flag chooses which event is sent, and it is also sent as the status.
        Reporter.bd(FLAG_LIKE.equals(reportInfo.getFlag())
                        ? BdEventType.PRAISE_BTN_CLICK : BdEventType.NEGATIVE_COMMENT_CLICK)
                .putId(reportInfo.getFunNum())
                .putStatus(reportInfo.getFlag())
                .report();
    }

    /**
     * The load time is sent in milliseconds, as a decimal string.
     */
    public static void reportHtmlLoadTime(String funNum, long loadTimeMs) {
        Reporter.bd(BdEventType.HTML_LOAD_TIME)
                .putId(funNum)
                .putTime(String.valueOf(loadTimeMs))
                .report();
    }

    /**
     * Reports that a content page was viewed; aim tells which kind of page.
     */
    public static void reportContentBrowseInfo(BrowserReportInfo reportInfo, String aim) {
        Reporter.bd(BdEventType.CONTENT_VIEW)
                .putId(reportInfo.getFunNum())
                .putTitle(reportInfo.getTitle())
                .putCaller(reportInfo.getCaller())
                .putFrom(reportInfo.getFrom())
                .putType(reportInfo.getType())
                .putProductRegion(reportInfo.getProductRegion())
                .putAim(aim)
                .report();
    }

    /**
     * Reports that a group of the "More tips" page was opened.
     */
    public static void reportUgHomeGroupBrowse(String groupTitle) {
        Reporter.bd(BdEventType.UG_ITEM_CLICK)
                .putTitle(groupTitle)
                .report();
    }

    /**
     * Reports that search was opened from the "More tips" page.
     */
    public static void reportUgHomeOpenSearch() {
        Reporter.bd(BdEventType.SEARCH_CLICK)
                .putFrom(FromConst.MANUAL_DETAIL)
                .report();
    }

    /**
     * Example: if tags "a" and "b" are checked and "c" is not, the result is "a,b". A null or
     * empty list gives an empty string.
     */
    private static String checkedTagIds(List<CommentTagEntity> tags) {
        if (CollectionUtils.isCollectionEmpty(tags)) {
            return StringUtils.emptyString();
        }
        return tags.stream()
                .filter(CommentTagEntity::isCheck)
                .map(CommentTagEntity::getTagId)
                .collect(Collectors.joining(TAG_SEPARATOR));
    }
}
