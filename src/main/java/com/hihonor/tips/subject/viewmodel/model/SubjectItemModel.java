/*
 * Adapts one recommended subject into a view-facing object by copying twelve fields from either a
 * SubjectsRespBean.SubjectsBean or a SubjectEntity. Both constructors do the same field-for-field
 * copy, so a list item looks the same whichever source produced it. A null source leaves every
 * field at its Java default rather than failing. The setters allow single values to be replaced
 * later, and toString reports the whole state for debugging.
 */
package com.hihonor.tips.subject.viewmodel.model;

import com.hihonor.tips.common.data.bean.SubjectsRespBean;
import com.hihonor.tips.common.data.entity.SubjectEntity;

/**
 * 推荐item列表的view model，数据适配
 */
public class SubjectItemModel {
    /**
     * 专题Id
     */
    private long subjectId;
    /**
     * 标题
     */
    private String title;
    /**
     * 副标题
     */
    private String subTitle;
    /**
     * 标记点击item时即将跳转的地址
     */
    private String targetUrl;
    /**
     * 关联的体验
     */
    private String funNum;
    /**
     * 专题显示类型
     */
    private String showType;
    /**
     * 领域名称
     */
    private String domainName;
    /**
     * 领域图标
     */
    private String domainIcon;
    /**
     * 点赞数量
     */
    private int likeCount;
    /**
     * 浏览数量
     */
    private int browseCount;
    /**
     * 封面图
     */
    private String image;
    /**
     * 封面视频
     */
    private String video;

    public int getBrowseCount() {
        return browseCount;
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

    public int getLikeCount() {
        return likeCount;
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

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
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

    @Override
    public String toString() {
        // Lists all twelve fields through the getters; null strings print as null, and an item
        // built from a null source shows subjectId=0, likeCount=0 and browseCount=0.
        return "SubjectItemModel(" +
                "subjectId=" + getSubjectId() +
                ", title=" + getTitle() +
                ", subTitle=" + getSubTitle() +
                ", targetUrl=" + getTargetUrl() +
                ", funNum=" + getFunNum() +
                ", showType=" + getShowType() +
                ", domainName=" + getDomainName() +
                ", domainIcon=" + getDomainIcon() +
                ", likeCount=" + getLikeCount() +
                ", browseCount=" + getBrowseCount() +
                ", image=" + getImage() +
                ", video=" + getVideo() +
                ')';
    }

    /**
     * Copies each value straight from the response bean with no trimming, defaulting or
     * validation, so empty or missing values in the bean carry through unchanged.
     */
    public SubjectItemModel(SubjectsRespBean.SubjectsBean bean) {
        // A null bean returns before any copy: subjectId, likeCount and browseCount stay 0 and all
        // nine string fields stay null, so the caller gets an empty item instead of a
        // NullPointerException.
        if (bean == null) return;
        // The field is a long, so ids larger than the int range are kept whole.
        this.subjectId = bean.getSubjectId();
        this.title = bean.getTitle();
        this.subTitle = bean.getSubTitle();
        this.targetUrl = bean.getTargetUrl();
        this.funNum = bean.getFunNum();
        this.showType = bean.getShowType();
        this.domainName = bean.getDomainName();
        this.domainIcon = bean.getDomainIcon();
        this.likeCount = bean.getLikeCount();
        this.browseCount = bean.getBrowseCount();
        this.image = bean.getImage();
        this.video = bean.getVideo();
    }

    /**
     * Makes the same twelve assignments in the same order as the response-bean constructor; a
     * field added to one constructor must also be added to the other, or the two sources will
     * produce different models.
     */
    public SubjectItemModel(SubjectEntity bean) {
        // A null entity gives the same all-default item as a null response bean.
        if (bean == null) return;
        this.subjectId = bean.getSubjectId();
        this.title = bean.getTitle();
        this.subTitle = bean.getSubTitle();
        this.targetUrl = bean.getTargetUrl();
        this.funNum = bean.getFunNum();
        this.showType = bean.getShowType();
        this.domainName = bean.getDomainName();
        this.domainIcon = bean.getDomainIcon();
        this.likeCount = bean.getLikeCount();
        this.browseCount = bean.getBrowseCount();
        this.image = bean.getImage();
        this.video = bean.getVideo();
    }
}
