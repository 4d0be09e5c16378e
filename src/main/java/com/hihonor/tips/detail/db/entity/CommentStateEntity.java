/*
 * Holds one record of a user's like and dislike state for an item identified by funNum, together
 * with the language, magic, document version and product region that describe where the state
 * applies. The config constructor fills these context fields from a ConfigUtils.ConfigEntity.
 * CommentStateEntityDao uses the full constructor, the getters and the setters to move the record
 * to and from its table.
 */
package com.hihonor.tips.detail.db.entity;

import com.hihonor.tips.base.utils.StringUtils;
import com.hihonor.tips.common.utils.ConfigUtils;

/**
 * CommentStateEntity, Record user operation status
 */
public class CommentStateEntity {
    /**
     * Stays null until a database insert assigns it, because
     * CommentStateEntityDao.updateKeyAfterInsert writes the generated row id back here.
     */
    private Long id;

    /** Fun Num */
    private String funNum;

    /** Like user */
    private boolean isPraise;

    /** dislike user */
    private boolean isUnLike;

    private String lang;

    private String magic;

    private String docVersion;

    private String productRegion;

    /**
     * If funNum is empty or null, or configEntity is null, the constructor returns early. The
     * object still exists, but every string is null and both flags are false, so callers cannot
     * assume a usable record.
     */
    public CommentStateEntity(String funNum, ConfigUtils.ConfigEntity configEntity) {
        if (StringUtils.isEmptyOrNullString(funNum) || configEntity == null) {
            return;
        }
        this.funNum = funNum;
        this.lang = configEntity.getLanguage();
        this.magic = configEntity.getCloudMagic();
        this.productRegion = configEntity.getProductRegion();
        this.docVersion = configEntity.getCloudDocVersion();
    }

    public String getDocVersion() {
        return docVersion;
    }

    public String getFunNum() {
        return funNum;
    }

    public Long getId() {
        return id;
    }

    public boolean getIsPraise() {
        return isPraise;
    }

    public boolean getIsUnLike() {
        return isUnLike;
    }

    public String getLang() {
        return lang;
    }

    public String getMagic() {
        return magic;
    }

    public String getProductRegion() {
        return productRegion;
    }

    public void setDocVersion(String docVersion) {
        this.docVersion = docVersion;
    }

    public void setFunNum(String funNum) {
        this.funNum = funNum;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * isPraise and isUnLike are separate flags. Nothing in this class stops both from being true
     * at once.
     */
    public void setIsPraise(boolean isPraise) {
        this.isPraise = isPraise;
    }

    public void setIsUnLike(boolean isUnLike) {
        this.isUnLike = isUnLike;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setMagic(String magic) {
        this.magic = magic;
    }

    public void setProductRegion(String productRegion) {
        this.productRegion = productRegion;
    }

    public CommentStateEntity() {
    }

    /**
     * Parameter order matches the table's column order, so CommentStateEntityDao.readEntity can
     * pass cursor values straight through at offsets 0 to 7.
     */
    public CommentStateEntity(Long id, String funNum, boolean isPraise, boolean isUnLike, String lang,
                              String magic, String docVersion, String productRegion) {
        this.id = id;
        this.funNum = funNum;
        this.isPraise = isPraise;
        this.isUnLike = isUnLike;
        this.lang = lang;
        this.magic = magic;
        this.docVersion = docVersion;
        this.productRegion = productRegion;
    }
}
