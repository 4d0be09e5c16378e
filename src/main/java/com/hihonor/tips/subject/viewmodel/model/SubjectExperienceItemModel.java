/*
 * Carries the data for one experience item: a title, an icon and three action-related strings.
 * There is no explicit constructor, so every field starts as null and is filled one at a time
 * through the setters. The class does not check, convert or link these values; callers must set
 * whichever ones they later read.
 */
package com.hihonor.tips.subject.viewmodel.model;

/**
 * 体验item数据适配bean
 */
public class SubjectExperienceItemModel {
    /**
     * 体验标题
     */
    private String itemTitle;
    /**
     * 体验图标
     */
    private String itemIcon;

    /**
     * Stored as a String rather than a number, so nothing here parses it or rejects text that is
     * not numeric.
     */
    private String intentNum;

    /**
     * Plain text with no checks or parsing in this class; null until setForwardIntent is called.
     */
    private String forwardIntent;

    /**
     * Like the other fields, null until its setter runs, and kept exactly as passed.
     */
    private String actionName;

    public String getActionName() {
        return actionName;
    }

    public String getForwardIntent() {
        return forwardIntent;
    }

    public String getIntentNum() {
        return intentNum;
    }

    public String getItemIcon() {
        return itemIcon;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public void setForwardIntent(String forwardIntent) {
        this.forwardIntent = forwardIntent;
    }

    public void setIntentNum(String intentNum) {
        this.intentNum = intentNum;
    }

    public void setItemIcon(String itemIcon) {
        this.itemIcon = itemIcon;
    }

    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
    }

    @Override
    public String toString() {
        // Joins all five fields through the getters; fields never set appear as the text null,
        // because string concatenation does not throw on null.
        return "SubjectExperienceItemModel(" +
                "itemTitle=" + getItemTitle() +
                ", itemIcon=" + getItemIcon() +
                ", intentNum=" + getIntentNum() +
                ", forwardIntent=" + getForwardIntent() +
                ", actionName=" + getActionName() +
                ')';
    }
}
