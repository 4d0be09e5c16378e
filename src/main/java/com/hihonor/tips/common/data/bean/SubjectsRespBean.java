/*
 * Response data object for subjects: it carries a default domain index, an ordered list of domains
 * and a list of subject entries, each held in a plain field with a getter and setter and no other
 * logic. The two nested classes are the element types of the two lists. A caller, or a JSON mapper
 * filling fields, sets the values, and readers get back exactly what was stored: setters keep the
 * given list reference and getters return it without copying.
 */
package com.hihonor.tips.common.data.bean;

import java.util.List;

/**
 * 专题gson 解析类
 */
public class SubjectsRespBean {

    /**
     * 默认显示主题index
     */
    private int domainShowIndex;

    /**
     * Stays null until it is set, so readers must handle a null list as well as an empty one.
     */
    private List<OrderedDomainsBean> orderedDomains;

    /**
     * Same null rule as orderedDomains: nothing here creates a default list.
     */
    private List<SubjectsBean> subjects;


    /**
     * Returns 0 when the value was never set, because that is the default for an int field.
     */
    public int getDomainShowIndex() {
        return domainShowIndex;
    }

    public List<OrderedDomainsBean> getOrderedDomains() {
        return orderedDomains;
    }

    public List<SubjectsBean> getSubjects() {
        return subjects;
    }

    public void setDomainShowIndex(int domainShowIndex) {
        this.domainShowIndex = domainShowIndex;
    }

    /**
     * Stores the caller's list itself, so later changes to that list are seen through
     * getOrderedDomains.
     */
    public void setOrderedDomains(List<OrderedDomainsBean> orderedDomains) {
        this.orderedDomains = orderedDomains;
    }

    /**
     * Keeps the reference as given; passing null clears the list back to its unset state.
     */
    public void setSubjects(List<SubjectsBean> subjects) {
        this.subjects = subjects;
    }

    /**
     * One domain entry, pairing a code with a display name; both strings are null unless set.
     */
    public static class OrderedDomainsBean {
        private String domainCode;

        private String domainName;

        public String getDomainCode() {
            return domainCode;
        }

        public String getDomainName() {
            return domainName;
        }

        public void setDomainCode(String domainCode) {
            this.domainCode = domainCode;
        }

        public void setDomainName(String domainName) {
            this.domainName = domainName;
        }
    }

    /**
     * One subject entry; the numeric fields default to 0 and the string fields to null when the
     * data leaves them out.
     */
    public static class SubjectsBean {
        private int browseCount; //阅读数

        private String docVersion; //版本号

        private String domainIcon; //领域图标

        private String domainName; //领域名称

        private String funNum;    //功能编号

        private String image;   //图片地址

        private String lang;       //语言

        private int likeCount;     //点赞数

        private String magic;

        private String productRegion;      //产品大区

        private String showType;   //展示类型

        private String subTitle;   //描述

        /**
         * A long rather than an int, so identifiers beyond the int range still fit.
         */
        private long subjectId;  //文章id

        private String targetUrl;  //可跳转的地址

        private String title;  //标题

        private String video;   //视频

        /**
         * Returns 0 both when the count is really zero and when it was never set; the two cases
         * can't be told apart.
         */
        public int getBrowseCount() {
            return browseCount;
        }

        public String getDocVersion() {
            return docVersion;
        }

        public String getDomainIcon() {
            return domainIcon;
        }

        public String getDomainName() {
            return domainName;
        }

        public String getFunNum() {
            return funNum;
        }

        public String getImage() {
            return image;
        }

        public String getLang() {
            return lang;
        }

        /**
         * Like getBrowseCount, 0 may mean the value was absent.
         */
        public int getLikeCount() {
            return likeCount;
        }

        public String getMagic() {
            return magic;
        }

        public String getProductRegion() {
            return productRegion;
        }

        public String getShowType() {
            return showType;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public long getSubjectId() {
            return subjectId;
        }

        public String getTargetUrl() {
            return targetUrl;
        }

        public String getTitle() {
            return title;
        }

        public String getVideo() {
            return video;
        }

        public void setBrowseCount(int browseCount) {
            this.browseCount = browseCount;
        }

        public void setDocVersion(String docVersion) {
            this.docVersion = docVersion;
        }

        public void setDomainIcon(String domainIcon) {
            this.domainIcon = domainIcon;
        }

        public void setDomainName(String domainName) {
            this.domainName = domainName;
        }

        public void setFunNum(String funNum) {
            this.funNum = funNum;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setLang(String lang) {
            this.lang = lang;
        }

        public void setLikeCount(int likeCount) {
            this.likeCount = likeCount;
        }

        public void setMagic(String magic) {
            this.magic = magic;
        }

        public void setProductRegion(String productRegion) {
            this.productRegion = productRegion;
        }

        public void setShowType(String showType) {
            this.showType = showType;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }

        public void setSubjectId(long subjectId) {
            this.subjectId = subjectId;
        }

        public void setTargetUrl(String targetUrl) {
            this.targetUrl = targetUrl;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setVideo(String video) {
            this.video = video;
        }
    }
}
