/*
 * Holds one banner record, built either from a network response bean or field by field through the
 * all-argument constructor and setters. The response constructor copies the bean's fields one to
 * one and turns the bean's publish time into epoch milliseconds stored in updateTime. bannerDbId
 * is never taken from the response, so a response-built entity keeps it null until setBannerDbId
 * or the all-argument constructor supplies it.
 */
package com.hihonor.tips.common.data.entity;

import com.hihonor.tips.common.data.bean.BannersRespBean;

import java.util.Date;

public class BannerEntity {

    /**
     * Boxed Long so it can be null; only setBannerDbId and the all-argument constructor assign it.
     */
    private Long bannerDbId;

    private String bannerId;

    private String funNum;

    private String title;

    private String position;

    /**
     * Copied unchanged from the response; a primitive, so it is 0 when no bean was given.
     */
    private int priority;

    private String targetUrl;

    private String forwardType;

    private String resourceType;

    private String image;

    private String video;

    private String productRegion;

    private String docVersion;

    private String magic;

    private String lang;

    /**
     * Epoch milliseconds of the bean's publish time, or 0 when the bean carried no publish time or
     * no bean was given.
     */
    private long updateTime;

    /**
     * Builds from a response bean; a null bean returns at once, leaving every string null,
     * priority 0 and updateTime 0.
     */
    public BannerEntity(BannersRespBean.BannerBean bannerBean) {
        if (bannerBean == null) {
            return;
        }
        funNum = bannerBean.getFunNum();
        bannerId = bannerBean.getBannerId();
        title = bannerBean.getTitle();
        position = bannerBean.getPosition();
        priority = bannerBean.getPriority();
        targetUrl = bannerBean.getTargetUrl();
        forwardType = bannerBean.getForwardType();
        resourceType = bannerBean.getResourceType();
        image = bannerBean.getImage();
        video = bannerBean.getVideo();
        magic = bannerBean.getMagic();
        docVersion = bannerBean.getDocVersion();
        lang = bannerBean.getLang();
        productRegion = bannerBean.getProductRegion();
        // Read once into a local so the null check and getTime() act on the same Date.
        Date bannerBeanPublishTime = bannerBean.getPublishTime();
        // Example: a publish Date 1500 ms after the epoch gives updateTime 1500; a null Date gives
        // 0L.
        updateTime = bannerBeanPublishTime != null ? bannerBeanPublishTime.getTime() : 0L;
    }

    public Long getBannerDbId() {
        return this.bannerDbId;
    }

    public String getBannerId() {
        return this.bannerId;
    }

    public String getDocVersion() {
        return this.docVersion;
    }

    public String getForwardType() {
        return this.forwardType;
    }

    public String getFunNum() {
        return this.funNum;
    }

    public String getImage() {
        return this.image;
    }

    public String getLang() {
        return this.lang;
    }

    public String getMagic() {
        return this.magic;
    }

    public String getPosition() {
        return this.position;
    }

    public int getPriority() {
        return this.priority;
    }

    public String getProductRegion() {
        return this.productRegion;
    }

    public String getResourceType() {
        return this.resourceType;
    }

    public String getTargetUrl() {
        return this.targetUrl;
    }

    public String getTitle() {
        return this.title;
    }

    public long getUpdateTime() {
        return this.updateTime;
    }

    public String getVideo() {
        return this.video;
    }

    public void setBannerDbId(Long bannerDbId) {
        this.bannerDbId = bannerDbId;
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

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    /**
     * Parameter order differs from field order (title comes before funNum, and priority before
     * position), so positional callers must follow this signature rather than the field list.
     */
    public BannerEntity(Long bannerDbId, String bannerId, String title, String funNum,
        int priority, String position, String targetUrl, String forwardType,
        String resourceType, String image, String video, String productRegion,
        String docVersion, String magic, String lang, long updateTime) {
        this.bannerDbId = bannerDbId;
        this.bannerId = bannerId;
        this.title = title;
        this.funNum = funNum;
        this.priority = priority;
        this.position = position;
        this.targetUrl = targetUrl;
        this.forwardType = forwardType;
        this.resourceType = resourceType;
        this.image = image;
        this.video = video;
        this.productRegion = productRegion;
        this.docVersion = docVersion;
        this.magic = magic;
        this.lang = lang;
        this.updateTime = updateTime;
    }

    /**
     * Leaves every field at its default: null references, priority 0 and updateTime 0.
     */
    public BannerEntity() {
    }
}
