/*
 * Holds one subject item belonging to a domain, built from a SubjectsRespBean.SubjectsBean plus
 * the domain code supplied by the caller, or from all columns at once. The response constructor
 * copies the content and display fields but never sets id, productRegion, docVersion, magic or
 * lang; those come only from the setters or the all-argument constructor. domainCode is kept
 * separate from the bean's own domainName and domainIcon, which are copied as given.
 */
package com.hihonor.tips.common.data.entity;

import com.hihonor.tips.common.data.bean.SubjectsRespBean;

public class SubjectEntity {

    /**
     * Boxed Long, null for entities built from a response bean.
     */
    private Long id;

    /**
     * Taken from the constructor argument, not from the bean.
     */
    private String domainCode;

    /**
     * Primitive, so it is 0 when no bean was given.
     */
    private long subjectId;

    private String title;

    private String subTitle;

    private String targetUrl;

    private String funNum;

    private String showType;

    private String domainName;

    private String domainIcon;

    /**
     * likeCount and browseCount are copied unchanged from the bean; nothing here increments them.
     */
    private int likeCount;

    private int browseCount;

    private String image;

    private String video;

    private String productRegion;

    private String docVersion;

    private String magic;

    private String lang;

    /**
     * Assigns domainCode before the null check, so a null bean still yields an entity with that
     * domain code while subjectId, likeCount and browseCount are 0 and every other string is null.
     */
    public SubjectEntity(SubjectsRespBean.SubjectsBean subjectsBean, String domainCode) {
        this.domainCode = domainCode;
        if (subjectsBean == null) {
            return;
        }
        subjectId = subjectsBean.getSubjectId();
        title = subjectsBean.getTitle();
        subTitle = subjectsBean.getSubTitle();
        targetUrl = subjectsBean.getTargetUrl();
        funNum = subjectsBean.getFunNum();
        showType = subjectsBean.getShowType();
        domainName = subjectsBean.getDomainName();
        domainIcon = subjectsBean.getDomainIcon();
        likeCount = subjectsBean.getLikeCount();
        browseCount = subjectsBean.getBrowseCount();
        image = subjectsBean.getImage();
        // productRegion, docVersion, magic, lang and id are not set here; callers must use the
        // setters if they need them.
        video = subjectsBean.getVideo();
    }

    public int getBrowseCount() {
        return this.browseCount;
    }

    public String getDocVersion() {
        return this.docVersion;
    }

    public String getDomainCode() {
        return this.domainCode;
    }

    public String getDomainIcon() {
        return this.domainIcon;
    }

    public String getDomainName() {
        return this.domainName;
    }

    public String getFunNum() {
        return this.funNum;
    }

    public Long getId() {
        return this.id;
    }

    public String getImage() {
        return this.image;
    }

    public String getLang() {
        return this.lang;
    }

    public int getLikeCount() {
        return this.likeCount;
    }

    public String getMagic() {
        return this.magic;
    }

    public String getProductRegion() {
        return this.productRegion;
    }

    public String getShowType() {
        return this.showType;
    }

    public String getSubTitle() {
        return this.subTitle;
    }

    public long getSubjectId() {
        return this.subjectId;
    }

    public String getTargetUrl() {
        return this.targetUrl;
    }

    public String getTitle() {
        return this.title;
    }

    public String getVideo() {
        return this.video;
    }

    public void setBrowseCount(int browseCount) {
        this.browseCount = browseCount;
    }

    public void setDocVersion(String docVersion) {
        this.docVersion = docVersion;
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

    public void setId(Long id) {
        this.id = id;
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

    /**
     * Parameter order puts domainCode before subjectId and id first; it assigns the fields the
     * response constructor leaves unset.
     */
    public SubjectEntity(Long id, String domainCode, long subjectId, String title, String subTitle,
        String targetUrl, String funNum, String showType, String domainName, String domainIcon,
        int likeCount, int browseCount, String image, String video, String productRegion,
        String docVersion, String magic, String lang) {
        this.id = id;
        this.domainCode = domainCode;
        this.subjectId = subjectId;
        this.title = title;
        this.subTitle = subTitle;
        this.targetUrl = targetUrl;
        this.funNum = funNum;
        this.showType = showType;
        this.domainName = domainName;
        this.domainIcon = domainIcon;
        this.likeCount = likeCount;
        this.browseCount = browseCount;
        this.image = image;
        this.video = video;
        this.productRegion = productRegion;
        this.docVersion = docVersion;
        this.magic = magic;
        this.lang = lang;
    }

    /**
     * Leaves every field at its default: null references and 0 for subjectId and the counts.
     */
    public SubjectEntity() {
    }
}
