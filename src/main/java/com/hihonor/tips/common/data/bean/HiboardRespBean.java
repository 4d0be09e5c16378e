/*
 * Carries a payload made of three status strings (erroCode, errorMsg, resourceType) and two lists,
 * one of Card and one of Subject objects. Nothing here computes or checks anything. Each method
 * reads or replaces one field, so callers get exactly what the filler stored, and null for
 * anything never set. Card and Subject are inner, non-static classes. Each instance is therefore
 * tied to an enclosing HiboardRespBean and cannot be made with a plain new from a static context
 * without one.
 */
package com.hihonor.tips.common.data.bean;

import java.util.List;

public class HiboardRespBean {
    /**
     * List of Card entries. It stays null until setCardList runs or a mapper writes the field, so
     * callers must check it before iterating.
     */
    private List<Card> cardList;
    /**
     * The getter and setter keep this same spelling, getErroCode and setErroCode, so any code or
     * key matched by name must use erroCode and not errorCode.
     */
    private String erroCode;//逐字打错
    private String errorMsg;
    private String resourceType;
    /**
     * This list is independent of cardList, and nothing here links an entry in one list to an
     * entry in the other.
     */
    private List<Subject> subjectList;

    /**
     * Returns the stored list itself, not a copy, so any change a caller makes to it is seen by
     * every later reader of this bean.
     */
    public List<Card> getCardList() {
        return cardList;
    }

