/*
 * Holds a card response as a list of groups, where each group carries its own metadata and a list
 * of cards. Both nested types are plain beans with getters and setters and no validation. The data
 * nests in one direction only: the response reaches GroupBean through groups, and GroupBean
 * reaches CardBean through cards.
 */
package com.hihonor.tips.common.data.bean;

import java.util.Date;
import java.util.List;

/**
 * 卡片数据返回对象
 */
public class CardsRespBean {
    private List<GroupBean> groups;

    public List<GroupBean> getGroups() {
        return groups;
    }

    public void setGroups(List<GroupBean> groups) {
        this.groups = groups;
    }

    /**
     * 卡片信息
     */
    @SuppressWarnings("checkstyle:VisibilityModifier")
    public static class CardBean {
        private String appName;
        private String cardId;
        private String cdnUrl;
        private String funNum;
        private String htmlZipPath;
        /**
         * Kept by reference, because setPublishTime stores the caller's Date without copying it,
         * so later changes to that Date show through here.
         */
        private Date publishTime;
        private String title;
        /**
         * Primitive, so it defaults to 0 when never set; GroupBean has a separate weight of its
         * own.
         */
        private int weight;
        private String zipPath;

        public String getAppName() {
            return appName;
        }

        public String getCardId() {
            return cardId;
        }

        public String getCdnUrl() {
            return cdnUrl;
        }

        public String getFunNum() {
            return funNum;
        }

        public String getHtmlZipPath() {
            return htmlZipPath;
        }

        public Date getPublishTime() {
            return publishTime;
        }

        public String getTitle() {
            return title;
        }

        public int getWeight() {
            return weight;
        }

        public String getZipPath() {
            return zipPath;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public void setCardId(String cardId) {
            this.cardId = cardId;
        }

        public void setCdnUrl(String cdnUrl) {
            this.cdnUrl = cdnUrl;
        }

        public void setFunNum(String funNum) {
            this.funNum = funNum;
        }

        public void setHtmlZipPath(String htmlZipPath) {
            this.htmlZipPath = htmlZipPath;
        }

        public void setPublishTime(Date publishTime) {
            this.publishTime = publishTime;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setWeight(int weight) {
            this.weight = weight;
        }

        public void setZipPath(String zipPath) {
            this.zipPath = zipPath;
        }
    }

    /**
     * 卡片分组数据
     */
    @SuppressWarnings("checkstyle:VisibilityModifier")
    public static class GroupBean {
        /**
         * Null until set; getCards returns this list itself, so changes made through the returned
         * list affect this group.
         */
        private List<CardBean> cards;
        /**
         * Primitive long, so an unset group reads as id 0.
         */
        private long groupId;
        private String groupNum;
        private String icon;
        private String subTitle;
        private String title;
        /**
         * Set on its own and never derived from cards, so nothing here keeps it equal to
         * cards.size().
         */
        private int total;
        private int weight;

        public List<CardBean> getCards() {
            return cards;
        }

        public long getGroupId() {
            return groupId;
        }

        public String getGroupNum() {
            return groupNum;
        }

        public String getIcon() {
            return icon;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public String getTitle() {
            return title;
        }

        public int getTotal() {
            return total;
        }

        public int getWeight() {
            return weight;
        }

        public void setCards(List<CardBean> cards) {
            this.cards = cards;
        }

        public void setGroupId(long groupId) {
            this.groupId = groupId;
        }

        public void setGroupNum(String groupNum) {
            this.groupNum = groupNum;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public void setWeight(int weight) {
            this.weight = weight;
        }
    }
}
