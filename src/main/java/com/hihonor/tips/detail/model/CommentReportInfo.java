package com.hihonor.tips.detail.model;

import com.hihonor.tips.common.component.stats.BaseReportInfo;

/**
 * What a like, a dislike or a comment on a card reports: the card, the like flag ("1" like, "0"
 * dislike), the user's text and who opened the card.
 */
public class CommentReportInfo extends BaseReportInfo {
    private final String funNum;

    private final String flag;

    private String content;

    /**
     * Card and flag are fixed here. content stays null until setContent, as for a like or dislike
     * without text.
     */
    public CommentReportInfo(String funNum, String flag) {
        this.funNum = funNum;
        this.flag = flag;
    }

    public String getFunNum() {
        return funNum;
    }

    public String getFlag() {
        return flag;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