    public String getErroCode() {
        return erroCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getResourceType() {
        return resourceType;
    }

    public List<Subject> getSubjectList() {
        return subjectList;
    }

    /**
     * Stores the given reference as is, and passing null clears the list.
     */
    public void setCardList(List<Card> cardList) {
        this.cardList = cardList;
    }

    public void setErroCode(String erroCode) {
        this.erroCode = erroCode;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public void setSubjectList(List<Subject> subjectList) {
        this.subjectList = subjectList;
    }

    /**
     * An inner class without static, so constructing one needs an enclosing HiboardRespBean
     * (outer.new Subject()), and each instance keeps a hidden reference to that outer object. No
     * field is validated on set.
     */
    public class Subject {
        /**
         * Numeric fields use boxed types (Long, Integer), so an absent value stays null. Unboxing
         * one, as in long n = getBrowseCount(), throws NullPointerException when it was never set.
         */
        private Long browseCount;
        private String domainCode;
        private String domainIcon;
        private String domainName;
        private String funNum;
        /**
         * The hi-prefixed fields repeat, name for name and type for type, those in Card. The two
         * classes share no supertype, though, so code handling both must call each class's own
         * getters.
         */
        private String hiBackGround22;
        private String hiImageName24;
        private Integer hiPriority;
        private Integer hiShow;
        private String hiSubtitle;
        private String hiTitle;
        private String image;
        private Long likeCount;
        private String recommendTitle;
        private String showType;
        private String subTitle;
        private Long subjectId;
        private String targetUrl;
        private String title;
        private String video;

        public Long getBrowseCount() {
            return browseCount;
        }

        public String getDomainCode() {
            return domainCode;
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

        public String getHiBackGround22() {
            return hiBackGround22;
        }

        public String getHiImageName24() {
            return hiImageName24;
        }

        /**
         * May return null. Sorting subjects with Integer.compare on getHiPriority() throws as soon
         * as one entry has no priority, so check for null first.
         */
        public Integer getHiPriority() {
            return hiPriority;
        }

        /**
         * Also boxed, so a test such as getHiShow() == 1 unboxes and throws NullPointerException
         * when hiShow is unset.
         */
        public Integer getHiShow() {
            return hiShow;
        }

        public String getHiSubtitle() {
            return hiSubtitle;
        }

        public String getHiTitle() {
            return hiTitle;
        }

        public String getImage() {
            return image;
        }

        public Long getLikeCount() {
            return likeCount;
        }

        public String getRecommendTitle() {
            return recommendTitle;
        }

        public String getShowType() {
            return showType;
        }

        public String getSubTitle() {
            return subTitle;
        }

        /**
         * Boxed Long id. Compare two ids with equals, not ==, since == on Long compares
         * references, which only coincide inside the cached range -128 to 127.
         */
        public Long getSubjectId() {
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

        public void setBrowseCount(Long browseCount) {
            this.browseCount = browseCount;
        }

        public void setDomainCode(String domainCode) {
            this.domainCode = domainCode;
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

        public void setHiBackGround22(String hiBackGround22) {
            this.hiBackGround22 = hiBackGround22;
        }

        public void setHiImageName24(String hiImageName24) {
            this.hiImageName24 = hiImageName24;
        }

        public void setHiPriority(Integer hiPriority) {
            this.hiPriority = hiPriority;
        }

        public void setHiShow(Integer hiShow) {
            this.hiShow = hiShow;
        }

        public void setHiSubtitle(String hiSubtitle) {
            this.hiSubtitle = hiSubtitle;
        }

        public void setHiTitle(String hiTitle) {
            this.hiTitle = hiTitle;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setLikeCount(Long likeCount) {
            this.likeCount = likeCount;
        }

        public void setRecommendTitle(String recommendTitle) {
            this.recommendTitle = recommendTitle;
        }

        public void setShowType(String showType) {
            this.showType = showType;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }

        public void setSubjectId(Long subjectId) {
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

    /**
     * Also a non-static inner class with the same construction rule as Subject. It groups app
     * fields (appName, appParam, appVersion), location strings (cdnUrl, htmlZipPath, zipPath) and
     * ordering data (hiPriority, weight).
     */
    public class Card {
        private String appName;
        private String appParam;
        /**
         * Boxed Integer, so an unset version reads as null rather than 0.
         */
        private Integer appVersion;
        private Long cardId;
        private String cdnUrl;
        private String funNum;
        private String hiBackGround22;
        private String hiImageName24;
        private Integer hiPriority;
        private Integer hiShow;
        private String hiSubtitle;
        private String hiTitle;
        private String htmlZipPath;
        /**
         * Kept as a plain String, and no date parsing or format check happens here.
         */
        private String publishTime;
        private String recommendTitle;
        private String title;
        /**
         * Boxed Integer, unlike the int weight in ResourceRespBean, so an absent weight stays null
         * instead of becoming 0.
         */
        private Integer weight;
        private String zipPath;

        public String getAppName() {
            return appName;
        }

        public String getAppParam() {
            return appParam;
        }

        public Integer getAppVersion() {
            return appVersion;
        }

        /**
         * Compare card ids with equals, since == on two Long objects holding the same large value
         * can be false.
         */
        public Long getCardId() {
            return cardId;
        }

        public String getCdnUrl() {
            return cdnUrl;
        }

        public String getFunNum() {
            return funNum;
        }

        public String getHiBackGround22() {
            return hiBackGround22;
        }

        public String getHiImageName24() {
            return hiImageName24;
        }

        public Integer getHiPriority() {
            return hiPriority;
        }

        public Integer getHiShow() {
            return hiShow;
        }

        public String getHiSubtitle() {
            return hiSubtitle;
        }

        public String getHiTitle() {
            return hiTitle;
        }

        public String getHtmlZipPath() {
            return htmlZipPath;
        }

        public String getPublishTime() {
            return publishTime;
        }

        public String getRecommendTitle() {
            return recommendTitle;
        }

        public String getTitle() {
            return title;
        }

        /**
         * Returns null, not 0, when unset. ResourceRespBean.getWeight would return 0 in that same
         * case.
         */
        public Integer getWeight() {
            return weight;
        }

        public String getZipPath() {
            return zipPath;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public void setAppParam(String appParam) {
            this.appParam = appParam;
        }

        public void setAppVersion(Integer appVersion) {
            this.appVersion = appVersion;
        }

        public void setCardId(Long cardId) {
            this.cardId = cardId;
        }

        public void setCdnUrl(String cdnUrl) {
            this.cdnUrl = cdnUrl;
        }

        public void setFunNum(String funNum) {
            this.funNum = funNum;
        }

        public void setHiBackGround22(String hiBackGround22) {
            this.hiBackGround22 = hiBackGround22;
        }

        public void setHiImageName24(String hiImageName24) {
            this.hiImageName24 = hiImageName24;
        }

        public void setHiPriority(Integer hiPriority) {
            this.hiPriority = hiPriority;
        }

        public void setHiShow(Integer hiShow) {
            this.hiShow = hiShow;
        }

        public void setHiSubtitle(String hiSubtitle) {
            this.hiSubtitle = hiSubtitle;
        }

        public void setHiTitle(String hiTitle) {
            this.hiTitle = hiTitle;
        }

        public void setHtmlZipPath(String htmlZipPath) {
            this.htmlZipPath = htmlZipPath;
        }

        public void setPublishTime(String publishTime) {
            this.publishTime = publishTime;
        }

        public void setRecommendTitle(String recommendTitle) {
            this.recommendTitle = recommendTitle;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setWeight(Integer weight) {
            this.weight = weight;
        }

        public void setZipPath(String zipPath) {
            this.zipPath = zipPath;
        }
    }
}
