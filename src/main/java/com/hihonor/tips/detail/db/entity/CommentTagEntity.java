/*
 * Describes one comment tag: its id, display value, type, owning funNum, update time, whether the
 * user has selected it, and the same language, magic, document version and product region fields
 * as the other records. TagType limits the intended type strings to "like" and "dislike". Because
 * the class is Serializable, it can be passed as a whole. The short constructors fill only the tag
 * fields, or the tag fields plus funNum and time. The ten-argument constructor fills every field
 * except the selection flag.
 */
package com.hihonor.tips.detail.db.entity;

import androidx.annotation.NonNull;
import androidx.annotation.StringDef;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * CommentTagEntity, comment tag information
 */
public class CommentTagEntity implements Serializable {
    public static final String TYPE_DISLIKE = "dislike";

    public static final String TYPE_LIKE = "like";

    /**
     * Fixed so that serialized instances stay compatible as long as the field layout does not
     * change.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Primary key
     */
    private Long id;

    /**
     * tag ID
     */
    private String tagId;

    /**
     * tag value
     */
    private String tagValue;

    /**
     * tag type : like or dislike
     */
    private String tagType;

    /**
     * Fun Num
     */
    private String funNum;

    /**
     * Updated time stamp
     */
    private long updateTime;

    /**
     * Is user selected
     */
    private boolean isCheck;

    /**
     * Left null by both short constructors and set only through its setter or the ten-argument
     * constructor.
     */
    private String lang;

    private String magic;

    private String docVersion;

    private String productRegion;

    /**
     * Retention is SOURCE, so this check works only for annotated parameters at build or lint
     * time. The tagType parameters below are not annotated and accept any string, so "like" and
     * "dislike" are not enforced at runtime.
     */
    @StringDef({TYPE_LIKE, TYPE_DISLIKE})
    @Retention(RetentionPolicy.SOURCE)
    @interface TagType {
    }

    /**
     * Sets only the tag fields. After this, funNum, id and the context strings are null,
     * updateTime is 0 and isCheck is false.
     */
    public CommentTagEntity(@NonNull String tagId, @NonNull String tagValue, String tagType) {
        this.tagId = tagId;
        this.tagValue = tagValue;
        this.tagType = tagType;
    }

    /**
     * Delegates to the three-argument constructor first, then adds the owner and timestamp. The
     * context strings remain null.
     */
    public CommentTagEntity(@NonNull String tagId, @NonNull String tagValue, String tagType,
                            @NonNull String funNum, long updateTime) {
        this(tagId, tagValue, tagType);
        this.funNum = funNum;
        this.updateTime = updateTime;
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

    public String getLang() {
        return lang;
    }

    public String getMagic() {
        return magic;
    }

    public String getProductRegion() {
        return productRegion;
    }

    public String getTagId() {
        return tagId;
    }

    public String getTagType() {
        return tagType;
    }

    public String getTagValue() {
        return tagValue;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    /**
     * Not part of any constructor, so an instance starts unselected unless setCheck is called.
     */
    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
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

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setMagic(String magic) {
        this.magic = magic;
    }

    public void setProductRegion(String productRegion) {
        this.productRegion = productRegion;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public void setTagType(String tagType) {
        this.tagType = tagType;
    }

    public void setTagValue(String tagValue) {
        this.tagValue = tagValue;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public CommentTagEntity() {
    }

    /**
     * Covers every stored field except isCheck, so a record built from stored values always starts
     * unselected.
     */
    public CommentTagEntity(Long id, String tagId, String tagValue, String tagType,
                            String funNum, long updateTime, String lang, String magic, String docVersion,
                            String productRegion) {
        this.id = id;
        this.tagId = tagId;
        this.tagValue = tagValue;
        this.tagType = tagType;
        this.funNum = funNum;
        this.updateTime = updateTime;
        this.lang = lang;
        this.magic = magic;
        this.docVersion = docVersion;
        this.productRegion = productRegion;
    }
}
