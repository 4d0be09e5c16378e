/*
 * Stores the reference information shown for a funNum: a display text, an update time, the shared
 * context strings, and two lists, one of product ids and one of ReferenceItem entries. The nested
 * ReferenceItem has no methods, so any field values it carries come from reflection-based code
 * such as Gson. ProdIdConverter and ReferenceConverter in this package turn these two list types
 * into JSON strings and back.
 */
package com.hihonor.tips.detail.db.entity;

import java.util.List;

/**
 * ReferenceEntity, Reference information
 */
public class ReferenceEntity {
    /**
     * Primary key
     */
    private Long id;

    /**
     * Fun Num
     */
    private String funNum;

    /**
     * display text
     */
    private String displayText;

    /**
     * Updated time stamp
     */
    private long updateTime;

    private String productRegion;

    private String lang;

    private String magic;

    private String docVersion;

    /**
     * When this type of list goes through ProdIdConverter, both null and empty become an empty
     * string, and an empty string reads back as an empty list. A null list therefore comes back
     * non-null.
     */
    private List<String> prodIdList;

    /**
     * ReferenceConverter applies the same rules: null and empty both become an empty string, and
     * an unparseable string yields an empty list rather than an exception.
     */
    private List<ReferenceItem> references;

    public String getDisplayText() {
        return displayText;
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

    /**
     * Returns the stored list itself, so changes made by a caller are visible through this entity.
     */
    public List<String> getProdIdList() {
        return prodIdList;
    }

    public String getProductRegion() {
        return productRegion;
    }

    public List<ReferenceItem> getReferences() {
        return references;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setDisplayText(String displayText) {
        this.displayText = displayText;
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

    public void setProdIdList(List<String> prodIdList) {
        this.prodIdList = prodIdList;
    }

    public void setProductRegion(String productRegion) {
        this.productRegion = productRegion;
    }

    public void setReferences(List<ReferenceItem> references) {
        this.references = references;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public ReferenceEntity() {
    }

    /**
     * Stores both lists as given, without copying, so the caller and the entity share the same
     * list objects.
     */
    public ReferenceEntity(Long id, String funNum, String displayText, long updateTime, String productRegion,
                           String lang, String magic, String docVersion, List<String> prodIdList,
                           List<ReferenceEntity.ReferenceItem> references) {
        this.id = id;
        this.funNum = funNum;
        this.displayText = displayText;
        this.updateTime = updateTime;
        this.productRegion = productRegion;
        this.lang = lang;
        this.magic = magic;
        this.docVersion = docVersion;
        this.prodIdList = prodIdList;
        this.references = references;
    }

    /**
     * ReferenceItem, reference information
     */
    public static class ReferenceItem {
        /**
         * All four fields are private and have no accessors in this class. Gson's reflective field
         * access, as used by ReferenceConverter, is what fills and reads them.
         */
        private String text;

        private String prodId;

        private String ref;

        private String url;
    }
}
