/*
 * Holds one navigation group entry for a community page as four mutable strings. Its type field
 * decides how the entry opens, and isOpenGroup and isLinkTopic test that field against fixed
 * literals.
 */
package com.hihonor.tips.detail.jsbridge.model;

/**
 * 社区页面分组配置实体
 *
 */
public class UgHomeItemNavigation {
    private String type;
    private String naviTitle;
    private String naviNum;
    private String topicUrl;

    public UgHomeItemNavigation(String type, String naviTitle, String naviNum, String topicUrl) {
        this.type = type;
        this.naviTitle = naviTitle;
        this.naviNum = naviNum;
        this.topicUrl = topicUrl;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getNaviTitle() {
        return naviTitle;
    }

    public void setNaviTitle(String naviTitle) {
        this.naviTitle = naviTitle;
    }

    public String getNaviNum() {
        return naviNum;
    }

    public void setNaviNum(String naviNum) {
        this.naviNum = naviNum;
    }

    public String getTopicUrl() {
        return topicUrl;
    }

    public void setTopicUrl(String topicUrl) {
        this.topicUrl = topicUrl;
    }

    @Override
    public String toString() {
        return "UgHomeItemNavigation(" +
                "type=" + getType() +
                ", naviTitle=" + getNaviTitle() +
                ", naviNum=" + getNaviNum() +
                ", topicUrl=" + getTopicUrl() +
                ")";
    }

    /**
     * navi 打开分组
     */
    public boolean isOpenGroup() {
        // The literal is the receiver, so a null type returns false instead of throwing. The match
        // is exact and case-sensitive.
        return "navi".equals(type);
    }

    /**
     * topic 打开链接
     */
    public boolean isLinkTopic() {
        // Since type cannot equal both literals, at most one of the two predicates is true, and
        // any other type value makes both false.
        return "topic".equals(type);
    }
}
