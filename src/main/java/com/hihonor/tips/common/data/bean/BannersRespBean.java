/*
 * Holds the body of a banner-list response: a list of banners, each a plain bean made of strings
 * plus an int priority and a publish Date. All values are read and written through getters and
 * setters with no checks or conversion.
 */
package com.hihonor.tips.common.data.bean;

import java.util.Date;
import java.util.List;

/**
 * banner列表接口返回的body对象
 */
public class BannersRespBean {
    /**
     * This field is package-private, so other code in this package can reach it without the
     * accessors; it stays null until it is set.
     */
    List<BannerBean> banners;

    public List<BannerBean> getBanners() {
        return banners;
    }

    public void setBanners(List<BannerBean> banners) {
        this.banners = banners;
    }


    @SuppressWarnings("checkstyle:VisibilityModifier")
    public static class BannerBean {
        /**
         * Each property is a plain field, and its getter returns exactly what was last set, or
         * null if it was never set.
         */
        private String bannerId;
        private String docVersion;
        private String forwardType;
        private String funNum;
        private String image;
        private String lang;
        private String magic;
        private String position;
        /**
         * Primitive, so an unset priority reads as 0 rather than null.
         */
        private int priority;
        private String productRegion;
        /**
         * Stored as given: setPublishTime keeps the caller's Date object and getPublishTime
         * returns that same instance, so mutating it changes this bean.
         */
        private Date publishTime;
        private String resourceType;
        private String targetUrl;
        private String title;
        private String video;

        public String getBannerId() {
            return bannerId;
        }

        public String getDocVersion() {
            return docVersion;
        }

        public String getForwardType() {
            return forwardType;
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

        public String getMagic() {
            return magic;
        }

        public String getPosition() {
            return position;
        }

        public int getPriority() {
            return priority;
        }

        public String getProductRegion() {
            return productRegion;
        }

        public Date getPublishTime() {
            return publishTime;
        }

        public String getResourceType() {
            return resourceType;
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

        public void setBannerId(String bannerId) {
            this.bannerId = bannerId;
        }

        public void setDocVersion(String docVersion) {
            this.docVersion = docVersion;
        }

        public void setForwardType(String forwardType) {
            this.forwardType = forwardType;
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

        public void setMagic(String magic) {
            this.magic = magic;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public void setPriority(int priority) {
            this.priority = priority;
        }

        public void setProductRegion(String productRegion) {
            this.productRegion = productRegion;
        }

        public void setPublishTime(Date publishTime) {
            this.publishTime = publishTime;
        }

        public void setResourceType(String resourceType) {
            this.resourceType = resourceType;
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
