/*
 * A group's number, title, subtitle, icon, card total and new-card count as a screen shows them;
 * every field but the new-card count is fixed once built.
 */
package com.hihonor.tips.common.model;

import com.hihonor.tips.common.data.entity.GroupEntity;

/**
 * A tip group as the screens show it, copied from its cached entity so the screens never change
 * the stored row.
 */
public class GroupModel {
    private String groupNum;

    private String title;

    private String subTitle;

    private String icon;

    private int total;

    private int newCardNum;

    public GroupModel() {
    }

    public GroupModel(GroupEntity entity) {
        groupNum = entity.getGroupNum();
        title = entity.getTitle();
        subTitle = entity.getSubTitle();
        icon = entity.getIcon();
        total = entity.getTotal();
        newCardNum = entity.getNewCardNum();
    }

    public String getGroupNum() {
        return groupNum;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getIcon() {
        return icon;
    }

    public int getTotal() {
        return total;
    }

    public int getNewCardNum() {
        return newCardNum;
    }

    /**
     * The only setter, so a screen can change the shown count of new cards; the int is a copy, so
     * the entity keeps its own value.
     */
    public void setNewCardNum(int newCardNum) {
        this.newCardNum = newCardNum;
    }
}
